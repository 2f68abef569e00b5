/*
 * Shows the shed checklist menu and sets up its two buttons by the login role kept in PrefManager.
 * FIELD_STAFF, "Area Manager/Doctor", AREA_MGR and DOCTOR can open both ShedcheckListActivity and
 * ViewshedSubmition. Unlike the chick, flock and weekly menus, CUSTOMER and MD/HOD get no toast
 * here and can view submissions. The role is read once in onCreate, after the back listener is
 * attached. Header back and system back both lead to CustomerProfile.
 */
package jalribex.com.cfp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import jalribex.com.cfp.R;
import jalribex.com.cfp.helper.PrefManager;

public class ActivityShed extends AppCompatActivity {

    Button shed_checklist, view_shedchecklist;
    TextView menu_back,back_button;
    /**
     * Created in onCreate before the role lookup further down.
     */
    PrefManager prefManager=null;
    String selected_customer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shed);
        prefManager = new PrefManager(getApplicationContext());
        shed_checklist=(Button)findViewById(R.id.shed_checklist);
        view_shedchecklist=(Button)findViewById(R.id.view_shedchecklist);
        menu_back=(TextView)findViewById(R.id.menu_back);
        back_button=(TextView)findViewById(R.id.back_button);
        menu_back.setText(R.string.header_shednavigation);

        back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(ActivityShed.this,CustomerProfile.class);
                startActivity(i);
            }
        });

        // Read after the views and back listener are set up, so the back text still works whatever
        // the role is.
        selected_customer=prefManager.getCustomer_type();
        // Case-insensitive match. A role matching no branch leaves both checklist buttons without
        // listeners.
        if (selected_customer.equalsIgnoreCase("FIELD_STAFF")) {

            shed_checklist.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    Intent intent = new Intent(ActivityShed.this, ShedcheckListActivity.class);
                    startActivity(intent);

                }
            });
            view_shedchecklist.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(ActivityShed.this, ViewshedSubmition.class);
                    startActivity(intent);


                }
            });
        }else if (selected_customer.equalsIgnoreCase("CUSTOMER")) {
            // CUSTOMER gets only the view action. shed_checklist is not hidden, so it shows but
            // does nothing when tapped.
            view_shedchecklist.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(ActivityShed.this, ViewshedSubmition.class);
                    startActivity(intent);


                }
            });

        } else if (selected_customer.equalsIgnoreCase("Area Manager/Doctor")) {

            // Same pair of targets as FIELD_STAFF.
            shed_checklist.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ActivityShed.this, ShedcheckListActivity.class);
                    startActivity(intent);

                }
            });
            view_shedchecklist.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(ActivityShed.this, ViewshedSubmition.class);
                    startActivity(intent);

                }
            });

        } else if (selected_customer.equalsIgnoreCase("AREA_MGR")) {

            shed_checklist.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ActivityShed.this, ShedcheckListActivity.class);
                    startActivity(intent);

                }
            });
            view_shedchecklist.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(ActivityShed.this, ViewshedSubmition.class);
                    startActivity(intent);

                }
            });
        } else if (selected_customer.equalsIgnoreCase("DOCTOR")) {

            shed_checklist.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ActivityShed.this, ShedcheckListActivity.class);
                    startActivity(intent);

                }
            });
            view_shedchecklist.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(ActivityShed.this, ViewshedSubmition.class);
                    startActivity(intent);

                }
            });
        } else if (selected_customer.equalsIgnoreCase("MD/HOD")) {
            // MD/HOD mirrors CUSTOMER: it can view submissions, and the checklist button is
            // visible but inert.
            view_shedchecklist.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(ActivityShed.this, ViewshedSubmition.class);
                    startActivity(intent);

                }
            });

        }



    }

    /**
     * super finishes this screen, and then a new CustomerProfile is started instead of returning
     * to the previous one.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(this, CustomerProfile.class);
        startActivity(intent);
    }
}
