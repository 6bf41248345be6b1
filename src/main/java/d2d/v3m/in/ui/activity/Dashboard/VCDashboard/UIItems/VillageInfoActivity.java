/*
 * Lets a field worker choose a project, a vision center and a location (state, district, block,
 * village), save that choice, and then go on to household registration. On create, every spinner
 * gets a single placeholder item; if the device is online, one request loads the project,
 * vision-center and state lists. Each location response installs a selection listener on its
 * spinner that resets the lower spinners and requests the next level, so the location chain fills
 * one level at a time as the user picks. Every level keeps two parallel lists with the placeholder
 * at index 0: ShareDomain rows holding ids, and the display strings bound to the spinner. Ticking
 * the checkbox validates the picks, stores the location through HouseholdAndMemberDataSource and
 * SharedPreferences, and rebinds Next to open HouseRegistrationActivity.
 */
package d2d.v3m.in.ui.activity.Dashboard.VCDashboard.UIItems;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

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
import d2d.v3m.in.model.GpsTracker;
import d2d.v3m.in.model.HouseholdAndMemberDataSource;
import d2d.v3m.in.model.MainModel;
import d2d.v3m.in.model.MasterDataSource;
import d2d.v3m.in.model.ShareDomain;
import d2d.v3m.in.model.Validation;
import d2d.v3m.in.model.VillageLocationModel;
import d2d.v3m.in.ui.activity.LoginScreen.LoginActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VillageInfoActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener {

    /**
     * Location and project spinners; each starts with one placeholder item, so getSelectedItem()
     * returns that placeholder before any data arrives.
     */
    Spinner spinner_state, spinner_district, spinner_block, spinner_grampanchayat, spinner_village;
    Spinner spinner_projectname, spinner_vision_center_name;
    Button button_next;
    GpsTracker gpsTracker;
    /**
     * Display text of the current selections, written by the spinner listeners; checkvalidation
     * reads the spinners directly, not these fields.
     */
    String SelectedProject = "", SelectedVCCenter = "", SelectedState = "", SelectedDistrict = "", SelectedBlock = "", SelectedGramPanchayat = "", SelectedVillag = "";
    TextView editText, ProjectType;
    CheckBox checkBox;
    EditText et_pincode;

    /**
     * The ShareDomain rows and the bound display strings share indexes: position i in the spinner
     * is row i here. Index 0 is the placeholder, whose value is "0".
     */
    ArrayList<ShareDomain> ProjectList = new ArrayList<>();
    ArrayList<String> bindingProject = new ArrayList<String>();

    /**
     * Vision-center rows; the spinner is preselected from GlobalModel.vcCode and then disabled.
     */
    ArrayList<ShareDomain> VCList = new ArrayList<>();
    ArrayList<String> bindingVC = new ArrayList<String>();

    ArrayList<ShareDomain> StateList = new ArrayList<>();
    ArrayList<String> bindingState = new ArrayList<String>();

    ArrayList<ShareDomain> DistrictList = new ArrayList<>();
    ArrayList<String> bindingDistrict = new ArrayList<String>();

    ArrayList<ShareDomain> BlockList = new ArrayList<>();
    ArrayList<String> bindingBlock = new ArrayList<String>();

    ArrayList<ShareDomain> GramPanchayatList = new ArrayList<>();
    ArrayList<String> bindingGrampanchayt = new ArrayList<String>();

    /**
     * Village rows keep the pincode in ValueField1 and the screening date in ValueField2, next to
     * the id and name.
     */
    ArrayList<ShareDomain> VillageList = new ArrayList<>();
    ArrayList<String> bindingVillage = new ArrayList<String>();

    ArrayList<String> bindingPincode = new ArrayList<String>();
    /**
     * Pincode saved with the location. A village list load sets it to the last row's pincode, and
     * selecting a real village replaces it with that village's own pincode.
     */
    String pincode="";
    /**
     * Initial year, month and day for the date picker, reset to today each time the date field is
     * clicked.
     */
    private int mYear, mMonth, mDay;
    /**
     * Today's date parts used by setcurrentDate to fill the date field text and tag.
     */
    private int mmYear, mmMonth, mmDay;
    /**
     * Preferences file that receives the chosen location and the prefixes once a location is
     * saved.
     */
    public static final String MY_PREFS_NAME = "MyPrefsFile";
    /**
     * Each request method assigns a new dialog here, so any callback dismisses whichever dialog
     * the field holds when it runs.
     */
    ProgressDialog progressDialog;
    /**
     * Screening date taken from the village rows: the last row after a load, then the selected
     * village's value.
     */
    String ServerDate ="";
    /**
     * Device identifier filled as a side effect of getUniqueIMEIId and sent as ValueField1 of the
     * mandatory-data request.
     */
    String DeviceIMEI = "";
    /**
     * Label produced by ScreeningNames and shown in ProjectType.
     */
    String ScreeningName="";
    Calendar cal;
    /**
     * Static, so one Volley queue is shared by every instance of this activity; it is created
     * lazily by getRequestQueue.
     */
    private static RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before registerinit, because registerinit looks up all views with
        // findViewById.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_village_info);
        registerinit();
    }

    /**
     * Binds the views, puts placeholders in every spinner, and starts the first data request when
     * a connection is available.
     */
    public void registerinit() {
        spinner_state = findViewById(R.id.spinner_state);
        spinner_district = findViewById(R.id.spinner_district);
        spinner_block = findViewById(R.id.spinner_block);
        spinner_grampanchayat = findViewById(R.id.spinner_grampanchayat);
        spinner_village = findViewById(R.id.spinner_village);
        editText = findViewById(R.id.date_picker);
        checkBox = findViewById(R.id.checkBox);
        button_next = findViewById(R.id.btn_next);
        et_pincode = findViewById(R.id.editText_pincode);
        // The pincode field starts empty; only a village selection fills it.
        et_pincode.setText("");
        spinner_projectname = findViewById(R.id.spinner_project_name);
        spinner_vision_center_name = findViewById(R.id.spinner_vision_center);
        ProjectType = findViewById(R.id.project_type);


        // A one-item placeholder adapter lets the later checks compare getSelectedItem() text with
        // the placeholder strings without a null check.
        fillSingleItem(spinner_projectname, "Select Project", "");
        fillSingleItem(spinner_vision_center_name, "Select VisionCenter", "");
        fillSingleItem(spinner_state, "Select State", "");
        fillSingleItem(spinner_district, "Select District", "");
        fillSingleItem(spinner_block, "Select Block", "");
        fillSingleItem(spinner_grampanchayat, "Select Grampanchayat", "");
        fillSingleItem(spinner_village, "Select Village", "");

        // When there is no connection, an alert is shown and no request is sent, so every spinner
        // stays on its placeholder.
        ConnectionCheck cd = new ConnectionCheck(VillageInfoActivity.this);
        if (cd.isConnectingToInternet()) {
            GetCHWMandatoryData();
        } else {
            Validation.showAlertDialog(VillageInfoActivity.this, "Internet Connection", "Turn on internet connection.", false);
        }

    }

    /**
     * onStart runs before onResume, so the listeners set here come first and the project listener
     * set in onResume wins.
     */
    @Override
    public void onStart() {
        super.onStart();
        onStartData();
    }

    /**
     * Runs on every onStart. The location spinners point at this activity only while they have no
     * listener, so the cascading listeners installed by the network responses survive a restart.
     * The project listener set in onResume is still replaced.
     */
    public void onStartData() {

        if (spinner_state.getOnItemSelectedListener() == null) spinner_state.setOnItemSelectedListener(this);
        if (spinner_district.getOnItemSelectedListener() == null) spinner_district.setOnItemSelectedListener(this);
        if (spinner_block.getOnItemSelectedListener() == null) spinner_block.setOnItemSelectedListener(this);
        if (spinner_grampanchayat.getOnItemSelectedListener() == null) spinner_grampanchayat.setOnItemSelectedListener(this);
        if (spinner_village.getOnItemSelectedListener() == null) spinner_village.setOnItemSelectedListener(this);
        // The project and vision-center spinners are always pointed back at this activity here,
        // replacing any listener set by a network response.
        spinner_projectname.setOnItemSelectedListener(this);
        spinner_vision_center_name.setOnItemSelectedListener(this);

        // Opens a date picker set to today; the chosen date replaces the field text but not its
        // tag.
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // get calender
                Calendar c = Calendar.getInstance();

                mYear = c.get(Calendar.YEAR);
                mMonth = c.get(Calendar.MONTH);
                mDay = c.get(Calendar.DAY_OF_MONTH);

                // create Date Dialog using DatePicker

                DatePickerDialog dpd = new DatePickerDialog(VillageInfoActivity.this, new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
                        // DatePicker months start at zero, so one is added before GetMonthName.
                        // For example, month index 0 gives 1, which gives "Jan".
                        editText.setText(selectedDay + " " + GetMonthName((selectedMonth + 1)) + " " + selectedYear);
                    }
                }, mYear, mMonth, mDay);
                // Sets the same year, month and day passed to the constructor before the dialog is
                // shown.
                dpd.updateDate(mYear, mMonth, mDay);
                dpd.show();
            }
        });

        // Runs on every onStart, so a date picked earlier is put back to today when the activity
        // restarts.
        setcurrentDate();

        // First Next handler. With the checkbox ticked, it checks again for unsynced project data
        // and for a screening-year mismatch before it navigates.
        button_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                if(checkBox.isChecked()){

                    HouseholdAndMemberDataSource HouseholdDataSource = new HouseholdAndMemberDataSource(VillageInfoActivity.this);
                    HouseholdDataSource.open();

                    Context appcontext = getApplicationContext();
                    MasterDataSource masterDataSource = new MasterDataSource(appcontext);
                    masterDataSource.open();
                    // The stored screening year is compared with the current year formatted as
                    // "yy" (two digits). A null stored year skips this check.
                    String _sy = masterDataSource.getScreeningYear();
                    SimpleDateFormat sdf = new SimpleDateFormat("yy");
                    String currentDateTimeString = sdf.format(new Date());

                    // Finds the project row by its display text; a name that is not found gives
                    // index 0, the placeholder row.
                    int selposition = getSpinnerIndexByValue(ProjectList, spinner_projectname.getSelectedItem().toString());
                    String valueField = ProjectList.get(selposition).getValueField();
                    String valueField3 = ProjectList.get(selposition).getValueField3();
                    // A positive count from CheckLastProject for this project id blocks navigation
                    // until older data is synced.
                    int status = HouseholdDataSource.CheckLastProject(valueField);
                    if (status > 0) {
                        Validation.showAlertDialog(VillageInfoActivity.this, getResources().getString(R.string.app_name), "Please sync old project data.", false);
                    }
                    else if (_sy != null && !_sy.equalsIgnoreCase(currentDateTimeString)) {
                        Validation.showAlertDialog(VillageInfoActivity.this, getResources().getString(R.string.app_name), "Please register your device again to update the screening year.", false);
                    }
                    else {
                        // Clears the shared temporary household and member ids before the
                        // registration screen opens.
                        MainModel.TempHouseholdId = "";
                        MainModel.TempMemberId = "";
                        Intent myIntent = new Intent(VillageInfoActivity.this, HouseRegistrationActivity.class);
                        // FLAG_ACTIVITY_CLEAR_TOP reuses an existing HouseRegistrationActivity in
                        // the task and finishes the activities above it.
                        myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        myIntent.putExtra("IsValid", "1");
                        startActivity(myIntent);
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    }

                }else {
                    // Without a tick, Next only shows an alert; the tick is what triggers
                    // validation and saving.
                    Validation.showAlertDialog(VillageInfoActivity.this, getResources().getString(R.string.app_name), "Please check set location", false);
                }

            }
        });


        // Ticking runs checkvalidation, which unticks the box itself on most failures. That untick
        // calls back here with false, which only logs.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    checkvalidation();
                } else {
                    Log.i("test", "onCheckedChanged: " + b);
                }
            }
        });

    }

    /**
     * Swaps in a one-item adapter holding the given placeholder text; the item list is built fresh
     * on each call.
     */
    private void fillSingleItem(Spinner spnId, String spnText, String spnPromtText) {
        spnId.setPrompt(spnPromtText);
        List<String> list = new ArrayList<String>();
        list.add(spnText);
        // Items use spinner_item2; no drop-down resource is set here, unlike the data adapters.
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
                R.layout.spinner_item2, list);
        spnId.setAdapter(dataAdapter);
    }

    /**
     * Puts today's date in the date field as "d Mon yyyy" and in its tag as "yyyy-M-d", with no
     * zero padding. For example, day 5 with month index 2 in year Y gives "5 Mar Y" and "Y-3-5".
     */
    public void setcurrentDate(){

        cal = Calendar.getInstance();
        // Adding zero days leaves the calendar at the current date.
        cal.add(Calendar.DATE,0);
        mmYear = cal.get(Calendar.YEAR);
        mmMonth = cal.get(Calendar.MONTH);
        mmDay = cal.get(Calendar.DAY_OF_MONTH);

        editText.setText(mmDay + " " + GetMonthName((mmMonth + 1)) + " " + mmYear);
        editText.setTag(mmYear + "-" + (mmMonth + 1) + "-" + mmDay);

    }

    /**
     * Runs after onStart on every return to this screen; it refreshes the device id, unticks the
     * box and checks for a logged-in user.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Only the side effect on DeviceIMEI is used; the returned string is discarded.
        getUniqueIMEIId(VillageInfoActivity.this);
        // Unticking on each resume makes the user tick again, which runs checkvalidation again and
        // saves the location again before Next works.
        checkBox.setChecked(false);

        // Replaces the project listener that onStartData pointed at this activity. It maps the
        // chosen project's screening type to a label under the spinner.
        spinner_projectname.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The placeholder clears the label; ProjectList has no real row for it to look up.
                if (spinner_projectname.getSelectedItem().toString().equalsIgnoreCase("Select Project")) {
                    ProjectType.setText("");
                } else {
                    int sprojectpos = getSpinnerIndexByValue(ProjectList, spinner_projectname.getSelectedItem().toString());
                    String sProjectId = ProjectList.get(sprojectpos).getValueField();
                    // ValueField3 of a project row holds the screening-type code that
                    // ScreeningNames maps to a label.
                    String sProjectScreeningType = ProjectList.get(sprojectpos).getValueField3(); //Get Screening Type: ADULT, CHILD or MIXED MODE
                    Log.i("test", "onItemClick: called Casey2: "+sProjectScreeningType.toString());
                    ScreeningNames(sProjectScreeningType);
                    ProjectType.setText(ScreeningName);

                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Sends the user to login when no user name is held in GlobalModel.
        CheckGlobalModelValues();

    }

    /**
     * Maps a screening-type code, ignoring case, to a label in ScreeningName; any other code gives
     * an empty label. For example, "child" gives "Child screening".
     */
    public void ScreeningNames(String screeningType){
        if(screeningType.equalsIgnoreCase("ADULT")){
            ScreeningName = "Adult screening";
        }else if(screeningType.equalsIgnoreCase("CHILD")){
            ScreeningName = "Child screening";
        }else if(screeningType.equalsIgnoreCase("MIXED MODE")){
            ScreeningName = "Comprehensive screening";
        }else {
            ScreeningName = "";
        }
    }

    /**
     * Checks the spinners in a fixed order: project, vision center, state, district, block,
     * village. The first one still on its placeholder gets focus, the box is unticked, and an
     * alert is shown. After these checks it compares the screening year, checks for unsynced data,
     * saves the location and rebinds Next. The grampanchayat spinner is not among the checks.
     */
    public void checkvalidation() {
        Context appcontext = getApplicationContext();
        MasterDataSource masterDataSource = new MasterDataSource(appcontext);
        masterDataSource.open();
        String _sy = masterDataSource.getScreeningYear();
        SimpleDateFormat sdf = new SimpleDateFormat("yy");
        // Current year as two digits, compared with the stored screening year below.
        String currentDateTimeString = sdf.format(new Date());

        if (spinner_projectname.getSelectedItem().toString().equalsIgnoreCase("Select Project")) {
            spinner_projectname.requestFocus();
            spinner_projectname.setFocusable(true);
            checkBox.setChecked(false);
            Validation.showAlertDialog(VillageInfoActivity.this, getResources().getString(R.string.app_name), "Select Project Name", false);

        } else if (spinner_vision_center_name.getSelectedItem().toString().trim().equalsIgnoreCase("Select Vision Center")) {
            spinner_vision_center_name.requestFocus();
            spinner_vision_center_name.setFocusable(true);
            checkBox.setChecked(false);
            Validation.showAlertDialog(VillageInfoActivity.this, getResources().getString(R.string.app_name), "Select Vision Center", false);

        } else if (spinner_state.getSelectedItem().toString().equalsIgnoreCase("Select State")) {
            spinner_state.requestFocus();
            spinner_state.setFocusable(true);
            checkBox.setChecked(false);
            Validation.showAlertDialog(VillageInfoActivity.this, getResources().getString(R.string.app_name), "Select State", false);

        } else if (spinner_district.getSelectedItem().toString().equalsIgnoreCase("Select District")) {
            spinner_district.requestFocus();
            spinner_district.setFocusable(true);
            checkBox.setChecked(false);
            Validation.showAlertDialog(VillageInfoActivity.this, getResources().getString(R.string.app_name), "Select District", false);

        } else if (spinner_block.getSelectedItem().toString().equalsIgnoreCase("Select Block")) {
            spinner_block.requestFocus();
            spinner_block.setFocusable(true);
            checkBox.setChecked(false);
            Validation.showAlertDialog(VillageInfoActivity.this, getResources().getString(R.string.app_name), "Select Block", false);

        } else if (spinner_village.getSelectedItem().toString().equalsIgnoreCase("Select Village")) {
            spinner_village.requestFocus();
            spinner_village.setFocusable(true);
            checkBox.setChecked(false);
            Validation.showAlertDialog(VillageInfoActivity.this, getResources().getString(R.string.app_name), "Select Village", false);

        } else if (_sy != null && !_sy.equalsIgnoreCase(currentDateTimeString)) {
            Validation.showAlertDialog(VillageInfoActivity.this, getResources().getString(R.string.app_name), "Please device update again to update the screening year.", false);
        } else {
            HouseholdAndMemberDataSource HouseholdDataSource = new HouseholdAndMemberDataSource(VillageInfoActivity.this);
            HouseholdDataSource.open();

            // The selected project is mapped back to its row by display text to get its id
            // (ValueField) and screening type (ValueField3).
            int selposition = getSpinnerIndexByValue(ProjectList, spinner_projectname.getSelectedItem().toString());
            String sProjectId = ProjectList.get(selposition).getValueField();
            String sProjectScreeningType = ProjectList.get(selposition).getValueField3(); //Get Screening Type: ADULT, CHILD or MIXED MODE
            Log.i("test", "checkvalidation: "+sProjectScreeningType.toString());
            // A positive result means older data for this project is still waiting; the box is
            // unticked and nothing is saved.
            int status = HouseholdDataSource.CheckLastProject(sProjectId);

            if (status > 0) {
                Validation.showAlertDialog(VillageInfoActivity.this, getResources().getString(R.string.app_name), "Please sync old project data.", false);
                checkBox.setChecked(false);
            } else {
                // Each selected display name is turned into its code through the matching
                // ShareDomain list; an unmatched name gives the placeholder's "0".
                int vcpos = getSpinnerIndexByValue(VCList, spinner_vision_center_name.getSelectedItem().toString());
                String sVCCode = VCList.get(vcpos).getValueField();

                int spos = getSpinnerIndexByValue(StateList, spinner_state.getSelectedItem().toString());
                String sStateCode = StateList.get(spos).getValueField();

                int dpos = getSpinnerIndexByValue(DistrictList, spinner_district.getSelectedItem().toString());
                String sDistrictCode = DistrictList.get(dpos).getValueField();

                int bpos = getSpinnerIndexByValue(BlockList, spinner_block.getSelectedItem().toString());
                String sBlockCode = BlockList.get(bpos).getValueField();

                // For villages, ValueField holds the server's TextField, because GetVillageData
                // swaps the two when it builds the rows.
                int venpos = getSpinnerIndexByValue(VillageList, spinner_village.getSelectedItem().toString());
                String sVillageCode = VillageList.get(venpos).getValueField();


                // When a location can be read, it is stored in MainModel.Lat/Long. Otherwise the
                // settings alert is shown and MainModel keeps whatever coordinates it held before.
                gpsTracker = new GpsTracker(VillageInfoActivity.this);
                if (gpsTracker.canGetLocation()) {
                    MainModel.Lat = gpsTracker.getLatitude();
                    MainModel.Long = gpsTracker.getLongitude();
                } else {
                    gpsTracker.showSettingsAlert();
                }
                // Collects the project, vision center, location names and codes, pincode,
                // coordinates and screening date into one record for SetLocationDetails.
                VillageLocationModel villageLocationModel = new VillageLocationModel();
                villageLocationModel.setProjectID(sProjectId);
                villageLocationModel.setLoc_ProjectScreeningType(sProjectScreeningType);

                villageLocationModel.setVisionCenterCode(sVCCode);
                villageLocationModel.setStateName(spinner_state.getSelectedItem().toString());
                villageLocationModel.setStateID(sStateCode);
                villageLocationModel.setDistrictName(spinner_district.getSelectedItem().toString());
                villageLocationModel.setDistrictID(sDistrictCode);
                villageLocationModel.setBlockName(spinner_block.getSelectedItem().toString());
                villageLocationModel.setBlockID(sBlockCode);
                villageLocationModel.setVillageName(spinner_village.getSelectedItem().toString());
                villageLocationModel.setVillageID(sVillageCode);
                // This pincode comes from the selected village, or from the last loaded row if no
                // real village selection has set it.
                villageLocationModel.setLoc_pincode(pincode);
                villageLocationModel.setLoc_Lat(String.valueOf(MainModel.Lat));
                villageLocationModel.setLoc_Long(String.valueOf(MainModel.Long));
                // Keeps only the text before the first "-"; for example, "x-y" stores "x", and a
                // value with no "-" is stored whole.
                if (ServerDate.contains("-")) {
                    String serverdate[] = ServerDate.split("-");
                    villageLocationModel.setLoc_SetScreeningDate(serverdate[0]);

                } else {
                    villageLocationModel.setLoc_SetScreeningDate(ServerDate);

                }
                // The user name is stored in upper case as the person who set the screening date.
                villageLocationModel.setLoc_SetScreeningDateBy(GlobalModel.userName.toUpperCase());

                HouseholdAndMemberDataSource HHDataSource = new HouseholdAndMemberDataSource(VillageInfoActivity.this);
                HHDataSource.open();
                // A return of -1 is treated as a failed save; any other value counts as success.
                long Loc_status = HHDataSource.SetLocationDetails(villageLocationModel);
                Log.i("test", "Location Status: " + Loc_status);

                if (Loc_status != -1) {
                    MasterDataSource masterdata = new MasterDataSource(VillageInfoActivity.this);
                    masterdata.open();
                    // The master configuration supplies the household, member and referral
                    // prefixes and the two limits copied into preferences below.
                    ShareDomain shareDomain = masterdata.getMasterConfiguration();

                    // apply() writes asynchronously; the values are kept in memory at once for
                    // later reads of this preferences file.
                    SharedPreferences.Editor editor = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit();
                    editor.putString("EmployeeCode", GlobalModel.empCode);
                    editor.putString("ScreeningDate", ServerDate);
                    editor.putString("HouseholdPrefix", shareDomain.getTextField());
                    editor.putString("MemberPrefix", shareDomain.getValueField());
                    editor.putString("ReferralPrefix", shareDomain.getValueField2());
                    editor.putString("AgeLimit", shareDomain.getValueField3());
                    editor.putString("ChildLimit", shareDomain.getValueField4());

                    editor.putString("LocState", spinner_state.getSelectedItem().toString().trim());
                    editor.putString("LocDistrict", spinner_district.getSelectedItem().toString().trim());
                    editor.putString("LocBlock", spinner_block.getSelectedItem().toString().trim());
                    // The grampanchayat text is saved as it stands, even if it is still the
                    // placeholder.
                    editor.putString("LocGrampanchayat", spinner_grampanchayat.getSelectedItem().toString().trim());
                    editor.putString("LocVillage", spinner_village.getSelectedItem().toString().trim());
                    editor.putString("LocVillageID", sVillageCode);
                    editor.apply();

                } else {
                    // On a failed save the box is unticked and the method returns before Next is
                    // rebound, so Next keeps its previous listener.
                    checkBox.setChecked(false);
                    Validation.showAlertDialog(VillageInfoActivity.this, getResources().getString(R.string.app_name), "Unable to save location details.", false);
                    return;
                }

                // After a successful save, Next navigates on the tick alone, without the
                // unsynced-data and screening-year checks of the first handler. onStartData
                // reinstalls that handler on the next onStart.
                button_next.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (checkBox.isChecked()) {
                            MainModel.TempHouseholdId = "";
                            MainModel.TempMemberId = "";
                            Intent myIntent = new Intent(VillageInfoActivity.this, HouseRegistrationActivity.class);
                            myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            myIntent.putExtra("IsValid", "1");
                            startActivity(myIntent);
                            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        } else {
                            Validation.showAlertDialog(VillageInfoActivity.this, getResources().getString(R.string.app_name), "Please check set location", false);
                        }
                    }
                });


            }
        }


    }


    /**
     * Puts a device identifier into DeviceIMEI. Without READ_PHONE_STATE it returns "" and leaves
     * the field unchanged. From Android Q on, it stores the ANDROID_ID and returns "not_found".
     * Below Q, it returns the telephony id when present, or else stores the ANDROID_ID and returns
     * "not_found". Callers read the field, not the return value.
     */
    public String getUniqueIMEIId(Context context) {

        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return "";
            }
            // From Android Q on, the secure ANDROID_ID setting is used instead of getDeviceId.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                DeviceIMEI = Settings.Secure.getString(getContentResolver(),
                        Settings.Secure.ANDROID_ID);
            } else {
                String imei = telephonyManager.getDeviceId();
                if (imei != null && !imei.isEmpty()) {
                    DeviceIMEI = imei;
                    return imei;
                } else {
                    DeviceIMEI = Settings.Secure.getString(getContentResolver(),
                            Settings.Secure.ANDROID_ID);
                }
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
        return "not_found";
    }

    // Request body for logging, with the secret key left out
    private static String withoutKey(JSONObject json) {
        try {
            // Parsing a copy means removing "Key" only affects the logged text, not the request
            // body. A parse failure logs an empty string.
            JSONObject copy = new JSONObject(json.toString());
            copy.remove("Key");
            return copy.toString();
        } catch (JSONException e) {
            return "";
        }
    }


    /**
     * Creates the shared queue once with the application context, so the static field does not
     * hold on to this activity.
     */
    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return requestQueue;
    }

    /**
     * Shows a progress dialog and posts the region code, vision-center code, device id and user
     * name with the secret key. On status "99" it fills the project, vision-center and state
     * spinners and installs the state listener that starts the location chain. Statuses "1", "2"
     * and "3" each show their own mapping alert, and any other status shows a
     * contact-administrator alert.
     */
    public void GetCHWMandatoryData() {
        progressDialog = new ProgressDialog(VillageInfoActivity.this, R.style.DialogTheme2);
        progressDialog.setTitle("Getting Data...");
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();
        RequestQueue rq = getRequestQueue();
        final String usersyncURL = GlobalModel.service_url + "CHW/Mob_GetCHWMandatoryData";
        Log.i("test", "GetCHWMandatoryData: " + usersyncURL);
        EncryptDecryptString encrypt = new EncryptDecryptString(VillageInfoActivity.this);
        JSONObject json = new JSONObject();
        try {

            // Called first so DeviceIMEI is filled before it is put into the body.
            getUniqueIMEIId(VillageInfoActivity.this);
            json.put("TextField", GlobalModel.RegionCode);
            json.put("ValueField", GlobalModel.vcCode);
            json.put("ValueField1", DeviceIMEI);
            json.put("ValueField2", GlobalModel.userName);
            json.put("ValueField3", GlobalModel.userName);
            json.put("Key", encrypt.getSclLocalSecretKey());
            // Logs the body through withoutKey so the secret key does not reach the log.
            Log.i("test", "GetCHWMandatoryData: " + withoutKey(json));

        } catch (Exception e) {

        }
        // With a non-null body, this Volley constructor sends a POST carrying the JSON.
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(usersyncURL, json,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.i("test", "onResponse:GetCHWMandatory " + response.toString());

                        // A null response skips parsing and shows the server-down alert only while
                        // the dialog is still showing.
                        if (response != null) {

                            try {
                                JSONObject json = new JSONObject(String.valueOf(response));
                                String ResultStatus = json.getString("ResultStatus");
                                // Only "99" loads the lists; every other status leaves the
                                // spinners on their placeholders.
                                if (ResultStatus.equalsIgnoreCase("99")) {
                                    //Project_Id  , ProjectName
                                    ProjectList = new ArrayList<>();
                                    ProjectList.clear();
                                    bindingProject = new ArrayList<>();
                                    bindingProject.clear();

                                    // Placeholder row at index 0, with value "0", kept in step
                                    // with the display list.
                                    ShareDomain domain = new ShareDomain();
                                    domain.setTextField("Select Project");
                                    domain.setValueField("0");
                                    ProjectList.add(domain);
                                    bindingProject.add("Select Project");

                                    MasterDataSource masterDataSource = new MasterDataSource(VillageInfoActivity.this);
                                    masterDataSource.open();

                                    JSONArray lstProject = new JSONArray(response.getString("Mst_Project"));
                                    for (int j = 0; j < lstProject.length(); j++) {
                                        ShareDomain domainPro = new ShareDomain();
                                        domainPro.setTextField(lstProject.getJSONObject(j).getString("TextField"));
                                        domainPro.setValueField(lstProject.getJSONObject(j).getString("ValueField"));
                                        domainPro.setValueField1(lstProject.getJSONObject(j).getString("ValueField1"));
                                        domainPro.setValueField2(lstProject.getJSONObject(j).getString("ValueField2"));
                                        domainPro.setValueField3(lstProject.getJSONObject(j).getString("ValueField3"));
                                        // Each project row also writes a master configuration from
                                        // its ValueField4, 5, 6, 1 and 2; checkvalidation later
                                        // reads it back with getMasterConfiguration.
                                        masterDataSource.createMasterConfiguration(
                                                lstProject.getJSONObject(j).getString("ValueField4"),
                                                lstProject.getJSONObject(j).getString("ValueField5"),
                                                lstProject.getJSONObject(j).getString("ValueField6"),
                                                lstProject.getJSONObject(j).getString("ValueField1"),
                                                lstProject.getJSONObject(j).getString("ValueField2"));
                                        ProjectList.add(domainPro);
                                        bindingProject.add(lstProject.getJSONObject(j).getString("TextField"));
                                    }

                                    ArrayAdapter<String> presentingadapterset = new ArrayAdapter<String>(VillageInfoActivity.this, R.layout.spinner_item2, bindingProject);
                                    presentingadapterset.setDropDownViewResource(R.layout.spinner_item2);
                                    spinner_projectname.setAdapter(presentingadapterset);

                                    // Same label logic as the onResume listener. It is replaced by
                                    // onStartData and onResume on the next onStart and onResume.
                                    spinner_projectname.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                        @Override
                                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                            if (spinner_projectname.getSelectedItem().toString().equalsIgnoreCase("Select Project")) {
                                                ProjectType.setText("");
                                            } else {
                                                int sprojectpos = getSpinnerIndexByValue(ProjectList, spinner_projectname.getSelectedItem().toString());
                                                String sProjectId = ProjectList.get(sprojectpos).getValueField();
                                                String sProjectScreeningType = ProjectList.get(sprojectpos).getValueField3(); //Get Screening Type: ADULT, CHILD or MIXED MODE
                                                Log.i("test", "onItemClick: called Casey2: "+sProjectScreeningType.toString());
                                                ScreeningNames(sProjectScreeningType);
                                                ProjectType.setText(ScreeningName);

                                            }

                                        }

                                        @Override
                                        public void onNothingSelected(AdapterView<?> adapterView) {

                                        }
                                    });

                                    //Visioncener
                                    VCList = new ArrayList<>();
                                    VCList.clear();
                                    bindingVC = new ArrayList<>();
                                    bindingVC.clear();

                                    ShareDomain domainvc = new ShareDomain();
                                    domainvc.setTextField("Select Vision Center");
                                    domainvc.setValueField("0");
                                    VCList.add(domainvc);
                                    bindingVC.add("Select Vision Center");

                                    // Vision-center rows carry only a name and an id.
                                    JSONArray lstVC = new JSONArray(response.getString("Mst_VisionCenter"));
                                    for (int j = 0; j < lstVC.length(); j++) {
                                        ShareDomain domainG = new ShareDomain();
                                        domainG.setTextField(lstVC.getJSONObject(j).getString("TextField"));
                                        domainG.setValueField(lstVC.getJSONObject(j).getString("ValueField"));
                                        VCList.add(domainG);
                                        Log.i("test", "onResponse: +"+lstVC.getJSONObject(j).getString("TextField"));
                                        bindingVC.add(lstVC.getJSONObject(j).getString("TextField"));
                                    }

                                    ArrayAdapter<String> GENDERbinding = new ArrayAdapter<String>(VillageInfoActivity.this, R.layout.spinner_item2, bindingVC);
                                    GENDERbinding.setDropDownViewResource(R.layout.spinner_item2);
                                    spinner_vision_center_name.setAdapter(GENDERbinding);
                                    // Selects the row whose id equals GlobalModel.vcCode, or the
                                    // placeholder if none matches. Disabling the spinner keeps the
                                    // user from changing it.
                                    int vcpos = getSpinnerIndexById(VCList, GlobalModel.vcCode);
                                    spinner_vision_center_name.setSelection(vcpos);
                                    spinner_vision_center_name.setEnabled(false);

                                    //State
                                    StateList = new ArrayList<>();
                                    StateList.clear();
                                    bindingState = new ArrayList<>();
                                    bindingState.clear();

                                    ShareDomain domainstate = new ShareDomain();
                                    domainstate.setTextField("Select State");
                                    domainstate.setValueField("0");
                                    StateList.add(domainstate);
                                    bindingState.add("Select State");
                                    JSONArray lstState = new JSONArray(response.getString("Mst_State"));
                                    for (int j = 0; j < lstState.length(); j++) {
                                        ShareDomain domainG = new ShareDomain();
                                        domainG.setTextField(lstState.getJSONObject(j).getString("TextField"));
                                        domainG.setValueField(lstState.getJSONObject(j).getString("ValueField"));
                                        StateList.add(domainG);
                                        bindingState.add(lstState.getJSONObject(j).getString("TextField"));


                                    }

                                    ArrayAdapter<String> StateBinding = new ArrayAdapter<String>(VillageInfoActivity.this, R.layout.spinner_item2, bindingState);
                                    StateBinding.setDropDownViewResource(R.layout.spinner_item2);
                                    spinner_state.setAdapter(StateBinding);

                                    // When a state is picked, the district, block and village
                                    // spinners are reset to placeholders, and the districts for
                                    // that state's id are requested. A placeholder pick sends no
                                    // request.
                                    spinner_state.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                        @Override
                                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                            SelectedState = spinner_state.getSelectedItem().toString().trim();
                                            // An unmatched name gives index 0, whose id is "0".
                                            int spos = getSpinnerIndexByValue(StateList, SelectedState);
                                            String sCityID = StateList.get(spos).getValueField();
                                            fillSingleItem(spinner_district, "Select District", "");
                                            fillSingleItem(spinner_block, "Select Block", "");
                                            fillSingleItem(spinner_village, "Select Village", "");
                                            if (!SelectedState.contains("Select State")) {
                                                spinner_district.setClickable(true);
                                                GetDistrictData(sCityID);
                                            }

                                        }

                                        @Override
                                        public void onNothingSelected(AdapterView<?> adapterView) {

                                        }
                                    });


                                } else if (ResultStatus.equalsIgnoreCase("1")) {
                                    // Non-success statuses dismiss the dialog before showing their
                                    // alert.
                                    if (progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }

                                    Validation.showAlertDialog(VillageInfoActivity.this
                                            , getResources().getString(R.string.app_name)
                                            , "Project is not mapped with chw."
                                            , true);
                                } else if (ResultStatus.equalsIgnoreCase("2")) {
                                    if (progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }

                                    Validation.showAlertDialog(VillageInfoActivity.this
                                            , getResources().getString(R.string.app_name)
                                            , "Vision Master is not mapped with chw."
                                            , true);
                                } else if (ResultStatus.equalsIgnoreCase("3")) {
                                    if (progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }

                                    Validation.showAlertDialog(VillageInfoActivity.this
                                            , getResources().getString(R.string.app_name)
                                            , "State Master is not mapped with chw."
                                            , true);
                                } else {
                                    if (progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }

                                    Validation.showAlertDialog(VillageInfoActivity.this
                                            , getResources().getString(R.string.app_name)
                                            , "Please contact to administrator."
                                            , true);
                                }
                            } catch (Exception e) {
                                // A missing field or bad JSON is logged and reported. The dialog is
                                // still dismissed below, and the spinners keep whatever they held.
                                Log.i("test", "onResponse: " + e.toString());
                                Validation.showAlertDialog(VillageInfoActivity.this, getResources().getString(R.string.app_name), "Please contact to administrator.", false);
                            }

                        } else {

                            // This alert appears only while the dialog is still showing; the check
                            // below dismisses it on every path.
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                                Validation.showAlertDialog(VillageInfoActivity.this, "Error !", "App server is down.", false);
                            }
                        }
                        // Final dismiss for the success and exception paths, which do not dismiss
                        // inside their branches.
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("test", "onResponse: " + error.toString());
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    Validation.showAlertDialog(VillageInfoActivity.this, getResources().getString(R.string.app_name), "App service is down.", false);

                }
            }
        });
        rq.add(jsonObjReq);

    }

    /**
     * Posts the selected state's id (the parameter is named CityId) and, on "99", fills the
     * district spinner from the "lst" array. Its listener requests blocks.
     */
    public void GetDistrictData(final String CityId) {
        progressDialog = new ProgressDialog(VillageInfoActivity.this, R.style.DialogTheme2);
        progressDialog.setTitle("Getting Data...");
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();
        RequestQueue rq = getRequestQueue();
        final String usersyncURL = GlobalModel.service_url + "CHW/Mob_GetDistrict";
        Log.i("test", "GetDistrictData: " + usersyncURL);
        EncryptDecryptString encrypt = new EncryptDecryptString(VillageInfoActivity.this);
        JSONObject json = new JSONObject();
        try {

            json.put("ValueField", CityId);
            json.put("Key", encrypt.getSclLocalSecretKey());
            Log.i("test", "userdistrictdata: " + withoutKey(json));

        } catch (Exception e) {

        }
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(usersyncURL, json,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        // A null response is only skipped for logging; parsing
                        // String.valueOf(null), which is "null", then throws and is caught below.
                        if (response != null) {
                            Log.i("test", "onResponse: District Data " + response.toString());
                        }
                        try {
                            JSONObject json = new JSONObject(String.valueOf(response));
                            String ResultStatus = json.getString("ResultStatus");
                            // Any status other than "99" leaves the district spinner on its
                            // placeholder with no alert.
                            if (ResultStatus.equalsIgnoreCase("99")) {

                                DistrictList = new ArrayList<>();
                                DistrictList.clear();
                                bindingDistrict = new ArrayList<>();
                                bindingDistrict.clear();

                                ShareDomain domain = new ShareDomain();
                                domain.setTextField("Select District");
                                domain.setValueField("0");
                                DistrictList.add(domain);
                                bindingDistrict.add("Select District");
                                JSONArray lstGender = new JSONArray(response.getString("lst"));
                                for (int j = 0; j < lstGender.length(); j++) {
                                    ShareDomain domainG = new ShareDomain();
                                    domainG.setTextField(lstGender.getJSONObject(j).getString("TextField"));
                                    domainG.setValueField(lstGender.getJSONObject(j).getString("ValueField"));
                                    DistrictList.add(domainG);
                                    bindingDistrict.add(lstGender.getJSONObject(j).getString("TextField"));
                                }

                                ArrayAdapter<String> GENDERbinding = new ArrayAdapter<String>(VillageInfoActivity.this, R.layout.spinner_item2, bindingDistrict);
                                GENDERbinding.setDropDownViewResource(R.layout.spinner_item2);
                                spinner_district.setAdapter(GENDERbinding);

                                // Picking a district resets the block and village spinners, then
                                // requests blocks for the district id; the placeholder sends no
                                // request.
                                spinner_district.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                        SelectedDistrict = spinner_district.getSelectedItem().toString().trim();
                                        int spos = getSpinnerIndexByValue(DistrictList, SelectedDistrict);
                                        String sCityID = DistrictList.get(spos).getValueField();
                                        Log.i("test", "onResponse: state id " + sCityID);
                                        fillSingleItem(spinner_block, "Select Block", "");
                                        fillSingleItem(spinner_village, "Select Village", "");
                                        if (!SelectedDistrict.contains("Select District")) {
                                            spinner_block.setClickable(true);
                                            GetBlockData(sCityID);
                                        }


                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> adapterView) {

                                    }
                                });

                            }

                        } catch (Exception e) {
                            Log.i("test", "onResponse: " + e.toString());
                        }

                        // The dialog is dismissed after both success and caught parse errors.
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("test", "onResponse: " + error.toString());
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Validation.showAlertDialog(VillageInfoActivity.this, getResources().getString(R.string.app_name), "App service is down.", false);
            }
        });
        rq.add(jsonObjReq);

    }

    /**
     * Posts the district id and, on "99", fills the block spinner. Its listener resets the village
     * spinner and requests villages for the chosen block.
     */
    public void GetBlockData(final String DistrictId) {
        progressDialog = new ProgressDialog(VillageInfoActivity.this, R.style.DialogTheme2);
        progressDialog.setTitle("Getting Data...");
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();
        RequestQueue rq = getRequestQueue();
        final String usersyncURL = GlobalModel.service_url + "CHW/Mob_GetBlock";
        EncryptDecryptString encrypt = new EncryptDecryptString(VillageInfoActivity.this);
        JSONObject json = new JSONObject();
        try {

            json.put("ValueField", DistrictId);
            json.put("Key", encrypt.getSclLocalSecretKey());
            Log.i("test", "userlogintask:Block " + withoutKey(json));

        } catch (Exception e) {

        }
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(usersyncURL, json,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        if (response != null) {
                            Log.i("test", "onResponse:Block " + response.toString());
                        }
                        try {
                            JSONObject json = new JSONObject(String.valueOf(response));
                            String ResultStatus = json.getString("ResultStatus");
                            if (ResultStatus.equalsIgnoreCase("99")) {

                                BlockList = new ArrayList<>();
                                BlockList.clear();
                                bindingBlock = new ArrayList<>();
                                bindingBlock.clear();

                                ShareDomain domain = new ShareDomain();
                                domain.setTextField("Select Block");
                                domain.setValueField("0");
                                BlockList.add(domain);
                                bindingBlock.add("Select Block");
                                JSONArray lstGender = new JSONArray(response.getString("lst"));
                                for (int j = 0; j < lstGender.length(); j++) {
                                    ShareDomain domainG = new ShareDomain();
                                    // Names and ids are trimmed in BlockList, but the spinner
                                    // shows the untrimmed name. The listener trims the selection
                                    // too, so a server name " Abc " is shown padded, stored as
                                    // "Abc", and still matched.
                                    domainG.setTextField(lstGender.getJSONObject(j).getString("TextField").trim());
                                    domainG.setValueField(lstGender.getJSONObject(j).getString("ValueField").trim());
                                    BlockList.add(domainG);
                                    bindingBlock.add(lstGender.getJSONObject(j).getString("TextField"));
                                }

                                ArrayAdapter<String> GENDERbinding = new ArrayAdapter<String>(VillageInfoActivity.this, R.layout.spinner_item2, bindingBlock);
                                GENDERbinding.setDropDownViewResource(R.layout.spinner_item2);
                                spinner_block.setAdapter(GENDERbinding);

                                spinner_block.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                        // Selection text is trimmed before the case-insensitive
                                        // lookup against the trimmed rows.
                                        SelectedBlock = spinner_block.getSelectedItem().toString().trim();
                                        Log.i("test", "onItemClick: " + SelectedBlock);
                                        int spos = getSpinnerIndexByValue(BlockList, SelectedBlock);
                                        String sBlokcId = BlockList.get(spos).getValueField();
                                        Log.i("test", "onResponse: state id " + sBlokcId);
                                        fillSingleItem(spinner_village, "Select Village", "");
                                        if (!SelectedBlock.contains("Select Block")) {
                                            spinner_village.setClickable(true);
                                            // The village request is sent with the block's id.
                                            GetVillageData(sBlokcId);

                                        }

                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> adapterView) {

                                    }
                                });

                            }

                        } catch (Exception e) {
                            Log.i("test", "onResponse: " + e.toString());
                        }

                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("test", "onResponse: " + error.toString());
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Validation.showAlertDialog(VillageInfoActivity.this, getResources().getString(R.string.app_name), "App service is down.", false);
            }
        });
        rq.add(jsonObjReq);

    }

    /**
     * Posts a block value and, on "99", fills the grampanchayat spinner. Its listener requests
     * villages with the chosen grampanchayat id, or resets the village spinner when the
     * placeholder is picked.
     */
    public void GetGramPanchayatData(final String Block) {
        progressDialog = new ProgressDialog(VillageInfoActivity.this, R.style.DialogTheme2);
        progressDialog.setTitle("Getting Data...");
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();
        RequestQueue rq = getRequestQueue();
        final String usersyncURL = GlobalModel.service_url + "CHW/Mob_GetGramPanchayat";
        EncryptDecryptString encrypt = new EncryptDecryptString(VillageInfoActivity.this);
        JSONObject json = new JSONObject();
        try {
            json.put("ValueField", Block);
            json.put("Key", encrypt.getSclLocalSecretKey());
            Log.i("test", "userlogintask: " + withoutKey(json));
        } catch (Exception e) {

        }
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(usersyncURL, json,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        if (response != null) {
                            Log.i("test", "onResponse:Grampanchayat " + response.toString());
                        }
                        try {
                            JSONObject json = new JSONObject(String.valueOf(response));
                            String ResultStatus = json.getString("ResultStatus");
                            if (ResultStatus.equalsIgnoreCase("99")) {

                                GramPanchayatList = new ArrayList<>();
                                GramPanchayatList.clear();
                                bindingGrampanchayt = new ArrayList<>();
                                bindingGrampanchayt.clear();

                                ShareDomain domain = new ShareDomain();
                                domain.setTextField("Select Grampanchayat");
                                domain.setValueField("0");

                                GramPanchayatList.add(domain);
                                bindingGrampanchayt.add("Select Grampanchayat");
                                JSONArray lstGender = new JSONArray(response.getString("lst"));
                                for (int j = 0; j < lstGender.length(); j++) {
                                    ShareDomain domainG = new ShareDomain();
                                    domainG.setTextField(lstGender.getJSONObject(j).getString("TextField"));
                                    domainG.setValueField(lstGender.getJSONObject(j).getString("ValueField"));
                                    GramPanchayatList.add(domainG);
                                    bindingGrampanchayt.add(lstGender.getJSONObject(j).getString("TextField"));
                                }

                                ArrayAdapter<String> GENDERbinding = new ArrayAdapter<String>(VillageInfoActivity.this, R.layout.spinner_item2, bindingGrampanchayt);
                                GENDERbinding.setDropDownViewResource(R.layout.spinner_item2);
                                spinner_grampanchayat.setAdapter(GENDERbinding);

                                spinner_grampanchayat.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                        SelectedGramPanchayat = spinner_grampanchayat.getSelectedItem().toString().trim();
                                        Log.i("test", "Selceted Grampanchayat: " + SelectedGramPanchayat);
                                        int spos = getSpinnerIndexByValue(GramPanchayatList, SelectedGramPanchayat);
                                        String gramId = GramPanchayatList.get(spos).getValueField();
                                        Log.i("test", "grampanchayat id " + gramId);
                                        // Only the village spinner depends on this level, so a
                                        // placeholder pick resets just that spinner.
                                        if (SelectedGramPanchayat.contains("Select Grampanchayat")) {
                                            fillSingleItem(spinner_village, "Select Village", "");
                                        } else {
                                            spinner_village.setClickable(true);
                                            GetVillageData(gramId);
                                        }
                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> adapterView) {

                                    }
                                });

                            }

                        } catch (Exception e) {
                            Log.i("test", "onResponse: " + e.toString());
                        }

                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("test", "onResponse: " + error.toString());
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Validation.showAlertDialog(VillageInfoActivity.this, getResources().getString(R.string.app_name), "App service is down.", false);
            }
        });
        rq.add(jsonObjReq);

    }

    /**
     * Posts the parent id with the user name in ValueField1 and, on "99", fills the village
     * spinner. Each row keeps its pincode and screening date for the selection listener and
     * checkvalidation.
     */
    public void GetVillageData(final String GrampanchayatId) {
        Log.i("test", "GetVillageData: Called");
        progressDialog = new ProgressDialog(VillageInfoActivity.this, R.style.DialogTheme2);
        progressDialog.setTitle("Getting Data...");
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();
        RequestQueue rq = getRequestQueue();
        final String usersyncURL = GlobalModel.service_url + "CHW/Mob_GetArea";
        Log.i("test", "GetVillageData: " + usersyncURL);
        EncryptDecryptString encrypt = new EncryptDecryptString(VillageInfoActivity.this);
        JSONObject json = new JSONObject();
        try {
            json.put("ValueField", GrampanchayatId);
            json.put("Key", encrypt.getSclLocalSecretKey());
            // The user name is sent as ValueField1 with the parent id.
            json.put("ValueField1", GlobalModel.userName);
            Log.i("test", "GetVillageData: " + withoutKey(json));
        } catch (Exception e) {

        }
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(usersyncURL, json,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        if (response != null) {
                            Log.i("test", "onResponse: GetVillageData " + response.toString());
                        }
                        try {
                            JSONObject json = new JSONObject(String.valueOf(response));
                            String ResultStatus = json.getString("ResultStatus");
                            if (ResultStatus.equalsIgnoreCase("99")) {

                                VillageList = new ArrayList<>();
                                VillageList.clear();
                                bindingVillage = new ArrayList<>();
                                bindingVillage.clear();

                                ShareDomain domain = new ShareDomain();
                                domain.setTextField("Select Village");
                                domain.setValueField("0");

                                VillageList.add(domain);
                                bindingVillage.add("Select Village");
                                JSONArray lstGender = new JSONArray(response.getString("lst"));
                                for (int j = 0; j < lstGender.length(); j++) {
                                    ShareDomain domainG = new ShareDomain();
                                    // The server's ValueField becomes the displayed name and its
                                    // TextField becomes the stored id. For example, a row
                                    // {TextField "V1", ValueField "Name"} shows "Name" and saves
                                    // "V1" as the village code.
                                    domainG.setTextField(lstGender.getJSONObject(j).getString("ValueField"));
                                    domainG.setValueField(lstGender.getJSONObject(j).getString("TextField"));
                                    domainG.setValueField1(lstGender.getJSONObject(j).getString("ValueField1"));
                                    domainG.setValueField2(lstGender.getJSONObject(j).getString("ValueField2"));
                                    // pincode and ServerDate are overwritten on every row, so
                                    // after the loop they hold the last row's values. An empty
                                    // list leaves their earlier values in place.
                                    pincode = lstGender.getJSONObject(j).getString("ValueField1");
                                    VillageList.add(domainG);
                                    // The bound text is the server's ValueField, matching the
                                    // TextField stored above, so lookups by display name find the
                                    // row.
                                    bindingVillage.add(lstGender.getJSONObject(j).getString("ValueField"));
                                    ServerDate = lstGender.getJSONObject(j).getString("ValueField2");
                                }

                                ArrayAdapter<String> GENDERbinding = new ArrayAdapter<String>(VillageInfoActivity.this, R.layout.spinner_item2, bindingVillage);
                                GENDERbinding.setDropDownViewResource(R.layout.spinner_item2);
                                spinner_village.setAdapter(GENDERbinding);

                                spinner_village.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                        SelectedVillag = spinner_village.getSelectedItem().toString().trim();
                                        Log.i("test", "onItemClick: " + SelectedVillag);
                                        int spos = getSpinnerIndexByValue(VillageList, SelectedVillag);
                                        String gramId = VillageList.get(spos).getValueField();
                                        Log.i("test", "onResponse: state id " + gramId);
                                        // The placeholder clears the pincode field; any other
                                        // village shows its own pincode and screening date.
                                        if (SelectedVillag.contains("Select Village")) {

                                            et_pincode.setText("");


                                        } else {
                                            // A real village selection replaces the last-row
                                            // values with that village's own pincode and screening
                                            // date.
                                            pincode = VillageList.get(spos).getValueField1();
                                            ServerDate = VillageList.get(spos).getValueField2();
                                            et_pincode.setText(pincode);

                                        }
                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> adapterView) {

                                    }
                                });

                            }

                        } catch (Exception e) {
                            Log.i("test", "onResponse: " + e.toString());
                        }

                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("test", "onResponse: " + error.toString());
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Validation.showAlertDialog(VillageInfoActivity.this, getResources().getString(R.string.app_name), "App service is down.", false);
            }
        });
        rq.add(jsonObjReq);

    }


    /**
     * Handles selections from every spinner whose listener is this activity. It reads both the
     * project and vision-center spinners, whichever one fired.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        SelectedProject = spinner_projectname.getSelectedItem().toString().trim();
        SelectedVCCenter = spinner_vision_center_name.getSelectedItem().toString().trim();

    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * Finishes this screen with the slide animations reversed from the forward navigation.
     */
    public void BackToDashboad(View view) {
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

    }

    /**
     * Returns the index of the first row whose TextField equals the text, ignoring case. With no
     * match it returns 0, the placeholder row, so callers get its "0" value instead of an
     * exception. Duplicate names resolve to the first one.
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
     * Same text lookup as getSpinnerIndexByValue: first case-insensitive TextField match, or 0.
     */
    private int getSpinnerScreeningType(ArrayList<ShareDomain> lstItem, String myString) {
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
     * Matches on ValueField instead of the name. For example, a vcCode that is not in VCList
     * selects index 0, the placeholder.
     */
    private int getSpinnerIndexById(ArrayList<ShareDomain> lstItem, String myString) {
        int index = 0;
        for (int i = 0; i < lstItem.size(); i++) {
            if (lstItem.get(i).getValueField().equalsIgnoreCase(myString)) {
                index = i;
                break;
            }
        }
        return index;
    }

    public void CheckGlobalModelValues() {
        // A null or empty user name counts as logged out.
        if (GlobalModel.userName != null && !GlobalModel.userName.equalsIgnoreCase("")) {
            Log.i("test", "values" + GlobalModel.userFullName + " " + GlobalModel.userCode + " " + GlobalModel.userName);

        } else {
            ExitFromApp();
        }
    }

    /**
     * Removes the stored login keys from "LOGINPREF", then opens the login screen as a new,
     * cleared task and finishes this activity.
     */
    public void ExitFromApp() {
        SharedPreferences.Editor editor_loginpref = getSharedPreferences("LOGINPREF", MODE_PRIVATE).edit();
        editor_loginpref.remove("EmployeeCode");
        editor_loginpref.remove("EmployeeFirstName");
        editor_loginpref.remove("EmployeeAge");
        editor_loginpref.remove("EmployeeGender");
        editor_loginpref.remove("EmployeeMobile");
        editor_loginpref.remove("EmployeeEmail");
        editor_loginpref.remove("EmployeeQualification");
        editor_loginpref.remove("EmployeeIdProof");
        editor_loginpref.remove("EmployeeIdProofDetails");
        editor_loginpref.remove("EmployeeAddress");
        editor_loginpref.remove("EmployeeIdProofId");
        editor_loginpref.remove("EmployeeQualificationId");
        editor_loginpref.remove("EmployeeLoginStatus");
        editor_loginpref.remove("USERTYPE");
        editor_loginpref.remove("EmployeeLastName");

        editor_loginpref.remove("Employee_G_UserName");
        editor_loginpref.remove("Employee_G_FullName");
        editor_loginpref.remove("Employee_G_RoleName");
        editor_loginpref.remove("Employee_G_RegionName");
        editor_loginpref.remove("Employee_G_Designation");
        editor_loginpref.remove("Employee_G_RegionCode");
        editor_loginpref.remove("GlobalLoginStatus");
        editor_loginpref.remove("GlobalVcCode");
        editor_loginpref.remove("GlobalGender");

        // commit() writes synchronously, so the keys are removed before the login screen starts.
        editor_loginpref.commit();

        Intent myIntent = new Intent(VillageInfoActivity.this, LoginActivity.class);
        // NEW_TASK together with CLEAR_TASK removes the earlier activities, so Back cannot return
        // to them.
        myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(myIntent);
        finish();

    }

    /**
     * Maps month numbers 1 to 11 to short names; every other value, including 12, 0 and 13, gives
     * "Dec".
     */
    private String GetMonthName(int MonthId) {
        if (MonthId == 1) {
            return "Jan";
        } else if (MonthId == 2) {
            return "Feb";
        } else if (MonthId == 3) {
            return "Mar";
        } else if (MonthId == 4) {
            return "Apr";
        } else if (MonthId == 5) {
            return "May";
        } else if (MonthId == 6) {
            return "Jun";
        } else if (MonthId == 7) {
            return "Jul";
        } else if (MonthId == 8) {
            return "Aug";
        } else if (MonthId == 9) {
            return "Sep";
        } else if (MonthId == 10) {
            return "Oct";
        } else if (MonthId == 11) {
            return "Nov";
        } else {
            return "Dec";
        }
    }


}
