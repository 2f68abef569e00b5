/*
 * Logs in through AppRobot.login and checks both outcomes: a right password opens the home screen
 * and stores the user and role in PrefManager, a wrong one shows the server's message.
 */
package jalribex.com.cfp;

import static jalribex.com.cfp.AppRobot.login;
import static jalribex.com.cfp.AppRobot.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jalribex.com.cfp.activity.CustomerProfile;
import jalribex.com.cfp.helper.PrefManager;

/** Login against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void rightPasswordOpensHomeWithRoleStored() {
        assertTrue(login("areamgr", "secret3") instanceof CustomerProfile);
        PrefManager prefs = new PrefManager(RuntimeEnvironment.getApplication());
        // The login id and role are read back from PrefManager, where the login stored them.
        assertEquals("areamgr", prefs.getcustomerLoginId());
        assertEquals("AREA_MGR", prefs.getCustomer_type());
    }

    @Test
    public void wrongPasswordShowsServersInfo() {
        // login returns null when the home screen does not open.
        assertNull(login("areamgr", "wrong-password"));
        assertEquals("Invalid user id or password", toast());
    }
}
