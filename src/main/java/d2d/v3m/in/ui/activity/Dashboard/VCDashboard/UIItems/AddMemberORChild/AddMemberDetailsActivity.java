/*
 * Collects one household member's identity details (door number, surname, name, age, gender,
 * contact, relationship, head-of-family flag, school enrolment and refusal) and decides where they
 * go next. The project's screening type, read from the stored location record, picks which school
 * controls show and which age limits apply. On Next, a refused member is written straight to the
 * local database with generated ids, then the screen returns to household registration or the main
 * dashboard by comparing stored members against expected minus absent. Otherwise the fields are
 * validated and passed as extras to the adult or child screening screen. The switches keep the
 * shared "Yes"/"No" strings current.
 */
package d2d.v3m.in.ui.activity.Dashboard.VCDashboard.UIItems.AddMemberORChild;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import com.google.android.material.textfield.TextInputLayout;

import d2d.v3m.in.LocalDatabase.MySQLiteHelper;
import d2d.v3m.in.R;
import d2d.v3m.in.model.GlobalModel;
import d2d.v3m.in.model.HouseholdAndMemberDataSource;
import d2d.v3m.in.model.MainModel;
import d2d.v3m.in.model.MasterDataSource;
import d2d.v3m.in.model.MemberRegistrationModel;
import d2d.v3m.in.model.ShareDomain;
import d2d.v3m.in.model.Validation;
import d2d.v3m.in.model.VillageLocationModel;
import d2d.v3m.in.ui.activity.Dashboard.VCDashboard.MainActivity;
import d2d.v3m.in.ui.activity.Dashboard.VCDashboard.UIItems.AddMemberORChild.MemberORChild.ChildScreeningDetailsActivity;
import d2d.v3m.in.ui.activity.Dashboard.VCDashboard.UIItems.AddMemberORChild.MemberORChild.MemberScreeningDetailsActivity;
import d2d.v3m.in.ui.activity.Dashboard.VCDashboard.UIItems.HouseRegistrationActivity;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Intent extras are its main input: houseHoldId and MemberId pick an existing member to edit,
 * DoorNo and Surname fill locked fields, mem_number and child_number with their absent counts set
 * how many members the household expects, and FillStatus 1 marks values to restore into the form.
 */
public class AddMemberDetailsActivity extends AppCompatActivity {
    Spinner spinner_gender;
    TextView textView_dob;
    Spinner spinner_relationship;
    SwitchCompat switchCompat,switchCompat_child_school,switchCompat_relation;
    RelativeLayout relativeLayout_aadhaarcard;
    LinearLayout linear_layout_relation;
    Button button_next, button_back;
    LinearLayout linearLayout;
    /**
     * Positions matter: index 0 is the prompt and 1 to 3 line up with the codes "1" to "3" that
     * GetGenderId returns for the first letters M, F and T.
     */
    String[] gender = {"Select Gender","Male", "Female","Transgender"};
    /**
     * Relation rows from the master table; position i here is the same row as position i in
     * bindingRelation and in the relationship spinner.
     */
    ArrayList<ShareDomain> lstRelation;
    // logical variables
    String radiobtn = "No";
    /**
     * Holds the head-of-family switch state as "Yes"/"No", not a relation value; it is stored and
     * sent under the HeadOfFamily key.
     */
    String relation = "No";
    /**
     * Mirrors the school switch as "Yes"/"No" and travels to the screening screens as
     * EnrollmentSchoolYesNo.
     */
    String schoolname="No";
    TextView text_schoolname,text_yes,text_no;
    EditText editText_Doorno, editText_Surname, editText_MemberName, editText_MemberAge, editText_MemberContact,editText_child_schoolname;
    int mHour, mMinute;
    private int mYear, mMonth, mDay;
    TextInputLayout textInputLayoutSchoolname;

    private String blockCharacterSet = "~#^|$%&*!?,:;";

    /**
     * Filled by GetScreeningType before any validation runs; "empty" when the location has no
     * type, which sends every type check to its default branch.
     */
    String ScreeningType = "", ProjectIdOrCode = "";


    /**
     * Absent counts parsed from extras; they start at 0 and keep that value when the extra is
     * missing or blank.
     */
    int member_absent = 0;
    int child_absented = 0;

    MemberRegistrationModel mrm = new MemberRegistrationModel();
    MasterDataSource mdb;
    HouseholdAndMemberDataSource hdb;

    MySQLiteHelper mySQLiteHelperdb;

