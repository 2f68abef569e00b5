/*
 * Drives the shed-ready and chick-arrival checklist screens under Robolectric through the AppRobot
 * helpers, using next() to follow each activity a click starts. A test reaches a checklist either
 * through the menus or by building it with form(), which passes the extras a farm pick carries. It
 * then submits, reopens the submission from a viewer list by shed name with open(), and reads the
 * rows back with ticks() or names(). waitForItems() is the point where a test syncs with the
 * server: it waits for the list's adapter to reach an exact item count, then lays the list out so
 * getChildAt returns real rows. The server's refusal switch is turned back off in a finally block,
 * so a failure cannot leave later tests facing a refusing server.
 */
package jalribex.com.cfp;

import static jalribex.com.cfp.AppRobot.click;
import static jalribex.com.cfp.AppRobot.login;
import static jalribex.com.cfp.AppRobot.next;
import static jalribex.com.cfp.AppRobot.shown;
import static jalribex.com.cfp.AppRobot.text;
import static jalribex.com.cfp.AppRobot.toast;
import static jalribex.com.cfp.AppRobot.type;
import static jalribex.com.cfp.AppRobot.waitForToast;
import static jalribex.com.cfp.AppRobot.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import jalribex.com.cfp.activity.CheckListActivity;
import jalribex.com.cfp.activity.ChickArrivalListActivity;
import jalribex.com.cfp.activity.CustomerProfile;
import jalribex.com.cfp.activity.ShedcheckListActivity;
import jalribex.com.cfp.activity.ViewChickArrivalDetail;
import jalribex.com.cfp.activity.ViewChickArrivalList;
import jalribex.com.cfp.activity.ViewShedListDetails;
import jalribex.com.cfp.activity.ViewshedSubmition;

/**
 * Shed-ready and chick-arrival checklists against the server stand-in: each job once from login,
 * then the rules they rest on (the form's checks, the filters, the viewers' list, the share).
 * Every test submits its own shed under its own name, so the order of the tests does not matter.
 */
@RunWith(RobolectricTestRunner.class)
public class ShedChickTest {

    @Test
    public void shedReadyFromLoginToDetails() {
        // login returns the home activity of the signed-in user, and every later screen is reached
        // from it with click and next.
        Activity home = login("fieldstaff", "secret1");
        click(home, R.id.shed);
        Activity menu = next(home);
        click(menu, R.id.shed_checklist);
        Activity first = next(menu);
        // The checklist loads its items from the server, so the test waits for all 10 shed items
        // before going on to pick a farm.
        waitForItems(first, R.id.check_list, 10);
        click(first, R.id.farm_name);
        Activity farms = next(first);
        // Adapter position 1 is the second farm row. The form it opens must show Ring Road Poultry
        // Farm, so the test depends on the order in which the farm list comes back.
        AppRobot.rows(farms, R.id.farm_list).findViewHolderForAdapterPosition(1).itemView.performClick();
        Activity form = next(farms);
        assertEquals("Ring Road Poultry Farm", text(form, R.id.farm_name));
        ListView items = waitForItems(form, R.id.check_list, 10);
        // Rows 0 and 2 are ticked here. The details check at the end expects true at exactly those
        // two positions out of 10.
        items.getChildAt(0).performClick();
        items.getChildAt(2).performClick();
        type(form, R.id.shed_name, "Shed A");
        click(form, R.id.submit);
        assertEquals("Shed ready checklist submitted successfully.", waitForToast());
        // A successful submit moves on to CustomerProfile. next() takes that started intent, so it
        // is not left over for later checks.
        assertTrue(next(form) instanceof CustomerProfile);

        // The menu activity is still alive under Robolectric, so the viewer list can be opened
        // from it after the form has been submitted.
        click(menu, R.id.view_shedchecklist);
        Activity details = open(next(menu), "Shed A");
        assertTrue(details instanceof ViewShedListDetails);
        assertEquals("Ring Road Poultry Farm", text(details, R.id.farm_name));
        assertEquals("CUST1001", text(details, R.id.customer_id));
        click(details, R.id.all_checked);
        // The all_checked filter lists all 10 items in their original order, each with the tick it
        // was submitted with.
        assertEquals(Arrays.asList(true, false, true, false, false, false, false, false, false, false),
                ticks(waitForItems(details, R.id.listView, 10)));
    }

