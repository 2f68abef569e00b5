/*
 * Records one week of flock performance for either a laying flock or a non-laying one. onCreate
 * copies the intent extras into string fields and uses the "stage" extra to pick one of two
 * layouts. initView then binds that layout's views, fills them from the extras and attaches
 * TextWatchers to the culls, mortality and feed fields. Those watchers recompute percentages,
 * closing stock and running totals on every edit, and they leave the weekly depletion percentage
 * in the shared weekly_dep field. On submit, a laying flock is handed on with its extras and
 * entries to WeeklyFormCreationSecond. Any other stage is validated and posted by
 * createWeeklyPerformance.
 */
package jalribex.com.cfp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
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
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import jalribex.com.cfp.R;
import jalribex.com.cfp.constantFile.Urls;
import jalribex.com.cfp.helper.PrefManager;

/**
 * Keeps all state in fields, because the click listeners, the TextWatchers and the Volley
 * callbacks are anonymous classes that read and write them after onCreate has returned.
 */
public class WeeklyFormCreation extends AppCompatActivity {

    /**
     * Bound in initView, where the set bound depends on the layout. The laying layout never binds
     * feed_cum, and it points cum_weekly_per at the cumulative feed view. The other layout never
     * binds weeks_completed or the no_bird views.
     */
    TextView submission_date, age, production_stage, week_date, opening_stock, close_stock,
            Mortality_in, Mortality_cum, Mortality_cum_per, Culls_in, cum_culls, cum_culls_per,
            weekly_depletion, weekly_depletion_per, cum_weekly_deplection, cum_weekly_per, feed_uom,
            feed_day, feed_day_uom, feed_cum, feed_cum_uom, avg_uom;
    /**
     * sexing_error is the culls entry in both layouts. Its value is sent under the "culls" key and
     * used as culls in every depletion calculation.
     */
    EditText avg_weight, remarks, mortality_no, Uniformity, sexing_error, feed;
    Button submit;
    Spinner mortality_reason;
    PrefManager prefManager;
    /**
     * Every value here stays a string as it came from the extras and is parsed with Float.valueOf
     * only where it is used. weekly_dep is written only by the culls and mortality watchers.
     * selected_reason is written only by the spinner listener. weeklyDepletion is written only in
     * createWeeklyPerformance. hatch_date is overwritten in initView by the value stored in
     * PrefManager.
     */
    String stage, humi, temp, light, age_w, sub_date, inventory, quantityOnHandTotal, cum_cull, cum_mor,
            cum_week_dep, cum_feed_cun, weekly_dep, currentStatusId, bodyWeightInGms, feedPerBirdPerDay,
            cumulativeFeedPerBird, hatch_date, weeklyDepletion_std, cumulativeWeeklyDepletion, birds_add,
            removed_birds, selected_reason, weeklyDepletion;

    TextView back_button;

    /**
     * Filled from the hatch date in initView before the seven days are added; MONTH follows
     * Calendar's zero-based numbering.
     */
    int mYear, mMonth, mDay;

    //laying farm's variable
    String henDayProduction, henDayProduction_std, averageEggWeight, feedPerEgg,
            cumulativeFeedPerEgg_std, henHousedEggs, cumulativeFeedPerEgg,
            cumulativeHenHousedProduction,  cumulativeEggs , henHousedEggs_std;

