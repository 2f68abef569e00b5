/*
 * Shows one shed's readiness checklist, fetched from the server, and lets the user share it as
 * text through Telegram. onCreate copies the shed, farm, date and customer details from the
 * launching intent into the header views and fields, and nothing is fetched until one of the three
 * filter buttons is pressed. Each button sets the allbox and box flags and the header title,
 * empties the current list and calls displayListView. displayListView downloads the checklist,
 * keeps the items that pass the filter in arrayList and shows them through the inner
 * RequestShedDetails adapter. post_method then turns the kept items into text and wires the post
 * button to send it.
 */
package jalribex.com.cfp.activity;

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
import android.widget.ListView;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import jalribex.com.cfp.R;
import jalribex.com.cfp.constantFile.Urls;
import jalribex.com.cfp.helper.PrefManager;
import jalribex.com.cfp.model.RecivedshedList;

public class ViewShedListDetails extends AppCompatActivity {

    TextView menu_back,back_button;
    Button postbutton;TextView date,farm_name,customer_name,customer_id,shed_name;
    String shed_id,bundle_date,farmName,shedName,customerId,owner_id,selected_farm,facilityId;
    /**
     * Items kept by the current filter; displayListView fills it, and it is handed to both the
     * adapter and post_method.
     */
    ArrayList<RecivedshedList> arrayList;
    PrefManager prefManager;
    Button checked,unchecked,checked_all;
    /**
     * Most recent adapter built over arrayList; it stays null until the first response with items,
     * which is why each button checks it before clearing.
     */
    RequestShedDetails dataAdapter = null;ArrayList<RecivedshedList> arraycheckList;
    /**
     * Title placed at the start of the shared text; each filter button replaces it with the name
     * of its own list before requesting.
     */
    String header = "Check List";
    /**
     * allbox 0 keeps every item; allbox 1 filters on box, where true keeps items whose value is
     * true and false keeps those whose value is false.
     */
    int allbox=0;Boolean box =true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_shed_checklist);
        initview();
        // Without extras the header views stay blank and shed_id stays null, so a later request
        // sends facilityId=null.
        Bundle extras = getIntent().getExtras() ;
        if (extras!= null) {
            shed_id = extras.getString("shed_id");
            shedName = extras.getString("shedName");
            farmName =extras.getString("farmName");
            bundle_date = extras.getString("date");
            customerId=extras.getString("customerId");
            date.setText(bundle_date);
            farm_name.setText(farmName);
            shed_name.setText(shedName);
            customer_name.setText(farmName);
            customer_id.setText(customerId);
        }
        initview();
        prefManager = new PrefManager(getApplicationContext());
        System.out.println(shed_id);
        arrayList = new ArrayList<>();
        // Only listeners are attached here; the list stays empty until a filter button starts a
        // request.
        onclick_method();


    }

    private void onclick_method() {

        // Ready filter: allbox 1 with box true.
        checked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                allbox=1;
                box =true;
                if(dataAdapter!=null) {
                    // ArrayAdapter.clear empties the list the adapter was built over, which is
                    // arrayList, so rows from the previous filter are gone before the new response
                    // appends to it.
                    dataAdapter.clear();
                }

                header = "Shed Ready List";
                displayListView();
            }
        });
        // Not-ready filter: allbox 1 with box false.
        unchecked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                allbox=1;
                box =false;
                if(dataAdapter!=null) {
                    dataAdapter.clear();
                }

                header="Shed Not-Ready List";
                displayListView();
            }
        });

        // The all button sets allbox to 0, so box is ignored for this request.
        checked_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                allbox=0;
                box =false;
                if(dataAdapter!=null) {
                    dataAdapter.clear();
                }

                header = "Shed List";
                displayListView();
            }
        });

    }

    private void initview() {
        date = (TextView) findViewById(R.id.date);
        farm_name=(TextView) findViewById(R.id.farm_name) ;
        customer_name=(TextView)findViewById(R.id.customer_name);
        customer_id=(TextView)findViewById(R.id.customer_id);
        shed_name=(TextView)findViewById(R.id.shed_name);
        postbutton = (Button) findViewById(R.id.post_button);
        checked=(Button)findViewById(R.id.checked);
        unchecked=(Button)findViewById(R.id.unchecked);
        checked_all=(Button)findViewById(R.id.all_checked);
        menu_back = (TextView) findViewById(R.id.menu_back);
        back_button = (TextView) findViewById(R.id.back_button);
        menu_back.setText("View Shed Ready Check List");
        // The back text opens the shed list screen, ViewshedSubmition.
        back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ViewShedListDetails.this, ViewshedSubmition.class);
                startActivity(intent);
            }
        });


    }
    /**
     * Requests the checklist for shed_id with the stored login id and, on success, rebuilds the
     * list for the current filter flags. Volley delivers the response on the main thread, so the
     * listener can update views directly.
     */
    private void displayListView() {
        ArrayList<RecivedshedList> countryList = new ArrayList<RecivedshedList>();

        String userloginId = prefManager.getcustomerLoginId();
        String weburl = Urls.getShedDetails + "userLoginId=" + userloginId + "&facilityId=" + shed_id;

        Log.e("URL", weburl);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, weburl, new JSONObject(), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(final JSONObject response) {
                Log.e("response...1...", response.toString());
                final ArrayList<RecivedshedList> farmArrayList = new ArrayList<>();
                try {
                    JSONObject jsonObject = new JSONObject(response.toString());
                    // A missing success or checkList key throws JSONException, which is only
                    // printed and leaves the screen unchanged. Any success value other than YES
                    // shows the failure toast.
                    if (jsonObject.getString("success").equals("YES")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("checkList");
                        // An empty checklist shows a toast and skips post_method, so the post
                        // button keeps whatever state it had.
                        if (jsonArray.length() == 0) {
                            Toast.makeText(getApplicationContext(), "No sheds for this user..", Toast.LENGTH_SHORT).show();

                        } else {
                            // Example: values true, false, true with the ready filter (allbox 1,
                            // box true) add items 0 and 2. The not-ready filter adds item 1, and
                            // the all filter adds all three.
                            for (int i = 0; i < jsonArray.length(); i++) {

                                RecivedshedList recivedshedlist = new RecivedshedList();
                                if(allbox==0){

                                    recivedshedlist.setDescription(jsonArray.getJSONObject(i).getString("description"));
                                    // Boolean.parseBoolean gives true only for the text true in
                                    // any letter case; values such as YES or 1 count as not ready.
                                    recivedshedlist.setValue(Boolean.parseBoolean(jsonArray.getJSONObject(i).getString("value")));
                                    arrayList.add(recivedshedlist);
                                    // A new adapter is built and attached on every pass. Its
                                    // constructor copies arrayList, so only the one made on the
                                    // last pass holds every kept item, and that one stays in
                                    // place.
                                    dataAdapter = new RequestShedDetails(getApplicationContext(),
                                            R.layout.check_listtwo, arrayList);
                                    ListView listView = (ListView) findViewById(R.id.listView);
                                    // Assign adapter to ListView
                                    listView.setAdapter(dataAdapter);

                                }
                                else {
                                    if(box){
                                        recivedshedlist.setDescription(jsonArray.getJSONObject(i).getString("description"));
                                        boolean ready=Boolean.parseBoolean(jsonArray.getJSONObject(i).getString("value"));
                                        recivedshedlist.setValue(ready);
                                        if(ready){
                                            arrayList.add(recivedshedlist);
                                        }


                                        dataAdapter = new RequestShedDetails(getApplicationContext(),
                                                R.layout.check_listtwo, arrayList);
                                        ListView listView = (ListView) findViewById(R.id.listView);
                                        // Assign adapter to ListView
                                        listView.setAdapter(dataAdapter);

                                    }else {
                                        recivedshedlist.setDescription(jsonArray.getJSONObject(i).getString("description"));
                                        boolean ready=Boolean.parseBoolean(jsonArray.getJSONObject(i).getString("value"));
                                        recivedshedlist.setValue(ready);
                                        if(!ready){
                                            arrayList.add(recivedshedlist);
                                        }


                                        dataAdapter = new RequestShedDetails(getApplicationContext(),
                                                R.layout.check_listtwo, arrayList);
                                        ListView listView = (ListView) findViewById(R.id.listView);
                                        // Assign adapter to ListView
                                        listView.setAdapter(dataAdapter);

                                    }

                                }
                            }
                            // Runs once after the loop even when the filter kept no items, so the
                            // post button then appears with an empty item section.
                            post_method(arrayList);
                        }
                    }else {
                        Toast.makeText(getApplicationContext(), "Service Connection failed", Toast.LENGTH_SHORT).show();
                    }
                } catch(JSONException e){
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getApplicationContext(), error.toString(), Toast.LENGTH_SHORT).show();
            }
        });
        // A new request queue is created for each call.
        RequestQueue requestQueue= Volley.newRequestQueue(this);
        requestQueue.add(jsonObjectRequest);

        // The timeout is 50000 ms and retry rethrows the error, so a failed attempt goes straight
        // to the error listener with no second try.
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
     * Makes the post button visible, builds the item text once from checkItems and sets the
     * listener that shares it. The text is fixed at this point, so a later filter must call this
     * again to change what is sent.
     */
    private void post_method(final ArrayList<RecivedshedList> checkItems) {
        postbutton.setVisibility(View.VISIBLE);
        StringBuffer responseText = new StringBuffer();

        for(RecivedshedList item:checkItems){
            String value;
            // Each item becomes a line reading name : YES or name : NO, taken from isSelected and
            // preceded by two line breaks.
            if(item.isSelected()){
                value = "YES";

            }
            else {
                value = "NO";
            }
            String name = item.getName();
            responseText.append("\n\n");
            responseText.append(name +" : "+value);

        }
        postbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String farmcustomerId = "_NA_";String datas ="";
                String telegramData;String body;
                // Sharing happens only when CustomerFullProfile.isAppAvailable reports the
                // Telegram package; otherwise a toast is shown.
                boolean isAppInstalled = CustomerFullProfile.isAppAvailable(getApplicationContext(), "org.telegram.messenger");
                if(isAppInstalled){
                    datas = "\n\n" +
                            "Farm Name : "+farmName +"\nCustomer Name : "+farmName+
                            "\nDate : "+bundle_date+"\nCustomer Id : "+farmcustomerId+
                            "\nShed Name : "+shedName;
                    body = responseText+"";
                    // The message is the header title, then the farm, customer, date and shed
                    // block, then the item lines.
                    telegramData = header+datas+body;

                    Intent myIntent = new Intent(Intent.ACTION_SEND);
                    myIntent.setType("text/plain");
                    // setPackage limits the send intent to Telegram, and the chooser is still
                    // shown around it.
                    myIntent.setPackage("org.telegram.messenger");
                    myIntent.putExtra(Intent.EXTRA_TEXT,telegramData);
                    startActivity(Intent.createChooser(myIntent, "Share with"));
                }
                else {
                    Toast.makeText(getApplicationContext(), "Telegram not Installed", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }




    /**
     * Shows each checklist item as a text with a check box. Rows are read from checkList, a copy
     * taken at construction, while the row count comes from the list given to the superclass.
     */
    private class RequestShedDetails extends ArrayAdapter<RecivedshedList> {

        private ArrayList<RecivedshedList> checkList = new ArrayList<>();

        public RequestShedDetails(Context context, int textViewResourceId,ArrayList<RecivedshedList> objects) {
            super(context, textViewResourceId, objects);
            this.checkList.addAll(objects);
        }

        private class ViewHolder {
            TextView cb_text;
            CheckBox checkbox;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            Log.v("ConvertView", String.valueOf(position));

            ViewHolder holder = null;

            // A row is inflated only when no recycled view is given. The ViewHolder kept in the
            // view's tag saves repeating findViewById when a view is reused.
            if (convertView == null) {
                LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = vi.inflate(R.layout.check_listtwo, null);

                holder = new ViewHolder();
                holder.cb_text = (TextView) convertView.findViewById(R.id.text);
                holder.checkbox = (CheckBox) convertView.findViewById(R.id.checkbox);
                convertView.setTag(holder);
            }
            else {
                holder = (ViewHolder) convertView.getTag();
            }

            RecivedshedList item = checkList.get(position);
            holder.cb_text.setText(item.getName());
            holder.checkbox.setChecked(item.isSelected());
            // Each bind replaces the check box tag with the current item, since recycled rows move
            // between positions.
            holder.checkbox.setTag(item);

            return convertView;
        }

    }
}
