package jalribex.com.cfp.model;

public class Areas {

    private String area_key;
    private String area_name;

    public void setAreaId(String state_id){
        this.area_key = state_id;
    }

    public void setAreaName(String state_name){
        this.area_name = state_name;
    }

    public String getAreaName(){
        return area_name;
    }

    public String getAreaId(){
        return area_key;
    }
}
