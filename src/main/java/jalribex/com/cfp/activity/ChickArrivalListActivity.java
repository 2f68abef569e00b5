/*
 * Gives CheckListActivity the chick-arrival URLs, the "chickArrival" FarmNames flag and the
 * heading; all loading and posting happens in the parent class.
 */
package jalribex.com.cfp.activity;

import jalribex.com.cfp.constantFile.Urls;

/**
 * Chick-arrival checklist of a farm's shed.
 */
public class ChickArrivalListActivity extends CheckListActivity {

    @Override
    protected String getCheckListUrl() {
        return Urls.getChickArrival;
    }

    @Override
    protected String getSubmitUrl() {
        return Urls.chickArrival;
    }

    @Override
    protected String getFarmNamesFlag() {
        return "chickArrival";
    }

    @Override
    protected String getTitleText() {
        return "Chick Arrival Check List";
    }
}
