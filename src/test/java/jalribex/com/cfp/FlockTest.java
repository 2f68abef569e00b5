/*
 * Tests the flock screens end to end under Robolectric: creating brooding and laying flocks
 * through the form, the form's field checks, the running housed total, listing and opening flocks,
 * what each role may do, and how refused requests end. newFlockForm and fill drive the form the
 * way a user would. post creates flocks by sending requests directly through AppRobot.server.
 * stored and parties read back what the server kept, through query-string calls, so the assertions
 * check server data rather than screen text. lot() gives each flock a number made from nanoTime
 * and a static counter, so a test can find its own flock among flocks left by earlier tests and
 * runs.
 */
package jalribex.com.cfp;

import static jalribex.com.cfp.AppRobot.click;
import static jalribex.com.cfp.AppRobot.idle;
import static jalribex.com.cfp.AppRobot.login;
import static jalribex.com.cfp.AppRobot.next;
import static jalribex.com.cfp.AppRobot.shown;
import static jalribex.com.cfp.AppRobot.start;
import static jalribex.com.cfp.AppRobot.text;
import static jalribex.com.cfp.AppRobot.toast;
import static jalribex.com.cfp.AppRobot.type;
import static jalribex.com.cfp.AppRobot.waitForToast;
import static jalribex.com.cfp.AppRobot.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import jalribex.com.cfp.activity.CreateNewFlock;
import jalribex.com.cfp.activity.CustomerProfile;
import jalribex.com.cfp.activity.ViewCreatedFlocks;

/** Flock jobs against the server stand-in: create (brooding, laying), list and open, roles. */
@RunWith(RobolectricTestRunner.class)
public class FlockTest {

    @Test
    public void fieldStaffCreatesBroodingFlock() throws Exception {
        Activity home = login("fieldstaff", "secret1");
        // The form is returned only after the farm was picked and the customer details it loads
        // have arrived.
        Activity form = newFlockForm(home, false, "Srinivasa Layer Farm");
        // Without a tap on the laying button, the form is a brooding form.
        assertEquals("Brooding system", text(form, R.id.type));
        // The fl_lq view stays hidden for a brooding flock.
        assertFalse(shown(form, R.id.fl_lq));
        assertEquals("K. Srinivasa Rao", text(form, R.id.cus_name));
        assertEquals("CUST1001", text(form, R.id.cus_id));
        assertEquals("9848012345", text(form, R.id.cus_mobile));
        String lot = lot();
        // fill assigns 600 birds to hatchery 10684; the second hatchery below adds 400, so the
        // housed total, 600 + 400, reaches the flock size of 1000.
        fill(form, "1000", lot);
        type(form, R.id.hatch2, "Atkur Hatchery-10534");
        type(form, R.id.qty2, "400");
        assertEquals("1000", text(form, R.id.house_qty));
        // submit waits for the success toast before the next screen is read.
        submit(form);
        assertTrue(next(form) instanceof CustomerProfile);

        // The stored flock is read back from the server instead of the screen, so these checks
        // cover what was actually sent.
        JSONObject flock = stored("fieldstaff", lot);
        assertEquals("F10001", flock.getString("facilityId"));
        assertEquals("BROODING", flock.getString("statusId"));
        assertEquals("BV300", flock.getString("productId"));
        // The hatch date chosen in fill comes back in the server's timestamp form.
        assertEquals("2025-03-05 00:00:00.0", flock.getString("hatchDate"));
        assertEquals(1000, flock.getLong("housedQuantity"));
        // Each hatchery party id matches the number after the dash in the typed hatchery text, and
        // parties sorts the ids so the order is stable.
        assertEquals("{10534=400, 10684=600}", parties(flock));
    }

    @Test
    public void fieldStaffCreatesLayingFlock() throws Exception {
        Activity home = login("fieldstaff", "secret1");
        Activity form = newFlockForm(home, true, "Ring Road Poultry Farm");
        assertEquals("Laying system", text(form, R.id.type));
        // For a laying flock the hatch date field is labelled as the 19th week start date.
        assertEquals("19th week start date", text(form, R.id.ha_da));
        assertTrue(shown(form, R.id.fl_lq));
        String lot = lot();
        fill(form, "800", lot);
        // Position 1 of the shed_production spinner is stored as "Yes".
        select(form, R.id.shed_production, 1);
        type(form, R.id.shed_name, "Shed 2");
        submit(form);

        JSONObject flock = stored("fieldstaff", lot);
        assertEquals("F10002", flock.getString("facilityId"));
        assertEquals("LAYING", flock.getString("statusId"));
        assertEquals("Yes", flock.getString("isProductionShedSame"));
        assertEquals("Shed 2", flock.getString("shedName"));
        assertEquals("No", flock.getString("isFlockLiquidate"));
        // Only the hatchery that fill set was sent for this flock.
        assertEquals("{10684=600}", parties(flock));
    }

