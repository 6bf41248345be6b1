/*
 * Registers a household for screening, or edits one passed in through the intent's "houseHoldId"
 * extra, then hands off either to member entry or back to the dashboard. On create it binds the
 * views, copies ID prefixes from the master configuration into the "MyPrefsFile" preferences,
 * reads the user's screening type from the location record and shows only the adult and child
 * count fields that type needs; on first start it fills both spinners and then preloads any
 * existing household. The refused switch picks the path: refused houses use Submit, which checks
 * door number and surname and saves before returning to MainActivity, while other houses use the
 * member button, which runs type-specific count checks and an optional absent-member check, saves,
 * and opens AddMemberDetailsActivity. New household IDs are built from device code, screening
 * year, household prefix and a running number. Every resume checks the global region and VC codes
 * and logs the user out when either is missing.
 */
package d2d.v3m.in.ui.activity.Dashboard.VCDashboard.UIItems;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import d2d.v3m.in.LocalDatabase.MySQLiteHelper;
import d2d.v3m.in.R;
import d2d.v3m.in.model.GlobalModel;
import d2d.v3m.in.model.GpsTracker;
import d2d.v3m.in.model.HouseRegistrationModel;
import d2d.v3m.in.model.HouseholdAndMemberDataSource;
import d2d.v3m.in.model.MainModel;
import d2d.v3m.in.model.MasterDataSource;
import d2d.v3m.in.model.ShareDomain;
import d2d.v3m.in.model.Validation;
import d2d.v3m.in.model.VillageLocationModel;
import d2d.v3m.in.ui.activity.Dashboard.VCDashboard.MainActivity;
import d2d.v3m.in.ui.activity.Dashboard.VCDashboard.UIItems.AddMemberORChild.AddMemberDetailsActivity;
import d2d.v3m.in.ui.activity.LoginScreen.LoginActivity;

import java.util.ArrayList;

/**
 * The screening type, project code, refused flag and the two master-data lists live in fields,
 * because the validation and save methods read them directly rather than taking them as
 * parameters.
 */
