/*
 * Collects a location and three production filters, then opens ViewDashBoards with them. onCreate
 * first builds the views and spinner listeners in initView and attaches the click handlers. Only
 * after that does it copy the location extras into fields and labels. Tapping a location label
 * opens the matching list screen and passes along the levels already chosen: the state for areas,
 * and the state and area for sub-areas. The stage spinner decides which age and component lists
 * are loaded, and the submit handler checks the three spinner values before forwarding them with
 * the sub-area id.
 */
package jalribex.com.cfp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import jalribex.com.cfp.R;

public class DashBoards extends AppCompatActivity {
    Button submit;
    TextView state, area, sub_area;
    /**
     * The names and ids come from the launching intent's extras. The three production values are
     * written only by the spinner listeners in initView and read by the submit handler.
     */
    String state_name, state_id, area_name, area_id, sub_area_name, sub_area_id,production_stage,production_age,production_component;
    Spinner components, stage, age;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard_selection);
        initView();
        onClickLsteners();
        // getExtras returns null when DashBoards is opened without extras; the labels then keep
        // their layout text and every id stays null.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            state_name = bundle.getString("state_name");
            state_id = bundle.getString("state_id");
            area_name = bundle.getString("area_name");
            area_id = bundle.getString("area_id");
            sub_area_name = bundle.getString("sub_area_name");
            sub_area_id = bundle.getString("sub_area_id");
            state.setText(state_name);
           // Bundle.getString yields null for an absent key, so a screen opened after choosing
           // only a state shows the "Select Area" prompt instead of an empty label.
           if (area_name==null){
                area.setText("Select Area");
            }else {
                area.setText(area_name);
            }
           if (sub_area_name==null){
                sub_area.setText("Select  Sub Area");
            }else {
                sub_area.setText(sub_area_name);
            }

        }
    }

    private void onClickLsteners() {
        state.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the state list with no extras, since the state is the first level of the
                // selection.
                Intent state_intent = new Intent(DashBoards.this, StatesList.class);
                startActivity(state_intent);
            }
        });
        area.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent area_intent = new Intent(DashBoards.this, AreaList.class);
                area_intent.putExtra("state_id", state_id);
                area_intent.putExtra("state_name", state_name);
                startActivity(area_intent);
            }
        });
        sub_area.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends both state and area so the sub-area list has the two upper levels; these
                // are whatever the fields currently hold, possibly null.
                Intent sub_area_intent = new Intent(DashBoards.this, SubAreaList.class);
                sub_area_intent.putExtra("state_id", state_id);
                sub_area_intent.putExtra("state_name", state_name);
                sub_area_intent.putExtra("area_id", area_id);
                sub_area_intent.putExtra("area_name", area_name);
                startActivity(sub_area_intent);
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in stage, age, component order and only the first unmet one shows a
                // toast; the text "---Select---" marks a spinner left on its placeholder entry.
                if (production_stage.equals("---Select---")) {
                    Toast.makeText(getApplicationContext(), "Please select stage", Toast.LENGTH_SHORT).show();
                } else if (production_age.equals("---Select---")) {
                    Toast.makeText(getApplicationContext(), "Please select age", Toast.LENGTH_SHORT).show();
                } else if (production_component.equals("---Select---")) {
                    Toast.makeText(getApplicationContext(), "Please select component", Toast.LENGTH_SHORT).show();
                } else {
                    Intent dashboard = new Intent(DashBoards.this, ViewDashBoards.class);
                    // Only the sub-area id is sent as the location, under the key geoId; the state
                    // and area ids are not forwarded.
                    dashboard.putExtra("geoId", sub_area_id);
                    dashboard.putExtra("production_stage", production_stage);
                    dashboard.putExtra("production_age", production_age);
                    dashboard.putExtra("production_component", production_component);
                    startActivity(dashboard);
                }
            }
        });

    }

    /**
     * Must run before onClickLsteners, which attaches handlers to the views looked up here.
     */
    private void initView() {
        submit = (Button) findViewById(R.id.submit);
        state = (TextView) findViewById(R.id.state);
        area = (TextView) findViewById(R.id.area);
        sub_area = (TextView) findViewById(R.id.sub_area);
        components = (Spinner) findViewById(R.id.components);
        stage = (Spinner) findViewById(R.id.stage);
        age = (Spinner) findViewById(R.id.age);

        // The stage spinner gets its fixed list here; the age and component spinners get adapters
        // only once a stage is picked.
        ArrayAdapter stage_adapter = new ArrayAdapter<String>(this, R.layout.spinner_text, getResources().getStringArray(R.array.stage));
        stage_adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown);
        stage.setAdapter(stage_adapter);
        stage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Compares the selected entry's text rather than its position, so the branches
                // below depend on the exact strings in the stage array.
                production_stage = stage.getSelectedItem().toString();
                // BROODING loads the week and bcomponents arrays and LAYING loads weeks and
                // lcomponents; a new adapter replaces whatever lists the age and component
                // spinners showed for the previous stage.
                if (production_stage.equals("BROODING")) {
                    ArrayAdapter age_adapter = new ArrayAdapter<String>(DashBoards.this, R.layout.spinner_text, getResources().getStringArray(R.array.week));
                    age_adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown);
                    age.setAdapter(age_adapter);
                    ArrayAdapter components_adapter = new ArrayAdapter<String>(DashBoards.this, R.layout.spinner_text, getResources().getStringArray(R.array.bcomponents));
                    components_adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown);
                    components.setAdapter(components_adapter);
                } else if (production_stage.equals("LAYING")) {
                    ArrayAdapter age_adapter = new ArrayAdapter<String>(DashBoards.this, R.layout.spinner_text, getResources().getStringArray(R.array.weeks));
                    age_adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown);
                    age.setAdapter(age_adapter);
                    ArrayAdapter components_adapter = new ArrayAdapter<String>(DashBoards.this, R.layout.spinner_text, getResources().getStringArray(R.array.lcomponents));
                    components_adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown);
                    components.setAdapter(components_adapter);
                } else {
                    Toast.makeText(getApplicationContext(), "Please select stage", Toast.LENGTH_SHORT).show();

                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        age.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Keeps the age text for the submit check and for the production_age extra sent to
                // ViewDashBoards.
                production_age = age.getSelectedItem().toString();

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        components.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Keeps the component text for the same submit check and production_component
                // extra.
                production_component = components.getSelectedItem().toString();

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }
}
