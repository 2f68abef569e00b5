/*
 * Drives the dashboard screens under Robolectric against the server that AppRobot reaches. The
 * first test seeds two flocks and their week-one performance forms through AppRobot.server. It
 * then walks the state, area and sub area pickers, sets the stage, age and component spinners,
 * submits, and reads the chart the next screen builds. The second test submits with choices
 * missing and expects the stage, age and component messages in that order, then the server's
 * refusal when no sub area is set. Three helpers carry the shared steps: pick taps through a
 * picker list, choose sets a spinner by value, and chartData waits for the chart.
 */
package jalribex.com.cfp;

import static jalribex.com.cfp.AppRobot.click;
import static jalribex.com.cfp.AppRobot.idle;
import static jalribex.com.cfp.AppRobot.login;
import static jalribex.com.cfp.AppRobot.next;
import static jalribex.com.cfp.AppRobot.start;
import static jalribex.com.cfp.AppRobot.text;
import static jalribex.com.cfp.AppRobot.toast;
import static jalribex.com.cfp.AppRobot.waitForToast;
import static jalribex.com.cfp.AppRobot.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.Spinner;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Callable;

import jalribex.com.cfp.activity.AreaList;
import jalribex.com.cfp.activity.DashBoards;
import jalribex.com.cfp.activity.StatesList;
import jalribex.com.cfp.activity.SubAreaList;
import jalribex.com.cfp.activity.ViewDashBoards;

