/*
 * Displays a static screen by inflating activity_bird_knowladge, with no other logic or state.
 */
package jalribex.com.cfp.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import jalribex.com.cfp.R;

public class BirdKnowladge extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bird_knowladge);
    }
}
