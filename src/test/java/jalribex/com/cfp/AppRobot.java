package jalribex.com.cfp;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.Callable;

import cfpserver.CfpServer;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import jalribex.com.cfp.activity.LoginActivity;
import jalribex.com.cfp.constantFile.Urls;

/**
 * Plays the host's and the user's part for the tests: brings up the server stand-in (unless
 * cfp.base_url already points somewhere on this machine), starts activities, taps views and
 * waits for Volley's replies on the main looper.
 */
public class AppRobot {

    static {
        // This runs once per JVM. A cfp.base_url given from outside is used as is and CfpServer is
        // not started. Port 0 lets the system pick a free port.
        if (System.getProperty("cfp.base_url") == null) {
            System.setProperty("cfp.base_url", CfpServer.start(0).baseUrl());
        }
    }

    public static <T extends Activity> T start(Class<T> type) {
        // setup() drives create, start and resume, so any request made in onCreate has already
        // been queued when this returns.
        return Robolectric.buildActivity(type).setup().get();
    }

    /** Starts the activity that the given one (or an adapter, through the application) asked for. */
    public static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Adapters that start screens through the application context record the intent on the
        // application, not on the activity.
        if (intent == null) {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull("no activity was started", intent);
        try {
            Class<? extends Activity> type =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // The activity is built with the intent so that its extras reach onCreate.
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling runs whatever the click posted to the main looper.
        idle();
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds, as Volley delivers replies there. */
    public static void waitUntil(Callable<Boolean> condition) {
        try {
            // Counted, not timed: the paused looper's clock doesn't move while the test waits.
            for (int tries = 0; !condition.call(); tries++) {
                // 750 tries with a 20 ms sleep each give about 15 s of real time before the wait
                // gives up.
                if (tries > 750) {
                    throw new AssertionError("timed out waiting");
                }
                Thread.sleep(20);
                idle();
            }
        } catch (Exception e) {
            // Checked exceptions from the condition are wrapped. An AssertionError is an Error and
            // passes through uncaught.
            throw e instanceof RuntimeException ? (RuntimeException) e : new RuntimeException(e);
        }
    }

    /** Waits for the list's rows, then lays it out tall enough that every row has its view. */
    public static RecyclerView rows(Activity activity, int id) {
        final RecyclerView list = (RecyclerView) activity.findViewById(id);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getItemCount() > 0;
            }
        });
        // A 1000 by 100000 layout gives every row room, so each row is bound and can be tapped.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 100000);
        return list;
    }

    /** Waits until a toast is shown and returns its text. */
    public static String waitForToast() {
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.getLatestToast() != null;
            }
        });
        return toast();
    }

    /** Waits until the dialog shown last is closed. */
    public static void waitForDialogToClose() {
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // This expects that a dialog has been shown; with none, getLatestDialog gives
                // null.
                return !ShadowDialog.getLatestDialog().isShowing();
            }
        });
    }

    /** Logs in through LoginActivity and returns the screen it opens, or null when none opens. */
    public static Activity login(String user, String password) {
        final LoginActivity login = start(LoginActivity.class);
        type(login, R.id.user_id, user);
        type(login, R.id.password, password);
        // Reset so that a toast left over from earlier doesn't end the wait at once.
        ShadowToast.reset();
        click(login, R.id.login);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Uses peek, not get, so that next() below still finds the intent.
                return shadowOf(login).peekNextStartedActivity() != null || ShadowToast.getLatestToast() != null;
            }
        });
        return shadowOf(login).peekNextStartedActivity() == null ? null : next(login);
    }

    public static boolean shown(Activity activity, int id) {
        View view = activity.findViewById(id);
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    /** Sends a request straight to the stand-in, a POST when there is a body, and returns its reply. */
    public static JSONObject server(String endpointAndQuery, JSONObject body) throws Exception {
        // Without a body the connection stays at its default GET.
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("cfp.base_url") + endpointAndQuery)
                .openConnection();
        if (body != null) {
            // setDoOutput turns the request into a POST.
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            OutputStream out = c.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
        }
        InputStream in = c.getInputStream();
        try {
            // The "\\A" delimiter reads the whole stream as one token. getInputStream throws on a
            // 4xx or 5xx reply.
            return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        } finally {
            in.close();
        }
    }

    private static HttpServer refusing;

    /**
     * Points every URL of Urls at a loopback server that answers each request 401 (the app's
     * requests then fail at once, as they do when the server turns them away), or back again.
     */
    public static void serverRefuses(boolean refuse) throws Exception {
        // from is read before any field changes, so replace targets the base URL currently in use.
        String from = refuse ? System.getProperty("cfp.base_url") : null;
        if (refuse) {
            refusing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            refusing.createContext("/", new HttpHandler() {
                public void handle(HttpExchange exchange) throws IOException {
                    byte[] body = "{}".getBytes("UTF-8");
                    // A 401 status with a body makes Volley call the error listener instead of the
                    // success one.
                    exchange.sendResponseHeaders(401, body.length);
                    exchange.getResponseBody().write(body);
                    exchange.close();
                }
            });
            refusing.start();
        }
        // When refuse is false, refusing must still hold the server from the previous true call,
        // or this line throws NullPointerException. Calls have to alternate.
        String refused = "http://127.0.0.1:" + refusing.getAddress().getPort() + "/refused/";
        for (Field field : Urls.class.getFields()) {
            String url = (String) field.get(null);
            // Every public field of Urls must be a static String. Going back swaps the two
            // prefixes the other way.
            field.set(null, refuse ? url.replace(from, refused) : url.replace(refused, System.getProperty("cfp.base_url")));
        }
        if (!refuse) {
            // The server is stopped only after the URLs point back, with no delay.
            refusing.stop(0);
        }
    }
}
