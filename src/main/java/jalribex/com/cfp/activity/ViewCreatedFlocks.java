/*
 * Shows the details of one flock, chosen by a stock id passed in the launching intent. onCreate
 * reads "stock_id" and "statusId", binds every view and colors the brooding/laying buttons from
 * the status in initView. If the device is online, it then shows a progress dialog and calls
 * getFlockDetailsById. That method sends one Volley GET with the login id and stock id; the
 * success listener fills the text fields, builds PartyList rows from the supplier list into the
 * shared party list, and stores five values in PrefManager. Back, by button or system key, starts
 * ViewCreatedFlock.
 */
package jalribex.com.cfp.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import jalribex.com.cfp.R;
import jalribex.com.cfp.adapters.PartyListAdapter;
import jalribex.com.cfp.constantFile.Urls;
import jalribex.com.cfp.helper.PrefManager;
import jalribex.com.cfp.model.PartyList;
import jalribex.com.cfp.utils.NetworkConnectivity;

public class ViewCreatedFlocks extends AppCompatActivity {
    /**
     * Bound in initView. The response fills only some of them; shortage_bird, farm_type, week_qty
     * and week_housed_qty are bound but not written in this class.
     */
    TextView menu_back,back_button,flock_no,cus_name,ofc_name,cus_phone,
            cus_id,flock_size,hatch_date,breed,week_qty,shed_name,farm_type,date,
            shed_production,week_housed_qty,flock_liquidation,shortage_bird,farm_name,birds_add,removed_bird,housed_qty;
    EditText cus_add;
    PrefManager prefManager;
    /**
     * stock_id and status_id come from the intent. The other five are passed to PrefManager after
     * a successful response.
     */
    String selected_customer,status_id,bodyWeightInGms,feedPerBirdPerDay,cumulativeFeedPerBird,
            stock_id,weeklyDepletion,cumulativeWeeklyDepletion;
    protected ProgressDialog myProgressDialog;
    protected boolean bProcessing=false;
    RecyclerView party_list;
    private ArrayList<PartyList> party;
    private RecyclerView.Adapter mAdapter;
    LinearLayout laying_layout,button_acc,flock_liq;
    Button brooding,laying;
     @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flock_details);
        prefManager=new PrefManager(getApplicationContext());
        selected_customer=prefManager.getCustomer_type();
        // Without extras both stay null. initView then takes the brooding branch, and the request
        // sends inventoryItemId=null.
        Bundle bundle=getIntent().getExtras();
        if (bundle!=null){
            stock_id=bundle.getString("stock_id");
            status_id=bundle.getString("statusId");
        }
        // Created before the request, so the success listener can append to it.
        party=new ArrayList<>();
        // initView must run first: it binds back_button, which onClickListeners needs, and it
        // reads status_id, which is set just above.
        initView();
        generateRecyclerView();
        onClickListeners();
        // When offline, the screen keeps the layout and colors set by initView but gets no data
        // and no dialog.
        if(!NetworkConnectivity.isInternetConnected(getApplicationContext(),true)){
            return;
        }
        bProcessing=true;
        myProgressDialog=ProgressDialog.show(ViewCreatedFlocks.this,"",this.getText(R.string.please_wait),true);
        getFlockDetailsById();
    }

    private void onClickListeners() {
        back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts ViewCreatedFlock as a new screen, which sends its list request again;
                // this activity is not finished here.
                Intent intent=new Intent(ViewCreatedFlocks.this,ViewCreatedFlock.class);
                startActivity(intent);
            }
        });
    }

    private void generateRecyclerView() {
         party_list=(RecyclerView)findViewById(R.id.party_list);
         LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
         party_list.setLayoutManager(layoutManager);
    }

    private void getFlockDetailsById() {
        String loginId=prefManager.getcustomerLoginId();
        // Both values are appended without URL encoding; e.g. login u1 and stock 7 give
        // GetFlockDetails + "?userLoginId=u1&inventoryItemId=7".
        String URL=Urls.GetFlockDetails+"?userLoginId="+loginId+"&inventoryItemId="+stock_id;
        Log.e("sending URL.....",URL);
        JsonObjectRequest jsonObjectRequest=new JsonObjectRequest(Request.Method.GET, URL, new JSONObject(), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                myProgressDialog.dismiss();
                Log.e("response....",response.toString());
                try {
                    JSONObject object=new JSONObject(response.toString());
                    if (object.getString("success").equals("YES")){
                        // These six keys are optional; a missing one leaves its view with the text
                        // the layout set.
                        if (object.has("flockSize")){
                            flock_size.setText(object.getString("flockSize"));
                        }
                        if (object.has("isFlockLiquidate")){
                            flock_liquidation.setText(object.getString("isFlockLiquidate"));
                        }
                        if (object.has("isProductionShedSame")){
                            shed_production.setText(object.getString("isProductionShedSame"));
                        }
                        if (object.has("shedName")){
                            shed_name.setText(object.getString("shedName"));
                        }
                        if (object.has("noOfBirdsAdded")){
                            birds_add.setText(object.getString("noOfBirdsAdded"));
                        }
                        if (object.has("noOfBirdsRemoved")){
                            removed_bird.setText(object.getString("noOfBirdsRemoved"));
                        }
                        // From here the keys are required. getString throws JSONException on the
                        // first missing one and the catch logs it; every later step, including the
                        // supplier list and the preference writes, is skipped. Fields filled
                        // before that point keep their new text. The date strings keep only the
                        // part before the first space, e.g. "A B" shows "A".
                        date.setText(object.getString("datetimeReceived").split(" ")[0]);
                        hatch_date.setText(object.getString("hatchDate").split(" ")[0]);
                        breed.setText(object.getString("productId"));
                        flock_no.setText(object.getString("lotId"));
                        farm_name.setText(object.getString("facilityName"));
                        // Drops everything from the first dot, so "120.0" shows "120"; a value
                        // without a dot shows unchanged.
                        housed_qty.setText(object.getString("quantityOnHandTotal").split("\\.")[0]);
                        JSONObject details=object.getJSONObject("details");
                        cus_name.setText(details.getString("customerName"));
                        cus_phone.setText(details.getString("phoneNumber"));
                        cus_id.setText(details.getString("customerId"));
                        // The five address parts are joined directly, in this order.
                        cus_add.setText(details.getString("address1")+details.getString("address2")+details.getString("address3")
                                +details.getString("city")+ details.getString("postalCode"));
                        JSONArray inventorySupplierList=object.getJSONArray("inventorySupplierList");
                        // An empty list adds no rows and leaves the RecyclerView without an
                        // adapter.
                        if (inventorySupplierList.length()!=0){
                            for(int i=0;i<inventorySupplierList.length();i++){
                                PartyList pl=new PartyList();
                                pl.setPartyName(inventorySupplierList.getJSONObject(i).getString("partyName"));
                                // Uses the same dot rule as the housed quantity.
                                pl.setQuendity(inventorySupplierList.getJSONObject(i).getString("quantity").split("\\.")[0]);
                                party.add(pl);
                                // A new adapter over the shared party list is attached on each
                                // pass; the last one, attached after the final add, shows every
                                // row.
                                mAdapter = new PartyListAdapter(getApplicationContext(), party);
                                party_list.setAdapter(mAdapter);
                            }
                            mAdapter.notifyDataSetChanged();
                        }
                        ofc_name.setText(object.getString("postedBy"));
                        // These writes run only when every required key above was present.
                        prefManager.setbodyWeightInGms(bodyWeightInGms);
                        prefManager.setfeedPerBirdPerDay(feedPerBirdPerDay);
                        prefManager.setcumulativeFeedPerBird(cumulativeFeedPerBird);
                        prefManager.setweeklyDepletion(weeklyDepletion);
                        prefManager.setcumulativeWeeklyDepletion(cumulativeWeeklyDepletion);

                    }else {
                        // Any "success" value other than "YES" shows the server's "info" text; if
                        // "info" is missing, the catch handles it.
                        Toast.makeText(getApplicationContext(), object.getString("info"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Only logs, so the fields keep their layout text.
                myProgressDialog.dismiss();
                Log.e("Error response",error.toString());

            }
        });
        // A new request queue is created on each call.
        RequestQueue requestQueue= Volley.newRequestQueue(ViewCreatedFlocks.this);
        requestQueue.add(jsonObjectRequest);
    }

    private void initView() {
        brooding=(Button)findViewById(R.id.brooding_button);
        laying=(Button)findViewById(R.id.laying_button);
        back_button=(TextView)findViewById(R.id.back_button);
        button_acc=(LinearLayout)findViewById(R.id.button_acc);
        flock_liq=(LinearLayout)findViewById(R.id.flock_liq);
        // Hidden by default; the status check below shows it again only for LAYING.
        flock_liq.setVisibility(View.GONE);
        flock_no=(TextView)findViewById(R.id.flock_no);
        housed_qty=(TextView)findViewById(R.id.house_qty);
        birds_add=(TextView)findViewById(R.id.birds_add);
        removed_bird=(TextView)findViewById(R.id.removed_bird);
        shortage_bird=(TextView)findViewById(R.id.shortage_bird);
        farm_type=(TextView)findViewById(R.id.farm_type);
        date=(TextView)findViewById(R.id.date);
        ofc_name=(TextView)findViewById(R.id.ofc_name);
        farm_name=(TextView)findViewById(R.id.farm_name);
        cus_name=(TextView)findViewById(R.id.cus_name);
        cus_id=(TextView)findViewById(R.id.cus_id);
        cus_phone=(TextView)findViewById(R.id.cus_mobile);
        cus_add=(EditText)findViewById(R.id.cus_address);
        flock_size=(TextView)findViewById(R.id.flock_size);
        hatch_date=(TextView)findViewById(R.id.hatch_date);
        breed=(TextView)findViewById(R.id.breed);
        week_qty=(TextView)findViewById(R.id.week_qty);
        shed_name=(TextView)findViewById(R.id.shed_name);
        shed_production=(TextView)findViewById(R.id.shed_production);
        week_housed_qty=(TextView)findViewById(R.id.week_housed_qty);
        flock_liquidation=(TextView)findViewById(R.id.flock_liqiuidation);
        menu_back=(TextView)findViewById(R.id.menu_back);
        laying_layout=(LinearLayout)findViewById(R.id.laying_layout);
        menu_back.setText(R.string.View_created_flock_details);
        // The equality test is called on the constant, so a null status_id takes the else branch
        // instead of throwing. LAYING highlights the laying button and shows the laying section
        // and the liquidation row. Any other status highlights brooding and hides both.
        if ("LAYING".equals(status_id)){
            brooding.setBackgroundColor(getResources().getColor(R.color.button_back));
            brooding.setTextColor(getResources().getColor(R.color.text_color));
            laying.setBackgroundColor(getResources().getColor(R.color.button_color));
            laying.setTextColor(getResources().getColor(R.color.button_back));
            laying_layout.setVisibility(View.VISIBLE);
            flock_liq.setVisibility(View.VISIBLE);
        }else {
            laying.setBackgroundColor(getResources().getColor(R.color.button_back));
            laying.setTextColor(getResources().getColor(R.color.text_color));
            brooding.setBackgroundColor(getResources().getColor(R.color.button_color));
            brooding.setTextColor(getResources().getColor(R.color.button_back));
            laying_layout.setVisibility(View.GONE);
            flock_liq.setVisibility(View.GONE);
        }
    }
    @Override
    public void onBackPressed() {
        // The default back handling finishes this activity; ViewCreatedFlock is then started
        // again, which reloads its list.
        super.onBackPressed();
        Intent intent = new Intent(ViewCreatedFlocks.this, ViewCreatedFlock.class);
        startActivity(intent);
    }


}
