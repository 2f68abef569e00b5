/*
 * Shows the second page of a weekly laying-performance form. It takes flock figures handed over as
 * intent extras from the first page, shows the cumulative totals carried in, and recomputes the
 * weekly and cumulative egg figures whenever the good or broken egg count changes. onCreate must
 * read the extras before initView, because initView copies several of them into views and the
 * watchers parse opening stock, weekly feed, cumulative eggs and hhe from them. On submit the body
 * weight is checked, then createLayingweeklyPerformance merges the extras, the typed fields and
 * the computed weekly figures into one JSON POST sent through Volley.
 */
package jalribex.com.cfp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import jalribex.com.cfp.R;
import jalribex.com.cfp.constantFile.Urls;
import jalribex.com.cfp.helper.PrefManager;

public class WeeklyFormCreationSecond extends AppCompatActivity {
    /**
     * Raw strings from the previous screen's extras, kept unparsed. Each stays null if its key was
     * absent or no extras arrived at all. The watchers and the request parse them or send them as
     * they are.
     */
    String humi, li, temp, inventory, age, culls, mortality, mortalityReason, weeklyDepletion, removed_birds, opening_stock;
    String weeklyFeedConsumed;
    String cum_feed_con, birds_add;
    EditText egg_production_good, egg_production_braked, avg_weight;
    String cumulativeHenHousedProduction, cumulativeFeedPerEgg, cumulativeEggs;
    /**
     * hhe holds the cumulative hen-housed eggs before this week, and the watchers add the weekly
     * figure to it. feed_week is the week's feed, which the feed-per-egg figure multiplies by
     * 1000. The hdp field is read from extras, but the watchers compute their own local value
     * under that name.
     */
    String hhe, hdp, feed_week;

