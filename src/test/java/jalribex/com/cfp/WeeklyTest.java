/*
 * Covers the weekly performance jobs in two ways: through the app's screens with AppRobot, and
 * through direct server calls with post() and get(). The server calls seed flocks with flock() and
 * forms with form(), and kept() and get() check what the server stored. lot() makes a distinct lot
 * per run, and index() finds a row's position in a server list so that taps land on that flock's
 * or form's row. creation() opens WeeklyFormCreation with fixed earlier figures, so the expected
 * values can be worked out by hand. sent() returns the last parameter string the app logged, and
 * tapForToast() resets toasts before it clicks, so it returns only the toast that click caused.
 */
package jalribex.com.cfp;

import static jalribex.com.cfp.AppRobot.click;
import static jalribex.com.cfp.AppRobot.login;
import static jalribex.com.cfp.AppRobot.next;
import static jalribex.com.cfp.AppRobot.shown;
import static jalribex.com.cfp.AppRobot.text;
import static jalribex.com.cfp.AppRobot.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Callable;

import jalribex.com.cfp.activity.CustomerProfile;
import jalribex.com.cfp.activity.ViewSubmitform;
import jalribex.com.cfp.activity.ViewSubmittedForms;
import jalribex.com.cfp.activity.WeeklyFormCreation;
import jalribex.com.cfp.activity.WeeklyFormCreationSecond;
import jalribex.com.cfp.activity.WeeklyPerformanceForm;
import jalribex.com.cfp.helper.PrefManager;

/** The weekly performance jobs: the brooding and laying forms, the submitted forms, approval. */
@RunWith(RobolectricTestRunner.class)
public class WeeklyTest {

    @Test
    public void broodingFormShowsServerFiguresAndSubmits() throws Exception {
        // A fresh lot keeps this flock apart from flocks left on the server by other tests or
        // runs.
        String lot = lot();
        String id = flock(lot, "BROODING", "2026-01-05");
        // Seeds WEEK_1 with 10 dead and 5 culls, so the app opens WEEK_2 with 1000 − 10 − 5 = 985
        // birds and cumulative depletion 15 / 1000 = 1.50 percent.
        form(id, 1, "bodyWeightGrams", "60");
        Activity form = openForm(login("fieldstaff", "secret1"), lot);
        // The week date expected is fourteen days after the flock's hatch date.
        assertEquals("2026-01-19", text(form, R.id.week_date));
        assertEquals("985", text(form, R.id.opening_stock));
        assertEquals("10", text(form, R.id.Mortality_cum));
        assertEquals("5", text(form, R.id.cum_culls));
        assertEquals("1.50", text(form, R.id.cum_weekly_deplection));
        type(form, R.id.mortality_no, "5");
        type(form, R.id.sexing_error, "3");
        type(form, R.id.feed, "100");
        type(form, R.id.avg_weight, "120");
        type(form, R.id.remarks, "Litter changed");
        // Expected figures worked from 985 birds: mortality 5 / 985 = 0.51 percent, and cumulative
        // mortality 15 / 985 = 1.52 percent.
        assertEquals("0.51", text(form, R.id.Mortality_in));
        assertEquals("1.52", text(form, R.id.Mortality_cum_per));
        // Culls 3 / 985 = 0.30 percent. Cumulative culls and weekly depletion are both (5 + 3) /
        // 985 = 0.81 percent.
        assertEquals("0.30", text(form, R.id.Culls_in));
        assertEquals("0.81", text(form, R.id.cum_culls_per));
        assertEquals("0.81", text(form, R.id.weekly_depletion_per));
        // Closing stock is 985 − 5 − 3 = 977.
        assertEquals("977.0", text(form, R.id.close_stock));
        // Feed per bird per day is 100 kg × 1000 / 7 days / 985 birds ≈ 14.50 grams. Cumulative
        // feed is 70 + 100 = 170.
        assertEquals(14.50, Float.parseFloat(text(form, R.id.feed_day)), 0.01);
        assertEquals("170.0", text(form, R.id.feed_cum));
        assertEquals("Weekly performance of WEEK_2 submitted successfully.", tapForToast(form, R.id.submit));
        // The remarks typed on the form reach the request as managerRemarks.
        assertTrue(sent().contains("managerRemarks=Litter changed"));
        assertTrue(next(form) instanceof CustomerProfile);
        JSONObject flock = get("getFlockDetails?userLoginId=fieldstaff&inventoryItemId=" + id);
        // The server moves the flock to WEEK_3 and keeps 977 birds, with mortality 10 + 5 = 15.
        assertEquals("WEEK_3", flock.getString("nextStatusId"));
        assertEquals(977, flock.getInt("quantityOnHandTotal"));
        assertEquals(15, flock.getInt("cumulativeMortality"));
    }

