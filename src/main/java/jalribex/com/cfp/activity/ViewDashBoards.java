/*
 * Draws a combined chart that compares per-key performance values, as bars, with standard values,
 * as a line. onCreate locks portrait orientation, reads geoId and three production extras, binds
 * the chart and calls getComponentDetails, which sends one Volley GET. On success the listener
 * turns the "performance" object into the keys labels and the yaxis bar values, and the "standard"
 * object into lineYaxis. generateCombinedChart then joins barData and lineData into one
 * CombinedData on the chart.
 */
package jalribex.com.cfp.activity;

import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import jalribex.com.cfp.R;
import jalribex.com.cfp.constantFile.Urls;
import jalribex.com.cfp.helper.PrefManager;

public class ViewDashBoards extends AppCompatActivity {
    CombinedChart barChart;

    /**
     * These start as empty arrays and are replaced only while a response object has entries, so an
     * empty object leaves the earlier arrays in place.
     */
    Float yaxis[]=new Float[0],lineYaxis[]=new Float[0];
    String xaxis[];
    /**
     * Labels are kept in the order performance_map.keys() returns them; bar and line points are
     * matched to labels by position.
     */
    List<String> keys;
    List<Float> standards,values;
    String  geoId,production_age,production_stage, production_component;
    PrefManager prefManager=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        prefManager=new PrefManager(getApplicationContext());
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Bundle bundle=getIntent().getExtras();
        if (bundle!=null){
            geoId=bundle.getString("geoId");
            production_stage=bundle.getString("production_stage");
            production_age=bundle.getString("production_age");
            production_component=bundle.getString("production_component");

        }
        barChart=(CombinedChart)findViewById(R.id.barchart);
        getComponentDetails();
    }

    private void getComponentDetails() {
        String loginId=prefManager.getcustomerLoginId();
        // Every extra is URL-encoded; a missing extra is sent as the text "null".
        String URL= Urls.getComponentDetailsFWPercent +"?userLoginId="+Uri.encode(loginId)
                +"&currentStatusId="+Uri.encode(production_age)
                +"&statusId="+Uri.encode(production_stage)
                +"&component="+Uri.encode(production_component)
                +"&geoId="+Uri.encode(geoId);
        // Always empty, so the GET carries an empty JSON body.
        Map<String, String> map = new HashMap<>();

        Log.e("URL....",URL);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, URL,new JSONObject(map) ,new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.e("response....",response.toString());

                try {
                    JSONObject jsonObject = new JSONObject(response.toString());
                    // A missing "success", "performance" or "standard" throws JSONException. The
                    // catch only logs it, so the chart keeps its earlier data.
                    if (jsonObject.getString("success").equals("YES")) {
                        values=new ArrayList<>();
                        keys=new ArrayList<>();
                        standards=new ArrayList<Float>();
                        JSONObject performance_map = jsonObject.getJSONObject("performance");
                        Iterator iterator = performance_map.keys();
                        while (iterator.hasNext()) {
                            String key = (String) iterator.next();
                            keys.add(key);
                            // A null or non-numeric value becomes NaN: the farm keeps its label
                            // and gets no bar.
                            values.add((float) performance_map.optDouble(key));
                            // The arrays are rebuilt after every key, so after the loop they hold
                            // all keys and values in matching order; e.g. keys a and b with 1.5
                            // and 2 give xaxis {a, b} and yaxis {1.5, 2}.
                            xaxis= keys.toArray(new String[keys.size()]);
                            yaxis = values.toArray(new Float[values.size()]);
                            Log.e("vale size....",String.valueOf(values.size()));

                        }

                        JSONObject standard_map = jsonObject.getJSONObject("standard");
                        Iterator iterator1 = standard_map.keys();
                        while (iterator1.hasNext()) {
                            String key = (String) iterator1.next();
                            // Standard values are paired with labels by their position in this
                            // object, not by key name. The first standard goes on the first
                            // performance label, whatever its own key is.
                            standards.add((float) standard_map.optDouble(key));
                            xaxis= keys.toArray(new String[keys.size()]);
                            lineYaxis= standards.toArray(new Float[standards.size()]);
                            Log.e("vale size....",String.valueOf(standards.size()));
                        }
                        generateCombinedChart();
                    } else {
                        // Shows the whole raw response text.
                        Toast.makeText(getApplicationContext(), response.toString(), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error response....",error.toString());
                // Network errors are shown to the user as a toast as well as logged.
                Toast.makeText(getApplicationContext(), error.toString(), Toast.LENGTH_SHORT).show();
            }
        });
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(jsonObjectRequest);
    }

    private void generateCombinedChart() {
        // keys serves as the shared x labels for both data sets, so it must be filled before this
        // runs.
        CombinedData data = new CombinedData(keys);
        data.setData(barData());
        data.setData(lineData());
        barChart.setData(data);
    }
    private LineData lineData() {
        ArrayList<Entry> entries = new ArrayList<Entry>();
        // Standards beyond the number of labels are dropped; if there are fewer standards than
        // labels, the last labels get no line point.
        for (int a = 0; a < Math.min(lineYaxis.length, keys.size()); a++) {
            // The x index is the position in the array, which lines each point up with keys[a]; the
            // chart takes no more points than labels.
            entries.add(new Entry(lineYaxis[a], a));
        }
        LineDataSet d = new LineDataSet(entries, "standards");
        d.setColor(getResources().getColor(R.color.colorPrimar));
        return new LineData(keys, d);
    }
     private BarData barData() {
        ArrayList<BarEntry> entries = new ArrayList<BarEntry>();
        // One bar per yaxis entry, placed at its index so that bar a sits under label a.
        for (int a = 0; a < yaxis.length; a++) {
            entries.add(new BarEntry(yaxis[a], a));
        }
        BarDataSet d = new BarDataSet(entries, "values");
        d.setColor(getResources().getColor(R.color.dash));
        return new BarData(keys, d);
    }

}
