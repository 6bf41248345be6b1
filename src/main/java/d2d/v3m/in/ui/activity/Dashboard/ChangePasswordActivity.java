/*
 * Lets the logged-in user change their password. Three fields are checked in a fixed order, then
 * the old and new passwords are encrypted and posted as JSON to the server's change-password
 * endpoint. The server's reply picks an alert. On success the password is also updated in the
 * local database when MainModel.USERTYPE is VISIONCENTER, and the success alert's OK button closes
 * the screen. GlobalModel.userName must already hold the user's name, and registerinit must bind
 * the views before the submit listener can run.
 */
package d2d.v3m.in.ui.activity.Dashboard;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import d2d.v3m.in.R;
import d2d.v3m.in.model.ConnectionCheck;
import d2d.v3m.in.model.EncryptDecryptString;
import d2d.v3m.in.model.GlobalModel;
import d2d.v3m.in.model.MainModel;
import d2d.v3m.in.model.MasterDataSource;
import d2d.v3m.in.model.Validation;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class ChangePasswordActivity extends AppCompatActivity {
    EditText editText_currentpass, editText_newpass, editText_confirmpass;
    Button Btn_Submit;
    ProgressDialog progressDialog;
    ConnectionCheck cd;
    private String blockCharacterSet = "~#^|$%&*!?,:;";
    private InputFilter filter = new InputFilter() {
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            if (source != null && GlobalModel.blockSpecialCharacter.contains(("" + source))) {
                return "";
            }
            return null;
        }
    };
    private InputFilter filter2 = new InputFilter() {
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            if (source != null && blockCharacterSet.contains(("" + source))) {
                return "";
            }
            return null;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        registerinit();
        BtnChangePassSubmit();
    }



    /**
     * Requires 6 to 20 characters, no whitespace anywhere, and at least one of @ # $ % ^ & + =.
     * For example, "abc@12" matches, "abcdef" fails for lacking a special character, and "ab c@1"
     * fails for its space. Letters and digits are not required.
     */
    public boolean isValidPassword(final String password) {
        Pattern pattern;
        Matcher matcher;
        final String PASSWORD_PATTERN = "^(?=.*[@#$%^&+=])(?=\\S+$).{6,20}$";
        pattern = Pattern.compile(PASSWORD_PATTERN);
        matcher = pattern.matcher(password);

        return matcher.matches();

    }

    public void registerinit() {
        editText_currentpass = (EditText) findViewById(R.id.editText_current_password);
        editText_newpass = (EditText) findViewById(R.id.editText_newpassword);
        editText_confirmpass = (EditText) findViewById(R.id.editText_confirm_newpassword);
        Btn_Submit = (Button) findViewById(R.id.btn_submit);
    }

    /**
     * Must run after registerinit, because Btn_Submit is null until then.
     */
    public void BtnChangePassSubmit() {
        Btn_Submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkvalidation();
            }
        });
    }


    /**
     * Stops at the first failed check, so each tap shows one message. The order is: no field blank
     * after trimming; all three at least six trimmed characters; new not equal to current,
     * ignoring case; confirm exactly equal to new; then the pattern and a connectivity check
     * before any network call.
     */
    public void checkvalidation() {
        if (editText_currentpass.getText().toString().trim().isEmpty()) {
            editText_currentpass.requestFocus();
            editText_currentpass.setError("Can not be blank.");
            editText_currentpass.setFocusable(true);
        } else if (editText_newpass.getText().toString().trim().isEmpty()) {
            editText_newpass.requestFocus();
            editText_newpass.setError("Can not be blank.");
            editText_newpass.setFocusable(true);
        } else if (editText_confirmpass.getText().toString().trim().isEmpty()) {
            editText_confirmpass.requestFocus();
            editText_confirmpass.setError("Can not be blank.");
            editText_confirmpass.setFocusable(true);
        }
        else if (!(editText_currentpass.getText().toString().trim().length() >= 6 && editText_confirmpass.getText().toString().trim().length() >= 6 && editText_newpass.getText().toString().trim().length() >= 6)) {
            Validation.showAlertDialog(ChangePasswordActivity.this, "Unsuccessful", "Password must be of 6 characters", false);
        } else if (editText_newpass.getText().toString().trim().equalsIgnoreCase(editText_currentpass.getText().toString().trim())) {
            Validation.showAlertDialog(ChangePasswordActivity.this, "Unsuccessful", "Old password can not be new password", false);
        } else if (editText_confirmpass.getText().toString().trim().equals(editText_newpass.getText().toString().trim())) {

            // The confirm value is tested untrimmed. A confirm of " abc@12" passes the trimmed
            // equality above but fails the pattern because of its leading space.
            if (isValidPassword(editText_newpass.getText().toString().trim()) && isValidPassword(editText_confirmpass.getText().toString())) {
                cd = new ConnectionCheck(this);
                if (cd.isConnectingToInternet()) {
                    changepassword();
                } else {
                    Validation.showAlertDialog(ChangePasswordActivity.this, "Unsuccessful", "Please check your internet connection.", false);
                }
            } else {
                showAlertDialog(ChangePasswordActivity.this, "Unsuccessful", "Password must have 6 character\none special character", false);
            }
        } else {
            editText_confirmpass.requestFocus();
            editText_confirmpass.setError("Mismatch Password");
            editText_confirmpass.setFocusable(true);
        }
    }

    /**
     * Shows a progress dialog, builds the JSON body and posts it with a request queue created just
     * for this call. Both passwords are encrypted before sending. The new one is read from the
     * confirm field, which checkvalidation has already matched to the new field after trimming.
     * Key carries the encryptor's local secret key with the encrypted values.
     */
    public void changepassword() {
        progressDialog = new ProgressDialog(this,R.style.DialogTheme2);
        progressDialog.setTitle("Please Wait...");
        progressDialog.setMessage("Changing Password..!");
        progressDialog.show();
        RequestQueue queue = Volley.newRequestQueue(this);
        EncryptDecryptString encryptor = new EncryptDecryptString(getApplicationContext());
        String url = GlobalModel.service_url + "Login/Mob_ChangePassword";
        final JSONObject finaljson = new JSONObject();
        try{

            finaljson.put("UserName",GlobalModel.userName);
            finaljson.put("UserPasswordOld",encryptor.encrypt(editText_currentpass.getText().toString()));
            finaljson.put("UserPasswordNew",encryptor.encrypt(editText_confirmpass.getText().toString()));
            finaljson.put("Key",encryptor.getSclLocalSecretKey());
            finaljson.put("WorkingOn","EH");
        }catch (Exception e){

        }
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.i("test", "onResponse: Mob_ChangePassword " + response.toString());
                // The queue serves only this request, so it is stopped as soon as a reply or an
                // error arrives.
                queue.stop();
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // The reply is tested with contains, in the order 1, 2, 0. A body holding both "1"
                // and "2" therefore counts as a wrong old password, and a body holding none of
                // them gets the same alert as "0".
                if (response.contains("1")) {
                    Validation.showAlertDialog(ChangePasswordActivity.this, "Unsuccessful", "Wrong old password", false);
                } else if (response.contains("2")) {
                    UpdatePasswordForLocalAlso();
                    // The wording matters: showAlertDialog closes the activity on OK only when the
                    // message equals its success text ignoring case, which this message does.
                    showAlertDialog(ChangePasswordActivity.this, "Successful", "Password changed successfully", true);
                } else if (response.contains("0")) {
                    Validation.showAlertDialog(ChangePasswordActivity.this, "Unsuccessful", "Contact to administrator", false);
                } else {
                    Validation.showAlertDialog(ChangePasswordActivity.this, "Unsuccessful", "Contact to administrator", false);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                queue.stop();
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Validation.showAlertDialog(ChangePasswordActivity.this, "Unsuccessful", "Contact to administrator", false);
            }
        }) {

            // Overriding the content type and body makes Volley send the JSON text as the POST
            // body instead of form parameters.
            @Override
            public String getBodyContentType() {
                return "application/json";
            }

            @Override
            public byte[] getBody() {
                return finaljson.toString().getBytes();
            }

        };

        queue.add(stringRequest);

    }

    /**
     * Builds a themed alert whose icon is chosen by status; a null title falls back to the app
     * name. OK finishes the whole activity only when the message equals "Password Changed
     * Successfully" ignoring case. For any other message, OK just dismisses the dialog.
     */
    public void showAlertDialog(Context context, String title, final String message, Boolean status) {
        final AlertDialog alertDialog = new AlertDialog.Builder(context, R.style.DialogTheme).create();
        alertDialog.getWindow().setBackgroundDrawableResource(R.color.whiteCardColor);
        if (title != null && title != "")
            alertDialog.setTitle(title);
        else
            alertDialog.setTitle(context.getResources().getString(R.string.app_name));

        // Setting Dialog Message
        alertDialog.setMessage(message);
        // status is unboxed here, so callers must not pass null.
        alertDialog.setIcon((status) ? R.drawable.ic_success : R.drawable.ic_cancel);
        // Setting OK Button
        alertDialog.setButton("OK", (dialog, which) -> {
            if (message.equalsIgnoreCase("Password Changed Successfully")) {
                finish();
            } else {
                alertDialog.dismiss();
            }
        });

        // Showing Alert Message
        alertDialog.show();
    }


    /**
     * Runs only when MainModel.USERTYPE is VISIONCENTER, ignoring case; a null, empty or other
     * type skips it. It opens the local MasterDataSource and calls updateUserPassword with the
     * user name, the upper-cased employee code, and the encrypted, trimmed old and new passwords.
     * The returned status is only logged, and any exception is swallowed, so a local failure never
     * reaches the user.
     */
    public void UpdatePasswordForLocalAlso() {
        if (MainModel.USERTYPE != null && !MainModel.USERTYPE.equalsIgnoreCase("")) {
            if (MainModel.USERTYPE.equalsIgnoreCase("VISIONCENTER")) {
                MasterDataSource addData = new MasterDataSource(getApplicationContext());
                addData.open();

                EncryptDecryptString encryptor = new EncryptDecryptString(getApplicationContext());
                try {

                    int status = addData.updateUserPassword(GlobalModel.userName, GlobalModel.empCode.toUpperCase(), encryptor.encrypt(editText_currentpass.getText().toString().trim())
                            , encryptor.encrypt(editText_confirmpass.getText().toString().trim()));
                    Log.i("test", "UpdatePasswordForLocalAlso: status  " + status);
                } catch (Exception e) {

                }
            }
        }
    }


    /**
     * Closes this screen with the same slide-to-the-right exit as the about screen.
     */
    public void BackToDashboad(View view) {
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
