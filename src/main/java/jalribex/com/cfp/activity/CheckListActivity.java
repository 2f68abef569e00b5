/*
 * Loads the checklist items for the logged-in user with a GET and shows each one as a checkbox. It
 * then posts the tick state of every item, together with the chosen farm and the typed shed name.
 * The farm fields come only from the intent extras, so facilityId stays null until a farm is
 * picked, and the submit listener checks that. checkLists is shared three ways: getCheckList fills
 * it, taps on the checkboxes write into its items, and submitCheckList reads them back. Subclasses
 * supply the two URLs, the FarmNames flag and the heading text.
 */
package jalribex.com.cfp.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import jalribex.com.cfp.R;
import jalribex.com.cfp.helper.PrefManager;
import jalribex.com.cfp.model.CheckList;
import jalribex.com.cfp.utils.NetworkConnectivity;

/**
 * A checklist for one shed of a farm: the farm is picked through FarmNames, which opens the
 * subclass again with the extras ownerPartyId, facilityId and description; the shed name is typed
 * and every item is ticked or not, then all of it is posted. ShedcheckListActivity and
 * ChickArrivalListActivity differ only in what the abstract methods return.
 */
public abstract class CheckListActivity extends AppCompatActivity {
    TextView heading, farm_name;
    EditText shed_name;
    ListView check_list;
    Button submit;
    PrefManager prefManager = null;
    /**
     * Shown before each request and dismissed in both the success and error listeners of that
     * request, so it must be set before a request is queued.
     */
    protected ProgressDialog myProgressDialog;
    /**
     * Filled only from the launching intent's extras; facilityId also serves as the "farm chosen"
     * test in the submit listener.
     */
    String owner_id, facilityId, selected_farm;
    /**
     * One list instance for the activity's lifetime, and every adapter holds this same object.
     * That is why clearing and refilling it in getCheckList, and reading it in submitCheckList,
     * sees the ticks the checkboxes wrote.
     */
    ArrayList<CheckList> checkLists = new ArrayList<>();
    CheckListAdapter dataAdapter = null;

    /**
     * GET URL of the checklist items; it ends with "?", the login id is appended.
     */
    protected abstract String getCheckListUrl();

    /**
     * POST URL the answers go to.
     */
    protected abstract String getSubmitUrl();

    /**
     * Name of the boolean extra that tells FarmNames which checklist to open after a farm is picked.
     */
    protected abstract String getFarmNamesFlag();