public class HouseRegistrationActivity extends AppCompatActivity {
    /**
     * Preferences file shared with the rest of the app: this screen writes the employee code, the
     * prefixes, the age limit and the last household ID here, and reads the village ID and
     * screening date, which it never writes itself.
     */
    public static final String MY_PREFS_NAME = "MyPrefsFile";
    /**
     * Members_no is bound in registerinit to the same view id as editText_no_adults, so both names
     * refer to one widget; the saved member count is the adult count.
     */
    EditText Doornum, Id_details, Members_no, Surname;
    SwitchCompat switchCompat;
    Button button_submit, button_member;
    Spinner spinner_id, spinner_highest_education;
    RelativeLayout relativeLayout_aadhaarcard;
    LinearLayout linearLayout;
    MySQLiteHelper mySQLiteHelperdb;
    EditText editText_no_adults, editText_no_absent_adults;
    CheckBox checkBox_HouseOnHold;
    EditText editText_no_of_child, editText_no_of_absent_child;
    TextView projecttype;
    /**
     * lstHighestEdu keeps the full master rows and bindingHighestEdu only their display text, in
     * the same order, so a spinner position is also an index into lstHighestEdu.
     */
    ArrayList<ShareDomain> lstHighestEdu;
    ArrayList<String> bindingHighestEdu;
    /**
     * lstCardType stays null until FillCardType runs, and onStart uses that null to decide whether
     * the spinners still need filling and the household still needs loading.
     */
    ArrayList<ShareDomain> lstCardType;
    ArrayList<String> bindingCardType;
    Bundle bundle;
    GpsTracker gpsTracker;
    /**
     * Holds "Yes" or "No". The switch listener sets it, FillDetailsHousehold overwrites it with
     * the stored value, setvisiblitydata reads it to pick the form layout, and both save methods
     * store it as the refused flag.
     */
    String radiobtn = "No";
    String houseHoldId = "",memberId = "",id_type = "",highestedu = "";
    String selectedEducationValue = "",selectedCardType = "";
    private String blockCharacterSet = "~#^|$%&*!?,:;" ;
    /**
     * Compared case-insensitively against "ADULT", "CHILD" and "MIXED MODE"; GetScreeningType sets
     * it to "empty" when the location record has none, which matches no branch and so takes the
     * adult-style defaults everywhere.
     */
    String ScreeningType ="";
    /**
     * Saved on every household record; it is only taken from the location record when a screening
     * type is also present, otherwise it becomes "empty" as well.
     */
    String ProjectIdOrCode ="";
    String ScreeningName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_registration);
        // The order matters: registerinit binds the widgets that setVisiblityScreeningConfig hides
        // or shows, and GetScreeningType must set ScreeningType before either that method or
        // ScreeningNames reads it.
        registerinit();
        GetScreeningType();
        setVisiblityScreeningConfig(ScreeningType);
        ScreeningNames(ScreeningType);
        projecttype.setText(ScreeningName);
    }

    /**
     * Opens the household data source and takes the location record for the logged-in user name in
     * GlobalModel; its screening type then drives which count fields are shown, which validation
     * runs and how absent members are checked.
     */
    public void GetScreeningType(){
        HouseholdAndMemberDataSource mydb =  new HouseholdAndMemberDataSource(HouseRegistrationActivity.this);
        mydb.open();
        VillageLocationModel villageLocationModel =  new VillageLocationModel();
        villageLocationModel = mydb.getLocationDetails(GlobalModel.userName);
        // Both a null and an empty type fall to the else branch, so a user without a configured
        // type still gets a usable form using the adult rules.
        if(villageLocationModel.getLoc_ProjectScreeningType() !=null && !villageLocationModel.getLoc_ProjectScreeningType().equalsIgnoreCase("")){
            ScreeningType = villageLocationModel.getLoc_ProjectScreeningType();
            ProjectIdOrCode = villageLocationModel.getProjectID();
        }else {
            ScreeningType = "empty";
            ProjectIdOrCode ="empty";
        }
    }

    /**
     * Turns the screening type into the label shown at the top of the form; any type other than
     * the three known ones leaves the label blank.
     */
    public void ScreeningNames(String Type){
        if(Type.equalsIgnoreCase("ADULT")){
            ScreeningName = "Adult screening";
        }else if(Type.equalsIgnoreCase("CHILD")){
            ScreeningName = "Child screening";
        }else if(Type.equalsIgnoreCase("MIXED MODE")){
            ScreeningName = "Comprehensive screening";
        }
        else {
            ScreeningName = "";
        }
    }

    /**
     * With "CHILD" only the two child count fields show, with "ADULT" only the two adult fields,
     * with "MIXED MODE" all four. Hidden fields are read later as empty text, which parseCount and
     * saveUpdateHouseholdData turn into zero.
     */
    public void setVisiblityScreeningConfig(String ScreeningType){
        if(ScreeningType.equalsIgnoreCase("CHILD")){
            editText_no_adults.setVisibility(View.GONE);
            editText_no_absent_adults.setVisibility(View.GONE);
            editText_no_of_child.setVisibility(View.VISIBLE);
            editText_no_of_absent_child.setVisibility(View.VISIBLE);
        }else if(ScreeningType.equalsIgnoreCase("ADULT")){
            editText_no_adults.setVisibility(View.VISIBLE);
            editText_no_absent_adults.setVisibility(View.VISIBLE);
            editText_no_of_child.setVisibility(View.GONE);
            editText_no_of_absent_child.setVisibility(View.GONE);
        }else if(ScreeningType.equalsIgnoreCase("MIXED MODE")){
            editText_no_adults.setVisibility(View.VISIBLE);
            editText_no_absent_adults.setVisibility(View.VISIBLE);
            editText_no_of_child.setVisibility(View.VISIBLE);
            editText_no_of_absent_child.setVisibility(View.VISIBLE);
        }
        else {
            // Any other type, including "empty", gets the adult layout, matching checkvalidation,
            // which applies the adult rules to those types.
            editText_no_adults.setVisibility(View.VISIBLE);
            editText_no_absent_adults.setVisibility(View.VISIBLE);
            editText_no_of_child.setVisibility(View.GONE);
            editText_no_of_absent_child.setVisibility(View.GONE);
        }
    }

    /**
     * Binds every widget and wires the switch and hold listeners. It has to run first in onCreate,
     * since the later setup steps and all handlers use these fields.
     */
    public void registerinit() {
        projecttype = (TextView) findViewById(R.id.text_project_type);
        button_member = (Button) findViewById(R.id.btn_add_member);
        linearLayout = (LinearLayout) findViewById(R.id.extra_details);
        relativeLayout_aadhaarcard =  (RelativeLayout) findViewById(R.id.relative_layout1);
        editText_no_adults = (EditText) findViewById(R.id.edittext_no_of_adults);
        editText_no_absent_adults = (EditText) findViewById(R.id.edittext_no_of_absent_adults);
        checkBox_HouseOnHold = (CheckBox) findViewById(R.id.checkBox_Hhold);
        editText_no_of_child = (EditText) findViewById(R.id.edittext_no_children);
        editText_no_of_absent_child = (EditText) findViewById(R.id.edittext_no_absent_children);

        Doornum = (EditText) findViewById(R.id.editText_doornum);
        Surname = (EditText) findViewById(R.id.editText_surname);
        Id_details = (EditText) findViewById(R.id.edittext_details);
        // Same id as editText_no_adults, so Members_no and editText_no_adults are one EditText.
        Members_no = (EditText) findViewById(R.id.edittext_no_of_adults);

        spinner_highest_education = (Spinner) findViewById(R.id.spinner_highest_qualification);
        button_submit = (Button) findViewById(R.id.btn_submit);
        spinner_id = (Spinner) findViewById(R.id.spinner_card_type);

        switchCompat = (SwitchCompat) findViewById(R.id.switch_refused_house);
        // Runs on user toggles and also when FillDetailsHousehold changes the checked state in
        // code, so a stored refusal switches the layout too.
        switchCompat.setOnCheckedChangeListener((buttonView, isChecked) -> {
        if (isChecked) {
            radiobtn = "Yes";
        } else {
            radiobtn = "No";
        }
        Log.i("test", "onCheckedChanged: " + radiobtn);
        // Re-applies the layout right away, so the refused form without member details and Submit,
        // or the full form with the member button, matches the switch.
        setvisiblitydata();
    });
        // Keeps the launch extras; the load and save methods still call getIntent().getExtras()
        // again themselves.
        bundle = getIntent().getExtras();
        HouseOnHoldCheckListner();
        // Runs on each create, so the prefixes that both buttons check are in the preferences
        // before the user can press anything.
        SetValuesAndPrefix();
    }

    /**
     * Copies the master configuration row into preferences: text field becomes HouseholdPrefix,
     * value fields one to three become MemberPrefix, ReferralPrefix and AgeLimit, and the employee
     * code comes from GlobalModel. An empty HouseholdPrefix later blocks saving with the "update
     * your device" message.
     */
    public void SetValuesAndPrefix(){
        MasterDataSource masterData = new MasterDataSource(HouseRegistrationActivity.this);
        masterData.open();
        ShareDomain HouseHoldPrefix = masterData.getMasterConfiguration();
        SharedPreferences.Editor editorprefix = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit();
        editorprefix.putString("EmployeeCode",GlobalModel.empCode);
        editorprefix.putString("HouseholdPrefix",HouseHoldPrefix.getTextField());
        editorprefix.putString("MemberPrefix",HouseHoldPrefix.getValueField());
        editorprefix.putString("ReferralPrefix",HouseHoldPrefix.getValueField2());
        editorprefix.putString("AgeLimit",HouseHoldPrefix.getValueField3());
        // apply updates the in-memory preferences at once, so the button handlers read these
        // values even before the write reaches disk.
        editorprefix.apply();
    }

    /**
     * The click listener runs after the checkbox has already toggled, so isChecked gives the new
     * state and the dialog confirms or reverts it. setChecked calls from code do not go through
     * this listener, so loading a held household or answering the dialog shows no second dialog.
     */
    public void HouseOnHoldCheckListner() {
        checkBox_HouseOnHold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean checked = ((CheckBox) v).isChecked();
                if (checked) {
                    showAlertDialog(HouseRegistrationActivity.this, getResources().getString(R.string.app_name), "Are you sure, you want to keep this house on hold ?");
                } else {
                    showAlertDialog(HouseRegistrationActivity.this, getResources().getString(R.string.app_name), "Are you sure, you want to remove this house on hold ?");
                }
            }
        });
    }

    /**
     * Picks the dialog by matching the message text exactly, case aside; any other message shows
     * nothing, so the strings passed in by HouseOnHoldCheckListner must stay identical to these
     * two.
     */
    public void showAlertDialog(Context context, String title, String message) {
        if(message.equalsIgnoreCase("Are you sure, you want to keep this house on hold ?")){

            AlertDialog alertDialog = new AlertDialog.Builder(context, R.style.DialogTheme).create();
            alertDialog.getWindow().setBackgroundDrawableResource(R.color.whiteCardColor);
            // Not cancelable, so the dialog can only close through YES or NO and the checkbox
            // always ends in a state the user confirmed.
            alertDialog.setCancelable(false);

            if (title != null && title != "") alertDialog.setTitle(title);
            else alertDialog.setTitle(context.getResources().getString(R.string.app_name));
            alertDialog.setMessage(message);
            alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
            // For the hold prompt the box is already checked: YES keeps it checked and NO unchecks
            // it again.
            alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "YES", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    alertDialog.dismiss();
                    checkBox_HouseOnHold.setChecked(true);
                }
            });
            alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "NO", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    checkBox_HouseOnHold.setChecked(false);
                }
            });

            alertDialog.show();

        }

        else if(message.equalsIgnoreCase("Are you sure, you want to remove this house on hold ?")){
            AlertDialog alertDialog = new AlertDialog.Builder(context, R.style.DialogTheme).create();
            alertDialog.getWindow().setBackgroundDrawableResource(R.color.whiteCardColor);
            alertDialog.setCancelable(false);

            if (title != null && title != "") alertDialog.setTitle(title);
            else alertDialog.setTitle(context.getResources().getString(R.string.app_name));
            alertDialog.setMessage(message);
            alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
            // For the release prompt the box is already unchecked: YES keeps it unchecked and NO
            // checks it again, so the household stays on hold.
            alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "YES", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    alertDialog.dismiss();
                    checkBox_HouseOnHold.setChecked(false);
                }
            });
            alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "NO", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    checkBox_HouseOnHold.setChecked(true);
                }
            });
            alertDialog.show();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Shown again on every start; after that only setvisiblitydata, run by the refused switch,
        // hides it.
        button_member.setVisibility(View.VISIBLE);

        button_member.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving a household needs the household prefix for its ID, so without one the
                // user is told to update the device and no validation or save runs.
                SharedPreferences memberprefix = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
                String memberPrfix = memberprefix.getString("HouseholdPrefix","");
                if(memberPrfix!=null && !memberPrfix.equalsIgnoreCase("")){
                    checkValidationConfig();
                }else {
                    Validation.showAlertDialog(HouseRegistrationActivity.this, getResources().getString(R.string.app_name), "Please update your device first.", false);
                }
            }
        });
        button_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submit is the refused-house path; its check only covers door number and surname,
                // since the other fields are hidden then.
                checkvalidation_refused();
            }
        });
        // A recreated activity instance starts with lstCardType null again, so it refills both
        // spinners and reloads the household from the intent.
        if (lstCardType == null) {
            FillCardType();
            FillHighestEDu();
            // This must run after both spinner fills, because it looks up the saved codes in
            // lstHighestEdu and lstCardType. It runs only on the first start, so returning to this
            // screen keeps whatever is currently shown.
            FillDetailsHousehold();
        }
        mySQLiteHelperdb = new MySQLiteHelper(this);
    }

    public void FillDashBoardMember(){
         Bundle val = new Bundle();
         String houseHoldId = val.getString("houseHoldId");
         String memberId = val.getString("MemberId");
        if (!houseHoldId.equalsIgnoreCase("") || houseHoldId.isEmpty()) {
            HouseholdAndMemberDataSource myDd = new HouseholdAndMemberDataSource(HouseRegistrationActivity.this);
            myDd.open();
            HouseRegistrationModel myModel = new HouseRegistrationModel();
            myModel = myDd.getHouseholdDetails(houseHoldId);

            Doornum.setText(myModel.getDoorno());
            Surname.setText(myModel.getSurname());
            radiobtn =  myModel.getRefusedByHouse();
            Members_no.setText(myModel.getMemberNumbers());
            editText_no_absent_adults.setText(myModel.getAbsentMember());

            int spinner_edu = getSpinnerIndexById(lstHighestEdu,myModel.getHighestEducation());
            spinner_highest_education.setSelection(spinner_edu);

            int spinner_cardtype = getSpinnerIndexById(lstCardType,myModel.getIdCardType());
            spinner_id.setSelection(spinner_cardtype);
            Id_details.setText(myModel.getIdCardDetails());
        }
    }

    /**
     * Builds the card type spinner from master data. Each row's text goes into bindingCardType at
     * the same index, which is what lets getSpinnerIndexById and getSpinnerIndexByValue use
     * positions in lstCardType as spinner positions.
     */
    private void FillCardType() {
        MasterDataSource myDb = new MasterDataSource(this);
        myDb.open();
        lstCardType = new ArrayList<>();
        lstCardType.clear();

        bindingCardType = new ArrayList<>();
        bindingCardType.clear();
        String myString = "Select Card Type";

        // The label string is passed to the query, and checkvalidation and checkValidationConfig
        // compare the selected text against the same label, so the two strings must stay in step.
        lstCardType = myDb.getMasterCardData(myString);

        for (int i = 0; i < lstCardType.size(); i++) {
            bindingCardType.add(lstCardType.get(i).getTextField());
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(HouseRegistrationActivity.this,
                R.layout.spinner_item2, bindingCardType);

        spinner_id.setAdapter(adapter);
    }

    /**
     * Loads an existing household into the form when the intent carries a non-empty "houseHoldId".
     * It relies on FillCardType and FillHighestEDu having run, because it turns the stored codes
     * into spinner positions through lstHighestEdu and lstCardType.
     */
    public void FillDetailsHousehold() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String houseHoldId = bundle.getString("houseHoldId");
            Boolean getStatus = bundle.getBoolean("AddAbsentMember");
            // A missing or empty ID means a new household, so the form is left as the layout and
            // spinners set it.
            if (houseHoldId == null || houseHoldId.isEmpty()) {

            }else {
                HouseholdAndMemberDataSource myDd = new HouseholdAndMemberDataSource(HouseRegistrationActivity.this);
                myDd.open();
                HouseRegistrationModel myModel = new HouseRegistrationModel();
                myModel = myDd.getHouseholdDetails(houseHoldId);
                Doornum.setText(myModel.getDoorno());
                Surname.setText(myModel.getSurname());
                // Set directly because the switch listener only fires when the checked state
                // actually changes; a stored "No" on an unchecked switch would otherwise leave the
                // field untouched.
                radiobtn =  myModel.getRefusedByHouse();
                Members_no.setText(myModel.getMemberNumbers());
                editText_no_absent_adults.setText(myModel.getAbsentMember());
                editText_no_of_child.setText(myModel.getChildNumber());
                editText_no_of_absent_child.setText(myModel.getAbsentChild());
                // The member button label changes only for an existing household.
                button_member.setText("Add/Update  Member");

                Log.i("test", "Check House Refused: " + myModel.getRefusedByHouse());

                // A stored "Yes" checks the switch and "No" or any other text unchecks it; a null
                // or empty value leaves the switch as it was.
                if (myModel.getRefusedByHouse() != null && !myModel.getRefusedByHouse().equalsIgnoreCase("")) {
                    if(myModel.getRefusedByHouse().equalsIgnoreCase("Yes")){
                        switchCompat.setChecked(true);
                    }else {
                        switchCompat.setChecked(false);
                    }
                }

                // A stored code that matches no row falls back to position 0, the first spinner
                // entry.
                int spinner_edu = getSpinnerIndexById(lstHighestEdu,myModel.getHighestEducation());
                spinner_highest_education.setSelection(spinner_edu);

                int spinner_cardtype = getSpinnerIndexById(lstCardType,myModel.getIdCardType());
                spinner_id.setSelection(spinner_cardtype);
                Id_details.setText(myModel.getIdCardDetails());
                Log.i("test", "FillDetailsHousehold: Sync "+myModel.getIsSync());
                // Sync status "9" is the code this screen writes for a household on hold, so it
                // ticks the hold box; setChecked here raises no confirm dialog.
                if (myModel.getIsSync() != null && !myModel.getIsSync().equalsIgnoreCase("")) {
                    if(myModel.getIsSync().equalsIgnoreCase("9")){
                        checkBox_HouseOnHold.setChecked(true);
                    }else {
                        checkBox_HouseOnHold.setChecked(false);
                    }
                }
            }
        }
    }

    /**
     * Same pattern as FillCardType: the rows go into lstHighestEdu and their texts into
     * bindingHighestEdu, keeping positions aligned for the later lookups.
     */
    private void FillHighestEDu() {
        MasterDataSource myDb = new MasterDataSource(this);
        myDb.open();
        lstHighestEdu = new ArrayList<>();
        lstHighestEdu.clear();

        bindingHighestEdu = new ArrayList<>();
        bindingHighestEdu.clear();
        String myString = "Select Highest Education";
        lstHighestEdu = myDb.getQualification(myString);

        for (int i = 0; i < lstHighestEdu.size(); i++) {
            bindingHighestEdu.add(lstHighestEdu.get(i).getTextField());
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(HouseRegistrationActivity.this,
                R.layout.spinner_item2, bindingHighestEdu);
        spinner_highest_education.setAdapter(adapter);
    }

    /**
     * Uses contains, so the stored "Yes" and the switch's "Yes" both select the refused layout,
     * and "No" selects the full form.
     */
    public void setvisiblitydata(){
        if(radiobtn.contains("Yes")){
            linearLayout.setVisibility(View.GONE);
            button_member.setVisibility(View.GONE);
            button_submit.setVisibility(View.VISIBLE);
        }else{
            linearLayout.setVisibility(View.VISIBLE);
            button_member.setVisibility(View.VISIBLE);
            button_submit.setVisibility(View.GONE);
        }
    }

    /**
     * Validates with the adult rules and is used for screening types other than the three known
     * ones. Checks run in order and stop at the first failure, which gets the error or alert, so
     * the user fixes one field per press.
     */
    public void checkvalidation() {
        String txtdoornum = Doornum.getText().toString().trim();
        String txtsurname = Surname.getText().toString().trim();
        String txtid_details = Id_details.getText().toString().trim();
        String txtmembersno = editText_no_adults.getText().toString().trim();
        String txtabsentmember = editText_no_absent_adults.getText().toString().trim();
        String txt_children_no = editText_no_of_child.getText().toString().trim();
        String txt_absent_children_no = editText_no_of_absent_child.getText().toString().trim();

            if (txtdoornum.isEmpty()) {
                Doornum.setFocusable(true);
                Doornum.setError("Can't be Empty");
                Doornum.requestFocus();
            } else if (txtsurname.isEmpty()) {
                Surname.setFocusable(true);
                Surname.setError("Can't be Empty");
                Surname.requestFocus();
            } else if (txtmembersno.isEmpty()) {
                editText_no_adults.setFocusable(true);
                editText_no_adults.setError("Can't be Empty");
                editText_no_adults.requestFocus();
            } else if (txtabsentmember.isEmpty()) {
                editText_no_absent_adults.setFocusable(true);
                editText_no_absent_adults.setError("Can't be Empty");
                editText_no_absent_adults.requestFocus();
            }
            else if (spinner_highest_education.getSelectedItem().toString().equalsIgnoreCase("Select Highest Education")) {
                spinner_highest_education.setFocusable(true);
                spinner_highest_education.requestFocus();
                Validation.showAlertDialog(HouseRegistrationActivity.this, getResources().getString(R.string.app_name), "Select highest education", false);
            }
             else if (spinner_id.getSelectedItem().toString().equalsIgnoreCase("Select Card Type")) {
                spinner_id.setFocusable(true);
                spinner_id.requestFocus();
                Validation.showAlertDialog(HouseRegistrationActivity.this, getResources().getString(R.string.app_name), "Select Card Type", false);
            } else if (spinner_highest_education.getSelectedItem().toString().equalsIgnoreCase("Select Highest Education")) {
                spinner_highest_education.setFocusable(true);
                spinner_highest_education.requestFocus();
                Validation.showAlertDialog(HouseRegistrationActivity.this, getResources().getString(R.string.app_name), "Select highest education", false);
            } else if (Integer.parseInt(txtabsentmember) > Integer.parseInt(txtmembersno) || Integer.parseInt(txtabsentmember) == Integer.parseInt(txtmembersno)) {
                editText_no_absent_adults.setFocusable(true);
                editText_no_absent_adults.setError("Invalid Input");
                editText_no_absent_adults.requestFocus();
            }  else {
                CheckHouseHoldAbsent();
            }
    }

    /**
     * Picks the required fields by screening type: adults only, children only, or both for "MIXED
     * MODE"; any other type goes to checkvalidation. In each branch the emptiness checks run
     * before the number comparisons, so the parseInt calls there only see non-empty text.
     */
    public void checkValidationConfig(){
        String txtdoornum = Doornum.getText().toString().trim();
        String txtsurname = Surname.getText().toString().trim();
        String txtid_details = Id_details.getText().toString().trim();
        String txtadults = editText_no_adults.getText().toString().trim();
        String txtabsentadult = editText_no_absent_adults.getText().toString().trim();
        String txtchilds = editText_no_of_child.getText().toString().trim();
        String txtabsentchilds = editText_no_of_absent_child.getText().toString().trim();

        // Adult branch: door number, surname, both adult counts and both spinners are required,
        // then absent adults must be below adults.
        Boolean isAdult = ScreeningType.equalsIgnoreCase("ADULT");
        if(isAdult){
            // Validation for Adult

            if (txtdoornum.isEmpty()) {
                Doornum.setFocusable(true);
                Doornum.setError("Can't be Empty");
                Doornum.requestFocus();
            } else if (txtsurname.isEmpty()) {
                Surname.setFocusable(true);
                Surname.setError("Can't be Empty");
                Surname.requestFocus();
            } else if (txtadults.isEmpty()) {
                editText_no_adults.setFocusable(true);
                editText_no_adults.setError("Can't be Empty");
                editText_no_adults.requestFocus();
            } else if (txtabsentadult.isEmpty()) {
                editText_no_absent_adults.setFocusable(true);
                editText_no_absent_adults.setError("Can't be Empty");
                editText_no_absent_adults.requestFocus();
            }
            else if (spinner_highest_education.getSelectedItem().toString().equalsIgnoreCase("Select Highest Education")) {
                spinner_highest_education.setFocusable(true);
                spinner_highest_education.requestFocus();
                Validation.showAlertDialog(HouseRegistrationActivity.this, getResources().getString(R.string.app_name), "Select highest education", false);
            }
             else if (spinner_id.getSelectedItem().toString().equalsIgnoreCase("Select Card Type")) {
                spinner_id.setFocusable(true);
                spinner_id.requestFocus();
                Validation.showAlertDialog(HouseRegistrationActivity.this, getResources().getString(R.string.app_name), "Select Card Type", false);
            } else if (spinner_highest_education.getSelectedItem().toString().equalsIgnoreCase("Select Highest Education")) {
                spinner_highest_education.setFocusable(true);
                spinner_highest_education.requestFocus();
                Validation.showAlertDialog(HouseRegistrationActivity.this, getResources().getString(R.string.app_name), "Select highest education", false);
            } else if (Integer.parseInt(txtabsentadult) > Integer.parseInt(txtadults) || Integer.parseInt(txtabsentadult) == Integer.parseInt(txtadults)) {
                editText_no_absent_adults.setFocusable(true);
                editText_no_absent_adults.setError("Invalid Input");
                editText_no_absent_adults.requestFocus();
            }  else {
                CheckHouseHoldAbsent();
            }

        }else if(ScreeningType.equalsIgnoreCase("CHILD")){

            // Validation for CHILD
            if (txtdoornum.isEmpty()) {
                Doornum.setFocusable(true);
                Doornum.setError("Can't be Empty");
                Doornum.requestFocus();
            } else if (txtsurname.isEmpty()) {
                Surname.setFocusable(true);
                Surname.setError("Can't be Empty");
                Surname.requestFocus();
            } else if (txtchilds.isEmpty()) {
                editText_no_of_child.setFocusable(true);
                editText_no_of_child.setError("Can't be Empty");
                editText_no_of_child.requestFocus();
            } else if (txtabsentchilds.isEmpty()) {
                editText_no_of_absent_child.setFocusable(true);
                editText_no_of_absent_child.setError("Can't be Empty");
                editText_no_of_absent_child.requestFocus();
            } else if (spinner_highest_education.getSelectedItem().toString().equalsIgnoreCase("Select Highest Education")) {
                spinner_highest_education.setFocusable(true);
                spinner_highest_education.requestFocus();
                Validation.showAlertDialog(HouseRegistrationActivity.this, getResources().getString(R.string.app_name), "Select highest education", false);
            }
             else if (spinner_id.getSelectedItem().toString().equalsIgnoreCase("Select Card Type")) {
                spinner_id.setFocusable(true);
                spinner_id.requestFocus();
                Validation.showAlertDialog(HouseRegistrationActivity.this, getResources().getString(R.string.app_name), "Select Card Type", false);
            } else if (spinner_highest_education.getSelectedItem().toString().equalsIgnoreCase("Select Highest Education")) {
                spinner_highest_education.setFocusable(true);
                spinner_highest_education.requestFocus();
                Validation.showAlertDialog(HouseRegistrationActivity.this, getResources().getString(R.string.app_name), "Select highest education", false);
            } else if (Integer.parseInt(txtabsentchilds) > Integer.parseInt(txtchilds) || Integer.parseInt(txtabsentchilds) == Integer.parseInt(txtchilds)) {
                editText_no_of_absent_child.setFocusable(true);
                editText_no_of_absent_child.setError("Invalid Input");
                editText_no_of_absent_child.requestFocus();
            }  else {
                CheckHouseHoldAbsent();
            }
        }else if(ScreeningType.equalsIgnoreCase("MIXED MODE")){

            if (txtdoornum.isEmpty()) {
                Doornum.setFocusable(true);
                Doornum.setError("Can't be Empty");
                Doornum.requestFocus();
            } else if (txtsurname.isEmpty()) {
                Surname.setFocusable(true);
                Surname.setError("Can't be Empty");
                Surname.requestFocus();
            } else if (txtadults.isEmpty()) {
                editText_no_adults.setFocusable(true);
                editText_no_adults.setError("Can't be Empty");
                editText_no_adults.requestFocus();
            } else if (txtabsentadult.isEmpty()) {
                editText_no_absent_adults.setFocusable(true);
                editText_no_absent_adults.setError("Can't be Empty");
                editText_no_absent_adults.requestFocus();
            } else if (txtchilds.isEmpty()) {
                editText_no_of_child.setFocusable(true);
                editText_no_of_child.setError("Can't be Empty");
                editText_no_of_child.requestFocus();
            } else if (txtabsentchilds.isEmpty()) {
                editText_no_of_absent_child.setFocusable(true);
                editText_no_of_absent_child.setError("Can't be Empty");
                editText_no_of_absent_child.requestFocus();
            }
            else if (spinner_highest_education.getSelectedItem().toString().equalsIgnoreCase("Select Highest Education")) {
                spinner_highest_education.setFocusable(true);
                spinner_highest_education.requestFocus();
                Validation.showAlertDialog(HouseRegistrationActivity.this, getResources().getString(R.string.app_name), "Select highest education", false);
            }
             else if (spinner_id.getSelectedItem().toString().equalsIgnoreCase("Select Card Type")) {
                spinner_id.setFocusable(true);
                spinner_id.requestFocus();
                Validation.showAlertDialog(HouseRegistrationActivity.this, getResources().getString(R.string.app_name), "Select Card Type", false);
            } else if (spinner_highest_education.getSelectedItem().toString().equalsIgnoreCase("Select Highest Education")) {
                spinner_highest_education.setFocusable(true);
                spinner_highest_education.requestFocus();
                Validation.showAlertDialog(HouseRegistrationActivity.this, getResources().getString(R.string.app_name), "Select highest education", false);
            } else if (Integer.parseInt(txtabsentadult) > Integer.parseInt(txtadults) || Integer.parseInt(txtabsentadult) == Integer.parseInt(txtadults)) {
                editText_no_absent_adults.setFocusable(true);
                editText_no_absent_adults.setError("Invalid Input");
                editText_no_absent_adults.requestFocus();
            } else if (Integer.parseInt(txtabsentchilds) > Integer.parseInt(txtchilds)) {
                editText_no_of_absent_child.setFocusable(true);
                editText_no_of_absent_child.setError("Invalid Input");
                editText_no_of_absent_child.requestFocus();
            }  else {
                CheckHouseHoldAbsent();
            }

        }
        else {
            checkvalidation();
        }


    }

    /**
     * Runs only after the field checks pass. Without extras, or when "AddAbsentMember" is false,
     * it saves straight away; when that extra is true, it compares the entered counts with the
     * members already stored before saving.
     */
    public void CheckHouseHoldAbsent(){
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String houseHoldId = bundle.getString("houseHoldId");
            // Bundle.getBoolean returns false when the key is missing, so a household opened
            // without this extra takes the direct-save branch.
            Boolean getStatus = bundle.getBoolean("AddAbsentMember");
            if(getStatus){
                HouseholdAndMemberDataSource myDd = new HouseholdAndMemberDataSource(HouseRegistrationActivity.this);
                myDd.open();
                // Number of members already stored for this household and user, the baseline for
                // the entered counts.
                int total_member = myDd.checkNoOfHouseHoldMembers(houseHoldId,GlobalModel.userName);
                // parseCount reads hidden or blank count fields as zero, so in adult mode the
                // child values add nothing and the reverse.
                int adult_screned = parseCount(editText_no_adults);
                int adult_absent = parseCount(editText_no_absent_adults);
                int child_screned = parseCount(editText_no_of_child);
                int child_absent = parseCount(editText_no_of_absent_child);
                int total_member_screned = adult_screned + child_screned;
                int total_member_absent = adult_absent + child_absent;

                Log.i("ABSENT", "CheckHouseHoldAbsent: "+ adult_screned +" screened "+total_member +" absent "+adult_absent);
                if(ScreeningType.equalsIgnoreCase("ADULT")){
                    // Saves only when the entered count exceeds absent plus stored members. With 2
                    // stored, 5 adults and 1 absent gives 5 > 3 and saves; 2 adults and 0 absent
                    // gives 2 > 2 false but equals 2, so "already screened"; 3 adults and 1 absent
                    // gives neither, so "check your member entered".
                    if(adult_screned > adult_absent + total_member){
                        saveUpdateHouseholdData();
                    }else if(adult_screned == total_member){
                        Validation.showAlertDialog(HouseRegistrationActivity.this, getResources().getString(R.string.app_name), "All members are already screened. ", false);
                    }else {
                        Validation.showAlertDialog(HouseRegistrationActivity.this, getResources().getString(R.string.app_name), "Please check your member entered.", false);
                    }
                }else if(ScreeningType.equalsIgnoreCase("CHILD")){
                    if(child_screned > child_absent + total_member){
                        saveUpdateHouseholdData();
                    }else if(child_screned == total_member){
                        Validation.showAlertDialog(HouseRegistrationActivity.this, getResources().getString(R.string.app_name), "All members are already screened. ", false);
                    }else {
                        Validation.showAlertDialog(HouseRegistrationActivity.this, getResources().getString(R.string.app_name), "Please check your member entered.", false);
                    }
                }
                else if(ScreeningType.equalsIgnoreCase("MIXED MODE")){
                    // Mixed mode uses the sums: 3 adults plus 2 children against 1 absent adult
                    // plus 0 absent children plus 2 stored gives 5 > 3, so it saves.
                    if(total_member_screned > total_member_absent + total_member){
                        saveUpdateHouseholdData();
                    }else if(total_member_screned == total_member){
                        Validation.showAlertDialog(HouseRegistrationActivity.this, getResources().getString(R.string.app_name), "All members are already screened. ", false);
                    }else {
                        Validation.showAlertDialog(HouseRegistrationActivity.this, getResources().getString(R.string.app_name), "Please check your member entered.", false);
                    }
                }
                else {
                    if(adult_screned > adult_absent + total_member){
                        saveUpdateHouseholdData();
                    }else if(adult_screned == total_member){
                        Validation.showAlertDialog(HouseRegistrationActivity.this, getResources().getString(R.string.app_name), "All members are already screened. ", false);
                    }else {
                        Validation.showAlertDialog(HouseRegistrationActivity.this, getResources().getString(R.string.app_name), "Please check your member entered.", false);
                    }
                }



            }else {
                saveUpdateHouseholdData();
            }
        }else {
            saveUpdateHouseholdData();
        }

    }

    /**
     * Validation for the refused path: only door number and surname are required, then the same
     * household-prefix check as the member button before RefusedHouseHoldData runs.
     */
    public void checkvalidation_refused() {
        String txtdoornum = Doornum.getText().toString().trim();
        String txtsurname = Surname.getText().toString().trim();

            if (txtdoornum.isEmpty()) {
                Doornum.setFocusable(true);
                Doornum.setError("Can't be Empty");
                Doornum.requestFocus();
            } else if (txtsurname.isEmpty()) {
                Surname.setFocusable(true);
                Surname.setError("Can't be Empty");
                Surname.requestFocus();
            } else {
                SharedPreferences memberprefix = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
                String memberPrfix = memberprefix.getString("HouseholdPrefix","");
                if(memberPrfix!=null && !memberPrfix.equalsIgnoreCase("")){
                    RefusedHouseHoldData();
                }else {
                    Validation.showAlertDialog(HouseRegistrationActivity.this, getResources().getString(R.string.app_name), "Please update your device first.", false);
                }

            }
    }

    /**
     * Saves a refused household and returns to MainActivity. It builds the record from the form,
     * adds region and VC codes from GlobalModel and the village ID from preferences, then inserts
     * a new household with a generated ID or updates the one named in the intent.
     */
    public void RefusedHouseHoldData(){
        SharedPreferences sharedPreferences = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
        String EmployeeCode = sharedPreferences.getString("EmployeeCode","");
        String ScreeningDate = sharedPreferences.getString("ScreeningDate","");
        String houseHoldPrefix = sharedPreferences.getString("HouseholdPrefix","");
        String LocVillageIDSharedPref = sharedPreferences.getString("LocVillageID","");
        MasterDataSource masterData = new MasterDataSource(getApplicationContext());
        masterData.open();
        // Maps the displayed text back to its master row to store the value code rather than the
        // label; text with no match gives row 0.
        int pos_education = getSpinnerIndexByValue(lstHighestEdu, spinner_highest_education.getSelectedItem().toString());
        selectedEducationValue = lstHighestEdu.get(pos_education).getValueField();

        int pos_cardtype = getSpinnerIndexByValue(lstCardType, spinner_id.getSelectedItem().toString());
        selectedCardType = lstCardType.get(pos_cardtype).getValueField();

        String doornum = Doornum.getText().toString().trim();
        String surname = Surname.getText().toString().trim();
        String detailsid = Id_details.getText().toString().trim();
        // Member and absent counts are read from the adult fields even though they are hidden in
        // the refused layout, so they hold whatever was last entered or loaded.
        String members_no =  Members_no.getText().toString().trim();
        String absentmembers =  editText_no_absent_adults.getText().toString().trim();

        String deviceCode = masterData.getDeviceCode();
        String screeningyear = masterData.getScreeningYear();
        // Shared start of every new household ID: device code, screening year and household prefix
        // joined by "/", with the running number added below.
        String houseMemberId = deviceCode + "/" + screeningyear + "/" + houseHoldPrefix;
        HouseRegistrationModel houseRegistrationModel = new HouseRegistrationModel();
        houseRegistrationModel.setDoorno(doornum);
        houseRegistrationModel.setSurname(surname);
        houseRegistrationModel.setRefusedByHouse(radiobtn);
        houseRegistrationModel.setMemberNumbers(members_no);
        houseRegistrationModel.setHighestEducation(selectedEducationValue);
        houseRegistrationModel.setIdCardType(selectedCardType);
        houseRegistrationModel.setIdCardDetails(detailsid);
        houseRegistrationModel.setRegionCode(GlobalModel.RegionCode);
        houseRegistrationModel.setVCcode(GlobalModel.vcCode);
        houseRegistrationModel.setAbsentMember(absentmembers);
        houseRegistrationModel.setVillageID(LocVillageIDSharedPref);
        houseRegistrationModel.setHHScreeningType(ScreeningType);
        houseRegistrationModel.setProjectIDorCode(ProjectIdOrCode);

        // "9" marks the household as on hold and "1" is written otherwise; FillDetailsHousehold
        // reads "9" back to tick the hold box.
        if(checkBox_HouseOnHold.isChecked()){
            houseRegistrationModel.setIsSync("9");
        }else {
            houseRegistrationModel.setIsSync("1");
        }


        HouseholdAndMemberDataSource myDd = new HouseholdAndMemberDataSource(HouseRegistrationActivity.this);
        myDd.open();

        // Stores the coordinates in MainModel's static fields; if location is unavailable it only
        // shows the settings alert and the save still goes ahead.
        gpsTracker = new GpsTracker(HouseRegistrationActivity.this);
        if (gpsTracker.canGetLocation()) {
            MainModel.Lat = gpsTracker.getLatitude();
            MainModel.Long = gpsTracker.getLongitude();
        } else {
            gpsTracker.showSettingsAlert();
        }


        // Three cases: extras with no household ID insert a new record, extras with an ID update
        // it, and no extras at all insert a new record without passing a MemberId on.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String houseHoldId = bundle.getString("houseHoldId");
            String memberId = bundle.getString("MemberId");
            if (houseHoldId == null || houseHoldId.isEmpty()) {

                masterData.open();
                String housecount = masterData.getHouseCountFromTable();
                String genratedhouseId = "";
                // The running number is the stored count plus one. If getHouseCountFromTable gives
                // "0" and the user already has 3 households, the ID ends in "/4"; if it gives "7",
                // the ID ends in "/8".
                if(Integer.parseInt(housecount) == 0){
                    myDd.open();
                    int housecnt = myDd.checkNoOfHousehold(GlobalModel.userName);
                    genratedhouseId = houseMemberId + "/" + (housecnt + 1);
                    houseRegistrationModel.setHouseHoldID(genratedhouseId);
                }else {
                    masterData.open();
                    genratedhouseId = houseMemberId + "/" + (Integer.parseInt(masterData.getHouseCountFromTable()) + 1);
                    houseRegistrationModel.setHouseHoldID(genratedhouseId);
                }
                // The refused path clears the last household ID in preferences, unlike
                // saveUpdateHouseholdData, which stores the new one.
                SharedPreferences.Editor editor1 = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit();
                editor1.putString("HouseholdId", "");
                editor1.apply();

                myDd.open();
                long result = myDd.AddHouseholdDetails(houseRegistrationModel);
                // On a failed insert, -1, nothing more happens: no count update, no message and no
                // navigation.
                if (result != -1) {
                    masterData.open();
                    // UpdateHouseCount gets the count as read before the insert, with the device
                    // code and screening year.
                    if(Integer.parseInt(housecount) == 0){
                        masterData.UpdateHouseCount("0",deviceCode,screeningyear);
                    }else {
                        masterData.UpdateHouseCount(String.valueOf(Integer.parseInt(housecount)),deviceCode,screeningyear);
                    }
                    Intent iv = new Intent(HouseRegistrationActivity.this, MainActivity.class);
                    // CLEAR_TOP brings back an existing MainActivity and drops the screens above
                    // it, this one included.
                    iv.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    iv.putExtra("DoorNo", doornum);
                    iv.putExtra("Surname", surname);
                    iv.putExtra("houseHoldId", genratedhouseId);
                    iv.putExtra("mem_number", members_no);
                    iv.putExtra("mem_absent", absentmembers);
                    iv.putExtra("MemberId", memberId);
                    startActivity(iv);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
            } else {
                // An existing household keeps its ID and is updated in place, and no count is
                // touched; the intent's MemberId is passed on.
                houseRegistrationModel.setHouseHoldID(houseHoldId);
                myDd.open();
                myDd.updateHouseholdDetail(houseRegistrationModel);
                Intent iv = new Intent(HouseRegistrationActivity.this, MainActivity.class);
                iv.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                iv.putExtra("DoorNo", doornum);
                iv.putExtra("Surname", surname);
                iv.putExtra("houseHoldId", houseRegistrationModel.getHouseHoldID());
                iv.putExtra("mem_number", members_no);
                iv.putExtra("mem_absent", absentmembers);
                iv.putExtra("MemberId", memberId);
                startActivity(iv);
                SharedPreferences.Editor editor1 = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit();
                editor1.putString("HouseholdId", "");
                editor1.apply();
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        } else {

            // No extras: same generation and insert as for a new household, but no MemberId extra
            // is sent.
            masterData.open();
            String housecount = masterData.getHouseCountFromTable();
            String genratedhouseId = "";
            if(Integer.parseInt(housecount) == 0){
                myDd.open();
                int housecnt = myDd.checkNoOfHousehold(GlobalModel.userName);
                genratedhouseId = houseMemberId + "/" + (housecnt + 1);
                houseRegistrationModel.setHouseHoldID(genratedhouseId);
            }else {
                masterData.open();
                genratedhouseId = houseMemberId + "/" + (Integer.parseInt(masterData.getHouseCountFromTable()) + 1);
                houseRegistrationModel.setHouseHoldID(genratedhouseId);
            }

            SharedPreferences.Editor editor1 = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit();
            editor1.putString("HouseholdId", "");
            editor1.apply();

            myDd.open();
            long result = myDd.AddHouseholdDetails(houseRegistrationModel);
            if (result != -1) {
                masterData.open();
                if(Integer.parseInt(housecount) == 0){
                    masterData.UpdateHouseCount("0",deviceCode,screeningyear);
                }else {
                    masterData.UpdateHouseCount(String.valueOf(Integer.parseInt(housecount)),deviceCode,screeningyear);
                }
                Intent iv = new Intent(HouseRegistrationActivity.this, MainActivity.class);
                iv.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                iv.putExtra("DoorNo", doornum);
                iv.putExtra("Surname", surname);
                iv.putExtra("houseHoldId", genratedhouseId);
                iv.putExtra("mem_number", members_no);
                iv.putExtra("mem_absent", absentmembers);
                startActivity(iv);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        }
    }

    /**
     * Saves a non-refused household and opens AddMemberDetailsActivity. It mirrors
     * RefusedHouseHoldData but also stores child counts, keeps the new ID in preferences and
     * MainModel, and updates the sync state of the household's members to match the hold box
     * before writing the household.
     */
    public void saveUpdateHouseholdData(){

        SharedPreferences sharedPreferences = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
        String EmployeeCode = sharedPreferences.getString("EmployeeCode","");
        String ScreeningDate = sharedPreferences.getString("ScreeningDate","");
        String houseHoldPrefix = sharedPreferences.getString("HouseholdPrefix","");
        String LocVillageIDSharedPref = sharedPreferences.getString("LocVillageID","");

        MasterDataSource masterData = new MasterDataSource(getApplicationContext());
        masterData.open();
        int pos_education = getSpinnerIndexByValue(lstHighestEdu, spinner_highest_education.getSelectedItem().toString());
        selectedEducationValue = lstHighestEdu.get(pos_education).getValueField();

        int pos_cardtype = getSpinnerIndexByValue(lstCardType, spinner_id.getSelectedItem().toString());
        selectedCardType = lstCardType.get(pos_cardtype).getValueField();

        String doornum = Doornum.getText().toString().trim();
        String surname = Surname.getText().toString().trim();
        String detailsid = Id_details.getText().toString().trim();
        String members_no =  Members_no.getText().toString().trim();
        String absentmembers =  editText_no_absent_adults.getText().toString().trim();

        String childs_no =  editText_no_of_child.getText().toString().trim();
        String absentchilds =  editText_no_of_absent_child.getText().toString().trim();

        String deviceCode = masterData.getDeviceCode();
        String screeningyear = masterData.getScreeningYear();
        String houseMemberId = deviceCode + "/" + screeningyear + "/" + houseHoldPrefix;

        HouseRegistrationModel houseRegistrationModel = new HouseRegistrationModel();
        houseRegistrationModel.setDoorno(doornum);
        houseRegistrationModel.setSurname(surname);
        houseRegistrationModel.setRefusedByHouse(radiobtn);
        // Blank counts, such as fields hidden by the screening type, are stored as "0"; the intent
        // extras below still carry the raw text, which may be empty.
        if(members_no!=null && !members_no.equalsIgnoreCase("")){
            houseRegistrationModel.setMemberNumbers(members_no);
        }else {
           houseRegistrationModel.setMemberNumbers("0");
        }

        if(absentmembers!=null && !absentmembers.equalsIgnoreCase("")){
            houseRegistrationModel.setAbsentMember(absentmembers);
        }else {
            houseRegistrationModel.setAbsentMember("0");
        }
        if(childs_no!=null && !childs_no.equalsIgnoreCase("")){
            houseRegistrationModel.setChildNumber(childs_no);
        }else {
            houseRegistrationModel.setChildNumber("0");
        }
        if(absentchilds!=null && !absentchilds.equalsIgnoreCase("")){
            houseRegistrationModel.setAbsentChild(absentchilds);
        }else {
            houseRegistrationModel.setAbsentChild("0");
        }
        houseRegistrationModel.setHighestEducation(selectedEducationValue);
        houseRegistrationModel.setIdCardType(selectedCardType);
        houseRegistrationModel.setIdCardDetails(detailsid);
        houseRegistrationModel.setRegionCode(GlobalModel.RegionCode);
        houseRegistrationModel.setVCcode(GlobalModel.vcCode);
        houseRegistrationModel.setVillageID(LocVillageIDSharedPref);
        houseRegistrationModel.setHHScreeningType(ScreeningType);
        houseRegistrationModel.setProjectIDorCode(ProjectIdOrCode);

        if(checkBox_HouseOnHold.isChecked()){
            houseRegistrationModel.setIsSync("9");
        }else {
            houseRegistrationModel.setIsSync("1");
        }

        HouseholdAndMemberDataSource myDd = new HouseholdAndMemberDataSource(HouseRegistrationActivity.this);
        myDd.open();


        gpsTracker = new GpsTracker(HouseRegistrationActivity.this);
        if (gpsTracker.canGetLocation()) {
            MainModel.Lat = gpsTracker.getLatitude();
            MainModel.Long = gpsTracker.getLongitude();
        } else {
            gpsTracker.showSettingsAlert();
        }


        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String houseHoldId = bundle.getString("houseHoldId");
            String memberId = bundle.getString("MemberId");
            Log.i("test", "Passed MemberId: "+memberId);

            if (houseHoldId == null || houseHoldId.isEmpty()) {

                masterData.open();
                // The count is read once and reused for both the ID and UpdateHouseCount; with "5"
                // stored the ID ends in "/6".
                String housecount = masterData.getHouseCountFromTable();
                String genratedhouseId = "";
                if(Integer.parseInt(housecount) == 0){
                    myDd.open();
                    int housecnt = myDd.checkNoOfHousehold(GlobalModel.userName);
                    genratedhouseId = houseMemberId + "/" + (housecnt + 1);
                    houseRegistrationModel.setHouseHoldID(genratedhouseId);
                }else {
                    masterData.open();
                    genratedhouseId = houseMemberId + "/" + (Integer.parseInt(housecount) + 1);
                    houseRegistrationModel.setHouseHoldID(genratedhouseId);
                }
                SharedPreferences.Editor editor1 = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit();
                // Unlike the refused path, the new ID is kept in preferences under "HouseholdId".
                editor1.putString("HouseholdId", genratedhouseId);
                editor1.apply();

                // Members are updated for the hold state using the ID before the household row is
                // inserted, so a held household's members carry the hold state together with it.
                if(checkBox_HouseOnHold.isChecked()) {
                    myDd.open();
                    myDd.UpdateAllMemberForSyncHold(genratedhouseId);
                }else {
                    myDd.open();
                    myDd.UpdateAllMemberForSyncNormal(genratedhouseId);
                }

                myDd.open();
                long result = myDd.AddHouseholdDetails(houseRegistrationModel);
                // The member screen only opens after a successful insert; on -1 the user stays on
                // this form with no message.
                if (result != -1) {
                    masterData.open();
                    if(Integer.parseInt(housecount) == 0){
                        masterData.UpdateHouseCount("0",deviceCode,screeningyear);
                    }else {
                        masterData.UpdateHouseCount(String.valueOf(Integer.parseInt(housecount)),deviceCode,screeningyear);
                    }
                    Intent iv = new Intent(HouseRegistrationActivity.this, AddMemberDetailsActivity.class);
                    iv.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    iv.putExtra("DoorNo", doornum);
                    iv.putExtra("Surname", surname);
                    iv.putExtra("houseHoldId", genratedhouseId);
                    iv.putExtra("mem_number", members_no);
                    iv.putExtra("mem_absent", absentmembers);
                    iv.putExtra("child_number", childs_no);
                    iv.putExtra("child_absent", absentchilds);
                    iv.putExtra("MemberId", memberId);
                    iv.putExtra("IsSyncHouse",houseRegistrationModel.getIsSync());
                    // The new ID is also put in a static field on MainModel; the
                    // existing-household branch leaves that field unchanged.
                    MainModel.GenratedHuseeholdId = genratedhouseId;
                    startActivity(iv);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
            } else {
                // Existing household: member sync state and the household row are updated under
                // the intent's ID, no count is changed, and the member screen opens without
                // checking the update's result.
                houseRegistrationModel.setHouseHoldID(houseHoldId);

                if(checkBox_HouseOnHold.isChecked()) {
                    myDd.open();
                    myDd.UpdateAllMemberForSyncHold(houseHoldId);
                }else {
                    myDd.open();
                    myDd.UpdateAllMemberForSyncNormal(houseHoldId);
                }
                myDd.open();
                myDd.updateHouseholdDetail(houseRegistrationModel);
                Intent iv = new Intent(HouseRegistrationActivity.this, AddMemberDetailsActivity.class);
                iv.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                iv.putExtra("DoorNo", doornum);
                iv.putExtra("Surname", surname);
                iv.putExtra("houseHoldId", houseRegistrationModel.getHouseHoldID());
                iv.putExtra("mem_number", members_no);
                iv.putExtra("mem_absent", absentmembers);
                iv.putExtra("child_number", childs_no);
                iv.putExtra("child_absent", absentchilds);
                iv.putExtra("MemberId", memberId);
                iv.putExtra("IsSyncHouse",houseRegistrationModel.getIsSync());
                Log.i("test", "Child_No: Sent " +childs_no);
                Log.i("test", "Child_Absent: Sent " +absentchilds);
                startActivity(iv);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        } else {

            // No extras: the same insert path as a new household, but without a MemberId extra.
            masterData.open();
            String housecount = masterData.getHouseCountFromTable();
            String genratedhouseId = "";
            if(Integer.parseInt(housecount) == 0){
                myDd.open();
                int housecnt = myDd.checkNoOfHousehold(GlobalModel.userName);
                genratedhouseId = houseMemberId + "/" + (housecnt + 1);
                houseRegistrationModel.setHouseHoldID(genratedhouseId);
            }else {
                masterData.open();
                genratedhouseId = houseMemberId + "/" + (Integer.parseInt(housecount) + 1);
                houseRegistrationModel.setHouseHoldID(genratedhouseId);
            }

            SharedPreferences.Editor editor1 = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit();
            editor1.putString("HouseholdId", genratedhouseId);
            editor1.apply();

            if(checkBox_HouseOnHold.isChecked()) {
                myDd.open();
                myDd.UpdateAllMemberForSyncHold(genratedhouseId);
            }else {
                myDd.open();
                myDd.UpdateAllMemberForSyncNormal(genratedhouseId);
            }

            myDd.open();
            long result = myDd.AddHouseholdDetails(houseRegistrationModel);
            if (result != -1) {
                masterData.open();
                if(Integer.parseInt(housecount) == 0){
                    masterData.UpdateHouseCount("0",deviceCode,screeningyear);
                }else {
                    masterData.UpdateHouseCount(String.valueOf(Integer.parseInt(housecount)),deviceCode,screeningyear);
                }
                Intent iv = new Intent(HouseRegistrationActivity.this, AddMemberDetailsActivity.class);
                iv.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                iv.putExtra("DoorNo", doornum);
                iv.putExtra("Surname", surname);
                iv.putExtra("houseHoldId", genratedhouseId);
                iv.putExtra("mem_number", members_no);
                iv.putExtra("mem_absent", absentmembers);
                iv.putExtra("child_number", childs_no);
                iv.putExtra("child_absent", absentchilds);
                iv.putExtra("IsSyncHouse",houseRegistrationModel.getIsSync());
                Log.i("test", "Child_No: Sent " +childs_no);
                Log.i("test", "Child_Absent: Sent " +absentchilds);
                MainModel.GenratedHuseeholdId = genratedhouseId;
                startActivity(iv);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        }
    }

    /**
     * Blank or whitespace text counts as 0, so " 3 " gives 3 and "" gives 0; other text is passed
     * to Integer.parseInt unchanged.
     */
    private int parseCount(EditText field) {
        String text = field.getText().toString().trim();
        return text.isEmpty() ? 0 : Integer.parseInt(text);
    }

    /**
     * Finds the first row whose display text equals the given text, case ignored, and returns 0
     * when none does, so the first row becomes the fallback.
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

    /**
     * Finds the first row whose value code equals the trimmed code, case ignored, so a stored "ab
     * " matches "AB"; with no match the spinner goes to position 0.
     */
    private int getSpinnerIndexById(ArrayList<ShareDomain> lstItem, String myString) {
        int index = 0;
        for (int i = 0; i < lstItem.size(); i++) {
            String getItem = lstItem.get(i).getValueField();
            String compareItem = myString;
            if (getItem.equalsIgnoreCase(compareItem.toString().trim())) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Takes a View so it can be bound as a click handler; closes the screen with the reverse slide
     * animation.
     */
    public void BackToDashboad(View v) {
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Runs on every return to the screen, so a missing VC or region code is caught before any save
     * can read them.
     */
    @Override
    protected void onResume() {
        super.onResume();
        CheckGlobalModelValues();
    }

    public void CheckGlobalModelValues() {
        // Either code null or empty logs the user out, because both save methods write these
        // GlobalModel values onto the household record.
        if (GlobalModel.vcCode == null || GlobalModel.vcCode.equalsIgnoreCase("") || GlobalModel.RegionCode == null || GlobalModel.RegionCode.equalsIgnoreCase("")) {
            ExitFromApp();
        } else {
            Log.i("test", "values" + GlobalModel.userFullName + " " + GlobalModel.userCode + " " + GlobalModel.userName);
        }
    }

    /**
     * Removes the stored login keys from the "LOGINPREF" file and opens the login screen as a new
     * task with CLEAR_TOP, then finishes this screen. commit writes synchronously, so the cleared
     * login is saved before the login screen starts.
     */
    public void ExitFromApp() {
        SharedPreferences locPrefs = getSharedPreferences("LOGINPREF", MODE_PRIVATE);
        SharedPreferences.Editor editor = locPrefs.edit();
        editor.remove("EmployeeCode");
        editor.remove("EmployeeFirstName");
        editor.remove("EmployeeAge");
        editor.remove("EmployeeGender");
        editor.remove("EmployeeMobile");
        editor.remove("EmployeeEmail");
        editor.remove("EmployeeQualification");
        editor.remove("EmployeeIdProof");
        editor.remove("EmployeeIdProofDetails");
        editor.remove("EmployeeAddress");
        editor.remove("EmployeeIdProofId");
        editor.remove("EmployeeQualificationId");
        editor.remove("EmployeeLoginStatus");
        editor.remove("USERTYPE");
        editor.remove("EmployeeLastName");
        editor.remove("Employee_G_UserName");
        editor.remove("Employee_G_FullName");
        editor.remove("Employee_G_RoleName");
        editor.remove("Employee_G_RegionName");
        editor.remove("Employee_G_Designation");
        editor.remove("Employee_G_RegionCode");
        editor.remove("GlobalLoginStatus");
        editor.remove("GlobalVcCode");
        editor.remove("GlobalGender");
        editor.commit();

        Intent i = new Intent(HouseRegistrationActivity.this, LoginActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
        finish();
    }

}
