/*
 * Holds one flock's lot id, manufacture date-time, inventory item id, on-hand quantity and three
 * status ids. All are kept as strings and filled by setters; any field not set reads back as null.
 */
package jalribex.com.cfp.model;

public class Flock {

    private String lotId;
    private String datetimeManufactured;
    private String inventoryItemId;
    /**
     * Kept as text, so a quantity such as 500 must be parsed by callers before arithmetic.
     */
    private String quantityOnHandTotal;
    /**
     * Three separate status fields: currentStatusId, nextStatusId and statusId each have their own
     * setter and getter and are never derived from one another.
     */
    private String currentStatusId;
    private String nextStatusId;
    private String statusId;

    public void setinventoryItemId(String inventoryItemId){
        this.inventoryItemId = inventoryItemId;
    }

    public void setdatetimeManufactured(String datetimeManu){
        this.datetimeManufactured = datetimeManu;
    }

    public void setlotId(String lotId){
        this.lotId = lotId;
    }

    public String getlotId(){
        return lotId;
    }

    public String getdatetimeManufactured(){
        return datetimeManufactured;
    }

    public String getinventoryItemId(){
        return inventoryItemId;
    }


    public void setquantityOnHandTotal(String quantityOnHandTotal){
        this.quantityOnHandTotal = quantityOnHandTotal;
    }

    public String getquantityOnHandTotal(){
        return quantityOnHandTotal;
    }

    public void setcurrentStatusId(String currentStatusId){
        this.currentStatusId = currentStatusId;
    }

    public void setnextStatusId(String nextStatusId){
        this.nextStatusId = nextStatusId;
    }

    public String getnextStatusId(){
        return nextStatusId;
    }

    public void setStatusId(String statusId){
        this.statusId = statusId;
    }

    public String getStatusId(){
        return statusId;
    }

    public String getcurrentStatusId(){
        return currentStatusId;
    }
}
