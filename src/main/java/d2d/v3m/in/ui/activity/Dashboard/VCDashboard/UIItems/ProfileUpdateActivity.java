/*
 * Lets the current user review and edit their profile, send the changes to the server and update
 * the app's shared profile state from the reply. On creation, registerinit binds the views. It
 * fills the text fields, the gender spinner and the switch from the static MainModel profile. It
 * then loads education and identity-type choices from the local master database and preselects the
 * stored ids. The update button runs checkValidation, which calls UpdateUserProfile only when
 * every check passes; that method posts a JSON body through Volley and handles the reply
 * asynchronously, writing it back into GlobalModel and, on success, into MainModel.
 */
package d2d.v3m.in.ui.activity.Dashboard.VCDashboard.UIItems;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import d2d.v3m.in.R;
import d2d.v3m.in.model.EncryptDecryptString;
import d2d.v3m.in.model.GlobalModel;
import d2d.v3m.in.model.HouseRegistrationModel;
import d2d.v3m.in.model.HouseholdAndMemberDataSource;
import d2d.v3m.in.model.MainModel;
import d2d.v3m.in.model.MasterDataSource;
import d2d.v3m.in.model.ShareDomain;
import d2d.v3m.in.model.Validation;
import d2d.v3m.in.ui.activity.Dashboard.VCDashboard.MainActivity;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONObject;

/**
 * Registers itself as the selection listener of the gender and identity spinners, but both
 * callbacks are empty, so a pick only changes what later calls to getSelectedItem return.
 */