    /**
     * Text that initView writes into the heading view.
     */
    protected abstract String getTitleText();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checklist);
        prefManager = new PrefManager(getApplicationContext());
        initView();
        // Without extras, owner_id, facilityId and selected_farm stay null, and submitting then
        // only shows the farm toast.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            owner_id = bundle.getString("ownerPartyId");
            facilityId = bundle.getString("facilityId");
            selected_farm = bundle.getString("description");
            // With no description passed, the layout's own farm label stays.
            if (selected_farm != null) {
                farm_name.setText(selected_farm);
            }
        }
        onclickListeners();

        // Offline, the items are never requested and the list stays empty; isInternetConnected
        // shows its own toast because notify is true.
        if (!NetworkConnectivity.isInternetConnected(getApplicationContext(), true)) {
            return;
        }
        // The dialog must exist before getCheckList runs, since both of its listeners call dismiss
        // on it.
        myProgressDialog = ProgressDialog.show(CheckListActivity.this, "", getText(R.string.please_wait), true);
        getCheckList();
    }

    private void initView() {
        heading = (TextView) findViewById(R.id.heading);
        heading.setText(getTitleText());
        farm_name = (TextView) findViewById(R.id.farm_name);
        shed_name = (EditText) findViewById(R.id.shed_name);
        check_list = (ListView) findViewById(R.id.check_list);
        submit = (Button) findViewById(R.id.submit);
    }

    private void onclickListeners() {
        farm_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CheckListActivity.this, FarmNames.class);
                // Only the extra's name differs per subclass ("chickArrival" or "shed_name"); its
                // value is always true.
                intent.putExtra(getFarmNamesFlag(), true);
                startActivity(intent);
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name is trimmed, so a shed name of only spaces counts as empty. The farm is
                // checked first, so with neither set only the farm toast appears.
                String shedName = shed_name.getText().toString().trim();
                if (facilityId == null) {
                    Toast.makeText(getApplicationContext(), "Please select farm", Toast.LENGTH_SHORT).show();
                } else if (shedName.equals("")) {
                    Toast.makeText(getApplicationContext(), "Please enter shed name", Toast.LENGTH_SHORT).show();
                } else {
                    if (!NetworkConnectivity.isInternetConnected(getApplicationContext(), true)) {
                        return;
                    }
                    myProgressDialog = ProgressDialog.show(CheckListActivity.this, "", getText(R.string.please_wait), true);
                    submitCheckList(shedName);
                }
            }
        });
    }

    /**
     * Loads the items; the reply's checkList holds objects with key and description.
     */
    private void getCheckList() {
        String userloginId = prefManager.getcustomerLoginId();
        // With a checklist URL ending in "?" and login id "u1", the request goes to that URL
        // followed by "userLoginId=u1".
        String url = getCheckListUrl() + "userLoginId=" + userloginId;
        Log.e("sending url....", url);
        // Volley delivers both listeners on the main thread, so they can touch the views and
        // checkLists directly.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, new JSONObject(), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                myProgressDialog.dismiss();
                Log.e("response....", response.toString());
                try {
                    JSONObject jobj = new JSONObject(response.toString());
                    // A reply without a success field throws JSONException, which is only printed,
                    // so the user sees no toast.
                    if (jobj.getString("success").equals("YES")) {
                        JSONArray jsonArray = jobj.getJSONArray("checkList");
                        // Cleared before filling so a reload does not append duplicates; every
                        // item starts unticked.
                        checkLists.clear();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject item = jsonArray.getJSONObject(i);
                            checkLists.add(new CheckList(item.getString("description"), item.getString("key"), false));
                        }
                        // A new adapter is built over the same list on each successful load.
                        dataAdapter = new CheckListAdapter(CheckListActivity.this, R.layout.checklist_item, checkLists);
                        check_list.setAdapter(dataAdapter);
                    } else {
                        // optString returns "" when info is absent, so this toast can be empty.
                        Toast.makeText(getApplicationContext(), jobj.optString("info"), Toast.LENGTH_SHORT).show();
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

        // Each call builds its own request queue.
        final RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Posts the farm, the shed name and every item's key with "true" or "false".
     */
    private void submitCheckList(String shedName) {
        String url = getSubmitUrl();
        // LinkedHashMap keeps the answers in list order. If the server sends a key twice, only the
        // later item's answer survives.
        Map<String, String> answers = new LinkedHashMap<>();
        for (CheckList item : checkLists) {
            // For example, item k1 ticked and item k2 not ticked give {"k1":"true","k2":"false"}.
            answers.put(item.getKey_value(), String.valueOf(item.isSelected()));
        }
        // Every value here is a string except checkList, which is a map.
        Map<String, Object> params = new HashMap<>();
        params.put("userLoginId", prefManager.getcustomerLoginId());
        params.put("ownerPartyId", owner_id);
        params.put("facilityId", facilityId);
        params.put("shedName", shedName);
        // JSONObject turns this nested map into a nested object of key to answer.
        params.put("checkList", answers);
        Log.e("sending url....", url);
        Log.e("sending parameters....", params.toString());

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, url, new JSONObject(params), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                myProgressDialog.dismiss();
                Log.e("response....", response.toString());
                try {
                    JSONObject jsonObj = new JSONObject(response.toString());
                    // The info toast shows on either outcome. Only "YES" opens CustomerProfile,
                    // and this screen is not finished, so it stays on the back stack.
                    Toast.makeText(getApplicationContext(), jsonObj.optString("info"), Toast.LENGTH_SHORT).show();
                    if (jsonObj.getString("success").equals("YES")) {
                        Intent intent = new Intent(CheckListActivity.this, CustomerProfile.class);
                        startActivity(intent);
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

        final RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(jsonObjReq);
    }

    /**
     * One CheckBox per item; ticking it updates the item, so the answers are read from the list.
     */
    private class CheckListAdapter extends ArrayAdapter<CheckList> {

        CheckListAdapter(Context context, int resource, ArrayList<CheckList> objects) {
            super(context, resource, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled, so every call rebinds the text, the tick state, the tag and the
            // listener for the current position.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.checklist_item, parent, false);
            }
            CheckBox checkbox = (CheckBox) convertView.findViewById(R.id.checkbox);
            CheckList item = getItem(position);
            checkbox.setText(item.getName());
            // setChecked does not fire an OnClickListener, so rebinding a recycled row never
            // writes into an item; only a user tap does.
            checkbox.setChecked(item.isSelected());
            // The tag ties the view to the item it shows right now, so after recycling the
            // listener updates the right item.
            checkbox.setTag(item);
            checkbox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CheckBox cb = (CheckBox) v;
                    ((CheckList) cb.getTag()).setSelected(cb.isChecked());
                }
            });
            return convertView;
        }
    }
}
