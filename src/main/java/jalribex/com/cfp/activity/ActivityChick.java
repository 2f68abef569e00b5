/*
 * Shows the chick-arrival menu and sets up its two buttons according to the login role stored in
 * PrefManager. onCreate inflates the layout, reads the role once, and compares it
 * case-insensitively against fixed role strings. FIELD_STAFF, "Area Manager/Doctor", AREA_MGR and
 * DOCTOR all get the same two targets, ChickArrivalListActivity and ViewChickArrivalList. CUSTOMER
 * and MD/HOD only see a toast. Both the header back text and the system back key open
 * CustomerProfile.
 */
package jalribex.com.cfp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import jalribex.com.cfp.R;
import jalribex.com.cfp.helper.PrefManager;

public class ActivityChick extends AppCompatActivity {
    /**
     * Must be built in onCreate before the role is read from it.
     */
    PrefManager prefManager=null;
    Button chick_arrival,view_chickarrival;
    TextView menu_back,back_button;
    /**
     * Login role, read once in onCreate and never refreshed, so a role change only takes effect
     * when this screen is created again.
     */
    String selected_customer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chickbutton);
        prefManager = new PrefManager(getApplicationContext());
        chick_arrival=(Button)findViewById(R.id.chick_arrival_activity);
        view_chickarrival=(Button)findViewById(R.id.view_chick_arrival);
        menu_back=(TextView)findViewById(R.id.menu_back);
        back_button=(TextView)findViewById(R.id.back_button);
        menu_back.setText(R.string.header_chicknavigation);
        // Needs prefManager, which is constructed a few lines above.
        selected_customer=prefManager.getCustomer_type();

        // Starts a new CustomerProfile on top of this screen without finishing it, so this
        // activity stays on the back stack.
        back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(ActivityChick.this,CustomerProfile.class);
                startActivity(i);
            }
        });

        // The match ignores case, so "field_staff" also takes this branch. A role that matches no
        // branch gets no listeners and no message, which leaves both buttons doing nothing.
        if (selected_customer.equalsIgnoreCase("FIELD_STAFF")) {

            chick_arrival.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    Intent intent = new Intent(ActivityChick.this, ChickArrivalListActivity.class);
                    startActivity(intent);

                }
            });
            view_chickarrival.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(ActivityChick.this, ViewChickArrivalList.class);
                    startActivity(intent);


                }
            });
        }else if (selected_customer.equalsIgnoreCase("CUSTOMER")) {
            // No listener is attached in this branch, so both buttons stay visible but do nothing
            // when tapped.
            Toast.makeText(getApplicationContext(), "This login user has no activitys", Toast.LENGTH_SHORT).show();

        } else if (selected_customer.equalsIgnoreCase("Area Manager/Doctor")) {

            // Same targets as FIELD_STAFF; the role branches differ only in the string they test.
            chick_arrival.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ActivityChick.this, ChickArrivalListActivity.class);
                    startActivity(intent);

                }
            });
            view_chickarrival.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(ActivityChick.this, ViewChickArrivalList.class);
                    startActivity(intent);

                }
            });

        } else if (selected_customer.equalsIgnoreCase("AREA_MGR")) {

            chick_arrival.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ActivityChick.this, ChickArrivalListActivity.class);
                    startActivity(intent);

                }
            });
            view_chickarrival.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(ActivityChick.this, ViewChickArrivalList.class);
                    startActivity(intent);

                }
            });
        } else if (selected_customer.equalsIgnoreCase("DOCTOR")) {

            chick_arrival.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ActivityChick.this, ChickArrivalListActivity.class);
                    startActivity(intent);

                }
            });
            view_chickarrival.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(ActivityChick.this, ViewChickArrivalList.class);
                    startActivity(intent);

                }
            });
        } else if (selected_customer.equalsIgnoreCase("MD/HOD")) {
            // Same as CUSTOMER: a toast and no listeners.
            Toast.makeText(getApplicationContext(), "This login user has no activitys", Toast.LENGTH_SHORT).show();

        }
    }


    /**
     * super finishes this activity, and then a fresh CustomerProfile is started, so Back lands on
     * a new CustomerProfile rather than on whatever screen was below.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(this, CustomerProfile.class);
        startActivity(intent);
    }
    }