    @Test
    public void formChecksShowMessagesAndSendNothing() throws Exception {
        Activity form = start(CreateNewFlock.class);
        check(form, "Please enter flock size");
        type(form, R.id.flock_size, "500");
        // The messages are compared exactly, including their trailing spaces.
        check(form, "Please select farm ");
        type(form, R.id.farm_name, "Srinivasa Layer Farm");
        check(form, "Please select hatch date or 19th week start date ");
        type(form, R.id.hatch_date, "5-3-2025");
        check(form, "Please enter flock number ");
        type(form, R.id.flock_no, lot());
        check(form, "Please enter checks supplied hatchery ");
        type(form, R.id.hatch1, "Vijaya Hatchery-10684");
        check(form, "Please enter checks supplied hatchery quantity ");
        type(form, R.id.qty1, "300");
        // qty1 has already filled house_qty with the running total, so the field is cleared on
        // purpose to reach the housed quantity check.
        type(form, R.id.house_qty, "");
        check(form, "Please enter housed quantity");
        type(form, R.id.house_qty, "300");
        check(form, "Please select breed ");
        select(form, R.id.breed, 2);
        // A housed quantity of 600 is above the flock size of 500.
        type(form, R.id.house_qty, "600");
        check(form, "Housed quantity should not more than flock size ");
        // The sleep and idle give a reply time to arrive; the nine toasts counted are exactly the
        // nine check messages, so no request was answered.
        Thread.sleep(300);
        idle();
        assertEquals(9, ShadowToast.shownToastCount()); // no reply of a sent request came
    }

    @Test
    public void housedQuantityIsTheRunningTotalWithinFlockSize() {
        Activity form = start(CreateNewFlock.class);
        type(form, R.id.flock_size, "1000");
        // house_qty holds the sum of the quantity fields typed so far: 400, then 700, then 900.
        // qty4 is filled before qty3, so the order of the fields does not matter.
        type(form, R.id.qty1, "400");
        assertEquals("400", text(form, R.id.house_qty));
        type(form, R.id.qty2, "300");
        assertEquals("700", text(form, R.id.house_qty));
        type(form, R.id.qty4, "200");
        assertEquals("900", text(form, R.id.house_qty));
        ShadowToast.reset();
        // 900 + 400 would be 1300, above the flock size of 1000, so the entry is refused with a
        // toast and the total stays 900.
        type(form, R.id.qty3, "400");
        assertEquals("Quantity should not more then flock size", toast());
        assertEquals("900", text(form, R.id.house_qty));
    }

    @Test
    public void viewFlockListsAndOpensEachStage() throws Exception {
        Activity home = login("fieldstaff", "secret1");
        // The parties string is JSON mapping party ids to bird counts; the details screen later
        // shows one row per party, with the hatchery name and the count.
        String brooding = post("F10003", "BROODING", "{\"10535\":\"700\",\"20001\":\"300\"}", "");
        String laying = post("F10001", "LAYING", "{\"20003\":\"900\"}", "Shed 5");
        click(home, R.id.flock);
        Activity menu = next(home);

        Activity details = open(menu, brooding);
        assertEquals("Kesarapalli Layer Farm", text(details, R.id.farm_name));
        assertEquals("BV300", text(details, R.id.breed));
        assertEquals("2025-03-05", text(details, R.id.hatch_date));
        assertEquals("1000", text(details, R.id.flock_size));
        assertEquals("1000", text(details, R.id.house_qty));
        assertEquals("M. Venkata Reddy", text(details, R.id.cus_name));
        assertEquals("CUST1002", text(details, R.id.cus_id));
        assertEquals("Vijayawada Sales Office", text(details, R.id.ofc_name));
        // The party rows are joined as "name qty|", in the order the list shows them.
        assertEquals("Epuru Hatchery 700|Vellore Hatchery TN 300|", rows(details));
        // For a brooding flock the laying layout and the liquidation view are hidden.
        assertFalse(shown(details, R.id.laying_layout));
        assertFalse(shown(details, R.id.flock_liq));

        details = open(menu, laying);
        assertEquals("Srinivasa Layer Farm", text(details, R.id.farm_name));
        assertEquals("Classic Layer Hatchery 900|", rows(details));
        assertTrue(shown(details, R.id.laying_layout));
        assertTrue(shown(details, R.id.flock_liq));
        assertEquals("Shed 5", text(details, R.id.shed_name));
        assertEquals("Yes", text(details, R.id.shed_production));
        assertEquals("No", text(details, R.id.flock_liqiuidation));
    }

