/*
 * Holds one farm-performance row: facility name, hatch date, product id, current status, closing
 * balance and work effort id, all as strings set through lower-case setters.
 */
package jalribex.com.cfp.model;

public class Performance {

    private String facilityName;
    private String hatchDate;
    private String productId;
    private String currentStatusId;
    /**
     * closingBalance is text, so a value such as 1200 needs parsing before any arithmetic.
     */
    private String closingBalance;
    /**
     * workEffortId is set and read by its own accessor pair; no other field is derived from it.
     */
    private String workEffortId;

    public void setworkEffortId(String workEffortId){
        this.workEffortId = workEffortId;
    }

    public void setfacilityName(String facilityName){
        this.facilityName = facilityName;
    }

    public void sethatchDate(String hatchDate){
        this.hatchDate = hatchDate;
    }

    public void setproductId(String productId){
        this.productId = productId;
    }

    public void setclosingBalance(String closingBalance){
        this.closingBalance =closingBalance;
    }

    public void setcurrentStatusId(String currentStatusId){
        this.currentStatusId = currentStatusId;
    }

    public String getfacilityName(){
        return facilityName;
    }

    public String getproductId(){
        return productId;
    }

    public String getcurrentStatusId(){
        return currentStatusId;
    }

    public String getclosingBalance(){
        return closingBalance;
    }


    public String getworkEffortId(){
        return workEffortId;
    }


}
