/*
 * Requests the states for the login id that LoginActivity stored in PrefManager, while a progress
 * dialog is shown. Each key and value of the reply's statesJson becomes one States row for
 * StatesAdapter. Offline, nothing is requested and the list stays empty. Taps are handled in
 * StatesAdapter, which starts DashBoards; this screen is not finished, so it stays on the back
 * stack.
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
import jalribex.com.cfp.adapters.StatesAdapter;
import jalribex.com.cfp.constantFile.Urls;
import jalribex.com.cfp.helper.PrefManager;
import jalribex.com.cfp.model.States;
import jalribex.com.cfp.utils.NetworkConnectivity;

/**
 * Lists the states the logged-in user may see; tapping one goes back to DashBoards with it.
 */
public class StatesList extends Activity {
    /**
     * Created only after the network check passes, so on the offline path it stays null.
     */
    ArrayList<States> states;
    RecyclerView state_list;
    TextView state;
    protected boolean bProcessing = false;
    private RecyclerView.Adapter mAdapter;
    PrefManager prefManager = null;
    protected ProgressDialog myProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_state);
        prefManager = new PrefManager(getApplicationContext());
        // initView sets the layout manager before any adapter is attached; a RecyclerView without
        // one draws no rows.
        initView();

        //check network connection
        if (!NetworkConnectivity.isInternetConnected(getApplicationContext(), true)) {
            return;
        }
        // Set to true once the request is about to be sent.
        bProcessing = true;
        myProgressDialog = ProgressDialog.show(StatesList.this, "", getText(R.string.please_wait), true);
        // Must exist before getStates runs, because its listener adds to this list.
        states = new ArrayList<>();
        getStates();
    }

    /**
     * GET with the login id; the reply's statesJson maps state id to state name.
     */
    private void getStates() {
        String customer_login_d = prefManager.getcustomerLoginId();
        // This URL gets its "?" here; login id "u1" gives getStateGeoComponents followed by
        // "?userLoginId=u1".
        String url = Urls.getStateGeoComponents + "?userLoginId=" + customer_login_d;

        Log.e("sending url....", url);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, new JSONObject(), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                myProgressDialog.dismiss();
                Log.e("response....", response.toString());
                try {
                    JSONObject jobj = new JSONObject(response.toString());
                    String success = jobj.getString("success");
                    if (success.equals("YES")) {
                        JSONObject statesjson = jobj.getJSONObject("statesJson");
                        Iterator<String> iter = statesjson.keys();
                        while (iter.hasNext()) {
                            States s = new States();
                            String key = iter.next();
                            s.setStateId(key);
                            // The key becomes the id, and the value, whatever its JSON type,
                            // becomes the name through String.valueOf; for example {"s1":"North"}
                            // gives id "s1" and name "North".
                            s.setStateName(String.valueOf(statesjson.get(key)));
                            states.add(s);
                        }
                        // The adapter is given the application context, which is why StatesAdapter
                        // adds FLAG_ACTIVITY_NEW_TASK when it starts DashBoards.
                        mAdapter = new StatesAdapter(getApplicationContext(), states);
                        state_list.setAdapter(mAdapter);
                    } else {
                        // When info is missing, the toast shows the whole raw reply instead.
                        Toast.makeText(getApplicationContext(), jobj.optString("info", response.toString()), Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                myProgressDialog.dismiss();
                Log.e("error response....", error.toString());
                Toast.makeText(getApplicationContext(), error.toString(), Toast.LENGTH_SHORT).show();
            }
        });

        // Each load builds its own request queue.
        final RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(jsonObjectRequest);
    }

    private void initView() {
        state = (TextView) findViewById(R.id.state);
        // The heading is set in code rather than taken from the layout.
        state.setText("Select State");

        state_list = (RecyclerView) findViewById(R.id.state_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        state_list.setLayoutManager(layoutManager);
    }
}