    @Test
    public void areaManagerAndDoctorOnlyView() throws Exception {
        String[][] users = {{"areamgr", "secret3"}, {"doctor", "secret4"}};
        for (String[] user : users) {
            Activity home = login(user[0], user[1]);
            // The flock is always posted as fieldstaff, yet each of these users can find it under
            // View flock but has no New flock entry.
            String lot = post("F10001", "BROODING", "{\"10684\":\"1000\"}", "");
            click(home, R.id.flock);
            Activity menu = next(home);
            assertFalse(shown(menu, R.id.new_flock));
            assertEquals("Srinivasa Layer Farm", text(open(menu, lot), R.id.farm_name));
        }
    }

    @Test
    public void refusedRequestsEndWithTheirErrorShown() throws Exception {
        Activity home = login("fieldstaff", "secret1");
        Activity form = newFlockForm(home, false, "Srinivasa Layer Farm");
        // The form is filled while requests still succeed, and the flock menu is opened now so it
        // exists before refusals start.
        fill(form, "1000", lot());
        click(home, R.id.flock);
        Activity menu = next(home);
        // From here on every server request fails; the finally block turns this off so later tests
        // see a working server.
        AppRobot.serverRefuses(true);
        try {
            ShadowToast.reset();
            click(form, R.id.submit);
            // A refused submit shows an error toast whose text names AuthFailureError.
            assertTrue(waitForToast().contains("AuthFailureError"));

            ShadowToast.reset();
            // The farm picker's list request fails in the same way, and its dialog must be closed
            // afterwards.
            click(form, R.id.farm_name);
            next(form);
            assertTrue(waitForToast().contains("AuthFailureError"));
            assertFalse(ShadowDialog.getLatestDialog().isShowing());

            ShadowToast.reset();
            // A CreateNewFlock started with an ownerPartyId extra sends a request as it starts,
            // and that request is refused too.
            Robolectric.buildActivity(CreateNewFlock.class, new Intent(RuntimeEnvironment.getApplication(),
                    CreateNewFlock.class).putExtra("ownerPartyId", "P1001").putExtra("description", "Farm")).setup();
            assertTrue(waitForToast().contains("AuthFailureError"));

            // Opening the flock list under refusal must end with its dialog closed.
            click(menu, R.id.view_flock);
            next(menu);
            AppRobot.waitForDialogToClose();
        } finally {
            AppRobot.serverRefuses(false);
        }
    }

    // ---- helpers

    private static int lots;

    /**
     * Example: nanoTime ending in 1234567890 with the counter at 3 gives "FT34567890-3"; the
     * counter keeps numbers from one run distinct even when the nanoTime part repeats.
     */
    private static String lot() {
        return "FT" + System.nanoTime() % 100000000 + "-" + (++lots);
    }

