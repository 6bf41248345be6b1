/*
 * Runs the sign-in screen: on start it restores a saved session from the LOGINPREF preferences
 * into the static MainModel and GlobalModel fields, and it jumps straight to a dashboard when a
 * login status is stored. Otherwise validatedata takes the typed user name and password and sends
 * them either to the server through a Volley POST in userlogintask or, with no connection, to the
 * local MasterDataSource check in validateOffLineUser. Both paths copy the profile into the static
 * models and LOGINPREF, and vision-center users finish in openDialog, which saves the chosen
 * DashboardType for the next start. The language spinner rewrites the locale and restarts the
 * screen when the language changes.
 */
package d2d.v3m.in.ui.activity.LoginScreen;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import d2d.v3m.in.R;
import d2d.v3m.in.model.ConnectionCheck;
import d2d.v3m.in.model.EncryptDecryptString;
import d2d.v3m.in.model.GlobalModel;
import d2d.v3m.in.model.GpsTracker;
import d2d.v3m.in.model.MainModel;
import d2d.v3m.in.model.MasterDataSource;
import d2d.v3m.in.model.ShareDomain;
import d2d.v3m.in.model.Validation;
import d2d.v3m.in.ui.activity.Dashboard.REDashboard.MainActivityOnline;
import d2d.v3m.in.ui.activity.Dashboard.VCDashboard.MainActivity;
import d2d.v3m.in.ui.adaptor.LanguageAdapter;
import d2d.v3m.in.ui.rescreening.Dashboard.ReferralDashboard;

import java.util.Locale;

import org.json.JSONObject;

/**
 * Form widgets and the shared Volley queue live in fields here, while session state that must
 * outlive the screen lives in the static models and the LOGINPREF file.
 */
public class LoginActivity extends AppCompatActivity {
    double latitude, longitude;
    GpsTracker gpsTracker;

    ConnectionCheck cd;

    private Button btn_login;
    private EditText et_email, et_pass;
    /**
     * Shared between userlogintask and its Volley callbacks, which dismiss it before showing a
     * result or an error.
     */
    ProgressDialog progressDialog;
    /**
     * Created on the first online login and reused for later attempts; onDestroy stops it and
     * drops the reference, so a recreated activity builds a fresh queue.
     */
    private RequestQueue requestQueue;
    TextView version_name;
    /**
     * Characters rejected by filter2 on the password field; typed text is dropped when it appears
     * as a contiguous run inside this string.
     */
    private String blockCharacterSet = "~#^|$%&*!?,:;";
    /**
     * Language in force when the spinner was set up; after a selection it is compared with
     * GlobalModel.Language to decide whether the screen must restart.
     */
    String lang;


