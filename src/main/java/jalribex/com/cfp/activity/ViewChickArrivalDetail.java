/*
 * Shows the chick arrival check list of one shed and lets the user share it as text through
 * Telegram. The shed id, names and date come from the launching intent, and nothing is fetched at
 * start. Each of the three filter buttons sets allbox, box and header, empties the current list
 * and calls displayListView. displayListView requests the check list, keeps all items or only
 * those whose value is true or false, and shows them through RequestShedDetails. It then passes
 * the kept items to post_method, which builds the share text and wires the post button. arrayList
 * is the list that the filter buttons empty and the response handler refills.
 */
package jalribex.com.cfp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import jalribex.com.cfp.R;
import jalribex.com.cfp.constantFile.Urls;
import jalribex.com.cfp.helper.PrefManager;
import jalribex.com.cfp.model.RecivedshedList;

public class ViewChickArrivalDetail extends Activity {
    TextView date;
    TextView farm_name;
    TextView customer_name;
    TextView customer_id;
    TextView shed_name;
    Button postbutton;
    /**
     * Null until the first response arrives, which is why the filter buttons test it before
     * clearing.
     */
    RequestShedDetails dataAdapter = null;
    /**
     * Shared by the response handler, the adapter's superclass and post_method, it holds the items
     * of the last filtered load.
     */
    ArrayList<RecivedshedList> arrayList;
    ArrayList<RecivedshedList> arraycheckList;
    String shed_id;
    String facilityId;
    PrefManager prefManager;
    Button checked;
    Button unchecked;
    Button checked_all;
    String owner_id;
    TextView menu_back;
    TextView back_button;
    String selected_farm;
    /**
     * First line of the shared text; header follows it and is set by whichever filter button was
     * pressed last.
     */
    String activity_name = "Chick Arrival Ready List From";
    String header = "Check List";
    /**
     * Filter mode: 0 keeps every check list item, and 1 keeps only items whose value matches box.
     */
    int allbox = 0;
    /**
     * With allbox set to 1, true keeps items whose value is true and false keeps those whose value
     * is false. It is ignored when allbox is 0.
     */
    Boolean box = true;
    String bundle_date;
    String shedName;
    String farmName;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_shed_checklist);
        initview();
        Bundle bundle = getIntent().getExtras();
        // Without extras, shed_id stays null and the labels are left unchanged.
        if (bundle != null) {
            shed_id = bundle.getString("shed_id");
            shedName = bundle.getString("shedName");
            farmName = bundle.getString("farmName");
            bundle_date=bundle.getString("date");
            date.setText(bundle_date);
            farm_name.setText(farmName);
            shed_name.setText(shedName);
            // The customer name label is filled with the farm name.
            customer_name.setText(farmName);
        }
        initview();
        prefManager = new PrefManager(getApplicationContext());
        System.out.println(shed_id);
        arrayList = new ArrayList<>();
        // Only the listeners are set here, so the list appears after the user picks a filter.
        onclick_method();
    }

    private void onclick_method() {
        checked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ready filter: allbox 1 with box true keeps only items whose value is true.
                allbox = 1;
                box = true;
                if (dataAdapter != null) {
                    // ArrayAdapter clears the list it was given, which is arrayList. This empties
                    // the items of the previous load before the new request appends to it.
                    dataAdapter.clear();
                }

                header = "Chick Arrival Ready List";

                displayListView();

            }
        });

        unchecked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Not-ready filter: allbox 1 with box false keeps only items whose value is false.
                allbox = 1;
                box = false;
                if (dataAdapter != null) {
                    dataAdapter.clear();
                }

                header = "Chick Arrival Not-Ready List";

                displayListView();
            }
        });

        checked_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All filter: allbox 0 keeps every item, and the box value is then ignored.
                allbox = 0;
                box = false;
                if (dataAdapter != null) {
                    dataAdapter.clear();
                }

                header = "Chick Arrival List";

                displayListView();
            }
        });
    }


    private void initview() {
        date = (TextView) findViewById(R.id.date);
        farm_name = (TextView) findViewById(R.id.farm_name);
        customer_name = (TextView) findViewById(R.id.customer_name);
        customer_id = (TextView) findViewById(R.id.customer_id);
        shed_name = (TextView) findViewById(R.id.shed_name);
        postbutton = (Button) findViewById(R.id.post_button);
        checked = (Button) findViewById(R.id.checked);
        unchecked = (Button) findViewById(R.id.unchecked);
        checked_all = (Button) findViewById(R.id.all_checked);
        menu_back = (TextView) findViewById(R.id.menu_back);
        back_button = (TextView) findViewById(R.id.back_button);
        menu_back.setText("View Chick Arrival check List");
        // Back starts ViewChickArrivalList as a new activity.
        back_button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ViewChickArrivalDetail.this, ViewChickArrivalList.class);
                startActivity(intent);

            }
        });


    }

    private void displayListView() {
        String loginId = prefManager.getcustomerLoginId();
        // The query string is appended straight to the constant, with the shed id from the intent
        // sent as facilityId.
        String Url = Urls.getChickArrivalDetails + "userLoginId=" +loginId+"&facilityId="+shed_id;
        Log.e("URL", Url);
        final JsonObjectRequest jsonObjReq = new JsonObjectRequest(com.android.volley.Request.Method.GET,
                Url, new JSONObject(),
                new com.android.volley.Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {


                        Log.e("response...1...", response.toString());
                        try {
                            JSONObject jobj = new JSONObject(response.toString());

                            String Success_msg = jobj.getString("success");
                            // Anything but exactly YES shows a generic failure toast and leaves
                            // the list as it is.
                            if (Success_msg.equals("YES")) {

                                JSONArray checkListItems = jobj.getJSONArray("checkList");
                                // An empty check list only shows a toast. post_method is not
                                // called, so this load does not make the post button visible.
                                if (checkListItems.length() == 0) {

                                    Toast.makeText(getApplicationContext(), "No sheds for this user..", Toast.LENGTH_SHORT).show();
                                } else {
                                    for (int i = 0; i < checkListItems.length(); i++) {

                                        RecivedshedList item = new RecivedshedList();

                                        // Values are read with Boolean.parseBoolean, so only the
                                        // text true, in any letter case, counts as checked. For
                                        // example, yes or 1 counts as unchecked.
                                        if (allbox == 0) {
                                            item.setDescription(checkListItems.getJSONObject(i).getString("description"));
                                            item.setValue(Boolean.parseBoolean(checkListItems.getJSONObject(i).getString("value")));
                                            arrayList.add(item);

                                            // The adapter and ListView binding are redone for each
                                            // item, so after the loop the view shows all items
                                            // kept so far.
                                            dataAdapter = new RequestShedDetails(getApplicationContext(),
                                                    R.layout.check_listtwo, arrayList);

                                            ListView listView = (ListView) findViewById(R.id.listView);
                                            // Assign adapter to ListView
                                            listView.setAdapter(dataAdapter);

                                        } else {
                                            // Ready filter: an item is added only when its value
                                            // parses to true, so true is kept and false is
                                            // dropped.
                                            if (box) {
                                                item.setDescription(checkListItems.getJSONObject(i).getString("description"));
                                                boolean select = Boolean.parseBoolean(checkListItems.getJSONObject(i).getString("value"));
                                                item.setValue(select);
                                                if (select) {
                                                    arrayList.add(item);
                                                }
                                                dataAdapter = new RequestShedDetails(getApplicationContext(),
                                                        R.layout.check_listtwo, arrayList);

                                                ListView listView = (ListView) findViewById(R.id.listView);
                                                // Assign adapter to ListView
                                                listView.setAdapter(dataAdapter);

                                            } else {
                                                item.setDescription(checkListItems.getJSONObject(i).getString("description"));
                                                boolean select = Boolean.parseBoolean(checkListItems.getJSONObject(i).getString("value"));
                                                item.setValue(select);
                                                // Not-ready filter, the inverse: items are kept when
                                                // their value does not parse to true.
                                                if (!select) {
                                                    arrayList.add(item);
                                                }
                                                dataAdapter = new RequestShedDetails(getApplicationContext(),
                                                        R.layout.check_listtwo, arrayList);

                                                ListView listView = (ListView) findViewById(R.id.listView);
                                                // Assign adapter to ListView
                                                listView.setAdapter(dataAdapter);

                                            }
                                        }
                                    }
                                    // Called once after the loop with the filtered list, so the
                                    // share text matches what was loaded.
                                    post_method(arrayList);
                                }
                            } else {

                                Toast.makeText(getApplicationContext(), "Service Connection failed", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            // A missing key or a non-array checkList ends parsing here, and items
                            // added before the failure stay in arrayList.
                            e.printStackTrace();
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getApplicationContext(), error.toString(), Toast.LENGTH_SHORT).show();
            }
        });

        Volley.newRequestQueue(ViewChickArrivalDetail.this).add(jsonObjReq);

        // The timeout is 50000 ms. retry rethrows the error, so a failed attempt is passed on
        // rather than repeated.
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


    private class RequestShedDetails extends ArrayAdapter<RecivedshedList> {

        /**
         * A separate copy of the items, taken at construction. getView reads from it, while the
         * superclass holds arrayList itself and supplies the row count.
         */
        private ArrayList<RecivedshedList> checkList = new ArrayList<RecivedshedList>();

        public RequestShedDetails(Context context, int textViewResourceId,
                                  ArrayList<RecivedshedList> checkList) {
            super(context, textViewResourceId, checkList);
            this.checkList.addAll(checkList);
        }

        /**
         * Caches the two row views on the recycled row, so findViewById runs only when a row is
         * first inflated.
         */
        private class ViewHolder {
            TextView cb_text;
            CheckBox checkbox;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder = null;
            Log.v("ConvertView", String.valueOf(position));

            // A null convertView means no row can be reused, so a new check_listtwo row is
            // inflated and its holder is stored as the tag.
            if (convertView == null) {
                LayoutInflater vi = (LayoutInflater) getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE);
                convertView = vi.inflate(R.layout.check_listtwo, null);

                holder = new ViewHolder();
                holder.cb_text = (TextView) convertView.findViewById(R.id.text);
                holder.checkbox = (CheckBox) convertView.findViewById(R.id.checkbox);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            RecivedshedList item = checkList.get(position);
            // Text comes from getName and the check state from isSelected of the item at this
            // position.
            holder.cb_text.setText(item.getName());
            holder.checkbox.setChecked(item.isSelected());
            // The item is attached to the checkbox as its tag.
            holder.checkbox.setTag(item);

            return convertView;
        }
    }

    /**
     * Runs after each non-empty load. Each call replaces the post button's listener, so the shared
     * text comes from the latest load.
     */
    private void post_method(final ArrayList<RecivedshedList> arraycheckList) {

        postbutton.setVisibility(View.VISIBLE);
        // Built once here from the items as they are now, then captured by the click listener.
        final StringBuffer responseText = new StringBuffer();
        for (RecivedshedList item : arraycheckList) {
            String result = "NO";
            // Each item adds two line breaks, its name, and YES or NO from isSelected. For
            // example, an unselected item named Water gives Water : NO.
            if (item.isSelected()) {
                result = "YES";
            }
            String text = item.getName();
            responseText.append("\n\n");
            responseText.append(text);
            responseText.append(" : ");
            responseText.append(result);
        }
        postbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The check asks for the Telegram package by name; without it, the button only
                // shows a toast.
                boolean telegramInstalled = CustomerFullProfile.isAppAvailable(getApplicationContext(), "org.telegram.messenger");
                // Farm Name and Customer Name both take farmName, and Customer Id is the fixed
                // text _NA_.
                String customer_details = "\n\nFarm Name : " + farmName + "\n" + "Customer Name : " + farmName + "\n" + "Date : " + bundle_date + "\n" + "Customer Id : _NA_" + "\n" + "Shed Name : " + shedName;

                // The shared text runs in this order: activity_name, the header set by the last
                // filter button, the shed details, then one line per item.
                String shareBody = activity_name + "\n\n" + header +
                        customer_details + responseText.toString();
                 
                if (telegramInstalled) {
                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    // setPackage limits the send intent to Telegram, and createChooser still wraps
                    // it in a chooser titled Share with.
                    sendIntent.setPackage("org.telegram.messenger");
                    sendIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                    startActivity(Intent.createChooser(sendIntent, "Share with"));

                } else {
                    Toast.makeText(getApplicationContext(), "Telegram not Installed", Toast.LENGTH_SHORT).show();
                }

            }
        });

    }
}
