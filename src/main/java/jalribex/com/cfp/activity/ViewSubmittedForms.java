/*
 * Shows one submitted weekly farm-performance record, chosen by the workEffortId intent extra, and
 * lets users in the AREA_MGR or DOCTOR role approve, reject or correct it. onCreate reads the role
 * and the id, then getPerformance fetches the record. Only when that GET answers success does it
 * pick the laying or the brooding layout, call initView to bind the views, and fill them from the
 * JSON and its nested standards object. Response values kept in String fields are reused later,
 * both by the share button to build a plain-text report and by correctUserData to build the edit
 * payload. Approve and reject POST a status change, edit POSTs the shown values back as a JSON
 * body, and each request goes on a freshly created Volley queue.
 */
package jalribex.com.cfp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import jalribex.com.cfp.R;
import jalribex.com.cfp.constantFile.Urls;
import jalribex.com.cfp.helper.PrefManager;

/**
 * Every view field stays null until the success branch of getPerformance has called setContentView
 * and initView, so the click handlers, the edit methods and the share report can only run after a
 * successful load.
 */
public class ViewSubmittedForms extends AppCompatActivity {
    /**
     * Read-only views bound by initView; their text is filled from the response and several are
     * parsed back into numbers by the share report.
     */
    TextView ownerPartyName, hatch_date, Uniformity, back_button;
    /**
     * total_egg, egg_good and egg_broken are bound only in the laying branch of getPerformance, so
     * they stay null for a brooding record and must only be read when the stage is LAYING.
     */
    TextView age, production_stage, weekly_depletion, weekly_depletion_per, cum_weekly_deplection, cum_weekly_per, feed_cum, Culls_in,cum_culls,cum_culls_per,mortality_reason,
            feed_uom, feed_day, feed_day_uom, feed_cum_uom, Mortality_cum_per,week_date,
            Mortality_cum,Mortality_cumstd,cum_weekly_std,weekly_depletion_std,feed_day_std,avg_std,avg_uom,Mortality_in,menu_back,opening_stock,close_stock,total_egg,egg_good,egg_broken;
    /**
     * Editable fields; whatever text they hold when edit is pressed is sent in the payload, and
     * the share report parses them as numbers.
     */
    EditText mortality_no, sexing_error, feed,avg_weight,remarks;
    /**
     * Bound only for the AREA_MGR and DOCTOR roles; for any other role they stay null and
     * onClickListeners is never called.
     */
    Button submit,cancel,edit;
    Button tg_post;
    /**
     * button_acc_rej is the row holding approve, reject and edit, made visible only for the two
     * reviewer roles; egg is the laying-only egg section.
     */
    LinearLayout button_acc_rej,egg;
    /**
     * Values copied from the response or its standards object that the report and the edit payload
     * need but that have no view of their own. Each stays null until a load succeeds, and the two
     * stages fill different subsets: facilityName is set only for brooding, while eggWeight,
     * averageEggWeight, henDayProduction and the hen-housed values are set only for laying.
     */
    String workEffortId,inventoryItemId,weekCompletionDate,weeklyDepletion,quantity,bodyWeightInGms,averageEggWeight,
            chickes_supplied,facilityName,cumulativeWeeklyDepletion,henDayProduction,henHousedEggs,
            cumulativeEggs,cumulativehhp,eggWeight,housedQuantity,henDayProduction_std,cumulativeFeedPerBird,henHousedEggs_std,feedPerBirdPerDay,address;
    PrefManager prefManager;
    /**
     * Role string read once in onCreate; the approve and reject status values, the remark keys of
     * the edit payload and whether the action buttons appear all branch on it.
     */
    String selected_user;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefManager=new PrefManager(getApplicationContext());
        selected_user = prefManager.getCustomer_type();
        // With no extras workEffortId stays null, and string concatenation then puts the text null
        // into the request URLs.
        Bundle extras = getIntent().getExtras();
        if (extras!=null) {
            workEffortId = extras.getString("workEffortId");
        }