    @Test
    public void broodingChecksAndFiguresFollowEachEntry() {
        // Started bare, the menu checks the farm first and then the flock, one toast at a time.
        Activity menu = AppRobot.start(WeeklyPerformanceForm.class);
        assertEquals("Please select farm", tapForToast(menu, R.id.submit));
        type(menu, R.id.farm_name, "Ring Road Poultry Farm");
        assertEquals("Please select flock", tapForToast(menu, R.id.submit));

        // WEEK_5 with no birds added or removed, starting from creation's 1000 birds, 20 dead and
        // 10 culls.
        Activity form = creation("BROODING", "WEEK_5", "0", "0");
        assertEquals("Please enter mortality number", tapForToast(form, R.id.submit));
        type(form, R.id.sexing_error, "3");
        // Culls 3 / 1000 = 0.30 percent, and cumulative culls 10 + 3 = 13, which is 1.30 percent.
        assertEquals("0.30", text(form, R.id.Culls_in));
        assertEquals("13.0", text(form, R.id.cum_culls));
        assertEquals("1.30", text(form, R.id.cum_culls_per));
        assertEquals("0.30", text(form, R.id.weekly_depletion_per));
        // At 0.30 percent depletion the field takes the in_color background, compared against the
        // weeklyDepletion extra of 0.5.
        assertEquals(color(R.color.in_color), background(form, R.id.weekly_depletion_per));
        type(form, R.id.mortality_no, "1000");
        // Mortality equal to the opening stock is refused as soon as it is typed. The latest toast
        // is read without a reset.
        assertEquals("Mortality should be less then opening stock", ShadowToast.getTextOfLatestToast());
        type(form, R.id.mortality_no, "5");
        // Closing stock is 1000 − 5 − 3 = 992, and cumulative mortality is 20 + 5 = 25, which is
        // 2.50 percent.
        assertEquals("992", text(form, R.id.close_stock));
        assertEquals("0.50", text(form, R.id.Mortality_in));
        assertEquals("25.0", text(form, R.id.Mortality_cum));
        assertEquals("2.50", text(form, R.id.Mortality_cum_per));
        type(form, R.id.sexing_error, "");
        // Clearing culls makes the culls check fail on submit.
        assertEquals("Please enter culls ", tapForToast(form, R.id.submit));
        type(form, R.id.sexing_error, "3");
        assertEquals("0.80", text(form, R.id.weekly_depletion_per));
        // At 0.80 percent, above the 0.5 extra, the background switches to out_stand.
        assertEquals(color(R.color.out_stand), background(form, R.id.weekly_depletion_per));
        assertEquals("Plese enter feed consumed in a week", tapForToast(form, R.id.submit));
        type(form, R.id.feed, "70");
        // 70 kg × 1000 / 7 / 1000 birds = 10.0 grams per bird per day. Cumulative feed is 100 + 70
        // = 170.
        assertEquals("10.0", text(form, R.id.feed_day));
        assertEquals("170.0", text(form, R.id.feed_cum));
        assertEquals("Please enter average body weight", tapForToast(form, R.id.submit));
        assertTrue(shown(form, R.id.submit));
        type(form, R.id.mortality_no, "6");
        type(form, R.id.avg_weight, "60");
        // With every check passing, the request goes out with depletion (6 + 3) / 1000 = 0.90. The
        // reply is not a success, and the submit button stays shown.
        assertFalse(tapForToast(form, R.id.submit).contains("successfully"));
        assertTrue(sent().contains("weeklyDepletion=0.90"));
        assertTrue(shown(form, R.id.submit));
    }