    @Test
    public void chickArrivalFromLoginToDetails() {
        Activity home = login("areamgr", "secret3");
        click(home, R.id.chick);
        Activity menu = next(home);
        click(menu, R.id.chick_arrival_activity);
        Activity first = next(menu);
        // The chick-arrival checklist has 9 items, while the shed checklist has 10.
        waitForItems(first, R.id.check_list, 9);
        click(first, R.id.farm_name);
        Activity farms = next(first);
        // Adapter position 3 is the farm that the form then shows as Kollipara Poultry Farm.
        AppRobot.rows(farms, R.id.farm_list).findViewHolderForAdapterPosition(3).itemView.performClick();
        Activity form = next(farms);
        assertEquals("Kollipara Poultry Farm", text(form, R.id.farm_name));
        waitForItems(form, R.id.check_list, 9).getChildAt(1).performClick();
        type(form, R.id.shed_name, "Chick A");
        click(form, R.id.submit);
        assertEquals("Chick arrival checklist submitted successfully.", waitForToast());
        assertTrue(next(form) instanceof CustomerProfile);

        click(menu, R.id.view_chick_arrival);
        Activity details = open(next(menu), "Chick A");
        assertTrue(details instanceof ViewChickArrivalDetail);
        assertEquals("Kollipara Poultry Farm", text(details, R.id.farm_name));
        // The checked filter keeps only the ticked items, so the single ticked row 1 is the only
        // row listed.
        click(details, R.id.checked);
        assertEquals(Arrays.asList("Chick boxes in good condition"), names(waitForItems(details, R.id.listView, 1)));
    }

    @Test
    public void checklistNeedsFarmAndShedNameAndShowsServersRefusal() {
        login("fieldstaff", "secret1");
        // Built with no farm extras, so the farm check fails first even though a shed name has
        // been typed.
        Activity first = Robolectric.buildActivity(ShedcheckListActivity.class).setup().get();
        waitForItems(first, R.id.check_list, 10);
        type(first, R.id.shed_name, "Shed B");
        click(first, R.id.submit);
        // These validation toasts appear synchronously on click, so toast() reads them at once
        // without waiting.
        assertEquals("Please select farm", toast());
        Activity form = form(ShedcheckListActivity.class, "F10001", "P20001", "Srinivasa Layer Farm");
        // A name made only of spaces is refused like an empty one.
        type(form, R.id.shed_name, "  ");
        click(form, R.id.submit);
        assertEquals("Please enter shed name", toast());
        // a farm that is not the user's (FarmNames lists only the user's own)
        form = form(ShedcheckListActivity.class, "F10004", "P20003", "Kollipara Poultry Farm");
        type(form, R.id.shed_name, "Shed B");
        // The reset clears the earlier validation toast, so waitForToast returns only the server's
        // reply to this submit.
        ShadowToast.reset();
        click(form, R.id.submit);
        assertEquals("Farm Kollipara Poultry Farm is not assigned to user fieldstaff.", waitForToast());
        // A refused submit starts no activity.
        assertNull(shadowOf(form).getNextStartedActivity());
    }

