/*
 * Lists the current user's submitted farm performance forms. onCreate gives the RecyclerView its
 * layout manager, creates the performances list and then calls getSubmittedForms. That method
 * requests the list for the stored login id and turns each JSON entry into a Performance shown
 * through PerformanceListAdapter. Both the back text and the system back key open ActivityWeekly.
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
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import jalribex.com.cfp.R;
import jalribex.com.cfp.adapters.PerformanceListAdapter;
import jalribex.com.cfp.constantFile.Urls;
import jalribex.com.cfp.helper.PrefManager;
import jalribex.com.cfp.model.Performance;

public class ViewSubmitform extends AppCompatActivity {

    TextView menu_back,back_button;
    PrefManager prefManager;RecyclerView performance_view;
    private ArrayList<Performance> performances;
    private RecyclerView.Adapter mAdapter;
    protected boolean bProcessing = false;
    protected ProgressDialog myProgressDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_submited);
        menu_back = (TextView) findViewById(R.id.menu_back);
        back_button = (TextView) findViewById(R.id.back_button);
        menu_back.setText(R.string.View_submitted_forms);
        prefManager = new PrefManager(getApplicationContext());
        // The layout manager is set and performances is created before the request is sent,
        // because the response listener adds to that list and attaches adapters to the view.
        generateRecyclerView();
        performances=new ArrayList<>();
        getSubmittedForms();
        back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ViewSubmitform.this,ActivityWeekly.class);
                startActivity(intent);
            }
        });

    }

    private void generateRecyclerView() {
        performance_view=(RecyclerView) findViewById(R.id.performance_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        performance_view.setLayoutManager(layoutManager);
    }

    /**
     * Fetches the performance list. On YES with entries, each entry is parsed and appended;
     * otherwise a toast shows the empty case or the server's info text.
     */
    private void getSubmittedForms() {

        String userLoginId = prefManager.getcustomerLoginId();
        // Unlike the shed screens, this URL adds the ? itself before userLoginId.
        String URL = Urls.View_Farm_Performance+"?userLoginId="+userLoginId;
        Log.e("sending url......",URL);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, URL, new JSONObject(), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                Log.e("response.....",response.toString());
                try {
                    JSONObject object = new JSONObject(response.toString());
                    if(object.getString("success").equals("YES")) {
                        JSONArray jsonArray = object.getJSONArray("performanceList");
                        if(jsonArray.length() == 0){
                            Toast.makeText(getApplicationContext(), "No performanceList for this user", Toast.LENGTH_SHORT).show();
                        } else {
                            // A missing field in any entry throws JSONException, which is only
                            // printed, so the loop stops at that entry.
                            for(int i=0;i<jsonArray.length();i++){
                                Performance performance = new Performance();
                                performance.setworkEffortId(jsonArray.getJSONObject(i).getString("workEffortId"));
                                performance.setfacilityName(jsonArray.getJSONObject(i).getString("facilityName"));
                                performance.sethatchDate(jsonArray.getJSONObject(i).getString("hatchDate"));
                                performance.setproductId(jsonArray.getJSONObject(i).getString("productId"));
                                String closingBalance = jsonArray.getJSONObject(i).getString("closingBalance");
                                // Keeps only the part before the first dot: 1250.75 becomes 1250,
                                // and 300 stays 300.
                                String[] closingSplit = closingBalance.split("\\.");
                                performance.setclosingBalance(closingSplit[0]);
                                performance.setcurrentStatusId(jsonArray.getJSONObject(i).getString("currentStatusId"));
                                performances.add(performance);

                                // A new adapter is built from performances and attached on each
                                // pass; the one from the final pass is left in place.
                                mAdapter = new PerformanceListAdapter(getApplicationContext(),performances);
                                performance_view.setAdapter(mAdapter);
                            }

                            // mAdapter is set here because the loop ran at least once.
                            mAdapter.notifyDataSetChanged();

                        }
                    } else {
                        // A non-YES response shows the server's info text; if info is missing,
                        // getString throws and nothing is shown.
                        Toast.makeText(ViewSubmitform.this, object.getString("info"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("response.....",error.toString());
                Toast.makeText(ViewSubmitform.this, error.toString(), Toast.LENGTH_SHORT).show();
            }
        });
        // A fresh queue is made per request, and no retry policy is set, so Volley's default
        // applies.
        RequestQueue requestQueue= Volley.newRequestQueue(this);
        requestQueue.add(jsonObjectRequest);



    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent i = new Intent(this, ActivityWeekly.class);

        startActivity(i);
    }


}