        // No layout is set here: the content view depends on the production stage, which is known
        // only once the GET in getPerformance answers, so the activity has no content of its own
        // until then.
        getPerformance();
    }
    /**
     * Wires the edit, approve and reject buttons. initView calls it only for the two reviewer
     * roles, right after those buttons are found, so every listener here can use them directly.
     */
    private void onClickListeners() {
        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The edit payload differs by stage, and correctUserData decides which one to
                // build.
                correctUserData();
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String customerLoginId = prefManager.getcustomerLoginId();
                // The age view holds the response's currentStatusId, not an age, so this is the
                // status the record is moving from.
                String currentStatusId = age.getText().toString();
                String submit_url = null;
                // Two separate checks rather than else-if. The role decides only the target
                // statusId, AM_APPROVED or DOC_APPROVED, and the rest of the query is the same for
                // both.
                if(selected_user.equals("AREA_MGR")) {
                    submit_url = Urls.approveRejectCfpDetails + "?userLoginId=" + customerLoginId + "&workEffortId=" + workEffortId + "&currentStatusId=" + currentStatusId + "&statusId=" + "AM_APPROVED";
                    Log.e("sending...", submit_url);
                }
                if (selected_user.equals("DOCTOR")){
                    submit_url = Urls.approveRejectCfpDetails + "?userLoginId=" + customerLoginId + "&workEffortId=" + workEffortId + "&currentStatusId=" + currentStatusId + "&statusId=" + "DOC_APPROVED";
                    Log.e("sending...", submit_url);
                }

                // The status change travels entirely in the query string; the POST body is an
                // empty JSON object.
                JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, submit_url, new JSONObject(),
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                Log.e("response......", response.toString());
                                try {
                                    JSONObject jsonObject = new JSONObject(response.toString());
                                    // getString throws JSONException when success is absent, which
                                    // skips both navigations and only prints the stack trace.
                                    if (jsonObject.getString("success").equals("YES")) {
                                        Toast.makeText(getApplicationContext(), "Status Approved", Toast.LENGTH_SHORT).show();
                                        // Both outcomes leave for CustomerProfile; only the toast
                                        // differs, showing the server's info text on a non-YES
                                        // answer.
                                        Intent intent = new Intent(ViewSubmittedForms.this, CustomerProfile.class);
                                        startActivity(intent);
                                    }else {
                                        Toast.makeText(getApplicationContext(), jsonObject.getString("info"), Toast.LENGTH_SHORT).show();
                                        Intent intent = new Intent(ViewSubmittedForms.this, CustomerProfile.class);
                                        startActivity(intent);
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network or HTTP failure keeps the user on this screen with the error
                        // text as a toast, so the action can be retried.
                        Log.e("error response......", error.toString());
                        Toast.makeText(getApplicationContext(), error.toString(), Toast.LENGTH_SHORT).show();
                    }
                });
                // Each click builds a new request queue for this single request.
                Volley.newRequestQueue(ViewSubmittedForms.this).add(jsonObjectRequest);
            }


        });
        // Reject mirrors approve step for step; only the AM_REJECTED or DOC_REJECTED status and
        // the success toast wording differ.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String customerLoginId = prefManager.getcustomerLoginId();
                String currentStatusId = age.getText().toString();
                String submit_url = null;
                if(selected_user.equals("AREA_MGR")) {
                    submit_url = Urls.approveRejectCfpDetails + "?userLoginId=" + customerLoginId + "&workEffortId=" + workEffortId + "&currentStatusId=" + currentStatusId + "&statusId=" + "AM_REJECTED";
                    Log.e("sending...", submit_url);
                }
                if (selected_user.equals("DOCTOR")){
                    submit_url = Urls.approveRejectCfpDetails + "?userLoginId=" + customerLoginId + "&workEffortId=" + workEffortId + "&currentStatusId=" + currentStatusId + "&statusId=" + "DOC_REJECTED";
                    Log.e("sending...", submit_url);
                }

                JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, submit_url, new JSONObject(),
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                Log.e("response......", response.toString());
                                try {
                                    JSONObject jsonObject = new JSONObject(response.toString());
                                    // As with approve, both the YES and non-YES answers navigate
                                    // to CustomerProfile.
                                    if (jsonObject.getString("success").equals("YES")) {
                                        Toast.makeText(getApplicationContext(), "Status Rejected, details will share with Sales officer", Toast.LENGTH_SHORT).show();
                                        Intent intent = new Intent(ViewSubmittedForms.this, CustomerProfile.class);
                                        startActivity(intent);
                                    }else {
                                        Toast.makeText(getApplicationContext(), jsonObject.getString("info"), Toast.LENGTH_SHORT).show();
                                        Intent intent = new Intent(ViewSubmittedForms.this, CustomerProfile.class);
                                        startActivity(intent);
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("error response......", error.toString());
                        Toast.makeText(getApplicationContext(), error.toString(), Toast.LENGTH_SHORT).show();
                    }
                });
                Volley.newRequestQueue(ViewSubmittedForms.this).add(jsonObjectRequest);
            }


        });
    }
    /**
     * Picks the payload shape from the stage text that getPerformance set from the response, so
     * the laying-only egg views are read only when that text is LAYING.
     */
    private void correctUserData() {
        String correct_url = Urls.editFarmPerformance;
        if (production_stage.getText().toString().equals("LAYING")) {
            editLayingData(correct_url);
        } else {
            editBroodingData(correct_url);
        }
    }
    /**
     * Builds a flat map of string values from the on-screen fields and the stored response values
     * and POSTs it as a JSON body to the edit URL. For laying, body weight goes in bodyWeightKgs
     * and bodyWeightGrams is fixed at "0", the reverse of editBroodingData.
     */
    private void editLayingData(String correct_url) {
        String customerLoginId = prefManager.getcustomerLoginId();

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("inventoryItemId", inventoryItemId);
        // currentStatusId is read from the age view, which holds the status id the GET returned.
        params.put("currentStatusId", age.getText().toString());
        params.put("bodyWeightGrams", "0");
        params.put("bodyWeightKgs", avg_weight.getText().toString());
        // The sexing_error field carries the culls count, filled from the response's culls key.
        params.put("culls", sexing_error.getText().toString());
        // Hen-day and hen-housed values have no editable view here; they go back exactly as the
        // GET returned them.
        params.put("henDayProduction", henDayProduction);
        params.put("henHousedEggs", henHousedEggs);
        // The reviewer's remarks go under their role's key; the other key is the literal
        // four-letter string "null", not a JSON null.
        params.put("doctorRemarks", selected_user.equals("DOCTOR") ? remarks.getText().toString() : "null");
        // An empty broken-eggs field is sent as "0"; good eggs get no such default and can go out
        // as an empty string.
        if(egg_broken.getText().toString().equals("")){
            params.put("eggsBroken", "0");
        }else{
            params.put("eggsBroken", egg_broken.getText().toString());
        }
        params.put("eggsGood", egg_good.getText().toString());
        params.put("eggWeight", eggWeight);
        // Environment readings go out as empty strings, and bird additions and removals are empty
        // here but "0" in the brooding payload.
        params.put("humidity", "");
        params.put("lightIntensity", "");
        params.put("managerRemarks", selected_user.equals("AREA_MGR") ? remarks.getText().toString() : "null");
        params.put("mortality", mortality_no.getText().toString());
        params.put("mortalityReason", mortality_reason.getText().toString());
        params.put("temperature", "");
        params.put("noOfBirdsAdded", "");
        params.put("noOfBirdsRemoved", "");
        params.put("uniformity", Uniformity.getText().toString());
        // For laying, weeklyDepletion is the actual percentage from the response. Brooding instead
        // sends the computed weekly depletion shown on screen.
        params.put("weeklyDepletion", weekly_depletion_per.getText().toString());
        params.put("weeklyFeedConsumed", feed.getText().toString());
        params.put("userLoginId", customerLoginId);
        Log.e("sending url....", correct_url);
        Log.e("sending parameters....", params.toString());
        // new JSONObject(params) turns each map entry into a string member, so numbers go out
        // quoted, e.g. "mortality":"5".
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, correct_url, new JSONObject(params),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("response....", response.toString());
                        try {
                            JSONObject jsonObject = new JSONObject(response.toString());
                            // On success the server's info text is shown and the ViewSubmitform
                            // screen opens; on a non-YES answer the user stays here to correct the
                            // values.
                            if (jsonObject.getString("success").equals("YES")) {
                                Toast.makeText(getApplicationContext(), jsonObject.getString("info"), Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent(ViewSubmittedForms.this, ViewSubmitform.class);
                                startActivity(intent);
                            } else {
                                Toast.makeText(getApplicationContext(), jsonObject.getString("info"), Toast.LENGTH_SHORT).show();
                            }

                        } catch (JSONException E) {
                            E.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Re-shows submit after a failed edit; edit exists only for the reviewer roles,
                // which also bind submit, so submit is non-null here.
                submit.setVisibility(View.VISIBLE);
                Log.e("error response....", error.toString());
                Toast.makeText(getApplicationContext(), error.toString(), Toast.LENGTH_SHORT).show();
            }
        }) ;
        Volley.newRequestQueue(ViewSubmittedForms.this).add(jsonObjectRequest);
    }
    /**
     * The same request as the laying edit, with brooding rules: body weight in grams, each egg and
     * production field fixed at "0", bird additions and removals at "0", and an extra
     * effectiveDate.
     */
    private void editBroodingData(String correct_url) {
        String customerLoginId = prefManager.getcustomerLoginId();

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("inventoryItemId", inventoryItemId);
        params.put("currentStatusId", age.getText().toString());
        params.put("bodyWeightGrams", avg_weight.getText().toString());
        params.put("bodyWeightKgs", "0");
        // Culls come from the sexing_error field, as in the laying payload.
        params.put("culls", sexing_error.getText().toString());
        params.put("doctorRemarks", selected_user.equals("DOCTOR") ? remarks.getText().toString() : "null");
        params.put("eggsBroken", "0");
        params.put("eggsGood", "0");
        params.put("eggWeight", "0");
        params.put("humidity", "");
        params.put("lightIntensity", "");
        params.put("managerRemarks", selected_user.equals("AREA_MGR") ? remarks.getText().toString() : "null");
        params.put("mortality", mortality_no.getText().toString());
        params.put("mortalityReason", mortality_reason.getText().toString());
        params.put("temperature", "");
        params.put("noOfBirdsAdded", "0");
        params.put("henDayProduction", "0");
        params.put("henHousedEggs", "0");
        params.put("noOfBirdsRemoved", "0");
        params.put("uniformity", Uniformity.getText().toString());
        // Sends the on-screen weekly depletion count, which getPerformance sets to mortality plus
        // culls, e.g. 3 + 2 gives "5.0".
        params.put("weeklyDepletion", weekly_depletion.getText().toString());
        params.put("weeklyFeedConsumed", feed.getText().toString());
        // In the brooding branch week_date holds the completion date formatted as dd-MM-yyyy, so
        // that is the text sent.
        params.put("effectiveDate", week_date.getText().toString());
        params.put("userLoginId", customerLoginId);
        Log.e("sending url....", correct_url);
        Log.e("sending parameters....", params.toString());
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, correct_url, new JSONObject(params),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("response....", response.toString());
                        try {
                            JSONObject jsonObject = new JSONObject(response.toString());
                            if (jsonObject.getString("success").equals("YES")) {
                                // Unlike the laying edit, success opens ViewSubmitform without a
                                // toast.
                                Intent intent = new Intent(ViewSubmittedForms.this, ViewSubmitform.class);
                                startActivity(intent);
                            } else {
                                Toast.makeText(getApplicationContext(), jsonObject.getString("info"), Toast.LENGTH_SHORT).show();
                            }

                        } catch (JSONException E) {
                            E.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                submit.setVisibility(View.VISIBLE);
                Log.e("error response....", error.toString());
                Toast.makeText(getApplicationContext(), error.toString(), Toast.LENGTH_SHORT).show();

            }
        }) ;
        Volley.newRequestQueue(ViewSubmittedForms.this).add(jsonObjectRequest);
    }
    /**
     * Binds the views of whichever layout getPerformance just set, so it must run after
     * setContentView and before any field is filled. It also wires back navigation and the share
     * button, and for the two reviewer roles shows and labels the action row and attaches its
     * listeners.
     */
    private void initView() {
        remarks = (EditText) findViewById(R.id.remarks);
        ownerPartyName = (TextView) findViewById(R.id.ownerPartyName);
        hatch_date = (TextView)findViewById(R.id.submission_date);
        age = (TextView)findViewById(R.id.age);
        mortality_reason= (TextView)findViewById(R.id.mortality_reason);

        production_stage = (TextView)findViewById(R.id.production_stage);

        sexing_error = (EditText) findViewById(R.id.sexing_error);

        Uniformity = (TextView)findViewById(R.id.Uniformity);
        // Uniformity is made visible for both stages.
        Uniformity.setVisibility(View.VISIBLE);


        tg_post= (Button) findViewById(R.id.tg_post);
        menu_back = (TextView) findViewById(R.id.menu_back);
        back_button = (TextView) findViewById(R.id.back_button);
        menu_back.setText(R.string.View_submitted_form_details);
        // Back opens ViewSubmitform as a new activity; this one is not finished here.
        back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ViewSubmittedForms.this,ViewSubmitform.class);
                startActivity(intent);
            }
        });
        // Builds a plain-text weekly report from the screen text, the stored response values and
        // the standards, then offers it to the named messenger package; the stage chooses which of
        // two report layouts is used.
        tg_post.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StringBuilder result = null;
                String mortality = mortality_no.getText().toString();
                String sexingError = sexing_error.getText().toString();
                String mortCum = Mortality_cum.getText().toString();
                String openBirds = opening_stock.getText().toString();

                // Each Float.valueOf or parseFloat in this handler needs numeric text; an empty or
                // non-numeric field throws NumberFormatException and nothing is shared.
                Float avg_w = Float.valueOf(avg_weight.getText().toString());
                // bodyWeightInGms is the standard weight. In the laying stage it is filled from
                // the "bodyWeightInKgs" standard, so the difference is actual minus standard in
                // the unit of that stage; a standard missing from the response counts as 0.
                Float std_body_weight = bodyWeightInGms == null ? 0 : Float.valueOf(bodyWeightInGms);
                Float def = avg_w-std_body_weight;
                // Groups thousands and drops the fraction, so 12345.0 is shown as "12,345".
                DecimalFormat formatter = new DecimalFormat("#,###,###");
                float openingstock = Float.parseFloat(opening_stock.getText().toString());
                float closstok = Float.valueOf(close_stock.getText().toString());
                // quantity is the response's quantity value and is the divisor for the cumulative
                // feed per bird below.
                float quants = Float.valueOf(quantity);
                float fedcum = Float.valueOf(feed_cum.getText().toString());
                float fedwek = Float.valueOf(feed.getText().toString());
                String openingstock_1 = formatter.format(openingstock);
                String clostok_1 = formatter.format(closstok);
                String quants_1 = formatter.format(quants);
                String fedcum_1 = formatter.format(fedcum);
                String fedwek_1 = formatter.format(fedwek);
                float mortality1 = Float.valueOf(mortality);
                float sexingError1 = Float.valueOf(sexingError);
                float morcum = Float.valueOf(mortCum);
                float openings = Float.valueOf(openBirds);
                // Weekly mortality plus culls as a percentage of opening birds: 3 dead and 2
                // culled of 1000 gives mora 5.0 and morper 0.5, printed as "5.0" and "0.50%".
                float mora = mortality1 + sexingError1;
                float morper = (mora * 100) / openings;
                float feedDay=Float.valueOf(feed_day.getText().toString());
                // Cumulative feed over housed quantity to three decimals, e.g. 350 kg for 1000
                // birds gives "0.350".
                String cummulatveFeedPerBird= String.format("%.3f",fedcum/quants);
                boolean isLaying =(production_stage.getText().toString()).equals("LAYING");
                // cumulative mortality as a percentage of the opening birds
                float morcumper = (morcum * 100) / openings;
                // Both reports use morcumper, which takes only the stored cumulative mortality and
                // does not add this week's count as the on-screen percentage does, e.g. 20 of 1000
                // opening birds gives "2.00%". The laying report adds egg counts, hen-day
                // production and egg weight.
                if(isLaying){
                    float totalegg = Float.valueOf(total_egg.getText().toString());
                    float eggGood = Float.valueOf(egg_good.getText().toString());

                    String totalegg_1 = formatter.format(totalegg);
                    String eggGood_1 = formatter.format(eggGood);


                    // Actual egg weight minus the standard averageEggWeight; both are set only
                    // after a laying load.
                    float egg_weight_diff = (Float.valueOf(eggWeight)) - (Float.valueOf(averageEggWeight));
                     // The laying report labels the hatch date as the 19th-week start date and
                     // takes the farm name from the ownerPartyName view. Eggs per closing bird are
                     // printed to three decimals, e.g. 900 total eggs for 1000 closing birds gives
                     // "0.900". Hen-day values and standards are printed as the response gave
                     // them.
                     result = new StringBuilder("\n\nCommercial Farm Performance Weekly Report" + " " + "W-80" + " " + "\n\n Stage :" + " " + production_stage.getText().toString() + "\n\nFarm Name  :"
                            + " " + ownerPartyName.getText().toString() + "\n\nAddress  :" + " " + address + "\n\n19th week start date :"
                            + " " + hatch_date.getText().toString() + "\n\nHoused quantity :"
                            + " " + housedQuantity + "\n\nWeek completed on :" + " " + weekCompletionDate + "\n\nWeeks Completed  :"
                            + " " + age.getText().toString() + "\n\nOpening Birds :" + " " + openingstock_1 + "\n\nClosing Birds :"
                            + " " + clostok_1 +
                            "\n\nWeekly Mortality & Culls  :"
                            + " " + "No" + " " + String.valueOf(mora) + "    " + String.format("%.2f", morper) + "%" + " " + " " + "Std:" + weeklyDepletion +
                            "\n\nCum.Mortality  :"+ " "+"No" + " " + Mortality_cum.getText().toString() + "    " + String.format("%.2f", morcumper) + "%" + " " + " " + "Std: " + cumulativeWeeklyDepletion +
                            "\n\nEgg Production in this Week :" + "   " + "Good Eggs :" + " " + "   " + eggGood_1 + "    " + "Broken Eggs :" + " " + egg_broken.getText().toString() +
                            "     " + "Total Eggs :" + " " + totalegg_1 +
                            "\n\nEggs Production during this week: :"+" "+String.format("%.3f",(totalegg/closstok))+
                            "     " + "HDP%(Act):"+henDayProduction+
                            "     " + "HDP%(Std) :"+ " "+henDayProduction_std+
                            "\n\nFeed consumed in this week, Kgs  :"+" "+fedwek_1 +
                            "\n\nCum.feed(KGs) :"+" "+fedcum_1 +
                            "\n\nFeed per Bird per day (Grm)  :"+" "+"  Act"+String.format("%.3f", feedDay)+"      Std:"+feedPerBirdPerDay+
                            "\n\nCumulative eggs :"+" "+"No"+" "+cumulativeEggs+
                            "\n\nCum.Eggs per Hen Housed(Act) :"+" "+cumulativehhp+
                            "\n\nAvg. Body Weight(Grm) : Act :"+ " " + avg_weight.getText().toString() + "     Std:" + bodyWeightInGms + "  Dif : " + String.format("%.3f",def)+
                            "\n\nAvg. Egg Weight(Kgs) : Act :"+ " " + eggWeight + "        Std : " + averageEggWeight + "   Dif :  " + String.format("%.2f",egg_weight_diff)+
                            "\n\nUniformity(%) :"+ " " + Uniformity.getText().toString());
                }else{
                    // The brooding report appends "& GROWING" to the stage, names the farm from
                    // facilityName and lists the suppliers from chickes_supplied. It shows weekly
                    // feed as entered but groups the housed quantity and the cumulative feed.
                    result = new StringBuilder("\n\nCommercial Farm Performance Weekly Report" + " " + "W-80" + " " + "\n\n Stage :" + " " + production_stage.getText().toString() + " " + "& GROWING" + "\n\nFarm Name  :"
                            + " " + facilityName + "\n\nAddress  :" + " " + address + "\n\nChick's Supplied :" + " " + chickes_supplied + "\n\nHatch Date  :"
                            + " " + hatch_date.getText().toString() + "\n\nHoused quantity :" + " " + quants_1 + "\n\nOpening Birds :" + " " + openingstock_1 + "\n\n Closing Birds :"
                            + " " + clostok_1 + "\n\nWeek completed on :" + " " + weekCompletionDate + "\n\nWeeks Completed  :"+ " " + age.getText().toString() +
                            "\n\nAvg. Body Weight(Grm) : Act" + " " + avg_weight.getText().toString() + "     Std:" + bodyWeightInGms + "  Def : " + String.format("%.3f", def) +
                            "\n\nWeekly Mortality & Culls  :" + " " + "No" + " " + String.valueOf(mora) + "      " + "Act" + String.format("%.2f", morper) + "%" + " " + " " + "Std:" + weeklyDepletion +
                            "\n\nCum.Mortality  :" + " " + "No" + " " + Mortality_cum.getText().toString() + "    " + "ACT" + " " + String.format("%.2f", morcumper) + "%" + " " + " " + "Std: " + cumulativeWeeklyDepletion +
                            "\n\nFeed per Day/Bird in this week(Grm)  :" + " " + "Act" + "  " + String.format("%.3f", feedDay)+"      Std:"+feedPerBirdPerDay+
                            "\n\nFeed consumed in this week, Kgs  :"+" "+feed.getText().toString() +
                            "\n\nCum.feed(KGs) :"+" "+fedcum_1 +
                            "\n\nCum.Feed/Bird(Kgs) : "+cummulatveFeedPerBird+
                            "\n\nUniformity(%):" + " " + Uniformity.getText().toString());
                }
                // Sharing happens only when this check reports the named package as installed;
                // otherwise a toast is shown and the built text is discarded.
                boolean isAppInstalled = CustomerFullProfile.isAppAvailable(getApplicationContext(), "org.telegram.messenger");
                if (isAppInstalled) {
                    Intent myIntent = new Intent(Intent.ACTION_SEND);
                    myIntent.setType("text/plain");
                    // setPackage limits the send intent to that one package before the chooser is
                    // built around it.
                    myIntent.setPackage("org.telegram.messenger");
                    myIntent.putExtra(Intent.EXTRA_TEXT, result.toString());
                    startActivity(Intent.createChooser(myIntent, "Share with"));
                } else {
                    Toast.makeText(getApplicationContext(), "Telegram not Installed", Toast.LENGTH_SHORT).show();
                }

            }
        });

        // These views are bound after the share listener is attached; the listener reads them only
        // when clicked, and by then initView has finished.
        opening_stock = (TextView) findViewById(R.id.opening_stock);
        close_stock = (TextView) findViewById(R.id.close_stock);

        mortality_no = (EditText) findViewById(R.id.mortality_no);
        Mortality_in = (TextView) findViewById(R.id.Mortality_in);
        Culls_in = (TextView) findViewById(R.id.Culls_in);
        Mortality_cum_per = (TextView) findViewById(R.id.Mortality_cum_per);
        cum_culls = (TextView) findViewById(R.id.cum_culls);
        cum_culls_per = (TextView) findViewById(R.id.cum_culls_per);
        weekly_depletion = (TextView)findViewById(R.id.weekly_depletion);
        weekly_depletion_per = (TextView)findViewById(R.id.weekly_depletion_per);
        cum_weekly_deplection = (TextView)findViewById(R.id.cum_weekly_deplection);
        cum_weekly_per = (TextView)findViewById(R.id.cum_weekly_per);


        feed = (EditText) findViewById(R.id.feed);
        feed_uom = (TextView)findViewById(R.id.feed_uom);
        feed_day = (TextView)findViewById(R.id.feed_day);
        feed_day_uom = (TextView)findViewById(R.id.feed_day_uom);
        feed_cum = (TextView)findViewById(R.id.feed_cum);
        feed_cum_uom = (TextView)findViewById(R.id.feed_cum_uom);
        avg_weight = (EditText) findViewById(R.id.avg_weight);
        avg_uom = (TextView)findViewById(R.id.avg_uom);
        Mortality_cum = (TextView)findViewById(R.id.Mortality_cum);
        week_date = (TextView)findViewById(R.id.week_date);
        Mortality_cumstd = (TextView)findViewById(R.id.Mortality_cumstd);
        cum_weekly_std = (TextView)findViewById(R.id.cum_weekly_std);
        weekly_depletion_std = (TextView)findViewById(R.id.weekly_depletion_std);
        feed_day_std = (TextView)findViewById(R.id.feed_day_std);
        avg_std = (TextView)findViewById(R.id.avg_std);
        // Both reviewer roles get the same approve, reject and edit buttons; the role changes only
        // the status values and remark keys used later.
        if(selected_user.equals("AREA_MGR")) {
            button_acc_rej = (LinearLayout) findViewById(R.id.button_acc_rej);
            button_acc_rej.setVisibility(View.VISIBLE);
            submit = (Button) findViewById(R.id.submit);
            edit = (Button) findViewById(R.id.edit);
            edit.setVisibility(View.VISIBLE);
            submit.setText("Approve");
            cancel = (Button) findViewById(R.id.cancel);
            cancel.setText("Reject");
            onClickListeners();
        }
        if(selected_user.equals("DOCTOR")) {
            button_acc_rej = (LinearLayout) findViewById(R.id.button_acc_rej);
            button_acc_rej.setVisibility(View.VISIBLE);
            submit = (Button) findViewById(R.id.submit);
            edit = (Button) findViewById(R.id.edit);
            edit.setVisibility(View.VISIBLE);
            submit.setText("Approve");
            cancel = (Button) findViewById(R.id.cancel);
            cancel.setText("Reject");
            onClickListeners();
        }
    }

    /**
     * GETs the record by login id and workEffortId and does all screen setup in the success
     * callback. Values are read with getString, so a missing required key throws JSONException and
     * ends in the "missing parameters" toast, leaving the screen only partly filled.
     */
    private void getPerformance() {
        String customerLoginId = prefManager.getcustomerLoginId();
        String cfp_details_url = Urls.View_Cfp_Details+"?userLoginId="+customerLoginId+"&workEffortId="+workEffortId;
        Log.e("sending url....", cfp_details_url);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, cfp_details_url, new JSONObject(),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("response....", response.toString());
                        try {
                            JSONObject jsonObject = new JSONObject(response.toString());
                            // A non-YES success value skips all layout setup, leaving the activity
                            // without content and showing only the info toast.
                            if (jsonObject.getString("success").equals("YES")) {
                                String stage = jsonObject.getString("productionStage");
                                // The stage decides the layout, so setContentView and initView run
                                // here, inside the callback, before any view is touched.
                                if(stage.equals("LAYING")){
                                    setContentView(R.layout.activity_weekly_performance_laying_review);
                                    initView();
                                    //for laying
                                    egg = (LinearLayout) findViewById(R.id.egg);
                                    egg.setVisibility(View.VISIBLE);
                                    egg_good = (TextView) findViewById(R.id.egg_good);
                                    egg_good.setText(jsonObject.getString("eggsGood"));
                                    egg_broken = (TextView) findViewById(R.id.egg_broken);
                                    egg_broken.setText(jsonObject.getString("eggsBroken"));
                                    total_egg = (TextView) findViewById(R.id.egg_total);
                                    // Total eggs is good plus broken, e.g. 850 + 12 gives "862";
                                    // Integer.valueOf needs whole-number text for both.
                                    int totalEggs = Integer.valueOf(egg_good.getText().toString())+Integer.valueOf(egg_broken.getText().toString());
                                    total_egg.setText(String.valueOf(totalEggs));

                                    //common Data laying
                                    production_stage.setText(jsonObject.getString("productionStage"));
                                    String hatchDate = jsonObject.getString("hatchDate");
                                    hatch_date.setText(hatchDate);
                                    inventoryItemId = jsonObject.getString("inventoryItemId");
                                    age.setText(jsonObject.getString("currentStatusId"));
                                    ownerPartyName.setText(jsonObject.getString("facilityName"));
                                    // weekCompletionDate arrives as epoch milliseconds in a
                                    // string; laying shows it as yyyy-MM-dd, while brooding uses
                                    // dd-MM-yyyy.
                                    String time_millis = jsonObject.getString("weekCompletionDate");
                                    Calendar cal = Calendar.getInstance(Locale.ENGLISH);
                                    cal.setTimeInMillis(Long.parseLong(time_millis));
                                    weekCompletionDate = DateFormat.format("yyyy-MM-dd", cal).toString();
                                    Log.e("date...................",weekCompletionDate);

                                    week_date.setText(weekCompletionDate);
                                    address = jsonObject.getString("address");
                                    quantity = jsonObject.getString("quantity");
                                    opening_stock.setText(jsonObject.getString("openingStock"));
                                    close_stock.setText(jsonObject.getString("closingStock"));
                                    mortality_no.setText(jsonObject.getString("mortality"));
                                    Mortality_in.setText(jsonObject.getString("mortalityPercent"));
                                    sexing_error.setText(jsonObject.getString("culls"));
                                    Culls_in.setText(jsonObject.getString("cullsPercent"));
                                    Mortality_cum.setText(jsonObject.getString("cumulativeMortality"));
                                    cum_culls.setText(jsonObject.getString("cumulativeCulls"));
                                    // For laying, the response's weeklyDepletion percentage is
                                    // shown as received; brooding formats it to two decimals.
                                    weekly_depletion_per.setText(jsonObject.getString("weeklyDepletion"));
                                    cum_weekly_deplection.setText(jsonObject.getString("cumulativeWeeklyDepletion"));
                                    feed.setText(jsonObject.getString("weeklyFeedConsumed"));
                                    feed_cum.setText(jsonObject.getString("cumulativeWeeklyFeedConsumed"));
                                    // Laying records carry body weight in kilograms; brooding
                                    // fills this same field from bodyWeightGrams.
                                    avg_weight.setText(jsonObject.getString("bodyWeightKgs"));
                                    henDayProduction = jsonObject.getString("henDayProduction");
                                    housedQuantity = jsonObject.getString("housedQuantity");
                                    henHousedEggs = jsonObject.getString("henHousedEggs");
                                    eggWeight = jsonObject.getString("eggWeight");
                                    cumulativeEggs = jsonObject.getString("cumulativeEggs");
                                    cumulativehhp=jsonObject.getString("cumulativeHenHousedProduction");
                                    // weekly feed (kg) converted to grams per bird per day
                                    String feed_consumed_day =  feed.getText().toString();
                                    String curent_stock_day =  close_stock.getText().toString();
                                    float feed_consumed_day1 = feed_consumed_day.equals("")? 0 :Float.parseFloat(feed_consumed_day);
                                    float current_stock_day1 = Float.valueOf(curent_stock_day);
                                    // 70 kg over 1000 closing birds gives 70.0 g per bird for the
                                    // week and 10.0 per day; an empty feed field counts as 0.
                                    // Laying shows the raw float, brooding formats it to two
                                    // decimals.
                                    float perWeekFeedConsumption = (feed_consumed_day1 * 1000) / current_stock_day1;
                                    float perDayFeedConsumption = perWeekFeedConsumption / 7;
                                    feed_day.setText(String.valueOf(perDayFeedConsumption));
                                    if(jsonObject.has("cullsPercent")){
                                        Culls_in.setText(jsonObject.getString("cullsPercent"));
                                    }
                                    // A missing uniformity shows the literal text "null", which
                                    // the edit payload then sends as is.
                                    if (jsonObject.has("uniformity")) {
                                        Uniformity.setText(jsonObject.getString("uniformity"));
                                    } else {
                                        Uniformity.setText("null");
                                    }
                                    if( jsonObject.has("culls")){
                                        sexing_error.setText(jsonObject.getString("culls"));
                                    }

                                    float mortality = Float.valueOf(mortality_no.getText().toString());
                                    float mortalityCumulative = Float.valueOf(Mortality_cum.getText().toString());
                                    float openingstock = Float.valueOf(opening_stock.getText().toString());
                                    float cullsByPartyStage = Float.valueOf(sexing_error.getText().toString());
                                    float cumulativeCulls = Float.valueOf(cum_culls.getText().toString());

                                    // Cumulative percentages include this week's counts: 20
                                    // earlier plus 5 now over 1000 opening birds shows "2.5"
                                    // unformatted, while cumulative culls use three decimals.
                                    Mortality_cum_per.setText(String.valueOf((mortalityCumulative + mortality) * 100 / openingstock));
                                    cum_culls_per.setText(String.format("%.3f", (cumulativeCulls + cullsByPartyStage) * 100 / openingstock));
                                    // The weekly depletion count is mortality plus culls as a
                                    // float string, e.g. "5.0"; the brooding edit sends this
                                    // view's text.
                                    weekly_depletion.setText(String.valueOf(mortality + cullsByPartyStage));


                                    //standards
                                    JSONObject standards = jsonObject.getJSONObject("standards");

                                    // The laying body-weight standard is read from bodyWeightInKgs
                                    // into bodyWeightInGms; if the key is absent the field keeps
                                    // what it already held, null on a first load.
                                    if(standards.has("bodyWeightInKgs")){
                                        bodyWeightInGms = standards.getString("bodyWeightInKgs");
                                    }

                                    avg_std.setText(bodyWeightInGms);


                                    // The remaining standards are required keys; getString throws
                                    // when one is missing. Here the cumulative depletion standard
                                    // goes into cum_weekly_per, while brooding puts it in
                                    // cum_weekly_std.
                                    weeklyDepletion = standards.getString("weeklyDepletion");
                                    weekly_depletion_std.setText(weeklyDepletion);
                                    cumulativeWeeklyDepletion = standards.getString("cumulativeWeeklyDepletion");
                                    cum_weekly_per.setText(cumulativeWeeklyDepletion);
                                    feedPerBirdPerDay = standards.getString("feedPerBirdPerDay");
                                    feed_day_std.setText(feedPerBirdPerDay);
                                    cumulativeFeedPerBird = standards.getString("cumulativeFeedPerBird");
                                    henDayProduction_std = standards.getString("henDayProduction");
                                    henHousedEggs_std = standards.getString("cumulativeHenHousedProduction");
                                    averageEggWeight = standards.getString("averageEggWeight");

                                    // Supplier names are joined with two line breaks after each,
                                    // so entries A and B become A, a blank line, B and a trailing
                                    // blank line.
                                    ArrayList<String> list = new ArrayList<String>();
                                    JSONArray jsonarray = jsonObject.getJSONArray("suppliedParty");
                                    if (jsonarray != null) {
                                        int len = jsonarray.length();
                                        for (int k = 0; k < len; k++) {
                                            list.add(jsonarray.getString(k));
                                        }

                                        StringBuilder stringBuilder = new StringBuilder();

                                        for (String element : list) {
                                            stringBuilder.append(element);
                                            stringBuilder.append("\n\n");
                                        }
                                        System.out.println(stringBuilder.toString());
                                        chickes_supplied = stringBuilder.toString();
                                    }

                                }else{
                                    setContentView(R.layout.activity_weekly_performance_review);
                                    initView();
                                    //for brooding
                                    prefManager.setresponse(response.toString());
                                    production_stage.setText(jsonObject.getString("productionStage"));
                                    String hatchDate = jsonObject.getString("hatchDate");
                                    hatch_date.setText(hatchDate);
                                    inventoryItemId = jsonObject.getString("inventoryItemId");
                                    age.setText(jsonObject.getString("currentStatusId"));
                                    // Brooding body weight is in grams, matching the
                                    // bodyWeightGrams key that editBroodingData sends.
                                    avg_weight.setText(jsonObject.getString("bodyWeightGrams"));
                                    facilityName = jsonObject.getString("facilityName");
                                    address = jsonObject.getString("address");
                                    quantity = jsonObject.getString("quantity");
                                    mortality_no.setText(jsonObject.getString("mortality"));

                                    String time_millis = jsonObject.getString("weekCompletionDate");
                                    Calendar cal = Calendar.getInstance(Locale.ENGLISH);
                                    cal.setTimeInMillis(Long.parseLong(time_millis));
                                    weekCompletionDate = DateFormat.format("dd-MM-yyyy", cal).toString();
                                    Log.e("date...................",weekCompletionDate);

                                    week_date.setText(weekCompletionDate);
                                    // The depletion percentage is rounded for display, e.g. 1.236
                                    // shows as "1.24".
                                    float depletion = Float.valueOf(jsonObject.getString("weeklyDepletion"));
                                    weekly_depletion_per.setText(String.format("%.2f", depletion));
                                    feed.setText(jsonObject.getString("weeklyFeedConsumed"));
                                    mortality_reason.setText(jsonObject.getString("mortalityReason"));

                                    Mortality_cum.setText(jsonObject.getString("cumulativeMortality"));
                                    // cumulativeCulls and cumulativeWeeklyDepletion are optional
                                    // here; without cumulativeCulls the view keeps its layout
                                    // text, which is parsed below.
                                    if(jsonObject.has("cumulativeCulls")){
                                        cum_culls.setText(jsonObject.getString("cumulativeCulls"));
                                    }
                                    if(jsonObject.has("cumulativeWeeklyDepletion")){
                                        Float value = Float.valueOf(jsonObject.getString("cumulativeWeeklyDepletion"));
                                        cum_weekly_deplection.setText(String.format("%.2f", value));
                                    }

                                    //standards
                                    JSONObject standards = jsonObject.getJSONObject("standards");

                                    bodyWeightInGms = standards.getString("bodyWeightInGms");
                                    avg_std.setText(bodyWeightInGms);

                                    feedPerBirdPerDay = standards.getString("feedPerBirdPerDay");
                                    feed_day_std.setText(feedPerBirdPerDay);

                                    cumulativeFeedPerBird = standards.getString("cumulativeFeedPerBird");
                                    weeklyDepletion = standards.getString("weeklyDepletion");
                                    weekly_depletion_std.setText(weeklyDepletion);
                                    cumulativeWeeklyDepletion = standards.getString("cumulativeWeeklyDepletion");
                                    cum_weekly_std.setText(cumulativeWeeklyDepletion);




                                    ArrayList<String> list = new ArrayList<String>();
                                    JSONArray jsonarray = jsonObject.getJSONArray("suppliedParty");
                                    if (jsonarray != null) {
                                        int len = jsonarray.length();
                                        for (int i = 0; i < len; i++) {
                                            list.add(jsonarray.getString(i));
                                        }

                                        StringBuilder stringBuilder = new StringBuilder();

                                        for (String element : list) {
                                            stringBuilder.append(element);
                                            stringBuilder.append("\n\n");
                                        }
                                        System.out.println(stringBuilder.toString());
                                        chickes_supplied = stringBuilder.toString();
                                    }

                                    if(jsonObject.has("cumulativeWeeklyFeedConsumed")){
                                        feed_cum.setText(jsonObject.getString("cumulativeWeeklyFeedConsumed"));
                                    }

                                    // Stocks may arrive with a fraction; keeping the part before
                                    // the first dot turns "1000.0" into "1000", and a value with
                                    // no dot is kept whole.
                                    String closingStock = jsonObject.getString("closingStock");
                                    String [] closingStock_divide = closingStock.split("\\.");
                                    close_stock.setText(closingStock_divide[0]);

                                    String openingStock = jsonObject.getString("openingStock");
                                    String [] openingStock_divide = openingStock.split("\\.");
                                    opening_stock.setText(openingStock_divide[0]);

                                    Mortality_in.setText(jsonObject.getString("mortalityPercent"));

                                    // weekly feed (kg) converted to grams per bird per day
                                    String feed_1 = feed.getText().toString();
                                    String stock = close_stock.getText().toString();
                                    float feed_consumed = feed_1.equals("")? 0 :Float.parseFloat(feed_1);
                                    Float closing_birds = Float.valueOf(stock);
                                    // Same grams-per-bird-per-day conversion as the laying branch,
                                    // again divided by closing birds.
                                    float per_day_1 = (feed_consumed * 1000) / closing_birds;
                                    per_day_1 = per_day_1 / 7;
                                    feed_day.setText(String.format("%.2f",per_day_1));
                                    if(jsonObject.has("cullsPercent")){
                                        Culls_in.setText(jsonObject.getString("cullsPercent"));
                                    }
                                    if (jsonObject.has("uniformity")) {
                                        Uniformity.setText(jsonObject.getString("uniformity"));
                                    } else {
                                        Uniformity.setText("null");
                                    }
                                    if( jsonObject.has("culls")){
                                        sexing_error.setText(jsonObject.getString("culls"));
                                    }

                                    float mortality = Float.valueOf(mortality_no.getText().toString());
                                    float mortalityCumulative = Float.valueOf(Mortality_cum.getText().toString());
                                    float openingstock = Float.valueOf(opening_stock.getText().toString());
                                    float cullsByPartyStage = Float.valueOf(sexing_error.getText().toString());
                                    float cumulativeCulls = Float.valueOf(cum_culls.getText().toString());

                                    // Brooding shows cumulative percentages to two decimals with a
                                    // percent sign, e.g. 20 + 5 of 1000 gives "2.50%".
                                    Mortality_cum_per.setText(String.format("%.2f", (mortalityCumulative + mortality) * 100 / openingstock) +"%");
                                    cum_culls_per.setText(String.format("%.2f", (cumulativeCulls + cullsByPartyStage) * 100 / openingstock) +"%");
                                    weekly_depletion.setText(String.valueOf(mortality + cullsByPartyStage));



                                }

                            } else {
                                // The server answered but not with YES; its info text is shown and
                                // no layout is set.
                                Toast.makeText(getApplicationContext(), jsonObject.getString("info"), Toast.LENGTH_SHORT).show();
                            }

                        } catch (JSONException E) {
                            // Only JSONException is caught, so number-parsing errors thrown in
                            // this callback are not handled here.
                            Toast.makeText(getApplicationContext(), "missing parameters", Toast.LENGTH_SHORT).show();

                            E.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("response....", error.toString());
                // On a network or HTTP failure the screen is left without a layout and only the
                // error toast appears.
                Toast.makeText(getApplicationContext(), error.toString(), Toast.LENGTH_SHORT).show();

            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                // Sets a JSON Content-Type header on the GET request.
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                return headers;
            }
        };
        // The GET is queued on a new queue, and the result arrives later through the listeners
        // above.
        Volley.newRequestQueue(ViewSubmittedForms.this).add(jsonObjectRequest);
    }
    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this activity by default, and the list screen is then
        // started as a new activity.
        super.onBackPressed();
        startActivity(new Intent(ViewSubmittedForms.this,ViewSubmitform.class));
    }
}