    /**
     * Present only in the laying layout. The row is hidden whatever the age, since both WEEK_19
     * branches set it to GONE.
     */
    LinearLayout no_bird;
    TextView no_birds,weeks_completed;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be created before initView, which reads the stored hatch date from it;
        // createWeeklyPerformance later reads the login id from it as well.
        prefManager = new PrefManager(getApplicationContext());
        Bundle bundle = getIntent().getExtras();
        // Callers must supply a "stage" extra, because the layout choice below dereferences stage
        // whether or not a bundle arrived.
        if (bundle != null) {
            stage = bundle.getString("stage");
            humi = bundle.getString("humi");
            temp = bundle.getString("temp");
            // The key names differ from the field names in places, for example light comes from
            // "li" and cum_feed_cun from "cum_feed_con".
            light = bundle.getString("li");
            age_w = bundle.getString("age");
            sub_date = bundle.getString("date");
            inventory = bundle.getString("inventory");
            quantityOnHandTotal = bundle.getString("quantityOnHandTotal");
            cum_cull = bundle.getString("cum_cull");
            cum_mor = bundle.getString("cum_mor");
            cum_week_dep = bundle.getString("cum_week_dep");
            cum_feed_cun = bundle.getString("cum_feed_con");

            currentStatusId = bundle.getString("currentStatusId");
            bodyWeightInGms = bundle.getString("bodyWeightInGms");
            feedPerBirdPerDay = bundle.getString("feedPerBirdPerDay");
            cumulativeFeedPerBird = bundle.getString("cumulativeFeedPerBird");
            // The standard weekly depletion percentage. The non-laying culls watcher compares the
            // computed depletion against it to choose the highlight colour.
            weeklyDepletion_std = bundle.getString("weeklyDepletion");
            hatch_date=bundle.getString("hatch_date");
            cumulativeWeeklyDepletion=bundle.getString("cumulativeWeeklyDepletion");
            birds_add = bundle.getString("birds_added");
            removed_birds = bundle.getString("birds_removed");

            //laying farm's variable
            henDayProduction=bundle.getString("henDayProduction");
            henDayProduction_std=bundle.getString("henDayProduction_std");
            henHousedEggs=bundle.getString("henHousedEggs");
            henHousedEggs_std=bundle.getString("henHousedEggs");
            feedPerEgg=bundle.getString("feedPerEgg");
            cumulativeFeedPerEgg_std=bundle.getString("cumulativeFeedPerEgg_std");
            averageEggWeight=bundle.getString("averageEggWeight");
            cumulativeHenHousedProduction=bundle.getString("cumulativeHenHousedProduction");
            cumulativeFeedPerEgg=bundle.getString("cumulativeFeedPerEgg");
            cumulativeEggs=bundle.getString("cumulativeEggs");


        }
        // The comparison is exact and case-sensitive, so only the literal "LAYING" selects the
        // laying layout; initView and the submit listener branch on the same test.
        if (stage.equals("LAYING")){
            setContentView(R.layout.activity_laying_weekly_creation);
        }else {
            setContentView(R.layout.activity_weekly_farm_creation);
        }
        // Has to run after setContentView, because it looks views up in the chosen layout. It also
        // has to run before the listeners below, since it assigns back_button and submit.
        initView();
        back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The laying path checks no fields and sends no request here; it passes everything
                // on to the second screen, which receives the raw entries as strings.
                if (stage.equals("LAYING")){
                    Intent intent=new Intent(WeeklyFormCreation.this,WeeklyFormCreationSecond.class);
                    intent.putExtra("humi",humi);
                    intent.putExtra("li",light);
                    intent.putExtra("temp",temp);
                    intent.putExtra("inventory",inventory);
                    intent.putExtra("age",age_w);
                    intent.putExtra("culls",sexing_error.getText().toString());
                    intent.putExtra("mortality",mortality_no.getText().toString());
                    intent.putExtra("mortalityReason",selected_reason);
                    // weekly_dep stays null until the culls or mortality text has changed at least
                    // once; in the laying layout it is an unrounded value such as "1.5".
                    intent.putExtra("weeklyDepletion",weekly_dep);
                    intent.putExtra("weeklyFeedConsumed",feed.getText().toString());
                    intent.putExtra("cum_feed_con",cum_feed_cun);
                    intent.putExtra("birds_added",birds_add);
                    intent.putExtra("birds_removed",removed_birds);
                    // Passes the text on screen rather than the extra, so at WEEK_19 the
                    // added-minus-removed adjustment made in initView is included.
                    intent.putExtra("opening_stock",opening_stock.getText().toString());
                    //laying farm varible;
                    intent.putExtra("hhe",henHousedEggs);
                    intent.putExtra("hdp",henDayProduction);
                    // The same feed text goes out under both "weeklyFeedConsumed" and "feed_week".
                    intent.putExtra("feed_week",feed.getText().toString());
                    intent.putExtra("cumulativeFeedPerEgg",cumulativeFeedPerEgg);
                    intent.putExtra("cumulativeHenHousedProduction",cumulativeHenHousedProduction);
                    intent.putExtra("cumulativeEggs",cumulativeEggs);
                    // This activity stays on the back stack underneath the second screen.
                    startActivity(intent);
                }else {
                    // The checks run in this order and stop at the first empty field, so only one
                    // toast appears. Remarks and uniformity are not checked and may be posted
                    // empty.
                    if(week_date.getText().toString().equals("Select date")){
                        Toast.makeText(WeeklyFormCreation.this, "Please select date", Toast.LENGTH_SHORT).show();
                    }else if(mortality_no.getText().toString().equals("")){
                        Toast.makeText(WeeklyFormCreation.this, "Please enter mortality number", Toast.LENGTH_SHORT).show();
                    }else if (sexing_error.getText().toString().equals("")){
                        Toast.makeText(WeeklyFormCreation.this, "Please enter culls ", Toast.LENGTH_SHORT).show();
                    }else if (feed.getText().toString().equals("")){
                        Toast.makeText(WeeklyFormCreation.this, "Plese enter feed consumed in a week", Toast.LENGTH_SHORT).show();
                    }
                    else if (avg_weight.getText().toString().equals("")){
                        Toast.makeText(WeeklyFormCreation.this, "Please enter average body weight", Toast.LENGTH_SHORT).show();
                    }else {
                        createWeeklyPerformance();
                    }
                }
            }
        });
    }

    /**
     * Builds the JSON body from the fields and the current entries, then posts it asynchronously.
     * The result arrives only in the listeners below.
     */
    private void createWeeklyPerformance() {
        // The button is hidden for the duration of the request so the same week cannot be posted
        // twice; an error or a refusal shows it again, and a successful reply navigates away
        // instead.
        submit.setVisibility(View.GONE);
        // Sent as "userLoginId" so the server can tie the record to the signed-in customer.
        String loginId = prefManager.getcustomerLoginId();
        String url = Urls.Create_Farm_Performance;
        // The total of mortality and culls is computed here but is not sent; the "weeklyDepletion"
        // parameter below carries weekly_dep, the percentage string last written by the culls or
        // mortality watcher. Both fields must hold whole numbers at this point or Integer.valueOf throws
        // before the request is built.
        weeklyDepletion= String.valueOf(Integer.valueOf(mortality_no.getText().toString())+Integer.valueOf(sexing_error.getText().toString()));
        // Every value is sent as a string. The egg, hen-day and bird added or removed keys are
        // fixed at "0", and "doctorRemarks" is the four-letter string "null", not a JSON null.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("inventoryItemId",inventory);
        // The "currentStatusId" key is filled from age_w, the "age" extra, and not from the
        // currentStatusId extra.
        params.put("currentStatusId",age_w);
        params.put("bodyWeightGrams",avg_weight.getText().toString());
        params.put("bodyWeightKgs","0");
        params.put("culls",sexing_error.getText().toString());
        params.put("doctorRemarks","null");
        params.put("eggsBroken","0");
        params.put("eggsGood","0");
        params.put("eggWeight","0");
        params.put("humidity",humi);
        params.put("lightIntensity",light);
        params.put("managerRemarks",remarks.getText().toString());
        params.put("mortality",mortality_no.getText().toString());
        params.put("mortalityReason",selected_reason);
        params.put("temperature",temp);
        params.put("noOfBirdsAdded","0");
        params.put("henDayProduction","0");
        params.put("henHousedEggs","0");
        params.put("noOfBirdsRemoved","0");
        params.put("uniformity",Uniformity.getText().toString());
        // weekly_dep is assigned by the culls and mortality TextWatchers, so it reflects the
        // current culls and mortality entries.
        params.put("weeklyDepletion",weekly_dep);
        params.put("weeklyFeedConsumed",feed.getText().toString());
        // The date text is in the yyyy-MM-dd form that initView writes into week_date.
        params.put("effectiveDate",week_date.getText().toString());
        params.put("userLoginId",loginId);
        Log.e("sending url....",url);
        Log.e("sending parameters....",params.toString());
        // The map becomes the request body through new JSONObject(params). Volley delivers both
        // callbacks on the main thread, so they may touch views directly.
        JsonObjectRequest addJsonRequest = new JsonObjectRequest(Request.Method.POST, url,
                new JSONObject(params),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("response....",response.toString());
                        try {
                            JSONObject res = new JSONObject(response.toString());
                            // The server reports the outcome in the "success" field as the string
                            // "YES"; any other value is treated as a rejection and its "info" text
                            // is shown, with the button shown again.
                            if(res.getString("success").equals("YES")){
                                // Saves the posted week date in preferences before leaving for
                                // CustomerProfile, which is started without finishing this
                                // activity.
                                prefManager.setWeek_Date(week_date.getText().toString());
                                Toast.makeText(getApplicationContext(),res.getString("info"),Toast.LENGTH_SHORT).show();
                                Intent intent=new Intent(WeeklyFormCreation.this,CustomerProfile.class);
                                startActivity(intent);
                            }else {
                                Toast.makeText(getApplicationContext(),res.getString("info"),Toast.LENGTH_SHORT).show();
                                submit.setVisibility(View.VISIBLE);

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                submit.setVisibility(View.VISIBLE);
                Log.e("error response....",error.toString());
                Toast.makeText(getApplicationContext(),error.toString(),Toast.LENGTH_SHORT).show();

            }
        });
        // A new request queue is created on every submission, and the request is queued on it at
        // once.
        Volley.newRequestQueue(this).add(addJsonRequest);

    }

    /**
     * Binds one of two view sets according to stage. Several fields map to different IDs per
     * layout: sexing_error is R.id.sexing_error or R.id.culls, and week_date is R.id.week_date or
     * R.id.week_complate.
     */
    private void initView() {

        back_button=(TextView) findViewById(R.id.back_button);
        if (!stage.equals("LAYING")) {
            remarks = (EditText) findViewById(R.id.remarks);
            submission_date = (TextView) findViewById(R.id.submission_date);
            submission_date.setText(sub_date);
            age = (TextView) findViewById(R.id.age);
            age.setText(age_w);
            submit = (Button) findViewById(R.id.submit);
            mortality_reason = (Spinner) findViewById(R.id.mortality_reason);
            production_stage = (TextView) findViewById(R.id.production_stage);
            production_stage.setText(stage);
            week_date = (TextView) findViewById(R.id.week_date);
            // The hatch date stored in preferences replaces any hatch_date extra. It must be
            // yyyy-MM-dd for the parse and the seven-day step below.
            hatch_date=prefManager.getHatch_Date();
            SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

            Date date = null;
            try {
                date = inputFormat.parse(hatch_date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // week date is set one week after the hatch date
            Calendar c = Calendar.getInstance();
            c.setTime(date);
            mYear = c.get(Calendar.YEAR);
            mMonth = c.get(Calendar.MONTH);
            mDay = c.get(Calendar.DAY_OF_MONTH);
            Log.e("date.....",inputFormat.format(c.getTime()));
            // Calendar.add carries across month and year ends, so the seventh day after a hatch
            // date late in a month lands in the next month.
            c.add(Calendar.DAY_OF_YEAR, 7);
            Log.e("7+date.....",inputFormat.format(c.getTime()));
            week_date.setText(inputFormat.format(c.getTime()));

            sexing_error = (EditText) findViewById(R.id.sexing_error);
            Uniformity = (EditText) findViewById(R.id.Uniformity);
            opening_stock = (TextView) findViewById(R.id.opening_stock);
            // Both watchers parse this text as the opening stock, so quantityOnHandTotal must be
            // numeric and should not be zero.
            opening_stock.setText(quantityOnHandTotal);
            close_stock = (TextView) findViewById(R.id.close_stock);
            mortality_no = (EditText) findViewById(R.id.mortality_no);
            Mortality_in = (TextView) findViewById(R.id.Mortality_in);
            Mortality_cum = (TextView) findViewById(R.id.Mortality_cum);
            Mortality_cum.setText(cum_mor);
            Culls_in = (TextView) findViewById(R.id.Culls_in);
            Mortality_cum_per = (TextView) findViewById(R.id.Mortality_cum_per);
            cum_culls = (TextView) findViewById(R.id.cum_culls);
            cum_culls.setText(cum_cull);
            cum_culls_per = (TextView) findViewById(R.id.cum_culls_per);
            weekly_depletion = (TextView) findViewById(R.id.weekly_depletion);
            weekly_depletion_per = (TextView) findViewById(R.id.weekly_depletion_per);

            cum_weekly_deplection = (TextView) findViewById(R.id.cum_weekly_deplection);
            // Rounded to two places for display, for example "1.5" becomes "1.50"; cum_week_dep
            // must be numeric.
            cum_weekly_deplection.setText(String.format("%.2f", Float.valueOf(cum_week_dep)));
            cum_weekly_per = (TextView) findViewById(R.id.cum_weekly_per);

            feed = (EditText) findViewById(R.id.feed);
            feed_uom = (TextView) findViewById(R.id.feed_uom);
            feed_day = (TextView) findViewById(R.id.feed_day);
            feed_day_uom = (TextView) findViewById(R.id.feed_day_uom);
            feed_cum = (TextView) findViewById(R.id.feed_cum);
            feed_cum.setText(cum_feed_cun);
            feed_cum_uom = (TextView) findViewById(R.id.feed_cum_uom);
            avg_weight = (EditText) findViewById(R.id.avg_weight);
            avg_uom = (TextView) findViewById(R.id.avg_uom);

            // Runs on every edit of the culls field. It refreshes the culls percentage, the
            // cumulative culls and their percentage, the weekly depletion count and percentage,
            // and the closing stock. It also highlights the weekly depletion percentage against
            // the standard.
            sexing_error.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    String op_str = opening_stock.getText().toString();
                    String culls_str = sexing_error.getText().toString();
                    String mort_str = mortality_no.getText().toString();
                    Float culls = 0f;
                    Float opening = 0f;
                    Float mortality = 0f;
                    // An empty field counts as 0 culls, so the percentage drops to "0.00" instead
                    // of the parse failing.
                    if (sexing_error.getText().toString().equals("")) {
                        opening = Float.valueOf(op_str);
                        String res = String.format("%.2f", (culls * 100f) / opening);
                        Culls_in.setText(res);
                    } else {
                        culls = Float.valueOf(culls_str);
                        opening = Float.valueOf(op_str);
                        String res = String.format("%.2f", (culls * 100f) / opening);
                        Culls_in.setText(res);
                    }
                    // Mortality is read from its own field here so the depletion total includes
                    // the mortality already entered.
                    if (!mort_str.equals("")) {
                        mortality = Float.valueOf(mort_str);

                    }
                    // The two branches do the same arithmetic; the empty branch only forces culls
                    // to 0. Clearing the field therefore puts the cumulative culls back to the
                    // stored cum_cull.
                    if (sexing_error.getText().toString().equals("")) {
                        Float culls_cum = Float.valueOf(cum_cull);
                        culls = 0f;
                        Float add_cum = culls_cum + culls;
                        cum_culls.setText(String.valueOf(add_cum));
                        Float cum_c = (add_cum * 100f) / opening;
                        String res = String.format("%.2f", cum_c);
                        cum_culls_per.setText(res);
                        Float res_op = opening - (culls + mortality);
                        // The weekly depletion is (culls + mortality) * 100 / opening; 5 culls and
                        // 10 deaths on 1000 birds give "1.50", and the closing stock becomes
                        // "985.0".
                        Float week_dp = ((culls + mortality) * 100f) / opening;
                        Float depletio = Float.valueOf(weeklyDepletion_std);

                            String chg = String.format("%.2f", week_dp);
                            String val = String.valueOf(res_op);
                            weekly_dep = chg;
                            weekly_depletion.setText(String.valueOf(culls + mortality));
                            close_stock.setText(val);
                            // The colour becomes out_stand only when the computed depletion is
                            // strictly above the standard. With a standard of 1.0, a depletion of
                            // 1.50 is flagged, while exactly 1.0 keeps in_color.
                            if (depletio < week_dp) {
                                weekly_depletion_per.setText(weekly_dep);
                                weekly_depletion_per.setBackgroundColor(getResources().getColor(R.color.out_stand));
                            } else {
                                weekly_depletion_per.setText(weekly_dep);
                                weekly_depletion_per.setBackgroundColor(getResources().getColor(R.color.in_color));

                            }

                        weekly_depletion_per.setText(weekly_dep);


                    } else {
                        // The non-empty case uses the typed culls, for example stored cum_cull 20
                        // plus 5 on 1000 birds shows 25.0 and "2.50".
                        culls = Float.valueOf(culls_str);
                        Float culls_cum = Float.valueOf(cum_cull);
                        Float add_cum = culls_cum + culls;
                        cum_culls.setText(String.valueOf(add_cum));
                        Float cum_c = (add_cum * 100f) / opening;
                        String res = String.format("%.2f", cum_c);
                        cum_culls_per.setText(res);
                        Float res_op = opening - (culls + mortality);
                        Float week_dp = ((culls + mortality) * 100f) / opening;
                        Float depletio = Float.valueOf(weeklyDepletion_std);

                            String chg = String.format("%.2f", week_dp);
                            String val = String.valueOf(res_op);
                            weekly_dep = chg;
                            weekly_depletion.setText(String.valueOf(culls + mortality));
                            close_stock.setText(val);
                            if (depletio < week_dp) {
                                weekly_depletion_per.setText(weekly_dep);
                                weekly_depletion_per.setBackgroundColor(getResources().getColor(R.color.out_stand));
                            } else {
                                weekly_depletion_per.setText(weekly_dep);
                                weekly_depletion_per.setBackgroundColor(getResources().getColor(R.color.in_color));

                            }

                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });

            // Works out feed per bird per day as feed * 1000 / opening / 7, then adds the entry to
            // the stored cumulative feed. For example, 70 on 1000 birds gives 10.0 per day.
            feed.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    String feed_str = feed.getText().toString();
                    String op = opening_stock.getText().toString();
                    Float feedd = 0f;
                    Float feed_c = Float.valueOf(cum_feed_cun);
                    // An empty entry counts as 0, so the cumulative view falls back to the stored
                    // cum_feed_cun.
                    if (feed.getText().toString().equals("")) {
                        feedd = 0f;
                        Float add = feedd + feed_c;
                        feed_cum.setText(String.valueOf(add));
                    } else {
                        feedd = Float.valueOf(feed_str);
                    }
                    // With an opening stock of 0 the float division gives Infinity or NaN instead
                    // of throwing.
                    Float open = Float.valueOf(op);
                    Float fed = (feedd * 1000) / open;
                    Float fed_per_day = fed / 7;
                    feed_day.setText(String.valueOf(fed_per_day));
                    Float fed_cum = feedd + feed_c;
                    feed_cum.setText(String.valueOf(fed_cum));

                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });

            // Runs on every edit of the mortality field. It refreshes the mortality percentage,
            // the cumulative mortality, the closing stock and weekly_dep. Only the culls watcher
            // refreshes the weekly depletion views and their colour.
            mortality_no.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    String open_str = opening_stock.getText().toString();
                    // An empty opening stock or culls field counts as 0 here, unlike in the culls
                    // watcher, which parses the opening stock directly.
                    Float open = opening_stock.getText().toString().equals("") ? 0 : Float.parseFloat(open_str);
                    Float culls = sexing_error.getText().toString().equals("") ? 0 : Float.valueOf(sexing_error.getText().toString());
                    Float mortality = 0f;
                    if (mortality_no.getText().toString().equals("")) {
                        // An empty cum_mor counts as 0, so clearing the field shows the stored
                        // cumulative total and its percentage.
                        Float mort_cum = cum_mor.equals("") ? 0 : Float.valueOf(cum_mor);
                        mortality = 0f;
                        Float add_cum = mort_cum + 0;
                        Mortality_cum.setText(String.valueOf(add_cum));
                        String cum_res = String.format("%.2f", add_cum * 100f / open);
                        Mortality_cum_per.setText(cum_res);
                    } else {
                        mortality = Float.parseFloat(mortality_no.getText().toString());
                        // If cum_mor is empty while a mortality is typed, the cumulative views
                        // keep their earlier text.
                        if (!cum_mor.equals("")) {
                            Float mort_cum = Float.valueOf(cum_mor);
                            Float add_cum = mort_cum + mortality;
                            Mortality_cum.setText(String.valueOf(add_cum));
                            open = open_str.equals("") ? 0 : Float.parseFloat(open_str);
                            String cum_res = String.format("%.2f", add_cum * 100f / open);
                            Mortality_cum_per.setText(cum_res);
                        }
                    }
                    // Closing stock is opening minus mortality minus culls, with the fraction
                    // dropped at the dot. For example, 1000 - 10 - 5 gives "985.0", which is shown
                    // as "985".
                    if (mortality < open) {
                        String op_str = String.valueOf(open - mortality - culls);
                        String[] splited = op_str.split("\\.");
                        close_stock.setText(splited[0]);
                    } else {
                        Toast.makeText(getApplicationContext(), "Mortality should be less then opening stock", Toast.LENGTH_SHORT).show();
                    }

                    Float res = (mortality * 100f) / open;
                    String cm = String.format("%.2f", res);
                    Mortality_in.setText(cm);
                    // Rounded to two places, so 10 deaths and 5 culls on 1000 birds leave
                    // weekly_dep as "1.50" for submission.
                    weekly_dep = String.format("%.2f", (culls + mortality) * 100f / open);
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });

            // The reasons come from the R.array.reason resource. selected_reason holds the text of
            // the last item chosen and stays null until the listener has run.
            ArrayAdapter<String> reason_adapter = new ArrayAdapter<String>(this, R.layout.spinner_text, getResources().getStringArray(R.array.reason));
            reason_adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown);
            mortality_reason.setAdapter(reason_adapter);
            mortality_reason.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    selected_reason = mortality_reason.getSelectedItem().toString();
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        }else {
            // Laying layout. The culls field here is R.id.culls, and no remarks field is bound;
            // only the non-laying submit path reads remarks.
            no_bird=(LinearLayout) findViewById(R.id.no_bird);
            no_birds=(TextView) findViewById(R.id.no_birds);
            opening_stock = (TextView) findViewById(R.id.opening_stock);
            // At WEEK_19 the opening stock shown is the stock on hand plus the added and less the
            // removed birds, e.g. 1000 + 20 - 10 = 1010; the extras must all be numeric. In both
            // cases the no_bird row is hidden.
            if (age_w.equals("WEEK_19")){
                no_bird.setVisibility(View.GONE);
                Float stock= Float.valueOf(quantityOnHandTotal);
                Float birdsAdd= Float.valueOf(birds_add);
                Float birdRemove= Float.valueOf(removed_birds);
                Float result=stock+birdsAdd-birdRemove;
                // String.valueOf on the float gives something like "1010.0", and splitting at the
                // dot keeps "1010".
                String[] res = String.valueOf(result).split("\\.");

                opening_stock.setText(res[0]);
            }else {
                no_bird.setVisibility(View.GONE);
                opening_stock.setText(quantityOnHandTotal);
            }

            submit = (Button) findViewById(R.id.submit);
            mortality_reason = (Spinner) findViewById(R.id.mortality_reason);
            ArrayAdapter<String> reason_adapter = new ArrayAdapter<String>(this, R.layout.spinner_text, getResources().getStringArray(R.array.reason));
            reason_adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown);
            mortality_reason.setAdapter(reason_adapter);
            mortality_reason.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    selected_reason = mortality_reason.getSelectedItem().toString();
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

            weeks_completed=(TextView) findViewById(R.id.weeks_completed);
            // Shows the currentStatusId extra as received.
            weeks_completed.setText(currentStatusId);
            submission_date = (TextView) findViewById(R.id.submission_date);
            submission_date.setText(sub_date);
            age = (TextView) findViewById(R.id.age);
            age.setText(age_w);
            production_stage = (TextView) findViewById(R.id.production_stage);
            production_stage.setText(stage);
            // In this layout the week date lives in the view with ID R.id.week_complate.
            week_date = (TextView) findViewById(R.id.week_complate);
            hatch_date=prefManager.getHatch_Date();
            SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

            Date date = null;
            try {
                date = inputFormat.parse(hatch_date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // week completion date is set one week after the hatch date
            Calendar c = Calendar.getInstance();
            c.setTime(date);

            mYear = c.get(Calendar.YEAR);
            mMonth = c.get(Calendar.MONTH);
            mDay = c.get(Calendar.DAY_OF_MONTH);
            Log.e("date.....",inputFormat.format(c.getTime()));
            c.add(Calendar.DAY_OF_YEAR, 7);
            Log.e("7+date.....",inputFormat.format(c.getTime()));
            week_date.setText(inputFormat.format(c.getTime()));

            Uniformity = (EditText) findViewById(R.id.Uniformity);
            close_stock = (TextView) findViewById(R.id.close_stock);
            mortality_no = (EditText) findViewById(R.id.mortality_no);
            Mortality_in = (TextView) findViewById(R.id.Mortality_in);
            sexing_error = (EditText) findViewById(R.id.culls);
            Culls_in = (TextView) findViewById(R.id.Culls_in);
            Mortality_cum = (TextView) findViewById(R.id.Mortality_cum);
            Mortality_cum.setText(cum_mor);
            Mortality_cum_per = (TextView) findViewById(R.id.Mortality_cum_per);
            cum_culls = (TextView) findViewById(R.id.cum_culls);
            cum_culls.setText(cum_cull);
            cum_culls_per = (TextView) findViewById(R.id.cum_culls_per);
            weekly_depletion = (TextView) findViewById(R.id.weekly_depletion);
            weekly_depletion_per = (TextView) findViewById(R.id.weekly_depletion_per);

            cum_weekly_deplection = (TextView) findViewById(R.id.cum_weekly_deplection);
            // Shown as received, without the two-place formatting used in the other layout.
            cum_weekly_deplection.setText(cum_week_dep);
            // cum_weekly_per points at the cumulative feed view here; the feed watcher below
            // writes its running total into it.
            cum_weekly_per = (TextView) findViewById(R.id.cum_feed);
            cum_weekly_per.setText(cum_feed_cun);

            feed = (EditText) findViewById(R.id.feed);
            feed_uom = (TextView) findViewById(R.id.feed_uom);
            feed_day = (TextView) findViewById(R.id.feed_day);
            feed_day_uom = (TextView) findViewById(R.id.feed_day_uom);

            feed_cum_uom = (TextView) findViewById(R.id.feed_cum_uom);
            avg_weight = (EditText) findViewById(R.id.avg_weight);
            avg_uom = (TextView) findViewById(R.id.avg_uom);

            // Laying version of the culls watcher. It uses the same arithmetic but compares
            // nothing against a standard and sets no colour. Only the culls percentage is rounded,
            // so weekly_dep becomes a value like "1.5".
            sexing_error.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    String op_str = opening_stock.getText().toString();
                    String culls_str = sexing_error.getText().toString();
                    String mort_str = mortality_no.getText().toString();
                    // Empty culls or mortality entries count as 0 through the conditional
                    // expressions; the opening stock must still parse.
                    Float culls = culls_str.equals("") ? 0 : Float.parseFloat(culls_str);
                    Float opening = Float.valueOf(op_str);
                    String res = String.format("%.2f", (culls * 100f) / opening);
                    Culls_in.setText(res);
                    Float mortality = mort_str.equals("") ? 0 : Float.valueOf(mort_str);
                    if (sexing_error.getText().toString().equals("")) {
                        Float culls_cum = Float.valueOf(cum_cull);
                        culls = 0f;
                        Float add_cum = culls_cum + culls;
                        cum_culls.setText(String.valueOf(add_cum));
                        // In this layout the cumulative culls percentage is unrounded, e.g. 3 of
                        // 1000 gives "0.3".
                        cum_culls_per.setText(String.valueOf(add_cum *100f/opening));
                    } else {
                        culls = Float.parseFloat(culls_str);
                        Float culls_cum = Float.valueOf(cum_cull);
                        Float add_cum = culls_cum + culls;
                        cum_culls.setText(String.valueOf(add_cum));
                        cum_culls_per.setText(String.valueOf(add_cum *100f/opening));
                    }
                    // Here the closing stock keeps the float text, such as "985.0", while the
                    // mortality watcher writes the truncated "985".
                    Float res_op = opening - (culls + mortality);
                    Float week_dp = ((culls + mortality) * 100f) / opening;
                    String values=String.valueOf(culls + mortality) ;
                    String val = String.valueOf(res_op);
                    weekly_dep = String.valueOf(week_dp);
                    weekly_depletion.setText(values);
                    close_stock.setText(val);
                    weekly_depletion_per.setText(weekly_dep);
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });

            // Same per-bird-per-day arithmetic as the other layout's feed watcher; the cumulative
            // total goes to cum_weekly_per.
            feed.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    String feed_str = feed.getText().toString();
                    String op = opening_stock.getText().toString();
                    Float feedd = 0f;
                    Float feed_c = Float.valueOf(cum_feed_cun);
                    if (feed.getText().toString().equals("")) {
                        feedd = 0f;
                        Float add = feedd + feed_c;
                        cum_weekly_per.setText(String.valueOf(add));
                    } else {
                        feedd = Float.valueOf(feed_str);

                    }
                    Float open = Float.valueOf(op);
                    Float fed = (feedd * 1000) / open;
                    Float fed_per_day = fed / 7;
                    feed_day.setText(String.valueOf(fed_per_day));
                    Float fed_cum = feedd + feed_c;
                    cum_weekly_per.setText(String.valueOf(fed_cum));

                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });

            // Laying version of the mortality watcher. It also refreshes the weekly depletion
            // count, and it writes the unrounded weekly_dep.
            mortality_no.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    String open_str = opening_stock.getText().toString();
                    String mort_str = mortality_no.getText().toString();
                    String culls_str = sexing_error.getText().toString();
                    Float culls = culls_str.equals("") ? 0 : Float.valueOf(culls_str);

                    Float open = open_str.equals("") ? 0 : Float.parseFloat(open_str);
                    Float mortality = 0f;
                    // Clearing the field resets the cumulative mortality to the stored cum_mor and
                    // the count to culls alone. The weekly depletion percentage view is left as it
                    // was.
                    if (mortality_no.getText().toString().equals("")) {
                        Float mort_cum = cum_mor.equals("") ? 0 : Float.valueOf(cum_mor);
                        mortality = 0f;
                        Float add_cum = mort_cum + 0;
                        Mortality_cum.setText(String.valueOf(add_cum));
                        weekly_depletion.setText(String.valueOf((culls + mortality)));
                        Float cum_res = add_cum * 100f / open;
                        Mortality_cum_per.setText(String.valueOf(cum_res));
                    } else {
                        mortality = Float.parseFloat(mortality_no.getText().toString());
                        if (!cum_mor.equals("")) {
                            Float mort_cum = Float.valueOf(cum_mor);
                            open = open_str.equals("") ? 0 : Float.parseFloat(open_str);
                            Float add_cum = mort_cum + mortality;
                            Float cum_res = add_cum * 100f / open;

                            Mortality_cum.setText(String.valueOf(add_cum));
                            Mortality_cum_per.setText(String.valueOf(cum_res));
                            weekly_depletion.setText(String.valueOf((culls + mortality)));
                            // In this layout the weekly depletion percentage is unrounded.
                            weekly_depletion_per.setText(String.valueOf((culls + mortality) * 100f / open));
                        }
                    }
                    // As in the other layout, closing stock changes only while mortality is below
                    // opening stock.
                    if (mortality < open) {
                        String op_str = String.valueOf(open - mortality - culls);
                        String[] splited = op_str.split("\\.");
                        close_stock.setText(splited[0]);
                    } else {
                        Toast.makeText(getApplicationContext(), "Mortality should be less then opening stock", Toast.LENGTH_SHORT).show();
                    }
                    // Only the weekly mortality percentage is rounded in this watcher, for example
                    // 10 of 1000 gives "1.00".
                    Float res = (mortality * 100f) / open;
                    String cm = String.format("%.2f", res);
                    Mortality_in.setText(cm);
                    // Unrounded, so 10 deaths and 5 culls on 1000 birds leave "1.5" for the second
                    // screen.
                    weekly_dep = String.valueOf((culls + mortality) * 100f / open);
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });



        }

    }
}
