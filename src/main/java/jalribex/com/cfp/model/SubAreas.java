package jalribex.com.cfp.model;

public class SubAreas {

    private String sub_area_id;
    private String sub_area_name;

    public void setStateId(String sub_area_id){
        this.sub_area_id = sub_area_id;
    }

    public void setStateName(String sub_area_name){
        this.sub_area_name = sub_area_name;
    }

    public String getAreaName(){
        return sub_area_name;
    }

    public String getAreaId(){
        return sub_area_id;
    }
}
