/*
 * Fetches the flocks created by the logged-in user and shows them in a list. onCreate wires the
 * views and the back button, checks connectivity, shows a blocking progress dialog and calls
 * getCreatedFlock, which sends one Volley GET keyed by the stored login id. The success listener
 * turns each element of the "flocks" array into a FlockList and appends it to the flocks list that
 * backs the RecyclerView adapter. Both listeners dismiss the dialog. Back, by button or system
 * key, starts ActivityFlock.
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
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import jalribex.com.cfp.R;
import jalribex.com.cfp.adapters.RequistFlockListAdapter;
import jalribex.com.cfp.constantFile.Urls;
import jalribex.com.cfp.helper.PrefManager;
import jalribex.com.cfp.model.FlockList;
import jalribex.com.cfp.utils.NetworkConnectivity;

public class ViewCreatedFlock extends AppCompatActivity {
    TextView menu_back,back_button;
    PrefManager prefManager=null;
    String selected_customer;
    private ArrayList<FlockList> flocks;
    protected ProgressDialog myProgressDialog;
    protected boolean bProcessing=false;
    RecyclerView flock_list;
    private RecyclerView.Adapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_flock);
        menu_back=(TextView)findViewById(R.id.menu_back);
        back_button=(TextView)findViewById(R.id.back_button);
        menu_back.setText(R.string.View_created_flocks);
        prefManager=new PrefManager(getApplicationContext());
        selected_customer=prefManager.getCustomer_type();
        // The list gets its layout manager here but no adapter until a non-empty response arrives.
        generateRecyclerView();
        // Created before the request is sent, so the success listener can append to it.
        flocks=new ArrayList<>();
        back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only starts ActivityFlock; this activity is not finished here.
                Intent intent=new Intent(ViewCreatedFlock.this,ActivityFlock.class);
                startActivity(intent);
            }
        });
        // With no connection the method returns here, after the back button got its listener.
        if(!NetworkConnectivity.isInternetConnected(getApplicationContext(),true)){
            return;
        }
        bProcessing=true;
        // Dismissed in both the success and error listeners.
        myProgressDialog=ProgressDialog.show(ViewCreatedFlock.this,"",this.getText(R.string.please_wait),true);
        getCreatedFlock();
    }

    private void generateRecyclerView() {

        flock_list=(RecyclerView)findViewById(R.id.flock_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        flock_list.setLayoutManager(layoutManager);

    }

    private void getCreatedFlock() {
        String loginId=prefManager.getcustomerLoginId();
        // The login id is appended as it is, without URL encoding; e.g. id u1 gives View_Flocks +
        // "?userLoginId=u1".
        String URL=Urls.View_Flocks+"?userLoginId="+loginId;
        Log.e("requesting URL......",URL);
        // The empty JSONObject is the request body, so the GET carries no fields. Volley delivers
        // both listeners on the main thread, which lets them touch views directly.
        JsonObjectRequest jsonObjectRequest=new JsonObjectRequest(Request.Method.GET, URL, new JSONObject(),new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                myProgressDialog.dismiss();
                Log.e("response....",response.toString());
                try {
                    // A missing key throws JSONException, which is caught below. The dialog is
                    // already dismissed by then, nothing is shown and the list stays as it was.
                    JSONObject object=new JSONObject(response.toString());
                    if (object.getString("success").equals("YES")){
                        JSONArray flock_array=object.getJSONArray("flocks");
                        // An empty array shows a toast and leaves the RecyclerView without an
                        // adapter.
                        if (flock_array.length()==0){
                            Toast.makeText(getApplicationContext(), "No Flocks for this user..", Toast.LENGTH_SHORT).show();
                        }else {
                            for(int i=0;i<flock_array.length();i++){
                                FlockList fl=new FlockList();
                                fl.setStock_Id(flock_array.getJSONObject(i).getString("inventoryItemId"));
                                fl.setMFtime(flock_array.getJSONObject(i).getString("lotId"));
                                fl.setstatusId(flock_array.getJSONObject(i).getString("statusId"));
                                fl.setfarmName(flock_array.getJSONObject(i).getString("farmName"));
                                flocks.add(fl);
                                // A new adapter over the same flocks list is built and attached on
                                // every pass. After the loop the attached one holds all items;
                                // e.g. three flocks create three adapters, and the last shows all
                                // three.
                                mAdapter= new RequistFlockListAdapter(getApplicationContext(),flocks);
                                flock_list.setAdapter(mAdapter);
                            }
                            mAdapter.notifyDataSetChanged();
                        }
                    }else {
                        // Any "success" value other than "YES" toasts the server's "info" text; a
                        // missing "info" throws and ends in the catch.
                        Toast.makeText(getApplicationContext(), object.getString("info"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Only logs, so the user sees no message and the list stays empty.
                myProgressDialog.dismiss();
                Log.e("error response....",error.toString());

            }
        }
        ){
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap();
                params.put("Content-Type", "application/json");
                return params;
            }
        };
        RequestQueue requestQueue= Volley.newRequestQueue(ViewCreatedFlock.this);
        requestQueue.add(jsonObjectRequest);
        // The policy is set after the request is queued; it applies only if Volley reads it after
        // this point. The timeout is 50000 ms, and retry() throws, so a failed attempt goes to the
        // error listener.
        jsonObjectRequest.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                return 50000;
            }

            @Override
            public int getCurrentRetryCount() {
                return 50000;
            }

            @Override
            public void retry(VolleyError error) throws VolleyError {
                throw error;
            }
        });

    }
    @Override
    public void onBackPressed() {
        // The default back handling finishes this activity, and ActivityFlock is then started as a
        // new screen.
        super.onBackPressed();
        Intent intent= new Intent(ViewCreatedFlock.this, ActivityFlock.class);
        startActivity(intent);
    }
}