    // Language Spinner
    Spinner spinner_language;
    /**
     * Parallel arrays for the language spinner: index 0 is Hindi and index 1 is English, the order
     * registerinit relies on when it maps "hi" to position 0.
     */
    String [] textArray = {"हिंदी","English"};
    Integer [] imageArray = {R.drawable.hi,R.drawable.en};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Font scale and density are fixed before setContentView so the layout inflates with them.
        // SessionManage may then leave this screen at once for a dashboard.
        adjustFontScale();
        setContentView(R.layout.activity_login);
        SessionManage();

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Views, input filters and the spinner listener are bound here rather than in onCreate, so
        // they are set up again each time the screen returns to the foreground.
        registerinit();
    }

    @Override
    protected void onDestroy() {
        // Stops the queue's dispatcher threads so no further requests run for this finished
        // activity; the null check covers a session where no online login was tried.
        if (requestQueue != null) {
            requestQueue.stop();
            requestQueue = null;
        }
        super.onDestroy();
    }

    /**
     * Reloads each saved session value from LOGINPREF into the static models, using an empty
     * string for any key that is absent, then uses EmployeeLoginStatus to decide whether the user
     * is already logged in.
     */
    public void SessionManage() {
        SharedPreferences prefs = getSharedPreferences("LOGINPREF", MODE_PRIVATE);
        MainModel.EmpCode = prefs.getString("EmployeeCode", "");
        GlobalModel.empCode = prefs.getString("EmployeeCode", "");
        MainModel.EmpFisrtName = prefs.getString("EmployeeFirstName", "");
        MainModel.EmpLastName = prefs.getString("EmployeeLastName", "");
        MainModel.EmpAge = prefs.getString("EmployeeAge", "");
        MainModel.EmpGender = prefs.getString("EmployeeGender", "");
        MainModel.EmpMobile = prefs.getString("EmployeeMobile", "");
        MainModel.EmpEmail = prefs.getString("EmployeeEmail", "");
        MainModel.EmpQualification = prefs.getString("EmployeeQualification", "");
        MainModel.EmpIdProof = prefs.getString("EmployeeIdProof", "");
        MainModel.EmpIdProofDetails = prefs.getString("EmployeeIdProofDetails", "");
        MainModel.EmpAddress = prefs.getString("EmployeeAddress", "");
        MainModel.EmpIdProofId = prefs.getString("EmployeeIdProofId", "");
        MainModel.EmpQualificationId = prefs.getString("EmployeeQualificationId", "");
        MainModel.loginstatus = prefs.getString("EmployeeLoginStatus", "");
        MainModel.EmpOtherActivityInvolved = prefs.getString("EmployeeOtherActivityInvolved", "");
        GlobalModel.userName = prefs.getString("Employee_G_UserName", "");
        GlobalModel.userFullName = prefs.getString("Employee_G_FullName", "");
        GlobalModel.roleName = prefs.getString("Employee_G_RoleName", "");
        GlobalModel.RegionName = prefs.getString("Employee_G_RegionName", "");
        GlobalModel.designation = prefs.getString("Employee_G_Designation", "");
        GlobalModel.RegionCode = prefs.getString("Employee_G_RegionCode", "");
        GlobalModel.loginStatus = prefs.getString("GlobalLoginStatus", "");
        GlobalModel.vcCode = prefs.getString("GlobalVcCode", "");
        GlobalModel.gender = prefs.getString("GlobalGender", "");
        MainModel.USERTYPE = prefs.getString("USERTYPE", "");
        MainModel.DashboardType = prefs.getString("DashboardType", "");


        // A non-empty status means an earlier login finished: online success stores the server
        // result "1" and offline success stores "0", and both count here.
        if (MainModel.loginstatus != null && !MainModel.loginstatus.isEmpty()) {

            if ((MainModel.loginstatus != null && !MainModel.loginstatus.isEmpty()) || (GlobalModel.loginStatus != null && !GlobalModel.loginStatus.isEmpty())) {
                // Vision-center users return to the dashboard they picked in openDialog. If
                // DashboardType holds neither "DTD" nor "Re-Screening", for example because the
                // dialog was closed without a choice, no activity starts and the login form stays.
                if (MainModel.USERTYPE.contains("VISIONCENTER")) {
                    if (MainModel.DashboardType.contains("DTD")) {
                        startActivity(new Intent(LoginActivity.this, MainActivity.class));
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    } else if (MainModel.DashboardType.contains("Re-Screening")) {
                        startActivity(new Intent(LoginActivity.this, ReferralDashboard.class));
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    }
                } else {
                    // Every other user type goes to the online dashboard and needs no dashboard
                    // choice.
                    startActivity(new Intent(LoginActivity.this, MainActivityOnline.class));
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
            } else {
                Toast.makeText(LoginActivity.this, getString(R.string.Something_went_wrong), Toast.LENGTH_SHORT).show();
            }
        } else {
            // No saved status means no finished login, so the whole LOGINPREF file is wiped. This
            // removes profile fields that userlogintask writes before it checks the server result,
            // such as those left by a rejected attempt.
            SharedPreferences.Editor editor = getSharedPreferences("LOGINPREF", MODE_PRIVATE).edit();
            editor.clear();
            // commit writes synchronously, so the file is already empty before the form is used.
            editor.commit();
        }
    }

    public void registerinit() {

        spinner_language = findViewById(R.id.spinner_language);

        et_email = findViewById(R.id.editTextEmail);
        // The user-name field filters against GlobalModel.blockSpecialCharacter, while the
        // password field uses filter2 with this class's blockCharacterSet.
        et_email.setFilters(new InputFilter[]{filter});
        et_pass = findViewById(R.id.editTextPassword);
        et_pass.setFilters(new InputFilter[]{filter2});

        version_name = findViewById(R.id.tvVersionName);
        // The shown version is a fixed literal appended to the localized label, not a value read
        // from the installed package.
        version_name.setText(getString(R.string.version) + "2.2");
        btn_login = findViewById(R.id.cirLoginButton);
        btn_login.setOnClickListener(v -> {
            validatedata();
        });

        LanguageAdapter languageAdapter = new LanguageAdapter(this, R.layout.spinner_language, textArray, imageArray);
        spinner_language.setAdapter(languageAdapter);

        // The item is selected before the listener is attached, and any language other than "hi"
        // shows English. GlobalModel.Language must be non-null at this point.
        if(GlobalModel.Language.equalsIgnoreCase("hi")){
            spinner_language.setSelection(0);
        }else{
            spinner_language.setSelection(1);
        }
        // The snapshot is taken now. The spinner's first callback after layout reports the
        // language already shown, which leaves GlobalModel.Language equal to this value, so no
        // restart happens.
        lang = GlobalModel.Language;

        SharedPreferences sharedPreferences = getSharedPreferences("LanguageSharePref", MODE_PRIVATE);
        spinner_language.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                SharedPreferences.Editor editor = sharedPreferences.edit();

                // The selection is matched on the item's text, so these literals must stay equal
                // to the entries in textArray.
                if (spinner_language.getSelectedItem().toString().equalsIgnoreCase("हिंदी")) {

                    GlobalModel.Language = "hi";
                    editor.putString("language", "hi");
                    String languageToLoad = GlobalModel.Language;
                    // Sets both the JVM default locale and the base context's resource
                    // configuration, so strings loaded after this call, and after the restart
                    // below, come from the chosen language.
                    Locale locale = new Locale(languageToLoad);
                    Locale.setDefault(locale);
                    Configuration config = new Configuration();
                    config.locale = locale;
                    getBaseContext().getResources().updateConfiguration(config,
                            getBaseContext().getResources().getDisplayMetrics());
                    // The choice is saved under "language" in LanguageSharePref; apply writes it
                    // asynchronously.
                    editor.apply();
                } else if (spinner_language.getSelectedItem().toString().equalsIgnoreCase("English")) {
                    // The English branch mirrors the Hindi one with "en" as the code.
                    GlobalModel.Language = "en";
                    editor.putString("language","en");

                    String languageToLoad = GlobalModel.Language;
                    Locale locale = new Locale(languageToLoad);
                    Locale.setDefault(locale);
                    Configuration config = new Configuration();
                    config.locale = locale;
                    getBaseContext().getResources().updateConfiguration(config,
                            getBaseContext().getResources().getDisplayMetrics());
                    editor.apply();
                }
                // Restart the screen so the new language is applied
                if (!lang.equalsIgnoreCase(GlobalModel.Language)) {

                    Intent refresh = getIntent();
                    finish();
                    // The transition is set between finish and startActivity so the restart shows
                    // the blink animation instead of the default slide.
                    overridePendingTransition(R.anim.blink, R.anim.blink);
                    startActivity(refresh);

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Checks the trimmed user name first, then the password, and stops at the first blank one with
     * an inline error. Only when both are filled does it choose between the server check and the
     * local check, based on connectivity.
     */
    private void validatedata() {
        String email = et_email.getText().toString().trim();
        String pass = et_pass.getText().toString().trim();
        if (email.isEmpty()) {
            et_email.requestFocus();
            et_email.setError(getString(R.string.can_not_be_blank));
            et_email.setFocusable(true);
        } else if (pass.isEmpty()) {
            et_pass.requestFocus();
            et_pass.setError(getString(R.string.can_not_be_blank));
            et_pass.setFocusable(true);
        } else {
            cd = new ConnectionCheck(LoginActivity.this);
            Boolean isInternetPresent = cd.isConnectingToInternet();
            // With a connection the server decides. Offline, the credentials are checked against
            // the local store, and a successful check always grants vision-center access.
            if (isInternetPresent) {
                userlogintask();
            } else {
                validateOffLineUser();
            }
        }
    }

    /**
     * The local store is queried with the user name and the password passed through
     * EncryptDecryptString.encrypt, so it compares the password in that encrypted form.
     */
    private void validateOffLineUser() {
        MasterDataSource masterDataSource = new MasterDataSource(this);
        masterDataSource.open();

        EncryptDecryptString encryptDecryptString = new EncryptDecryptString(getApplicationContext());
        try {

            int offlineValidationResult = masterDataSource.checkValidUser(
                    et_email.getText().toString().trim(),
                    encryptDecryptString.encrypt(et_pass.getText().toString().trim()));
            // Result 1 means the local store accepted the pair; the user's row is then read back
            // to fill the session fields.
            if (offlineValidationResult == 1) {
                ShareDomain pc = masterDataSource.getUserDetails(et_email.getText().toString().trim());
                if (pc != null) {
                    GlobalModel.vcCode = pc.getValueField3();
                    GlobalModel.RegionCode = pc.getValueField();
                    GlobalModel.userName = pc.getTextField();
                    GlobalModel.roleName = pc.getValueField2();
                    GlobalModel.designation = pc.getValueField2();
                    GlobalModel.userFullName = pc.getValueField4();
                    GlobalModel.empCode = pc.getValueField5();
                    GlobalModel.userCode = pc.getValueField5();
                    GlobalModel.gender = pc.getValueField7();
                    // Status "0" marks an offline login. It is non-empty, so SessionManage treats
                    // the user as logged in on the next start, and USERTYPE is forced to
                    // VISIONCENTER so that restart routes through DashboardType.
                    GlobalModel.loginStatus = "0";
                    MainModel.loginstatus = "0";
                    MainModel.USERTYPE = "VISIONCENTER";

                    SharedPreferences.Editor editor = getSharedPreferences("LOGINPREF", MODE_PRIVATE).edit();
                    editor.putString("Employee_G_UserName", GlobalModel.userName);
                    editor.putString("Employee_G_FullName", GlobalModel.userFullName);
                    editor.putString("Employee_G_RoleName", GlobalModel.roleName);
                    editor.putString("Employee_G_RegionName", GlobalModel.RegionName);
                    editor.putString("Employee_G_Designation", GlobalModel.designation);
                    editor.putString("Employee_G_RegionCode", GlobalModel.RegionCode);
                    editor.putString("GlobalVcCode", GlobalModel.vcCode);
                    editor.putString("GlobalGender", GlobalModel.gender);
                    // The user code is saved upper-cased on this path, while the online path saves
                    // it exactly as received.
                    editor.putString("GlobalUserCode", GlobalModel.userCode.toUpperCase());
                    editor.putString("EmployeeLoginStatus", MainModel.loginstatus);
                    editor.putString("GlobalLoginStatus", GlobalModel.loginStatus);
                    editor.putString("USERTYPE", MainModel.USERTYPE);
                    editor.apply();
                    // The dashboard is chosen in the dialog. If getUserDetails returns null,
                    // nothing is shown and the user stays on the form.
                    openDialog();
                }
            } else {
                // Any rejection clears the session fields that an earlier login in this process
                // may have left in the static model.
                GlobalModel.RegionCode = "";
                GlobalModel.vcCode = "";
                GlobalModel.userName = "";
                GlobalModel.loginStatus = "";
                GlobalModel.roleName = "";
                GlobalModel.userFullName = "";
                GlobalModel.designation = "";
                GlobalModel.empCode = "";
                GlobalModel.gender = "";

                // Codes 5, 4 and 3 map to the user-not-found, wrong-password and expired-validity
                // messages. Any other code clears the fields but shows no message.
                if (offlineValidationResult == 5) {
                    Validation.showAlertDialog(LoginActivity.this, getString(R.string.unsuccessful), getString(R.string.user_doesnt_exist), false);
                } else if (offlineValidationResult == 4) {
                    Validation.showAlertDialog(LoginActivity.this, getString(R.string.unsuccessful), getString(R.string.incorrect_pwd), false);
                } else if (offlineValidationResult == 3) {
                    Validation.showAlertDialog(LoginActivity.this, getString(R.string.unsuccessful), getString(R.string.validity_expird), false);
                }
            }
        } catch (Exception e) {
            // An exception from encryption or the local store ends here with a generic error
            // alert.
            Validation.showAlertDialog(LoginActivity.this, "", getString(R.string.error), false);
        }

    }


    /**
     * Sends the trimmed user name, the encrypted password and a key from EncryptDecryptString to
     * the Mob_ValidateUserWithRole endpoint. The reply is handled on the main thread, and a
     * progress dialog stays up until a result branch or the error listener dismisses it.
     */
    private void userlogintask() {

        progressDialog = new ProgressDialog(LoginActivity.this, R.style.DialogTheme2);
        progressDialog.setTitle(getString(R.string.PleaseWait));
        progressDialog.setMessage(getString(R.string.validating_user));
        progressDialog.show();

        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(LoginActivity.this);
        }
        RequestQueue queue = requestQueue;
        String url = GlobalModel.service_url + "Login/Mob_ValidateUserWithRole";
        EncryptDecryptString encryptDecryptString = new EncryptDecryptString(getApplicationContext());

        JSONObject parameter = new JSONObject();
        // If building the body throws, the fields already added are kept and the request is still
        // sent.
        try {
            parameter.put("UserName", et_email.getText().toString().trim());
            parameter.put("UserPassword", encryptDecryptString.encrypt(et_pass.getText().toString().trim()));
            parameter.put("Key", encryptDecryptString.getSclLocalSecretKey());
        } catch (Exception e) {
        }

        // A non-null body makes Volley send a POST with that JSON; both the response listener and
        // the error listener run on the main thread.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url, parameter, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (response != null) {
                    try {

                        // The reply is parsed again from its string form. getString throws for any
                        // missing key, which sends the whole reply to the contact-admin alert
                        // below.
                        JSONObject jsonObject = new JSONObject(String.valueOf(response));

                        String firstName = jsonObject.getString("userFirstName");
                        String userName = jsonObject.getString("userName");
                        String lastName = jsonObject.getString("userLastName");
                        String regionName = jsonObject.getString("regionName");
                        String regionCode = jsonObject.getString("regionCode");
                        String roleName = jsonObject.getString("roleName");
                        String designation = jsonObject.getString("designation");
                        String vcCode = jsonObject.getString("vcCode");
                        String result = jsonObject.getString("result");
                        String gender = jsonObject.getString("gender");
                        String userCode = jsonObject.getString("userCode");


                        // Example: a first name F with an empty last name gives just F, and with
                        // last name L it gives "F L" joined by one space.
                        if (lastName.isEmpty()) {
                            GlobalModel.userFullName = firstName;
                        } else {
                            GlobalModel.userFullName = firstName + " " + lastName;
                        }
                        GlobalModel.userName = userName;
                        GlobalModel.roleName = roleName;
                        GlobalModel.RegionName = regionName;
                        GlobalModel.designation = designation;
                        GlobalModel.RegionCode = regionCode;
                        GlobalModel.vcCode = vcCode;
                        GlobalModel.gender = gender;
                        GlobalModel.userCode = userCode;

                        // These profile fields are written before result is examined, so they are
                        // stored even when the server rejects the login. SessionManage clears them
                        // on the next start because no login status was saved.
                        SharedPreferences.Editor editor = getSharedPreferences("LOGINPREF", MODE_PRIVATE).edit();
                        editor.putString("Employee_G_UserName", GlobalModel.userName);
                        editor.putString("Employee_G_FullName", GlobalModel.userFullName);
                        editor.putString("Employee_G_RoleName", GlobalModel.roleName);
                        editor.putString("Employee_G_RegionName", GlobalModel.RegionName);
                        editor.putString("Employee_G_Designation", GlobalModel.designation);
                        editor.putString("Employee_G_RegionCode", GlobalModel.RegionCode);
                        editor.putString("GlobalVcCode", GlobalModel.vcCode);
                        editor.putString("GlobalGender", GlobalModel.gender);
                        editor.putString("GlobalUserCode", GlobalModel.userCode);
                        editor.apply();

                        // Result "1" means success, and it is also the value later stored as the
                        // login status.
                        if (result.equalsIgnoreCase("1")) {
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }

                            // Success replies must also carry userType and the remaining profile
                            // keys. A missing key throws and ends in the contact-admin alert,
                            // after the fields above were already saved.
                            MainModel.USERTYPE = jsonObject.getString("userType");
                            MainModel.EmpCode = jsonObject.getString("userCode");
                            GlobalModel.empCode = jsonObject.getString("userCode");
                            GlobalModel.userName = jsonObject.getString("userName");
                            GlobalModel.userName = jsonObject.getString("userName");
                            MainModel.EmpFisrtName = jsonObject.getString("userFirstName");
                            MainModel.EmpLastName = jsonObject.getString("userLastName");
                            MainModel.EmpAge = jsonObject.getString("age");
                            MainModel.EmpGender = jsonObject.getString("gender");
                            MainModel.EmpMobile = jsonObject.getString("userMobile");
                            MainModel.EmpEmail = jsonObject.getString("userEmail");
                            MainModel.EmpQualification = jsonObject.getString("qualification");
                            MainModel.EmpIdProof = jsonObject.getString("identityType");
                            MainModel.EmpIdProofDetails = jsonObject.getString("identityDetails");
                            MainModel.EmpAddress = jsonObject.getString("address");
                            MainModel.EmpIdProofId = jsonObject.getString("identityTypeId");
                            MainModel.EmpQualificationId = jsonObject.getString("qualificationId");
                            MainModel.EmpOtherActivityInvolved = jsonObject.getString("empOtherActivityInvolvement");
                            GlobalModel.roleName = jsonObject.getString("roleName");
                            SharedPreferences.Editor editor1 = getSharedPreferences("LOGINPREF", MODE_PRIVATE).edit();
                            editor1.putString("EmployeeCode", MainModel.EmpCode);
                            editor1.putString("EmployeeFirstName", MainModel.EmpFisrtName);
                            editor1.putString("EmployeeLastName", MainModel.EmpLastName);
                            editor1.putString("EmployeeAge", MainModel.EmpAge);
                            editor1.putString("EmployeeGender", MainModel.EmpGender);
                            editor1.putString("EmployeeMobile", MainModel.EmpMobile);
                            editor1.putString("EmployeeEmail", MainModel.EmpEmail);
                            editor1.putString("EmployeeQualification", MainModel.EmpQualification);
                            editor1.putString("EmployeeIdProof", MainModel.EmpIdProof);
                            editor1.putString("EmployeeIdProofDetails", MainModel.EmpIdProofDetails);
                            editor1.putString("EmployeeAddress", MainModel.EmpAddress);
                            editor1.putString("EmployeeIdProofId", MainModel.EmpIdProofId);
                            editor1.putString("EmployeeQualificationId", MainModel.EmpQualificationId);
                            editor1.putString("Employee_G_RoleName", GlobalModel.roleName);
                            editor1.putString("USERTYPE", MainModel.USERTYPE);
                            editor1.putString("EmployeeOtherActivityInvolved", MainModel.EmpOtherActivityInvolved);

                            editor1.apply();

                            // The employee code is also copied to MY_PREFS_NAME, a separate file
                            // that SessionManage's clear of LOGINPREF does not touch.
                            SharedPreferences prefs = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
                            SharedPreferences.Editor ed = prefs.edit();
                            ed.putString("EmployeeCode", MainModel.EmpCode);

                            ed.apply();

                            // Vision-center users must also pass the local check, and other user
                            // types skip the local store. The match here ignores case, while
                            // SessionManage uses a case-sensitive contains.
                            if (MainModel.USERTYPE.equalsIgnoreCase("VISIONCENTER")) {
                                MasterDataSource masterDataSource = new MasterDataSource(LoginActivity.this);
                                masterDataSource.open();
                                EncryptDecryptString encryptDecryptString = new EncryptDecryptString(getApplicationContext());
                                try {
                                    int offlineValidationResult = masterDataSource.checkValidUser(et_email.getText().toString().trim(), encryptDecryptString.encrypt(et_pass.getText().toString().trim()));
                                    // Local code 1 means both checks passed, so the status is
                                    // saved and the dashboard dialog opens.
                                    if (offlineValidationResult == 1) {
                                        MainModel.loginstatus = result;
                                        GlobalModel.loginStatus = result;
                                        SharedPreferences.Editor editor2 = getSharedPreferences("LOGINPREF", MODE_PRIVATE).edit();
                                        editor2.putString("EmployeeLoginStatus", MainModel.loginstatus);
                                        editor2.putString("GlobalLoginStatus", GlobalModel.loginStatus);
                                        editor2.apply();
                                        openDialog();
                                    } else if (offlineValidationResult == 3) {
                                        Validation.showAlertDialog(LoginActivity.this, getString(R.string.unsuccessful), getString(R.string.validity_expird), false);
                                    } else if (offlineValidationResult == 4) {

                                        // Code 4 means the server accepted this password but the
                                        // local copy differs. The encrypted password is written to
                                        // the local store under the upper-cased user name, and the
                                        // login goes on only when that update returns 1.
                                        if (result.equalsIgnoreCase("1")) {
                                            masterDataSource.open();
                                            int passwordUpdateFlag = masterDataSource.updateUserPasswordForLogin(et_email.getText().toString().trim().toUpperCase(), encryptDecryptString.encrypt(et_pass.getText().toString().trim()));

                                            if (passwordUpdateFlag == 1) {
                                                MainModel.loginstatus = result;
                                                GlobalModel.loginStatus = result;
                                                SharedPreferences.Editor editor2 = getSharedPreferences("LOGINPREF", MODE_PRIVATE).edit();
                                                editor2.putString("EmployeeLoginStatus", MainModel.loginstatus);
                                                editor2.putString("GlobalLoginStatus", GlobalModel.loginStatus);
                                                editor2.apply();
                                                openDialog();
                                            } else {
                                                Validation.showAlertDialog(LoginActivity.this, getString(R.string.unsuccessful), getString(R.string.incorrect_pwd), false);
                                            }
                                        }
                                    } else if (offlineValidationResult == 5) {
                                        Validation.showAlertDialog(LoginActivity.this, getString(R.string.unsuccessful), getString(R.string.user_doesnt_exist), false);
                                    } else {
                                        Validation.showAlertDialog(LoginActivity.this, getString(R.string.unsuccessful), getString(R.string.CHW_not_registered), false);
                                    }

                                } catch (Exception e) {
                                    Validation.showAlertDialog(LoginActivity.this, getString(R.string.unsuccessful), getString(R.string.Something_went_wrong), false);
                                }
                            } else {

                                // Non-vision-center users need no dashboard choice: status "1" is
                                // saved and the online dashboard opens.
                                MainModel.loginstatus = result;
                                GlobalModel.loginStatus = result;
                                SharedPreferences.Editor editor2 = getSharedPreferences("LOGINPREF", MODE_PRIVATE).edit();
                                editor2.putString("EmployeeLoginStatus", MainModel.loginstatus);
                                editor2.putString("GlobalLoginStatus", GlobalModel.loginStatus);
                                editor2.apply();

                                startActivity(new Intent(LoginActivity.this, MainActivityOnline.class));
                                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                            }
                        } else if (result.equalsIgnoreCase("2")) {
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            Validation.showAlertDialog(LoginActivity.this, getString(R.string.unsuccessful), getString(R.string.validity_expird), false);

                        } else if (result.equalsIgnoreCase("3")) {
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            Validation.showAlertDialog(LoginActivity.this, getString(R.string.unsuccessful), getString(R.string.invalid_user), false);

                        } else if (result.equalsIgnoreCase("4")) {
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            Validation.showAlertDialog(LoginActivity.this, getString(R.string.unsuccessful), getString(R.string.incorrect_pwd), false);
                        } else if (result.equalsIgnoreCase("5")) {
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            Validation.showAlertDialog(LoginActivity.this, getString(R.string.unsuccessful), getString(R.string.user_doesnt_exist), false);
                        } else if (result.equalsIgnoreCase("6")) {
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            Validation.showAlertDialog(LoginActivity.this, getString(R.string.unsuccessful), getString(R.string.role_not_mapped), false);
                        } else {
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            Validation.showAlertDialog(LoginActivity.this, getString(R.string.unsuccessful), getString(R.string.unauth_access), false);
                        }

                    } catch (Exception e) {
                        // Parse errors and missing keys end here; the progress dialog is dismissed
                        // first so it does not stay on screen behind the alert.
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        Validation.showAlertDialog(LoginActivity.this, getString(R.string.unsuccessful), getString(R.string.contact_admin), false);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Network failures, timeouts and HTTP error statuses all reach this listener and
                // are all reported as the service being down.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Validation.showAlertDialog(LoginActivity.this, getString(R.string.unsuccessful), getString(R.string.service_down), false);
            }
        });
        queue.add(jsonObjectRequest);
    }


    // Show Dashboard Dialog Box
    public void openDialog() {

        // Builds the dashboard-choice dialog. Each card saves its DashboardType, which
        // SessionManage reads on the next start, then dismisses the dialog and opens the matching
        // dashboard.
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(LoginActivity.this);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View dialogView = inflater.inflate(R.layout.dialog_layout, null);
        dialogBuilder.setView(dialogView);
        // If the dialog is closed without a card being tapped, no DashboardType is written and the
        // user stays on the login form.
        final AlertDialog alertDialog = dialogBuilder.create();

        CardView card_dtd_btn = dialogView.findViewById(R.id.card_dtd_btn);
        card_dtd_btn.setOnClickListener(view -> {

            SharedPreferences.Editor editor = getSharedPreferences("LOGINPREF", MODE_PRIVATE).edit();
            // This literal must keep containing "DTD" for the contains check in SessionManage to
            // route back to this dashboard.
            editor.putString("DashboardType", "DTD");
            editor.apply();
            alertDialog.dismiss();

            startActivity(new Intent(LoginActivity.this, MainActivity.class));
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        });

        CardView card_re_screening_btn = dialogView.findViewById(R.id.card_re_screening_btn);
        card_re_screening_btn.setOnClickListener(view -> {

            SharedPreferences.Editor editor = getSharedPreferences("LOGINPREF", MODE_PRIVATE).edit();
            // This literal must keep containing "Re-Screening" for SessionManage to reopen the
            // referral dashboard after a restart.
            editor.putString("DashboardType", "Re-Screening");
            editor.apply();
            alertDialog.dismiss();

            startActivity(new Intent(LoginActivity.this, ReferralDashboard.class));
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        });


        alertDialog.show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // finishAffinity also closes the activities below this one in the task that share its
        // affinity, so Back from the login screen leaves the stack instead of returning to an
        // earlier screen.
        finishAffinity();
    }

    /**
     * Returning "" discards the incoming text and returning null keeps it. The whole incoming
     * chunk is tested as a substring of the blocked set, so a single blocked character typed is
     * removed, but pasted text is removed only if it appears as one run in that set.
     */
    private InputFilter filter = (source, start, end, dest, dstart, dend) -> {

        if (source != null && GlobalModel.blockSpecialCharacter.contains("" + String.valueOf(source))) {
            return "";
        }
        return null;
    };

    private InputFilter filter2 = new InputFilter() {

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

            // Example: typing "#" gives source "#", which is found in "~#^|$%&*!?,:;", so it is
            // dropped. Pasting "a#" is not a run in that set, so it is kept whole.
            if (source != null && blockCharacterSet.contains("" + source)) {
                return "";
            }
            return null;
        }
    };

    /**
     * A separate preferences file; in this class only EmployeeCode is written to it.
     */
    public static final String MY_PREFS_NAME = "MyPrefsFile";

    /**
     * Overrides the user's system font size by forcing fontScale to 1.0 and setting scaledDensity
     * equal to density. For example, density 2.75 gives scaledDensity 2.75, so sp and dp sizes
     * render alike.
     */
    public void adjustFontScale() {
        Configuration configuration = getResources().getConfiguration();
        configuration.fontScale = (float) 1.0;
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        metrics.scaledDensity = configuration.fontScale * metrics.density;
        // densityDpi is replaced by the horizontal physical dpi truncated to an int, so 403.4
        // becomes 403, and resources then scale by the measured pixel density rather than the
        // reported density.
        int xdpi = (int) getResources().getDisplayMetrics().xdpi;
        configuration.densityDpi = xdpi;
        getBaseContext().getResources().updateConfiguration(configuration, metrics);
    }


}
