/*
 * Menu screen with six buttons, each starting one other activity through an intent that carries no
 * extras. It keeps no state and is not finished when a button is used, so Back returns here.
 * CheckListActivity also starts a new instance of it after a successful submit, which stacks
 * another copy on top.
 */
package jalribex.com.cfp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import jalribex.com.cfp.R;

/**
 * Home menu shown after login; each button opens one part of the app. What a role may do there is
 * decided by the screen it opens.
 */
public class CustomerProfile extends AppCompatActivity {
    /**
     * All six are looked up once in initView and must exist in activity_customer_profile; a
     * missing one is null, and setting its listener throws NullPointerException.
     */
    Button flock, weekly, shed, chick, dashboard, bird_knowledge;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_profile);
        // initView must run first, because onclickListeners sets listeners on the fields that
        // initView fills.
        initView();
        onclickListeners();
    }

    private void initView() {
        flock = (Button) findViewById(R.id.flock);
        weekly = (Button) findViewById(R.id.weekly);
        shed = (Button) findViewById(R.id.shed);
        chick = (Button) findViewById(R.id.chick);
        dashboard = (Button) findViewById(R.id.dashboard);
        bird_knowledge = (Button) findViewById(R.id.bird_knowledge);
    }

    private void onclickListeners() {
        flock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CustomerProfile.this, ActivityFlock.class);
                startActivity(intent);
            }
        });
        weekly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CustomerProfile.this, ActivityWeekly.class);
                startActivity(intent);
            }
        });
        shed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CustomerProfile.this, ActivityShed.class);
                startActivity(intent);
            }
        });
        chick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CustomerProfile.this, ActivityChick.class);
                startActivity(intent);
            }
        });
        dashboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // StatesAdapter also opens DashBoards, with state_name and state_id extras; from
                // here it gets none.
                Intent intent = new Intent(CustomerProfile.this, DashBoards.class);
                startActivity(intent);
            }
        });
        bird_knowledge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CustomerProfile.this, BirdKnowladge.class);
                startActivity(intent);
            }
        });
    }
}
