/*
 * Holds one state's id and name; setStateId and setStateName fill the fields read back by the
 * matching getters.
 */
package jalribex.com.cfp.model;

public class States {

    private String state_id;
    private String state_name;

    public void setStateId(String state_id){
        this.state_id = state_id;
    }

    public void setStateName(String state_name){
        this.state_name = state_name;
    }

    public String getStateName(){
        return state_name;
    }

    public String getStateId(){
        return state_id;
    }
}