public class ProfileUpdateActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener {
    EditText editText_empcode, emp_Fname, empLname, empAge, empgender,
            empmobile, emp_email, emp_iddetails, emp_address, emp_idproof, emp_otheractivity;
    /**
     * mYear, mMonth and mDay are reset to today's date each time the date picker opens.
     */
    private int mYear, mMonth, mDay, mHour, mMinute;
    TextView editText;
    Spinner spinner, spinner_id, spinner_qualification;
    /**
     * Position 0 is the placeholder that checkValidation rejects; positions 1 to 3 match the
     * numbers GetGenderId returns, and the first letter of the chosen label is what gets sent.
     */
    String[] gender = {"Gender", "Male", "Female", "Transgender"};
    /**
     * Shown in spinner_id only until FillIdentityType replaces that adapter with the list from the
     * master database.
     */
    String[] idArray = {"Id Proof", "Pan Card", "Passport", "VoterID"};
    Button button, Button_cancel;
    ProgressDialog progressDialog;
    SwitchCompat switchCompat;
    /**
     * lstHighestEdu and bindingHighestEdu are parallel: entry i of the binding list is the text of
     * entry i of the domain list, so a spinner position is also a list index. The identity-type
     * pair below follows the same rule.
     */
    ArrayList<ShareDomain> lstHighestEdu;
    ArrayList<String> bindingHighestEdu;
    ArrayList<ShareDomain> lstIdentityType;
    ArrayList<String> bindingIdentityType;
    /**
     * Sent as EmpOtherActivityInvolvement and recomputed from the switch on every update, so this
     * initial value is never sent as is.
     */
    String switchYesNo="No";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_update);
        registerinit();
    }
    /**
     * Reads qualification rows from the master database, with "Select Education" passed as the
     * placeholder label. It shows their text in spinner_qualification and selects the entry whose
     * value id equals MainModel.EmpQualificationId, or position 0 when none matches.
     * spinner_qualification must already be bound.
     */
    private void FillHighestEDu() {

        MasterDataSource objmaster = new MasterDataSource(ProfileUpdateActivity.this);
        objmaster.open();
        lstHighestEdu = new ArrayList<>();
        lstHighestEdu.clear();
        bindingHighestEdu = new ArrayList<>();
        bindingHighestEdu.clear();
        // This replaces the list created just above. The database is closed right after the read
        // because the rows are then held in memory.
        lstHighestEdu = objmaster.getQualification("Select Education");
        objmaster.close();

        for (int i = 0; i < lstHighestEdu.size(); i++) {
            bindingHighestEdu.add(lstHighestEdu.get(i).getTextField());
        }
        spinner_qualification.setAdapter(new ArrayAdapter(ProfileUpdateActivity.this, R.layout.spinner_item2, bindingHighestEdu));
        int _index = getSpinnerIndexById(lstHighestEdu,MainModel.EmpQualificationId);
        spinner_qualification.setSelection(_index);
    }
    /**
     * Mirrors FillHighestEDu for identity types, matching against MainModel.EmpIdProofId. Setting
     * the adapter here replaces the idArray adapter that registerinit set earlier.
     */
    private void FillIdentityType() {

        MasterDataSource objmaster = new MasterDataSource(ProfileUpdateActivity.this);
        objmaster.open();
        lstIdentityType = new ArrayList<>();
        lstIdentityType.clear();
        bindingIdentityType = new ArrayList<>();
        bindingIdentityType.clear();
        lstIdentityType = objmaster.getIdentityType("Select Identity Type");
        objmaster.close();

        for (int i = 0; i < lstIdentityType.size(); i++) {
            bindingIdentityType.add(lstIdentityType.get(i).getTextField());
        }
        spinner_id.setAdapter(new ArrayAdapter(ProfileUpdateActivity.this, R.layout.spinner_item2, bindingIdentityType));
        int _index = getSpinnerIndexById(lstIdentityType,MainModel.EmpIdProofId);
        spinner_id.setSelection(_index);
    }

    /**
     * The order matters. Views are found first, then the gender adapter is set, and only then does
     * setCHWProfile select a gender position. The master-backed spinners are filled after that,
     * and the buttons are wired last.
     */
    public void registerinit() {
        editText_empcode = (EditText) findViewById(R.id.et_empcode);
        emp_Fname = (EditText) findViewById(R.id.editTextName);
        empLname = (EditText) findViewById(R.id.editTextLastName);
        empAge = (EditText) findViewById(R.id.editText_age);
        empmobile = (EditText) findViewById(R.id.editText_mobile);
        emp_address = (EditText) findViewById(R.id.editText_address);
        emp_email = (EditText) findViewById(R.id.editText_email);
        emp_otheractivity = (EditText) findViewById(R.id.et_empcode);
        emp_iddetails = (EditText) findViewById(R.id.editText_id_details);
        switchCompat=(SwitchCompat) findViewById(R.id.switch_yesNo);
        spinner = (Spinner) findViewById(R.id.editText_gender);
        spinner_id = (Spinner) findViewById(R.id.editText_id_proff);
        spinner_qualification = (Spinner) findViewById(R.id.spinner_qualification);
        spinner.setOnItemSelectedListener(this);
        spinner_id.setOnItemSelectedListener(this);

        editText = (TextView) findViewById(R.id.editText_datepicker);
        // Opens a date picker at today's date and writes the chosen date into the text view as
        // day-month-year.
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final Calendar c = Calendar.getInstance();
                mYear = c.get(Calendar.YEAR);
                mMonth = c.get(Calendar.MONTH);
                mDay = c.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog datePickerDialog = new DatePickerDialog(ProfileUpdateActivity.this,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {

                                // monthOfYear is zero-based, so 1 is added; for example, day 7
                                // with month index 0 is shown as "7-1-" followed by the year.
                                editText.setText(dayOfMonth + "-"
                                        + (monthOfYear + 1) + "-" + year);

                            }
                        }, mYear, mMonth, mDay);
                // Sets the same date that was already passed to the constructor.
                datePickerDialog.updateDate(mYear, mMonth, mDay);
                datePickerDialog.show();
            }
        });
        final ArrayAdapter<String> idAdapter = new ArrayAdapter<String>(this,
                R.layout.spinner_item2, idArray);
        idAdapter.setDropDownViewResource(R.layout.spinner_item2);
        spinner_id.setAdapter(idAdapter);
        final ArrayAdapter<String> genderAdapter = new ArrayAdapter<String>(this,
                R.layout.spinner_item2, gender);
        genderAdapter.setDropDownViewResource(R.layout.spinner_item2);
        spinner.setAdapter(genderAdapter);
        // Needs the gender adapter above, because it selects a position between 0 and 3 in that
        // spinner.
        setCHWProfile();
        FillHighestEDu();
        FillIdentityType();
        button = (Button)findViewById(R.id.Btn_update);
        Button_cancel=(Button)findViewById(R.id.btn_cancel);
        // No request is sent unless every check in checkValidation passes.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkValidation();
            }
        });
        // FLAG_ACTIVITY_CLEAR_TOP removes the activities above an existing MainActivity in the
        // task, this one included, instead of stacking another dashboard on top.
        Button_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ProfileUpdateActivity.this,MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        });

        HouseholdAndMemberDataSource objHouseholdAndMember = new HouseholdAndMemberDataSource(ProfileUpdateActivity.this);
        objHouseholdAndMember.open();
        objHouseholdAndMember.close();

        HouseRegistrationModel objRegistrationHouseMember = new HouseRegistrationModel();
    }
    /**
     * Reads trimmed values and checks them in a fixed order, stopping at the first failure. An
     * empty text field gets an inline error and focus; a spinner still on its placeholder gets a
     * dialog from Validation.showAlertDialog. Only when all checks pass does it call
     * UpdateUserProfile.
     */
    public void checkValidation() {
        String _EmpFisrtname = emp_Fname.getText().toString().trim();
        String _EmpLastname = empLname.getText().toString().trim();
        String _Empage = empAge.getText().toString().trim();
        String _Empgender = (String) spinner.getSelectedItem().toString().trim();
        String _Empmobile = empmobile.getText().toString().trim();
        String _Empaddress = emp_address.getText().toString().trim();
        String _EmpEmail = emp_email.getText().toString().trim();
        String _EmpEducation = spinner_qualification.getSelectedItem().toString().trim();
        String _idType = (String) spinner_id.getSelectedItem().toString().trim();
        String _EmpIdProof =emp_iddetails.getText().toString().trim();



        if (_EmpFisrtname.isEmpty()) {
            emp_Fname.setError("Can not be empty.");
            emp_Fname.requestFocus();
            emp_Fname.setFocusable(true);
        } else if (_EmpLastname.isEmpty()) {
            empLname.setError("Can not be empty.");
            empLname.requestFocus();
            empLname.setFocusable(true);
        } else if (_Empage.isEmpty()) {
            empAge.setError("Can not be empty.");
            empAge.requestFocus();
            empAge.setFocusable(true);
        } else if (_Empgender.contains("Gender")) {
            Validation.showAlertDialog (ProfileUpdateActivity.this, getResources().getString(R.string.app_name), "Select Gender", false);
            spinner.requestFocus();
            spinner.setFocusable(true);

        } else if (_Empmobile.isEmpty()) {
            empmobile.setError("Can not be empty.");
            empmobile.requestFocus();
            empmobile.setFocusable(true);
        } else if (_Empaddress.isEmpty()) {
            emp_address.setError("Can not be empty.");
            emp_address.requestFocus();
            emp_address.setFocusable(true);
        } else if (_EmpEmail.isEmpty()) {
            emp_email.setError("Can not be empty.");
            emp_email.requestFocus();
            emp_email.setFocusable(true);
        } else if (_EmpEducation.contains("Select Education")) {
            Validation.showAlertDialog(ProfileUpdateActivity.this, getResources().getString(R.string.app_name), "Select Education", false);
            spinner_qualification.requestFocus();
            spinner_qualification.setFocusable(true);

        } else if (_idType.contains("Select Identity Type")) {
            Validation.showAlertDialog(ProfileUpdateActivity.this, getResources().getString(R.string.app_name), "Select Identity Type", false);
            spinner_id.requestFocus();
            spinner_id.setFocusable(true);

        } else if (_EmpIdProof.isEmpty()) {
            emp_iddetails.setError("Can not be empty.");
            emp_iddetails.requestFocus();
            emp_iddetails.setFocusable(true);
        } else {
            UpdateUserProfile();
        }
    }

    /**
     * Maps the selected spinner texts back to their master ids and builds the JSON body from the
     * form. It shows a progress dialog and queues the request; the reply arrives later in one of
     * the two listeners below.
     */
    public void UpdateUserProfile() {
        // getting the index of selected ID value for HighestEducation (Qualification)
        int _edu_spinnerSelIndex = getSpinnerIndexByValue(lstHighestEdu, spinner_qualification.getSelectedItem().toString());
        // getSpinnerIndexByValue falls back to 0 when no text matches. The spinner was built from
        // this same list, so the selected text is normally found.
        String _educationId = lstHighestEdu.get(_edu_spinnerSelIndex).getValueField();
        // getting the index of selected ID value for IdentifyType
        int _idtype_spinnerSelIndex = getSpinnerIndexByValue(lstIdentityType, spinner_id.getSelectedItem().toString());
        String _idTypeId = lstIdentityType.get(_idtype_spinnerSelIndex).getValueField();
        if (switchCompat.isChecked()) {
            switchYesNo = "Yes";
        } else {
            switchYesNo = "No";
        }

        // Stays visible until a reply or an error arrives; each branch of both listeners dismisses
        // it.
        progressDialog = new ProgressDialog(ProfileUpdateActivity.this, R.style.DialogTheme2);
        progressDialog.setTitle("Updating User");
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();
        // A new queue is made for each update and stopped in both listeners after the first reply.
        final RequestQueue queue = Volley.newRequestQueue(this);
        String url = GlobalModel.service_url + "Login/Mob_UpdateUserProfile";
        Log.i("test", "UpdateUserProfile: " + url);
        String getGender = spinner.getSelectedItem().toString().trim();
        // Only the first letter of the label is sent: "Male" gives "M", "Female" gives "F" and
        // "Transgender" gives "T".
        char gn = getGender.charAt(0);
        EncryptDecryptString objEncription = new EncryptDecryptString(getApplicationContext());
        JSONObject jsonBody = new JSONObject();
        try {
            // The keys are the names the server expects. Qualification and IdentityType carry ids
            // taken from the value fields, not the labels the user sees.
            jsonBody.put("UserCode", editText_empcode.getText().toString().trim());
            jsonBody.put("UserFirstName", emp_Fname.getText().toString().trim());
            jsonBody.put("UserLastName", empLname.getText().toString().trim());
            jsonBody.put("Age", empAge.getText().toString().trim());
            jsonBody.put("Gender", String.valueOf(gn));
            jsonBody.put("UserMobile", empmobile.getText().toString().trim());
            jsonBody.put("UserEmail", emp_email.getText().toString().trim());
            jsonBody.put("Address", emp_address.getText().toString().trim());
            jsonBody.put("Qualification", _educationId);
            jsonBody.put("EmpOtherActivityInvolvement",switchYesNo);
            jsonBody.put("IdentityDetails", emp_iddetails.getText().toString().trim());
            jsonBody.put("IdentityType", _idTypeId);
            jsonBody.put("UserName", GlobalModel.userName);
            jsonBody.put("Key", objEncription.getSclLocalSecretKey());

        } catch (Exception e) {
        }


        // With a non-null body, this Volley constructor sends a POST request.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url, jsonBody, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                queue.stop();
                if (response != null) {
                    Log.i("test", "onResponse: " + response);
                    try {
                        // getString throws when a key is missing, which sends control to the catch
                        // below with the "contact administrator" message.
                        JSONObject jsonObj = new JSONObject(String.valueOf(response));
                        String uFirstName = jsonObj.getString("userFirstName");
                        String uName = jsonObj.getString("userName");
                        String uLastName = jsonObj.getString("userLastName");
                        String rName = jsonObj.getString("regionName");
                        String rCode = jsonObj.getString("regionCode");
                        String roleName = jsonObj.getString("roleName");
                        String designation = jsonObj.getString("designation");
                        String vcCode = jsonObj.getString("vcCode");
                        String loginStatus = jsonObj.getString("result");
                        String gender = jsonObj.getString("gender");

                        // Leaves out the space when there is no last name, so the full name is
                        // just the first name.
                        if (uLastName.isEmpty()) {
                            GlobalModel.userFullName = uFirstName;
                        } else {
                            GlobalModel.userFullName = uFirstName + " " + uLastName;
                        }
                        // GlobalModel is overwritten for any reply that parses, before the result
                        // code is checked.
                        GlobalModel.userName = uName;
                        GlobalModel.roleName = roleName;
                        GlobalModel.RegionName = rName;
                        GlobalModel.designation = designation;
                        GlobalModel.RegionCode = rCode;
                        GlobalModel.loginStatus = loginStatus;
                        GlobalModel.vcCode = vcCode;
                        GlobalModel.gender = gender;

                        // Result "1" means success. Only a userType of "VISIONCENTER" updates
                        // MainModel and shows the success dialog; for any other type, the progress
                        // dialog is just dismissed.
                        if (loginStatus.equalsIgnoreCase("1")) {
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }

                            // get user details......
                            String locationType = jsonObj.getString("userType");

                            if (locationType.equalsIgnoreCase("VISIONCENTER")) {
                                // vc details
                                MainModel.EmpCode = jsonObj.getString("userCode");
                                MainModel.EmpFisrtName = jsonObj.getString("userFirstName");
                                MainModel.EmpLastName = jsonObj.getString("userLastName");
                                MainModel.EmpAge = jsonObj.getString("age");
                                MainModel.EmpGender = jsonObj.getString("gender");
                                MainModel.EmpMobile = jsonObj.getString("userMobile");
                                MainModel.EmpEmail = jsonObj.getString("userEmail");
                                MainModel.EmpQualification = jsonObj.getString("qualification");
                                MainModel.EmpIdProof = jsonObj.getString("identityType");
                                MainModel.EmpIdProofDetails = jsonObj.getString("identityDetails");
                                MainModel.EmpAddress = jsonObj.getString("address");
                                // The stored ids let FillHighestEDu and FillIdentityType preselect
                                // the right entries the next time this screen opens.
                                MainModel.EmpIdProofId = jsonObj.getString("identityTypeId");
                                MainModel.EmpQualificationId = jsonObj.getString("qualificationId");
                                MainModel.EmpOtherActivityInvolved=jsonObj.getString("empOtherActivityInvolvement");
                                // Calls the local showAlertDialog, whose OK button returns to the
                                // dashboard. Failures use Validation.showAlertDialog instead and
                                // leave the form open.
                                showAlertDialog(ProfileUpdateActivity.this, "Successful", "Profile updated successfully.", true);
                            }

                        } else if (loginStatus.equalsIgnoreCase("2")) {
                            // user's validity has been expired
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            Validation.showAlertDialog(ProfileUpdateActivity.this, "Unsuccessful", "User's validity has been expired", false);
                        } else if (loginStatus.equalsIgnoreCase("3")) {
                            // invalid user
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            Validation.showAlertDialog(ProfileUpdateActivity.this, "Unsuccessful", "Invalid user.", false);
                        } else if (loginStatus.equalsIgnoreCase("4")) {
                            // unauthorised access
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            Validation.showAlertDialog(ProfileUpdateActivity.this, "Unsuccessful", "Unauthorized access.", false);
                        } else if (loginStatus.equalsIgnoreCase("5")) {
                            // does not exist
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            Validation.showAlertDialog(ProfileUpdateActivity.this, "Unsuccessful", "User does not exist.", false);
                        } else if (loginStatus.equalsIgnoreCase("6")) {
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            // Codes "2" and "6" show the same expired message.
                            Validation.showAlertDialog(ProfileUpdateActivity.this, "Unsuccessful", "User validity has been expired", false);
                        } else {
                            // error
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            // Any result code not listed above is reported as unauthorized access.
                            Validation.showAlertDialog(ProfileUpdateActivity.this, "Unsuccessful", "Unauthorized access.", false);
                        }
                    } catch (Exception e) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        Validation.showAlertDialog(ProfileUpdateActivity.this, "Unsuccessful", "Please contact administrator.", false);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or server errors are only logged; no message is shown, and the form
                // stays filled so the user can retry.
                queue.stop();
                Log.i("test", "onResponse: " + error.toString());
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
        // Nothing is sent until the request is added to the queue.
        queue.add(jsonObjectRequest);
    }

    /**
     * Copies the MainModel profile into the form. Gender is turned into a spinner position by
     * GetGenderId.
     */
    public void setCHWProfile() {
        editText_empcode.setText(MainModel.EmpCode);
        emp_Fname.setText(MainModel.EmpFisrtName);
        empLname.setText(MainModel.EmpLastName);
        empAge.setText(MainModel.EmpAge);

        emp_address.setText(MainModel.EmpAddress);
        emp_iddetails.setText(MainModel.EmpIdProofDetails);
        emp_email.setText(MainModel.EmpEmail);
        empmobile.setText(MainModel.EmpMobile);
        spinner.setSelection(Integer.parseInt(GetGenderId(MainModel.EmpGender)));
        Log.i("test", "setCHWProfile: Status "  + MainModel.EmpOtherActivityInvolved);
        // The switch changes only when a stored value exists: "Yes", in any case, turns it on and
        // any other non-empty value turns it off. A null or empty value keeps the layout's default
        // state.
        if(MainModel.EmpOtherActivityInvolved!=null && !MainModel.EmpOtherActivityInvolved.equalsIgnoreCase("")){
            if(MainModel.EmpOtherActivityInvolved.equalsIgnoreCase("Yes")){
                switchCompat.setChecked(true);
            }else {
                switchCompat.setChecked(false);
            }
        }
    }

    /**
     * Finishes this screen with a slide animation, returning to whatever activity lies below it in
     * the back stack.
     */
    public void BackToDashboad(View view) {
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
    /**
     * Scans the list for the first entry whose value field equals the trimmed target, ignoring
     * case, and returns its position. When nothing matches, it returns 0, the first entry.
     */
    private int getSpinnerIndexById(ArrayList<ShareDomain> lstItem, String myString) {
        int index = 0;

        for (int i = 0; i < lstItem.size(); i++) {
            if (lstItem.get(i).getValueField().equalsIgnoreCase(myString.toString().trim())) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Maps a stored gender label to its position in the gender array, returned as a string that
     * setCHWProfile parses. Matching ignores case, so "TransGender" also matches "Transgender".
     * Any other value gives "0", the placeholder.
     */
    private String GetGenderId(String data) {
        if (data.equalsIgnoreCase("Male")) {
            return "1";
        } else if (data.equalsIgnoreCase("Female")) {
            return "2";
        } else if (data.equalsIgnoreCase("TransGender")) {
            return "3";
        } else {
            return "0";
        }
    }

    /**
     * Like getSpinnerIndexById, but compares the display text, ignoring case and without trimming.
     * It also returns 0 when nothing matches.
     */
    private int getSpinnerIndexByValue(ArrayList<ShareDomain> lstItem, String myString) {
        int index = 0;

        for (int i = 0; i < lstItem.size(); i++) {
            if (lstItem.get(i).getTextField().equalsIgnoreCase(myString)) {
                index = i;
                break;
            }
        }
        return index;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Builds the dialog used after a successful update. The status flag picks a success or cancel
     * icon.
     */
    public void showAlertDialog(Context context, String title, String message, Boolean status) {
        AlertDialog alertDialog = new AlertDialog.Builder(context, R.style.DialogTheme).create();

        alertDialog.getWindow().setBackgroundDrawableResource(R.color.whiteCardColor);
        // A null title falls back to the app name.
        if (title != null && title != "")
            alertDialog.setTitle(title);
        else
            alertDialog.setTitle(context.getResources().getString(R.string.app_name));
        // Setting Dialog Message
        alertDialog.setMessage(message);
        // Setting alert dialog icon
        alertDialog.setIcon((status) ? R.drawable.ic_success : R.drawable.ic_cancel);
        // Whatever the status, OK clears back to MainActivity.
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // return to the dashboard once the dialog is confirmed
                Intent intent = new Intent(ProfileUpdateActivity.this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        });

        // Showing Alert Message
        alertDialog.show();
    }

}
