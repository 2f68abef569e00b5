/*
 * Lets the user create a new flock record in two modes, brooding or laying, and sends it to a
 * server as a JSON POST. onCreate reads the farm and owner passed in, builds the screen with
 * initView, optionally loads the customer's details with a GET, then wires the buttons with
 * onClickListeners. The mode flag from_brooding is shared by every step: initView and the two mode
 * buttons restyle the form from it, and createFlock uses it to pick which fields go into the
 * request. The watchers on the four hatchery quantity boxes keep the housed quantity filled with
 * their running total, which the submit handler later checks against the flock size.
 */
package jalribex.com.cfp.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import jalribex.com.cfp.R;
import jalribex.com.cfp.constantFile.Urls;
import jalribex.com.cfp.helper.PrefManager;
import jalribex.com.cfp.utils.NetworkConnectivity;

/**
 * Screen state lives in fields, not locals, because the listeners, the text watchers and the two
 * network methods all read and write the same views and selections.
 */
public class CreateNewFlock extends AppCompatActivity {
    Spinner flock_liquidation;
    Spinner breed;
    Spinner shed_production;
    TextView hatch_date;
    TextView date;
    TextView select_flock;
    EditText flock_no,flock_size;
    Button submit,cancel;
    EditText removed_bird;
    EditText shortage_bird;
    EditText birds_add;
    EditText shed_name;
    EditText housed_qty;
    EditText qt1,qt2,qt3,qt4;
    TextView cus_name,cus_id,cus_phone;
    EditText cus_add;
    Button laying,brooding;
    Button add;
    TextView h1_date,h2_date,h3_date,h4_date,farm_name,week_qty;
    LinearLayout flock_no_farm;
    LinearLayout ha1,ha2,ha3,ha4, laying_layout,fl_lq,chick_sup;
    TextView week_housed_qty,ha_da,farm_type,hatch_name,type;
    TextView ofc_name;
    AutoCompleteTextView hatch1,hatch2,hatch3,hatch4;
    PrefManager prefManager = null;
    TextView back_button;
    TextView menu_back;
    /**
     * Owner party id taken from the launching intent; it is sent with both the customer lookup and
     * the create request, and stays null when no extras arrive.
     */
    String owner_id;
    /**
     * Facility id from the launching intent, copied into the create request unchanged.
     */
    String facilityId;
    /**
     * Scratch integers that the submit handler parses from flock size and housed quantity; an
     * empty box is treated as 0, so the size-versus-housed check can run.
     */
    int fl_s,hou;
    String selected_farm;
    /**
     * Last text chosen in the shed-production spinner; only the laying payload reads it.
     */
    String production_shed;
    /**
     * Last text chosen in the flock-liquidation spinner; only the laying payload reads it.
     */
    String loqiuidation;
    /**
     * Current text of the breed spinner, set by its selection listener; submit rejects the
     * placeholder entry "---Select---".
     */
    String selected_breed;
    /**
     * Running total written by the quantity watchers each time they accept a sum that fits within
     * the flock size.
     */
    int total_supplied_qty;
    /**
     * Date parts reloaded from today's calendar on every date-picker click, so each picker opens
     * on the current day.
     */
    private int mYear, mMonth, mDay;
    /**
     * Mode flag, true for brooding and false for laying; defaults to brooding when the intent
     * carries no extras.
     */
    Boolean from_brooding =true;
    /**
     * Suggestions for the four hatchery boxes, each written as name-dash-id; submit keeps only the
     * text after the last dash.
     */
    String[] hatcharies = {"Vijaya Hatchery-10684","Atkur Hatchery-10534","Epuru Hatchery-10535","Gannavaram Hatchery-10536","Pedautapalli  Hatchery-10539","M V Palem Hatchery-10538","Hazaribagh Layer Hatchery-20000","Vellore Hatchery TN-20001","Pedautapalli Hatchery New-20002","Classic Layer Hatchery-20003","Yavath - Pune Hatcehry-20004","Kruthika Hatcheries-20005","Jind Hatchery-I Haryana-20006","Jind Hatchery-2 Haryana-20007"};
    /**
     * Reads the extras before calling initView, so initView already sees the passed-in mode and
     * styles the form for it. farm_name can only be set once initView has found the view. The
     * customer lookup runs only when extras were supplied and the connectivity check passes.
     * Without extras the form opens in brooding mode with no farm or customer data.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_flock_creation);
        prefManager = new PrefManager(getApplicationContext());
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            selected_farm = getIntent().getExtras().getString("description");
            owner_id = extras.getString("ownerPartyId");
            facilityId = extras.getString("facilityId");
            // getBoolean returns false when the key is absent, so an extras bundle without this
            // key opens the laying form, not the default brooding form.
            from_brooding=extras.getBoolean("from_brooding");
            initView();
            farm_name.setText(selected_farm);
            if (NetworkConnectivity.isInternetConnected(getApplicationContext(), true)) {
                getCustmerDetails(owner_id);
            }
        }else
            initView();
        // Registered last in both branches, because every listener refers to views that initView
        // looks up.
        onClickListeners();

    }

    /**
     * Fetches the customer linked to the owner party and shows it in the header views. The login
     * id comes from stored preferences and the owner id from the caller; both go into the query
     * string as they are.
     */
    private void getCustmerDetails(String owner_id) {
        String id = prefManager.getcustomerLoginId();
        // Checks connectivity again, since the method is self-contained; when offline it returns
        // before any request is built.
        if (!NetworkConnectivity.isInternetConnected(getApplicationContext(), true)) {
            return;
        }
        // Builds the query string by plain concatenation, with no encoding, so both values are
        // sent exactly as stored.
        String url = Urls.Get_Farm_Address + "?userLoginId="+id+"&ownerPartyId="+owner_id;
        Log.e("url.....", url);
        JsonObjectRequest jsonRequest = new JsonObjectRequest(
                Request.Method.GET, url, new JSONObject(),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("response....", response.toString());
                        try {
                            // Re-parses the response text into a fresh object and reads fields
                            // only from that copy.
                            JSONObject resp = new JSONObject(response.toString());
                            // The server reports the outcome in a string field; only the exact
                            // value "YES" counts as success, and any other value shows the
                            // server's "info" text instead.
                            if (resp.getString("success").equals("YES")) {
                                cus_name.setText(resp.getString("customerName"));
                                cus_id.setText(resp.getString("customerId"));
                                cus_phone.setText(resp.getString("phoneNumber"));
                                // The five address parts are joined with no separator; for
                                // example, parts "A", "B", "C", "D", "1" appear as "ABCD1". A
                                // missing key throws JSONException and leaves the fields as they
                                // were.
                                cus_add.setText(resp.getString("address1")+resp.getString("address2")+resp.getString("address3")+resp.getString("city")+resp.getString("postalCode"));
                            }  else {
                                Toast.makeText(CreateNewFlock.this, resp.getString("info"), Toast.LENGTH_SHORT).show();
                            }

                        } catch (JSONException e) {
                            // A malformed or incomplete reply is only logged, so the customer
                            // fields stay blank with no message to the user.
                            e.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("error response....", error.toString());
                        Toast.makeText(CreateNewFlock.this, error.toString(), Toast.LENGTH_SHORT).show();
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<>();
                params.put("Content-Type", "application/json");
                return params;
            }


        };
        // A new Volley queue is created on every call, so each lookup runs on its own queue.
        final RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(jsonRequest);
        // The policy reports a timeout of 50000 ms. Its retry method rethrows the error it is
        // given, so any attempt that Volley offers to retry ends at once and goes to the error
        // listener.
        jsonRequest.setRetryPolicy(new RetryPolicy() {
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
     * Wires every interactive control. It must run after initView, since each listener
     * dereferences fields that initView assigns.
     */
    private void onClickListeners() {
        // Opens the farm picker and tells it the request comes from flock creation, along with the
        // current mode; this screen does not wait for a result.
        farm_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent newForm = new Intent(CreateNewFlock.this,FarmNames.class);
                newForm.putExtra("from_flock",true);
                newForm.putExtra("from_brooding",from_brooding);
                startActivity(newForm);
            }
        });

        // Each of the four hatchery date fields and the hatch date field opens a picker on today's
        // date and writes the chosen day back into its own view.
        h1_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
// Get Current Date
                final Calendar c = Calendar.getInstance();
                mYear = c.get(Calendar.YEAR);
                mMonth = c.get(Calendar.MONTH);
                mDay = c.get(Calendar.DAY_OF_MONTH);


                DatePickerDialog datePickerDialog = new DatePickerDialog(CreateNewFlock.this,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                // monthOfYear is zero-based, hence the +1. Parts are not
                                // zero-padded: the fifth day of March shows as 5-3-<year>, unlike
                                // the padded dd-MM-yyyy of the today field.
                                h1_date.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
                            }
                        }, mYear, mMonth, mDay);
                datePickerDialog.show();
            }
        });
        h2_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