    /**
     * weekly_hhe and weekly_hdp are filled by the egg watchers and later read back as text into
     * the request, so the three-decimal string shown on screen is what gets sent.
     */
    TextView weekly_hhe, cum_hhe, weekly_hdp, cum_hdp, egg_total, cum_feed, feed_egg, cum_fed, cum_feed_uom, feed_day_uom, avg_bird_uom, Cumulative_egg;
    EditText egg_weight, remarks, Uniformity;
    Button submit, cancle;
    TextView back_button, menu_back;
    PrefManager prefManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_laying_weekly_second);
        prefManager = new PrefManager(getApplicationContext());
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            humi = extras.getString("humi");
            li = extras.getString("li");
            temp = extras.getString("temp");
            inventory = extras.getString("inventory");
            age = extras.getString("age");
            culls = extras.getString("culls");
            mortality = extras.getString("mortality");
            mortalityReason = extras.getString("mortalityReason");
            weeklyDepletion = extras.getString("weeklyDepletion");
            weeklyFeedConsumed = extras.getString("weeklyFeedConsumed");
            cum_feed_con = extras.getString("cum_feed_con");
            birds_add = extras.getString("birds_added");
            removed_birds = extras.getString("birds_removed");
            opening_stock = extras.getString("opening_stock");
            hhe = extras.getString("hhe");
            hdp = extras.getString("hdp");
            feed_week = extras.getString("feed_week");
            cumulativeHenHousedProduction = extras.getString("cumulativeHenHousedProduction");
            cumulativeFeedPerEgg = extras.getString("cumulativeFeedPerEgg");
            cumulativeEggs = extras.getString("cumulativeEggs");
        }
        // Views must exist before the listeners below are attached, and the extras above must
        // already be read because initView copies some of them into views.
        initView();
        back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String avg_bodyweight = avg_weight.getText().toString();
                // An empty body weight stops the submit with a toast before Float.valueOf can see
                // it.
                if (avg_bodyweight.equals("")) {
                    Toast.makeText(getApplicationContext(), "Please enter body weight", Toast.LENGTH_SHORT).show();

                } else {
                    Float avgWeight = Float.valueOf(avg_bodyweight);
                    // The bound is inclusive: 2.4 is sent, while 3.0 or more only shows a toast
                    // and nothing is posted.
                    if (3 <= avgWeight) {
                        Toast.makeText(getApplicationContext(), "Please check body weight", Toast.LENGTH_SHORT).show();

                    } else {
                        createLayingweeklyPerformance();
                    }
                }

            }
        });
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes the page without sending anything.
                finish();
            }
        });
    }

    private void createLayingweeklyPerformance() {
        // The button is hidden while the request is in flight so it cannot be sent twice. An error
        // or a refusal from the server shows it again.
        submit.setVisibility(View.GONE);
        // The login id stored in PrefManager is sent as userLoginId, tying the record to the
        // signed-in customer.
        String loginId = prefManager.getcustomerLoginId();
        String url = Urls.Create_Farm_Performance;
        int current_mortality, current_culls;
        // parsed only to make sure the counts are numeric
        if (mortality != null && !mortality.equals("")) {
            current_mortality = Integer.valueOf(mortality);
        }
        if (culls != null && !culls.equals("")) {
            current_culls = Integer.valueOf(culls);
        }

        Map<String, String> params = new HashMap<String, String>();
        params.put("inventoryItemId", inventory);
        params.put("currentStatusId", age);
        // Grams are always sent as zero, and the typed weight goes only into the kilograms field.
        params.put("bodyWeightGrams", "0");
        params.put("bodyWeightKgs", avg_weight.getText().toString());
        params.put("culls", culls);
        params.put("henDayProduction", weekly_hdp.getText().toString());
        params.put("henHousedEggs", weekly_hhe.getText().toString());
        // The literal text null is sent here, not a JSON null.
        params.put("doctorRemarks", "null");
        // Only broken eggs get a default of 0 when empty. Good eggs, egg weight, uniformity and
        // remarks are sent exactly as typed, empty strings included.
        if (egg_production_braked.getText().toString().equals("")) {
            params.put("eggsBroken", "0");
        } else {
            params.put("eggsBroken", egg_production_braked.getText().toString());
        }
        params.put("eggsGood", egg_production_good.getText().toString());
        params.put("eggWeight", egg_weight.getText().toString());
        params.put("humidity", humi);
        params.put("lightIntensity", li);
        params.put("managerRemarks", remarks.getText().toString());
        params.put("mortality", mortality);
        params.put("mortalityReason", mortalityReason);
        params.put("temperature", temp);
        params.put("noOfBirdsAdded", birds_add);
        params.put("noOfBirdsRemoved", removed_birds);
        params.put("uniformity", Uniformity.getText().toString());
        params.put("weeklyDepletion", weeklyDepletion);
        params.put("weeklyFeedConsumed", weeklyFeedConsumed);
        params.put("userLoginId", loginId);
        Log.e("sending url....", url);
        Log.e("sending parameters....", params.toString());

        // The map becomes the JSON body of the POST. The reply is expected to carry a success flag
        // and an info message, and both branches show that message.
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, url, new JSONObject(params), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.e("response....", response.toString());
                try {
                    JSONObject jsonObj = new JSONObject(response.toString());
                    String successstring = jsonObj.getString("success");
                    // Only the exact string YES counts as success. The submit button then stays
                    // hidden and the profile screen opens, while this activity is not finished
                    // here.
                    if (successstring.equals("YES")) {
                        String information = jsonObj.getString("info");
                        Toast.makeText(getApplicationContext(), "" + information, Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(WeeklyFormCreationSecond.this, CustomerProfile.class);
                        startActivity(intent);
                    } else {
                        String information = jsonObj.getString("info");
                        Toast.makeText(getApplicationContext(), "" + information, Toast.LENGTH_SHORT).show();
                        submit.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or server error brings the submit button back so the form can be sent
                // again.
                submit.setVisibility(View.VISIBLE);
                Log.e("error response....", error.toString());
                Toast.makeText(getApplicationContext(), error.toString(), Toast.LENGTH_SHORT).show();
            }
        });

        // A new request queue is created for each submission.
        RequestQueue requestQueue = Volley.newRequestQueue(WeeklyFormCreationSecond.this);
        requestQueue.add(jsonObjReq);
    }

    private void initView() {
        // Looks up every view and copies the carried cumulative feed, egg count, hen-housed eggs
        // and feed per egg into their views, so the page opens showing last week's totals. It then
        // attaches one watcher to each egg-count field.
        back_button = (TextView) findViewById(R.id.back_button);
        feed_day_uom = (TextView) findViewById(R.id.feed_day_uom);
        cum_fed = (TextView) findViewById(R.id.cum_fed);
        cum_fed.setText(cum_feed_con);
        cum_feed_uom = (TextView) findViewById(R.id.cum_feed_uom);
        avg_bird_uom = (TextView) findViewById(R.id.avg_bird_uom);
        egg_total = (TextView) findViewById(R.id.egg_total);
        Cumulative_egg = (TextView) findViewById(R.id.Cumulative_egg);
        Cumulative_egg.setText(cumulativeEggs);
        weekly_hhe = (TextView) findViewById(R.id.weekly_hhe);
        cum_hhe = (TextView) findViewById(R.id.cum_hhe);
        cum_hhe.setText(hhe);
        weekly_hdp = (TextView) findViewById(R.id.weekly_hdp);
        cum_hdp = (TextView) findViewById(R.id.cum_hdp);
        feed_egg = (TextView) findViewById(R.id.feed_egg);
        cum_feed = (TextView) findViewById(R.id.cum_feed);
        cum_feed.setText(cumulativeFeedPerEgg);
        remarks = (EditText) findViewById(R.id.remarks);
        egg_weight = (EditText) findViewById(R.id.egg_weight);
        egg_production_good = (EditText) findViewById(R.id.egg_production_good);
        egg_production_braked = (EditText) findViewById(R.id.egg_production_braked);
        avg_weight = (EditText) findViewById(R.id.avg_weight);
        submit = (Button) findViewById(R.id.submit);
        cancle = (Button) findViewById(R.id.cancel);
        Uniformity = (EditText) findViewById(R.id.Uniformity);
        menu_back = (TextView) findViewById(R.id.menu_back);
        menu_back.setText(R.string.Weekly_performance_form);
        // Runs on every keystroke in the good-egg field. It reads both egg fields, so the figures
        // always reflect the current pair of counts, whichever field was edited last.
        egg_production_good.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {

            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Float cum_hhe_before, opening, feedweek;
                int cumul, egg_good, egg_braked;
                String egg_good_text = egg_production_good.getText().toString();
                String egg_braked_text = egg_production_braked.getText().toString();

                // Opening stock and weekly feed are parsed again on each change. Opening stock is
                // the divisor for both hen-housed eggs and hen-day production.
                opening = Float.valueOf(opening_stock);
                feedweek = Float.valueOf(feed_week);

                if (egg_braked_text.equals("")) {
                    egg_braked = 0;
                } else {
                    egg_braked = Integer.parseInt(egg_braked_text);
                }
                // With the good field cleared, only broken eggs count. For example, 0 good and 40
                // broken with an opening stock of 1000 give a weekly hhe of 0.040.
                if (egg_good_text.equals("")) {
                    cumul = Integer.valueOf(cumulativeEggs);
                    // This reads the hhe field holding the cumulative value passed in. This week's
                    // figure is kept apart in the local week_hhe declared below.
                    cum_hhe_before = Float.valueOf(hhe);
                    egg_good = 0;
                    int eggstotal;
                    eggstotal = egg_good + egg_braked;

                    // weekly hen-housed eggs and its running total
                    float week_hhe = (eggstotal) / opening;
                    float cumulhhe = cum_hhe_before + week_hhe;
                    egg_total.setText(String.valueOf(egg_good));
                    cum_hhe.setText(String.format("%.3f", cumulhhe));
                    weekly_hhe.setText(String.format("%.3f", week_hhe));
                    // This setText replaces the one a few lines up, so the total shows in float
                    // form, such as 40.0.
                    egg_total.setText(String.valueOf((float) eggstotal));
                    // Hen-day production is the daily egg average over opening stock as a
                    // percentage: 40 eggs over 7 days with 1000 birds gives 0.571.
                    float hdp = (eggstotal / 7f) / opening * 100;
                    weekly_hdp.setText(String.format("%.3f", hdp));
                    // With no eggs at all the divisor is zero, and float division yields Infinity
                    // rather than throwing.
                    float fcr = ((feedweek * 1000) / eggstotal);
                    feed_egg.setText(String.format("%.3f", fcr));
                    cum_hhe.setText(String.format("%.3f", cumulhhe));
                    Cumulative_egg.setText(String.valueOf(cumul + eggstotal));
                } else {
                    egg_good = Integer.valueOf(egg_good_text);
                    cum_hhe_before = Float.valueOf(hhe);
                    // Example: 5000 good and 100 broken with an opening stock of 1000 give a
                    // week_hhe of 5.100. Added to a carried hhe of 120.0, this gives 125.100.
                    float week_hhe = (egg_good + egg_braked) / opening;
                    float cumulhhe = cum_hhe_before + week_hhe;
                    cum_hhe.setText(String.format("%.3f", cumulhhe));
                    // The cumulative count adds good plus broken eggs, as the broken-egg watcher
                    // does.
                    int cum_egg = Integer.valueOf(cumulativeEggs) + egg_good + egg_braked;

                    egg_total.setText(String.valueOf(egg_good));
                    weekly_hhe.setText(String.format("%.3f", week_hhe));
                    // The float-form total overrides the good-only count set just before, showing
                    // 5100.0 for the example above.
                    egg_total.setText(String.valueOf((float) (egg_good + egg_braked)));
                    // Same example: 5100 eggs over 7 days is 728.57 per day, and divided by 1000
                    // and multiplied by 100 this is 72.857 percent.
                    float hdp = ((egg_good + egg_braked) / 7f) / opening * 100;

                    weekly_hdp.setText(String.format("%.3f", hdp));
                    // With a feed_week of 80, this is 80000 divided by 5100, or 15.686 per egg.
                    float fcr = ((feedweek * 1000) / (egg_good + egg_braked));
                    feed_egg.setText(String.format("%.3f", fcr));
                    cum_hhe.setText(String.format("%.3f", cumulhhe));
                    Cumulative_egg.setText(String.valueOf(cum_egg));
                }


            }
        });
        // Mirrors the good-egg watcher for the broken-egg field, with the same formulas. Here the
        // egg total is shown as integer text, such as 5100 rather than 5100.0.
        egg_production_braked.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {

            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Float cum_hhe_before, opening, feedweek;
                int cumul, cum_egg;
                String egg_good_text = egg_production_good.getText().toString();
                String egg_braked_text = egg_production_braked.getText().toString();
                int egg_braked, egg_good;

                opening = Float.valueOf(opening_stock);
                feedweek = Float.valueOf(feed_week);
                // An empty good field counts as zero, so broken eggs alone drive the figures.
                if (egg_good_text.equals("")) {
                    egg_good = 0;
                } else {
                    egg_good = Integer.valueOf(egg_good_text);
                }
                if (egg_braked_text.equals("")) {
                    egg_braked = 0;
                    // Broken eggs are zero in this branch, so adding only the good eggs to the
                    // carried count gives the same cumulative total as adding both.
                    cumul = Integer.valueOf(cumulativeEggs);
                    cum_egg = cumul + egg_good;
                    // The field hhe is read here; the local week_hhe below is this week's figure.
                    cum_hhe_before = Float.valueOf(hhe);

                    int eggstotal;
                    eggstotal = egg_good + egg_braked;
                    float week_hhe = (eggstotal) / opening;
                    float cumulhhe = cum_hhe_before + week_hhe;
                    egg_total.setText(String.valueOf(eggstotal));
                    weekly_hhe.setText(String.format("%.3f", week_hhe));
                    float hdp = (eggstotal / 7f) / opening * 100;
                    egg_total.setText(String.valueOf(eggstotal));
                    weekly_hdp.setText(String.format("%.3f", hdp));
                    float fcr = ((feedweek * 1000) / eggstotal);
                    feed_egg.setText(String.format("%.3f", fcr));
                    cum_hhe.setText(String.format("%.3f", cumulhhe));
                    Cumulative_egg.setText(String.valueOf(cum_egg));

                } else {
                    // Example: 5000 good and 100 broken added to a carried 20000 give a cumulative
                    // count of 25100 and an egg total of 5100.
                    egg_braked = Integer.valueOf(egg_braked_text);
                    int eggstotal;
                    eggstotal = egg_good + egg_braked;
                    cumul = Integer.valueOf(cumulativeEggs);
                    cum_egg = cumul + eggstotal;

                    cum_hhe_before = Float.valueOf(hhe);
                    float week_hhe = (eggstotal) / opening;
                    float cumulhhe = cum_hhe_before + week_hhe;
                    egg_total.setText(String.valueOf(eggstotal));
                    weekly_hhe.setText(String.format("%.3f", week_hhe));
                    float hdp = (eggstotal / 7f) / opening * 100;
                    egg_total.setText(String.valueOf(eggstotal));
                    weekly_hdp.setText(String.format("%.3f", hdp));
                    // Feed per egg uses the same divisor as the other figures, so it becomes
                    // Infinity when both counts are zero.
                    float fcr = ((feedweek * 1000) / eggstotal);
                    feed_egg.setText(String.format("%.3f", fcr));
                    cum_hhe.setText(String.format("%.3f", cumulhhe));
                    Cumulative_egg.setText(String.valueOf(cum_egg));

                }


            }
        });

    }
}
