/*
 * Lists the logged-in user's sheds fetched from the server. When the network check passes,
 * onCreate shows a progress dialog, creates shedcheck_list, gives the RecyclerView its layout
 * manager and calls details. details requests the shed list and fills ShedSubmitted items into a
 * RequestshedAdapter. The dialog must exist before details runs, because both the response and
 * error listeners dismiss it. The back text opens ActivityShed.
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
import jalribex.com.cfp.adapters.RequestshedAdapter;
import jalribex.com.cfp.constantFile.Urls;
import jalribex.com.cfp.helper.PrefManager;
import jalribex.com.cfp.model.ShedSubmitted;
import jalribex.com.cfp.utils.NetworkConnectivity;

public class ViewshedSubmition extends AppCompatActivity {
    PrefManager prefManager;
    RecyclerView viewshed_list;
    RecyclerView.Adapter mAdapter;
    ArrayList<ShedSubmitted> shedcheck_list;
    TextView menu_back,back_button;
    protected ProgressDialog myProgressDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.viewshed_submition);
        viewshed_list=(RecyclerView) findViewById(R.id.viewshed_list);
        menu_back = (TextView) findViewById(R.id.menu_back);
        back_button = (TextView) findViewById(R.id.back_button);
        menu_back.setText(R.string.View_shedReady_List);


        back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ViewshedSubmition.this,ActivityShed.class);
                startActivity(intent);
            }
        });

        prefManager = new PrefManager(getApplicationContext());
        // If the check fails, no dialog, list or request is created, and the list stays empty.
        if (NetworkConnectivity.isInternetConnected(getApplicationContext(), true)) {
            // Indeterminate dialog that stays up until the request answers either way.
            myProgressDialog = ProgressDialog.show(ViewshedSubmition.this, "", getText(R.string.please_wait), true);

            shedcheck_list=new ArrayList<>();
            generateRecyclerView();
            details();

        }

    }
    /**
     * Requests the shed list for the stored login id. On YES, the farm name, shed name, opened
     * date, shed id and customer id of each entry go into a ShedSubmitted.
     */
    private void details() {
        String userloginId = prefManager.getcustomerLoginId();
        String weburl = Urls.getShedsList + "userLoginId=" + userloginId;
        Log.e("sending urls", "sending url---------" + weburl);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, weburl, new JSONObject(), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(final JSONObject response) {
                // Dismissed first, so the dialog closes even when parsing fails below.
                myProgressDialog.dismiss();
                Log.e("Welcome Response", response.toString());

                try {
                    JSONObject jsonObject = new JSONObject(response.toString());
                    if (jsonObject.getString("success").equals("YES")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("shedsList");
                        // An empty list shows a toast and leaves no adapter attached.
                        if (jsonArray.length() == 0) {
                            Toast.makeText(getApplicationContext(), "No sheds for this user..", Toast.LENGTH_SHORT).show();

                        } else {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                ShedSubmitted shedSubmitted = new ShedSubmitted();
                                shedSubmitted.setfarmName(jsonArray.getJSONObject(i).getString("farmName"));
                                shedSubmitted.setshedName(jsonArray.getJSONObject(i).getString("shedName"));
                                shedSubmitted.setopenedDate(jsonArray.getJSONObject(i).getString("openedDate"));
                                shedSubmitted.setshedId(jsonArray.getJSONObject(i).getString("shedId"));
                                shedSubmitted.setCustomerId(jsonArray.getJSONObject(i).getString("customerId"));
                                shedcheck_list.add(shedSubmitted);

                                // An adapter is rebuilt and attached on each pass; the one from
                                // the final pass stays.
                                mAdapter = new RequestshedAdapter(getApplicationContext(),shedcheck_list);
                                viewshed_list.setAdapter(mAdapter);
                            }


                        }
                    } else {
                        // A non-YES response shows the server's info text; a missing info key
                        // throws and is only printed.
                        Toast.makeText(ViewshedSubmition.this, jsonObject.getString("info"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error only closes the dialog and logs, so the user sees no message,
                // unlike the other screens that show the error in a toast.
                myProgressDialog.dismiss();
                Log.e("ErrorResponse", error.toString());
            }
        })
        {
            // Adds a JSON Content-Type header to this GET request.
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("Content-Type", "application/json");
                return map;
            }
        };

        RequestQueue requestQueue = Volley.newRequestQueue(this);

        requestQueue.add(jsonObjectRequest);
        // The timeout is 50000 ms and retry rethrows, so one failed attempt ends the request.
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
    /**
     * Looks the list view up again and gives it a vertical LinearLayoutManager, which a
     * RecyclerView needs before any items can show.
     */
    private void generateRecyclerView() {
        viewshed_list=(RecyclerView)findViewById(R.id.viewshed_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        viewshed_list.setLayoutManager(layoutManager);
    }


}
