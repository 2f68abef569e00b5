/*
 * Holds a sub-area's id and name. Its accessors reuse the Area names, so setAreaId and getAreaId
 * work on sub_area_id.
 */
package jalribex.com.cfp.model;

public class SubAreas {

    private String sub_area_id;
    private String sub_area_name;

    public void setAreaId(String sub_area_id){
        this.sub_area_id = sub_area_id;
    }

    public void setAreaName(String sub_area_name){
        this.sub_area_name = sub_area_name;
    }

    public String getAreaName(){
        return sub_area_name;
    }

    public String getAreaId(){
        return sub_area_id;
    }
}
