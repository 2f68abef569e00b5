/*
 * Holds one area's key and display name, filled through setters; setAreaId writes the area_key
 * field that getAreaId returns.
 */
package jalribex.com.cfp.model;

public class Areas {

    private String area_key;
    private String area_name;

    public void setAreaId(String area_key){
        this.area_key = area_key;
    }

    public void setAreaName(String area_name){
        this.area_name = area_name;
    }

    public String getAreaName(){
        return area_name;
    }

    public String getAreaId(){
        return area_key;
    }
}
