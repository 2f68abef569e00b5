/*
 * Shows the flock menu and sets up its buttons from the login role read from PrefManager in
 * onCreate. Only FIELD_STAFF gets both actions, CreateNewFlock and ViewCreatedFlock. "Area
 * Manager/Doctor", AREA_MGR and DOCTOR have the create button hidden and can only view. CUSTOMER
 * and MD/HOD get a toast and no working buttons. The back text and the system back key both go to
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

public class ActivityFlock extends AppCompatActivity {
    PrefManager prefManager=null;
    Button new_flock,view_flock;
    TextView menu_back,back_button;
    String selected_customer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flockbutton);

        prefManager = new PrefManager(getApplicationContext());

        // Read right after prefManager is created; every branch below depends on this single
        // value.
        selected_customer=prefManager.getCustomer_type();
        new_flock=(Button)findViewById(R.id.new_flock);
        view_flock=(Button)findViewById(R.id.view_flock);
        menu_back=(TextView)findViewById(R.id.menu_back);
        back_button=(TextView)findViewById(R.id.back_button);
        // A literal header, unlike the other menus, which use string resources.
        menu_back.setText("Flock");

        back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(ActivityFlock.this,CustomerProfile.class);
                startActivity(i);
            }
        });

        // FIELD_STAFF is the only role that can open CreateNewFlock.
        if (selected_customer.equalsIgnoreCase("FIELD_STAFF")) {

            new_flock.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(ActivityFlock.this, CreateNewFlock.class);
                    startActivity(intent);

                }
            });
            view_flock.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(ActivityFlock.this, ViewCreatedFlock.class);
                    startActivity(intent);


                }
            });
        }else if (selected_customer.equalsIgnoreCase("CUSTOMER")) {
            // Neither button gets a listener here; both remain visible but inert.
            Toast.makeText(getApplicationContext(), "This login user has no activitys", Toast.LENGTH_SHORT).show();

        } else if (selected_customer.equalsIgnoreCase("Area Manager/Doctor")) {

            // GONE removes the create button and its layout space, so viewing roles see only the
            // view button.
            new_flock.setVisibility(View.GONE);

            view_flock.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(ActivityFlock.this, ViewCreatedFlock.class);
                    startActivity(intent);

                }
            });
        } else if (selected_customer.equalsIgnoreCase("AREA_MGR")) {


            new_flock.setVisibility(View.GONE);
            view_flock.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(ActivityFlock.this, ViewCreatedFlock.class);
                    startActivity(intent);

                }
            });
        } else if (selected_customer.equalsIgnoreCase("DOCTOR")) {

            new_flock.setVisibility(View.GONE);
            view_flock.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(ActivityFlock.this, ViewCreatedFlock.class);
                    startActivity(intent);

                }
            });
        } else if (selected_customer.equalsIgnoreCase("MD/HOD")) {
            // Same outcome as CUSTOMER.
            Toast.makeText(getApplicationContext(), "This login user has no activitys", Toast.LENGTH_SHORT).show();

        }

    }
    /**
     * Finishes this screen through super, then starts a new CustomerProfile.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(this, CustomerProfile.class);
        startActivity(intent);
    }
}
