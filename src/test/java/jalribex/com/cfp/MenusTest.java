/*
 * Checks the screens that work without a server: the login form's field checks, the password
 * change, the stored profile picture, and the menus' role rules. role writes a role into
 * PrefManager before a screen starts, so each menu reads it as it is created. assertOpens and
 * assertInert tap one button and look at the next intent the menu started, either its target class
 * or none. A fresh menu is started for each button, so each check reads only that tap's intent.
 */
package jalribex.com.cfp;

import static jalribex.com.cfp.AppRobot.click;
import static jalribex.com.cfp.AppRobot.next;
import static jalribex.com.cfp.AppRobot.shown;
import static jalribex.com.cfp.AppRobot.start;
import static jalribex.com.cfp.AppRobot.text;
import static jalribex.com.cfp.AppRobot.toast;
import static jalribex.com.cfp.AppRobot.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jalribex.com.cfp.activity.ActivityChick;
import jalribex.com.cfp.activity.ActivityFlock;
import jalribex.com.cfp.activity.ActivityShed;
import jalribex.com.cfp.activity.ActivityWeekly;
import jalribex.com.cfp.activity.BirdKnowladge;
import jalribex.com.cfp.activity.ChickArrivalListActivity;
import jalribex.com.cfp.activity.CreateNewFlock;
import jalribex.com.cfp.activity.CustomerProfile;
import jalribex.com.cfp.activity.DashBoards;
import jalribex.com.cfp.activity.FrogotPassword;
import jalribex.com.cfp.activity.LoginActivity;
import jalribex.com.cfp.activity.ShedcheckListActivity;
import jalribex.com.cfp.activity.ViewChickArrivalList;
import jalribex.com.cfp.activity.ViewCreatedFlock;
import jalribex.com.cfp.activity.ViewSubmitform;
import jalribex.com.cfp.activity.ViewshedSubmition;
import jalribex.com.cfp.activity.WeeklyPerformanceForm;
import jalribex.com.cfp.helper.PrefManager;

/** The jobs that need no server: the login form's checks, the password change and the menus. */
@RunWith(RobolectricTestRunner.class)
public class MenusTest {

    @Test
    public void loginChecksEmptyFields() {
        LoginActivity login = start(LoginActivity.class);
        // The user id is checked before the password; the fields are then filled one at a time to
        // reach each message.
        click(login, R.id.login);
        assertEquals("Please enter user id", toast());
        type(login, R.id.user_id, "fieldstaff");
        click(login, R.id.login);
        assertEquals("Please enter password", toast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void forgotPasswordChecksThenFillsLogin() {
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.forgot_password);
        Activity change = next(login);
        assertTrue(change instanceof FrogotPassword);
        // A volume-up key press must not close the password screen.
        change.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertFalse(change.isFinishing());
        click(change, R.id.change_password);
        // The expected messages come from the app's string resources, so they follow those texts.
        assertEquals(string(R.string.password_validation), toast());
        type(change, R.id.new_password, "abc");
        click(change, R.id.change_password);
        assertEquals(string(R.string.password_length), toast());
        type(change, R.id.new_password, "abcdef");
        click(change, R.id.change_password);
        assertEquals(string(R.string.con_password_valid), toast());
        // The confirmation differs from the new password only in its last letter.
        type(change, R.id.confirm_password, "abcdeg");
        click(change, R.id.change_password);
        assertEquals(string(R.string.con_password_compare), toast());
        assertNull(shadowOf(change).getNextStartedActivity());
        type(change, R.id.confirm_password, "abcdef");
        click(change, R.id.change_password);
        Activity again = next(change);
        assertTrue(again instanceof LoginActivity);
        // The login screen opened afterwards already holds the new password.
        assertEquals("abcdef", text(again, R.id.password));
    }

    @Test
    public void profilePictureIsStoredWhole() {
        PrefManager prefs = new PrefManager(RuntimeEnvironment.getApplication());
        // A 3 by 2 bitmap is stored; reading it back as Base64 and decoding it to width 3 shows
        // the image was kept whole.
        prefs.setProfilepic(Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888));
        byte[] image = Base64.decode(prefs.getProfilepic(), Base64.DEFAULT);
        assertEquals(3, BitmapFactory.decodeByteArray(image, 0, image.length).getWidth());
    }

