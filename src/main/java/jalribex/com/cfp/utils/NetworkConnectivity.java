package jalribex.com.cfp.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

/**
 * Checks whether the device has a connected network before a screen sends its request.
 */
public class NetworkConnectivity {

    /**
     * Returns true when the active network is connected. When it is not and notify is true, a
     * toast tells the user there is no internet connection.
     */
    public static boolean isInternetConnected(Context context, boolean notify) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = null;
        // getSystemService can return null, and that counts as not connected.
        if (connectivityManager != null) {
            activeNetwork = connectivityManager.getActiveNetworkInfo();
        }
        // An active network that is still connecting counts as not connected.
        boolean connected = activeNetwork != null && activeNetwork.isConnected();
        if (!connected && notify) {
            Toast.makeText(context, "No internet connection", Toast.LENGTH_SHORT).show();
        }
        return connected;
    }
}
