/*
 * Lists the sheds that have chick arrival records for the logged-in user. onCreate wires the back
 * button. When the connectivity check passes, it shows a progress dialog, sets up the RecyclerView
 * and calls details. details requests the shed list with the stored login id and turns each entry
 * into a ShedSubmitted shown through RequestChickArrivalAdapter. Both the success and the error
 * handler close the dialog.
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
import jalribex.com.cfp.adapters.RequestChickArrivalAdapter;
import jalribex.com.cfp.constantFile.Urls;
import jalribex.com.cfp.helper.PrefManager;
import jalribex.com.cfp.model.ShedSubmitted;
import jalribex.com.cfp.utils.NetworkConnectivity;

public class ViewChickArrivalList extends AppCompatActivity {

    protected ProgressDialog myProgressDialog;

    RecyclerView viewshed_list;
    RecyclerView.Adapter mAdapter;
    ArrayList<ShedSubmitted> shedcheck_list;
    PrefManager prefManager;
    TextView menu_back;
    TextView back_button;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.viewshed_submition);

        viewshed_list=(RecyclerView)findViewById(R.id.viewshed_list);
        menu_back = (TextView) findViewById(R.id.menu_back);
        back_button = (TextView) findViewById(R.id.back_button);
        menu_back.setText("View Chick Arrival List");
        // Back starts ActivityChick as a new screen.
        back_button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ViewChickArrivalList.this,ActivityChick.class);
                startActivity(intent);

            }
        });
        // Must be set before details runs, because details reads the login id from it.
        prefManager=new PrefManager(getApplicationContext());


        // Without a connection the method returns before the dialog, the list and the request are
        // created, so the screen stays empty.
        boolean internetAvailable = NetworkConnectivity.isInternetConnected(getApplicationContext(), true);
        if (!internetAvailable) {
            return;
        }

        myProgressDialog = ProgressDialog.show(ViewChickArrivalList.this, "", getText(R.string.please_wait), true);
        shedcheck_list=new ArrayList<ShedSubmitted>();

        // The layout manager is set before the request, so rows can be laid out once the adapter
        // is attached.
        generateRecyclerView();
        details();
    }

    private void details() {

        String loginId = prefManager.getcustomerLoginId();
        // The login id is appended straight to the constant as the only query parameter.
        String url= Urls.getChickArrivalList+"userLoginId="+loginId;

        Log.e("sending urls","sending url---------"+url);

        final JsonObjectRequest jsonObjReq = new JsonObjectRequest(com.android.volley.Request.Method.GET,
                url, new JSONObject(),
                new com.android.volley.Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Dismissed first so the dialog closes whatever the body contains.
                        myProgressDialog.dismiss();
                        Log.e("Welcome Response",response.toString());

                        try {
                            JSONObject jobj = new JSONObject(response.toString());

                            String Success_msg = jobj.getString("success");
                            // Only an exact YES is parsed; otherwise the server's info text is
                            // shown. A missing info key throws and is caught below.
                            if (Success_msg.equals("YES")) {

                                JSONArray ShedsList =jobj.getJSONArray("shedsList");
                                if (ShedsList.length()==0){

                                    Toast.makeText(getApplicationContext(), "No sheds for this user..", Toast.LENGTH_SHORT).show();
                                }else{
                                    // Each shedsList entry needs farmName, shedName, openedDate
                                    // and shedId. A missing key throws JSONException, ending the
                                    // loop with earlier sheds still listed.
                                    for (int i = 0; i < ShedsList.length(); i++) {

                                        ShedSubmitted shedSubmitted=new ShedSubmitted();
                                        shedSubmitted.setfarmName(ShedsList.getJSONObject(i).getString("farmName"));
                                        shedSubmitted.setshedName(ShedsList.getJSONObject(i).getString("shedName"));
                                        shedSubmitted.setopenedDate(ShedsList.getJSONObject(i).getString("openedDate"));
                                        shedSubmitted.setshedId(ShedsList.getJSONObject(i).getString("shedId"));

                                        shedcheck_list.add(shedSubmitted);
                                        // The adapter is rebuilt after each shed, so the last one
                                        // built covers the whole list.
                                        mAdapter = new RequestChickArrivalAdapter(getApplicationContext(), shedcheck_list);
                                        viewshed_list.setAdapter(mAdapter);

                                    }
                                }

                            }
                            else{
                                Toast.makeText(ViewChickArrivalList.this, jobj.getString("info"), Toast.LENGTH_SHORT).show();
                            }
                        }catch (JSONException e){
                            e.printStackTrace();
                        }

                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // An error only closes the dialog and is logged; no message is shown to the user.
                myProgressDialog.dismiss();
                Log.e("ErrorResponse",error.toString());
            }
        }){
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                return headers;
            }

        };
        Volley.newRequestQueue(ViewChickArrivalList.this).add(jsonObjReq);
        // The timeout is 50000 ms. retry rethrows, so a failed attempt reaches the error listener
        // instead of being tried again.
        jsonObjReq.setRetryPolicy(new RetryPolicy() {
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



    private void generateRecyclerView() {

        // Looks the RecyclerView up again and gives it a LinearLayoutManager, which lays rows out
        // vertically by default.
        viewshed_list = (RecyclerView) findViewById(R.id.viewshed_list);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        viewshed_list.setLayoutManager(layoutManager);

    }
}
