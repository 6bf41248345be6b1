/*
 * Lets a signed-in user look up another user by name and then register that user on this device,
 * in two server calls. onCreate binds the views and stores a device identifier in DeviceIMEI. The
 * first button validates the typed name and calls ValidateUser, whose response fills the string
 * fields and shows the detail panels. The second button checks the local store for UserName, then
 * calls RegisterUser, which sends those fields. On success, RegisterUser creates the local user
 * and either seeds or updates a master-count row. Each request builds its own Volley queue that
 * its callbacks stop, and both requests share the one progressDialog field.
 */
package d2d.v3m.in.ui.activity.Dashboard.REDashboard.UIItems;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import d2d.v3m.in.R;
import d2d.v3m.in.model.ConnectionCheck;
import d2d.v3m.in.model.EncryptDecryptString;
import d2d.v3m.in.model.GlobalModel;
import d2d.v3m.in.model.MainModel;
import d2d.v3m.in.model.MasterDataSource;
import d2d.v3m.in.model.Validation;

import org.json.JSONObject;

/**
 * The string fields start empty and are written only by the two response handlers and
 * getUniqueIMEIId. ValidateUser assigns them before it looks at the result code, so any response
 * that parses overwrites them, even a failing one. If a key is missing, the fields read before
 * that key keep their new values. Clearing the text box does not reset them.
 */
public class DeviceRegistrationActivity extends AppCompatActivity {

    /**
     * Rebuilt on every click of the details button, so it holds no state between lookups.
     */
    ConnectionCheck cd;
    String UserName = "";
    String RegionCode = "";
    String VcCode = "";
    /**
     * Stays empty when READ_PHONE_STATE is not granted. The register button then shows the
     * dev_reg_1 alert instead of sending a request.
     */
    String DeviceIMEI = "";
    /**
     * Filled from "fieldTwo" of the registration response and passed straight to createUser. It is
     * not shown on screen.
     */
    String PassWord = "";
    String VSName = "";
    String Designation = "";
    String ValidFrom = "";
    String ValidTo = "";
    String FullName = "";
    String EmployeeCode = "";
    String MobileNo = "";
    String RegisteredDate = "";
    String RegionName = "";
    String Gender = "";

    /**
     * Shared by both requests: each call replaces it with a new dialog, and each callback
     * dismisses whichever dialog is current.
     */
    ProgressDialog progressDialog;

