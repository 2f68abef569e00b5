/*
 * Holds one submitted shed: shed id, farm name, shed name, opened date and customer id, each
 * stored as given.
 */
package jalribex.com.cfp.model;

public class ShedSubmitted {

    private String shedId;
    private String farmName;
    private String shedName;
    private String openedDate;
    private String customerId;

    public void setfarmName(String farmName){
        this.farmName = farmName;
    }

    public void setshedName(String shedName){
        this.shedName = shedName;
    }

    public void setopenedDate(String openedDate){
        this.openedDate = openedDate;
    }

    public void setshedId(String shedId){
        this.shedId =shedId;
    }

    public String getfarmName(){
        return farmName;
    }

    public String getshedName(){
        return shedName;
    }

    /**
     * getshedDate returns the openedDate field set by setopenedDate; there is no separate shed
     * date.
     */
    public String getshedDate(){
        return openedDate;
    }

    public String getshedId(){
        return shedId;
    }

    /**
     * customerId is independent of the other fields and null until set.
     */
    public void setCustomerId(String customerId){
        this.customerId = customerId;
    }

    public String getCustomerId(){
        return customerId;
    }
}