    @Test
    public void readyNotReadyAndAllFilterTheLoadedChecklist() {
        login("fieldstaff", "secret1");
        // Rows 3 and 9 are ticked, which leaves 2 checked items and 8 unchecked ones.
        submit(form(ShedcheckListActivity.class, "F10003", "P20002", "Kesarapalli Layer Farm"), "Shed C", 3, 9);
        Activity details = open(Robolectric.buildActivity(ViewshedSubmition.class).setup().get(), "Shed C");
        // The post button stays hidden until a ready or not-ready filter is chosen.
        assertFalse(shown(details, R.id.post_button));
        click(details, R.id.checked);
        ListView list = waitForItems(details, R.id.listView, 2);
        assertEquals(Arrays.asList("Brooders and heaters checked and working", "Water source tested"), names(list));
        assertTrue(shown(details, R.id.post_button));
        click(details, R.id.unchecked);
        // The unchecked filter lists the 10 − 2 = 8 unticked items, and none of them shows a tick.
        assertEquals(Arrays.asList(false, false, false, false, false, false, false, false),
                ticks(waitForItems(details, R.id.listView, 8)));
        click(details, R.id.checked);
        assertEquals(Arrays.asList(true, true), ticks(waitForItems(details, R.id.listView, 2)));
        click(details, R.id.all_checked);
        // Choosing all_checked again brings back the full 10-item list.
        waitForItems(details, R.id.listView, 10);
    }

    @Test
    public void customerOnlyViewsTheShedsOfHerFarms() {
        login("fieldstaff", "secret1");
        // The two sheds go to farms with different owner parties. The customer login must see the
        // first shed and not the second.
        submit(form(ShedcheckListActivity.class, "F10002", "P20001", "Ring Road Poultry Farm"), "Shed D", 0);
        submit(form(ShedcheckListActivity.class, "F10003", "P20002", "Kesarapalli Layer Farm"), "Shed E");
        Activity home = login("customer", "secret2");
        click(home, R.id.shed);
        Activity menu = next(home);
        click(menu, R.id.shed_checklist);
        // For the customer, the shed checklist entry opens no screen.
        assertNull(shadowOf(menu).getNextStartedActivity());
        click(menu, R.id.view_shedchecklist);
        // The sheds column is read from the viewer list that opens from the menu.
        List<String> sheds = column(AppRobot.rows(next(menu), R.id.viewshed_list), R.id.shedName);
        assertTrue(sheds.contains("Shed D"));
        assertFalse(sheds.contains("Shed E"));
    }

    @Test
    public void shareSendsTheShownListToTelegramOnly() {
        login("doctor", "secret4");
        // Every row except row 7 of 9 is ticked, so the unchecked filter leaves exactly one item.
        submit(form(ChickArrivalListActivity.class, "F10005", "P20004", "Chatanpally Layers"), "Chick B",
                0, 1, 2, 3, 4, 5, 6, 8);
        Activity details = open(Robolectric.buildActivity(ViewChickArrivalList.class).setup().get(), "Chick B");
        click(details, R.id.unchecked);
        waitForItems(details, R.id.listView, 1);
        click(details, R.id.post_button);
        // Before the package is installed, the share only toasts and starts no activity.
        assertEquals("Telegram not Installed", toast());
        assertNull(shadowOf(details).getNextStartedActivity());

        PackageInfo telegram = new PackageInfo();
        telegram.packageName = "org.telegram.messenger";
        // Installing the package info makes the shadow package manager report the messenger as
        // present, so the second tap goes on to share.
        shadowOf(details.getPackageManager()).installPackage(telegram);
        click(details, R.id.post_button);
        Intent chooser = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("org.telegram.messenger", send.getPackage());
        String shared = send.getStringExtra(Intent.EXTRA_TEXT);
        // The report opens with both list headers, then the farm. The ready section is empty here
        // because the unchecked filter was shown.
        assertTrue(shared, shared.startsWith("Chick Arrival Ready List From\n\nChick Arrival Not-Ready List\n\n"
                + "Farm Name : Chatanpally Layers\n"));
        // The shared text holds only the one unticked item, marked NO. The check that no YES
        // appears confirms that the ticked items are left out.
        assertTrue(shared, shared.contains("\nShed Name : Chick B\n\nDead-on-arrival chicks recorded : NO"));
        assertFalse(shared, shared.contains("YES"));
    }