    /** Flock menu, New flock (Laying when asked), then the farm picked through FarmNames. */
    private static Activity newFlockForm(Activity home, boolean laying, String farm) {
        click(home, R.id.flock);
        Activity menu = next(home);
        click(menu, R.id.new_flock);
        Activity form = next(menu);
        // The stage must be chosen before the farm is picked, since the form returned at the end
        // is a later screen.
        if (laying) click(form, R.id.laying_button);
        click(form, R.id.farm_name);
        Activity farms = next(form);
        tap(farms, R.id.farm_list, R.id.farm_name, farm);
        final Activity picked = next(farms);
        // The form returned by the farm list is a new activity that must show the picked farm.
        assertEquals(farm, text(picked, R.id.farm_name));
        // The customer fields fill only when their request is answered, so the wait ends once the
        // customer name is set.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return text(picked, R.id.cus_name).length() > 0;
            }
        });
        return picked;
    }

    /** Flock size, number, hatch date 5 March 2025 through the picker, breed BV300, hatchery 10684 with 600. */
    private static void fill(Activity form, String size, String lot) {
        type(form, R.id.flock_size, size);
        type(form, R.id.flock_no, lot);
        click(form, R.id.hatch_date);
        // Tapping the hatch date opens a DatePickerDialog; the date is set through it rather than
        // typed.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months count from zero, so 2 is the third month, shown as 3 in the
        // field.
        picker.updateDate(2025, 2, 5);
        // Pressing the positive button is what writes the date into the field.
        picker.onClick(picker, DialogInterface.BUTTON_POSITIVE);
        assertEquals("5-3-2025", text(form, R.id.hatch_date));
        type(form, R.id.hatch1, "Vijaya Hatchery-10684");
        type(form, R.id.qty1, "600");
        select(form, R.id.breed, 1);
    }

    private static void submit(Activity form) {
        // The reset makes waitForToast wait for a toast from this submit.
        ShadowToast.reset();
        click(form, R.id.submit);
        assertEquals("Flock placed successfully.", waitForToast());
    }

    private static void check(Activity form, String message) {
        click(form, R.id.submit);
        assertEquals(message, toast());
        // A refused check must not start any screen.
        assertNull(shadowOf(form).getNextStartedActivity());
    }

    private static void select(Activity activity, int spinner, int position) {
        ((Spinner) activity.findViewById(spinner)).setSelection(position);
        // idle lets the selection's effects run before the next step.
        idle();
    }

    /** View flock, then the row of that flock number: the opened details once they arrived. */
    private static Activity open(Activity menu, final String lot) {
        click(menu, R.id.view_flock);
        Activity list = next(menu);
        // The list row is found by the lot number shown in its facilityId view.
        tap(list, R.id.flock_list, R.id.facilityId, lot);
        final Activity details = next(list);
        assertTrue(details instanceof ViewCreatedFlocks);
        // The details arrive through a request, so the wait ends once the flock number shown
        // equals the lot.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return text(details, R.id.flock_no).equals(lot);
            }
        });
        return details;
    }

    /** Waits for the list's rows, then taps the one whose textId shows the text. */
    private static void tap(Activity activity, int listId, int textId, String text) {
        // AppRobot.rows returns the list once its rows are there to search.
        RecyclerView list = AppRobot.rows(activity, listId);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(textId)).getText().toString().equals(text)) {
                row.performClick();
                return;
            }
        }
        // No row of the list showed that text.
        fail("no row shows " + text);
    }

    /** The party rows as "name qty|". */
    private static String rows(Activity details) {
        // Example: two party rows give "A 700|B 300|".
        RecyclerView list = AppRobot.rows(details, R.id.party_list);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            sb.append(((TextView) row.findViewById(R.id.party_name)).getText()).append(' ')
                    .append(((TextView) row.findViewById(R.id.party_qty)).getText()).append('|');
        }
        return sb.toString();
    }

    /** A flock as fieldstaff would post it, straight to the stand-in; returns its flock number. */
    private static String post(String farm, String stage, String parties, String shed) throws Exception {
        String lot = lot();
        // The flock is posted as fieldstaff whatever the stage; partyQuantity is parsed from the
        // given JSON text, and the sizes are fixed at 1000.
        JSONObject body = new JSONObject().put("userLoginId", "fieldstaff").put("facilityId", farm).put("lotId", lot)
                .put("productId", "BV300").put("statusId", stage).put("flockSize", "1000")
                .put("quantityOnHandTotal", "1000").put("datetimeManufactured", "5-3-2025")
                .put("partyQuantity", new JSONObject(parties)).put("shedName", shed)
                .put("isProductionShedSame", "Yes").put("isFlockLiquidate", "No");
        // An empty query still produces the path "createFlock?".
        assertEquals("YES", call("createFlock", "", body).getString("success"));
        return lot;
    }

    /** The stand-in's details of the user's flock with that number. */
    private static JSONObject stored(String user, String lot) throws Exception {
        // viewFlocks lists only that user's flocks. The flock is found by its lot, and its details
        // are then fetched by inventoryItemId.
        JSONArray flocks = call("viewFlocks", "userLoginId=" + user, null).getJSONArray("flocks");
        for (int i = 0; i < flocks.length(); i++) {
            if (flocks.getJSONObject(i).getString("lotId").equals(lot)) {
                return call("getFlockDetails", "userLoginId=" + user + "&inventoryItemId="
                        + flocks.getJSONObject(i).getString("inventoryItemId"), null);
            }
        }
        // No flock of that user has this lot.
        throw new AssertionError("the stand-in holds no flock " + lot);
    }

    private static String parties(JSONObject flock) throws Exception {
        // The TreeMap sorts the party ids as strings, and its toString gives, for example,
        // "{10534=400, 10684=600}".
        java.util.TreeMap<String, Long> map = new java.util.TreeMap<String, Long>();
        JSONArray list = flock.getJSONArray("inventorySupplierList");
        for (int i = 0; i < list.length(); i++) {
            map.put(list.getJSONObject(i).getString("partyId"), list.getJSONObject(i).getLong("quantity"));
        }
        return map.toString();
    }

    private static JSONObject call(String endpoint, String query, JSONObject body) throws Exception {
        // The query is always added after "?", even when it is empty.
        return AppRobot.server(endpoint + "?" + query, body);
    }
}
