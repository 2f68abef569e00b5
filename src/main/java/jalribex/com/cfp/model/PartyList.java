/*
 * Holds a party name and a quantity string, read back exactly as set; both stay null until their
 * setter runs.
 */
package jalribex.com.cfp.model;

public class PartyList {

    private String  partyNmae;
    private String quendity;

    public void setPartyName(String partyNmae){
        this.partyNmae = partyNmae;
    }

    public void setQuendity(String quendity){
        this.quendity = quendity;
    }

    public String getPartyName(){
        return partyNmae;
    }

    public String getQuendity(){
        return quendity;
    }
}