    /**
     * Display texts of lstRelation, in the same order, used as the spinner's items.
     */
    ArrayList<String> bindingRelation;
    /**
     * Order matters: views and the relation list must exist before stored values load, and the
     * screening type must be known before its visibility rules apply.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_add_member_details);
        // Also fills the relation spinner and loads door and member data, so all fields hold
        // values before the screening type is read.
        registerinit();//to register all the controls on the xml


        // Adds the age listeners; for MIXED MODE this includes a text watcher that only reacts to
        // text set after this call.
        GetScreeningType();

        // Ends by calling SetDoorDetails again, which re-applies a loaded member's values after
        // the type-based visibility defaults have been set.
        setVisiblityScreeningConfig(ScreeningType);

    }

    /**
     * Binds every view, wires the three switches, sets up both spinners, then fills the relation
     * list, door details and any returned values, in that order.
     */
    public void registerinit() {
        spinner_gender = this.<Spinner>findViewById(R.id.spinner_gender);
        spinner_relationship = this.<Spinner>findViewById(R.id.spinner_relationship);
        textView_dob = this.<TextView>findViewById(R.id.text_view_DOB);
        switchCompat = this.<SwitchCompat>findViewById(R.id.switch_refused_member);
        switchCompat_child_school = this.<SwitchCompat>findViewById(R.id.switch_child_school);
        switchCompat_relation = this.<SwitchCompat>findViewById(R.id.switch_relation);
        relativeLayout_aadhaarcard = this.<RelativeLayout>findViewById(R.id.relative_layout1);
        button_next = this.<Button>findViewById(R.id.btn_next);
        linearLayout = this.<LinearLayout>findViewById(R.id.extra_details);
        linear_layout_relation = this.<LinearLayout>findViewById(R.id.linear_layout_relation);
        button_back = this.<Button>findViewById(R.id.btn_back);
        editText_Doorno = this.<EditText>findViewById(R.id.editText_doornum);
        editText_Surname = this.<EditText>findViewById(R.id.editText_surname);

        text_schoolname = findViewById(R.id.text_child_school);
        text_no = findViewById(R.id.text_no);
        text_yes = findViewById(R.id.text_yes);


        editText_child_schoolname = findViewById(R.id.editText_child_school_name);
        // The school name field starts hidden; it appears only when the school switch is turned on
        // or a loaded member has enrolment "Yes".
        editText_child_schoolname.setVisibility(View.GONE);

        textInputLayoutSchoolname = findViewById(R.id.text_input_schoolname);

        editText_MemberName = this.<EditText>findViewById(R.id.editText_membername);
        editText_MemberAge = this.<EditText>findViewById(R.id.editText_memberage);
        editText_MemberContact = this.<EditText>findViewById(R.id.editText_member_contact);


//below code to activate deactivate the views
        switchCompat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    radiobtn = "Yes";
                } else {
                    radiobtn = "No";
                }
                // Hides the extra detail block and relabels the button as Submit while refused,
                // and reverses both when the switch is turned off.
                AddMemberDetailsActivity.this.setvisiblitydata();
            }
        });

        // Checked means the member is the head of the family, so no relationship needs choosing
        // and its row is hidden.
        switchCompat_relation.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked){
                    linear_layout_relation.setVisibility(View.GONE);
                    relation = "Yes";

                }else {
                    linear_layout_relation.setVisibility(View.VISIBLE);
                    // Turning head-of-family off puts the spinner back to position 0, so
                    // validation asks for a relationship again instead of keeping a stale choice.
                    spinner_relationship.setSelection(0);
                    relation = "No";

                }

            }
        });

        // Shows both the input layout and the school name field only while the switch is on; the
        // text typed stays in the field when hidden.
        switchCompat_child_school.setOnCheckedChangeListener((buttonView, isChecked) -> {

            if (isChecked){
                textInputLayoutSchoolname.setVisibility(View.VISIBLE);
                editText_child_schoolname.setVisibility(View.VISIBLE);
                schoolname = "Yes";

            }else {

                editText_child_schoolname.setVisibility(View.GONE);
                textInputLayoutSchoolname.setVisibility(View.GONE);
                schoolname = "No";
            }


        });


        // The same item layout serves the closed spinner and its dropdown, so both show the four
        // gender texts alike.
        ArrayAdapter aa = new ArrayAdapter(this, R.layout.spinner_item2, gender);
        aa.setDropDownViewResource(R.layout.spinner_item2);
        spinner_gender.setAdapter(aa);


        // Must run first: SetDoorDetails looks up the saved relationship id in lstRelation, which
        // this call creates.
        this.FillRelation();
        // This first pass runs before the age watcher exists, so MIXED MODE school visibility is
        // not yet driven by the loaded age.
        this.SetDoorDetails();
        // Runs after SetDoorDetails, so values carried back in extras win over database values for
        // this pass.
        this.FillDetailsHousehold();
    }

    /**
     * Reads the screening type and project id for GlobalModel.userName, then attaches age checks
     * whose upper limit depends on that type.
     */
    public void GetScreeningType() {


        // The location lookup runs on every screen open, so a changed project type takes effect
        // the next time this screen starts.
        hdb = new HouseholdAndMemberDataSource(AddMemberDetailsActivity.this);
        hdb.open();

        VillageLocationModel villageLocationModel = new VillageLocationModel();
        villageLocationModel = hdb.getLocationDetails(GlobalModel.userName);

        // A null or blank type leaves both the type and the project code as the text "empty",
        // which later lands in the saved member row.
        if (villageLocationModel.getLoc_ProjectScreeningType() != null && !villageLocationModel.getLoc_ProjectScreeningType().equalsIgnoreCase("")) {
            ScreeningType = villageLocationModel.getLoc_ProjectScreeningType();
            ProjectIdOrCode = villageLocationModel.getProjectID();
        } else {
            ScreeningType = "empty";
            ProjectIdOrCode = "empty";
        }


        // Mixed mode covers adults and children, so the age typed decides live whether the school
        // questions appear.
        if (ScreeningType.equalsIgnoreCase("MIXED MODE")){
            mdb = new MasterDataSource(AddMemberDetailsActivity.this);

            mdb.open();


            Log.i("test", "GetScreeningType: "+mdb.getMasterConfiguration().getValueField4());

            // Only afterTextChanged acts; the other two callbacks just write to the log.
            editText_MemberAge.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {
                    Log.i("test", "beforeTextChanged: "+start+" 2nd "+before+" 3rd "+count);


                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                    Log.i("test", "onTextChanged:"+start+" 2nd "+before+" 3rd "+count);
                }

                @Override
                public void afterTextChanged(Editable editable) {

                    Log.i("test", "afterTextChanged: "+editable);
                    if (editable != null && !editable.toString().equalsIgnoreCase("")){
                        // An age of 18 or less counts as a child: "12" shows the school question
                        // and "19" hides it, along with the school name field.
                        if (Integer.parseInt(editable.toString())<=18){
                            text_schoolname.setVisibility(View.VISIBLE);
                            text_yes.setVisibility(View.VISIBLE);
                            text_no.setVisibility(View.VISIBLE);
                            switchCompat_child_school.setVisibility(View.VISIBLE);

                            // Restores the school name field to match the switch, so re-typing a
                            // child age brings back a name already entered.
                            if (switchCompat_child_school.isChecked()){

                                editText_child_schoolname.setVisibility(View.VISIBLE);
                                textInputLayoutSchoolname.setVisibility(View.VISIBLE);
                            }else {
                                editText_child_schoolname.setVisibility(View.GONE);
                                textInputLayoutSchoolname.setVisibility(View.GONE);
                            }

                        }  else {

                            text_schoolname.setVisibility(View.GONE);
                            text_yes.setVisibility(View.GONE);
                            text_no.setVisibility(View.GONE);
                            switchCompat_child_school.setVisibility(View.GONE);
                            editText_child_schoolname.setVisibility(View.GONE);
                            textInputLayoutSchoolname.setVisibility(View.GONE);
                        }
                    }else {
                        // Blank age text hides every school control, the same as an adult age.
                        text_schoolname.setVisibility(View.GONE);
                        text_yes.setVisibility(View.GONE);
                        text_no.setVisibility(View.GONE);
                        switchCompat_child_school.setVisibility(View.GONE);
                        editText_child_schoolname.setVisibility(View.GONE);
                        textInputLayoutSchoolname.setVisibility(View.GONE);
                    }
                }
            });
            // Checks the age when the field loses focus: 0 or more than 150 clears it and shows an
            // alert, so "200" becomes blank.
            editText_MemberAge.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean b) {
                    if (!b){
                        if (editText_MemberAge.getText().toString().trim() != null && !editText_MemberAge.getText().toString().trim().equalsIgnoreCase("")){
                            // The zero check comes first, so "0" gets the zero message rather than
                            // a range message.
                            if (Integer.parseInt(editText_MemberAge.getText().toString().trim())==0){
                                editText_MemberAge.setText("");
                                Validation.showAlertDialog(AddMemberDetailsActivity.this,getResources().getString(R.string.app_name),getString(R.string.member_age_0),false);
                            }  else  if (Integer.parseInt(editText_MemberAge.getText().toString().trim())>150){

                                editText_MemberAge.setText("");
                                Validation.showAlertDialog(AddMemberDetailsActivity.this,getResources().getString(R.string.app_name),getString(R.string.member_age_less_than_150),false);

                            }
                        }
                    }
                }
            });



        }else if (ScreeningType.equalsIgnoreCase("CHILD")){

            // Child projects accept ages 1 to 18; leaving the field with "19" clears it and shows
            // the child age alert.
            editText_MemberAge.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean b) {
                    if (!b){
                        if (editText_MemberAge.getText().toString().trim() != null && !editText_MemberAge.getText().toString().trim().equalsIgnoreCase("")){
                            if (Integer.parseInt(editText_MemberAge.getText().toString().trim())==0){
                                editText_MemberAge.setText("");
                                Validation.showAlertDialog(AddMemberDetailsActivity.this,getResources().getString(R.string.app_name),getString(R.string.member_age_0),false);
                            } else

                            if (Integer.parseInt(editText_MemberAge.getText().toString().trim())>18){

                                // Clearing the field forces a new entry; Next then stops at the
                                // empty age check.
                                editText_MemberAge.setText("");
                                Validation.showAlertDialog(AddMemberDetailsActivity.this,getResources().getString(R.string.app_name),getString(R.string.child_age_can_not_greater_than_18),false);

                            }
                        }
                    }
                }
            });

            }else if (ScreeningType.equalsIgnoreCase("ADULT")){

            // Adult projects accept 1 to 150, the same range as mixed mode, but with this type's
            // own message text.
            editText_MemberAge.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean b) {
                    if (!b){
                        if (editText_MemberAge.getText().toString().trim() != null && !editText_MemberAge.getText().toString().trim().equalsIgnoreCase("")){
                            if (Integer.parseInt(editText_MemberAge.getText().toString().trim())==0){
                                editText_MemberAge.setText("");
                                Validation.showAlertDialog(AddMemberDetailsActivity.this,getResources().getString(R.string.app_name),getString(R.string.member_age_0),false);

                            } else if (Integer.parseInt(editText_MemberAge.getText().toString().trim())>150){

                                editText_MemberAge.setText("");
                                Validation.showAlertDialog(AddMemberDetailsActivity.this,getResources().getString(R.string.app_name),getString(R.string.age_ca_not_greater_than_150),false);
                            }
                        }
                    }

                }
            });


        }
    }


    /**
     * Only CHILD shows the school question by default; ADULT, MIXED MODE and any other value hide
     * it until age or loaded data say otherwise.
     */
    public void setVisiblityScreeningConfig(String screeningType){

        if (screeningType.equalsIgnoreCase("CHILD")){

            text_schoolname.setVisibility(View.VISIBLE);
            text_yes.setVisibility(View.VISIBLE);
            switchCompat_child_school.setVisibility(View.VISIBLE);
            text_no.setVisibility(View.VISIBLE);

        } else  if (screeningType.equalsIgnoreCase("ADULT")){

            text_schoolname.setVisibility(View.GONE);
            text_yes.setVisibility(View.GONE);
            text_no.setVisibility(View.GONE);
            switchCompat_child_school.setVisibility(View.GONE);

        }else if (screeningType.equalsIgnoreCase("MIXED MODE")) {

            text_schoolname.setVisibility(View.GONE);
            text_yes.setVisibility(View.GONE);
            text_no.setVisibility(View.GONE);
            switchCompat_child_school.setVisibility(View.GONE);

        } else {

            // Any unrecognised type, including "empty", hides the school question.
            text_schoolname.setVisibility(View.GONE);
            text_yes.setVisibility(View.GONE);
            text_no.setVisibility(View.GONE);
            switchCompat_child_school.setVisibility(View.GONE);

        }

        // Repeating this after the visibility reset lets a loaded member with enrolment "Yes" show
        // the school controls again, and in MIXED MODE the age text it sets now fires the watcher.
        this.SetDoorDetails();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Copies door number and surname from extras and locks them; when a MemberId is present it
     * also loads that member's saved row into every field.
     */
    public void SetDoorDetails() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String DoorNo = extras.getString("DoorNo");
            String Surname = extras.getString("Surname");
            String MemberId = extras.getString("MemberId");
            String houseHoldId = extras.getString("houseHoldId");


            editText_Doorno.setText(DoorNo);
            // Door number and surname are fixed by the household and cannot be changed here.
            editText_Doorno.setEnabled(false);
            editText_Surname.setText(Surname);
            editText_Surname.setEnabled(false);


            // A non-empty MemberId means editing an existing member rather than adding a new one.
            if (MemberId != null) {
                if (!MemberId.isEmpty()) {

                    hdb = new HouseholdAndMemberDataSource(AddMemberDetailsActivity.this);
                    hdb.open();
                    MemberRegistrationModel memberRegistrationModel = new MemberRegistrationModel();
                    // The member is fetched by both member id and household id.
                    memberRegistrationModel = hdb.getMemberInsteredDetails(MemberId, houseHoldId);
                    if (memberRegistrationModel.getMemberName() != null && !memberRegistrationModel.getMemberName().equalsIgnoreCase("")) {
                        editText_MemberName.setText(memberRegistrationModel.getMemberName());
                    } else {
                        editText_MemberName.setText("");
                    }
                    // Age and contact are set straight from the stored row, with no blank check
                    // like the name has.
                    editText_MemberAge.setText(memberRegistrationModel.getMemberAge());
                    editText_MemberContact.setText(memberRegistrationModel.getMemberContactNo());
                    // The stored gender letter becomes a spinner position, e.g. "F" gives "2", the
                    // Female entry.
                    spinner_gender.setSelection(Integer.parseInt(GetGenderId(memberRegistrationModel.getMemberGender())));

                    // Matches the stored relation value field against lstRelation; with no match
                    // the index is 0.
                    int Index = getSpinnerIndexById(lstRelation,memberRegistrationModel.getRelationWithFamily());

                    // Setting the switch fires its listener, so radiobtn and the detail block's
                    // visibility follow the stored refusal value.
                    if (memberRegistrationModel.getRefusedByMember().equalsIgnoreCase("Yes")){
                        switchCompat.setChecked(true);
                    } else  {
                        switchCompat.setChecked(false);
                    }

                    spinner_relationship.setSelection(Index);


                    spinner_relationship.setSelection(Index);


                    // Uses contains, so any stored text holding "Yes" turns the head-of-family
                    // switch on and hides the relationship row.
                    if (memberRegistrationModel.getHeadOfFamily().contains("Yes")) {
                        switchCompat_relation.setChecked(true);
                    } else {
                        switchCompat_relation.setChecked(false);
                    }

                    Log.i("test", "Enrollment School "+memberRegistrationModel.getEnrollmentSchoolYesNo());

                    // A null or blank enrolment leaves school visibility as the screening type set
                    // it; only explicit values change it.
                    if (memberRegistrationModel.getEnrollmentSchoolYesNo() != null && !memberRegistrationModel.getEnrollmentSchoolYesNo().equalsIgnoreCase("") ){

                        if (memberRegistrationModel.getEnrollmentSchoolYesNo().equalsIgnoreCase("Yes")){

                            text_schoolname.setVisibility(View.VISIBLE);
                            text_yes.setVisibility(View.VISIBLE);
                            text_no.setVisibility(View.VISIBLE);
                            switchCompat_child_school.setVisibility(View.VISIBLE);
                            // Checking the switch also fires its listener, which shows the input
                            // layout and sets schoolname to "Yes".
                            switchCompat_child_school.setChecked(true);

                            editText_child_schoolname.setVisibility(View.VISIBLE);

                            if (memberRegistrationModel.getEnrollmentSchoolName() != null && !memberRegistrationModel.getEnrollmentSchoolName().equalsIgnoreCase("")){

                                editText_child_schoolname.setText(memberRegistrationModel.getEnrollmentSchoolName());
                            }else {

                                editText_child_schoolname.setText("");
                            }

                        }else {
                            switchCompat_child_school.setChecked(false);
                            switchCompat_child_school.setVisibility(View.GONE);
                            text_schoolname.setVisibility(View.GONE);
                            text_yes.setVisibility(View.GONE);
                            text_no.setVisibility(View.GONE);
                            editText_child_schoolname.setVisibility(View.GONE);
                        }
                    }


                }
            }
        }
    }



    // To Fill all details which are already fill if user come from back page
    public void FillDetailsHousehold() {
        // Restores fields from extras only when FillStatus is 1, the flag set on extras this
        // screen sends to the screening screens.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String DoorNo = extras.getString("DoorNo");
            String Surname = extras.getString("Surname");
            String MemberName = extras.getString("MemberName");
            String MemberAge = extras.getString("MemberAge");
            String MemberContact = extras.getString("MemberContact");
            extras.getString("RelationShipId");
            String Gender = extras.getString("Gender");
            extras.getInt("GenderIndex");
            int RelationShipIndexId = extras.getInt("RelationShipIndexId");
            int FillStatus = extras.getInt("FillStatus");
            String HeadOfFamily = extras.getString("HeadOfFamily");
            String EnrollmentSchoolYesNo = extras.getString("EnrollmentSchoolYesNo");
            String EnrollmentSchoolName = extras.getString("EnrollmentSchoolName");

            // Any other FillStatus, including the 0 default when the key is missing, leaves the
            // fields as loaded.
            if (FillStatus == 1) {

                editText_Doorno.setText(DoorNo);
                editText_Surname.setText(Surname);
                editText_MemberName.setText(MemberName);
                // Gender travels back as its first letter, e.g. "M", and becomes position 1 here.
                spinner_gender.setSelection(Integer.parseInt(GetGenderId(Gender)));


                editText_MemberAge.setText(MemberAge);
                editText_MemberContact.setText(MemberContact);
                // Relationship is restored by spinner position here, while SetDoorDetails matches
                // it by stored value id.
                spinner_relationship.setSelection(RelationShipIndexId);
                if (HeadOfFamily.equalsIgnoreCase("Yes")) {
                    switchCompat_relation.setChecked(true);
                } else {
                    switchCompat_relation.setChecked(false);
                }

                // Blank or missing enrolment leaves the school switch unchanged; "Yes" checks it
                // and restores the school name text.
                if (EnrollmentSchoolYesNo != null && !EnrollmentSchoolYesNo.equalsIgnoreCase("")){

                    if (EnrollmentSchoolYesNo.equalsIgnoreCase("Yes")){

                        switchCompat_child_school.setChecked(true);

                        editText_child_schoolname.setText(EnrollmentSchoolName);

                    }else {
                        switchCompat_child_school.setChecked(false);
                    }
                }
            }
        }
    }

    /**
     * Loads relation rows from the master table and binds their display texts to the relationship
     * spinner.
     */
    private void FillRelation() {
        mdb = new MasterDataSource(AddMemberDetailsActivity.this);
        mdb.open();
        lstRelation = new ArrayList<>();
        bindingRelation = new ArrayList<>();
        // The string passed appears meant as the first entry; validation treats any selected text
        // containing it as no relationship chosen.
        lstRelation = mdb.getRelation("Select Relation");

        // Builds the display list in the same order, so a spinner position indexes lstRelation
        // directly.
        for (int i=0;i<lstRelation.size();i++){
            bindingRelation.add(lstRelation.get(i).getTextField());
        }


        // Unlike the gender adapter, no dropdown layout is set, so the spinner's default dropdown
        // view is used.
        ArrayAdapter aa = new ArrayAdapter(AddMemberDetailsActivity.this, R.layout.spinner_item2, bindingRelation);
        spinner_relationship.setAdapter(aa);

    }

    // to show or hide extra details when the member refused
    public void setvisiblitydata() {
        // Compared without case, so only the "Yes"/"No" values set by the refusal switch drive
        // this.
        if (radiobtn.equalsIgnoreCase("Yes")) {
            linearLayout.setVisibility(View.GONE);
            button_next.setText("Submit");
        } else {
            linearLayout.setVisibility(View.VISIBLE);
            button_next.setText("Next");
        }
    }

    @Override
    public void onStart() {
        // Listeners are set on every start; each setOnClickListener call replaces the previous
        // one, so they do not stack.
        super.onStart();

        // The picker opens at today's date each time instead of the last chosen one.
        textView_dob.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Launch Date Picker Dialog
                final Calendar c = Calendar.getInstance();
                // These fields are overwritten on each tap and serve only as the picker's start
                // date.
                mYear = c.get(Calendar.YEAR); // current year
                mMonth = c.get(Calendar.MONTH); // current month
                mDay = c.get(Calendar.DAY_OF_MONTH); // current day
                DatePickerDialog datePickerDialog = new DatePickerDialog(AddMemberDetailsActivity.this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                                // Calendar months start at 0, so month index 2 is shown as 3; day
                                // and month have no zero padding, giving text like "5-3-" followed
                                // by the year.
                                textView_dob.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);

                            }
                        }, mYear, mMonth, mDay);
                datePickerDialog.updateDate(mYear,mMonth,mDay);
                datePickerDialog.show();


            }
        });


        // to go back and fill all details and used for update details
        button_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no extras, pressing back does nothing.
                Bundle extras = getIntent().getExtras();
                if (extras != null) {
                    String houseHoldId = extras.getString("houseHoldId");
                    String MemberId = extras.getString("MemberId");

                    Intent intent = new Intent(AddMemberDetailsActivity.this, HouseRegistrationActivity.class);
                    // CLEAR_TOP returns to an existing household registration screen in the task
                    // and drops screens above it, with the household and member ids so it can
                    // reload.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("houseHoldId", houseHoldId);
                    intent.putExtra("MemberId", MemberId);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

                }
            }
        });


        // validate, then save a refused member or go on to the screening details
        button_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refused members need only door and surname; all others go through the
                // type-specific checks.
                if (radiobtn.contains("Yes")) {
                    checkvalidation_refused();
                } else {
                    checkvalidationScreeningConfig();
                }
            }
        });

        mySQLiteHelperdb = new MySQLiteHelper(AddMemberDetailsActivity.this);
    }

    // 0 validation when member refused
    public void checkvalidation_refused() {
        // The refused path checks just the two locked household fields, in this order, and saves
        // on success.
        String Doorno = editText_Doorno.getText().toString().trim();
        String Surname = editText_Surname.getText().toString().trim();

        // Each failed check puts the error on that field and stops; later fields are not checked.
        if (Doorno.isEmpty()) {
            editText_Doorno.setFocusable(true);
            editText_Doorno.setError("Can't be Empty");
            editText_Doorno.requestFocus();
        } else if (Surname.isEmpty()) {
            editText_Surname.setFocusable(true);
            editText_Surname.setError("Can't be Empty");
            editText_Surname.requestFocus();
        } else {
            AddMemberDatabaseRefused();
        }
    }

    // 1 validation
    public void checkvalidation() {
        // Fallback checks used when the screening type matches none of the known values; it has no
        // age range or school checks.
        String Doorno = editText_Doorno.getText().toString().trim();
        String Surname = editText_Surname.getText().toString().trim();
        String MemberName = editText_MemberName.getText().toString().trim();
        editText_MemberContact.getText().toString().trim();
        String MemberAge = editText_MemberAge.getText().toString().trim();
        String member_gender = spinner_gender.getSelectedItem().toString().trim();
        String relation = spinner_relationship.getSelectedItem().toString().trim();
        // Checks run in fixed order: door, surname, name, gender, age, relationship; the first
        // failure stops the rest.
        if (Doorno.isEmpty()) {
            editText_Doorno.requestFocus();
            editText_Doorno.setError("Can't be empty");
            editText_Doorno.setFocusable(true);
        } else if (Surname.isEmpty()) {
            editText_Surname.requestFocus();
            editText_Surname.setError("Can't be empty");
            editText_Surname.setFocusable(true);
        } else if (MemberName.isEmpty()) {
            editText_MemberName.requestFocus();
            editText_MemberName.setError("Can't be empty");
            editText_MemberName.setFocusable(true);
        }  else if (member_gender.contains("Select Gender")){

            spinner_gender.requestFocus();
            spinner_gender.setFocusable(true);
            Validation.showAlertDialog(AddMemberDetailsActivity.this,
                    getResources().getString(R.string.app_name),
                    getString(R.string.select_gender),
                    false);

        } else if (MemberAge.isEmpty()) {
            editText_MemberAge.requestFocus();
            editText_MemberAge.setError("Can't be empty");
            editText_MemberAge.setFocusable(true);
        } else if (relation.contains("Select Relation")){

            // The relationship prompt is accepted only when the member is the head of the family.
            if (switchCompat_relation.isChecked()){
                AddMemberDetailsDatabase();
            }else {
                spinner_gender.requestFocus();
                spinner_gender.setFocusable(true);
                Validation.showAlertDialog(AddMemberDetailsActivity.this,
                        getResources().getString(R.string.app_name),
                        getString(R.string.select_relationship),
                        false);

            }

        } else {
            AddMemberDetailsDatabase();
        }

    }


    // 2 validation
    public void checkvalidationScreeningConfig() {

        // Repeats the focus-time age checks because Next can be tapped while the age field still
        // has focus, before its listener runs.
        Log.i("test", "checkvalidationScreeningConfig: called ");
        String Doorno = editText_Doorno.getText().toString().trim();
        String Surname = editText_Surname.getText().toString().trim();
        String MemberName = editText_MemberName.getText().toString().trim();
        editText_MemberContact.getText().toString().trim();
        String MemberAge = editText_MemberAge.getText().toString().trim();
        String member_gender = spinner_gender.getSelectedItem().toString().trim();
        String relation = spinner_relationship.getSelectedItem().toString().trim();
        String schoolnameData = editText_child_schoolname.getText().toString().trim();

        Boolean cancel = false;

        // Child projects require age 1 to 18 and, when the school switch is on, a non-empty school
        // name.
        if (ScreeningType.equalsIgnoreCase("CHILD")){

            if (Doorno.isEmpty()) {
                editText_Doorno.requestFocus();
                editText_Doorno.setError("Can't be empty");
                editText_Doorno.setFocusable(true);
            } else if (Surname.isEmpty()) {
                editText_Surname.requestFocus();
                editText_Surname.setError("Can't be empty");
                editText_Surname.setFocusable(true);
            } else if (MemberName.isEmpty()) {
                editText_MemberName.requestFocus();
                editText_MemberName.setError("Can't be empty");
                editText_MemberName.setFocusable(true);
            }   else if (member_gender.contains("Select Gender")){

                spinner_gender.requestFocus();
                spinner_gender.setFocusable(true);
                Validation.showAlertDialog(AddMemberDetailsActivity.this,
                        getResources().getString(R.string.app_name),
                        getString(R.string.select_gender),
                        cancel);

            } else if (MemberAge.isEmpty()) {
                editText_MemberAge.requestFocus();
                editText_MemberAge.setError("Can't be empty");
                editText_MemberAge.setFocusable(true);
            } else  if (editText_MemberAge.getText().toString().trim() != null && !editText_MemberAge.getText().toString().trim().equalsIgnoreCase("")  ){
                // An age of 0 or over 18 clears the field and stops here; only ages 1 to 18 reach
                // the school and relationship checks.
                if (Integer.parseInt(editText_MemberAge.getText().toString().trim())==0){
                    editText_MemberAge.setText("");
                    Validation.showAlertDialog(AddMemberDetailsActivity.this,getResources().getString(R.string.app_name),getString(R.string.member_age_0),cancel);
                }else

                if (Integer.parseInt(editText_MemberAge.getText().toString().trim())>18){

                    editText_MemberAge.setText("");
                    Validation.showAlertDialog(AddMemberDetailsActivity.this,getResources().getString(R.string.app_name),getString(R.string.child_age_can_not_greater_than_18),cancel);

                }else {

                    // The school name is required only while the switch is on; an off switch skips
                    // straight to relationship.
                    if (switchCompat_child_school.isChecked()){

                        // A blank school name stops saving, even if the relationship is already
                        // chosen.
                        if (schoolnameData.isEmpty()){

                            editText_child_schoolname.requestFocus();
                            editText_child_schoolname.setError("Can't be empty");
                            editText_child_schoolname.setFocusable(true);

                        } else if (relation.equalsIgnoreCase("Select Relation")){
                            // The relationship prompt passes only for the head of the family, as
                            // in every other path.
                            if (switchCompat_relation.isChecked()){
                                AddMemberDetailsDatabase();
                            }else {
                                spinner_gender.requestFocus();
                                spinner_gender.setFocusable(true);
                                Validation.showAlertDialog(AddMemberDetailsActivity.this,
                                        getResources().getString(R.string.app_name),
                                        getString(R.string.select_relationship),
                                        cancel);

                            }

                        } else {

                            AddMemberDetailsDatabase();
                        }

                    }else {

                        // Uses contains here but equalsIgnoreCase in the checked branch; both
                        // accept the exact prompt text.
                        if (relation.contains("Select Relation")){
                            if (switchCompat_relation.isChecked()){
                                AddMemberDetailsDatabase();
                            }else {
                                spinner_gender.requestFocus();
                                spinner_gender.setFocusable(true);
                                Validation.showAlertDialog(AddMemberDetailsActivity.this,
                                        getResources().getString(R.string.app_name),
                                        "Please select relationship.",
                                        cancel);

                            }

                        } else {

                            AddMemberDetailsDatabase();
                        }
                    }

                }
            } else {
                if (switchCompat_child_school.isChecked()){

                    if (schoolnameData.isEmpty()){

                        editText_child_schoolname.requestFocus();
                        editText_child_schoolname.setError("Can't be empty");
                        editText_child_schoolname.setFocusable(true);

                    } else if (relation.equalsIgnoreCase("Select Relation")){

                        if (switchCompat_relation.isChecked()){
                            AddMemberDetailsDatabase();
                        }else {
                            spinner_gender.requestFocus();
                            spinner_gender.setFocusable(true);
                            Validation.showAlertDialog(AddMemberDetailsActivity.this,
                                    getResources().getString(R.string.app_name),
                                    "Please select relationship.",
                                    cancel);

                        }

                    } else {

                        AddMemberDetailsDatabase();
                    }

                }else {

                    if (relation.contains("Select Relation")){
                        if (switchCompat_relation.isChecked()){
                            AddMemberDetailsDatabase();
                        }else {
                            spinner_gender.requestFocus();
                            spinner_gender.setFocusable(true);
                            Validation.showAlertDialog(AddMemberDetailsActivity.this,
                                    getResources().getString(R.string.app_name),
                                    "Please select relationship.",
                                    cancel);

                        }

                    } else {

                        AddMemberDetailsDatabase();
                    }
                }
            }

        } else if (ScreeningType.equalsIgnoreCase("ADULT")){

            // Adult projects check ages 1 to 150 and never ask for a school name.
            if (Doorno.isEmpty()) {
                editText_Doorno.requestFocus();
                editText_Doorno.setError("Can't be empty");
                editText_Doorno.setFocusable(true);
            } else if (Surname.isEmpty()) {
                editText_Surname.requestFocus();
                editText_Surname.setError("Can't be empty");
                editText_Surname.setFocusable(true);
            } else if (MemberName.isEmpty()) {
                editText_MemberName.requestFocus();
                editText_MemberName.setError("Can't be empty");
                editText_MemberName.setFocusable(true);
            }  else if (member_gender.contains("Select Gender")){

                spinner_gender.requestFocus();
                spinner_gender.setFocusable(true);
                Validation.showAlertDialog(AddMemberDetailsActivity.this,
                        getResources().getString(R.string.app_name),
                        "Please select gender.",
                        cancel);

            } else if (MemberAge.isEmpty()) {
                editText_MemberAge.requestFocus();
                editText_MemberAge.setError("Can't be empty");
                editText_MemberAge.setFocusable(true);
            } else  if (editText_MemberAge.getText().toString().trim() != null && !editText_MemberAge.getText().toString().trim().equalsIgnoreCase("")  ){
                // Messages in this branch are inline strings rather than resource strings.
                if (Integer.parseInt(editText_MemberAge.getText().toString().trim())==0){
                    editText_MemberAge.setText("");
                    Validation.showAlertDialog(AddMemberDetailsActivity.this,getResources().getString(R.string.app_name),"Member age can not 0.",cancel);

                }else if (Integer.parseInt(editText_MemberAge.getText().toString().trim())>150){

                    editText_MemberAge.setText("");
                    Validation.showAlertDialog(AddMemberDetailsActivity.this,getResources().getString(R.string.app_name),"Age is can not greater than 150.",cancel);

                } else {

                    // A valid age leads to the relationship check, the last step before moving on.
                    if (relation.contains("Select Relation")){
                        if (switchCompat_relation.isChecked()){
                            AddMemberDetailsDatabase();
                        }else {
                            spinner_gender.requestFocus();
                            spinner_gender.setFocusable(true);
                            Validation.showAlertDialog(AddMemberDetailsActivity.this,
                                    getResources().getString(R.string.app_name),
                                    "Please select relationship.",
                                    cancel);

                        }

                    } else {

                        AddMemberDetailsDatabase();
                    }

                }
            } else {



                if (relation.contains("Select Relation")){
                    if (switchCompat_relation.isChecked()){
                        AddMemberDetailsDatabase();
                    }else {
                        spinner_gender.requestFocus();
                        spinner_gender.setFocusable(true);
                        Validation.showAlertDialog(AddMemberDetailsActivity.this,
                                getResources().getString(R.string.app_name),
                                "Please select relationship.",
                                cancel);

                    }

                } else {

                    AddMemberDetailsDatabase();
                }

            }



        } else if (ScreeningType.equalsIgnoreCase("MIXED MODE")){

            // Mixed mode takes ages 1 to 150 and applies the school name check only when the
            // school switch is on.
            Log.i("test", "checkvalidationScreeningConfig: miced ");

            if (Doorno.isEmpty()) {
                editText_Doorno.requestFocus();
                editText_Doorno.setError("Can't be empty");
                editText_Doorno.setFocusable(true);
            } else if (Surname.isEmpty()) {
                editText_Surname.requestFocus();
                editText_Surname.setError("Can't be empty");
                editText_Surname.setFocusable(true);
            } else if (MemberName.isEmpty()) {
                editText_MemberName.requestFocus();
                editText_MemberName.setError("Can't be empty");
                editText_MemberName.setFocusable(true);
            }  else if (member_gender.contains("Select Gender")){

                spinner_gender.requestFocus();
                spinner_gender.setFocusable(true);
                Validation.showAlertDialog(AddMemberDetailsActivity.this,
                        getResources().getString(R.string.app_name),
                        "Please select gender.",
                        cancel);

            } else if (MemberAge.isEmpty()) {
                editText_MemberAge.requestFocus();
                editText_MemberAge.setError("Can't be empty");
                editText_MemberAge.setFocusable(true);
            } else  if (editText_MemberAge.getText().toString().trim() != null && !editText_MemberAge.getText().toString().trim().equalsIgnoreCase("")  ){
                if (Integer.parseInt(editText_MemberAge.getText().toString().trim())==0){
                    editText_MemberAge.setText("");
                    Validation.showAlertDialog(AddMemberDetailsActivity.this,getResources().getString(R.string.app_name),"Member age can not 0.",cancel);

                }else if (Integer.parseInt(editText_MemberAge.getText().toString().trim())>150){

                    editText_MemberAge.setText("");
                    Validation.showAlertDialog(AddMemberDetailsActivity.this,getResources().getString(R.string.app_name),"Member age can not greater than 150.",cancel);

                }   else {

                    // The switch is hidden for ages over 18, but its checked state is still read
                    // here.
                    if (switchCompat_child_school.isChecked()){

                        if (schoolnameData.isEmpty()){

                            editText_child_schoolname.requestFocus();
                            editText_child_schoolname.setError("Can't be empty");
                            editText_child_schoolname.setFocusable(true);

                        } else if (relation.equalsIgnoreCase("Select Relation")){
                            if (switchCompat_relation.isChecked()){
                                AddMemberDetailsDatabase();
                            }else {
                                spinner_gender.requestFocus();
                                spinner_gender.setFocusable(true);
                                Validation.showAlertDialog(AddMemberDetailsActivity.this,
                                        getResources().getString(R.string.app_name),
                                        "Please select relationship.",
                                        cancel);

                            }

                        } else {

                            AddMemberDetailsDatabase();
                        }

                    }else {

                        if (relation.equalsIgnoreCase("Select Relation")){
                            if (switchCompat_relation.isChecked()){
                                AddMemberDetailsDatabase();
                            }else {
                                spinner_gender.requestFocus();
                                spinner_gender.setFocusable(true);
                                Validation.showAlertDialog(AddMemberDetailsActivity.this,
                                        getResources().getString(R.string.app_name),
                                        "Please select relationship.",
                                        cancel);

                            }

                        } else {

                            AddMemberDetailsDatabase();
                        }
                    }

                }
            } else {
                if (switchCompat_child_school.isChecked()){

                    if (schoolnameData.isEmpty()){

                        editText_child_schoolname.requestFocus();
                        editText_child_schoolname.setError("Can't be empty");
                        editText_child_schoolname.setFocusable(true);

                    } else if (relation.equalsIgnoreCase("Select Relation")){

                        if (switchCompat_relation.isChecked()){
                            AddMemberDetailsDatabase();
                        }else {
                            spinner_gender.requestFocus();
                            spinner_gender.setFocusable(true);
                            Validation.showAlertDialog(AddMemberDetailsActivity.this,
                                    getResources().getString(R.string.app_name),
                                    "Please select relationship.",
                                    cancel);

                        }

                    } else {

                        AddMemberDetailsDatabase();
                    }

                }else {

                    if (relation.equalsIgnoreCase("Select Relation")){
                        if (switchCompat_relation.isChecked()){
                            AddMemberDetailsDatabase();
                        }else {
                            spinner_gender.requestFocus();
                            spinner_gender.setFocusable(true);
                            Validation.showAlertDialog(AddMemberDetailsActivity.this,
                                    getResources().getString(R.string.app_name),
                                    "Please select relationship.",
                                    cancel);

                        }

                    } else {

                        AddMemberDetailsDatabase();
                    }
                }
            }


        } else {

            // Any other type, including "empty", uses the plain checks with no age limits.
            checkvalidation();

        }

    }

    // save the member entry when it is refused by the member
    public void AddMemberDatabaseRefused() {
        // Saves a refused member straight to the member table, or updates an existing one, then
        // routes by how many members the household still needs.
        String DoorNo, Surname, MemberName, Contact = "", Age;
        String RelationShipValueField;
        MemberName = editText_MemberName.getText().toString();
        DoorNo = editText_Doorno.getText().toString();
        Surname = editText_Surname.getText().toString();
        Age = editText_MemberAge.getText().toString();
        Contact = editText_MemberContact.getText().toString();
        // Maps the selected text back to its row to store the relation value id; the prompt row
        // (index 0) is used when nothing matches.
        int Index = getSpinnerIndexByValue(lstRelation,spinner_relationship.getSelectedItem().toString());
        RelationShipValueField = lstRelation.get(Index).getValueField();
        lstRelation.get(Index).getTextField();


        // Without extras nothing is saved and only a toast is shown.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String houseHoldId_in, mem_number, mem_absent, child_number, child_absent, MemberId_in, IsSyncHouse;
            houseHoldId_in = extras.getString("houseHoldId");
            mem_number = extras.getString("mem_number");
            mem_absent = extras.getString("mem_absent");
            child_number = extras.getString("child_number");
            child_absent = extras.getString("child_absent");
            MemberId_in = extras.getString("MemberId");
            IsSyncHouse = extras.getString("IsSyncHouse");
            hdb = new HouseholdAndMemberDataSource(AddMemberDetailsActivity.this);
            hdb.open();
            // Blank or missing absent counts keep the field's current value; "3" becomes 3.
            if (mem_absent != null && !mem_absent.equalsIgnoreCase("")) {
                if (mem_absent == null) {
                    member_absent = 0;
                } else {
                    if (mem_absent.equals("0") || mem_absent.isEmpty()) {
                        member_absent = 0;
                    } else {
                        member_absent = Integer.parseInt(mem_absent);

                    }
                }
            }

            if (child_absent != null && !child_absent.equalsIgnoreCase("")) {
                if (child_absent == null) {
                    child_absented = 0;
                } else {
                    if (child_absent.equals("0") || child_absent.isEmpty()) {
                        child_absented = 0;
                    } else {
                        child_absented = Integer.parseInt(child_absent);
                    }
                }

            }



            // Device code and screening year come from the master tables and prefixes from shared
            // preferences; together they build both member ids.
            mdb = new MasterDataSource(getApplicationContext());
            mdb.open();
            SharedPreferences settings = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
            settings.getString("EmployeeCode", "");
            settings.getString("ScreeningDate", "");
            String HouseholdPrefix = settings.getString("HouseholdPrefix", "");
            String MemberPrefix = settings.getString("MemberPrefix", "");
            settings.getString("ReferralPrefix", "");
            //generation of unique ids
            String Device_Code = mdb.getDeviceCode();
            String Screening_Year = mdb.getScreeningYear();
            // Older id form: device, year and member prefix, later followed by a running number
            // across all members.
            String MemberId2 = Device_Code + "/" + Screening_Year + "/" + MemberPrefix;

            Log.i("houseId",houseHoldId_in);
            // Requires at least four "/"-separated parts; element 3 is the household's number, so
            // "A/B/C/0012" gives "0012", parsed to 12.
            String house_array[] = houseHoldId_in.split("/");
            String houseId = house_array[3];
            int totalID = Integer.parseInt(houseId);
            Log.i("houseIdNew",String.valueOf(totalID));

            hdb = new HouseholdAndMemberDataSource(AddMemberDetailsActivity.this);
            hdb.open();
            // Members already saved for this household and user; the new member's number is this
            // plus one.
            int count_members = hdb.checkNoOfHouseHoldMembers(houseHoldId_in, GlobalModel.userName);
            Log.i("MemberCount",String.valueOf(count_members));
            // Household-scoped id, e.g. device "D", year "Y", prefixes "H" and "M", household 12
            // and two saved members give "D/Y/H/12/M/3".
            String MemberId_New = Device_Code + "/" + Screening_Year +"/"+ HouseholdPrefix+"/"+totalID+"/"+ MemberPrefix;

            MemberRegistrationModel mrm = new MemberRegistrationModel();
            mrm.setDoorno(DoorNo);
            mrm.setSurname(Surname);
            // Refusal and head-of-family are saved as the "Yes"/"No" switch strings.
            mrm.setRefusedByMember(radiobtn);
            mrm.setHeadOfFamily(relation);
            mrm.setHouseholdID(houseHoldId_in);
            mrm.setMemberAge(Age);
            mrm.setReferralID("NA");
            mrm.setNewReferralID("NA");
            mrm.setMemIsSyn(IsSyncHouse);

            mrm.setMem_ScreeningType(ScreeningType);
            mrm.setProjectCode(ProjectIdOrCode);

            // An untouched gender is saved as "0"; otherwise its first letter, so "Transgender" is
            // saved as "T".
            if (spinner_gender.getSelectedItem().toString().trim().equalsIgnoreCase("Select Gender")) {

                mrm.setMemberGender("0");
            } else {


                mrm.setMemberGender(String.valueOf(spinner_gender.getSelectedItem().toString().charAt(0)));
            }


            // A blank name is saved as an empty string; refused members need no name.
            if (MemberName != null && !MemberName.equalsIgnoreCase("")) {

                mrm.setMemberName(MemberName);
            } else {

                mrm.setMemberName("");
            }

            mrm.setMemberContactNo(Contact);
            mrm.setRelationWithFamily(RelationShipValueField);


            // Adult projects compare against mem_number minus member_absent; child and mixed
            // branches use other totals.
            if (ScreeningType.equalsIgnoreCase("ADULT")) {

                // Existing member: the count is read before updating, and the stored id is reused,
                // so no new ids are made.
                if (MemberId_in != null && !MemberId_in.equalsIgnoreCase("")) {
                    hdb.open();
                    int count_members1 = hdb.checkNoOfHouseHoldMembers(houseHoldId_in, GlobalModel.userName);
                    mrm.setMemberId(MemberId_in);
                    hdb.open();
                    hdb.updateMember(mrm);
                    // With mem_number "5" and 1 absent the target is 4; 3 stored members sends the
                    // user back for another, 4 goes to the dashboard.
                    if (count_members1 < (Integer.parseInt(mem_number) - member_absent)) {
                        EmptyAllValuesForMember();
                        Intent intent = new Intent(AddMemberDetailsActivity.this, HouseRegistrationActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("DoorNo", DoorNo);
                        intent.putExtra("Surname", Surname);
                        intent.putExtra("houseHoldId", houseHoldId_in);
                        intent.putExtra("mem_number", mem_number);
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                    } else {
                        Intent intent = new Intent(AddMemberDetailsActivity.this, MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                    }
                } else {
                    // New member: the next running number comes from the master count, or from the
                    // user's member count when that count is 0.
                    mdb.open();
                    String MemCount2 = mdb.getMemberCountFromTable();
                    // Example: a master count of "41" gives a member id ending "/42"; a count of
                    // "0" uses this user's saved members plus one.
                    if (Integer.parseInt(MemCount2) == 0) {
                        hdb.open();
                        int MemCount = hdb.checkNoOfMembers(GlobalModel.userName);
                        int val = MemCount + 1;
                        mrm.setMemberId(MemberId2 + "/" + String.valueOf(val));

                        // Incremented in place here so the new id holds the next household
                        // position.
                        count_members = count_members +  1;

                        String MemberId_1 = MemberId_New + "/" + String.valueOf(count_members);
                        mrm.setNewMemberId(MemberId_1);
                        Log.i("MemberidNew",MemberId_1);
                    } else {
                        mdb.open();
                        String MemCount3 = mdb.getMemberCountFromTable();
                        int val_2 = Integer.parseInt(MemCount3);
                        int val_3 = val_2 + 1;
                        mrm.setMemberId(MemberId2 + "/" + String.valueOf(val_3));

                        count_members = count_members +  1;
                        String MemberId_2 = MemberId_New + "/" + String.valueOf(count_members);
                        mrm.setNewMemberId(MemberId_2);
                        Log.i("MemberidNew",MemberId_2);

                    }

                    hdb.open();
                    // A return of -1 means the insert failed; then nothing moves and this branch
                    // shows no message.
                    long val1 = hdb.AddMemberDetails(mrm);
                    if (val1 != -1) {

                        hdb.open();
                        mdb.open();
                        // After a successful insert, the value read at the start of this branch is
                        // handed back; UpdateMemberCountCount stores one more than it, so 0 gives 1.
                        if (Integer.parseInt(MemCount2) == 0) {
                            mdb.UpdateMemberCountCount(String.valueOf(0), Device_Code, Screening_Year);
                        } else {

                            mdb.UpdateMemberCountCount(String.valueOf(Integer.parseInt(MemCount2)), Device_Code, Screening_Year);
                        }
                        int Member_Count = hdb.checkNoOfHouseHoldMembers(houseHoldId_in, GlobalModel.userName);


                        // Re-counts after the insert so the new member is included in the
                        // comparison.
                        if (Member_Count < (Integer.parseInt(mem_number) - member_absent)) {

                            Intent intent = new Intent(AddMemberDetailsActivity.this, HouseRegistrationActivity.class);
                            intent.putExtra("DoorNo", DoorNo);
                            intent.putExtra("Surname", Surname);
                            intent.putExtra("houseHoldId", houseHoldId_in);
                            intent.putExtra("mem_number", mem_number);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                        } else {
                            // Once the household is complete, all household and member preference
                            // keys are cleared before going to the dashboard.
                            EmptyAllValuesForHouse();
                            Intent intent = new Intent(AddMemberDetailsActivity.this, MainActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                            // Resetting the shared generated household id lets the next household
                            // start fresh.
                            MainModel.GenratedHuseeholdId = "";
                        }
                    }
                }

            } else  if (ScreeningType.equalsIgnoreCase("CHILD")) {

                // Child projects compare against child_number minus the absent children.
                if (MemberId_in != null && !MemberId_in.equalsIgnoreCase("")) {
                    hdb.open();
                    int count_members1 = hdb.checkNoOfHouseHoldMembers(houseHoldId_in, GlobalModel.userName);
                    mrm.setMemberId(MemberId_in);
                    hdb.open();
                    hdb.updateMember(mrm);
                    // Example: child_number "3" with 1 absent needs 2 stored members before the
                    // dashboard is shown.
                    if (count_members1 < (Integer.parseInt(child_number) - child_absented)) {
                        EmptyAllValuesForMember();
                        Intent intent = new Intent(AddMemberDetailsActivity.this, HouseRegistrationActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("DoorNo", DoorNo);
                        intent.putExtra("Surname", Surname);
                        intent.putExtra("houseHoldId", houseHoldId_in);
                        intent.putExtra("mem_number", mem_number);
                        intent.putExtra("child_number", child_number);
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                    } else {
                        Intent intent = new Intent(AddMemberDetailsActivity.this, MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                    }
                } else {
                    mdb.open();
                    String MemCount2 = mdb.getMemberCountFromTable();
                    if (Integer.parseInt(MemCount2) == 0) {
                        hdb.open();
                        int MemCount = hdb.checkNoOfMembers(GlobalModel.userName);
                        int val = MemCount + 1;
                        mrm.setMemberId(MemberId2 + "/" + String.valueOf(val));

                        // Adds one inline rather than incrementing, giving the same next position
                        // as the adult branch.
                        String MemberId_1 = MemberId_New + "/" + String.valueOf(count_members + 1);
                        mrm.setNewMemberId(MemberId_1);
                        Log.i("MemberidNew",MemberId_1);
                    } else {
                        mdb.open();
                        String MemCount3 = mdb.getMemberCountFromTable();
                        int val_2 = Integer.parseInt(MemCount3);
                        int val_3 = val_2 + 1;
                        mrm.setMemberId(MemberId2 + "/" + String.valueOf(val_3));

                        String MemberId_2 = MemberId_New + "/" + String.valueOf(count_members + 1);
                        mrm.setNewMemberId(MemberId_2);
                        Log.i("MemberidNew",MemberId_2);

                    }

                    hdb.open();
                    long val1 = hdb.AddMemberDetails(mrm);
                    if (val1 != -1) {

                        hdb.open();
                        mdb.open();
                        if (Integer.parseInt(MemCount2) == 0) {
                            mdb.UpdateMemberCountCount(String.valueOf(0), Device_Code, Screening_Year);
                        } else {

                            mdb.UpdateMemberCountCount(String.valueOf(Integer.parseInt(MemCount2)), Device_Code, Screening_Year);
                        }
                        int Member_Count = hdb.checkNoOfHouseHoldMembers(houseHoldId_in, GlobalModel.userName);


                        // The new member is counted, so reaching child_number minus absentees ends
                        // the household.
                        if (Member_Count < (Integer.parseInt(child_number) - child_absented)) {

                            Intent intent = new Intent(AddMemberDetailsActivity.this, HouseRegistrationActivity.class);
                            intent.putExtra("DoorNo", DoorNo);
                            intent.putExtra("Surname", Surname);
                            intent.putExtra("houseHoldId", houseHoldId_in);
                            intent.putExtra("mem_number", mem_number);
                            intent.putExtra("child_number", child_number);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                        } else {
                            EmptyAllValuesForHouse();
                            Intent intent = new Intent(AddMemberDetailsActivity.this, MainActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                            MainModel.GenratedHuseeholdId = "";
                        }
                    }
                }


            } else if (ScreeningType.equalsIgnoreCase("MIXED MODE")){

                // Mixed mode expects adults plus children, e.g. "3" and "2" with 1 and 0 absent
                // gives a target of 4.
                int TotalMemberCountFromHousehold = Integer.parseInt(mem_number) + Integer.parseInt(child_number);
                int TotalMemberAbsentCountFromHousehold = member_absent + child_absented;

                if (MemberId_in != null && !MemberId_in.equalsIgnoreCase("")) {
                    hdb.open();
                    int count_members1 = hdb.checkNoOfHouseHoldMembers(houseHoldId_in, GlobalModel.userName);
                    mrm.setMemberId(MemberId_in);
                    hdb.open();
                    hdb.updateMember(mrm);
                    // Below the target the absent counts go back as strings with the other
                    // household extras.
                    if (count_members1 < (TotalMemberCountFromHousehold - TotalMemberAbsentCountFromHousehold)) {
                        EmptyAllValuesForMember();
                        Intent intent = new Intent(AddMemberDetailsActivity.this, HouseRegistrationActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("DoorNo", DoorNo);
                        intent.putExtra("Surname", Surname);
                        intent.putExtra("houseHoldId", houseHoldId_in);
                        intent.putExtra("IsSyncHouse", IsSyncHouse);
                        intent.putExtra("mem_number", mem_number);
                        intent.putExtra("child_number", child_number);
                        intent.putExtra("child_absent", String.valueOf(child_absent));
                        intent.putExtra("mem_absent", String.valueOf(mem_absent));
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                    } else {

                        EmptyAllValuesForHouse();
                        Intent intent = new Intent(AddMemberDetailsActivity.this, MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                    }
                } else {
                    mdb.open();
                    String MemCount2 = mdb.getMemberCountFromTable();
                    if (Integer.parseInt(MemCount2) == 0) {
                        hdb.open();
                        int MemCount = hdb.checkNoOfMembers(GlobalModel.userName);
                        int val = MemCount + 1;
                        mrm.setMemberId(MemberId2 + "/" + String.valueOf(val));

                        String MemberId_1 = MemberId_New + "/" + String.valueOf(count_members + 1);
                        mrm.setNewMemberId(MemberId_1);
                        Log.i("MemberidNew",MemberId_1);
                    } else {
                        mdb.open();
                        String MemCount3 = mdb.getMemberCountFromTable();
                        int val_2 = Integer.parseInt(MemCount3);
                        int val_3 = val_2 + 1;
                        mrm.setMemberId(MemberId2 + "/" + String.valueOf(val_3));

                        String MemberId_2 = MemberId_New + "/" + String.valueOf(count_members + 1);
                        mrm.setNewMemberId(MemberId_2);
                        Log.i("MemberidNew",MemberId_2);

                    }

                    hdb.open();
                    long val1 = hdb.AddMemberDetails(mrm);
                    if (val1 != -1) {

                        hdb.open();
                        mdb.open();
                        if (Integer.parseInt(MemCount2) == 0) {
                            mdb.UpdateMemberCountCount(String.valueOf(0), Device_Code, Screening_Year);
                        } else {

                            mdb.UpdateMemberCountCount(String.valueOf(Integer.parseInt(MemCount2)), Device_Code, Screening_Year);
                        }
                        int Member_Count = hdb.checkNoOfHouseHoldMembers(houseHoldId_in, GlobalModel.userName);


                        // Member preferences are cleared before returning for the next member; a
                        // full household clears everything.
                        if (Member_Count < (TotalMemberCountFromHousehold - TotalMemberAbsentCountFromHousehold)) {

                            EmptyAllValuesForMember();
                            Intent intent = new Intent(AddMemberDetailsActivity.this, HouseRegistrationActivity.class);
                            intent.putExtra("DoorNo", DoorNo);
                            intent.putExtra("Surname", Surname);
                            intent.putExtra("houseHoldId", houseHoldId_in);
                            intent.putExtra("mem_number", mem_number);
                            intent.putExtra("IsSyncHouse", IsSyncHouse);
                            intent.putExtra("mem_absent", String.valueOf(mem_absent));
                            intent.putExtra("child_number", child_number);
                            intent.putExtra("child_absent", String.valueOf(child_absent));
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                        } else {
                            EmptyAllValuesForHouse();
                            Intent intent = new Intent(AddMemberDetailsActivity.this, MainActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                            MainModel.GenratedHuseeholdId = "";
                        }
                    } else {
                        // In this branch only, a failed insert shows an alert instead of doing
                        // nothing.
                        Validation.showAlertDialog(AddMemberDetailsActivity.this,
                                getResources().getString(R.string.app_name),
                                getString(R.string.Something_went_wrong),
                                false);
                    }
                }



            }

            else {

                // Unknown types follow the adult rule of mem_number minus member_absent.
                if (MemberId_in != null && !MemberId_in.equalsIgnoreCase("")) {
                    hdb.open();
                    int count_members1 = hdb.checkNoOfHouseHoldMembers(houseHoldId_in, GlobalModel.userName);
                    mrm.setMemberId(MemberId_in);
                    hdb.open();
                    hdb.updateMember(mrm);
                    if (count_members1 < (Integer.parseInt(mem_number) - member_absent)) {
                        EmptyAllValuesForMember();
                        Intent intent = new Intent(AddMemberDetailsActivity.this, HouseRegistrationActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("DoorNo", DoorNo);
                        intent.putExtra("Surname", Surname);
                        intent.putExtra("houseHoldId", houseHoldId_in);
                        intent.putExtra("mem_number", mem_number);
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                    } else {
                        Intent intent = new Intent(AddMemberDetailsActivity.this,MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                    }
                } else {
                    mdb.open();
                    String MemCount2 = mdb.getMemberCountFromTable();
                    if (Integer.parseInt(MemCount2) == 0) {
                        hdb.open();
                        int MemCount = hdb.checkNoOfMembers(GlobalModel.userName);
                        int val = MemCount + 1;
                        mrm.setMemberId(MemberId2 + "/" + String.valueOf(val));

                        String MemberId_1 = MemberId_New + "/" + String.valueOf(count_members + 1);
                        mrm.setNewMemberId(MemberId_1);
                        Log.i("MemberidNew",MemberId_1);

                    } else {
                        mdb.open();
                        String MemCount3 = mdb.getMemberCountFromTable();
                        int val_2 = Integer.parseInt(MemCount3);
                        int val_3 = val_2 + 1;
                        mrm.setMemberId(MemberId2 + "/" + String.valueOf(val_3));

                        String MemberId_2 = MemberId_New + "/" + String.valueOf(count_members + 1);
                        mrm.setNewMemberId(MemberId_2);
                        Log.i("MemberidNew",MemberId_2);

                    }

                    hdb.open();
                    long val1 = hdb.AddMemberDetails(mrm);
                    if (val1 != -1) {

                        hdb.open();
                        // Counted right after the insert, before the master counter update; the
                        // two do not depend on each other.
                        int Member_Count = hdb.checkNoOfHouseHoldMembers(houseHoldId_in, GlobalModel.userName);
                        mdb.open();
                        if (Integer.parseInt(MemCount2) == 0) {
                            mdb.UpdateMemberCountCount(String.valueOf(0), Device_Code, Screening_Year);
                        } else {

                            mdb.UpdateMemberCountCount(String.valueOf(Integer.parseInt(MemCount2)), Device_Code, Screening_Year);
                        }


                        if (Member_Count < (Integer.parseInt(mem_number) - member_absent)) {

                            Intent intent = new Intent(AddMemberDetailsActivity.this, HouseRegistrationActivity.class);
                            intent.putExtra("DoorNo", DoorNo);
                            intent.putExtra("Surname", Surname);
                            intent.putExtra("houseHoldId", houseHoldId_in);
                            intent.putExtra("mem_number", mem_number);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                        } else {
                            EmptyAllValuesForHouse();
                            Intent intent = new Intent(AddMemberDetailsActivity.this,MainActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                            MainModel.GenratedHuseeholdId = "";
                        }
                    }
                }
            }
        } else {
            // Reached only when the screen was opened without extras.
            Toast.makeText(AddMemberDetailsActivity.this, "Something Went Wrong!", Toast.LENGTH_SHORT).show();
        }

    }


    /**
     * Writes nothing to the database: it packs the validated fields and household counts into
     * extras and opens the matching screening screen.
     */
    public void AddMemberDetailsDatabase() {
        String DoorNo, Surname, MemberName, Contact, Age;
        String RelationShipValueField;
        MemberName = editText_MemberName.getText().toString();
        DoorNo = editText_Doorno.getText().toString();
        Surname = editText_Surname.getText().toString();
        Age = editText_MemberAge.getText().toString();
        Contact = editText_MemberContact.getText().toString();
        // Stores the relation value id, not the shown text; the spinner position is sent too for
        // restoring.
        int Index = getSpinnerIndexByValue(lstRelation, spinner_relationship.getSelectedItem().toString());
        RelationShipValueField = lstRelation.get(Index).getValueField();
        lstRelation.get(Index).getTextField();


        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String houseHoldId_in, mem_number, mem_absent, child_number, child_absent, MemberId_in, IsSyncHouse;
            houseHoldId_in = extras.getString("houseHoldId");
            mem_number = extras.getString("mem_number");
            mem_absent = extras.getString("mem_absent");
            child_number = extras.getString("child_number");
            child_absent = extras.getString("child_absent");
            MemberId_in = extras.getString("MemberId");
            IsSyncHouse = extras.getString("IsSyncHouse");
            // Unlike the refused path, "0" here is parsed like any other number, giving the same
            // result.
            if (mem_absent != null && !mem_absent.equalsIgnoreCase("")) {
                if (mem_absent == null) {
                    member_absent = 0;
                } else {
                    member_absent = Integer.parseInt(mem_absent);

                }
            }

            if (child_absent != null && !child_absent.equalsIgnoreCase("")) {
                if (child_absent == null) {
                    child_absented = 0;
                } else {
                    child_absented = Integer.parseInt(child_absent);
                }

            }

            // Adult projects always go to member screening, with no school extras.
            if (ScreeningType.equalsIgnoreCase("ADULT")) {

                Intent intent = new Intent(AddMemberDetailsActivity.this, MemberScreeningDetailsActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("DoorNo", DoorNo);
                intent.putExtra("Surname", Surname);
                intent.putExtra("RefusedByMember", radiobtn);
                intent.putExtra("MemberName", MemberName);
                intent.putExtra("MemberContact", Contact);
                intent.putExtra("HeadOfFamily", relation);
                intent.putExtra("RelationShipId", RelationShipValueField);
                intent.putExtra("houseHoldId", houseHoldId_in);
                intent.putExtra("MemberId", MemberId_in);
                intent.putExtra("mem_number", mem_number);
                // Absent counts leave as ints, though they came in as strings.
                intent.putExtra("mem_absent", member_absent);
                intent.putExtra("MemberAge", Age);
                intent.putExtra("IsSyncHouse", IsSyncHouse);
                intent.putExtra("child_number", child_number);
                intent.putExtra("child_absent", child_absented);
                intent.putExtra("RelationShipIndexId", spinner_relationship.getSelectedItemPosition());
                // First letter of the gender text, e.g. "Male" gives "M", which GetGenderId maps
                // back to position 1.
                intent.putExtra("Gender", String.valueOf(spinner_gender.getSelectedItem().toString().charAt(0)));
                intent.putExtra("GenderIndex", spinner_gender.getSelectedItemPosition());
                // The flag FillDetailsHousehold checks before restoring these values.
                intent.putExtra("FillStatus", 1);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            } else if (ScreeningType.equalsIgnoreCase("CHILD")) {
                // Child projects always go to child screening and carry the school answer and
                // school name.
                Intent intent = new Intent(AddMemberDetailsActivity.this, ChildScreeningDetailsActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("DoorNo", DoorNo);
                intent.putExtra("Surname", Surname);
                intent.putExtra("RefusedByMember", radiobtn);
                intent.putExtra("MemberName", MemberName);
                intent.putExtra("MemberContact", Contact);
                intent.putExtra("HeadOfFamily", relation);
                intent.putExtra("RelationShipId", RelationShipValueField);
                intent.putExtra("houseHoldId", houseHoldId_in);
                intent.putExtra("MemberId", MemberId_in);
                intent.putExtra("mem_number", mem_number);
                intent.putExtra("mem_absent", member_absent);
                intent.putExtra("MemberAge", Age);
                intent.putExtra("IsSyncHouse", IsSyncHouse);
                intent.putExtra("child_number", child_number);
                intent.putExtra("child_absent", child_absented);
                // "Yes" or "No" from the school switch, whether or not the switch was visible.
                intent.putExtra("EnrollmentSchoolYesNo", schoolname);
                intent.putExtra("EnrollmentSchoolName", editText_child_schoolname.getText().toString().trim());
                intent.putExtra("RelationShipIndexId", spinner_relationship.getSelectedItemPosition());
                intent.putExtra("Gender", String.valueOf(spinner_gender.getSelectedItem().toString().charAt(0)));
                intent.putExtra("GenderIndex", spinner_gender.getSelectedItemPosition());
                intent.putExtra("FillStatus", 1);
                Log.i("test", "AddMemberDetailsDatabase: School " + schoolname);
                Log.i("test", "AddMemberDetailsDatabase: School "+editText_child_schoolname.getText().toString().trim());
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            } else  if (ScreeningType.equalsIgnoreCase("MIXED MODE")) {

                // members aged 19 and above go to adult screening, younger ones to child screening
                if (Integer.parseInt(Age) >= 19){

                    // Example: age 19 goes to member screening and 18 to child screening; this
                    // threshold sits one above the watcher's 18-or-under school rule.
                    Intent intent = new Intent(AddMemberDetailsActivity.this, MemberScreeningDetailsActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("DoorNo", DoorNo);
                    intent.putExtra("Surname", Surname);
                    intent.putExtra("RefusedByMember", radiobtn);
                    intent.putExtra("MemberName", MemberName);
                    intent.putExtra("MemberContact", Contact);
                    intent.putExtra("HeadOfFamily", relation);
                    intent.putExtra("RelationShipId", RelationShipValueField);
                    intent.putExtra("houseHoldId", houseHoldId_in);
                    intent.putExtra("MemberId", MemberId_in);
                    intent.putExtra("mem_number", mem_number);
                    intent.putExtra("mem_absent", member_absent);
                    intent.putExtra("MemberAge", Age);
                    intent.putExtra("IsSyncHouse", IsSyncHouse);
                    intent.putExtra("child_number", child_number);
                    intent.putExtra("child_absent", child_absented);
                    intent.putExtra("EnrollmentSchoolYesNo", schoolname);
                    intent.putExtra("EnrollmentSchoolName", editText_child_schoolname.getText().toString().trim());
                    intent.putExtra("RelationShipIndexId", spinner_relationship.getSelectedItemPosition());
                    intent.putExtra("Gender", String.valueOf(spinner_gender.getSelectedItem().toString().charAt(0)));
                    intent.putExtra("GenderIndex", spinner_gender.getSelectedItemPosition());
                    intent.putExtra("FillStatus", 1);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);



                }else {


                    // Ages up to 18 use child screening with the same extras as the adult branch.
                    Intent intent = new Intent(AddMemberDetailsActivity.this, ChildScreeningDetailsActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("DoorNo", DoorNo);
                    intent.putExtra("Surname", Surname);
                    intent.putExtra("RefusedByMember", radiobtn);
                    intent.putExtra("MemberName", MemberName);
                    intent.putExtra("MemberContact", Contact);
                    intent.putExtra("HeadOfFamily", relation);
                    intent.putExtra("RelationShipId", RelationShipValueField);
                    intent.putExtra("houseHoldId", houseHoldId_in);
                    intent.putExtra("MemberId", MemberId_in);
                    intent.putExtra("mem_number", mem_number);
                    intent.putExtra("mem_absent", member_absent);
                    intent.putExtra("MemberAge", Age);
                    intent.putExtra("IsSyncHouse", IsSyncHouse);
                    intent.putExtra("child_number", child_number);
                    intent.putExtra("child_absent", child_absented);
                    intent.putExtra("EnrollmentSchoolYesNo", schoolname);
                    intent.putExtra("EnrollmentSchoolName", editText_child_schoolname.getText().toString().trim());
                    intent.putExtra("RelationShipIndexId", spinner_relationship.getSelectedItemPosition());
                    intent.putExtra("Gender", String.valueOf(spinner_gender.getSelectedItem().toString().charAt(0)));
                    intent.putExtra("GenderIndex", spinner_gender.getSelectedItemPosition());
                    intent.putExtra("FillStatus", 1);
                    Log.i("test", "AddMemberDetailsDatabase: School " + schoolname);
                    Log.i("test", "AddMemberDetailsDatabase: School "+editText_child_schoolname.getText().toString().trim());
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

                }




            } else {

                // Unknown types go to member screening.
                Intent intent = new Intent(AddMemberDetailsActivity.this, MemberScreeningDetailsActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("DoorNo", DoorNo);
                intent.putExtra("Surname", Surname);
                intent.putExtra("RefusedByMember", radiobtn);
                intent.putExtra("MemberName", MemberName);
                intent.putExtra("MemberContact", Contact);
                intent.putExtra("HeadOfFamily", relation);
                intent.putExtra("RelationShipId", RelationShipValueField);
                intent.putExtra("houseHoldId", houseHoldId_in);
                intent.putExtra("MemberId", MemberId_in);
                intent.putExtra("mem_number", mem_number);
                intent.putExtra("mem_absent", member_absent);
                intent.putExtra("MemberAge", Age);
                intent.putExtra("IsSyncHouse", IsSyncHouse);
                intent.putExtra("EnrollmentSchoolYesNo", schoolname);
                intent.putExtra("EnrollmentSchoolName", editText_child_schoolname.getText().toString().trim());
                intent.putExtra("child_number", child_number);
                intent.putExtra("child_absent", child_absented);
                intent.putExtra("RelationShipIndexId", spinner_relationship.getSelectedItemPosition());
                intent.putExtra("Gender", String.valueOf(spinner_gender.getSelectedItem().toString().charAt(0)));
                intent.putExtra("GenderIndex", spinner_gender.getSelectedItemPosition());
                intent.putExtra("FillStatus", 1);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        } else {
            Toast.makeText(AddMemberDetailsActivity.this, "Something Went Wrong!", Toast.LENGTH_SHORT).show();
        }

    }


    //to get the gender index for the gender spinner
    private String GetGenderId(String Gender1) {
        // Returns the gender spinner position as text: "M" 1, "F" 2, "T" 3, any other letter 0,
        // matching case-insensitively.
        String GenderID = "";
        if (Gender1.equalsIgnoreCase("M")) {
            GenderID = "1";
        } else if (Gender1.equalsIgnoreCase("F")) {
            GenderID = "2";
        } else if (Gender1.equalsIgnoreCase("T")) {
            GenderID = "3";
        } else {
            GenderID = "0";
        }
        return GenderID;
    }



    /**
     * Finds the first row whose display text equals the given text, ignoring case; with no match
     * it returns 0.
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
     * Like getSpinnerIndexByValue but matches the stored value id after trimming; returns 0 when
     * none matches.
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
     * Has the View-parameter signature Android needs for a layout onClick handler; behaves like
     * the back button.
     */
    public void BackToDashboad(View view) {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String houseHoldId = extras.getString("houseHoldId");
            String MemberId = extras.getString("MemberId");

            Intent intent = new Intent(AddMemberDetailsActivity.this, HouseRegistrationActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("houseHoldId", houseHoldId);
            intent.putExtra("MemberId", MemberId);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

        }
    }


    //to go back to the previous intent
    @Override
    public void onBackPressed() {
        // The superclass call finishes this screen first; the registration screen then opens with
        // the household and member ids.
        super.onBackPressed();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String houseHoldId = extras.getString("houseHoldId");
            String MemberId = extras.getString("MemberId");

            Intent intent = new Intent(AddMemberDetailsActivity.this, HouseRegistrationActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("houseHoldId", houseHoldId);
            intent.putExtra("MemberId", MemberId);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

        }
    }

    // Empty the stored values of the current member
    public void EmptyAllValuesForMember() {
        // Clears the current member's form and screening answers in "MyPrefsFile", leaving
        // household keys intact for the next member.
        SharedPreferences settings = getSharedPreferences("MyPrefsFile",
                MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("MemberName", "");
        editor.putString("MemberAge", "");
        editor.putString("MemberContact", "");
        editor.putString("HeadOfFamily", "");
        editor.putString("RelationShipId", "");
        editor.putInt("RelationShipIndexId", 0);
        editor.putString("Gender", "");
        editor.putInt("GenderIndex", 0);
        editor.putInt("FillStatus", 0);

        // These keys hold answers from the screening screens, cleared so the next member starts
        // blank.
        editor.putString("AnyComplaint", "");
        editor.putString("TestedBefore", "");
        editor.putString("TestedType", "");
        editor.putString("AnyCataractOpertions", "");
        editor.putString("AnySpectacles", "");
        editor.putString("VisionLeftEye", "");
        editor.putString("VisionRightEye", "");
        editor.putString("AdditionalInfo", "");
        editor.putString("ReferralsYesNo", "");
        editor.putString("ReferralTypeId", "");
        editor.putString("ReferralToType", "");
        editor.putString("CampDate", "");
        editor.putString("SelectedVisionCenterId", "");
        editor.putString("SelectedEyeHospital", "");
        editor.putString("ReferralPrefixId", "");
        // apply writes in the background without reporting failure.
        editor.apply();
    }

    // Empty all values if all household members entry completed
    public void EmptyAllValuesForHouse() {
        // Clears household and member keys together once every expected member is recorded.
        SharedPreferences settings = getSharedPreferences("MyPrefsFile",
                MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("HouseholdId", "");
        editor.putString("houseHoldId", "");
        editor.putString("MemberId", "");
        // The Editor contract runs removals before puts at commit, so these two keys end up stored
        // as empty strings.
        editor.remove("houseHoldId");
        editor.remove("MemberId");
        editor.putString("DoorNo", "");
        editor.putString("Surname", "");
        editor.putString("mem_number", "");
        editor.putString("MemberName", "");
        editor.putString("MemberAge", "");
        editor.putString("MemberContact", "");
        editor.putString("HeadOfFamily", "");
        editor.putString("RelationShipId", "");
        editor.putInt("RelationShipIndexId", 0);
        editor.putString("Gender", "");
        editor.putInt("GenderIndex", 0);
        editor.putInt("FillStatus", 0);

        editor.putString("AnyComplaint", "");
        editor.putString("TestedBefore", "");
        editor.putString("TestedType", "");
        editor.putString("AnyCataractOpertions", "");
        editor.putString("AnySpectacles", "");
        editor.putString("VisionLeftEye", "");
        editor.putString("VisionRightEye", "");
        editor.putString("AdditionalInfo", "");
        editor.putString("ReferralsYesNo", "");
        editor.putString("ReferralTypeId", "");
        editor.putString("ReferralToType", "");
        editor.putString("CampDate", "");
        editor.putString("SelectedVisionCenterId", "");
        editor.putString("SelectedEyeHospital", "");
        editor.putString("ReferralPrefixId", "");
        editor.apply();
    }

}
