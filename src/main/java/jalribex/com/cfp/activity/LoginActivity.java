/*
 * Checks that both fields are filled and that the device is online, then posts the id and password
 * as JSON to the login URL. On a "YES" reply it stores the returned login id, customer type, sales
 * office name and login name in PrefManager, then starts CustomerProfile. StatesList and
 * CheckListActivity later read that login id from PrefManager for their own requests. Any other
 * reply, or a network error, shows a toast and leaves the user here.
 */
package jalribex.com.cfp.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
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
import jalribex.com.cfp.utils.NetworkConnectivity;

/**
 * Launcher screen: logs the user in with user id and password, stores what the server tells about
 * the user in PrefManager and opens CustomerProfile. The password saved by FrogotPassword is filled
 * in for the user.
 */
public class LoginActivity extends AppCompatActivity {
    EditText user_id, password;
    Button login;
    TextView forgot_password;
    /**
     * Created in onCreate before initView, which already reads the saved password from it.
     */
    PrefManager prefManager = null;
    protected ProgressDialog myProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        prefManager = new PrefManager(getApplicationContext());
        initView();
        onclickListeners();
    }

    private void initView() {
        user_id = (EditText) findViewById(R.id.user_id);
        password = (EditText) findViewById(R.id.password);
        login = (Button) findViewById(R.id.login);
        forgot_password = (TextView) findViewById(R.id.forgot_password);

        // FrogotPassword stores the new password here and then opens this screen.
        String saved_password = prefManager.getPassword();
        // Only a non-null saved password fills the field; otherwise the field stays as the layout
        // left it.
        if (saved_password != null) {
            password.setText(saved_password);
        }
    }

    private void onclickListeners() {
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is trimmed but the password is not, so spaces in a password are sent as
                // typed, and a password of only spaces passes the empty check.
                String id = user_id.getText().toString().trim();
                String pswd = password.getText().toString();
                if (id.equals("")) {
                    Toast.makeText(getApplicationContext(), "Please enter user id", Toast.LENGTH_SHORT).show();
                } else if (pswd.equals("")) {
                    Toast.makeText(getApplicationContext(), "Please enter password", Toast.LENGTH_SHORT).show();
                } else {
                    if (!NetworkConnectivity.isInternetConnected(getApplicationContext(), true)) {
                        return;
                    }
                    // Shown before login so that both of its listeners have a dialog to dismiss.
                    myProgressDialog = ProgressDialog.show(LoginActivity.this, "", getText(R.string.please_wait), true);
                    login(id, pswd);
                }
            }
        });

        forgot_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, FrogotPassword.class);
                intent.putExtra("from_login", true);
                startActivity(intent);
            }
        });
    }

    /**
     * Posts the user id and password to loginCfp. On "YES" the reply's user details are stored and
     * CustomerProfile opens; any other value shows the reply's info text.
     */
    private void login(String id, String pswd) {
        String url = Urls.Log_in_Cfp;
        Map<String, String> params = new HashMap<>();
        // The same key, userLoginId, is what the later screens send with the stored id.
        params.put("userLoginId", id);
        params.put("password", pswd);
        Log.e("sending url....", url);
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, url, new JSONObject(params), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                myProgressDialog.dismiss();
                Log.e("response....", response.toString());
                try {
                    JSONObject jsonObj = new JSONObject(response.toString());
                    // userLoginId and customerType are read with getString. If either is missing,
                    // the JSONException is only printed and no screen opens; if only customerType
                    // is missing, the login id has already been stored by then.
                    if (jsonObj.getString("success").equals("YES")) {
                        // The stored id is the one the server returns, not the one typed in.
                        prefManager.setcustomerLoginId(jsonObj.getString("userLoginId"));
                        prefManager.setCustomer_type(jsonObj.getString("customerType"));
                        // salesOfficeName and loginName fall back to "" through optString when the
                        // reply lacks them.
                        prefManager.setSalesoffname(jsonObj.optString("salesOfficeName"));
                        prefManager.setLoginName(jsonObj.optString("loginName"));
                        Intent intent = new Intent(LoginActivity.this, CustomerProfile.class);
                        startActivity(intent);
                    } else {
                        // getString is used here, so a failure reply without info throws, and the
                        // user sees no toast.
                        Toast.makeText(getApplicationContext(), jsonObj.getString("info"), Toast.LENGTH_SHORT).show();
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

        // Each login attempt builds its own request queue.
        final RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(jsonObjReq);
    }
}
