/*
 * Loads the logged-in user's farms from the server and lists them. onCreate reads four boolean
 * flags from the intent and prepares the RecyclerView. It then checks connectivity, shows a
 * progress dialog and calls getFarmList, so the list view and dialog exist before any response
 * arrives. The response handler turns each JSON farm into a Farms object and hands the growing
 * list, with the flags, to FarmsAdapter. Request errors and a success field other than YES are
 * reported as toasts.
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
import jalribex.com.cfp.adapters.FarmsAdapter;
import jalribex.com.cfp.constantFile.Urls;
import jalribex.com.cfp.helper.PrefManager;
import jalribex.com.cfp.model.Farms;
import jalribex.com.cfp.utils.NetworkConnectivity;

public class FarmNames extends Activity {
    protected ProgressDialog myProgressDialog;
    protected boolean bProcessing = false;
    /**
     * These stay null when no extras are given, unlike from_flock, which defaults to false;
     * getBoolean returns false for any missing key.
     */
    Boolean from_brooding,shed_name;
    Boolean from_flock = false,chick_arrival;
    PrefManager prefManager = null;
    RecyclerView farm_list;
    private ArrayList<Farms> farms_list;
    private RecyclerView.Adapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_farm_name);
        prefManager = new PrefManager(getApplicationContext());
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            from_flock = bundle.getBoolean("from_flock");
            from_brooding = bundle.getBoolean("from_brooding");
            shed_name = bundle.getBoolean("shed_name");
            chick_arrival = bundle.getBoolean("chickArrival");
        }
        generateRecyclerView();// generating recycler view
        // Without a connection the method returns before the dialog and farms_list are created,
        // leaving an empty list on screen.
        if (!NetworkConnectivity.isInternetConnected(getApplicationContext(), true)) { // check internet
            return;
        }
        bProcessing = true;
        myProgressDialog = ProgressDialog.show(FarmNames.this, "", this.getText(R.string.please_wait), true); // show progress bar
        farms_list = new ArrayList<Farms>();
            getFarmList();
    }

    private void getFarmList() {
        String loginId = prefManager.getcustomerLoginId();
        // The login id saved in PrefManager is sent as the userLoginId query parameter of a GET
        // request.
        String url = Urls.Get_Farms + "?userLoginId=" + loginId;
        // Empty map, so the request body is just an empty JSON object.
        Map<String, Object> params = new HashMap<String, Object>();
        Log.e("sending urls", "sending url---------" + url);
        Log.e("sending parms", "sending Volley parameters---- " + params.toString());
        final JsonObjectRequest jsonPrefReq = new JsonObjectRequest(Request.Method.GET, url, new JSONObject(params),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("response.........", response.toString());
                        myProgressDialog.dismiss();

                        try {
                            JSONObject res = new JSONObject(response.toString());
                            // Only the literal string "YES" counts as success; getString throws
                            // JSONException if the key is absent, and the catch below swallows it.
                            if (res.getString("success").equals("YES")) {
                                JSONArray farms = res.getJSONArray("farms");
                                // Each farm must carry ownerPartyId, facilityId, locationGeoId and
                                // description. A missing one throws and stops the loop, leaving
                                // the farms parsed so far in the list.
                                for (int i = 0; i < farms.length(); i++) {
                                    Farms f = new Farms();
                                    String ownerPartyId = farms.getJSONObject(i).getString("ownerPartyId");
                                    f.setOwnerPartyId(ownerPartyId);
                                    String facilityId = farms.getJSONObject(i).getString("facilityId");
                                    f.setFacilityId(facilityId);
                                    String locationGeoId = farms.getJSONObject(i).getString("locationGeoId");
                                    f.setLocationId(locationGeoId);
                                    String description = farms.getJSONObject(i).getString("description");
                                    f.setdescription(description);
                                    farms_list.add(f);
                                    // A new FarmsAdapter is built and attached after every farm,
                                    // so the screen shows the list up to the current entry.
                                    mAdapter = new FarmsAdapter(getApplicationContext(), farms_list,from_flock,from_brooding,shed_name,chick_arrival);
                                    farm_list.setAdapter(mAdapter);
                                    mAdapter.notifyDataSetChanged();
                                }
                            } else {

                                // On failure the server's info text is shown as the message.
                                Toast.makeText(FarmNames.this, res.getString("info"), Toast.LENGTH_SHORT).show();

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError err) {
                Log.e("error response.........", err.toString());
                // Dismissed on the error path as well as in onResponse, so the dialog closes
                // whichever way the request ends.
                myProgressDialog.dismiss();
                Toast.makeText(FarmNames.this, err.toString(), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<String, String>();
                // Declares a JSON content type on the request alongside the JSON body.
                headers.put("Content-Type", "application/json"); // add headers
                return headers;
            }
        };

        RequestQueue mRequestQueue = Volley.newRequestQueue(FarmNames.this);
        mRequestQueue.add(jsonPrefReq);// add the request to queue
        // Allows 50 seconds per attempt. retry rethrows the error, so a failed or timed-out
        // attempt goes to the error listener without a second try, whatever the retry count says.
        jsonPrefReq.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                return 50000;// timeout in milliseconds
            }

            @Override
            public int getCurrentRetryCount() {
                return 50000;//retry count
            }

            @Override
            public void retry(VolleyError error) throws VolleyError {
                throw error;
            }
        });
    }
    /**
     * method to generate the recycler view
     */
    private void generateRecyclerView() {
        // Must run before getFarmList because the response handler sets adapters on farm_list.
        farm_list = (RecyclerView) findViewById(R.id.farm_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        farm_list.setLayoutManager(layoutManager);

    }
}