    @Test
    public void refusedRequestsEndWithTheirErrorShownOrTheirDialogClosed() throws Exception {
        // The refusal switch stays on for every request in the try block and is cleared in
        // finally.
        AppRobot.serverRefuses(true);
        try {
            for (Class<? extends Activity> list : Arrays.asList(ViewshedSubmition.class, ViewChickArrivalList.class)) {
                Robolectric.buildActivity(list).setup();
                // Each viewer list must close its progress dialog after the refused load.
                // Otherwise waitForDialogToClose does not return.
                AppRobot.waitForDialogToClose();
            }
            for (Class<? extends Activity> details : Arrays.asList(ViewShedListDetails.class, ViewChickArrivalDetail.class)) {
                // The reset makes each detail screen's error toast be read on its own, not the
                // previous screen's.
                ShadowToast.reset();
                click(Robolectric.buildActivity(details).setup().get(), R.id.checked);
                // The error toast carries the refusal's error name, and the test checks only that
                // the name appears in it.
                assertTrue(waitForToast().contains("AuthFailureError"));
            }
        } finally {
            AppRobot.serverRefuses(false);
        }
    }

    /** The checklist as FarmsAdapter opens it for the farm picked, once its items are loaded. */
    private static Activity form(Class<? extends CheckListActivity> type, String farm, String owner, String name) {
        Intent intent = new Intent().putExtra("facilityId", farm).putExtra("ownerPartyId", owner)
                .putExtra("description", name);
        Activity form = Robolectric.buildActivity(type, intent).setup().get();
        // Any checklist type other than the shed one is expected to load 9 items, the
        // chick-arrival count.
        waitForItems(form, R.id.check_list, type == ShedcheckListActivity.class ? 10 : 9);
        return form;
    }

    private static void submit(Activity form, String shed, int... ticked) {
        // This needs the rows already laid out, which form() does through waitForItems; before
        // that, getChildAt returns null.
        ListView items = (ListView) form.findViewById(R.id.check_list);
        for (int i : ticked) {
            items.getChildAt(i).performClick();
        }
        type(form, R.id.shed_name, shed);
        // The reset lets waitForToast pick up this submit's reply and not an older toast.
        ShadowToast.reset();
        click(form, R.id.submit);
        assertTrue(waitForToast().endsWith("submitted successfully."));
        // The success check reads the started intent and consumes it.
        assertEquals(CustomerProfile.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
    }

    /** Opens the detail screen of the named shed from a list of sheds. */
    private static Activity open(Activity list, String shed) {
        RecyclerView rows = AppRobot.rows(list, R.id.viewshed_list);
        // lastIndexOf picks the last row with that shed name, so an earlier submission under the
        // same name is skipped. A name that is not listed gives -1, and the holder lookup then
        // fails the test.
        int row = column(rows, R.id.shedName).lastIndexOf(shed);
        rows.findViewHolderForAdapterPosition(row).itemView.performClick();
        return next(list);
    }

    private static List<String> column(RecyclerView rows, int id) {
        List<String> texts = new ArrayList<String>();
        // Reads every adapter item, so it depends on rows() returning the list with a holder bound
        // for each position.
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            texts.add(((TextView) rows.findViewHolderForAdapterPosition(i).itemView.findViewById(id)).getText().toString());
        }
        return texts;
    }

    private static ListView waitForItems(Activity activity, int id, final int count) {
        final ListView list = (ListView) activity.findViewById(id);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // The count must match exactly. While the adapter is missing or holds a different
                // number of items, the wait goes on until waitUntil's own limit.
                return list.getAdapter() != null && list.getAdapter().getCount() == count;
            }
        });
        // Measuring and laying out with a 100000-pixel height makes every item a child view.
        // Without this layout, getChildCount stays 0 and getChildAt returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 100000);
        return list;
    }

    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Child i matches item i because the layout starts at the top and holds every row.
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.text)).getText().toString());
        }
        return names;
    }

    private static List<Boolean> ticks(ListView list) {
        List<Boolean> ticks = new ArrayList<Boolean>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each row's checkbox is read as the list draws it, not from the adapter's data.
            View box = list.getChildAt(i).findViewById(R.id.checkbox);
            ticks.add(((CheckBox) box).isChecked());
        }
        return ticks;
    }
}
