/*
 * Collects one household member's eye-screening answers, validates them and saves them as a new
 * member or as an update, then routes to the next member or to the dashboard. onCreate binds the
 * views and reads the project's screening type. onStart wires the listeners, fills the referral
 * spinners from master data, picks which submit button shows and, given a MemberId extra, refills
 * the form from the stored record. Either submit button runs checkVisionEye, then
 * checkValidationforRefferals, then SetScreeningConfiguration, which calls AddMemberMixed for
 * "MIXED MODE" projects and AddMember otherwise. The Yes/No fields set by the switch listener and
 * REFERRAL_ID carry state between these steps, and IDs come from master-data counters and
 * household counts.
 */
package d2d.v3m.in.ui.activity.Dashboard.VCDashboard.UIItems.AddMemberORChild.MemberORChild;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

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
import d2d.v3m.in.ui.activity.Dashboard.VCDashboard.UIItems.AddMemberORChild.AddMemberDetailsActivity;
import d2d.v3m.in.ui.activity.LoginScreen.LoginActivity;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * The activity is the listener for all three spinners and all five switches. onItemSelected
 * ignores its parent argument and reads the place spinner directly, and onCheckedChanged tells the
 * switches apart by view id.
 */
public class MemberScreeningDetailsActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Each switch mirrors one Yes/No answer. Toggling one, by the user or by setChecked during a
     * refill, updates the matching string field through onCheckedChanged.
     */
    SwitchCompat switch_anycomplaits, switch_testedbefore, switch_catract_opeartions, switch_any_spectacles, switch_referral;
    EditText edittext_righteye, edittext_lefteye, et_addtional_info;
    /**
     * The camp and appointment texts hold either a picked date or the literal placeholder
     * "YYYY-MM-DD". Validation and saving compare against that placeholder to know whether a date
     * was chosen, and onCheckedChanged writes that exact string when the referral switch is turned
     * off.
     */
    TextView textView_date_camp, textView_date_appointment, TextView_Date_Appointment2, refer_to_text;
    /**
     * Only the three date fields are written, each time a picker opens, to seed it with today's
     * date.
     */
    private int mYear, mMonth, mDay, mHour, mMinute;
    private final String blockCharacterSet = "~#^|$%&*!?,:;";
    /**
     * select_surgery holds the tested-before type and select_place_reason holds the referral
     * place. select_reason starts with the fixed reasons list, but onStart replaces its adapter
     * with master data.
     */
    Spinner select_place_reason, select_reason, select_surgery, Spinner_Hospital, Spinner_VisionCenter;
    LinearLayout linearLayout_select_hospital, linearLayout_select_vision_center, linearLayout_select_campdate, linearLayout_select_appointmentdate;
    /**
     * Each binding list holds the display texts of the ShareDomain list beside it in the same
     * order, so a spinner position is also an index into its ShareDomain list.
     */
    ArrayList<String> bindingEyeVisionPower, bindingReferralReason, bindingEyeHospital, bindingVisionCenter;
    ArrayList<ShareDomain> lstEyeVisionPowe, lstReferralReason, lstEyeHospital, lstVisionCenter;
    /**
     * Positions in these arrays are relied on elsewhere. GetEyeTestedType returns indexes into
     * select_type and GetReferralFaculity into select_place_res, so reordering an array changes
     * which entry a stored record restores to.
     */
    String[] select_type = {"Select Type", "Medicine", "Glass", "Surgery", "None"};
    String[] select_place_res = {"Select", "Camp", "Vision Center"};
    /**
     * This list only serves until FillReasonReferral swaps select_reason's adapter during onStart.
     */
    String[] select_reasons = {"Select Reason", "Vision", "Near Vision", "Itching", "Redness", "Watering", "Headache", "Others"};
    /**
     * The five Yes/No answers default to "No" to match unchecked switches, and only
     * onCheckedChanged changes them. REFERRAL_ID holds a referral ID loaded from a stored member,
     * so an edit reuses it instead of drawing a new number. ScreeningType and ProjectIdOrCode are
     * set once in GetScreeningType.
     */
    String Referred_to = "", any_complaits = "No", tested_before = "No", cataract_opertions = "No", any_spectacles = "No", referals = "No", REFERRAL_ID = "", ScreeningType = "", ProjectIdOrCode = "";
    /**
     * CheckLastMember shows one of these two buttons and hides the other. Both run the same
     * checkVisionEye, so the next screen is chosen later in the save dialog, not by the button.
     */
    Button button_submit_and_member, button_submit_only;
    /**
     * Receives the row id returned by AddMemberDetails in AddMemberMixed, where -1 is treated as a
     * failed insert.
     */
    long HHoldId;
    int noOfMembers = 0, TotalNumberPresent = 0, TotalNumberAbsent = 0;
    String DoorNo = "", surname = "", HouseHoldId = "", isSyncHouse = "", Mem_number = "", Child_number = "", Child_absent = "", Mem_absent = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_screening_details);
        // registerinit must run before anything touches the widget fields, because every other
        // method reads them without null checks.
        registerinit();
        // Runs here, before onStart, so CheckLastMember in onStart already sees the project's
        // screening type.
        GetScreeningType();
    }

    /**
     * Looks up every view and binds the three fixed-string spinners. Because the listeners are set
     * before the adapters, onItemSelected can fire as soon as the spinners lay out their first
     * selection.
     */
    public void registerinit() {
        select_surgery = findViewById(R.id.spinner_select_surgery);
        select_reason = findViewById(R.id.spinner_select_reason);
        Spinner_Hospital = findViewById(R.id.spinner_select_hospital);
        Spinner_VisionCenter = findViewById(R.id.spinner_select_vision_center);
        textView_date_camp = findViewById(R.id.date_pic_camp);
        textView_date_appointment = findViewById(R.id.date_pic_appointment);
        TextView_Date_Appointment2 = findViewById(R.id.date_pic_appointment2);
        refer_to_text = findViewById(R.id.reffer_to_text);
        edittext_righteye = findViewById(R.id.edit_text_right_eye);
        edittext_lefteye = findViewById(R.id.edit_text_left_eye);
        et_addtional_info = findViewById(R.id.et_addtional_info);
        button_submit_and_member = findViewById(R.id.button_add_Submit);
        button_submit_only = findViewById(R.id.add_last_member);
        select_place_reason = findViewById(R.id.spinner_select_place_reason);
        // All three spinners share one callback, so a change in the reason or tested-type spinner
        // also re-applies the referral-place layout visibility.
        select_surgery.setOnItemSelectedListener(this);
        select_place_reason.setOnItemSelectedListener(this);
        select_reason.setOnItemSelectedListener(this);

        // The switch listeners are attached in onStart, not here.
        switch_anycomplaits = findViewById(R.id.switch_any_complaints);
        switch_testedbefore = findViewById(R.id.switch_tested_before);
        switch_catract_opeartions = findViewById(R.id.switch_any_cataract_operations);
        switch_any_spectacles = findViewById(R.id.switch_any_spectacles);
        switch_referral = findViewById(R.id.switch_referral);

        // onItemSelected shows and hides these four containers as a set, and so does turning the
        // referral switch off.
        linearLayout_select_hospital = findViewById(R.id.layout_select_hospital);
        linearLayout_select_vision_center = findViewById(R.id.layout_select_visionvcenter);
        linearLayout_select_campdate = findViewById(R.id.layout_select_camp_date);
        linearLayout_select_appointmentdate = findViewById(R.id.layout_select_appointment_date);

        //Fill all spinner Values
        ArrayAdapter<String> types = new ArrayAdapter<>(this, R.layout.spinner_item2, select_type);
        // The same item layout serves both the closed spinner and its drop-down rows.
        types.setDropDownViewResource(R.layout.spinner_item2);
        select_surgery.setAdapter(types);

        ArrayAdapter<String> re_sons = new ArrayAdapter<String>(this, R.layout.spinner_item2, select_reasons);
        re_sons.setDropDownViewResource(R.layout.spinner_item2);
        select_reason.setAdapter(re_sons);

        ArrayAdapter<String> res = new ArrayAdapter<String>(this, R.layout.spinner_item2, select_place_res);
        res.setDropDownViewResource(R.layout.spinner_item2);
        select_place_reason.setAdapter(res);
    }

    /**
     * Reads the place spinner, whichever spinner fired, and shows only the containers that place
     * needs. For example, "Vision Center" shows the vision-center picker and the appointment date,
     * "Camp" shows only the camp date, and the "Select" placeholder hides all four. "Vision
     * Center" is tested with contains, while "Camp" needs a full case-insensitive match.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        Referred_to = select_place_reason.getSelectedItem().toString();
        if (Referred_to.contains("Vision Center")) {
            linearLayout_select_campdate.setVisibility(View.GONE);
            linearLayout_select_hospital.setVisibility(View.GONE);
            linearLayout_select_appointmentdate.setVisibility(View.VISIBLE);
            linearLayout_select_vision_center.setVisibility(View.VISIBLE);
        } else if (Referred_to.contains("Eye Hospital")) {
            linearLayout_select_campdate.setVisibility(View.GONE);
            linearLayout_select_appointmentdate.setVisibility(View.GONE);
            linearLayout_select_hospital.setVisibility(View.VISIBLE);
            linearLayout_select_vision_center.setVisibility(View.GONE);
        } else if (Referred_to.equalsIgnoreCase("Camp")) {
            linearLayout_select_campdate.setVisibility(View.VISIBLE);
            linearLayout_select_hospital.setVisibility(View.GONE);
            linearLayout_select_appointmentdate.setVisibility(View.GONE);
            linearLayout_select_vision_center.setVisibility(View.GONE);
        } else if (Referred_to.equalsIgnoreCase("Appointment Date")) {
            linearLayout_select_campdate.setVisibility(View.GONE);
            linearLayout_select_appointmentdate.setVisibility(View.VISIBLE);
            linearLayout_select_hospital.setVisibility(View.GONE);
            linearLayout_select_vision_center.setVisibility(View.GONE);
        } else {
            linearLayout_select_appointmentdate.setVisibility(View.GONE);
            linearLayout_select_campdate.setVisibility(View.GONE);
            linearLayout_select_hospital.setVisibility(View.GONE);
            linearLayout_select_vision_center.setVisibility(View.GONE);
        }
    }

    /**
     * No selection change needs handling here, so the current visibility stays as it is.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public void onStart() {
        // Listeners are set in onStart, so they are re-attached each time the activity becomes
        // visible. The master-data spinners are rebuilt on every start too, and a new adapter puts
        // each of them back at position zero before SetDoorDetails re-applies a stored record.
        super.onStart();
        // Each date text opens a picker seeded with today's date. Days before today cannot be
        // picked.
        textView_date_camp.setOnClickListener(v -> {
            final Calendar c = Calendar.getInstance();
            mYear = c.get(Calendar.YEAR);
            mMonth = c.get(Calendar.MONTH);
            mDay = c.get(Calendar.DAY_OF_MONTH);
            // monthOfYear is zero-based, hence the +1. The parts are not zero-padded, so the fifth
            // day of the third month yields the year followed by "-3-5".
            DatePickerDialog datePickerDialog = new DatePickerDialog(MemberScreeningDetailsActivity.this, (view, year, monthOfYear, dayOfMonth) -> textView_date_camp.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth), mYear, mMonth, mDay);
            // The minimum is set one second before now, so any earlier day cannot be selected.
            datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
            datePickerDialog.updateDate(mYear, mMonth, mDay);
            datePickerDialog.show();
        });
        textView_date_appointment.setOnClickListener(v -> {
            final Calendar c = Calendar.getInstance();
            mYear = c.get(Calendar.YEAR);
            mMonth = c.get(Calendar.MONTH);
            mDay = c.get(Calendar.DAY_OF_MONTH);
            DatePickerDialog datePickerDialog = new DatePickerDialog(MemberScreeningDetailsActivity.this, (view, year, monthOfYear, dayOfMonth) -> textView_date_appointment.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth), mYear, mMonth, mDay);
            datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
            datePickerDialog.updateDate(mYear, mMonth, mDay);
            datePickerDialog.show();
        });
        //Date on click

        TextView_Date_Appointment2.setOnClickListener(v -> {
            final Calendar c = Calendar.getInstance();
            mYear = c.get(Calendar.YEAR);
            mMonth = c.get(Calendar.MONTH);
            mDay = c.get(Calendar.DAY_OF_MONTH);
            DatePickerDialog datePickerDialog = new DatePickerDialog(MemberScreeningDetailsActivity.this, (view, year, monthOfYear, dayOfMonth) -> TextView_Date_Appointment2.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth), mYear, mMonth, mDay);
            datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
            datePickerDialog.updateDate(mYear, mMonth, mDay);
            datePickerDialog.show();
        });

        // These listeners must be attached before SetDoorDetails runs below. Its setChecked calls
        // then also set the Yes/No fields and show or hide the tested-type and referral widgets.
        switch_anycomplaits.setOnCheckedChangeListener(this);
        switch_testedbefore.setOnCheckedChangeListener(this);
        switch_catract_opeartions.setOnCheckedChangeListener(this);
        switch_any_spectacles.setOnCheckedChangeListener(this);
        switch_referral.setOnCheckedChangeListener(this);
        // Both buttons share one validation entry point. What happens after the save is decided in
        // the save dialog by the member counts.
        button_submit_and_member.setOnClickListener(v -> {
            checkVisionEye();
        });

        button_submit_only.setOnClickListener(v -> {
            checkVisionEye();
        });
        //Fill the referral spinners from the master data
        FillReasonReferral();
        // The three fills must come before SetDoorDetails, which looks up stored IDs in
        // lstReferralReason, lstVisionCenter and lstEyeHospital. Before the fills those lists are
        // null.
        FillEyeHospital();
        FillVisionCenter();

        // Depends on ScreeningType, which GetScreeningType already set in onCreate.
        CheckLastMember();
        SetDoorDetails();
    }


    /**
     * Loads the location record for the logged-in user. A null or empty screening type sets both
     * fields to the string "empty", which every later check treats like any non-mixed type. Only
     * "MIXED MODE", in any letter case, selects the mixed paths.
     */
    public void GetScreeningType() {
        HouseholdAndMemberDataSource hDDataSource = new HouseholdAndMemberDataSource(this);
        hDDataSource.open();
        VillageLocationModel locationModel = new VillageLocationModel();
        locationModel = hDDataSource.getLocationDetails(GlobalModel.userName);
        if (locationModel.getLoc_ProjectScreeningType() == null || locationModel.getLoc_ProjectScreeningType().equalsIgnoreCase("")) {
            ScreeningType = "empty";
            ProjectIdOrCode = "empty";
        } else {
            ScreeningType = locationModel.getLoc_ProjectScreeningType();
            ProjectIdOrCode = locationModel.getProjectID();
        }
    }

    /**
     * First validation step, run on submit. It compares the member's age from the extras with a
     * threshold from the master configuration's third value field. Below the threshold the eye
     * values may stay empty, but they are still range-checked when both are filled. With no
     * extras, or with an age or threshold that is null or empty, the method returns without saving
     * and without any message.
     */
    public void checkVisionEye() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String MemberAge = extras.getString("MemberAge");
            SharedPreferences sharePrefs = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
            MasterDataSource masterDataSource = new MasterDataSource(this);
            masterDataSource.open();
            // TableValue is the age threshold compared below. getMasterConfiguration has to return
            // a record, or this line throws.
            String TableValue = masterDataSource.getMasterConfiguration().getValueField3();
            Log.i("test", "checkVisionEye: Table " + TableValue);
            // Both values must parse as integers. A non-numeric age or threshold throws inside the
            // try and ends in the decimal-value alert below.
            if (MemberAge != null && !MemberAge.equalsIgnoreCase("") && TableValue != null && !TableValue.equalsIgnoreCase("")) {
                try {

                    //Vision values are mandatory from the configured age onwards
                    if (Integer.parseInt(MemberAge) >= Integer.parseInt(TableValue)) {
                        // Example: with a threshold of "40" and an age of "45" the values are
                        // mandatory, so an empty right eye stops here with a field error and focus
                        // on that field.
                        if (edittext_righteye.getText().toString().equalsIgnoreCase("")) {
                            edittext_righteye.setFocusable(true);
                            edittext_righteye.setError("Can not be blank.");
                            edittext_righteye.requestFocus();
                        } else if (edittext_lefteye.getText().toString().equalsIgnoreCase("")) {
                            edittext_lefteye.setFocusable(true);
                            edittext_lefteye.setError("Can not be blank.");
                            edittext_lefteye.requestFocus();

                        } else if (Double.parseDouble(edittext_righteye.getText().toString().trim()) > 10) {
                            edittext_righteye.setFocusable(true);
                            edittext_righteye.setError("Enter correct eye vision power.");
                            edittext_righteye.requestFocus();

                        } else if (Double.parseDouble(edittext_lefteye.getText().toString().trim()) > 10) {
                            edittext_lefteye.setFocusable(true);
                            edittext_lefteye.setError("Enter correct eye vision power.");
                            edittext_lefteye.requestFocus();

                        } else {
                            // Reached only once both values pass. The referral checks, and through
                            // them the save, run next.
                            checkValidationforRefferals();
                            Log.v("ElseCase1", "ElseCase1");
                        }
                    } else {
                        // Under the threshold, the range checks apply only when both fields have
                        // text. A single filled field skips them and goes straight to the referral
                        // checks.
                        if (!edittext_righteye.getText().toString().equalsIgnoreCase("") && edittext_righteye.getText().toString() != null && !edittext_lefteye.getText().toString().equalsIgnoreCase("") && edittext_lefteye.getText().toString() != null) {
                            if (Double.parseDouble(edittext_righteye.getText().toString().trim()) > 10) {
                                edittext_righteye.setFocusable(true);
                                edittext_righteye.setError("Enter correct eye vision power.");
                                edittext_righteye.requestFocus();

                            } else if (Double.parseDouble(edittext_lefteye.getText().toString().trim()) > 10) {
                                edittext_lefteye.setFocusable(true);
                                edittext_lefteye.setError("Enter correct eye vision power.");
                                edittext_lefteye.requestFocus();
                            } else {
                                checkValidationforRefferals();
                                Log.v("ElseCase2", "ElseCase2");

                            }
                        } else {
                            // Under the threshold, with one or both eye values empty, the eyes are
                            // not checked at all.
                            checkValidationforRefferals();
                            Log.v("ElseCase3", "ElseCase3");
                        }
                    }
                } catch (Exception e) {
                    Log.i("test", "checkVisionEye: Vision Error " + e);
                    Validation.showAlertDialog(MemberScreeningDetailsActivity.this, getResources().getString(R.string.app_name), "Eye vision power should be 1 decimal value ", false);

                }
            }

        }
    }

    /**
     * Second step: gates the save on the tested-type and referral answers and shows one alert for
     * the first missing item. Both outer branches run the same referral checks. The first also
     * requires a tested type while the tested-type spinner is visible, which is while the
     * tested-before switch is on.
     */
    public void checkValidationforRefferals() {
        if (select_surgery.getVisibility() == View.VISIBLE) {
            // Position 0 is the "Select Type" placeholder.
            if (select_surgery.getSelectedItemPosition() == 0) {
                Validation.showAlertDialog(this, getResources().getString(R.string.app_name), "Please select eyes been tested before.", false);
            } else {
                // The reason text comes from the master-data adapter set in FillReasonReferral.
                // Its placeholder was passed in as "Select Reason", the string compared below.
                String Spinner_reason = select_reason.getSelectedItem().toString().trim();
                // With the referral switch off, no referral field is checked and the save runs
                // directly.
                if (switch_referral.isChecked()) {
                    if (Spinner_reason.equalsIgnoreCase("Select Reason")) {
                        Validation.showAlertDialog(this, getResources().getString(R.string.app_name), "Please select referral reason.", false);
                    } else {
                        // Any place text containing "Select" counts as not chosen, which catches
                        // the first entry of select_place_res.
                        if (select_place_reason.getSelectedItem().toString().trim().contains("Select")) {
                            Validation.showAlertDialog(this, getResources().getString(R.string.app_name), "Please select referred place.", false);
                        } else if (select_place_reason.getSelectedItem().toString().equalsIgnoreCase("Camp")) {
                            // The placeholder text means no date was picked from the camp picker.
                            if (textView_date_camp.getText().toString().trim().equalsIgnoreCase("YYYY-MM-DD")) {
                                Validation.showAlertDialog(this, getResources().getString(R.string.app_name), "Please enter camp date.", false);
                            } else {
                                SetScreeningConfiguration();
                            }
                        } else if (select_place_reason.getSelectedItem().toString().equalsIgnoreCase("Appointment Date")) {
                            if (textView_date_appointment.getText().toString().trim().equalsIgnoreCase("YYYY-MM-DD")) {
                                Validation.showAlertDialog(this, getResources().getString(R.string.app_name), "Please enter Appointment Date.", false);
                            } else {
                                SetScreeningConfiguration();
                            }
                        } else if (select_place_reason.getSelectedItem().toString().equalsIgnoreCase("Vision Center")) {
                            if (Spinner_VisionCenter.getSelectedItem().toString().equalsIgnoreCase("Select Vision Center")) {
                                Validation.showAlertDialog(this, getResources().getString(R.string.app_name), "Please select vision center.", false);
                            } else {
                                if (textView_date_appointment.getText().toString().trim().equalsIgnoreCase("YYYY-MM-DD")) {
                                    Validation.showAlertDialog(this, getResources().getString(R.string.app_name), "Please enter Appointment Date.", false);
                                } else {
                                    SetScreeningConfiguration();
                                }
                            }
                        } else if (select_place_reason.getSelectedItem().toString().equalsIgnoreCase("Eye Hospital")) {
                            // This hospital placeholder is the same string passed to getHospital
                            // in FillEyeHospital.
                            if (Spinner_Hospital.getSelectedItem().toString().equalsIgnoreCase("Select Eye Hospital")) {
                                Validation.showAlertDialog(this, getResources().getString(R.string.app_name), "Please select eye hospital", false);
                            } else {
                                SetScreeningConfiguration();
                            }
                        } else {
                            SetScreeningConfiguration();
                        }
                    }
                } else {
                    SetScreeningConfiguration();
                }
            }
        } else {
            String Spinner_reason = select_reason.getSelectedItem().toString().trim();
            if (switch_referral.isChecked()) {
                if (Spinner_reason.equalsIgnoreCase("Select Reason")) {
                    Validation.showAlertDialog(this, getResources().getString(R.string.app_name), "Please select referral reason.", false);
                } else {
                    if (select_place_reason.getSelectedItem().toString().trim().contains("Select")) {
                        Validation.showAlertDialog(this, getResources().getString(R.string.app_name), "Please select referred place.", false);
                    } else if (select_place_reason.getSelectedItem().toString().equalsIgnoreCase("Camp")) {
                        if (textView_date_camp.getText().toString().trim().equalsIgnoreCase("YYYY-MM-DD")) {
                            Validation.showAlertDialog(this, getResources().getString(R.string.app_name), "Please enter camp date.", false);
                        } else {
                            SetScreeningConfiguration();
                        }
                    } else if (select_place_reason.getSelectedItem().toString().equalsIgnoreCase("Appointment Date")) {
                        if (textView_date_appointment.getText().toString().trim().equalsIgnoreCase("YYYY-MM-DD")) {
                            Validation.showAlertDialog(this, getResources().getString(R.string.app_name), "Please enter Appointment Date.", false);
                        } else {
                            SetScreeningConfiguration();
                        }
                    } else if (select_place_reason.getSelectedItem().toString().equalsIgnoreCase("Vision Center")) {
                        if (Spinner_VisionCenter.getSelectedItem().toString().equalsIgnoreCase("Select Vision Center")) {
                            Validation.showAlertDialog(this, getResources().getString(R.string.app_name), "Please select vision center.", false);
                        } else {
                            if (textView_date_appointment.getText().toString().trim().equalsIgnoreCase("YYYY-MM-DD")) {
                                Validation.showAlertDialog(this, getResources().getString(R.string.app_name), "Please enter Appointment Date.", false);
                            } else {
                                SetScreeningConfiguration();
                            }
                        }
                    } else if (select_place_reason.getSelectedItem().toString().equalsIgnoreCase("Eye Hospital")) {
                        if (Spinner_Hospital.getSelectedItem().toString().equalsIgnoreCase("Select Eye Hospital")) {
                            Validation.showAlertDialog(this, getResources().getString(R.string.app_name), "Please select eye hospital", false);
                        } else {
                            SetScreeningConfiguration();
                        }
                    } else {
                        SetScreeningConfiguration();
                    }
                }
            } else {
                SetScreeningConfiguration();
            }
        }

    }

    /**
     * Refills the form from a stored member when the extras carry a non-empty MemberId and
     * RefusedByMember equals "No". Each stored field is applied only when it is non-null and
     * non-empty, so missing values keep the widget defaults. Switch changes go through
     * onCheckedChanged, which keeps the Yes/No fields in step.
     */
    public void SetDoorDetails() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String Member_id = extras.getString("MemberId");
            // When MemberId is non-empty, RefusedByMember must be present, because
            // equalsIgnoreCase is called on it directly.
            String Check_member = extras.getString("RefusedByMember");
            String houseHoldId = extras.getString("houseHoldId");
            if (Member_id != null && !Member_id.isEmpty() && Check_member.equalsIgnoreCase("No")) {
                HouseholdAndMemberDataSource hhDataSource = new HouseholdAndMemberDataSource(this);
                hhDataSource.open();
                MemberRegistrationModel memberRegistrationModel = new MemberRegistrationModel();
                // The record is looked up by both the member ID and the household ID.
                memberRegistrationModel = hhDataSource.getMemberInsteredDetails(Member_id, houseHoldId);

                // With contains, a stored answer that has "Yes" anywhere in it checks the switch.
                if (memberRegistrationModel.getAnyComplatins() != null && !memberRegistrationModel.getAnyComplatins().equalsIgnoreCase("")) {
                    switch_anycomplaits.setChecked(memberRegistrationModel.getAnyComplatins().contains("Yes"));
                }

                if (memberRegistrationModel.getEysTested() != null && !memberRegistrationModel.getEysTested().equalsIgnoreCase("")) {
                    if (memberRegistrationModel.getEysTested().contains("Yes")) {
                        switch_testedbefore.setChecked(true);
                        // Maps the stored type text back to a position in select_type. A stored
                        // "0" or unknown text selects the placeholder.
                        select_surgery.setSelection(GetEyeTestedType(memberRegistrationModel.getTestedType()));
                    } else {
                        switch_testedbefore.setChecked(false);
                    }
                }

                // Cataract needs an exact case-insensitive "Yes", while the other answers accept
                // any text containing "Yes".
                if (memberRegistrationModel.getCataractOpertion() != null && !memberRegistrationModel.getCataractOpertion().equalsIgnoreCase("")) {
                    switch_catract_opeartions.setChecked(memberRegistrationModel.getCataractOpertion().equalsIgnoreCase("Yes"));
                }

                if (memberRegistrationModel.getAnySpectacles() != null && !memberRegistrationModel.getAnySpectacles().equalsIgnoreCase("")) {
                    switch_any_spectacles.setChecked(memberRegistrationModel.getAnySpectacles().contains("Yes"));
                }

                // REFERRAL_ID is kept so AddMember and AddMemberMixed reuse this ID on update
                // instead of drawing a new number. A stored "No" clears it.
                if (memberRegistrationModel.getReferralYesNo() != null && !memberRegistrationModel.getReferralYesNo().equalsIgnoreCase("")) {
                    if (memberRegistrationModel.getReferralYesNo().contains("Yes")) {
                        switch_referral.setChecked(true);
                        // Matches the stored referral type against value fields, not display
                        // texts. No match selects index 0.
                        int refer_reason = getSpinnerIndexById(lstReferralReason, memberRegistrationModel.getRefferalType());
                        select_reason.setSelection(refer_reason);
                        REFERRAL_ID = memberRegistrationModel.getReferralID();
                    } else {
                        switch_referral.setChecked(false);
                        REFERRAL_ID = "";
                    }

                }

                // Both eye values are written only when both are present. A single stored value
                // leaves both fields unchanged.
                if (memberRegistrationModel.getVisionRightEye() != null && !memberRegistrationModel.getVisionRightEye().equalsIgnoreCase("") && memberRegistrationModel.getVisionLeftEye() != null && !memberRegistrationModel.getVisionLeftEye().equalsIgnoreCase("")) {
                    if (memberRegistrationModel.getVisionRightEye().length() > 0 && memberRegistrationModel.getVisionLeftEye().length() > 0) {
                        edittext_lefteye.setText(memberRegistrationModel.getVisionLeftEye());
                        edittext_righteye.setText(memberRegistrationModel.getVisionRightEye());
                    }
                }

                if (memberRegistrationModel.getAddtionalInfo() != null && !memberRegistrationModel.getAddtionalInfo().equalsIgnoreCase("") && memberRegistrationModel.getAddtionalInfo().length() > 0) {
                    et_addtional_info.setText(memberRegistrationModel.getAddtionalInfo());
                }

                // A restored date replaces the placeholder, so validation then treats it as
                // picked.
                if (memberRegistrationModel.getCampDate() != null && !memberRegistrationModel.getCampDate().equalsIgnoreCase("") && memberRegistrationModel.getCampDate().length() > 0) {
                    textView_date_camp.setText(memberRegistrationModel.getCampDate());
                }

                if (memberRegistrationModel.getAppointmentDate() != null && !memberRegistrationModel.getAppointmentDate().equalsIgnoreCase("") && memberRegistrationModel.getAppointmentDate().length() > 0) {
                    textView_date_appointment.setText(memberRegistrationModel.getAppointmentDate());
                }

                // Setting the place fires onItemSelected, which then shows the containers that
                // place needs.
                if (memberRegistrationModel.getRefferalfacility() != null && !memberRegistrationModel.getRefferalfacility().equalsIgnoreCase("")) {
                    int SelectIndex = GetReferralFaculity(memberRegistrationModel.getRefferalfacility());
                    select_place_reason.setSelection(SelectIndex);
                }

                // Vision center and hospital are restored through getSpinnerIndexById, using their
                // stored value fields.
                if (memberRegistrationModel.getReferralVisionCenter() != null && !memberRegistrationModel.getReferralVisionCenter().equalsIgnoreCase("")) {
                    int SelectVC_Index = getSpinnerIndexById(lstVisionCenter, memberRegistrationModel.getReferralVisionCenter());
                    Spinner_VisionCenter.setSelection(SelectVC_Index);
                }

                if (memberRegistrationModel.getReferralEyeHospital() != null && !memberRegistrationModel.getReferralEyeHospital().equalsIgnoreCase("")) {
                    int select_hospital = getSpinnerIndexById(lstEyeHospital, memberRegistrationModel.getReferralEyeHospital());
                    Spinner_Hospital.setSelection(select_hospital);
                }

            } else {
                Log.i("test", "Previous Refused Member  ");
            }
        }
    }

    /**
     * Returns the select_type position for a stored tested type by substring match, checked in
     * array order. For example, "Glass" gives 2, and text matching none of the four gives 0.
     */
    public int GetEyeTestedType(String TestedType) {
        if (TestedType.contains("Medicine")) {
            return 1;
        } else if (TestedType.contains("Glass")) {
            return 2;
        } else if (TestedType.contains("Surgery")) {
            return 3;
        } else if (TestedType.contains("None")) {
            return 4;
        } else {
            return 0;
        }
    }

    /**
     * Returns the select_place_res position for a stored referral place by substring match. "Camp"
     * gives 1, "Vision Center" gives 2, and unmatched text gives 0.
     */
    public int GetReferralFaculity(String Reffer_type) {
        if (Reffer_type.contains("Camp")) {
            return 1;
        } else if (Reffer_type.contains("Vision Center")) {
            return 2;
        } else if (Reffer_type.contains("Appointment Date")) {
            return 3;
        } else {
            return 0;
        }
    }

    /**
     * Decides which submit button shows. It compares the members already stored for this
     * household, plus the one being entered, with how many are expected to be present. Mixed mode
     * counts adults and children, while other modes count adults only. mem_number, and
     * child_number in mixed mode, must be integer strings.
     */
    public void CheckLastMember() {
        HouseholdAndMemberDataSource hhdDataSource = new HouseholdAndMemberDataSource(this);
        hhdDataSource.open();
        int total_member = 0;
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String houseHoldId = extras.getString("houseHoldId");
            String child_number = extras.getString("child_number");
            int child_absent = extras.getInt("child_absent");
            String mem_number = extras.getString("mem_number");
            int mem_absent = extras.getInt("mem_absent");
            // The count comes from the data source for this household and the logged-in user.
            total_member = hhdDataSource.checkNoOfHouseHoldMembers(houseHoldId, GlobalModel.userName);
            if (ScreeningType.equalsIgnoreCase("MIXED MODE")) {
                // Example: 3 adults and 2 children with 1 adult absent give 5 − 1 = 4 expected
                // present.
                int total_adult_child = Integer.parseInt(mem_number) + Integer.parseInt(child_number);
                int member_absent_present = total_adult_child - (mem_absent + child_absent);
                // With 2 stored members, 2 + 1 = 3 < 4, so the add-another button shows. With 3
                // stored, 4 < 4 is false and only the plain submit shows.
                if ((total_member + 1) < member_absent_present) {
                    button_submit_and_member.setVisibility(View.VISIBLE);
                    button_submit_only.setVisibility(View.GONE);
                } else {
                    button_submit_and_member.setVisibility(View.GONE);
                    button_submit_only.setVisibility(View.VISIBLE);
                }
            } else {
                // Example: mem_number "5" with one absent and 2 stored gives 3 < 4, so the
                // add-another button shows.
                if ((total_member + 1) < (Integer.parseInt(mem_number) - mem_absent)) {
                    button_submit_and_member.setVisibility(View.VISIBLE);
                    button_submit_only.setVisibility(View.GONE);
                } else {
                    button_submit_and_member.setVisibility(View.GONE);
                    button_submit_only.setVisibility(View.VISIBLE);
                }
            }

        }
    }

    /**
     * Writes the current answers into MyPrefsFile under draft keys, the same keys
     * EmptyAllValuesForMember and EmptyAllValuesForHouse later blank. Spinner texts become
     * master-data value fields by text lookup, so unmatched text stores the value field of entry
     * 0.
     */
    public void saveScreeningValuse() {
        int edit_type_select = getSpinnerIndexByValue(lstReferralReason, select_reason.getSelectedItem().toString());
        String refer_type_select = lstReferralReason.get(edit_type_select).getValueField();

        int vc_select = getSpinnerIndexByValue(lstVisionCenter, Spinner_VisionCenter.getSelectedItem().toString());
        String vc_type_select = lstVisionCenter.get(vc_select).getValueField();

        int h_select = getSpinnerIndexByValue(lstEyeHospital, Spinner_Hospital.getSelectedItem().toString());
        String h_type_select = lstEyeHospital.get(h_select).getValueField();


        // The draft goes into the same MyPrefsFile that supplies the employee code and prefixes
        // used when building IDs.
        SharedPreferences sharePrefs = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
        SharedPreferences.Editor editLogin = sharePrefs.edit();
        editLogin.putString("AnyComplaint", any_complaits);
        editLogin.putString("TestedBefore", tested_before);

        editLogin.putString("TestedType", select_surgery.getSelectedItem().toString());
        editLogin.putString("AnyCataractOpertions", cataract_opertions);
        editLogin.putString("AnySpectacles", any_spectacles);
        // Both eye keys are written as empty strings, not as the entered text.
        editLogin.putString("VisionLeftEye", "");
        editLogin.putString("VisionRightEye", "");
        editLogin.putString("AdditionalInfo", et_addtional_info.getText().toString().trim());

        // A referral ID is written only when the referral answer is "Yes". Otherwise the
        // ReferralId key keeps whatever it held before.
        if (referals.equalsIgnoreCase("Yes")) {
            HouseholdAndMemberDataSource hhdDataSource = new HouseholdAndMemberDataSource(this);
            hhdDataSource.open();
            // The new referral number is the count checkReferrals returns for this user plus one.
            int ReferralId = hhdDataSource.checkReferrals(GlobalModel.userName);
            SharedPreferences sharePrefss = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
            String empId = sharePrefss.getString("EmployeeCode", "");
            String Scr_date = sharePrefss.getString("ScreeningDate", "");
            String ReferinitalId = sharePrefss.getString("ReferralPrefix", "");
            // Example: employee code "E1", screening date "SD", prefix "R" and a checkReferrals
            // result of 4 give "E1/SD/R/5".
            String ReferralId2 = empId + "/" + Scr_date + "/" + ReferinitalId;
            ReferralId2 = ReferralId2 + "/" + (ReferralId + 1);
            editLogin.putString("ReferralId", ReferralId2);
        }

        // The referral answer, type, place and facility IDs are written even with no referral. In
        // that case they hold whatever the reset spinners map to.
        editLogin.putString("ReferralsYesNo", referals);
        editLogin.putString("ReferralTypeId", refer_type_select);
        editLogin.putString("ReferralToType", select_place_reason.getSelectedItem().toString());
        editLogin.putString("CampDate", textView_date_camp.getText().toString());
        editLogin.putString("SelectedVisionCenterId", vc_type_select);
        editLogin.putString("SelectedEyeHospital", h_type_select);
        editLogin.putString("ReferralPrefixId", refer_type_select);
        // apply writes to disk in the background, but reads through the same SharedPreferences see
        // the new values at once.
        editLogin.apply();

    }

    /**
     * Saves the member for non-mixed projects. When the referral answer is "Yes" it builds a
     * device-wide referral number and a household referral ID, then fills a
     * MemberRegistrationModel from the widgets and extras. It updates the existing member when
     * MemberId is present, or inserts a new one with freshly built member IDs. It then advances
     * the master counters and shows a dialog whose OK button opens the next member entry or the
     * dashboard.
     */
    private void AddMember() {
        MasterDataSource masterDataSource = new MasterDataSource(getApplicationContext());
        masterDataSource.open();

        String DeviceCode = "", Screening_year = "", ReferalNo = "", HouseHoldNo = "";

        String MemberNumber = "", NewReferralId = "", MemberCount = "", ReferralCount = "";
        // The extras are read before the null check further down, so this path expects the intent
        // to carry extras.
        Bundle extras = getIntent().getExtras();
        String DoorNo = extras.getString("DoorNo");
        String Surname = extras.getString("Surname");
        final String MemberName = extras.getString("MemberName");
        final String MemberAge = extras.getString("MemberAge");
        final String MemberContact = extras.getString("MemberContact");
        String RefusedByMember = extras.getString("RefusedByMember");
        final String RelationShipId = extras.getString("RelationShipId");
        String RelationShip = extras.getString("RelationShipId");
        final String Gender = extras.getString("Gender");
        extras.getInt("GenderIndex");
        extras.getInt("RelationShipIndexId");
        extras.getInt("FillStatus");
        final String HeadOfFamily = extras.getString("HeadOfFamily");
        final String houseHoldId = extras.getString("houseHoldId");
        final String mem_number = extras.getString("mem_number");
        final int mem_absent = extras.getInt("mem_absent");
        String AgeLimit = extras.getString("AgeLimit");
        String IsSyncHouse = extras.getString("IsSyncHouse");
        // Device code, screening year and both counters come from master data. MemberCount and
        // ReferralCount must be integer strings, since they are parsed below.
        DeviceCode = masterDataSource.getDeviceCode();
        Screening_year = masterDataSource.getScreeningYear();
        MemberCount = masterDataSource.getMemberCountFromTable();
        ReferralCount = masterDataSource.getReferralCount();
        // Decided by the referals field, which the switch listener keeps in step; the switch
        // itself is not read here.
        if (referals.equalsIgnoreCase("Yes")) {
            HouseholdAndMemberDataSource hhDataSource = new HouseholdAndMemberDataSource(this);
            hhDataSource.open();
            hhDataSource.checkForReferralId();

            SharedPreferences sharePrefs = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
            String empId = sharePrefs.getString("EmployeeCode", "");
            String HouseholdPrefix = sharePrefs.getString("HouseholdPrefix", "");
            String Scr_date = sharePrefs.getString("ScreeningDate", "");
            String ReferinitalId = sharePrefs.getString("ReferralPrefix", "");
            // The device-wide referral number is built from the device code, the screening year
            // and the referral prefix.
            String Referral_Dash = DeviceCode + "/" + Screening_year + "/" + ReferinitalId;

            // The household ID needs at least four slash-separated parts, with an integer fourth
            // part. "D7/SY/HP/12" gives 12, and fewer parts throw ArrayIndexOutOfBoundsException.
            String[] houseNo = houseHoldId.split("/");
            HouseHoldNo = houseNo[3];
            int refor_house_numbers = Integer.parseInt(HouseHoldNo);

            //Referral number within the household
            HouseholdAndMemberDataSource dd = new HouseholdAndMemberDataSource(this);
            dd.open();
            // The household sequence is one more than the referrals already stored for this
            // household and user.
            int totalMember = dd.checkNoOfReferralsMembers(houseHoldId, GlobalModel.userName);
            totalMember = totalMember + 1;
            String refal_member = String.valueOf(totalMember);
            // Example: device "D7", year "SY", household prefix "HP", house 12, referral prefix
            // "R" and 2 earlier referrals give "D7/SY/HP/12/R/3".
            NewReferralId = DeviceCode + "/" + Screening_year + "/" + HouseholdPrefix + "/" + refor_house_numbers + "/" + ReferinitalId;
            masterDataSource.open();

            // Both branches end with the stored count plus one, because a count of 0 gives "/1".
            // For example, a count of "4" gives "D7/SY/R/5".
            if (Integer.parseInt(ReferralCount) == 0) {
                Log.i("ReferalNo", "AddMember Before if " + Referral_Dash);
                ReferalNo = Referral_Dash + "/" + 1;
                NewReferralId = NewReferralId + "/" + refal_member;
                Log.i("newReferralid", NewReferralId);
                Log.i("ReferalNo", "AddMember After if " + ReferalNo);
            } else {
                Log.i("ReferalNo", "AddMember Before else" + Referral_Dash);
                int TProp = Integer.parseInt(ReferralCount);
                ReferalNo = Referral_Dash + "/" + (TProp + 1);
                NewReferralId = NewReferralId + "/" + refal_member;
                Log.i("ReferalNo", "AddMember After else" + ReferalNo);
            }
        } else {
            // With no referral, every referral spinner returns to its placeholder. The value
            // lookups below then read entry 0, and the stored place becomes "0".
            select_place_reason.setSelection(0);
            select_reason.setSelection(0);
            Spinner_Hospital.setSelection(0);
            Spinner_VisionCenter.setSelection(0);
            ReferalNo = "";
            NewReferralId = "";
        }

        // MemberPrefix and HouseholdPrefix feed the member IDs built below.
        SharedPreferences sharePrefs = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
        String empId = sharePrefs.getString("EmployeeCode", "");
        String Scr_date = sharePrefs.getString("ScreeningDate", "");
        String HouseholdPrefix = sharePrefs.getString("HouseholdPrefix", "");
        String MemberPrefix = sharePrefs.getString("MemberPrefix", "");
        String ReferinitalId = sharePrefs.getString("ReferralPrefix", "");


        if (extras != null) {
            // Spinner texts are mapped to master-data value fields by display-text lookup. If a
            // list is empty, get(0) throws.
            int edit_type_select = getSpinnerIndexByValue(lstReferralReason, select_reason.getSelectedItem().toString());
            String refer_type_select = lstReferralReason.get(edit_type_select).getValueField();

            int vc_select = getSpinnerIndexByValue(lstVisionCenter, Spinner_VisionCenter.getSelectedItem().toString());
            String vc_type_select = lstVisionCenter.get(vc_select).getValueField();

            int h_select = getSpinnerIndexByValue(lstEyeHospital, Spinner_Hospital.getSelectedItem().toString());
            String h_type_select = lstEyeHospital.get(h_select).getValueField();

            // This is the device-wide member ID prefix. The number is appended in the insert
            // branch.
            String Temp = DeviceCode + "/" + Screening_year + "/" + MemberPrefix;

            Log.i("houseId", houseHoldId);
            String[] houseNo = houseHoldId.split("/");
            HouseHoldNo = houseNo[3];
            int house_numbers = Integer.parseInt(HouseHoldNo);
            Log.i("houseIdNew", String.valueOf(house_numbers));
            HouseholdAndMemberDataSource dd = new HouseholdAndMemberDataSource(this);
            dd.open();
            int mem_number_count = 0;
            // This is the number of members already stored for the household, used for the
            // per-household member number.
            mem_number_count = dd.checkNoOfHouseHoldMembers(houseHoldId, GlobalModel.userName);
            Log.i("MemberCount", String.valueOf(mem_number_count));
            // Example: with "D7/SY/HP/12/", member prefix "M" and 3 stored members, the insert
            // branch produces "D7/SY/HP/12/M/4".
            String house_dash = DeviceCode + "/" + Screening_year + "/" + HouseholdPrefix + "/" + house_numbers + "/";
            MemberNumber = house_dash + MemberPrefix;
            MemberRegistrationModel memberRegistrationModel = new MemberRegistrationModel();
            memberRegistrationModel.setDoorno(DoorNo);
            memberRegistrationModel.setSurname(Surname);
            memberRegistrationModel.setRefusedByMember(RefusedByMember);
            memberRegistrationModel.setHeadOfFamily(HeadOfFamily);
            memberRegistrationModel.setHouseholdID(houseHoldId);
            memberRegistrationModel.setMemberAge(MemberAge);
            memberRegistrationModel.setMemberGender(Gender);
            memberRegistrationModel.setMemberName(MemberName);
            memberRegistrationModel.setMemberContactNo(MemberContact);
            memberRegistrationModel.setRelationWithFamily(RelationShipId);
            memberRegistrationModel.setAnyComplatins(any_complaits);
            memberRegistrationModel.setAnySpectacles(any_spectacles);
            memberRegistrationModel.setCataractOpertion(cataract_opertions);
            memberRegistrationModel.setEysTested(tested_before);
            memberRegistrationModel.setAnySpectacles(any_spectacles);
            memberRegistrationModel.setMemIsSyn(IsSyncHouse);
            memberRegistrationModel.setMem_ScreeningType(ScreeningType);
            memberRegistrationModel.setProjectCode(ProjectIdOrCode);
            // The placeholder is stored as "0", which GetEyeTestedType maps back to position 0 on
            // refill.
            if (select_surgery.getSelectedItem().toString().contains("Select Type")) {
                memberRegistrationModel.setTestedType("0");
            } else {
                memberRegistrationModel.setTestedType(select_surgery.getSelectedItem().toString().trim());
            }
            // Eye values are saved as trimmed text exactly as entered. checkVisionEye has already
            // range-checked them.
            memberRegistrationModel.setVisionLeftEye(edittext_lefteye.getText().toString().trim());
            memberRegistrationModel.setVisionRightEye(edittext_righteye.getText().toString().trim());
            memberRegistrationModel.setAddtionalInfo(et_addtional_info.getText().toString().trim());
            memberRegistrationModel.setReferralYesNo(referals);
            // With no referral both IDs are "NA". The update branch below may overwrite the
            // referral ID again.
            if (referals.equalsIgnoreCase("Yes")) {
                memberRegistrationModel.setReferralID(ReferalNo);
                memberRegistrationModel.setNewReferralID(NewReferralId);
            } else {
                memberRegistrationModel.setReferralID("NA");
                memberRegistrationModel.setNewReferralID("NA");
            }
            // The same value field fills both the reason and the type.
            memberRegistrationModel.setReferralReason(refer_type_select);
            memberRegistrationModel.setRefferalType(refer_type_select);
            // With no place chosen, both place fields store "0", which GetReferralFaculity maps
            // back to the placeholder.
            if (select_place_reason.getSelectedItem().toString().contains("Select")) {
                memberRegistrationModel.setRefferalfacility("0");
                memberRegistrationModel.setReferralTo("0");
            } else {
                memberRegistrationModel.setRefferalfacility(select_place_reason.getSelectedItem().toString().trim());
                memberRegistrationModel.setReferralTo(select_place_reason.getSelectedItem().toString());
            }
            // The date placeholder is saved as an empty string.
            if (textView_date_camp.getText().toString().trim().equalsIgnoreCase("YYYY-MM-DD")) {
                memberRegistrationModel.setCampDate("");
            } else {
                memberRegistrationModel.setCampDate(textView_date_camp.getText().toString().trim());
            }

            if (textView_date_appointment.getText().toString().trim().equalsIgnoreCase("YYYY-MM-DD")) {
                memberRegistrationModel.setAppointmentDate("");
            } else {
                memberRegistrationModel.setAppointmentDate(textView_date_appointment.getText().toString().trim());
            }
            memberRegistrationModel.setReferralVisionCenter(vc_type_select);
            memberRegistrationModel.setReferralEyeHospital(h_type_select);

            HouseholdAndMemberDataSource hhDSource = new HouseholdAndMemberDataSource(this);
            hhDSource.open();
            // A non-empty MemberId means this screen was opened for an existing member. The record
            // is then updated and the member counter does not move.
            String Member_id = extras.getString("MemberId");
            String housId = extras.getString("houseHoldId");
            if (Member_id != null && !Member_id.equalsIgnoreCase("")) {
                // Counted before updateMember. The OK handler compares this count with the
                // expected number present.
                int total_member = hhDSource.checkNoOfHouseHoldMembers(housId, GlobalModel.userName);
                memberRegistrationModel.setMemberId(Member_id);
                // Check Reffaral
                if (switch_referral.isChecked()) {
                    // An ID restored by SetDoorDetails takes priority over the newly built number,
                    // so re-saving a referred member keeps its ID. With the switch off, both the
                    // ID and the place are blanked.
                    if (REFERRAL_ID != null && !REFERRAL_ID.equalsIgnoreCase("")) {
                        memberRegistrationModel.setReferralID(REFERRAL_ID);
                    } else {
                        memberRegistrationModel.setReferralID(ReferalNo);
                    }
                } else {
                    memberRegistrationModel.setReferralID("");
                    memberRegistrationModel.setRefferalfacility("");
                }
                // Writes the model built above under the member's existing ID.
                hhDSource.updateMember(memberRegistrationModel);
                // The master referral counter is advanced only when a new number was drawn,
                // meaning no earlier ID was restored.
                if (referals.equalsIgnoreCase("Yes")) {
                    if (REFERRAL_ID == null || REFERRAL_ID.equalsIgnoreCase("")) {
                        masterDataSource.open();
                        // Both branches pass the count read at the start of this method, converted
                        // to a string.
                        if (Integer.parseInt(ReferralCount) == 0) {
                            hhDSource.open();
                            masterDataSource.open();
                            masterDataSource.UpdateReferralCount("0", DeviceCode, Screening_year);
                        } else {
                            int TProp = Integer.parseInt(ReferralCount);
                            hhDSource.open();
                            masterDataSource.open();
                            masterDataSource.UpdateReferralCount(String.valueOf(TProp), DeviceCode, Screening_year);
                        }
                    }
                }
                String MessageShow = "Member screening done successfully.";

                // The member ID is added to the message unless it is empty or "NA".
                if (memberRegistrationModel.getMemberId() != null && !memberRegistrationModel.getMemberId().equalsIgnoreCase("") && !memberRegistrationModel.getMemberId().equalsIgnoreCase("NA")) {
                    MessageShow = "Member screening done successfully." + " " + "Member Id is" + " " + memberRegistrationModel.getMemberId() + " for future reference.";
                }
                AlertDialog alertDialog = new AlertDialog.Builder(MemberScreeningDetailsActivity.this, R.style.DialogTheme).create();
                alertDialog.getWindow().setBackgroundDrawableResource(R.color.whiteCardColor);
                alertDialog.setTitle("DTD Survey");
                alertDialog.setMessage(MessageShow);
                // The dialog cannot be dismissed by back or an outside tap, so navigation happens
                // only through OK.
                alertDialog.setCancelable(false);
                //Set the dialog icon.
                alertDialog.setIcon(true ? R.drawable.ic_success : R.drawable.ic_cancel);
                alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Example: mem_number "4" with one absent and 2 members counted gives 2 <
                        // 3, which opens the entry screen for another member. At 3 or more counted
                        // it returns to the dashboard. mem_number must parse as an integer.
                        if ((total_member) < (Integer.parseInt(mem_number) - mem_absent)) {
                            EmptyAllValuesForMember();
                            Intent intent = new Intent(MemberScreeningDetailsActivity.this, AddMemberDetailsActivity.class);
                            // CLEAR_TOP reuses an AddMemberDetailsActivity already in the task and
                            // finishes the activities above it, including this one.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.putExtra("DoorNo", DoorNo);
                            intent.putExtra("Surname", Surname);
                            intent.putExtra("houseHoldId", houseHoldId);
                            intent.putExtra("IsSyncHouse", IsSyncHouse);
                            intent.putExtra("mem_number", mem_number);
                            intent.putExtra("mem_absent", String.valueOf(mem_absent));
                            startActivity(intent);
                            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                        } else {
                            // Clears the household and member draft keys before leaving for the
                            // dashboard.
                            EmptyAllValuesForHouse();
                            Intent intent = new Intent(MemberScreeningDetailsActivity.this, MainActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                        }
                    }
                });
                alertDialog.show();
            } else {
                // Insert branch: builds both member IDs and inserts the record. The counters
                // advance only if the insert returns an id other than -1.
                masterDataSource.open();
                // With a master member counter of 0, the device-wide number is this user's member
                // count from the data source plus one. Otherwise it is the master counter, re-read
                // here, plus one. For example, a count of "7" with prefix "M" gives "D7/SY/M/8".
                if (Integer.parseInt(MemberCount) == 0) {
                    hhDSource.open();
                    Temp = Temp + "/" + (hhDSource.checkNoOfMembers(GlobalModel.userName) + 1);
                    memberRegistrationModel.setMemberId(Temp);
                    Log.i("Memberid", Temp);

                    // In either branch, the per-household number is the stored household member
                    // count plus one.
                    MemberNumber = MemberNumber + "/" + (mem_number_count + 1);
                    memberRegistrationModel.setNewMemberId(MemberNumber);
                    Log.i("MemberidNew", MemberNumber);
                } else {
                    masterDataSource.open();
                    Temp = Temp + "/" + (Integer.parseInt(masterDataSource.getMemberCountFromTable()) + 1);
                    memberRegistrationModel.setMemberId(Temp);
                    Log.i("Memberid", Temp);

                    MemberNumber = MemberNumber + "/" + (mem_number_count + 1);
                    memberRegistrationModel.setNewMemberId(MemberNumber);
                    Log.i("MemberidNew", MemberNumber);
                }
                hhDSource.open();
                long iID = hhDSource.AddMemberDetails(memberRegistrationModel);
                // A result of -1 skips the counter updates and shows no dialog, so the user stays
                // on this screen.
                if (iID != -1) {
                    if (referals.equalsIgnoreCase("Yes")) {
                        if (REFERRAL_ID == null || REFERRAL_ID.equalsIgnoreCase("")) {
                            masterDataSource.open();
                            if (Integer.parseInt(ReferralCount) == 0) {
                                hhDSource.open();
                                masterDataSource.open();
                                masterDataSource.UpdateReferralCount("0", DeviceCode, Screening_year);
                            } else {
                                int TProp = Integer.parseInt(ReferralCount);
                                hhDSource.open();
                                masterDataSource.open();
                                masterDataSource.UpdateReferralCount(String.valueOf(TProp), DeviceCode, Screening_year);
                            }
                        }
                    }
                    // Counted after the insert, so the count includes the new member.
                    int total_member = hhDSource.checkNoOfHouseHoldMembers(housId, GlobalModel.userName);
                    //Update Member Count//
                    masterDataSource.open();
                    // As with the referral counter, the count read at the start is passed back as
                    // a string.
                    if (Integer.parseInt(MemberCount) == 0) {
                        hhDSource.open();
                        masterDataSource.UpdateMemberCountCount("0", DeviceCode, Screening_year);
                    } else {
                        int TProp = Integer.parseInt(MemberCount);
                        masterDataSource.UpdateMemberCountCount(String.valueOf(TProp), DeviceCode, Screening_year);
                    }

                    String MessageShow = "Member screening done successfully.";
                    if (memberRegistrationModel.getMemberId() != null && !memberRegistrationModel.getMemberId().equalsIgnoreCase("") && !memberRegistrationModel.getMemberId().equalsIgnoreCase("NA")) {
                        MessageShow = "Member screening done successfully." + " " + "Member Id is" + " " + memberRegistrationModel.getMemberId() + " for future reference.";
                    }

                    AlertDialog alertDialog = new AlertDialog.Builder(MemberScreeningDetailsActivity.this, R.style.DialogTheme).create();
                    alertDialog.getWindow().setBackgroundDrawableResource(R.color.whiteCardColor);
                    alertDialog.setTitle("DTD Survey");
                    alertDialog.setMessage(MessageShow);
                    alertDialog.setCancelable(false);
                    //Set the dialog icon.
                    alertDialog.setIcon(true ? R.drawable.ic_success : R.drawable.ic_cancel);
                    // A local copy of IsSyncHouse for the anonymous listener.
                    String finalIsSyncHouse = IsSyncHouse;
                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            if ((total_member) < (Integer.parseInt(mem_number) - mem_absent)) {
                                EmptyAllValuesForMember();
                                Intent intent = new Intent(MemberScreeningDetailsActivity.this, AddMemberDetailsActivity.class);
                                intent.putExtra("DoorNo", DoorNo);
                                intent.putExtra("Surname", Surname);
                                intent.putExtra("houseHoldId", houseHoldId);
                                intent.putExtra("mem_number", mem_number);
                                intent.putExtra("IsSyncHouse", finalIsSyncHouse);
                                intent.putExtra("mem_absent", String.valueOf(mem_absent));
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                            } else {
                                EmptyAllValuesForHouse();
                                Intent intent = new Intent(MemberScreeningDetailsActivity.this, MainActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                                // Cleared only on the dashboard route of the insert branch.
                                MainModel.GenratedHuseeholdId = "";
                            }
                        }
                    });
                    alertDialog.show();
                }
            }
        }
    }

    /**
     * Third step: requires a tested type while that spinner is visible. It then saves through
     * AddMemberMixed when the screening type is "MIXED MODE" in any letter case, or through
     * AddMember otherwise.
     */
    public void SetScreeningConfiguration() {
        if (select_surgery.getVisibility() == View.VISIBLE) {
            if (select_surgery.getSelectedItemPosition() == 0) {
                Validation.showAlertDialog(this, getResources().getString(R.string.app_name), "Please select eye tested before type.", false);
            } else {
                if (ScreeningType.equalsIgnoreCase("MIXED MODE")) {
                    AddMemberMixed();
                } else {
                    AddMember();
                }
            }
        } else {
            if (ScreeningType.equalsIgnoreCase("MIXED MODE")) {
                AddMemberMixed();
            } else {
                AddMember();
            }
        }
    }

    /**
     * Saves the member for "MIXED MODE" projects. It follows AddMember's steps but counts adults
     * and children together when choosing the next screen, and passes the child counts on. Both
     * update and insert are gated by an age-wise check against the household's remaining adults
     * and children. A failed check shows a message and saves nothing.
     */
    private void AddMemberMixed() {
        MasterDataSource masterDataSource = new MasterDataSource(getApplicationContext());
        masterDataSource.open();
        String DeviceCode = "", Screening_year = "", ReferalNo = "", HouseHoldNo = "";
        String MemberNumber = "", NewReferralId = "", MemberCount = "", ReferralCount = "";
        Bundle extras = getIntent().getExtras();
        final String DoorNo = extras.getString("DoorNo");
        final String Surname = extras.getString("Surname");
        final String MemberName = extras.getString("MemberName");
        final String MemberAge = extras.getString("MemberAge");
        final String MemberContact = extras.getString("MemberContact");
        final String RefusedByMember = extras.getString("RefusedByMember");
        final String RelationShipId = extras.getString("RelationShipId");
        String RelationShip = extras.getString("RelationShipId");
        final String Gender = extras.getString("Gender");
        extras.getInt("GenderIndex");
        extras.getInt("RelationShipIndexId");
        extras.getInt("FillStatus");
        final String HeadOfFamily = extras.getString("HeadOfFamily");
        final String houseHoldId = extras.getString("houseHoldId");
        final String mem_number = extras.getString("mem_number");
        final int mem_absent = extras.getInt("mem_absent");
        String AgeLimit = extras.getString("AgeLimit");
        final String IsSyncHouse = extras.getString("IsSyncHouse");
        final String child_number = extras.getString("child_number");
        final int child_absent = extras.getInt("child_absent");

        // Example: 3 adults and 2 children with 1 adult and 1 child absent give 5 present and 2
        // absent, so members are added while fewer than 3 are stored.
        final int totalNumberAbsent = mem_absent + child_absent;
        final int totalNumberPresent = Integer.parseInt(mem_number) + Integer.parseInt(child_number);
        // In that example the remaining children are 2 − 1 = 1 and the remaining adults 3 − 1 = 2,
        // and both go to the age-wise checks.
        int child_remaining_age = (Integer.parseInt(child_number) - child_absent);
        int mem_remaining_age = (Integer.parseInt(mem_number) - mem_absent);
        DeviceCode = masterDataSource.getDeviceCode();
        Screening_year = masterDataSource.getScreeningYear();
        MemberCount = masterDataSource.getMemberCountFromTable();
        ReferralCount = masterDataSource.getReferralCount();
        // Referral numbering matches AddMember. The device-wide number is the master count plus
        // one, and the household sequence is the stored referrals plus one.
        if (referals.equalsIgnoreCase("Yes")) {
            HouseholdAndMemberDataSource hhDataSource = new HouseholdAndMemberDataSource(this);
            hhDataSource.open();
            hhDataSource.checkForReferralId();

            SharedPreferences sharePrefs = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
            String empId = sharePrefs.getString("EmployeeCode", "");
            String HouseholdPrefix = sharePrefs.getString("HouseholdPrefix", "");
            String Scr_date = sharePrefs.getString("ScreeningDate", "");
            String ReferinitalId = sharePrefs.getString("ReferralPrefix", "");
            String Referral_Dash = DeviceCode + "/" + Screening_year + "/" + ReferinitalId;
            // The same household ID precondition applies as in AddMember: four slash-separated
            // parts with an integer fourth part.
            String[] houseNo = houseHoldId.split("/");
            HouseHoldNo = houseNo[3];
            int refor_house_numbers = Integer.parseInt(HouseHoldNo);

            //Referral number within the household
            HouseholdAndMemberDataSource dd = new HouseholdAndMemberDataSource(this);
            dd.open();
            int totalMember = dd.checkNoOfReferralsMembers(houseHoldId, GlobalModel.userName);
            totalMember = totalMember + 1;
            String refal_member = String.valueOf(totalMember);
            NewReferralId = DeviceCode + "/" + Screening_year + "/" + HouseholdPrefix + "/" + refor_house_numbers + "/" + ReferinitalId;
            masterDataSource.open();

            if (Integer.parseInt(ReferralCount) == 0) {
                ReferalNo = Referral_Dash + "/" + 1;
                NewReferralId = NewReferralId + "/" + refal_member;
            } else {
                int TProp = Integer.parseInt(ReferralCount);
                ReferalNo = Referral_Dash + "/" + (TProp + 1);
                NewReferralId = NewReferralId + "/" + refal_member;
            }
        } else {
            // The same placeholder reset as in AddMember, so the lookups fall to entry 0 and the
            // place becomes "0".
            select_place_reason.setSelection(0);
            select_reason.setSelection(0);
            Spinner_Hospital.setSelection(0);
            Spinner_VisionCenter.setSelection(0);
            ReferalNo = "";
            NewReferralId = "";
        }

        SharedPreferences sharePrefs = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
        String empId = sharePrefs.getString("EmployeeCode", "");
        String Scr_date = sharePrefs.getString("ScreeningDate", "");
        String HouseholdPrefix = sharePrefs.getString("HouseholdPrefix", "");
        String MemberPrefix = sharePrefs.getString("MemberPrefix", "");
        String ReferinitalId = sharePrefs.getString("ReferralPrefix", "");

        // The model is filled exactly as in AddMember. The differences start at the update/insert
        // split.
        if (extras != null) {
            int edit_type_select = getSpinnerIndexByValue(lstReferralReason, select_reason.getSelectedItem().toString());
            String refer_type_select = lstReferralReason.get(edit_type_select).getValueField();

            int vc_select = getSpinnerIndexByValue(lstVisionCenter, Spinner_VisionCenter.getSelectedItem().toString());
            String vc_type_select = lstVisionCenter.get(vc_select).getValueField();

            int h_select = getSpinnerIndexByValue(lstEyeHospital, Spinner_Hospital.getSelectedItem().toString());
            String h_type_select = lstEyeHospital.get(h_select).getValueField();
            masterDataSource.open();

            // This is the same device-wide member ID prefix as in AddMember.
            String Temp = DeviceCode + "/" + Screening_year + "/" + MemberPrefix;

            String[] houseNo = houseHoldId.split("/");
            HouseHoldNo = houseNo[3];
            int house_numbers = Integer.parseInt(HouseHoldNo);
            HouseholdAndMemberDataSource dd = new HouseholdAndMemberDataSource(this);
            dd.open();
            int mem_number_count = 0;
            mem_number_count = dd.checkNoOfHouseHoldMembers(houseHoldId, GlobalModel.userName);
            Log.i("MemberCount", String.valueOf(mem_number_count));
            String house_dash = DeviceCode + "/" + Screening_year + "/" + HouseholdPrefix + "/" + house_numbers + "/";
            MemberNumber = house_dash + MemberPrefix;
            MemberRegistrationModel memberRegistrationModel = new MemberRegistrationModel();
            memberRegistrationModel.setDoorno(DoorNo);
            memberRegistrationModel.setSurname(Surname);
            memberRegistrationModel.setRefusedByMember(RefusedByMember);
            memberRegistrationModel.setHeadOfFamily(HeadOfFamily);
            memberRegistrationModel.setHouseholdID(houseHoldId);
            memberRegistrationModel.setMemberAge(MemberAge);
            memberRegistrationModel.setMemberGender(Gender);
            memberRegistrationModel.setMemberName(MemberName);
            memberRegistrationModel.setMemberContactNo(MemberContact);
            memberRegistrationModel.setRelationWithFamily(RelationShipId);
            memberRegistrationModel.setAnyComplatins(any_complaits);
            memberRegistrationModel.setAnySpectacles(any_spectacles);
            memberRegistrationModel.setCataractOpertion(cataract_opertions);
            memberRegistrationModel.setEysTested(tested_before);
            memberRegistrationModel.setAnySpectacles(any_spectacles);
            memberRegistrationModel.setMemIsSyn(IsSyncHouse);
            memberRegistrationModel.setMem_ScreeningType(ScreeningType);
            memberRegistrationModel.setProjectCode(ProjectIdOrCode);
            if (select_surgery.getSelectedItem().toString().contains("Select Type")) {
                memberRegistrationModel.setTestedType("0");
            } else {
                memberRegistrationModel.setTestedType(select_surgery.getSelectedItem().toString().trim());
            }
            memberRegistrationModel.setVisionLeftEye(edittext_lefteye.getText().toString().trim());
            memberRegistrationModel.setVisionRightEye(edittext_righteye.getText().toString().trim());
            memberRegistrationModel.setAddtionalInfo(et_addtional_info.getText().toString().trim());
            memberRegistrationModel.setReferralYesNo(referals);
            if (referals.equalsIgnoreCase("Yes")) {
                memberRegistrationModel.setReferralID(ReferalNo);
                memberRegistrationModel.setNewReferralID(NewReferralId);
            } else {
                memberRegistrationModel.setReferralID("NA");
                memberRegistrationModel.setNewReferralID("NA");
            }
            memberRegistrationModel.setReferralReason(refer_type_select);
            memberRegistrationModel.setRefferalType(refer_type_select);
            if (select_place_reason.getSelectedItem().toString().contains("Select")) {
                memberRegistrationModel.setRefferalfacility("0");
                memberRegistrationModel.setReferralTo("0");
            } else {
                memberRegistrationModel.setRefferalfacility(select_place_reason.getSelectedItem().toString().trim());
                memberRegistrationModel.setReferralTo(select_place_reason.getSelectedItem().toString());
            }
            if (textView_date_camp.getText().toString().trim().equalsIgnoreCase("YYYY-MM-DD")) {
                memberRegistrationModel.setCampDate("");
            } else {
                memberRegistrationModel.setCampDate(textView_date_camp.getText().toString().trim());
            }
            if (textView_date_appointment.getText().toString().trim().equalsIgnoreCase("YYYY-MM-DD")) {
                memberRegistrationModel.setAppointmentDate("");
            } else {
                memberRegistrationModel.setAppointmentDate(textView_date_appointment.getText().toString().trim());
            }
            memberRegistrationModel.setReferralVisionCenter(vc_type_select);
            memberRegistrationModel.setReferralEyeHospital(h_type_select);

            HouseholdAndMemberDataSource hhDSource = new HouseholdAndMemberDataSource(this);
            hhDSource.open();
            String Member_id = extras.getString("MemberId");
            String housId = extras.getString("houseHoldId");
            // Update branch, taken when an existing member was opened.
            if (Member_id != null && !Member_id.equalsIgnoreCase("")) {
                String Age_Check = "";
                // MemberAge must be an integer string here, or parseInt throws.
                int age = Integer.parseInt(MemberAge);
                // The update proceeds only if CheckAgeWiseMemberUpdate returns true for this
                // member's age and the remaining adult and child counts. The Boolean is unboxed in
                // the if below, so a null return would throw.
                Boolean CheckMember = hhDSource.CheckAgeWiseMemberUpdate(houseHoldId, Member_id, age, child_remaining_age, mem_remaining_age);
                if (CheckMember) {
                    // Counted before the update, as in AddMember.
                    int total_member = hhDSource.checkNoOfHouseHoldMembers(housId, GlobalModel.userName);
                    memberRegistrationModel.setMemberId(Member_id);
                    // Check Reffaral
                    if (switch_referral.isChecked()) {
                        // The same ID reuse rule as in AddMember's update branch.
                        if (REFERRAL_ID != null && !REFERRAL_ID.equalsIgnoreCase("")) {
                            memberRegistrationModel.setReferralID(REFERRAL_ID);
                        } else {
                            memberRegistrationModel.setReferralID(ReferalNo);
                        }
                    } else {
                        memberRegistrationModel.setReferralID("");
                        memberRegistrationModel.setRefferalfacility("");
                    }
                    // Saves the model under the existing member ID.
                    hhDSource.updateMember(memberRegistrationModel);
                    if (referals.equalsIgnoreCase("Yes")) {
                        if (REFERRAL_ID == null || REFERRAL_ID.equalsIgnoreCase("")) {
                            masterDataSource.open();
                            if (Integer.parseInt(ReferralCount) == 0) {
                                hhDSource.open();
                                masterDataSource.open();
                                masterDataSource.UpdateReferralCount("0", DeviceCode, Screening_year);
                            } else {
                                int TProp = Integer.parseInt(ReferralCount);
                                hhDSource.open();
                                masterDataSource.open();
                                masterDataSource.UpdateReferralCount(String.valueOf(TProp), DeviceCode, Screening_year);
                            }
                        }
                    }
                    String MessageShow = "Member screening done successfully.";
                    if (memberRegistrationModel.getMemberId() != null && !memberRegistrationModel.getMemberId().equalsIgnoreCase("") && !memberRegistrationModel.getMemberId().equalsIgnoreCase("NA")) {
                        MessageShow = "Member screening done successfully." + " " + "Member Id is" + " " + memberRegistrationModel.getMemberId() + " for future reference.";
                    }
                    AlertDialog alertDialog = new AlertDialog.Builder(MemberScreeningDetailsActivity.this, R.style.DialogTheme).create();
                    alertDialog.getWindow().setBackgroundDrawableResource(R.color.whiteCardColor);
                    alertDialog.setTitle("DTD Survey");
                    alertDialog.setCancelable(false);
                    alertDialog.setMessage(MessageShow);
                    alertDialog.setCancelable(false);
                    //Set the dialog icon.
                    alertDialog.setIcon(true ? R.drawable.ic_success : R.drawable.ic_cancel);
                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // The next-member test counts adults and children. With 5 present and
                            // 2 absent, 2 counted members opens another entry and 3 returns to the
                            // dashboard.
                            if ((total_member) < (totalNumberPresent - totalNumberAbsent)) {
                                EmptyAllValuesForMember();
                                Intent intent = new Intent(MemberScreeningDetailsActivity.this, AddMemberDetailsActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.putExtra("DoorNo", DoorNo);
                                intent.putExtra("Surname", Surname);
                                intent.putExtra("houseHoldId", houseHoldId);
                                intent.putExtra("IsSyncHouse", IsSyncHouse);
                                intent.putExtra("mem_number", mem_number);
                                // The child counts are passed on so the next entry can be checked
                                // the same way.
                                intent.putExtra("child_number", child_number);
                                intent.putExtra("child_absent", String.valueOf(child_absent));
                                intent.putExtra("mem_absent", String.valueOf(mem_absent));
                                startActivity(intent);
                                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                            } else {
                                EmptyAllValuesForHouse();
                                Intent intent = new Intent(MemberScreeningDetailsActivity.this, MainActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                            }
                        }
                    });
                    alertDialog.show();
                } else {
                    // Shown when the age check fails. Nothing is written and no counter moves.
                    Age_Check = "Kindly enter age based on the member(s) available in house.";
                    Validation.showAlertDialog(this, getResources().getString(R.string.app_name), Age_Check, false);
                }
            } else {
                // Member IDs are built as in AddMember, but before the age check, so a failed
                // check discards them.
                masterDataSource.open();
                if (Integer.parseInt(MemberCount) == 0) {
                    hhDSource.open();
                    Temp = Temp + "/" + (hhDSource.checkNoOfMembers(GlobalModel.userName) + 1);
                    memberRegistrationModel.setMemberId(Temp);
                    MemberNumber = MemberNumber + "/" + (mem_number_count + 1);
                    memberRegistrationModel.setNewMemberId(MemberNumber);
                } else {
                    masterDataSource.open();
                    Temp = Temp + "/" + (Integer.parseInt(masterDataSource.getMemberCountFromTable()) + 1);
                    memberRegistrationModel.setMemberId(Temp);
                    MemberNumber = MemberNumber + "/" + (mem_number_count + 1);
                    memberRegistrationModel.setNewMemberId(MemberNumber);
                }
                hhDSource.open();
                int age = Integer.parseInt(MemberAge);
                // The insert proceeds only if CheckAgeWiseMember accepts this age against the
                // remaining adult and child counts.
                Boolean CheckMember = hhDSource.CheckAgeWiseMember(houseHoldId, age, child_remaining_age, mem_remaining_age);
                String Age_Check = "Kindly enter age based on the member(s) available in house.";
                if (CheckMember) {
                    Age_Check = "";
                    hhDSource.open();
                    // The returned row id is kept in the HHoldId field.
                    HHoldId = hhDSource.AddMemberDetails(memberRegistrationModel);
                    // A result of -1 leaves the screen as it is, with no dialog and no counter
                    // change.
                    if (HHoldId != -1) {
                        int total_member = hhDSource.checkNoOfHouseHoldMembers(housId, GlobalModel.userName);
                        //Update Member Count//
                        masterDataSource.open();
                        // Here the member counter is advanced before the referral counter, which
                        // is the reverse of AddMember. The same values are passed.
                        if (Integer.parseInt(MemberCount) == 0) {
                            masterDataSource.UpdateMemberCountCount("0", DeviceCode, Screening_year);
                        } else {
                            int TProp = Integer.parseInt(MemberCount);
                            masterDataSource.UpdateMemberCountCount(String.valueOf(TProp), DeviceCode, Screening_year);
                        }
                        if (referals.equalsIgnoreCase("Yes")) {
                            if (REFERRAL_ID == null || REFERRAL_ID.equalsIgnoreCase("")) {
                                masterDataSource.open();
                                if (Integer.parseInt(ReferralCount) == 0) {
                                    hhDSource.open();
                                    masterDataSource.open();
                                    masterDataSource.UpdateReferralCount("0", DeviceCode, Screening_year);
                                } else {
                                    int TProp = Integer.parseInt(ReferralCount);
                                    hhDSource.open();
                                    masterDataSource.open();
                                    masterDataSource.UpdateReferralCount(String.valueOf(TProp), DeviceCode, Screening_year);
                                }
                            }
                        }
                        String MessageShow = "Member screening done successfully.";
                        if (memberRegistrationModel.getMemberId() != null && !memberRegistrationModel.getMemberId().equalsIgnoreCase("") && !memberRegistrationModel.getMemberId().equalsIgnoreCase("NA")) {
                            MessageShow = "Member screening done successfully." + " " + "Member Id is" + " " + memberRegistrationModel.getMemberId() + " for future reference.";
                        }
                        AlertDialog alertDialog = new AlertDialog.Builder(MemberScreeningDetailsActivity.this, R.style.DialogTheme).create();
                        alertDialog.getWindow().setBackgroundDrawableResource(R.color.whiteCardColor);
                        alertDialog.setTitle("DTD Survey");
                        alertDialog.setMessage(MessageShow);
                        alertDialog.setCancelable(false);
                        //Set the dialog icon.
                        alertDialog.setIcon(true ? R.drawable.ic_success : R.drawable.ic_cancel);
                        String finalIsSyncHouse = IsSyncHouse;
                        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // The same rule as in the update branch, but counted after the
                                // insert.
                                if ((total_member) < (totalNumberPresent - totalNumberAbsent)) {
                                    EmptyAllValuesForMember();
                                    Intent intent = new Intent(MemberScreeningDetailsActivity.this, AddMemberDetailsActivity.class);
                                    intent.putExtra("DoorNo", DoorNo);
                                    intent.putExtra("Surname", Surname);
                                    intent.putExtra("houseHoldId", houseHoldId);
                                    intent.putExtra("mem_number", mem_number);
                                    intent.putExtra("IsSyncHouse", finalIsSyncHouse);
                                    intent.putExtra("mem_absent", String.valueOf(mem_absent));
                                    intent.putExtra("child_number", child_number);
                                    intent.putExtra("child_absent", String.valueOf(child_absent));
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                                } else {
                                    EmptyAllValuesForHouse();
                                    Intent intent = new Intent(MemberScreeningDetailsActivity.this, MainActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                                    // As in AddMember, reset only on the dashboard route of the
                                    // insert branch.
                                    MainModel.GenratedHuseeholdId = "";
                                }
                            }
                        });
                        alertDialog.show();
                    }
                } else {
                    // Age_Check still holds the message here, because it is cleared only when the
                    // check passes.
                    Validation.showAlertDialog(this, getResources().getString(R.string.app_name), Age_Check, false);
                }
            }
        }
    }


    /**
     * Blanks every per-member draft key in MyPrefsFile and resets the index keys to 0. The
     * household keys are left intact for entering the next member of the same house.
     */
    public void EmptyAllValuesForMember() {
        SharedPreferences sharePrefs = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
        SharedPreferences.Editor editLogin = sharePrefs.edit();
        editLogin.putString("MemberName", "");
        editLogin.putString("MemberAge", "");
        editLogin.putString("MemberContact", "");
        editLogin.putString("HeadOfFamily", "");
        editLogin.putString("RelationShipId", "");
        editLogin.putInt("RelationShipIndexId", 0);
        editLogin.putString("Gender", "");
        editLogin.putInt("GenderIndex", 0);
        editLogin.putInt("FillStatus", 0);
        editLogin.putString("AnyComplaint", "");
        editLogin.putString("TestedBefore", "");
        editLogin.putString("TestedType", "");
        editLogin.putString("AnyCataractOpertions", "");
        editLogin.putString("AnySpectacles", "");
        editLogin.putString("VisionLeftEye", "");
        editLogin.putString("VisionRightEye", "");
        editLogin.putString("AdditionalInfo", "");
        editLogin.putString("ReferralsYesNo", "");
        editLogin.putString("ReferralTypeId", "");
        editLogin.putString("ReferralToType", "");
        editLogin.putString("CampDate", "");
        editLogin.putString("SelectedVisionCenterId", "");
        editLogin.putString("SelectedEyeHospital", "");
        editLogin.putString("ReferralPrefixId", "");
        editLogin.apply();
    }

    /**
     * Blanks both the household keys and every per-member key. Called when the save dialog leads
     * back to the dashboard.
     */
    public void EmptyAllValuesForHouse() {
        SharedPreferences sharePrefs = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
        SharedPreferences.Editor editLogin = sharePrefs.edit();
        editLogin.putString("HouseholdId", "");
        editLogin.putString("houseHoldId", "");
        editLogin.putString("MemberId", "");
        editLogin.remove("houseHoldId");
        editLogin.remove("MemberId");
        editLogin.putString("DoorNo", "");
        editLogin.putString("Surname", "");
        editLogin.putString("mem_number", "");

        editLogin.putString("MemberName", "");
        editLogin.putString("MemberAge", "");
        editLogin.putString("MemberContact", "");
        editLogin.putString("HeadOfFamily", "");
        editLogin.putString("RelationShipId", "");
        editLogin.putInt("RelationShipIndexId", 0);
        editLogin.putString("Gender", "");
        editLogin.putInt("GenderIndex", 0);
        editLogin.putInt("FillStatus", 0);
        editLogin.putString("AnyComplaint", "");
        editLogin.putString("TestedBefore", "");
        editLogin.putString("TestedType", "");
        editLogin.putString("AnyCataractOpertions", "");
        editLogin.putString("AnySpectacles", "");
        editLogin.putString("VisionLeftEye", "");
        editLogin.putString("VisionRightEye", "");
        editLogin.putString("AdditionalInfo", "");
        editLogin.putString("ReferralsYesNo", "");
        editLogin.putString("ReferralTypeId", "");
        editLogin.putString("ReferralToType", "");
        editLogin.putString("CampDate", "");
        editLogin.putString("SelectedVisionCenterId", "");
        editLogin.putString("SelectedEyeHospital", "");
        editLogin.putString("ReferralPrefixId", "");
        editLogin.apply();
    }

    /**
     * Loads the eye-power entries into the two lists, with "- - - -" as the placeholder text. No
     * adapter is set here.
     */
    private void FillEyeVisionPower() {
        MasterDataSource masterDataSource = new MasterDataSource(this);
        masterDataSource.open();

        lstEyeVisionPowe = new ArrayList<ShareDomain>();
        lstEyeVisionPowe.clear();
        bindingEyeVisionPower = new ArrayList<String>();
        bindingEyeVisionPower.clear();
        lstEyeVisionPowe = masterDataSource.getEyeVisionPower("- - - -");
        for (int i = 0; i < lstEyeVisionPowe.size(); i++) {
            bindingEyeVisionPower.add(lstEyeVisionPowe.get(i).getTextField());
        }
    }


    /**
     * Replaces select_reason's fixed adapter from registerinit with master-data reasons, so
     * spinner positions match lstReferralReason entries.
     */
    private void FillReasonReferral() {
        MasterDataSource masterDataSource = new MasterDataSource(this);
        masterDataSource.open();

        lstReferralReason = new ArrayList<ShareDomain>();
        lstReferralReason.clear();

        bindingReferralReason = new ArrayList<String>();
        bindingReferralReason.clear();

        // The placeholder string passed here is the one the validation compares against.
        lstReferralReason = masterDataSource.getReasonForReferral("Select Reason");
        for (int i = 0; i < lstReferralReason.size(); i++) {
            bindingReferralReason.add(lstReferralReason.get(i).getTextField());
        }
        // Setting a new adapter resets the selection to position 0.
        select_reason.setAdapter(new ArrayAdapter<String>(this, R.layout.spinner_item2, bindingReferralReason));
    }

    /**
     * Loads hospitals the same way as the referral reasons, with "Select Eye Hospital" as the
     * placeholder.
     */
    private void FillEyeHospital() {
        MasterDataSource masterDataSource = new MasterDataSource(this);
        masterDataSource.open();

        lstEyeHospital = new ArrayList<ShareDomain>();
        lstEyeHospital.clear();

        bindingEyeHospital = new ArrayList<String>();
        bindingEyeHospital.clear();

        lstEyeHospital = masterDataSource.getHospital("Select Eye Hospital");
        for (int i = 0; i < lstEyeHospital.size(); i++) {
            bindingEyeHospital.add(lstEyeHospital.get(i).getTextField());
        }
        Spinner_Hospital.setAdapter(new ArrayAdapter<String>(this, R.layout.spinner_item2, bindingEyeHospital));
    }


    private void FillVisionCenter() {
        MasterDataSource masterDataSource = new MasterDataSource(this);
        masterDataSource.open();

        lstVisionCenter = new ArrayList<ShareDomain>();
        lstVisionCenter.clear();

        bindingVisionCenter = new ArrayList<String>();
        bindingVisionCenter.clear();

        // Vision centers are limited by the user's GlobalModel.vcCode.
        lstVisionCenter = masterDataSource.getVisionCenter("Select Vision Center", GlobalModel.vcCode);
        for (int i = 0; i < lstVisionCenter.size(); i++) {
            bindingVisionCenter.add(lstVisionCenter.get(i).getTextField());
        }
        Spinner_VisionCenter.setAdapter(new ArrayAdapter<String>(this, R.layout.spinner_item2, bindingVisionCenter));
    }

    /**
     * Keeps each Yes/No field in step with its switch and shows or hides the dependent widgets. It
     * also runs when SetDoorDetails calls setChecked, but only when the checked state actually
     * changes.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each case handles one of the five switches registered in onStart.
        switch (buttonView.getId()) {
            case R.id.switch_any_complaints:
                if (isChecked) {
                    any_complaits = "Yes";
                } else {
                    any_complaits = "No";
                }
                break;
            // Turning tested-before on shows the tested-type spinner, which makes its selection
            // required in the validation and save steps. Turning it off hides the spinner and
            // resets it to the placeholder.
            case R.id.switch_tested_before:
                if (isChecked) {
                    tested_before = "Yes";
                    select_surgery.setVisibility(View.VISIBLE);
                } else {
                    tested_before = "No";
                    select_surgery.setVisibility(View.GONE);
                    select_surgery.setSelection(0);
                }
                break;
            case R.id.switch_any_cataract_operations:
                if (isChecked) {
                    cataract_opertions = "Yes";
                } else {
                    cataract_opertions = "No";
                }
                break;
            case R.id.switch_any_spectacles:
                if (isChecked) {
                    any_spectacles = "Yes";
                } else {
                    any_spectacles = "No";
                }
                break;
            case R.id.switch_referral:
                if (isChecked) {
                    referals = "Yes";
                    // Turning the referral on shows the reason and place spinners. The place
                    // containers appear only once a place is chosen, through onItemSelected.
                    select_place_reason.setVisibility(View.VISIBLE);
                    select_reason.setVisibility(View.VISIBLE);
                    refer_to_text.setVisibility(View.VISIBLE);
                } else {
                    // Turning the referral off hides and resets everything referral-related, so no
                    // earlier place, center, hospital or date is saved with a "No" referral.
                    referals = "No";
                    select_reason.setVisibility(View.GONE);
                    refer_to_text.setVisibility(View.GONE);
                    select_place_reason.setVisibility(View.GONE);
                    linearLayout_select_campdate.setVisibility(View.GONE);
                    linearLayout_select_hospital.setVisibility(View.GONE);
                    linearLayout_select_vision_center.setVisibility(View.GONE);
                    linearLayout_select_appointmentdate.setVisibility(View.GONE);
                    // Resetting the place spinner fires onItemSelected with "Select", which hides
                    // the place layouts again. The camp and appointment date texts go back to the
                    // placeholder here.
                    select_place_reason.setSelection(0);
                    select_reason.setSelection(0);
                    Spinner_Hospital.setSelection(0);
                    Spinner_VisionCenter.setSelection(0);
                    textView_date_appointment.setText("YYYY-MM-DD");
                    textView_date_camp.setText("YYYY-MM-DD");
                }
                break;
        }
    }

    /**
     * Returns the index of the first entry whose display text equals myString ignoring case, or 0
     * when none does. For example, "Redness" at position 4 gives 4.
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
     * Works like getSpinnerIndexByValue but compares value fields against the trimmed argument.
     * myString must not be null.
     */
    private int getSpinnerIndexById(ArrayList<ShareDomain> lstItem, String myString) {
        int index = 0;
        for (int i = 0; i < lstItem.size(); i++) {
            if (lstItem.get(i).getValueField().equalsIgnoreCase(myString.trim())) {
                index = i;
                break;
            }
        }
        return index;
    }

    @Override
    public void onBackPressed() {
        // The default back handling finishes this activity first. Then, if there are extras, the
        // member entry screen is reopened with the entered details.
        super.onBackPressed();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String DoorNo = extras.getString("DoorNo");
            String Surname = extras.getString("Surname");
            String MemberName = extras.getString("MemberName");
            String MemberAge = extras.getString("MemberAge");
            String MemberContact = extras.getString("MemberContact");
            String RefusedByMember = extras.getString("RefusedByMember");
            final String RelationShipId = extras.getString("RelationShipId");
            String Gender = extras.getString("Gender");
            int GenderIndex = extras.getInt("GenderIndex");
            int RelationShipIndexId = extras.getInt("RelationShipIndexId");
            int FillStatus = extras.getInt("FillStatus");
            String HeadOfFamily = extras.getString("HeadOfFamily");
            String houseHoldId = extras.getString("houseHoldId");
            String mem_number = extras.getString("mem_number");
            int mem_absent = extras.getInt("mem_absent");
            String MemberId = extras.getString("MemberId");
            String IsSyncHouse = extras.getString("IsSyncHouse");
            String child_number = extras.getString("child_number");
            int child_absent = extras.getInt("child_absent");
            // CLEAR_TOP brings back an AddMemberDetailsActivity already in the task instead of
            // stacking a new one.
            Intent intent = new Intent(this, AddMemberDetailsActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("DoorNo", DoorNo);
            intent.putExtra("IsSyncHouse", IsSyncHouse);
            intent.putExtra("Surname", Surname);
            intent.putExtra("RefusedByMember", RefusedByMember);
            intent.putExtra("MemberName", MemberName);
            intent.putExtra("MemberContact", MemberContact);
            intent.putExtra("HeadOfFamily", HeadOfFamily);
            // The RelationShipId key carries the relationship index, not the id string read above.
            intent.putExtra("RelationShipId", RelationShipIndexId);
            intent.putExtra("houseHoldId", houseHoldId);
            intent.putExtra("mem_number", mem_number);
            intent.putExtra("mem_absent", String.valueOf(mem_absent));
            intent.putExtra("MemberAge", MemberAge);
            intent.putExtra("RelationShipIndexId", RelationShipIndexId);
            intent.putExtra("Gender", Gender);
            intent.putExtra("child_number", child_number);
            intent.putExtra("child_absent", String.valueOf(child_absent));
            intent.putExtra("GenderIndex", GenderIndex);
            intent.putExtra("MemberId", MemberId);
            // FillStatus is always sent as 1, whatever value came in.
            intent.putExtra("FillStatus", 1);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }

    /**
     * Click handler that takes a View. It reopens the member entry screen with the same extras as
     * onBackPressed, but without the default back handling first. CLEAR_TOP still removes this
     * activity when that screen is already in the task.
     */
    public void BackToDashboad(View view) {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String DoorNo = extras.getString("DoorNo");
            String Surname = extras.getString("Surname");
            String MemberName = extras.getString("MemberName");
            String MemberAge = extras.getString("MemberAge");
            String MemberContact = extras.getString("MemberContact");
            String RefusedByMember = extras.getString("RefusedByMember");
            final String RelationShipId = extras.getString("RelationShipId");
            String Gender = extras.getString("Gender");
            int GenderIndex = extras.getInt("GenderIndex");
            int RelationShipIndexId = extras.getInt("RelationShipIndexId");
            int FillStatus = extras.getInt("FillStatus");
            String HeadOfFamily = extras.getString("HeadOfFamily");
            String houseHoldId = extras.getString("houseHoldId");
            String mem_number = extras.getString("mem_number");
            int mem_absent = extras.getInt("mem_absent");
            String child_number = extras.getString("child_number");
            int child_absent = extras.getInt("child_absent");
            String MemberId = extras.getString("MemberId");
            String IsSyncHouse = extras.getString("IsSyncHouse");
            Intent intent = new Intent(this, AddMemberDetailsActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("DoorNo", DoorNo);
            intent.putExtra("Surname", Surname);
            intent.putExtra("RefusedByMember", RefusedByMember);
            intent.putExtra("MemberName", MemberName);
            intent.putExtra("MemberContact", MemberContact);
            intent.putExtra("HeadOfFamily", HeadOfFamily);
            intent.putExtra("RelationShipId", RelationShipIndexId);
            intent.putExtra("houseHoldId", houseHoldId);
            intent.putExtra("mem_number", mem_number);
            intent.putExtra("mem_absent", String.valueOf(mem_absent));
            intent.putExtra("MemberAge", MemberAge);
            intent.putExtra("child_number", child_number);
            intent.putExtra("child_absent", String.valueOf(child_absent));
            intent.putExtra("RelationShipIndexId", RelationShipIndexId);
            intent.putExtra("Gender", Gender);
            intent.putExtra("MemberId", MemberId);
            intent.putExtra("IsSyncHouse", IsSyncHouse);
            intent.putExtra("FillStatus", 1);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-checks the login state every time the activity comes to the foreground.
        CheckGlobalModelValues();
    }

    public void CheckGlobalModelValues() {
        // A null or empty GlobalModel.userName logs the user out. Otherwise the current values are
        // only logged.
        if (GlobalModel.userName != null && !GlobalModel.userName.equalsIgnoreCase("")) {
            Log.i("test", "values" + GlobalModel.userFullName + " " + GlobalModel.userCode + " " + GlobalModel.userName);
        } else {
            ExitFromApp();
        }
    }

    /**
     * Removes the stored login keys from LOGINPREF and opens the login screen. commit writes
     * synchronously, so the keys are gone before the login screen starts.
     */
    public void ExitFromApp() {
        SharedPreferences sharePre = getSharedPreferences("LOGINPREF", MODE_PRIVATE);
        SharedPreferences.Editor editLogin = sharePre.edit();
        editLogin.remove("EmployeeCode");
        editLogin.remove("EmployeeFirstName");
        editLogin.remove("EmployeeAge");
        editLogin.remove("EmployeeGender");
        editLogin.remove("EmployeeMobile");
        editLogin.remove("EmployeeEmail");
        editLogin.remove("EmployeeQualification");
        editLogin.remove("EmployeeIdProof");
        editLogin.remove("EmployeeIdProofDetails");
        editLogin.remove("EmployeeAddress");
        editLogin.remove("EmployeeIdProofId");
        editLogin.remove("EmployeeQualificationId");
        editLogin.remove("EmployeeLoginStatus");
        editLogin.remove("USERTYPE");
        editLogin.remove("EmployeeLastName");
        editLogin.remove("Employee_G_UserName");
        editLogin.remove("Employee_G_FullName");
        editLogin.remove("Employee_G_RoleName");
        editLogin.remove("Employee_G_RegionName");
        editLogin.remove("Employee_G_Designation");
        editLogin.remove("Employee_G_RegionCode");
        editLogin.remove("GlobalLoginStatus");
        editLogin.remove("GlobalVcCode");
        editLogin.remove("GlobalGender");
        editLogin.commit();
        Intent intent = new Intent(this, LoginActivity.class);
        // CLEAR_TASK together with NEW_TASK clears every activity in the task, so back from the
        // login screen cannot return here.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * Shows an informational dialog with a success or failure icon chosen by status. OK only
     * dismisses it.
     */
    public void showReferralIDMSG(String message, Boolean status) {
        AlertDialog alertDialog = new AlertDialog.Builder(this, R.style.DialogTheme).create();
        alertDialog.getWindow().setBackgroundDrawableResource(R.color.whiteCardColor);
        alertDialog.setTitle("DTD Survey");
        alertDialog.setMessage(message);
        //Set the dialog icon.
        alertDialog.setIcon(status ? R.drawable.ic_success : R.drawable.ic_cancel);
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        // An application-overlay window can be shown only when the app holds the
        // draw-over-other-apps permission.
        alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        alertDialog.show();
    }

    /**
     * Broadcasts the message under the action "Dialog" with a "Message" extra, for any receiver
     * registered for that action.
     */
    private void sendIntent(String message) {
        Intent intent = new Intent();
        intent.putExtra("Message", message);
        intent.setAction("Dialog");
        sendBroadcast(intent);
    }
}