    @Test
    public void emptyFiguresFromTheFlockCountAsNone() {
        // For both stages, an empty cum_mor gives 0.00 after mortality is cleared. An empty
        // opening stock makes any mortality too large.
        for (String stage : new String[] {"BROODING", "LAYING"}) {
            Activity form = creation(stage, "WEEK_25", "0", "0", "cum_mor", "");
            type(form, R.id.mortality_no, "5");
            type(form, R.id.mortality_no, "");
            assertEquals("0.00", text(form, R.id.Mortality_in));
            form = creation(stage, "WEEK_25", "0", "0", "quantityOnHandTotal", "");
            ShadowToast.reset();
            type(form, R.id.mortality_no, "5");
            assertEquals("Mortality should be less then opening stock", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void farmPickedFormWorksOfflineAndShowsARefusal() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent picked = new Intent(app, WeeklyPerformanceForm.class).putExtra("description", "Ring Road Poultry Farm")
                .putExtra("ownerPartyId", "P20001").putExtra("facilityId", "F10002");
        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        // With no active network while the activity is created, the form still opens. The network
        // is restored right away so that later requests go through.
        shadowOf(network).setActiveNetworkInfo(null);
        Activity offline = Robolectric.buildActivity(WeeklyPerformanceForm.class, picked).setup().get();
        shadowOf(network).setActiveNetworkInfo(online);
        assertEquals("Weekly performance form", text(offline, R.id.menu_back));
        click(offline, R.id.cancel);
        // Cancel finishes the activity.
        assertTrue(offline.isFinishing());
        AppRobot.serverRefuses(true);
        try {
            ShadowToast.reset();
            // A form opened with a picked farm makes a request on create, and the refusal shows up
            // as an AuthFailureError toast.
            Robolectric.buildActivity(WeeklyPerformanceForm.class, picked).setup();
            assertTrue(AppRobot.waitForToast().contains("AuthFailureError"));
        } finally {
            AppRobot.serverRefuses(false);
        }
    }

    @Test
    public void layingFormAtWeek19PostsEggFigures() throws Exception {
        String lot = lot();
        String id = flock(lot, "LAYING", "2025-09-01");
        Activity weekly = pickFlock(login("fieldstaff", "secret1"), lot);
        assertEquals("WEEK_19", text(weekly, R.id.age));
        assertEquals("LAYING", text(weekly, R.id.production_stage));
        // The laying stage shows both the add-birds and the remove-birds fields.
        assertTrue(shown(weekly, R.id.b_add) && shown(weekly, R.id.b_remove));
        type(weekly, R.id.birds_add, "20");
        type(weekly, R.id.removed_bird, "10");
        click(weekly, R.id.submit);
        Activity form = next(weekly);
        // Opening stock is 1000 + 20 − 10 = 1010.
        assertEquals("1010", text(form, R.id.opening_stock));
        type(form, R.id.mortality_no, "5");
        type(form, R.id.culls, "5");
        type(form, R.id.feed, "700");
        // Closing stock is 1010 − 5 − 5 = 1000, and feed per day is 700 × 1000 / 7 / 1010 ≈ 99.01
        // grams.
        assertEquals("1000.0", text(form, R.id.close_stock));
        assertEquals(99.01, Float.parseFloat(text(form, R.id.feed_day)), 0.01);
        click(form, R.id.submit);
        Activity eggs = next(form);
        assertTrue(eggs instanceof WeeklyFormCreationSecond);
        type(eggs, R.id.egg_production_good, "6000");
        type(eggs, R.id.egg_production_braked, "300");
        // 6000 + 300 = 6300 eggs. Hen-housed eggs are 6300 / 1010 = 6.238.
        assertEquals("6300", text(eggs, R.id.egg_total));
        assertEquals("6.238", text(eggs, R.id.weekly_hhe));
        // Hen-day production is 6300 / 7 / 1010 × 100 = 89.109, and feed per egg is 700 × 1000 /
        // 6300 = 111.111.
        assertEquals("89.109", text(eggs, R.id.weekly_hdp));
        assertEquals("111.111", text(eggs, R.id.feed_egg));
        type(eggs, R.id.avg_weight, "1.45");
        type(eggs, R.id.remarks, "Feed changed");
        assertEquals("Weekly performance of WEEK_19 submitted successfully.", tapForToast(eggs, R.id.submit));
        assertTrue(sent().contains("managerRemarks=Feed changed"));
        assertTrue(next(eggs) instanceof CustomerProfile);
        JSONObject flock = get("getFlockDetails?userLoginId=fieldstaff&inventoryItemId=" + id);
        // The server moves the flock to WEEK_20 with 1000 birds and 6300 cumulative eggs.
        assertEquals("WEEK_20", flock.getString("nextStatusId"));
        assertEquals(1000, flock.getInt("quantityOnHandTotal"));
        assertEquals(6300, flock.getInt("cumulativeEggs"));
    }

    @Test
    public void layingFiguresAndBodyWeightCheck() {
        Activity form = creation("LAYING", "WEEK_25", "0", "0");
        assertEquals("1000", text(form, R.id.opening_stock));
        // In the laying form the culls field is R.id.culls, and its percentages show without
        // padding: (10 + 3) / 1000 = 1.3.
        type(form, R.id.culls, "3");
        assertEquals("1.3", text(form, R.id.cum_culls_per));
        assertEquals("0.3", text(form, R.id.weekly_depletion_per));
        type(form, R.id.mortality_no, "5");
        assertEquals("0.50", text(form, R.id.Mortality_in));
        assertEquals("2.5", text(form, R.id.Mortality_cum_per));
        assertEquals("0.8", text(form, R.id.weekly_depletion_per));
        // Weekly depletion counts birds, 5 + 3 = 8.0, next to its percentage of 0.8.
        assertEquals("8.0", text(form, R.id.weekly_depletion));
        assertEquals("992", text(form, R.id.close_stock));
        type(form, R.id.feed, "700");
        // Cumulative feed is the extra's 100 plus the 700 typed.
        assertEquals("800.0", text(form, R.id.cum_feed));
        click(form, R.id.submit);
        Activity eggs = next(form);
        // Cumulative eggs start at the extra's 50000 and become 50000 + 6300 = 56300.
        assertEquals("50000", text(eggs, R.id.Cumulative_egg));
        type(eggs, R.id.egg_production_braked, "300");
        type(eggs, R.id.egg_production_good, "6000");
        assertEquals("56300", text(eggs, R.id.Cumulative_egg));
        // Cumulative hen-housed eggs are 10 + 6300 / 1000 = 16.300, and hen-day production is 6300
        // / 7 / 1000 × 100 = 90.000.
        assertEquals("16.300", text(eggs, R.id.cum_hhe));
        assertEquals("90.000", text(eggs, R.id.weekly_hdp));
        assertEquals("111.111", text(eggs, R.id.feed_egg));
        assertEquals("Please enter body weight", tapForToast(eggs, R.id.submit));
        type(eggs, R.id.avg_weight, "3");
        // A weight of 3 is refused as out of range, while 1.45 passes the form's checks.
        assertEquals("Please check body weight", tapForToast(eggs, R.id.submit));
        assertTrue(shown(eggs, R.id.submit));
        type(eggs, R.id.avg_weight, "1.45");
        assertFalse(tapForToast(eggs, R.id.submit).contains("successfully"));
        // The depletion sent is 0.8, as shown, and the failed reply leaves submit available.
        assertTrue(sent().contains("weeklyDepletion=0.8"));
        assertTrue(shown(eggs, R.id.submit));
    }

    @Test
    public void submittedBroodingFormOpensFilledAndShares() throws Exception {
        String id = flock(lot(), "BROODING", "2026-01-05");
        // A WEEK_1 brooding form with a body weight of 60 grams, reviewed below.
        String work = form(id, 1, "bodyWeightGrams", "60");
        Activity home = login("fieldstaff", "secret1");
        click(home, R.id.weekly);
        Activity menu = next(home);
        click(menu, R.id.view_form);
        Activity view = openRow(next(menu), "fieldstaff", work);
        // The brooding review's layout has no egg section at all.
        assertNull(view.findViewById(R.id.egg));
        // fieldstaff does not get the accept and reject buttons.
        assertFalse(shown(view, R.id.button_acc_rej));
        int[] ids = {R.id.age, R.id.submission_date, R.id.week_date, R.id.opening_stock, R.id.close_stock,
                R.id.mortality_no, R.id.Mortality_in, R.id.mortality_reason, R.id.Mortality_cum, R.id.Mortality_cum_per,
                R.id.sexing_error, R.id.Culls_in, R.id.cum_culls, R.id.cum_culls_per, R.id.weekly_depletion,
                R.id.weekly_depletion_per, R.id.weekly_depletion_std, R.id.cum_weekly_deplection, R.id.cum_weekly_std,
                R.id.feed, R.id.feed_day, R.id.feed_day_std, R.id.feed_cum, R.id.avg_weight, R.id.avg_std, R.id.Uniformity};
        // Each expected value is at the same position as its view id in ids.
        String[] figures = {"WEEK_1", "2026-01-05", "12-01-2026", "1000", "985", "10", "1", "Disease", "0", "1.00%",
                "5", "0.5", "0", "0.50%", "15.0", "1.50", "1", "1.50", "1", "70", "10.15", "10", "70", "60", "65", "85"};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(figures[i], text(view, ids[i]));
        }
        // The first tap finds no messenger installed. share() then installs it and taps again.
        assertEquals("Telegram not Installed", tapForToast(view, R.id.tg_post));
        String report = share(view);
        assertTrue(report, report.contains("Hatch Date  : 2026-01-05"));
        assertTrue(report, report.contains("Weekly Mortality & Culls  : No 15.0      Act1.50% " + " Std:1"));
        // The report shows feed per day with three decimals against its standard.
        assertTrue(report, report.contains("Act  10.150      Std:10"));
    }

    @Test
    public void layingReviewShowsStandardsSharesAndEdits() throws Exception {
        String id = flock(lot(), "LAYING", "2025-09-01");
        String work = form(id, 19, "bodyWeightKgs", "1.45", "noOfBirdsAdded", "20", "noOfBirdsRemoved", "10",
                "eggsGood", "6000", "eggsBroken", "300", "eggWeight", "45", "weeklyFeedConsumed", "700");
        // Setting the login id and customer type in prefs opens the review as the area manager
        // without going through login.
        PrefManager prefs = new PrefManager(RuntimeEnvironment.getApplication());
        prefs.setcustomerLoginId("areamgr");
        prefs.setCustomer_type("AREA_MGR");
        final Activity view = Robolectric.buildActivity(ViewSubmittedForms.class,
                new Intent().putExtra("workEffortId", work)).setup().get();
        // The layout is chosen only after the reply arrives, so the wait needs the egg view
        // present and the standard filled.
        AppRobot.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return view.findViewById(R.id.egg_total) != null && !text(view, R.id.avg_std).isEmpty();
            }
        });
        assertTrue(shown(view, R.id.egg));
        assertEquals("6300", text(view, R.id.egg_total));
        assertEquals("85", text(view, R.id.feed_day_std));
        assertEquals("1.45", text(view, R.id.avg_std));
        assertEquals("Ring Road Poultry Farm", text(view, R.id.ownerPartyName));
        String report = share(view);
        // The report formats egg counts with grouping separators, as in 6,000.
        assertTrue(report, report.contains("Good Eggs :    6,000    Broken Eggs : 300     Total Eggs : 6,300"));
        assertTrue(report, report.contains("Std:85\n"));
        assertTrue(report, report.contains("Avg. Egg Weight(Kgs) : Act : 45        Std : 42"));
        type(view, R.id.feed, "710");
        assertEquals("Weekly performance of WEEK_19 updated successfully.", tapForToast(view, R.id.edit));
        assertTrue(next(view) instanceof ViewSubmitform);
        // The trailing comma pins the sent depletion to exactly the value the screen shows.
        assertTrue(sent().contains("weeklyDepletion=" + text(view, R.id.weekly_depletion_per) + ","));
        JSONObject kept = get("viewCfpDetails?userLoginId=areamgr&workEffortId=" + work);
        // The update keeps the edited feed of 710, and cumulative eggs stay at 6300.
        assertEquals(710, kept.getInt("weeklyFeedConsumed"));
        assertEquals(6300, kept.getInt("cumulativeEggs"));
    }

    @Test
    public void areaManagerEditsAndApprovesDoctorRejects() throws Exception {
        String id = flock(lot(), "BROODING", "2026-01-05");
        String work = form(id, 1, "bodyWeightGrams", "60");
        Activity view = openReview(login("areamgr", "secret3"), "areamgr", work);
        // The area manager sees both the accept/reject buttons and edit.
        assertTrue(shown(view, R.id.button_acc_rej) && shown(view, R.id.edit));
        type(view, R.id.mortality_no, "12");
        click(view, R.id.edit);
        // The edit's reply comes asynchronously, so the test waits for the started activity before
        // taking it.
        assertTrue(nextAfterReply(view) instanceof ViewSubmitform);
        JSONObject kept = get("viewCfpDetails?userLoginId=areamgr&workEffortId=" + work);
        assertEquals(12, kept.getInt("mortality"));
        // The closing stock is recomputed from the edit as 1000 − 12 − 5 = 983.
        assertEquals(983, kept.getInt("closingStock"));
        assertEquals("Status Approved", tapForToast(view, R.id.submit));
        assertTrue(next(view) instanceof CustomerProfile);
        // kept() reads the status from the mdhod list after the approval.
        assertEquals("AM_APPROVED", kept(work).getString("statusId"));

        view = openReview(login("doctor", "secret4"), "doctor", work);
        // For the doctor, the cancel button rejects the form and moves it to DOC_REJECTED.
        assertEquals("Status Rejected, details will share with Sales officer", tapForToast(view, R.id.cancel));
        assertTrue(next(view) instanceof CustomerProfile);
        assertEquals("DOC_REJECTED", kept(work).getString("statusId"));
    }

    // ---- through the app

    /** From the home menu through the weekly menu, FarmNames and FlockNumbers to the picked flock's form. */
    static Activity pickFlock(Activity home, String lot) throws Exception {
        click(home, R.id.weekly);
        Activity menu = next(home);
        click(menu, R.id.weekly_performance);
        Activity form = next(menu);
        click(form, R.id.farm_name);
        Activity farms = next(form);
        // Row 1 is Ring Road Poultry Farm, the farm that flock() places birds on.
        tap(farms, R.id.farm_list, 1);
        final Activity picked = next(farms);
        // The picked farm's customer name loads from the server, and the flock list needs it
        // first.
        AppRobot.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return !text(picked, R.id.cus_name).isEmpty();
            }
        });
        click(picked, R.id.flock_no);
        Activity flocks = next(picked);
        final PrefManager prefs = new PrefManager(RuntimeEnvironment.getApplication());
        // The pref is cleared first, so the wait below sees this flock's value and not one left by
        // an earlier test.
        prefs.setcumulativeWeeklyDepletion(null);
        // The row position comes from the server's flock list, which assumes the app shows flocks
        // in that order.
        tap(flocks, R.id.flock_list, index("getFarmFlocks?userLoginId=fieldstaff&facilityId=F10002", "flocks", "lotId", lot));
        Activity weekly = next(flocks);
        AppRobot.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return prefs.getcumulativeWeeklyDepletion() != null;
            }
        });
        // Fills the environment fields of the weekly form before any submit.
        type(weekly, R.id.humidity, "60");
        type(weekly, R.id.temp, "30");
        type(weekly, R.id.light, "20");
        return weekly;
    }

    static Activity openForm(Activity home, String lot) throws Exception {
        Activity weekly = pickFlock(home, lot);
        // With a brooding flock, submit must lead to WeeklyFormCreation.
        click(weekly, R.id.submit);
        Activity form = next(weekly);
        assertTrue(form instanceof WeeklyFormCreation);
        return form;
    }

    static Activity openReview(Activity home, String user, String work) throws Exception {
        click(home, R.id.weekly);
        Activity menu = next(home);
        click(menu, R.id.view_form);
        return openRow(next(menu), user, work);
    }

    /** Taps the submitted form's row and waits for the review to be filled. */
    static Activity openRow(Activity list, String user, String work) throws Exception {
        // The row is found by the form's position in the user's own performance list.
        tap(list, R.id.performance_view, index("viewFarmPerformance?userLoginId=" + user, "performanceList", "workEffortId", work));
        final Activity view = next(list);
        AppRobot.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // close_stock exists only once the reply has chosen the layout, and avg_std is
                // filled last.
                return view.findViewById(R.id.close_stock) != null && !text(view, R.id.avg_std).isEmpty();
            }
        });
        return view;
    }

    /** WeeklyFormCreation with the extras WeeklyPerformanceForm sends, for 1000 birds with figures before, then the given ones. */
    static Activity creation(String stage, String age, String added, String removed, String... extras) {
        Application app = RuntimeEnvironment.getApplication();
        // The hatch date is stored in prefs because the form reads it from there, not from the
        // intent.
        new PrefManager(app).setHatch_Date("2026-03-02");
        Intent i = new Intent(app, WeeklyFormCreation.class).putExtra("stage", stage).putExtra("age", age)
                .putExtra("date", "09-Mar-2026").putExtra("inventory", "0").putExtra("quantityOnHandTotal", "1000")
                .putExtra("cum_mor", "20").putExtra("cum_cull", "10").putExtra("cum_week_dep", "3")
                .putExtra("cum_feed_con", "100").putExtra("weeklyDepletion", "0.5").putExtra("birds_added", added)
                .putExtra("birds_removed", removed).putExtra("henHousedEggs", "10").putExtra("henDayProduction", "80")
                .putExtra("cumulativeEggs", "50000").putExtra("cumulativeFeedPerEgg", "120");
        // Extras are name and value pairs that override the defaults above. An odd count throws on
        // the missing value.
        for (int k = 0; k < extras.length; k += 2) {
            i.putExtra(extras[k], extras[k + 1]);
        }
        return Robolectric.buildActivity(WeeklyFormCreation.class, i).setup().get();
    }

    /** The share button's report: Telegram installed, the chooser wraps an ACTION_SEND to it. */
    static String share(Activity view) {
        PackageInfo telegram = new PackageInfo();
        telegram.packageName = "org.telegram.messenger";
        // The package is installed on the application's package manager, so the activity sees it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(telegram);
        click(view, R.id.tg_post);
        Intent chooser = shadowOf(view).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("org.telegram.messenger", send.getPackage());
        return send.getStringExtra(Intent.EXTRA_TEXT);
    }

    static Activity nextAfterReply(final Activity activity) {
        AppRobot.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // peekNextStartedActivity does not consume the intent, so next() can still take
                // it.
                return shadowOf(activity).peekNextStartedActivity() != null;
            }
        });
        return next(activity);
    }

    /** The parameters the app last logged as sent. */
    static String sent() {
        // Takes the last entry logged under this tag. With none logged, logs.get(-1) throws.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("sending parameters....");
        return logs.get(logs.size() - 1).msg;
    }

    /** Taps the view and waits for the toast it brings. */
    static String tapForToast(Activity activity, int id) {
        // The reset ensures the toast waited for comes from this click.
        ShadowToast.reset();
        click(activity, id);
        AppRobot.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.getLatestToast() != null;
            }
        });
        return ShadowToast.getTextOfLatestToast();
    }

    static void tap(Activity activity, int id, int row) {
        AppRobot.rows(activity, id).findViewHolderForAdapterPosition(row).itemView.performClick();
    }

    static int color(int id) {
        return RuntimeEnvironment.getApplication().getResources().getColor(id);
    }

    static int background(Activity activity, int id) {
        // Only a plain color background can be read here. Any other drawable throws
        // ClassCastException.
        return ((ColorDrawable) activity.findViewById(id).getBackground()).getColor();
    }

    // ---- the stand-in over HTTP

    static String lot() {
        // An eight-digit remainder of nanoTime, such as W12345678, gives each call its own lot in
        // practice.
        return "W" + System.nanoTime() % 100000000;
    }

    /** Places 1000 birds on Ring Road Poultry Farm the way CreateNewFlock posts a flock. */
    static String flock(String lot, String stage, String hatch) throws Exception {
        JSONObject p = new JSONObject().put("productId", "BV300").put("facilityId", "F10002").put("datetimeReceived", hatch)
                .put("datetimeManufactured", hatch).put("lotId", lot).put("ownerPartyId", "P20001")
                .put("flockSize", "1000").put("quantityOnHandTotal", "1000").put("statusId", stage)
                .put("userLoginId", "fieldstaff").put("partyQuantity", new JSONObject().put("10684", "1000"));
        // The server's reply names the new flock's inventoryItemId, which later calls use.
        return post("createFlock", p).getString("inventoryItemId");
    }

    /** Posts a weekly form of 10 dead (Disease), 5 culls and 70 kg feed, with the given figures over those. */
    static String form(String id, int week, String... figures) throws Exception {
        // Default figures are set first, and the name and value pairs that follow override them.
        JSONObject p = new JSONObject().put("inventoryItemId", id).put("currentStatusId", "WEEK_" + week)
                .put("mortality", "10").put("culls", "5").put("weeklyFeedConsumed", "70").put("mortalityReason", "Disease")
                .put("uniformity", "85").put("userLoginId", "fieldstaff");
        for (int i = 0; i < figures.length; i += 2) {
            p.put(figures[i], figures[i + 1]);
        }
        return post("createFarmPerformance", p).getString("workEffortId");
    }

    /** The form's row as viewFarmPerformance lists it. */
    static JSONObject kept(String work) throws Exception {
        // The list is read as user mdhod.
        String query = "viewFarmPerformance?userLoginId=mdhod";
        return get(query).getJSONArray("performanceList").getJSONObject(index(query, "performanceList", "workEffortId", work));
    }

    /**
     * Returns the first row whose key matches the value. If none matches, it fails the test with
     * an AssertionError.
     */
    static int index(String query, String array, String key, String value) throws Exception {
        JSONArray list = get(query).getJSONArray(array);
        for (int i = 0; i < list.length(); i++) {
            if (list.getJSONObject(i).getString(key).equals(value)) {
                return i;
            }
        }
        throw new AssertionError(value + " not in " + query);
    }

    static JSONObject post(String endpoint, JSONObject body) throws Exception {
        return read(AppRobot.server(endpoint, body));
    }

    static JSONObject get(String query) throws Exception {
        // A query is sent with no body, as opposed to post().
        return read(AppRobot.server(query, null));
    }

    static JSONObject read(JSONObject reply) throws Exception {
        // A reply passes only when success is YES. Its info text becomes the failure message.
        assertEquals(reply.optString("info"), "YES", reply.getString("success"));
        return reply;
    }
}
