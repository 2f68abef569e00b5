/*
 * Fetches the areas of one state from the server and lists them in a RecyclerView. onCreate reads
 * the state name and id from the extras, prepares the list, and checks connectivity. It then shows
 * a blocking progress dialog and calls getAreas. The Volley success callback turns each key/value
 * pair of "areasJson" into an Areas with an id and a name, then hands the list with the state name
 * and id to AreaAdapter. Failures are only logged or toasted, which leaves the list empty.
 */
package jalribex.com.cfp.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import jalribex.com.cfp.R;
import jalribex.com.cfp.adapters.AreaAdapter;
import jalribex.com.cfp.constantFile.Urls;
import jalribex.com.cfp.helper.PrefManager;
import jalribex.com.cfp.model.Areas;
import jalribex.com.cfp.utils.NetworkConnectivity;

/**
 * Lists the areas under the state passed in the extras "state_id" and "state_name", and forwards
 * the state name and id to AreaAdapter.
 */
public class AreaList extends Activity {
    /**
     * Created only after the connectivity check passes, so it stays null when the device is
     * offline.
     */
    ArrayList<Areas> areas;
    RecyclerView state_list;
    TextView state;
    protected boolean bProcessing = false;
    private RecyclerView.Adapter mAdapter;
    PrefManager prefManager=null;
    protected ProgressDialog myProgressDialog;
    /**
     * Both stay null when the intent has no extras.
     */
    String state_id,statename;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_state);
        prefManager = new PrefManager(getApplicationContext());
        Bundle extras=getIntent().getExtras();
        if(extras!=null){
            statename=extras.getString("state_name");
            state_id=extras.getString("state_id");

        }

        // The list view is set up before the network check, so the "Select Area" header shows even
        // offline.
        initView();

        //check network connection
        if (!NetworkConnectivity.isInternetConnected(getApplicationContext(), true)) {

            // Returns before the dialog and the request are created, so nothing is fetched and the
            // list stays empty.
            return;
        }

        bProcessing = true;
        // An indeterminate, non-cancelable dialog; it closes only through the dismiss calls in
        // both Volley callbacks.
        myProgressDialog = ProgressDialog.show(AreaList.this, "", getText(R.string.please_wait), true);
        areas = new ArrayList<>();
        getAreas();


    }

    /**
     * This fetches areas: GET with the login id and the state id as query
     * parameters.
     */
    private void getAreas() {
        String customer_login_d = prefManager.getcustomerLoginId();
        // Values are appended without encoding. For example, login id "u1" and state id "12" give
        // base+"?userLoginId=u1&geoId=12".
        String url = Urls.getAreaGeoComponents+"?userLoginId="+customer_login_d+"&geoId="+state_id;

        Log.e("sending url....",url);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, new JSONObject(), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Dismissed before parsing, so the dialog closes even if the JSON handling below
                // throws.
                myProgressDialog.dismiss();
                Log.e("response....", response.toString());
                try {
                    JSONObject jobj = new JSONObject(response.toString());
                    String success = jobj.getString("success");
                    // Compared exactly, so "yes" or "Yes" falls into the toast branch.
                    if (success.equals("YES")){
                        JSONObject areasjson=jobj.getJSONObject("areasJson");

                        // Each key is an area id and its value is the name. String.valueOf also
                        // accepts non-string values, turning the number 5 into "5".
                        Iterator<String> iter = areasjson.keys();
                        while (iter.hasNext()) {
                            Areas area= new Areas();
                            String key = iter.next();
                            area.setAreaId(key);
                            area.setAreaName(String.valueOf(areasjson.get(key)));
                            areas.add(area);

                            // A new adapter is built and set on every key, so the last one holds
                            // the full list. Three keys give three adapters, and the final one
                            // shows three rows. An empty areasJson sets no adapter at all.
                            mAdapter = new AreaAdapter(getApplicationContext(), areas,statename,state_id);
                            state_list.setAdapter(mAdapter);
                        }

                    }else {
                        // Shows the raw response JSON as the toast text.
                        Toast.makeText(getApplicationContext(),response.toString(),Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    // A missing "success" or "areasJson" ends up here; the dialog is already gone
                    // and the list keeps whatever rows were already added.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                myProgressDialog.dismiss();
                Log.e("error response....", error.toString());
            }
        });

        // Each call creates its own request queue.
        final RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(jsonObjectRequest);
    }
    private void initView() {

        state=(TextView)findViewById(R.id.state);
        state.setText("Select Area");

        state_list=(RecyclerView)findViewById(R.id.state_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        state_list.setLayoutManager(layoutManager);


    }



}