// Get Current Date
                final Calendar c = Calendar.getInstance();
                mYear = c.get(Calendar.YEAR);
                mMonth = c.get(Calendar.MONTH);
                mDay = c.get(Calendar.DAY_OF_MONTH);


                DatePickerDialog datePickerDialog = new DatePickerDialog(CreateNewFlock.this,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                h2_date.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
                            }
                        }, mYear, mMonth, mDay);
                datePickerDialog.show();
            }
        });
        h3_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
// Get Current Date
                final Calendar c = Calendar.getInstance();
                mYear = c.get(Calendar.YEAR);
                mMonth = c.get(Calendar.MONTH);
                mDay = c.get(Calendar.DAY_OF_MONTH);


                DatePickerDialog datePickerDialog = new DatePickerDialog(CreateNewFlock.this,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                h3_date.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
                            }
                        }, mYear, mMonth, mDay);
                datePickerDialog.show();
            }
        });
        h4_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
// Get Current Date
                final Calendar c = Calendar.getInstance();
                mYear = c.get(Calendar.YEAR);
                mMonth = c.get(Calendar.MONTH);
                mDay = c.get(Calendar.DAY_OF_MONTH);


                DatePickerDialog datePickerDialog = new DatePickerDialog(CreateNewFlock.this,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                h4_date.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
                            }
                        }, mYear, mMonth, mDay);
                datePickerDialog.show();
            }
        });
        hatch_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
