/*
 * Fetches the flocks held at one farm facility and shows them in a list. onCreate copies the
 * facility id and the farm and customer details from the intent and prepares the RecyclerView. It
 * then checks connectivity and opens a progress dialog before calling getFlockList. The response
 * handler trims each flock's date and quantity for display. It passes the list, with the
 * from_list_flock flag and the customer details, to FlockAdapter. A successful reply with no
 * flocks produces only a toast.
 */
package jalribex.com.cfp.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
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
import jalribex.com.cfp.adapters.FlockAdapter;
import jalribex.com.cfp.constantFile.Urls;
import jalribex.com.cfp.helper.PrefManager;
import jalribex.com.cfp.model.Flock;
import jalribex.com.cfp.utils.NetworkConnectivity;

public class FlockNumbers extends Activity {
    protected ProgressDialog myProgressDialog;
    protected boolean bProcessing = false;
    /**
     * Defaults to true, but any extras bundle overwrites it through getBoolean, which gives false
     * when the key is missing.
     */
    Boolean from_list_flock = true;
    String facility_id,selected_farm,cus_name,cus_id,cus_add,cus_phone;
    PrefManager prefManager;
    RecyclerView flocks_list;
    private ArrayList<Flock> flock_list;
    private RecyclerView.Adapter mAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flock_list);
        prefManager = new PrefManager(getApplicationContext());
        Bundle bundle = getIntent().getExtras();
        if (bundle!=null){
            from_list_flock = bundle.getBoolean("from_list_flock");
            // Both branches read the same six extras, so the flag only matters for what is later
            // passed to FlockAdapter.
            if(from_list_flock){
                facility_id = bundle.getString("facilityId");
                selected_farm = bundle.getString("selected_farm");
                cus_name = bundle.getString("cus_name");
                cus_id = bundle.getString("cus_id");
                cus_add = bundle.getString("cus_add");
                cus_phone = bundle.getString("cus_phone");
            }else{
                facility_id = bundle.getString("facilityId");
                selected_farm = bundle.getString("selected_farm");
                cus_name = bundle.getString("cus_name");
                cus_id = bundle.getString("cus_id");
                cus_add = bundle.getString("cus_add");
                cus_phone = bundle.getString("cus_phone");
            }

        }
        generateRecyclerView();// generating recycler view

        // Returning here skips the dialog and the request and leaves flock_list null.
        if (!NetworkConnectivity.isInternetConnected(getApplicationContext(), true)) { // check internet
            return;
        }
        bProcessing = true;
        myProgressDialog = ProgressDialog.show(FlockNumbers.this, "", this.getText(R.string.please_wait), true); // show progress bar

        flock_list = new ArrayList<Flock>();
        getFlockList();
    }

    private void getFlockList() {
        String loginId = prefManager.getcustomerLoginId();
        // The login id from PrefManager and the facility id are both sent as query parameters; a
        // null facility_id is appended as the text "null" by string concatenation.
        String url = Urls.Get_Farm_Flocks + "?userLoginId=" + loginId + "&facilityId=" + facility_id;
        Log.e("sending url...", url);
        final JsonObjectRequest jsonPrefReq = new JsonObjectRequest(Request.Method.GET, url, new JSONObject(),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        myProgressDialog.dismiss();
                        Log.e("response......", response.toString());
                        try {
                            JSONObject res = new JSONObject(response.toString());
                            if (res.getString("success").equals("YES")) {
                                JSONArray res_flocks = res.getJSONArray("flocks");
                                // An empty flocks array shows a message and leaves the list
                                // without an adapter.
                                if (res_flocks.length()==0){
                                    Toast.makeText(FlockNumbers.this, "No flocks for that farms", Toast.LENGTH_SHORT).show();
                                }else{
                                    for (int i = 0; i < res_flocks.length(); i++) {
                                        Flock f = new Flock();
                                        String inventoryItemId =  res_flocks.getJSONObject(i).getString("inventoryItemId");
                                        f.setinventoryItemId(inventoryItemId);
                                        String datetimeManufactured =  res_flocks.getJSONObject(i).getString("datetimeManufactured");
                                        // Keeps the text before the first space, so a value like
                                        // "D T" becomes "D"; a value without a space is kept
                                        // whole.
                                        String arrival_date = datetimeManufactured.split(" ")[0];
                                        f.setdatetimeManufactured(arrival_date);
                                        String lotId =  res_flocks.getJSONObject(i).getString("lotId");
                                        f.setlotId(lotId);
                                        String quantityOnHandTotal =  res_flocks.getJSONObject(i).getString("quantityOnHandTotal");
                                        // The dot is escaped because split takes a regular
                                        // expression; "250.000000" becomes "250", and a value with
                                        // no dot stays as is.
                                        String quantity = quantityOnHandTotal.split("\\.")[0];
                                        f.setquantityOnHandTotal(quantity);
                                        String currentStatusId =  res_flocks.getJSONObject(i).getString("currentStatusId");
                                        f.setcurrentStatusId(currentStatusId);
                                        String nextStatusId =  res_flocks.getJSONObject(i).getString("nextStatusId");
                                        f.setnextStatusId(nextStatusId);
                                        String statusId =  res_flocks.getJSONObject(i).getString("statusId");
                                        f.setStatusId(statusId);
                                        flock_list.add(f);
                                        // The adapter is rebuilt and attached after each flock, so
                                        // the RecyclerView shows the full list once the loop
                                        // finishes.
                                        mAdapter = new FlockAdapter(getApplicationContext(),flock_list,from_list_flock,selected_farm,cus_name,cus_id,cus_add,cus_phone);
                                        flocks_list.setAdapter(mAdapter);
                                    }
                                    // Reached only when at least one flock was added, so mAdapter
                                    // has been set by the loop.
                                    mAdapter.notifyDataSetChanged();
                                }
                            } else {
                                Toast.makeText(FlockNumbers.this, res.getString("info"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            // A missing field stops parsing at that flock; flocks added before it
                            // are already in the list and the attached adapter.
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError err) {
                // Errors only close the dialog and are logged; no message is shown to the user.
                myProgressDialog.dismiss();
                Log.e("error response....", err.toString());
            }
        });
        RequestQueue mRequestQueue = Volley.newRequestQueue(FlockNumbers.this);
        mRequestQueue.add(jsonPrefReq);// add the request to queue
    }
    /**
     * method to generate the recycler view
     */
    private void generateRecyclerView() {
        // Called before the request so the response handler has a RecyclerView with a layout
        // manager to attach adapters to.
        flocks_list = (RecyclerView) findViewById(R.id.flock_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        flocks_list.setLayoutManager(layoutManager);
    }
}
