package jalribex.com.cfp;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jalribex.com.cfp.activity.LoginActivity;

/**
 * The app's host, as the README runs it (mvn test -Dtest=Start): starts the launcher activity
 * under Robolectric and prints the screen it shows. With -Dcfp.user and -Dcfp.password it logs in
 * and prints the screen that opens.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void run() {
        Activity screen = AppRobot.start(LoginActivity.class);
        print(screen);
        String user = System.getProperty("cfp.user");
        if (user != null) {
            // Without -Dcfp.password, the password is empty.
            print(AppRobot.login(user, System.getProperty("cfp.password", "")));
        }
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView().findViewById(android.R.id.content), "");
    }

    private static void print(View view, String indent) {
        // Hidden and gone views are skipped along with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty field prints its hint in parentheses; a field with no hint prints "(null)".
            String shown = text.getText().length() > 0 ? text.getText().toString() : "(" + text.getHint() + ")";
            System.out.println(indent + view.getClass().getSimpleName() + ": " + shown);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