// Get Current Date
                final Calendar c = Calendar.getInstance();
                mYear = c.get(Calendar.YEAR);
                mMonth = c.get(Calendar.MONTH);
                mDay = c.get(Calendar.DAY_OF_MONTH);


                DatePickerDialog datePickerDialog = new DatePickerDialog(CreateNewFlock.this,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                // This text is sent as the manufactured date. Until a date is
                                // picked, submit compares it with the literal "select_date" to
                                // block sending.
                                hatch_date.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);

                            }
                        }, mYear, mMonth, mDay);
                datePickerDialog.show();
            }
        });

        back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the flock list on top of this screen without finishing it.
                Intent home = new Intent(CreateNewFlock.this,ActivityFlock.class);
                startActivity(home);

            }
        });
        // Switches to brooding mode. It hides the liquidation block but keeps the entered values,
        // unlike the laying button.
        brooding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting the flag here, not only restyling the form, is what makes createFlock
                // send the brooding payload.
                from_brooding = true;
                ha_da.setText("Hatch date");
                laying.setBackgroundColor(getResources().getColor(R.color.button_back));
                laying.setTextColor(getResources().getColor(R.color.text_color));
                brooding.setBackgroundColor(getResources().getColor(R.color.button_color));
                brooding.setTextColor(getResources().getColor(R.color.button_back));
                laying_layout.setVisibility(View.GONE);
                fl_lq.setVisibility(View.GONE);
                chick_sup.setVisibility(View.VISIBLE);
                type.setText("Brooding system");
                farm_type.setText("CAGES/Deep-litter");
            }
        });
        laying.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches to laying mode, shows the liquidation block, and clears flock size,
                // flock number and housed quantity so values typed for the other mode do not carry
                // over.
                from_brooding = false;
                brooding.setBackgroundColor(getResources().getColor(R.color.button_back));
                brooding.setTextColor(getResources().getColor(R.color.text_color));
                // The shared date field now means the start of week 19 instead of the hatch date,
                // and it is still sent as the manufactured date.
                ha_da.setText("19th week start date");
                laying.setBackgroundColor(getResources().getColor(R.color.button_color));
                laying.setTextColor(getResources().getColor(R.color.button_back));
                laying_layout.setVisibility(View.GONE);
                fl_lq.setVisibility(View.VISIBLE);
                chick_sup.setVisibility(View.VISIBLE);
                type.setText("Laying system");
                farm_type.setText("CAGES");
                flock_size.setText("");
                flock_no.setText("");
                housed_qty.setText("");
            }
        });
        // Validates the form in a fixed order and shows only the first failing message. Only when
        // every check passes does it reduce the hatchery names to ids and call createFlock.
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String fl_size = flock_size.getText().toString();
                String hatchery_date = hatch_date.getText().toString();
                String fl_no = flock_no.getText().toString();
                String hatchery1 = hatch1.getText().toString();
                String hatchery2 = hatch2.getText().toString();
                String hatchery3 = hatch3.getText().toString();
                String hatchery4 = hatch4.getText().toString();
                String qty1_h = qt1.getText().toString();
                String qty2_h = qt2.getText().toString();
                String qty3_h = qt3.getText().toString();
                String qty4_h = qt4.getText().toString();
                String hou_qty = housed_qty.getText().toString();
                // Both numbers are parsed before the validation chain, so the size-versus-housed
                // comparison further down always has values; an empty box counts as 0.
                if (fl_size.equals("")) {
                    fl_s = 0;
                } else {
                    fl_s = Integer.valueOf(fl_size);
                }
                if (housed_qty.getText().toString().equals("")) {
                    hou = 0;
                } else {
                    hou = Integer.valueOf(hou_qty);
                }
                if (fl_size.equals("")) {
                    Toast.makeText(CreateNewFlock.this, "Please enter flock size", Toast.LENGTH_SHORT).show();
                } else if (farm_name.getText().toString().equals("Select")) {
                    Toast.makeText(CreateNewFlock.this, "Please select farm ", Toast.LENGTH_SHORT).show();

                } else if (hatchery_date.equals("select_date")) {
                    Toast.makeText(CreateNewFlock.this, "Please select hatch date or 19th week start date ", Toast.LENGTH_SHORT).show();

                } else if (fl_no.equals("")) {
                    Toast.makeText(CreateNewFlock.this, "Please enter flock number ", Toast.LENGTH_SHORT).show();
                } else if (hatchery1.equals("")) {
                    Toast.makeText(CreateNewFlock.this, "Please enter checks supplied hatchery ", Toast.LENGTH_SHORT).show();
                } else if (qty1_h.equals("")) {
                    Toast.makeText(CreateNewFlock.this, "Please enter checks supplied hatchery quantity ", Toast.LENGTH_SHORT).show();
                } else if(hou_qty.equals("")){
                    Toast.makeText(CreateNewFlock.this, "Please enter housed quantity", Toast.LENGTH_SHORT).show();
                } else if (selected_breed.equals("---Select---")) {
                    Toast.makeText(CreateNewFlock.this, "Please select breed ", Toast.LENGTH_SHORT).show();
                } else if (fl_s < hou) {
                    Toast.makeText(CreateNewFlock.this, "Housed quantity should not more than flock size ", Toast.LENGTH_SHORT).show();
                } else {

                    // hatchery entries are "name-id"; only the id after the last dash is sent
                    if(!from_brooding){
                        // Keeps the text after the last dash: "Name-123" becomes "123". Text with
                        // no dash is sent whole, because lastIndexOf returns -1 and the substring
                        // then starts at 0.
                        hatchery1 = hatchery1.substring(hatchery1.lastIndexOf("-") + 1);
                        if(!hatchery2.equals("")){
                            hatchery2 = hatchery2.substring(hatchery2.lastIndexOf("-") + 1);
                        }else {
                            // An empty optional hatchery becomes null, which tells createFlock to
                            // leave it out of the quantity map.
                            hatchery2 = null;
                        }
                        if(!hatchery3.equals("")){
                            hatchery3 = hatchery3.substring(hatchery3.lastIndexOf("-") + 1);
                        }else{
                            hatchery3=null;
                        }
                        if(!hatchery4.equals("")){
                            hatchery4 = hatchery4.substring(hatchery4.lastIndexOf("-") + 1);
                        }else{
                            hatchery4=null;}
                        // Stops silently after validation if the device is offline; the form keeps
                        // its values.
                        if (!NetworkConnectivity.isInternetConnected(getApplicationContext(),true))return;

                            createFlock(fl_size,hatchery_date,fl_no,hatchery1,hatchery2,hatchery3,hatchery4,qty1_h,qty2_h,qty3_h,qty4_h,hou_qty);

                    }else {
                        // The brooding branch reduces the hatchery fields exactly as the laying
                        // branch does; the mode only changes the request body built in
                        // createFlock.
                        hatchery1 = hatchery1.substring(hatchery1.lastIndexOf("-") + 1);
                        if(!hatchery2.equals("")){
                            hatchery2 = hatchery2.substring(hatchery2.lastIndexOf("-") + 1);
                        }else {
                            hatchery2 = null;
                        }
                        if(!hatchery3.equals("")){
                            hatchery3 = hatchery3.substring(hatchery3.lastIndexOf("-") + 1);
                        }else{
                            hatchery3=null;
                        }
                        if(!hatchery4.equals("")){
                            hatchery4 = hatchery4.substring(hatchery4.lastIndexOf("-") + 1);
                        }else{
                            hatchery4=null;
                        }
                        if (!NetworkConnectivity.isInternetConnected(getApplicationContext(),true))return;

                            createFlock(fl_size,hatchery_date,fl_no,hatchery1,hatchery2,hatchery3,hatchery4,qty1_h,qty2_h,qty3_h,qty4_h,hou_qty);

                    }
                }


            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes this screen with nothing sent.
                finish();

            }
        });
    }
    /**
     * Builds the create-flock request body from the form and the saved selections, then POSTs it
     * as JSON. The common fields are set first. The mode branch then adds the hatchery quantities
     * and the mode-specific fields, and the later puts overwrite statusId, so laying ends as
     * LAYING and brooding stays BROODING.
     */
    private void createFlock(String fl_size,String hatchery_d,String fl_no,String hatchery1,String hatchery2,
                             String hatchery3,String hatchery4,String qty1,String qty2,String qty3,String qty4,String housed_qty) {
        String userName=prefManager.getcustomerLoginId();
        String url = Urls.Create_Flock;
        // The raw Map holds both strings and a nested map; the JSONObject constructor turns the
        // nested map into a nested JSON object under partyQuantity.
        Map parms = new HashMap<>();
        parms.put("productId", selected_breed);
        parms.put("facilityId", facilityId);
        // The received date is the today text that initView set, in dd-MM-yyyy form.
        parms.put("datetimeReceived", date.getText().toString());
        parms.put("datetimeManufactured", hatchery_d);
        parms.put("lotId", fl_no);
        parms.put("ownerPartyId", owner_id);
        parms.put("flockSize", fl_size);
        parms.put("quantityOnHandTotal", housed_qty);
        // Default status, kept by the brooding branch and replaced with LAYING in the laying
        // branch.
        parms.put("statusId", "BROODING");
        parms.put("userLoginId", userName);
        if(from_brooding){
            Map<String,String> ha = new HashMap<>();
            // Maps each hatchery id to its quantity. Two boxes with the same id share one key and
            // the later put wins: ids 123 and 123 with 600 and 300 send only 123 mapped to 300.
            ha.put(hatchery1,qty1);
            if(hatchery2!=null)
                ha.put(hatchery2,qty2);
            if(hatchery3!=null)
                ha.put(hatchery3,qty3);
            if(hatchery4!=null)
                ha.put(hatchery4,qty4);
            parms.put("partyQuantity", ha);
            // Brooding sends fixed values for the added, removed, shed and liquidation fields
            // instead of reading the laying-only inputs.
            parms.put("noOfBirdsAdded", "0");
            parms.put("noOfBirdsRemoved", "0");
            parms.put("isProductionShedSame", "yes");
            // The shed name is the four-letter string "null", not a JSON null.
            parms.put("shedName", "null");
            parms.put("statusId", "BROODING");
            parms.put("isFlockLiquidate", "No");
        }else {
            Map<String,String> ha = new HashMap<>();
            ha.put(hatchery1,qty1);
            if(hatchery2!=null)
                ha.put(hatchery2,qty2);
            if(hatchery3!=null)
                ha.put(hatchery3,qty3);
            if(hatchery4!=null)
                ha.put(hatchery4,qty4);
            parms.put("partyQuantity", ha);
            // Laying sends the raw box texts, so an empty box goes out as an empty string.
            parms.put("noOfBirdsAdded", birds_add.getText().toString());
            parms.put("noOfBirdsRemoved", removed_bird.getText().toString());
            // Comes from the spinner listener; it stays null if the spinner never reported a
            // selection.
            parms.put("isProductionShedSame", production_shed);
            parms.put("shedName", shed_name.getText().toString());
            parms.put("isFlockLiquidate", loqiuidation);
            parms.put("statusId", "LAYING");
        }
        Log.d("sending urls","sending url---------"+url);
        Log.d("sending parms","sending Volley parameters---- "+parms.toString());
        JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.POST, url, new JSONObject(parms),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("response.....", response.toString());
                        try {
                            JSONObject resp = new JSONObject(response.toString());
                            // On success it opens the customer profile on top of this screen;
                            // otherwise it shows the server's info text and leaves the form as it
                            // is.
                            if (resp.getString("success").equals("YES")) {
                                Toast.makeText(getApplicationContext(),"Flock placed successfully.",Toast.LENGTH_SHORT).show();
                                Intent customer = new Intent(CreateNewFlock.this,CustomerProfile.class);
                                startActivity(customer);
                            } else {
                                Toast.makeText(getApplicationContext(), resp.getString("info"), Toast.LENGTH_SHORT).show();

                            }
                        } catch (JSONException e) {
                            // A reply without a "success" or "info" field is only logged, and the
                            // user gets no message.
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("error response....", error.toString());
                        Toast.makeText(getApplicationContext(), error.toString(), Toast.LENGTH_SHORT).show();

                    }
                }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<>();
                params.put("Content-Type", "application/json");
                return params;
            }


        };
        // Same setup as the customer lookup: a fresh queue per call and a policy whose retry
        // rethrows, so a failed attempt goes straight to the error listener.
        final RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(jsonRequest);
        jsonRequest.setRetryPolicy(new RetryPolicy() {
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
     * Looks up every view, fills the adapters and spinners, styles the form for the current mode,
     * and stamps today's date. onCreate calls it before the listeners are set, and in the extras
     * case only after from_brooding has been read.
     */
    private void initView() {
        brooding = (Button)findViewById(R.id.brooding_button);
        laying = (Button)findViewById(R.id.laying_button);
        add = (Button)findViewById(R.id.add);
        submit = (Button)findViewById(R.id.submit);
        cancel = (Button)findViewById(R.id.cancel);
        back_button = (TextView)findViewById(R.id.back_button);
        flock_no = (EditText)findViewById(R.id.flock_no);
        housed_qty = (EditText)findViewById(R.id.house_qty);
        birds_add = (EditText)findViewById(R.id.birds_add);
        removed_bird = (EditText)findViewById(R.id.removed_bird);
        shortage_bird=(EditText)findViewById(R.id.shortage_bird);
        qt1 = (EditText)findViewById(R.id.qty1);
        qt2 = (EditText)findViewById(R.id.qty2);
        qt3 = (EditText)findViewById(R.id.qty3);
        qt4 = (EditText)findViewById(R.id.qty4);
        laying_layout = (LinearLayout)findViewById(R.id.laying_layout);
        // The laying block is hidden here and is also hidden by both mode buttons, so it stays
        // hidden in either mode.
        laying_layout.setVisibility(View.GONE);
        ha1=(LinearLayout)findViewById(R.id.ha1);
        ha2=(LinearLayout)findViewById(R.id.ha2);
        ha3=(LinearLayout)findViewById(R.id.ha3);
        ha4=(LinearLayout)findViewById(R.id.ha4);
        fl_lq = (LinearLayout)findViewById(R.id.fl_lq);
        // The liquidation block starts hidden and only the laying path below makes it visible.
        fl_lq.setVisibility(View.GONE);
        chick_sup = (LinearLayout)findViewById(R.id.chick_sup);
        flock_no_farm = (LinearLayout)findViewById(R.id.flock_no_farm);
        farm_type = (TextView)findViewById(R.id.farm_type);
        date = (TextView)findViewById(R.id.date);
        ofc_name = (TextView)findViewById(R.id.ofc_name);
        // The sales office name comes from stored preferences, not from the intent.
        ofc_name.setText(prefManager.getSalesoffname());
        farm_name = (TextView)findViewById(R.id.farm_name);
        cus_name = (TextView)findViewById(R.id.cus_name);
        cus_id = (TextView)findViewById(R.id.cus_id);
        cus_phone = (TextView)findViewById(R.id.cus_mobile);
        cus_add = (EditText) findViewById(R.id.cus_address);
        flock_size = (EditText)findViewById(R.id.flock_size);
        hatch_date = (TextView) findViewById(R.id.hatch_date);
        breed = (Spinner) findViewById(R.id.breed);
        hatch_name = (TextView)findViewById(R.id.hatch_name);
        week_qty = (TextView)findViewById(R.id.week_qty);
        shed_name = (EditText) findViewById(R.id.shed_name);
        shed_production = (Spinner) findViewById(R.id.shed_production);
        week_housed_qty = (TextView)findViewById(R.id.week_housed_qty);
        flock_liquidation = (Spinner)findViewById(R.id.flock_liqiuidation);
        menu_back = (TextView)findViewById(R.id.menu_back);
        h1_date=(TextView)findViewById(R.id.h1_date);
        h2_date=(TextView)findViewById(R.id.h2_date);
        h3_date=(TextView)findViewById(R.id.h3_date);
        h4_date=(TextView)findViewById(R.id.h4_date);
        type=(TextView)findViewById(R.id.type);
        ha_da=(TextView)findViewById(R.id.ha_da);
        hatch1 = (AutoCompleteTextView)findViewById(R.id.hatch1);
        hatch2 = (AutoCompleteTextView)findViewById(R.id.hatch2);
        hatch3 = (AutoCompleteTextView)findViewById(R.id.hatch3);
        hatch4 = (AutoCompleteTextView)findViewById(R.id.hatch4);
        // One adapter serves all four hatchery boxes. A threshold of 1 shows suggestions after the
        // first typed character.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>
                (this, android.R.layout.select_dialog_item, hatcharies);
        hatch1.setThreshold(1);
        hatch1.setAdapter(adapter);
        hatch2.setThreshold(1);
        hatch2.setAdapter(adapter);
        hatch3.setThreshold(1);
        hatch3.setAdapter(adapter);
        hatch4.setThreshold(1);
        hatch4.setAdapter(adapter);
        // This mirrors the two mode-button handlers, so the form looks the same whether the mode
        // arrives through the intent or a button. The brooding path leaves the date label and
        // section visibility as the layout defines them.
        if(from_brooding){
            laying.setBackgroundColor(getResources().getColor(R.color.button_back));
        laying.setTextColor(getResources().getColor(R.color.text_color));
        brooding.setBackgroundColor(getResources().getColor(R.color.button_color));
        brooding.setTextColor(getResources().getColor(R.color.button_back));
        laying_layout.setVisibility(View.GONE);
            type.setText("Brooding system");
            farm_type.setText("CAGES/Deep-litter");
        }else {
            brooding.setBackgroundColor(getResources().getColor(R.color.button_back));
            brooding.setTextColor(getResources().getColor(R.color.text_color));
            laying.setBackgroundColor(getResources().getColor(R.color.button_color));
            laying.setTextColor(getResources().getColor(R.color.button_back));
            laying_layout.setVisibility(View.GONE);
            ha_da.setText("19th week start date");
            fl_lq.setVisibility(View.VISIBLE);
            chick_sup.setVisibility(View.VISIBLE);
            type.setText("Laying system");
            farm_type.setText("CAGES");
            flock_size.setText("");
            flock_no.setText("");
            housed_qty.setText("");
        }

        Date c = new Date();
        // The pattern zero-pads day and month, so the received date is always dd-MM-yyyy, for
        // example 05-03-<year>.
        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
        String formattedDate = df.format(c);
        System.out.println(formattedDate);
        date.setText(formattedDate);
        menu_back.setText(R.string.Flock_Creation);
        // Application of the Array to the Spinner
        ArrayAdapter spinnerArrayAdapter = new ArrayAdapter(
                this, R.layout.spinner_text, getResources().getStringArray(R.array.breed)); //selected item will look like a spinner set from XML
        spinnerArrayAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown);
        breed.setAdapter(spinnerArrayAdapter);
        // The same string-array adapter backs both the liquidation spinner and the shed-production
        // spinner, so both offer the same choices.
        ArrayAdapter<String> stringArrayAdapter = new ArrayAdapter<String>(
                this, R.layout.spinner_text, getResources().getStringArray(R.array.flock));
        stringArrayAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown);
         flock_liquidation.setAdapter(stringArrayAdapter);
        shed_production.setAdapter(stringArrayAdapter);
        // The selection listeners copy the chosen text into fields that only the laying payload
        // and the breed check read.
        shed_production.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                production_shed = shed_production.getSelectedItem().toString();

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        flock_liquidation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                loqiuidation = flock_liquidation.getSelectedItem().toString();

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        breed.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                selected_breed = breed.getSelectedItem().toString();

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // The first quantity box sets housed quantity to its own value whenever that fits within
        // the flock size. An empty box counts as 0, so clearing it sets housed to 0.
        qt1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String fl_si = flock_size.getText().toString();
                String qty1 = qt1.getText().toString();
                int size;

                        if (fl_si.equals("")) {
                            size = 0;
                        } else {
                            size = Integer.valueOf(fl_si);
                        }
                        int q1 ;
                        if (qty1.equals("")){
                         q1 = 0;
                        }else {
                            q1 = Integer.valueOf(qty1);
                        }
                        // With flock size 1000, typing 600 sets housed to 600, while 1200 only
                        // shows the toast and leaves housed unchanged. An empty flock size counts
                        // as 0, so any positive quantity is rejected.
                        if (size < q1) {
                            Toast.makeText(getApplicationContext(), "Quantity should not more then flock size", Toast.LENGTH_SHORT).show();
                        }else{
                            total_supplied_qty = q1;
                            housed_qty.setText(String.valueOf(q1));
                        }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Reacts only when this box is non-empty; clearing it leaves the previous housed total in
        // place.
        qt2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String fl_si = flock_size.getText().toString();
                String qty1 = qt1.getText().toString();
                String qty2 = qt2.getText().toString();
                int size;
                if (!qt2.getText().toString().equals("")){
                    int q2 = Integer.valueOf(qty2);

                    if (fl_si.equals("")) {
                        size = 0;
                    } else {
                        size = Integer.valueOf(fl_si);
                    }
                    int q1 ;
                    if (qty1.equals("")){
                        q1 = 0;
                    }else {
                        q1 = Integer.valueOf(qty1);
                    }
                    // Adds the first two boxes: with 600 already in the first, typing 300 here
                    // gives 900, and with size 1000 housed becomes 900.
                    int sum = q2+q1;

                    if (size < sum) {
                        Toast.makeText(getApplicationContext(), "Quantity should not more then flock size", Toast.LENGTH_SHORT).show();
                    }else{
                        total_supplied_qty=sum;
                        housed_qty.setText(String.valueOf(sum));
                    }

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        qt3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String fl_si = flock_size.getText().toString();
                String qty1 = qt1.getText().toString();
                String qty2 = qt2.getText().toString();
                String qty3 = qt3.getText().toString();
                int size;
                // Sums boxes one to three. Continuing the example, 200 here makes 1100, above
                // 1000, so the toast shows and housed stays 900.
                if (!qt3.getText().toString().equals("")){
                    int q3 = Integer.valueOf(qty3);

                    if (fl_si.equals("")) {
                        size = 0;
                    } else {
                        size = Integer.valueOf(fl_si);
                    }
                    int q1 ;
                    if (qty1.equals("")){
                        q1 = 0;
                    }else {
                        q1 = Integer.valueOf(qty1);
                    }
                    int q2;
                    if (qty2.equals("")){
                        q2 = 0;
                    }else {
                        q2 = Integer.valueOf(qty2);
                    }
                    // Each watcher sums only its own box and the ones before it, so a later box's
                    // value is left out when an earlier box changes; editing the first box resets
                    // housed to that box alone.
                    int sum = q1+q2+q3;

                    if (size < sum) {
                        Toast.makeText(getApplicationContext(), "Quantity should not more then flock size", Toast.LENGTH_SHORT).show();
                    }else{
                        total_supplied_qty=sum;
                        housed_qty.setText(String.valueOf(sum));
                    }

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        qt4.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String fl_si = flock_size.getText().toString();
                String qty1 = qt1.getText().toString();
                String qty2 = qt2.getText().toString();
                String qty3 = qt3.getText().toString();
                String qty4 = qt4.getText().toString();
                int size;
                // Sums all four boxes, with empty earlier boxes counted as 0; reacts only while
                // this box has text.
                if (!qt4.getText().toString().equals("")){
                    int q4 = Integer.valueOf(qty4);

                    if (fl_si.equals("")) {
                        size = 0;
                    } else {
                        size = Integer.valueOf(fl_si);
                    }
                    int q1 ;
                    if (qty1.equals("")){
                        q1 = 0;
                    }else {
                        q1 = Integer.valueOf(qty1);
                    }
                    int q2;
                    if (qty2.equals("")){
                        q2 = 0;
                    }else {
                        q2 = Integer.valueOf(qty2);
                    }
                    int q3;
                    if (qty3.equals("")){
                        q3 = 0;
                    }else {
                        q3 = Integer.valueOf(qty3);
                    }
                    int sum = q1+q2+q3+q4;

                    if (size < sum) {
                        Toast.makeText(getApplicationContext(), "Quantity should not more then flock size", Toast.LENGTH_SHORT).show();
                    }else{
                        total_supplied_qty=sum;
                        housed_qty.setText(String.valueOf(sum));
                    }

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }
    /**
     * The Back key opens the flock list, and the event is then passed on to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The Back key opens the flock list before the default key handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent i = new Intent(CreateNewFlock.this, ActivityFlock.class);
            startActivity(i);
        }
        return super.onKeyDown(keyCode, event); }
}
