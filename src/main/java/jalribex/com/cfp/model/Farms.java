/*
 * Holds one farm record: facility id, owner party id, location id and description, each set and
 * read through its own accessor.
 */
package jalribex.com.cfp.model;

public class Farms {

    private String facilityId;
    private String ownerPartyId;
    private String locationId;
    private String description;

    public void setOwnerPartyId(String OwnerId){
        this.ownerPartyId = OwnerId;
    }

    public void setFacilityId(String facilityId){
        this.facilityId = facilityId;
    }

    public void setLocationId(String locationId){
        this.locationId = locationId;
    }

    /**
     * Lower-case setdescription and getdescription pair with the description field; all fields
     * stay null until set.
     */
    public void setdescription(String description){
        this.description = description;
    }

    public String getdescription(){
        return description;
    }

    public String getOwnerPartyId(){
        return ownerPartyId;
    }

    public String getfacilityId(){
        return facilityId;
    }

    public String getLocationId(){
        return locationId;
    }


}
