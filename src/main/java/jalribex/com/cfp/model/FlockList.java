/*
 * Holds one stock entry for a flock list: facility, serial number, product, owner, quantity, stock
 * type, unit cost, stock id, farm name, status and two time strings. Values arrive through setters
 * and stay null until set.
 */
package jalribex.com.cfp.model;

public class FlockList {

    private String facilityId;
    private String serialNumber;
    private String productId;
    private String ownerPartyId;
    private String quantityOnHandTotal;
    private String stockTypeId;
    private String unitCost;
    private String stock_Id;
    private String farmName;
    private String statusId;
    /**
     * Both time fields are plain strings, so ordering or comparing them depends on their text
     * format.
     */
    private String receive_time;
    private String MFtime;

    /**
     * setStock_Id is the only writer of stock_Id, which is read back by both stock-id getters.
     */
    public void setStock_Id(String stock_Id){
        this.stock_Id = stock_Id;
    }

    public void setMFtime(String MFtime){
        this.MFtime = MFtime;
    }

    public void setReceive_time(String receive_time){
        this.receive_time = receive_time;
    }

    public void setfacilityId(String facilityId){
        this.facilityId = facilityId;
    }

    public void setOwnerPartyId(String ownerPartyId){
        this.ownerPartyId = ownerPartyId;
    }

    public void setProductId(String productId){
        this.productId = productId;
    }


    public void setquantityOnHandTotal(String quantityOnHandTotal){
        this.quantityOnHandTotal = quantityOnHandTotal;
    }

    public void setserialNumber(String serialNumber){
        this.serialNumber = serialNumber;
    }

    public void setstockTypeId(String stockTypeId){
        this.stockTypeId = stockTypeId;
    }

    public void setunitCost(String unitCost){
        this.unitCost = unitCost;
    }

    public String getOwnerPartyId(){
        return ownerPartyId;
    }

    public String getfacilityId(){
        return facilityId;
    }

    public String getserialNumber(){
        return serialNumber;
    }

    /**
     * getstock_Id and getStock_Id both return the same stock_Id field, so either spelling gives
     * the same value.
     */
    public String getstock_Id(){
        return stock_Id;
    }

    public String getProductId(){
        return productId;
    }

    public String getStock_Id(){
        return stock_Id;
    }

    public String getMFtime(){
        return MFtime;
    }


    public void setstatusId(String statusId){
        this.statusId = statusId;
    }

    /**
     * farmName is independent of facilityId; nothing here links the two.
     */
    public void setfarmName(String farmName){
        this.farmName = farmName;
    }

    public String getstatusId(){
        return statusId;
    }

    public String getfarmName(){
        return farmName;
    }

}
