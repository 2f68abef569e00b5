/*
 * Shows the weekly performance menu and sets up its buttons by the role read from PrefManager.
 * Only FIELD_STAFF can open WeeklyPerformanceForm. "Area Manager/Doctor", AREA_MGR and DOCTOR have
 * that button hidden and can only open ViewSubmitform. MD/HOD can also view, but its form button
 * stays visible without a listener. CUSTOMER gets only a toast. Both back paths go to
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

public class ActivityWeekly extends AppCompatActivity {

    PrefManager prefManager = null;
    Button view_form, weekly_performance;
    TextView menu_back, back_button;
    String selected_customer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weekly);
        prefManager = new PrefManager(getApplicationContext());
        // The role is read before any view lookup. All listener wiring below depends on this one
        // value.
        selected_customer = prefManager.getCustomer_type();

        weekly_performance = (Button) findViewById(R.id.weekly_performance);
        view_form = (Button) findViewById(R.id.view_form);
        menu_back = (TextView) findViewById(R.id.menu_back);
        back_button = (TextView) findViewById(R.id.back_button);
        // A literal header string rather than a resource.
        menu_back.setText("Weekly performance");

        back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ActivityWeekly.this, CustomerProfile.class);
                startActivity(i);
            }
        });


        // Case-insensitive role match. Unmatched roles leave both buttons inert and show no
        // message.
        if (selected_customer.equalsIgnoreCase("FIELD_STAFF")) {

            weekly_performance.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    Intent intent = new Intent(ActivityWeekly.this, WeeklyPerformanceForm.class);
                    startActivity(intent);

                }
            });
            view_form.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(ActivityWeekly.this, ViewSubmitform.class);
                    startActivity(intent);


                }
            });
        } else if (selected_customer.equalsIgnoreCase("CUSTOMER")) {
            // No listeners are attached, so both buttons are shown but do nothing.
            Toast.makeText(getApplicationContext(), "This login user has no activitys", Toast.LENGTH_SHORT).show();

        } else if (selected_customer.equalsIgnoreCase("Area Manager/Doctor")) {

            // GONE removes the submit button and its space, so only the view action remains.
            weekly_performance.setVisibility(View.GONE);
            view_form.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(ActivityWeekly.this, ViewSubmitform.class);
                    startActivity(intent);

                }
            });
        } else if (selected_customer.equalsIgnoreCase("AREA_MGR")) {

            weekly_performance.setVisibility(View.GONE);
            view_form.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(ActivityWeekly.this, ViewSubmitform.class);
                    startActivity(intent);

                }
            });
        } else if (selected_customer.equalsIgnoreCase("DOCTOR")) {


            weekly_performance.setVisibility(View.GONE);
            view_form.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(ActivityWeekly.this, ViewSubmitform.class);
                    startActivity(intent);

                }
            });
        } else if (selected_customer.equalsIgnoreCase("MD/HOD")) {

            // Unlike the manager and doctor branches, weekly_performance is not hidden here, so it
            // is visible but does nothing when tapped.
            view_form.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(ActivityWeekly.this, ViewSubmitform.class);
                    startActivity(intent);

                }
            });


        }

    }

    /**
     * super finishes this activity, and then a fresh CustomerProfile is started.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(this, CustomerProfile.class);
        startActivity(intent);
    }
}
