/*
 * Stand-in for appcompat-v7's AppCompatActivity: the library is served, but its closure
 * (android.arch.lifecycle) is not. Every member the app calls on it is android.app.Activity's.
 */
package android.support.v7.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {
}