/** Dashboards: state, area and sub area pickers, the stage's choices, and the chart of a sub area's farms. */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    @Test
    public void picksPlaceThenChartsFarmsAgainstStandard() throws Exception {
        // The lot numbers come from nanoTime modulo one million, so they vary between runs; for
        // example a nanoTime ending in 123456789 gives "DB456789". The second lot adds "B" so the
        // two flocks stay distinct.
        String lot1 = "DB" + System.nanoTime() % 1000000, lot2 = lot1 + "B";
        Activity home = login("fieldstaff", "secret1");
        // Two flocks on different farms under one owner get week-one body weights of 180 and 165
        // grams; these are the bar values checked at the end of the test.
        weekOneForm(flock("F10001", "P20001", lot1, 1000), 180);
        weekOneForm(flock("F10002", "P20001", lot2, 500), 165);
        click(home, R.id.dashboard);
        Activity dash = next(home);
        // pick returns the DashBoards activity that the picked row opens, so dash is replaced each
        // time and the later checks read that newest screen.
        dash = pick(dash, R.id.state, StatesList.class, "Andhra Pradesh");
        assertEquals("Andhra Pradesh", text(dash, R.id.state));
        dash = pick(dash, R.id.area, AreaList.class, "Guntur");
        dash = pick(dash, R.id.sub_area, SubAreaList.class, "Tenali");
        // The stage is chosen first: the second test shows that choosing a stage is what fills the
        // age and component spinners with that stage's items.
        choose(dash, R.id.stage, "BROODING");
        choose(dash, R.id.age, "WEEK_1");
        choose(dash, R.id.components, "bodyWeightGrams");
        // The reset makes the later toast check see only what happens after submit.
        ShadowToast.reset();
        click(dash, R.id.submit);
        // no farm of Tenali has a form for that week: the chart is set with no farms, and no crash
        assertEquals(0, chartData(next(dash)).getXVals().size());
        assertNull(toast());
        // picking again: the state's and the area's ids were handed on with their names
        dash = pick(dash, R.id.area, AreaList.class, "Krishna");
        assertEquals("Andhra Pradesh", text(dash, R.id.state));
        assertEquals("Krishna", text(dash, R.id.area));
        // Picking a sub area a second time must replace the first choice while the state and area
        // set earlier stay shown.
        dash = pick(dash, R.id.sub_area, SubAreaList.class, "Gannavaram");
        dash = pick(dash, R.id.sub_area, SubAreaList.class, "Vijayawada Rural");
        assertEquals("Andhra Pradesh", text(dash, R.id.state));
        assertEquals("Krishna", text(dash, R.id.area));
        assertEquals("Vijayawada Rural", text(dash, R.id.sub_area));

        choose(dash, R.id.stage, "BROODING");
        choose(dash, R.id.age, "WEEK_1");
        choose(dash, R.id.components, "bodyWeightGrams");
        click(dash, R.id.submit);
        ViewDashBoards view = (ViewDashBoards) next(dash);
        // The geoId extra carries the id handed on by the sub area picker, not the shown name.
        assertEquals("AP_KRI_VJA", view.getIntent().getStringExtra("geoId"));
        CombinedData data = chartData(view);
        List<String> labels = data.getXVals();
        // Data set 0 of the bar data holds the farms' values, and data set 0 of the line data
        // holds the standard drawn across them.
        List<? extends Entry> bars = data.getBarData().getDataSetByIndex(0).getYVals();
        List<? extends Entry> line = data.getLineData().getDataSetByIndex(0).getYVals();
        // one label per farm's form, a bar and a point of the standard on each
        assertEquals(labels.size(), bars.size());
        assertEquals(labels.size(), line.size());
        // For each label i, the bar and the line point both sit at x index i, and every point
        // equals the first, so the standard is one flat value for that stage, week and component.
        for (int i = 0; i < labels.size(); i++) {
            assertEquals(i, bars.get(i).getXIndex());
            assertEquals(i, line.get(i).getXIndex());
            assertEquals(line.get(0).getVal(), line.get(i).getVal(), 0.001);
        }
        assertTrue(line.get(0).getVal() > 0);
        // label finds the farm by its name or by its name plus lot, so the check holds whether or
        // not the same farm has other forms for that week.
        assertEquals(180, bars.get(label(labels, "Srinivasa Layer Farm", lot1)).getVal(), 0.001);
        assertEquals(165, bars.get(label(labels, "Ring Road Poultry Farm", lot2)).getVal(), 0.001);
    }

    @Test
    public void unsetChoiceShowsItsMessage() {
        login("fieldstaff", "secret1");
        // The screen is started directly, so no picker runs and geoId is never set, which leads to
        // the server's refusal at the end.
        DashBoards dash = start(DashBoards.class);
        ShadowToast.reset();
        click(dash, R.id.submit);
        assertEquals("Please select stage", toast());
        choose(dash, R.id.stage, "LAYING");
        // After LAYING is chosen, the age and component spinners hold that stage's lists, checked
        // here by the items at positions 1 and 5.
        assertEquals("WEEK_19", ((Spinner) dash.findViewById(R.id.age)).getItemAtPosition(1));
        assertEquals("bodyWeightKgs", ((Spinner) dash.findViewById(R.id.components)).getItemAtPosition(5));
        click(dash, R.id.submit);
        assertEquals("Please select age", toast());
        choose(dash, R.id.age, "WEEK_20");
        click(dash, R.id.submit);
        assertEquals("Please select component", toast());
        // None of the three refused submits started another screen.
        assertNull(shadowOf(dash).getNextStartedActivity());
        // no sub area picked: the chart screen shows the server's refusal
        choose(dash, R.id.components, "eggWeight");
        click(dash, R.id.submit);
        // The reset comes after the click and before the next screen is read, so the toast awaited
        // below comes from the chart screen's request.
        ShadowToast.reset();
        ViewDashBoards view = (ViewDashBoards) next(dash);
        assertTrue(waitForToast().contains("Missing parameter: geoId"));
        // On a refusal the chart's data stays null.
        assertNull(((CombinedChart) view.findViewById(R.id.barchart)).getData());
    }

    /** Taps the picker view, waits for its list and taps the named row; returns the DashBoards it opens. */
    static Activity pick(Activity dash, int id, Class<? extends Activity> list, final String row) {
        // The reset lets the wait below tell a new error toast apart from an earlier one.
        ShadowToast.reset();
        click(dash, id);
        Activity picker = next(dash);
        // The list screen must be the class expected for this picker.
        assertEquals(list, picker.getClass());
        // All three list screens are read through the same RecyclerView id, state_list.
        final RecyclerView rows = (RecyclerView) picker.findViewById(R.id.state_list);
        // The wait ends when the adapter is set or when a toast appears; the following null check
        // then fails the test if that toast reported an error.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return rows.getAdapter() != null || ShadowToast.getLatestToast() != null;
            }
        });
        assertNull(toast());
        // The RecyclerView is measured and laid out in a 1000 by 1000 box so that it creates its
        // child rows; only rows that fit in that box are searched.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 1000);
        for (int i = 0; i < rows.getChildCount(); i++) {
            // Each row's text is read from its farm_name view, whichever list this is.
            if (rowText(rows.getChildAt(i), R.id.farm_name).equals(row)) {
                rows.getChildAt(i).performClick();
                // The row's click starts the DashBoards screen that carries the choice, and that
                // screen is returned.
                return next(picker);
            }
        }
        // No row showed the requested text.
        throw new AssertionError("no row " + row);
    }

    /** Waits until the chart screen has set its chart's data or shown a toast; returns the data. */
    static CombinedData chartData(Activity view) {
        final CombinedChart chart = (CombinedChart) view.findViewById(R.id.barchart);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // A toast also ends the wait, so a failed request returns null here instead of
                // waiting on.
                return chart.getData() != null || ShadowToast.getLatestToast() != null;
            }
        });
        return chart.getData();
    }

    static String rowText(android.view.View v, int id) {
        return ((android.widget.TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Items are matched by value with equals, so the spinner's items must be the exact strings
     * passed in.
     */
    static void choose(Activity a, int id, String item) {
        Spinner s = (Spinner) a.findViewById(id);
        for (int i = 0; i < s.getCount(); i++) {
            if (s.getItemAtPosition(i).equals(item)) {
                s.setSelection(i);
                // idle lets whatever the selection triggers finish before the caller continues.
                idle();
                return;
            }
        }
        // No spinner item equals the value asked for.
        throw new AssertionError("no item " + item);
    }

    /** The chart's index of a farm: its name alone, or with the flock number when the farm has more forms that week. */
    static int label(List<String> labels, String farm, String lot) {
        // Example: for labels [X, Y (L2)], looking up Y with lot L2 misses Y alone and returns 1.
        // When neither form is found the result is -1, and the bars lookup then throws.
        int i = labels.indexOf(farm);
        return i >= 0 ? i : labels.indexOf(farm + " (" + lot + ")");
    }

    static String flock(String farm, String owner, String lot, int birds) throws Exception {
        // The createFlock body sends its counts as strings; partyQuantity maps a party id to the
        // number of birds that party supplied, here all of them.
        JSONObject p = new JSONObject().put("productId", "BV300").put("facilityId", farm).put("lotId", lot)
                .put("ownerPartyId", owner).put("datetimeManufactured", "1-1-2024").put("flockSize", "" + birds)
                .put("quantityOnHandTotal", "" + birds).put("statusId", "BROODING").put("userLoginId", "fieldstaff")
                .put("partyQuantity", new JSONObject().put("10684", "" + birds)).put("noOfBirdsAdded", "0")
                .put("noOfBirdsRemoved", "0").put("isProductionShedSame", "yes").put("shedName", "null")
                .put("isFlockLiquidate", "No");
        // The inventoryItemId from the reply is what a performance form names its flock by.
        return post("createFlock", p).getString("inventoryItemId");
    }

    static void weekOneForm(String flock, int grams) throws Exception {
        // A WEEK_1 form whose only varying field is bodyWeightGrams; the other values are fixed.
        JSONObject p = new JSONObject().put("inventoryItemId", flock).put("currentStatusId", "WEEK_1")
                .put("bodyWeightGrams", "" + grams).put("culls", "0").put("mortality", "2").put("weeklyFeedConsumed", "40")
                .put("uniformity", "85").put("mortalityReason", "Weak").put("effectiveDate", "2024-01-08")
                .put("userLoginId", "fieldstaff");
        post("createFarmPerformance", p);
    }

    static JSONObject post(String endpoint, JSONObject body) throws Exception {
        JSONObject reply = AppRobot.server(endpoint, body);
        // The reply's whole text is the assertion message, so a failed post shows what the server
        // returned.
        assertEquals(reply.toString(), "YES", reply.getString("success"));
        return reply;
    }
}