    EditText editText;
    Button button_setDetails,button_register_user;
    TextView tv_emp_code, tv_emp_age,tv_emp_name,tv_emp_gender,tv_emp_num,tv_emp_vc;
    RelativeLayout relativeLayout1, relativeLayout2;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_registration);
        registerinit();
        // The return value is ignored here, so only the write to DeviceIMEI matters to the rest of
        // the activity.
        getUniqueIMEIId(this);
    }
    /**
     * Method to intialize the user interface element
     */
    public void registerinit(){
        // Must run after setContentView, because findViewById only finds views in the layout that
        // has already been set.
        editText = findViewById(R.id.editText_username);
        button_setDetails = findViewById(R.id.cir_setDetailsbtn);
        button_register_user = findViewById(R.id.cir_RegisterUser);
        //details views
        relativeLayout1 = findViewById(R.id.relative_layout1);
        relativeLayout2 = findViewById(R.id.relative_layout2);
        tv_emp_code = findViewById(R.id.Emp_code);
        tv_emp_age = findViewById(R.id.Emp_age);
        tv_emp_name = findViewById(R.id.Emp_name);
        tv_emp_gender = findViewById(R.id.Emp_gender);
        tv_emp_num = findViewById(R.id.Emp_num);
        tv_emp_vc = findViewById(R.id.emp_vision_center);
    }

    /**
     * Method to fetch uniqueId etc IMEI
     */
    public String getUniqueIMEIId(Context context) {
        try {
            TelephonyManager tel = (TelephonyManager) context.getSystemService(this.TELEPHONY_SERVICE);
            // Returning here leaves DeviceIMEI as "", which is what the register handler tests
            // for.
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return "";
            }
            // Since Android 10 the platform restricts hardware identifiers such as the IMEI to
            // privileged apps, so the secure-settings ID is used instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                DeviceIMEI =Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            }
            else
            {
                String imei = tel.getDeviceId();
                // A null or empty id falls through to ANDROID_ID, so the field is rarely left
                // empty once permission is granted.
                if(imei!=null && !imei.isEmpty()){
                    DeviceIMEI = imei;
                    return imei;
                }
                else{
                    DeviceIMEI =Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "not_found";
    }

    /**
     * Method to initialize the listener event
     */
    @Override
    public void onStart() {
        super.onStart();
        button_setDetails.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        checkvalidation();
                    }
                }
        );
        button_register_user.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The data source is opened for this single lookup and closed before any
                        // dialog or network work starts.
                        MasterDataSource masterDataSource = new MasterDataSource(getApplicationContext());
                        masterDataSource.open();
                        Log.i("test", "onClick: USERNAME "+UserName);
                        int UserStatus = masterDataSource.IsUserAlreadyRegister(UserName);
                        masterDataSource.close();
                        //User is already register on this device or not if Status is -1 then user is not register at this device
                        if (UserStatus == -1) {
                            // The null check also covers Settings.Secure.getString, which can
                            // return null, as well as the empty default left when permission was
                            // denied.
                            if (DeviceIMEI != null && !DeviceIMEI.equalsIgnoreCase("")) {
                                RegisterUser();
                            }else {
                                Validation.showAlertDialog(DeviceRegistrationActivity.this,
                                        getResources().getString(R.string.app_name),getString(R.string.dev_reg_1),false);
                            }

                        } else {

                            // Any status other than -1 counts as already registered, so no request
                            // is sent.
                            Validation.showAlertDialog(DeviceRegistrationActivity.this,
                                    getResources().getString(R.string.app_name),getString(R.string.dev_reg_2),false);


                        }
                    }
                }
        );

    }
    /**
     * Method to handle the back button click
     */
    public void BackToDashboad(View v) {
        // overridePendingTransition is called right after finish so the slide animation applies to
        // this exit. The View argument is not used.
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Method to check validation of user name
     */
    private void checkvalidation() {
        // Trimming means a name made only of spaces is treated as empty and gets the inline error
        // rather than a request.
        if (editText.getText().toString().trim().isEmpty()) {
            editText.setFocusable(true);
            editText.setError(getString(R.string.dev_reg_3));
            editText.requestFocus();

        } else {
            cd = new ConnectionCheck(getApplicationContext());
            // If no connection is reported, the click ends here without a dialog or message.
            if (cd.isConnectingToInternet()) {
                ValidateUser();
            }
        }
    }
    /**
     * Method to validate the AccessUser
     */
    private void ValidateUser() {

        // Assigned to the shared field so the response or error callback can dismiss it later.
        progressDialog = new ProgressDialog(this,R.style.DialogTheme2);
        progressDialog.setTitle(getString(R.string.dev_reg_4));
        progressDialog.setMessage(getString(R.string.dev_reg_5));
        progressDialog.show();

        // A new queue is created per lookup and stopped in whichever callback runs first, since it
        // carries only this one request.
        RequestQueue queue = Volley.newRequestQueue(this);
        String service_url = GlobalModel.service_url + "Login/Mob_ValidateCHWWithRole";
        EncryptDecryptString encryptDecryptString = new EncryptDecryptString(getApplicationContext());
        JSONObject jsonBody = new JSONObject();
        // A failure while building the body is swallowed, so the request is still sent with
        // whatever keys were put before the failure.
        try {
            jsonBody.put("UserName", editText.getText().toString().trim());
            // The lookup sends an empty password, so the user is found by name and key alone.
            jsonBody.put("UserPassword", "");
            jsonBody.put("Key", encryptDecryptString.getSclLocalSecretKey());
        } catch (Exception e) {

        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest
                (service_url, jsonBody, new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        // Stopping the queue first ends its worker threads, because the queue is
                        // not reused after this single response.
                        queue.stop();
                        String Result = "";
                        if (response != null) {
                            try {
                                Log.i("Response", String.valueOf(response));
                                JSONObject jsonObject = null;
                                jsonObject = new JSONObject(String.valueOf(response));

                                // getString throws when a key is absent, and that jumps to the
                                // catch block, which hides both panels and shows a toast. Every
                                // key below must be present, even those that are read but unused,
                                // such as the second gender read.
                                String vcFirstName = jsonObject.getString("userFirstName");
                                UserName = jsonObject.getString("userName");
                                String vcLastName = jsonObject.getString("userLastName");
                                RegionName = jsonObject.getString("regionName");
                                Gender = jsonObject.getString("gender");
                                RegionCode = jsonObject.getString("regionCode");
                                Designation = jsonObject.getString("designation");
                                ValidTo = jsonObject.getString("validTo");
                                RegisteredDate = jsonObject.getString("serverDate");
                                ValidFrom = jsonObject.getString("validFrom");
                                VcCode = jsonObject.getString("vcCode");
                                Result = jsonObject.getString("result");
                                EmployeeCode = jsonObject.getString("userCode");
                                String age = jsonObject.getString("age");
                                String gender = jsonObject.getString("gender");
                                MobileNo = jsonObject.getString("userMobile");
                                VSName = jsonObject.getString("vcName");
                                String email = jsonObject.getString("userEmail");
                                String qualification = jsonObject.getString("qualificationId");
                                String identity = jsonObject.getString("identityTypeId");
                                String identity_details = jsonObject.getString("identityDetails");
                                String address = jsonObject.getString("address");

                                // Builds FullName, which RegisterUser saves later. For example,
                                // first "A" with last "" gives "A", and first "A" with last "B"
                                // gives "A B". The on-screen name at the display step always adds
                                // the space.
                                if (vcLastName.isEmpty()) {
                                    FullName = vcFirstName;
                                } else {
                                    FullName = vcFirstName + " " + vcLastName;
                                }


                                // "1" shows the details and copies them into MainModel and
                                // GlobalModel. Codes "2" to "6" each show their own message,
                                // dev_reg_6 to dev_reg_10. Any other value shows dev_reg_11 and
                                // hides both panels. Digits have no case, so equalsIgnoreCase acts
                                // as an exact match here.
                                if (Result.equalsIgnoreCase("1")) {
                                    relativeLayout1.setVisibility(View.VISIBLE);
                                    relativeLayout2.setVisibility(View.VISIBLE);
                                    tv_emp_code.setText(EmployeeCode);
                                    tv_emp_name.setText(vcFirstName+" "+vcLastName);
                                    tv_emp_age.setText(age);
                                    tv_emp_gender.setText(gender);
                                    tv_emp_num.setText(MobileNo);
                                    tv_emp_vc.setText(VSName);
                                    //set details in the Main model
                                    MainModel.EmpCode = EmployeeCode;
                                    MainModel.EmpFisrtName = vcFirstName;
                                    MainModel.EmpLastName = vcLastName;
                                    MainModel.EmpAge = age;
                                    MainModel.EmpGender = gender;
                                    MainModel.EmpMobile = MobileNo;
                                    MainModel.EmpEmail = email;
                                    MainModel.EmpOtherActivityInvolved = "";
                                    MainModel.EmpIdProofId = identity;
                                    MainModel.EmpQualificationId = qualification;
                                    MainModel.EmpIdProofDetails = identity_details;
                                    MainModel.EmpAddress = address;
                                    // GlobalModel.empCode is written only on result "1", so an
                                    // earlier successful lookup's value stays when a later lookup
                                    // fails.
                                    GlobalModel.empCode = EmployeeCode;
                                } else if (Result.equalsIgnoreCase("2")) {
                                    relativeLayout1.setVisibility(View.GONE);
                                    relativeLayout2.setVisibility(View.GONE);
                                    Validation.showAlertDialog(DeviceRegistrationActivity.this,getString(R.string.unsuccessful),getString(R.string.dev_reg_6),false);
                                } else if (Result.equalsIgnoreCase("3")) {
                                    relativeLayout1.setVisibility(View.GONE);
                                    relativeLayout2.setVisibility(View.GONE);
                                    Validation.showAlertDialog(DeviceRegistrationActivity.this,getString(R.string.unsuccessful),getString(R.string.dev_reg_7),false);
                                } else if (Result.equalsIgnoreCase("4")) {
                                    relativeLayout1.setVisibility(View.GONE);
                                    relativeLayout2.setVisibility(View.GONE);
                                    Validation.showAlertDialog(DeviceRegistrationActivity.this,getString(R.string.unsuccessful),getString(R.string.dev_reg_8),false);
                                } else if (Result.equalsIgnoreCase("5")) {
                                    relativeLayout1.setVisibility(View.GONE);
                                    relativeLayout2.setVisibility(View.GONE);
                                    Validation.showAlertDialog(DeviceRegistrationActivity.this,getString(R.string.unsuccessful),getString(R.string.dev_reg_9),false);
                                } else if (Result.equalsIgnoreCase("6")) {
                                    relativeLayout1.setVisibility(View.GONE);
                                    relativeLayout2.setVisibility(View.GONE);
                                    Validation.showAlertDialog(DeviceRegistrationActivity.this,getString(R.string.unsuccessful),getString(R.string.dev_reg_10),false);
                                } else {
                                    relativeLayout1.setVisibility(View.GONE);
                                    relativeLayout2.setVisibility(View.GONE);
                                    Validation.showAlertDialog(DeviceRegistrationActivity.this,getString(R.string.unsuccessful),getString(R.string.dev_reg_11),false);
                                }
                                // The input is cleared after every result that parses, success or
                                // failure, but not when an exception reaches the catch block.
                                editText.setText("");
                            } catch (Exception e) {
                                relativeLayout1.setVisibility(View.GONE);
                                relativeLayout2.setVisibility(View.GONE);
                                // The exception text is appended to the contact-admin message
                                // shown in the toast.
                                Toast.makeText(getApplicationContext(),getString(R.string.contact_admin)+e, Toast.LENGTH_SHORT).show();
                            }
                        }
                        // The progress dialog is dismissed here after a response has arrived,
                        // and in the error listener when the request fails.
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a network or server error, the queue is stopped and the dialog
                        // dismissed. The panels and fields keep whatever an earlier lookup left in
                        // them.
                        queue.stop();
                        Log.i("test", "onResponse: " + error.toString());
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        Toast.makeText(getApplicationContext(), getString(R.string.contact_admin), Toast.LENGTH_SHORT).show();
                    }
                }
                );
        // Volley delivers both callbacks on the main thread, which is why they can update views
        // and show dialogs directly.
        queue.add(jsonObjectRequest);
    }
    /**
     *  method to register the user
     */
    private void RegisterUser() {


        progressDialog = new ProgressDialog(this,R.style.DialogTheme2);
        progressDialog.setTitle(getString(R.string.reg_user));
        progressDialog.setMessage(getString(R.string.PleaseWait));
        progressDialog.show();
        // Combined below as "manufacturer model". For example, manufacturer "X" and model "Y" give
        // "X Y".
        String DeviceType = Build.MANUFACTURER;
        String DeviceModel = Build.MODEL;

        RequestQueue queue = Volley.newRequestQueue(this);
        String service_url = GlobalModel.service_url + "Login/Mob_RegisteredCHW";
        Log.i("JSON", "RegisterUser:service_url "+service_url);
        MasterDataSource masterDataSource = new MasterDataSource(getApplicationContext());
        masterDataSource.open();
        // The local offline-user count is sent as text in FieldOne. For example, a count of 3 is
        // sent as "3".
        int OfflineUserCounter = masterDataSource.checkNoOfOfflineUser();
        masterDataSource.close();
        EncryptDecryptString encryptDecryptString = new EncryptDecryptString(getApplicationContext());
        JSONObject jsonBody = new JSONObject();
        try {
            // RegisteredBy is the signed-in user from GlobalModel, while RegisterToWhome is the
            // user returned by the last successful lookup.
            jsonBody.put("RegisteredBy", GlobalModel.userName);
            jsonBody.put("RegisterToWhome", UserName);
            jsonBody.put("RegionCode", RegionCode);
            jsonBody.put("VCCode", VcCode);
            // The same identifier is sent under both DeviceIMI and DeviceId.
            jsonBody.put("DeviceIMI", DeviceIMEI);
            jsonBody.put("Key", encryptDecryptString.getSclLocalSecretKey());
            jsonBody.put("DeviceId", DeviceIMEI);
            jsonBody.put("DeviceTypeModal", DeviceType+" "+DeviceModel);
            jsonBody.put("FieldOne", String.valueOf(OfflineUserCounter));
            Log.i("JSON", "JSON: request body created");
        } catch (Exception e) {
            Log.i("test", "JSON CREATING EXCEPTION----");
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest
                (service_url, jsonBody, new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        queue.stop();
                        Log.i("JSON", "onResponse: response received");
                        String Result = "";
                        if (response != null) {
                            try {

                                JSONObject jsonObject = null;
                                jsonObject = new JSONObject(String.valueOf(response));

                                // "fieldOne" is kept as Msg and later compared as an integer with
                                // the stored screening year.
                                String Msg = jsonObject.getString("fieldOne");
                                PassWord = jsonObject.getString("fieldTwo");
                                Result = jsonObject.getString("result");
                                String DeviceCode = jsonObject.getString("deviceCode");
                                String HHcount = jsonObject.getString("hHcount");
                                String HMcount = jsonObject.getString("hMcount");
                                String RRcount = jsonObject.getString("rRcount");

                                if (Result.equalsIgnoreCase("1")) {
                                    MasterDataSource masterDataSource = new MasterDataSource(getApplicationContext());
                                    masterDataSource.open();
                                    // The user name is upper-cased before it is stored. For
                                    // example, "ab1" is saved as "ABC"-style upper case, so "ab1"
                                    // becomes "AB1". The rest of the row comes from the fields the
                                    // last lookup filled.
                                    masterDataSource.createUser(UserName.toUpperCase(), PassWord, RegionCode
                                            , VSName, Designation, ValidFrom, ValidTo
                                            , FullName, VcCode, EmployeeCode, MobileNo, GlobalModel.userName, RegisteredDate, DeviceIMEI,RegionName,Gender);
                                    // Opened again before reading the master table that the count
                                    // and year queries use.
                                    masterDataSource.open();
                                    String HHCountFromMaster = masterDataSource.getHouseCountFromTable();
                                    String ScreeningYear = masterDataSource.getScreeningYear();
                                    String referalcount = masterDataSource.getHouseCountFromTable();
                                    String RRCountFromMaster = masterDataSource.getMemberCountFromTable();
                                    String HHMCountFromMaster = masterDataSource.getReferralCount();

                                    // An empty house count is taken to mean no master row exists
                                    // yet, so one is created from the server counts, DeviceCode
                                    // and Msg.
                                    if (HHCountFromMaster.isEmpty()) {
                                        masterDataSource.createMasterCountID(HHcount, HMcount, RRcount, DeviceCode, Msg);
                                    } else {
                                        // With an existing row, the year is updated only when the
                                        // stored one is non-empty and Msg is numerically larger.
                                        // For example, Msg "5" against stored "4" updates the row,
                                        // while "4" against "4" leaves it. A non-numeric value
                                        // throws NumberFormatException into the catch block after
                                        // the local user has already been created.
                                        if(ScreeningYear!=null &&  !ScreeningYear.equalsIgnoreCase("")) {
                                            Log.i("test", "onResponse: ScreeningYear is not null ");
                                            if (Integer.parseInt(Msg) > Integer.parseInt(ScreeningYear)) {
                                                //Update only when the received screening counter is greater than the stored one
                                                Log.i("test", "onResponse: ScreeningYear Updated");
                                                masterDataSource.open();
                                                masterDataSource.UpdateScreeningYear(DeviceCode, Msg);
                                                masterDataSource.close();

                                            }
                                        }

                                    }

                                    // Runs on both the create and the update branches, after the
                                    // counts are handled.
                                    masterDataSource.close();
                                    // Uses this class's dialog rather than Validation's: its OK
                                    // button finishes the activity, so a successful registration
                                    // closes the screen.
                                    showAlertDialog(DeviceRegistrationActivity.this,
                                            getString(R.string.successful),getString(R.string.dev_reg_12),true);

                                } else if (Result.equalsIgnoreCase("2")) {
                                    Validation.showAlertDialog(DeviceRegistrationActivity.this,getString(R.string.unsuccessful),getString(R.string.dev_reg_13),false);
                                } else if (Result.equalsIgnoreCase("3")) {
                                    Validation.showAlertDialog(DeviceRegistrationActivity.this,getString(R.string.unsuccessful),getString(R.string.dev_reg_14),false);
                                } else if (Result.equalsIgnoreCase("4")) {
                                    Validation.showAlertDialog(DeviceRegistrationActivity.this,getString(R.string.unsuccessful),getString(R.string.dev_reg_15),false);
                                } else if (Result.equalsIgnoreCase("5")) {
                                    Validation.showAlertDialog(DeviceRegistrationActivity.this,getString(R.string.unsuccessful),getString(R.string.dev_reg_16),false);
                                } else if (Result.equalsIgnoreCase("6")) {
                                    Validation.showAlertDialog(DeviceRegistrationActivity.this,getString(R.string.unsuccessful),getString(R.string.dev_reg_17),false);
                                }else if (Result.equalsIgnoreCase("-2")) {
                                    Validation.showAlertDialog(DeviceRegistrationActivity.this,getString(R.string.unsuccessful),getString(R.string.dev_reg_18),false);
                                } else {

                                    Validation.showAlertDialog(DeviceRegistrationActivity.this,getString(R.string.unsuccessful),getString(R.string.dev_reg_19),false);
                                }
                            } catch (Exception e) {
                                // A missing key or a parse failure shows dev_reg_20. If the
                                // failure happens after createUser, the local user already exists.
                                Log.i("JSON", "onErrorResponse: "+e.toString());
                                Validation.showAlertDialog(DeviceRegistrationActivity.this,getString(R.string.unsuccessful),getString(R.string.dev_reg_20),false);
                            }
                        }
                        // Runs for every response, including a null one, so the dialog never stays
                        // open after a reply.
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();

                        }


                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        queue.stop();
                        Log.i("JSON", "onErrorResponse: "+error.toString());
                        // The failure alert is shown only if the dialog was still showing, so an
                        // error that arrives after the dialog has closed gives no message.
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                            Validation.showAlertDialog(DeviceRegistrationActivity.this, getString(R.string.unsuccessful), getString(R.string.dev_reg_21), false);
                        }

                    }
                });


        queue.add(jsonObjectRequest);
    }
    /**
     * Method to show Alert message
     */
    public  void showAlertDialog(Context _context, String title, String message, Boolean b) {
        android.app.AlertDialog alertDialog = null;
        alertDialog = new android.app.AlertDialog.Builder(_context,R.style.DialogTheme).create();
        // The window background is set before show, on the dialog that create() has just built.
        alertDialog.getWindow().setBackgroundDrawableResource(R.color.whiteCardColor);
        if (title != null && title != "")
            alertDialog.setTitle(title);
        else
            alertDialog.setTitle(_context.getResources().getString(R.string.app_name));
        alertDialog.setMessage(message);
        alertDialog.setIcon((b) ? R.drawable.ic_success : R.drawable.ic_cancel);
        // This is the older single-button setButton overload, which adds the dialog's one button.
        alertDialog.setButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        alertDialog.show();
    }







}
