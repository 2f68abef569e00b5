package jalribex.com.cfp.activity;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Holds the installed-app check used by the share buttons.
 */
public class CustomerFullProfile {

    /**
     * Returns true when the app with the given package name is installed on the device.
     */
    public static boolean isAppAvailable(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        try {
            // GET_ACTIVITIES only widens the returned info. A NameNotFoundException from the
            // lookup is what tells that the app is missing.
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