    @Test
    public void homeMenuOpensEachSection() {
        role("FIELD_STAFF");
        CustomerProfile home = start(CustomerProfile.class);
        // Buttons and screens are paired by index.
        int[] buttons = {R.id.flock, R.id.weekly, R.id.shed, R.id.chick, R.id.dashboard, R.id.bird_knowledge};
        Class<?>[] screens = {ActivityFlock.class, ActivityWeekly.class, ActivityShed.class, ActivityChick.class,
                DashBoards.class, BirdKnowladge.class};
        for (int i = 0; i < buttons.length; i++) {
            click(home, buttons[i]);
            // getNextStartedActivity takes the intent off the queue, so each click is checked on
            // its own.
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void birdKnowledgeOpens() {
        assertFalse(start(BirdKnowladge.class).isFinishing());
    }

    @Test
    public void flockMenuRoles() {
        assertOpens(menu(ActivityFlock.class, "FIELD_STAFF"), R.id.new_flock, CreateNewFlock.class);
        assertOpens(menu(ActivityFlock.class, "FIELD_STAFF"), R.id.view_flock, ViewCreatedFlock.class);
        // Each role string must match the value the app checks exactly, slashes and spaces
        // included.
        for (String role : new String[]{"AREA_MGR", "DOCTOR", "Area Manager/Doctor"}) {
            Activity menu = menu(ActivityFlock.class, role);
            assertFalse(shown(menu, R.id.new_flock));
            assertOpens(menu, R.id.view_flock, ViewCreatedFlock.class);
        }
        for (String role : new String[]{"CUSTOMER", "MD/HOD"}) {
            Activity menu = menu(ActivityFlock.class, role);
            // A role with no flock actions gets this toast as the menu starts, and both buttons
            // then do nothing.
            assertEquals("This login user has no activitys", toast());
            assertInert(menu, R.id.new_flock);
            assertInert(menu, R.id.view_flock);
        }
    }

    @Test
    public void weeklyMenuRoles() {
        assertOpens(menu(ActivityWeekly.class, "FIELD_STAFF"), R.id.weekly_performance, WeeklyPerformanceForm.class);
        assertOpens(menu(ActivityWeekly.class, "FIELD_STAFF"), R.id.view_form, ViewSubmitform.class);
        for (String role : new String[]{"AREA_MGR", "DOCTOR", "Area Manager/Doctor"}) {
            Activity menu = menu(ActivityWeekly.class, role);
            assertFalse(shown(menu, R.id.weekly_performance));
            assertOpens(menu, R.id.view_form, ViewSubmitform.class);
        }
        Activity customer = menu(ActivityWeekly.class, "CUSTOMER");
        assertEquals("This login user has no activitys", toast());
        assertInert(customer, R.id.view_form);
        // MD/HOD may view submitted forms while CUSTOMER may not.
        assertOpens(menu(ActivityWeekly.class, "MD/HOD"), R.id.view_form, ViewSubmitform.class);
    }

    @Test
    public void shedMenuRoles() {
        for (String role : new String[]{"FIELD_STAFF", "AREA_MGR", "DOCTOR"}) {
            assertOpens(menu(ActivityShed.class, role), R.id.shed_checklist, ShedcheckListActivity.class);
            assertOpens(menu(ActivityShed.class, role), R.id.view_shedchecklist, ViewshedSubmition.class);
        }
        for (String role : new String[]{"CUSTOMER", "MD/HOD"}) {
            Activity menu = menu(ActivityShed.class, role);
            // CUSTOMER and MD/HOD cannot open the checklist but can view its submissions.
            assertInert(menu, R.id.shed_checklist);
            assertOpens(menu, R.id.view_shedchecklist, ViewshedSubmition.class);
        }
    }

    @Test
    public void chickMenuRoles() {
        for (String role : new String[]{"FIELD_STAFF", "AREA_MGR", "DOCTOR"}) {
            assertOpens(menu(ActivityChick.class, role), R.id.chick_arrival_activity, ChickArrivalListActivity.class);
            assertOpens(menu(ActivityChick.class, role), R.id.view_chick_arrival, ViewChickArrivalList.class);
        }
        Activity customer = menu(ActivityChick.class, "CUSTOMER");
        assertEquals("This login user has no activitys", toast());
        assertInert(customer, R.id.chick_arrival_activity);
        assertInert(customer, R.id.view_chick_arrival);
    }

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private static void role(String role) {
        new PrefManager(RuntimeEnvironment.getApplication()).setCustomer_type(role);
    }

    private static Activity menu(Class<? extends Activity> type, String role) {
        // The role is set before the screen starts because the menu reads it as it is created.
        role(role);
        return start(type);
    }

    private static void assertOpens(Activity menu, int button, Class<?> screen) {
        click(menu, button);
        assertEquals(screen.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }

    private static void assertInert(Activity menu, int button) {
        click(menu, button);
        assertNull(shadowOf(menu).getNextStartedActivity());
    }
}
