/*
 * Runs a weekly performance form for one flock, filled from Intent extras and two Volley GET
 * requests, and passes everything on to WeeklyFormCreation. onCreate picks one of two paths: with
 * from_list_flock true it shows the flock, customer and status from the extras and calls
 * getCumilativeDetails; otherwise it shows the farm and calls getCustmerDetails for the customer
 * name and id. The response listeners write plain fields, and the submit handler later reads those
 * fields together with the typed inputs. The requests are asynchronous, so a submit made before a
 * response arrives forwards null for anything not yet filled.
 */
package jalribex.com.cfp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import jalribex.com.cfp.R;
import jalribex.com.cfp.constantFile.Urls;
import jalribex.com.cfp.helper.PrefManager;
import jalribex.com.cfp.utils.NetworkConnectivity;

/**
 * Holds the views, the values read from extras and the values filled by the responses as instance
 * fields, because the anonymous listeners set and read them across callbacks.
 */
public class WeeklyPerformanceForm extends AppCompatActivity {
    TextView cus_name, cus_id, submission_date, flock_name;
    Spinner bird_shortage;
    Button submit, view_cus, cancel;
    LinearLayout bsr, bird, b_add, b_remove, flockname;
    EditText birds_add, removed_bird, reason, humidity, temp, light;
    /**
     * owner_id and facilityId are set only on the farm path, and f_name only on the flock path.
     * selected_farm is set on both paths, from different extra keys.
     */
    String owner_id, selected_farm, facilityId, birdshortage, f_name;
    TextView farm_name, flock_no, age, production_stage, menu_back, back_button;
    /**
     * Defaults to false. Bundle.getBoolean also returns false for a missing key, so extras without
     * this key take the farm path.
     */
    Boolean from_list_flock = false;
    /**
     * The cum_* values get "0" when the flock response lacks the key. The standard values stay
     * null until a standards object supplies them.
     */
    String bodyWeightInGms, feedPerBirdPerDay, cumulativeFeedPerBird, weeklyDepletion, cum_mor, cum_cull, cum_week_dep, cum_feed_cun, currentStatusId;
    /**
     * hatch_date first comes from the extras and is then replaced by the date part of the
     * response's hatchDate.
     */
    String cumulativeWeeklyDepletion, hatch_date, feedPerEgg, henDayProduction, henDayProduction_std, henHousedEggs, henHousedEggs_std, cumulativeFeedPerEgg, quantityOnHandTotal, averageEggWeight, cumulativeFeedPerEgg_std, cumulativeHenHousedProduction, cumulativeEggs;
    /**
     * nextStatusId is shown in the age view and forwarded under the key "age".
     */
    String effectiveDate, customer_name, custome_id, nextStatusId, inventory, stage;
    PrefManager prefManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weekly_farm);
        prefManager = new PrefManager(getApplicationContext());
        // Must run before the extras are handled, because both paths call setText on views that
        // initView looks up.
        initView();
        // With no extras neither path runs, so no request is made and the form shows only the date
        // and the layout defaults.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            from_list_flock = extras.getBoolean("from_list_flock");
            if (from_list_flock) {
                selected_farm = extras.getString("selected_farm");
                f_name = extras.getString("flock_name");
                hatch_date = extras.getString("hatch_date");
                inventory = extras.getString("inventory");
                custome_id=extras.getString("cus_id");
                customer_name=extras.getString("cus_name");
                quantityOnHandTotal=extras.getString("quantityOnHandTotal");
                nextStatusId = extras.getString("nextStatusId");
                currentStatusId=extras.getString("currentStatusId");

                farm_name.setText(selected_farm);
                flock_no.setText(f_name);
                cus_id.setText(custome_id);
                cus_name.setText(customer_name);

                // stage takes the statusId extra and keeps it unless the next status turns out to
                // be WEEK_19.
                stage = extras.getString("statusId");

                age.setText(nextStatusId);
                // The check reads back the text just set from nextStatusId. Only the exact string
                // "WEEK_19" switches the stage to LAYING and shows the bird add and remove rows.
                // Any other value, including a null extra, which shows as empty text, hides those
                // rows and the shortage reason row.
                if (age.getText().toString().equals("WEEK_19")) {
                    stage = "LAYING";
                    production_stage.setText(stage);
                    bird.setVisibility(View.VISIBLE);
                    b_remove.setVisibility(View.VISIBLE);
                    b_add.setVisibility(View.VISIBLE);
                } else {
                    production_stage.setText(stage);
                    bird.setVisibility(View.GONE);
                    bsr.setVisibility(View.GONE);
                    b_remove.setVisibility(View.GONE);
                    b_add.setVisibility(View.GONE);
                }
                // Starts the flock request. The cumulative and standard fields stay unset until
                // its response arrives.
                getCumilativeDetails(inventory);

            } else {
                selected_farm = extras.getString("description");
                owner_id = extras.getString("ownerPartyId");
                facilityId = extras.getString("facilityId");
                farm_name.setText(selected_farm);
                // Tests the connection here and again inside getCustmerDetails. Each check passes
                // true as the second argument.
                if (NetworkConnectivity.isInternetConnected(getApplicationContext(), true))
                    getCustmerDetails();
            }

        }
        menu_back = findViewById(R.id.menu_back);
        menu_back.setText("Weekly performance form");
        // Runs last, so every view the listeners touch already exists from initView.
        onCloickListeners();
    }

    /**
     * Sends a GET for one inventory item with the stored customer login id. On a success reply it
     * copies the cumulative totals into fields, defaulting each to "0", and copies the standards
     * with no default. It then saves five of the standards to PrefManager for other screens.
     */
    private void getCumilativeDetails(String inventoryItemId) {
        String customerLogin=prefManager.getcustomerLoginId();

        // Without a connection it returns at once, and every field it would fill stays as it was.
        if (!NetworkConnectivity.isInternetConnected(getApplicationContext(), true))
            return;

        String Url_New=Urls.GetFlockDetails+"?userLoginId="+customerLogin+"&inventoryItemId="+inventoryItemId;

        Log.e("url.....",Url_New);
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET, Url_New,
                new JSONObject(),
                new com.android.volley.Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("response....", response.toString());
                        JSONObject obj = null;
                        try {
                            // Parses a fresh JSONObject from the response text. Any JSONException,
                            // such as a missing "success", "effectiveDate", "hatchDate" or
                            // "standards" key, ends parsing at that point and is only printed.
                            obj = new JSONObject(response.toString());
                            // Any value other than the exact string "YES" shows the server's info
                            // text instead.
                            if (obj.getString("success").equals("YES")) {
                                // Each cumulative key falls back to "0" so that WeeklyFormCreation
                                // receives a number-like string, not null, when the server leaves
                                // it out.
                                if (obj.has("cumulativeMortality")) {
                                    cum_mor = obj.getString("cumulativeMortality");
                                } else {
                                    cum_mor = "0";
                                }
                                if (obj.has("cumulativeCulls")) {
                                    cum_cull = obj.getString("cumulativeCulls");
                                } else {
                                    cum_cull = "0";
                                }
                                if (obj.has("cumulativeWeeklyDepletion")) {
                                    cum_week_dep = obj.getString("cumulativeWeeklyDepletion");
                                } else {
                                    cum_week_dep = "0";
                                }
                                if (obj.has("cumulativeWeeklyFeedConsumed")) {
                                    cum_feed_cun = obj.getString("cumulativeWeeklyFeedConsumed");
                                } else {
                                    cum_feed_cun = "0";
                                }
                                if (obj.has("cumulativeEggs")) {

                                    cumulativeEggs = obj.getString("cumulativeEggs");
                                } else {
                                    cumulativeEggs = "0";
                                }
                                if (obj.has("cumulativeFeedPerEgg")) {
                                    cumulativeFeedPerEgg = obj.getString("cumulativeFeedPerEgg");
                                } else {
                                    cumulativeFeedPerEgg = "0";
                                }
                                if (obj.has("henDayProduction")) {
                                    henDayProduction = obj.getString("henDayProduction");
                                } else {
                                    henDayProduction = "0";
                                }
                                if (obj.has("henHousedEggs")) {
                                    henHousedEggs = obj.getString("henHousedEggs");
                                } else {
                                    henHousedEggs = "0";
                                }


                                // effectiveDate arrives as epoch milliseconds in a string and is
                                // reformatted as yyyy-MM-dd in the device's default time zone. For
                                // example, 86400000 becomes 1970-01-02 when that zone is UTC.
                                String effectiveDateMillis = obj.getString("effectiveDate");

                                Calendar calendar = Calendar.getInstance(Locale.ENGLISH);
                                calendar.setTimeInMillis(Long.parseLong(effectiveDateMillis));
                                effectiveDate = DateFormat.format("yyyy-MM-dd", calendar).toString();
                                prefManager.setHatch_Date(effectiveDate);

                                String hatchDateTime = obj.getString("hatchDate");
                                // Keeps the text before the first space, so "D T" gives "D". A
                                // value with no space is kept whole.
                                String[] hatchDateParts = hatchDateTime.split(" ");
                                hatch_date = hatchDateParts[0];

                                // This is read after all the cumulative fields are set. If it is
                                // missing, those fields keep their new values, but no standard is
                                // read and nothing is saved to PrefManager.
                                JSONObject standard = obj.getJSONObject("standards");
                                // Each standard key that is absent leaves its field unchanged, so
                                // it stays null on the first load or keeps the value from an
                                // earlier response.
                                if (standard.has("bodyWeightInGms")) {
                                    bodyWeightInGms = standard.getString("bodyWeightInGms");
                                }

                                if (standard.has("feedPerBirdPerDay")) {
                                    feedPerBirdPerDay = standard.getString("feedPerBirdPerDay");
                                }

                                if (standard.has("cumulativeFeedPerBird")) {
                                    cumulativeFeedPerBird = standard.getString("cumulativeFeedPerBird");
                                }

                                if (standard.has("weeklyDepletion")) {
                                    weeklyDepletion = standard.getString("weeklyDepletion");
                                }

                                if (standard.has("cumulativeWeeklyDepletion")) {
                                    cumulativeWeeklyDepletion = standard.getString("cumulativeWeeklyDepletion");
                                }
                                if (standard.has("bodyWeightInKgs")) {
                                    bodyWeightInGms = standard.getString("bodyWeightInKgs");
                                }
                                if (standard.has("henDayProduction")) {
                                    henDayProduction_std = standard.getString("henDayProduction");
                                }
                                if (standard.has("henHousedEggs")) {

                                    henHousedEggs_std = standard.getString("henHousedEggs");
                                }
                                if (standard.has("feedPerEgg")) {

                                    feedPerEgg = standard.getString("feedPerEgg");
                                }
                                if (standard.has("cumulativeHenHousedProduction")) {

                                    cumulativeHenHousedProduction = standard.getString("cumulativeHenHousedProduction");
                                }
                                if (standard.has("averageEggWeight")) {
                                    averageEggWeight = standard.getString("averageEggWeight");
                                }
                                if (standard.has("cumulativeFeedPerEgg")) {
                                    cumulativeFeedPerEgg_std = standard.getString("cumulativeFeedPerEgg");
                                }
                                // Only these five standards are saved. The egg-related standards
                                // live only in fields and reach the next screen through the submit
                                // Intent.
                                prefManager.setbodyWeightInGms(bodyWeightInGms);
                                prefManager.setfeedPerBirdPerDay(feedPerBirdPerDay);
                                prefManager.setcumulativeFeedPerBird(cumulativeFeedPerBird);
                                prefManager.setweeklyDepletion(weeklyDepletion);
                                prefManager.setcumulativeWeeklyDepletion(cumulativeWeeklyDepletion);
                            } else {
                                Toast.makeText(getApplicationContext(), obj.getString("info"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failures are only logged here, with no toast, and the form stays usable with
                // whatever fields are already filled.
                Log.e("error response....", error.toString());

            }
        });
        // Builds a new request queue for each call instead of sharing one.
        Volley.newRequestQueue(this).add(jsonObjReq);
    }

    /**
     * Looks up the customer name and id for the farm owner passed in the extras and writes them
     * straight into the two text views. The submit path then reads those views when flock
     * selection opens.
     */
    private void getCustmerDetails() {
        String customerLogin=prefManager.getcustomerLoginId();
        if (!NetworkConnectivity.isInternetConnected(getApplicationContext(), true))
            return;

        String Url_New=Urls.Get_Farm_Address+"?userLoginId="+customerLogin+"&ownerPartyId="+owner_id;
        Log.e("url.....",Url_New);
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET, Url_New,
                new JSONObject(),
                new com.android.volley.Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("response....", response.toString());
                        JSONObject obj = null;
                        try {
                            obj = new JSONObject(response.toString());
                            if (obj.getString("success").equals("YES")) {
                                cus_name.setText(obj.getString("customerName"));
                                cus_id.setText(obj.getString("customerId"));
                            } else {
                                // Shows the server's info message when success is anything but
                                // "YES".
                                Toast.makeText(WeeklyPerformanceForm.this, obj.getString("info"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error response....", error.toString());
                // Unlike the flock request, a network error here is also shown to the user.
                Toast.makeText(WeeklyPerformanceForm.this, error.toString(), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                // Replaces Volley's headers for this request with only a JSON Content-Type.
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/json");
                return params;
            }
        };
        Volley.newRequestQueue(this).add(jsonObjReq);
        // Sets a 50000 ms timeout. Because retry rethrows the error, Volley makes no further
        // attempts after the first failure, and the reported retry count has no effect on that.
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


    /**
     * Wires navigation to farm and flock selection, the back and cancel buttons, and submit. The
     * flock listener reads the customer views at click time, so it forwards whatever
     * getCustmerDetails has written by then.
     */
    private void onCloickListeners() {
        flock_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes from_list_flock true together with the farm and customer details. These
                // are the keys that onCreate's flock path reads.
                Intent i = new Intent(WeeklyPerformanceForm.this, FlockNumbers.class);
                i.putExtra("facilityId", facilityId);
                i.putExtra("selected_farm", selected_farm);
                i.putExtra("cus_name", cus_name.getText().toString());
                i.putExtra("cus_id", cus_id.getText().toString());
                i.putExtra("cus_add", "sample");
                i.putExtra("cus_phone", "sample");
                i.putExtra("from_list_flock", true);
                startActivity(i);
            }
        });
        farm_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(WeeklyPerformanceForm.this, FarmNames.class);
                // Passes from_flock false to the farm list.
                i.putExtra("from_flock", false);
                startActivity(i);
            }
        });

        back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts ActivityWeekly without finishing this activity, unlike cancel.
                Intent i = new Intent(WeeklyPerformanceForm.this, ActivityWeekly.class);
                startActivity(i);
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Temp, humidity and light are forwarded as typed, with no check, so empty strings
                // pass through.
                String Temp, Humidity, Light, flockNumber;
                Temp = temp.getText().toString();
                Humidity = humidity.getText().toString();
                Light = light.getText().toString();

                flockNumber = flock_no.getText().toString();


                // Checks run in order: date, then farm, then flock. Only the first one that fails
                // shows a message.
                if (submission_date.getText().toString().equals("Select Date")) {
                    Toast.makeText(WeeklyPerformanceForm.this, "Please select date", Toast.LENGTH_SHORT).show();
                } else if (farm_name.getText().toString().equals(" ")) {
                    Toast.makeText(getApplicationContext(), "Please select farm", Toast.LENGTH_SHORT).show();
                } else if (flockNumber.equals(" ")) {
                    Toast.makeText(getApplicationContext(), "Please select flock", Toast.LENGTH_SHORT).show();
                } else {
                    // Forwards the typed values, the stage and age, and every cumulative and
                    // standard field as a string extra. Any field that no response has filled is
                    // sent as null.
                    Intent i = new Intent(WeeklyPerformanceForm.this, WeeklyFormCreation.class);
                    i.putExtra("humi", Humidity);
                    i.putExtra("li", Light);
                    i.putExtra("temp", Temp);
                    i.putExtra("stage", production_stage.getText().toString());
                    // Sends nextStatusId, not the age view's text. On the farm path it is never
                    // set, so "age" is null.
                    i.putExtra("age", nextStatusId);
                    i.putExtra("quantityOnHandTotal",quantityOnHandTotal);
                    i.putExtra("date", submission_date.getText().toString());

                    i.putExtra("inventory",inventory);
                    i.putExtra("cum_mor",cum_mor);
                    i.putExtra("cum_cull",cum_cull);
                    i.putExtra("cum_week_dep",cum_week_dep);
                    i.putExtra("cum_feed_con",cum_feed_cun);
                    i.putExtra("currentStatusId",currentStatusId);
                    i.putExtra("bodyWeightInGms", bodyWeightInGms);
                    i.putExtra("feedPerBirdPerDay", feedPerBirdPerDay);
                    i.putExtra("cumulativeFeedPerBird", cumulativeFeedPerBird);
                    i.putExtra("weeklyDepletion", weeklyDepletion);
                    i.putExtra("hatch_date", hatch_date);
                    // An empty box becomes "0". Text made only of spaces is not trimmed and is
                    // forwarded as typed.
                    if (birds_add.getText().toString().equals("")){
                        i.putExtra("birds_added", "0");
                    }else {
                        i.putExtra("birds_added", birds_add.getText().toString());
                    }
                    if (removed_bird.getText().toString().equals("")){
                        i.putExtra("birds_removed", "0");
                    }else {
                        i.putExtra("birds_removed", removed_bird.getText().toString());
                    }

                    i.putExtra("cumulativeWeeklyDepletion", cumulativeWeeklyDepletion);

                    i.putExtra("henDayProduction", henDayProduction);
                    i.putExtra("henDayProduction_std", henDayProduction_std);
                    i.putExtra("henHousedEggs", henHousedEggs);
                    i.putExtra("henHousedEggs_std", henHousedEggs_std);
                    i.putExtra("feedPerEgg", feedPerEgg);
                    i.putExtra("cumulativeFeedPerEgg_std", cumulativeFeedPerEgg_std);
                    i.putExtra("averageEggWeight", averageEggWeight);
                    i.putExtra("cumulativeHenHousedProduction", cumulativeHenHousedProduction);
                    i.putExtra("cumulativeEggs", cumulativeEggs);
                    i.putExtra("cumulativeFeedPerEgg", cumulativeFeedPerEgg);


                    startActivity(i);
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes this form without starting another screen.
                finish();
            }
        });
    }

    /**
     * Finds every view, fills the date, hides the optional rows and sets up the bird shortage
     * spinner. It must run before anything reads or writes these fields.
     */
    private void initView() {
        Calendar c = Calendar.getInstance();
        System.out.println("Current time => " + c.getTime());
        // The pattern uses the default locale, so the month abbreviation follows the device
        // language. For example, the fifth of March prints as 05-Mar-yyyy in English.
        SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy");
        String c_date = df.format(c.getTime());
        submission_date = findViewById(R.id.submission_date);
        back_button = findViewById(R.id.back_button);

        submission_date.setText(c_date);
        production_stage = findViewById(R.id.production_stage);
        age = findViewById(R.id.age);
        farm_name = findViewById(R.id.farm_name);
        cus_id = findViewById(R.id.cus_id);
        cus_name = findViewById(R.id.cus_name);

        flock_name = findViewById(R.id.flock_name);
        flock_no = findViewById(R.id.flock_no);

        bird_shortage = findViewById(R.id.bird_shortage);
        b_add = findViewById(R.id.b_add);
        // The bird add and remove rows start hidden. onCreate shows them only when the next status
        // is WEEK_19.
        b_add.setVisibility(View.GONE);
        b_remove = findViewById(R.id.b_remove);
        b_remove.setVisibility(View.GONE);
        birds_add = findViewById(R.id.birds_add);
        removed_bird = findViewById(R.id.removed_bird);
        reason = findViewById(R.id.reason);
        humidity = findViewById(R.id.humidity);
        temp = findViewById(R.id.temp);
        light = findViewById(R.id.light);
        bsr = findViewById(R.id.bsr);
        bird = findViewById(R.id.bird);
        flockname = findViewById(R.id.flockname);
        // The flock name row is hidden here and never shown again by this class.
        flockname.setVisibility(View.GONE);
        view_cus = findViewById(R.id.view_cus);
        submit = findViewById(R.id.submit);
        cancel = findViewById(R.id.cancel);


        // The shortage reason row starts hidden. Only the spinner choice "Yes" shows it.
        bsr.setVisibility(View.GONE);
        ArrayAdapter<String> shortageAdapter = new ArrayAdapter<String>
                (WeeklyPerformanceForm.this, R.layout.spinner_text, getResources().getStringArray(R.array.flock));
        shortageAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown);
        bird_shortage.setAdapter(shortageAdapter);
        bird_shortage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Compares against the exact string "Yes", so any other entry, including a
                // different spelling or case, hides the reason row.
                birdshortage = bird_shortage.getSelectedItem().toString();
                if (birdshortage.equals("Yes")) {
                    bsr.setVisibility(View.VISIBLE);
                } else {
                    bsr.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens ActivityWeekly before the default key handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent i = new Intent(WeeklyPerformanceForm.this, ActivityWeekly.class);
            startActivity(i);
        }
        // The default handling still runs after ActivityWeekly is started, and its return value is
        // passed back unchanged.
        return super.onKeyDown(keyCode, event);
    }
}
