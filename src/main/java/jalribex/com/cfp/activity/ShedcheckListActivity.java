/*
 * Gives CheckListActivity the shed-ready URLs, the "shed_name" FarmNames flag and the heading; all
 * loading and posting happens in the parent class.
 */
package jalribex.com.cfp.activity;

import jalribex.com.cfp.constantFile.Urls;

/**
 * Shed-ready checklist of a farm's shed.
 */
public class ShedcheckListActivity extends CheckListActivity {

    @Override
    protected String getCheckListUrl() {
        return Urls.getshedCheckList;
    }

    @Override
    protected String getSubmitUrl() {
        return Urls.shedReady;
    }

    @Override
    protected String getFarmNamesFlag() {
        return "shed_name";
    }

    @Override
    protected String getTitleText() {
        return "Shed Ready Check List";
    }
}
