/*
 * Lets the user set a new password on the device. After four checks on the two fields it stores
 * the password through PrefManager and opens LoginActivity. Cancel and the back key just close the
 * screen.
 */
package jalribex.com.cfp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import jalribex.com.cfp.R;
import jalribex.com.cfp.helper.PrefManager;

public class FrogotPassword extends AppCompatActivity {
    EditText new_password,confirm_password;
    Button change,cancel;
    Boolean from_login = false;
    PrefManager prefManager = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        prefManager = new PrefManager(getApplicationContext());
        Bundle bundle = getIntent().getExtras();
        if(bundle!=null){
            from_login =bundle.getBoolean("from_login");
        }
        initView();
        onclickListeners();
    }
    private void onclickListeners() {
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String npswd = new_password.getText().toString();
                String cpswd = confirm_password.getText().toString();
                // Checks run in order and stop at the first failure, each with its own message.
                // For example, "abc12" passes the empty check but fails the six-character minimum.
                if(npswd.equals("")){
                    Toast.makeText(getApplicationContext(),R.string.password_validation,Toast.LENGTH_SHORT).show();
                }else if(npswd.length()<6){
                    Toast.makeText(getApplicationContext(),R.string.password_length,Toast.LENGTH_SHORT).show();
                }else if(cpswd.equals("")){
                    Toast.makeText(getApplicationContext(),R.string.con_password_valid,Toast.LENGTH_SHORT).show();
                }else if(!cpswd.equals(npswd)) {
                    Toast.makeText(getApplicationContext(), R.string.con_password_compare, Toast.LENGTH_SHORT).show();
                }else{
                    // The password is saved before LoginActivity starts; this screen is not
                    // finished, so it stays on the back stack.
                    prefManager.setPassword(npswd);
                    Intent intent = new Intent(FrogotPassword.this,LoginActivity.class);
                    startActivity(intent);
                }
            }
        });

    }

    private void initView() {
        new_password = (EditText) findViewById(R.id.new_password);
        confirm_password =(EditText) findViewById(R.id.confirm_password);
        change =(Button) findViewById(R.id.change_password);
        cancel =(Button) findViewById(R.id.cancel);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes the activity, and the event is still passed on to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
