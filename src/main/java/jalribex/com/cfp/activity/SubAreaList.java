/*
 * Shows the sub areas under one area as a selectable list. onCreate reads the state and area
 * identifiers passed in the launching intent and prepares the RecyclerView. Only when the
 * connectivity check passes does it show a blocking progress dialog and call getSubAreas.
 * getSubAreas sends a GET request, and its response handler dismisses the dialog and fills
 * subAreas. Each row adapter is given the state and area names and ids, so a choice carries that
 * context onward.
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

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import jalribex.com.cfp.R;
import jalribex.com.cfp.adapters.SubAreaAdapter;
import jalribex.com.cfp.constantFile.Urls;
import jalribex.com.cfp.helper.PrefManager;
import jalribex.com.cfp.model.SubAreas;
import jalribex.com.cfp.utils.NetworkConnectivity;

public class SubAreaList extends Activity{
    TextView state;
    PrefManager prefManager =null;
    protected ProgressDialog myProgressDialog;
    protected boolean bProcessing = false;
    String statename, state_id;
    ArrayList<SubAreas> subAreas;
    private RecyclerView.Adapter mAdapter;
    RecyclerView state_list;
    String area_id;
    String area_name;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_state);
        prefManager = new PrefManager(getApplicationContext());
        Bundle extras = getIntent().getExtras();

        // Without extras, all four of these fields stay null.
        if (extras != null) {
            statename=extras.getString("state_name");
            state_id=extras.getString("state_id");
            area_id=extras.getString("area_id");

            area_name=extras.getString("area_name");
        }
        initView();
        // With no connection the method returns before the dialog is shown or subAreas is created,
        // so nothing is requested and the list stays empty.
        boolean internetAvail = NetworkConnectivity.isInternetConnected(getApplicationContext(), true);
        if (!internetAvail) {
            return;
        }
        bProcessing = true;
        myProgressDialog = ProgressDialog.show(SubAreaList.this, "", getText(R.string.please_wait), true);
        // The list must exist before getSubAreas runs, because the response handler appends to it.
        subAreas=new ArrayList<>();
        getSubAreas();

    }
    private  void initView(){
        state=(TextView)findViewById(R.id.state);
        state.setText("Select Sub Area");
        state_list=(RecyclerView)findViewById(R.id.state_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        state_list.setLayoutManager(layoutManager);
    }

    private void getSubAreas(){
        String loginId=prefManager.getcustomerLoginId();
        // The area id from the intent is sent as geoId, together with the stored login id.
        String url = Urls.getSubAreaGeoComponents+"?userLoginId="+loginId+"&geoId="+area_id;
        Log.e("sending url....",url);
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(com.android.volley.Request.Method.GET,
                url, new JSONObject(),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // The dialog is dismissed first so it closes even when parsing fails
                        // later.
                        myProgressDialog.dismiss();
                        Log.e("response....",response.toString());


                        try {
                            JSONObject jsonObject=new JSONObject(response.toString());
                            String Success_msg = jsonObject.getString("success");
                            // Any success value other than exactly YES skips parsing and shows the
                            // raw response in a toast.
                            if (Success_msg.equals("YES")){
                                JSONObject subAreasJson=jsonObject.getJSONObject("subAreasJson");
                                // subAreasJson is a flat object mapping id to name. For example,
                                // {"7":"East"} yields one SubAreas with area id 7 and name East,
                                // the value being turned into text with String.valueOf.
                                Iterator iterator = subAreasJson.keys();
                                while (iterator.hasNext()) {
                                    SubAreas subArea=new SubAreas();
                                    String key = (String) iterator.next();
                                    subArea.setAreaId(key);
                                    subArea.setAreaName(String.valueOf(subAreasJson.get(key)));
                                    subAreas.add(subArea);
                                    // The adapter is rebuilt and reattached after each key, so
                                    // after the loop the list shows every parsed entry.
                                    mAdapter = new SubAreaAdapter(getApplicationContext(),subAreas,statename,area_name,state_id,area_id);
                                    state_list.setAdapter(mAdapter);
                                }
                            }else {
                                Toast.makeText(getApplicationContext(), response.toString(), Toast.LENGTH_SHORT).show();
                            }
                        }catch (JSONException e){
                            e.printStackTrace();
                        }
                       }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or HTTP error the dialog is closed and the error is only logged,
                // leaving the list empty.
                myProgressDialog.dismiss();
                Log.e("error response....",error.toString());
               }
        });
        Volley.newRequestQueue(SubAreaList.this).add(jsonObjReq);
    }
}
