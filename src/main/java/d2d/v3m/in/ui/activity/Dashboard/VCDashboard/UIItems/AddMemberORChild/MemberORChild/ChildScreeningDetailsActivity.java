/*
 * Records an eye-screening result for one household member, with questions aimed at young children
 * such as red reflex and measles vaccination, and saves it locally as a new or updated member row.
 * onCreate binds the views, fills the spinners from fixed arrays and master tables, and reads the
 * project screening type. onResume then picks the submit button to show, pre-fills the form from a
 * stored member when the intent names one, shows or hides the age-dependent rows, and sends the
 * user to login when no user name is held. A submit runs checkVisionEye, then
 * checkValidationforRefferals, then SetScreeningConfiguration, which hands off to AddMember or
 * AddMemberMixed. Those methods build the member and referral ids, write the record, advance the
 * master counters and route to the next member or to the dashboard.
 */
package d2d.v3m.in.ui.activity.Dashboard.VCDashboard.UIItems.AddMemberORChild.MemberORChild;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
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
 * The activity is the one listener for every spinner and every switch on the form. onItemSelected
 * ignores which spinner fired, while onCheckedChanged branches on the view id. Most form state
 * lives in the views themselves: validation and saving read visibility and selected text directly
 * instead of keeping a separate model, so hiding a view or changing its text changes what gets
 * validated and stored.
 */
public class ChildScreeningDetailsActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Date TextViews for the camp and appointment dates, plus the "refer to" caption. Validation
     * and saving treat the literal text "YYYY-MM-DD" as "no date chosen", so that placeholder must
     * be spelled the same everywhere it is set and compared. refer_to_text is shown only while the
     * referral switch is on.
     */
    TextView textView_date_camp, textView_appointment_date, refer_to_text, TextView_appointment_date2;
    /**
     * Containers for referral destination details. onItemSelected shows the ones that belong to
     * the chosen referred place, and turning the referral switch off hides all four at once.
     */
    LinearLayout linearLayout_select_hospital, linearLayout_select_vision_center, linearLayout_select_campdate, linearLayout_select_appointment_date;
    /**
     * The first entry of each spinner is a placeholder such as "Select", "Select Type" or "Select
     * Reason". Validation compares the selected text against that placeholder to decide whether a
     * question was answered. Saving stores a placeholder as an empty string or "0" rather than as
     * its text.
     */
    Spinner Spinner_select_surgery, Spinner_glasses_usage, Spinner_walking_in_evening, Spinner_vaccine_completed, Spinner_child_rub_his_eyes, Spinner_red_reflex_righteye,
            Spinner_red_reflex_lefteye, Spinner_referral_reason, Spinner_referred_place, Spinner_referred_hospital, Spinner_referred_vision_center;
    /**
     * Spectacles-usage row. Its visibility follows the spectacles switch, and it is the only thing
     * checkVisionEye looks at to decide whether a usage answer is required.
     */
    TableRow TableRowGlassUsedMuch;
    /**
     * Red-reflex rows for each eye, visible only when the member's age is 4 or less (see
     * setVisiblityLayout). checkVisionEye asks for a red-reflex answer only while the matching row
     * is visible.
     */
    TableRow TableRow_RedReflexRightEye;
    TableRow TableRow_RedReflexLeftEye;
    /**
     * Measles-vaccine row, shown and hidden by age together with the red-reflex rows. While it is
     * visible, checkVisionEye demands a vaccine answer and checks the rest of the questions in
     * that block.
     */
    TableRow TableRowMeaslesVaccine;
    /**
     * Free-text vision values for each eye. A filled value is parsed with Double.parseDouble and
     * must not exceed 10. Text that does not parse ends in the catch block of checkVisionEye,
     * which shows a single error dialog.
     */
    EditText edittext_righteye, edittext_lefteye;
    /**
     * Two submit buttons that run the same validation and save. CheckLastMember makes exactly one
     * of them visible, depending on whether more members remain to be screened in the household.
     */
    Button button_submit_and_member, button_submit_only;
    /**
     * Divider views toggled together with the rows they separate, so hiding a row leaves no stray
     * line behind.
     */
    View viewGlass, ViewRightEye, ViewLeftEye, ViewMeaslesVaccine;
    /**
     * Scratch date fields. Each picker click overwrites them with today's date before opening the
     * dialog, so they never carry a date picked earlier.
     */
    private int mDay;
    private int mMonth;
    private int mYear;
    private int mHour;
    private int mMinute;
    /**
     * Yes/No answers copied from the switches by onCheckedChanged. They start as "No", matching
     * the unchecked switches, so a switch the user never touches is saved as "No".
     * Child_Referral_YesOrNO also decides whether referral ids are generated on save.
     */
    String Eye_Tested_Before = "No", Any_Spectacles = "No", AnyComplaintsMudWater = "No",
            Obvious_squint = "No", Abnormal_movement = "No", Eye_Shape = "No",
            Swelling_Eyelid = "No", Drooping_Eyelid = "No", Redness_Eye = "No", Bitots_Spot = "No",
            Corneal_Opacity = "No", Child_Referral_YesOrNO = "No";
    /**
     * Referral id of an already stored member, filled by SetDoorDetails when that record had a
     * referral. When it is non-empty, saving reuses it instead of the newly built id and skips the
     * referral-counter update, so re-saving a member does not use up another referral number.
     */
    String REFERRAL_ID = "";
    /**
     * Thumbnails that open reference-image dialogs. Both red-reflex images open the same dialog;
     * each of the others opens its own.
     */
    ImageView RedReflexRightEye, RedReflexLeftEye, Image_Eye_EyeShape, Image_Eye_ObviousSquint, Image_Eye_droopingEyelid, Image_Eye_corneal_opacity, Image_Eye_redness_of_eye, Image_Eye_bitots_spot,
            Image_Eye_sweelin_eyelid;
    /**
     * One switch per yes/no finding. All are registered with this activity as their listener in
     * RegisterInit, so setChecked calls made in SetDoorDetails also run onCheckedChanged whenever
     * the state changes.
     */
    SwitchCompat switchCompat_abnormal_movement, switchCompat_any_complaints_mud_water, switchCompat_any_spectacles,
            switchCompat_bitots_spot, switchCompat_child_referral_yesno, switchCompat_corneal_opacity, switchCompat_drooping_eyelid,
            switchCompat_eye_shape, switchCompat_eye_tested_before, switchCompat_obvious_squint, switchCompat_redness_of_eye,
            switchCompat_swelling_on_eyelid;
    /**
     * Text of the referred-place spinner as last read by onItemSelected. It is refreshed whenever
     * any spinner reports a selection.
     */
    String Referred_to = "";
    /**
     * Display strings for the three master-data spinners. Each is built in the same order as its
     * ShareDomain list, so a spinner position is also an index into that list.
     */
    ArrayList<String> bindingReferralReason, bindingEyeHospital, bindingVisionCenter;
    /**
     * Master rows behind the reason, hospital and vision-center spinners. Saving maps the shown
     * text back to a row with getSpinnerIndexByValue and stores the row's value field. Restoring
     * maps a stored value field back to a position with getSpinnerIndexById.
     */
    ArrayList<ShareDomain> lstReferralReason, lstEyeHospital, lstVisionCenter;

    /**
     * GetEyeTestedType relies on this order, returning 1 to 4 for Medicine, Glass, Surgery and
     * None. If the array is reordered without changing that method, a stored record restores the
     * wrong choice.
     */
    String[] select_surgery_type = {"Select Type", "Medicine", "Glass", "Surgery", "None"};
    /**
     * The order matches GetHowMuchGlassUsed: Continuously is 1, Occasionally 2, In class only 3
     * and Never 4.
     */
    String[] select_glasses_usage = {"Select", "Continuously", "Occasionally", "In class only", "Never"};
    /**
     * The order matches GetEveningWalkingProblem. That method compares ignoring case, so "Does not
     * know" here matches its "Does not Know".
     */
    String[] select_walking_evening = {"Select", "Yes", "No", "Does not know"};
    /**
     * The order matches GetMeaslesVaccine: Yes is 1, One dose 2, Two dose 3 and Does not know 4.
     */
    String[] select_vaccine_completed = {"Select", "Yes", "One dose", "Two dose", "Does not know"};
    /**
     * The order matches GetChildRubHisEyes, which also compares ignoring case.
     */
    String[] select_child_rub_his_eyes = {"Select", "Yes", "No", "Does not know"};
    /**
     * Shared by the right-eye and left-eye red-reflex spinners. GetRedReflexEye maps Normal,
     * Abnormal and Absence to 1, 2 and 3 for both eyes.
     */
    String[] select_red_reflex_rightEye = {"Select", "Normal", "Abnormal", "Absence"};
    /**
     * Referral destinations. onItemSelected and checkValidationforRefferals react to "Camp" and
     * "Vision Center". GetReferralFaculity returns 1 and 2 for them when restoring a stored
     * record.
     */
    String[] select_referred_place = {"Select", "Camp", "Vision Center"};
    /**
     * Result of AddMemberDetails in the mixed-mode insert path. The code treats the insert as
     * failed only when this equals -1.
     */
    long HHoldId;
    /**
     * Set once by GetScreeningType. Only a case-insensitive match with "MIXED MODE" selects the
     * mixed save flow and the adult-plus-child count in CheckLastMember. Any other value,
     * including the "empty" fallback, takes the child-only path.
     */
    String ScreeningType = "";
    /**
     * Project id from the location record, or "empty" when the location has no screening type. It
     * is stored on every saved member as the project code.
     */
    String ProjectIdOrCode = "";

    /**
     * Builds the form and loads the screening type. The steps that read ScreeningType and the
     * intent extras to set up buttons and pre-fill values run in onResume, which follows onCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_child_screening_details);
        // RegisterInit must come first. It creates the adapters and master-data lists that
        // SetDoorDetails later uses to select stored values by position.
        RegisterInit();
        GetScreeningType();
    }

    /**
     * Binds every view, makes this activity the listener for all switches and spinners, hides the
     * conditional parts of the form, fills all spinner adapters, and wires the picker, image and
     * submit clicks. Views are looked up before any listener or adapter touches them, so an id
     * missing from activity_child_screening_details would fail here with a null reference.
     */
    public void RegisterInit() {

        textView_date_camp = findViewById(R.id.date_pic_camp);
        textView_appointment_date = findViewById(R.id.date_pic_appointment);
        TextView_appointment_date2 = findViewById(R.id.date_pic_appointment2);
        refer_to_text = findViewById(R.id.reffer_to_text);
        linearLayout_select_hospital = findViewById(R.id.layout_select_hospital);
        linearLayout_select_vision_center = findViewById(R.id.layout_select_visionvcenter);
        linearLayout_select_campdate = findViewById(R.id.layout_select_camp_date);
        linearLayout_select_appointment_date = findViewById(R.id.layout_select_appointment_date);
        edittext_righteye = findViewById(R.id.edit_text_right_eye);
        edittext_lefteye = findViewById(R.id.edit_text_left_eye);
        button_submit_and_member = findViewById(R.id.button_add_Submit);
        button_submit_only = findViewById(R.id.add_last_member);
        RedReflexRightEye = findViewById(R.id.image_view_red_reflex_right_eye);
        RedReflexLeftEye = findViewById(R.id.image_view_red_reflex_left_eye);

        Image_Eye_ObviousSquint = findViewById(R.id.image_eye_obvious_squint);
        Image_Eye_EyeShape = findViewById(R.id.image_eye_Eyeshape);
        Image_Eye_droopingEyelid = findViewById(R.id.image_eye_drooping_eyelid);
        Image_Eye_corneal_opacity = findViewById(R.id.image_eye_corneal_opacity);
        Image_Eye_redness_of_eye = findViewById(R.id.image_eye_redness_of_eye);
        Image_Eye_bitots_spot = findViewById(R.id.image_eye_bitots_spot);
        Image_Eye_sweelin_eyelid = findViewById(R.id.image_eye_sweeling_on_eyelid);

        // The twelve yes/no switches. Their ids are the case labels in onCheckedChanged, so a new
        // switch needs both a lookup here and a case there.
        switchCompat_eye_tested_before = findViewById(R.id.switch_tested_before);
        switchCompat_any_spectacles = findViewById(R.id.switch_any_spectacles);
        switchCompat_any_complaints_mud_water = findViewById(R.id.switch_any_complaints);
        switchCompat_obvious_squint = findViewById(R.id.switch_obvious_squint);
        switchCompat_abnormal_movement = findViewById(R.id.switch_abnormal_movement);
        switchCompat_eye_shape = findViewById(R.id.switch_eye_shape);
        switchCompat_swelling_on_eyelid = findViewById(R.id.switch_swelling_eye);
        switchCompat_drooping_eyelid = findViewById(R.id.switch_drooping_eyelid);
        switchCompat_redness_of_eye = findViewById(R.id.switch_redness_of_eye);
        switchCompat_bitots_spot = findViewById(R.id.switch_Bitots_spot);
        switchCompat_corneal_opacity = findViewById(R.id.switch_corneal_opacity);
        switchCompat_child_referral_yesno = findViewById(R.id.switch_referral);


        // Listeners are attached before onResume restores stored answers. Restoring a "Yes"
        // therefore runs onCheckedChanged and reveals the dependent views exactly as a tap would.
        switchCompat_eye_tested_before.setOnCheckedChangeListener(this);
        switchCompat_any_spectacles.setOnCheckedChangeListener(this);
        switchCompat_any_complaints_mud_water.setOnCheckedChangeListener(this);
        switchCompat_obvious_squint.setOnCheckedChangeListener(this);
        switchCompat_abnormal_movement.setOnCheckedChangeListener(this);
        switchCompat_eye_shape.setOnCheckedChangeListener(this);
        switchCompat_swelling_on_eyelid.setOnCheckedChangeListener(this);
        switchCompat_drooping_eyelid.setOnCheckedChangeListener(this);
        switchCompat_redness_of_eye.setOnCheckedChangeListener(this);
        switchCompat_bitots_spot.setOnCheckedChangeListener(this);
        switchCompat_corneal_opacity.setOnCheckedChangeListener(this);
        switchCompat_child_referral_yesno.setOnCheckedChangeListener(this);


        Spinner_select_surgery = findViewById(R.id.spinner_select_surgery);
        Spinner_glasses_usage = findViewById(R.id.spinner_glasses_used);
        // Rows and dividers whose visibility is changed later, by onCheckedChanged for the glasses
        // row and by setVisiblityLayout for the age-dependent rows.
        TableRowGlassUsedMuch = findViewById(R.id.tablerow_how_much_glass_used);
        TableRow_RedReflexRightEye = findViewById(R.id.table_row_right_eye);
        TableRow_RedReflexLeftEye = findViewById(R.id.table_row_left_eye);
        TableRowMeaslesVaccine = findViewById(R.id.tablerow_measles_vaccine);
        viewGlass = findViewById(R.id.view_glass);
        ViewRightEye = findViewById(R.id.view_right_eye);
        ViewLeftEye = findViewById(R.id.view_left_eye);
        ViewMeaslesVaccine = findViewById(R.id.view_measles_vaccine);
        Spinner_walking_in_evening = findViewById(R.id.spinner_walking_in_evening);
        Spinner_vaccine_completed = findViewById(R.id.spinner_vaccine);
        Spinner_child_rub_his_eyes = findViewById(R.id.spinner_child_rub_his_eyes);
        Spinner_red_reflex_righteye = findViewById(R.id.spinner_reflex_right);
        Spinner_red_reflex_lefteye = findViewById(R.id.spinner_reflex_left);
        // Referral spinners. The reason and place spinners are toggled by the referral switch,
        // while the hospital and vision-center spinners sit inside layouts that onItemSelected
        // shows.
        Spinner_referral_reason = findViewById(R.id.spinner_select_reason);
        Spinner_referred_place = findViewById(R.id.spinner_select_place_reason);
        Spinner_referred_hospital = findViewById(R.id.spinner_select_hospital);
        Spinner_referred_vision_center = findViewById(R.id.spinner_select_vision_center);


        // Every spinner reports to the same onItemSelected, which reacts only to the
        // referred-place value. Each call recomputes the same layout state from that one spinner,
        // so events from the other spinners just repeat the current result.
        Spinner_select_surgery.setOnItemSelectedListener(this);
        Spinner_glasses_usage.setOnItemSelectedListener(this);
        Spinner_walking_in_evening.setOnItemSelectedListener(this);
        Spinner_vaccine_completed.setOnItemSelectedListener(this);
        Spinner_child_rub_his_eyes.setOnItemSelectedListener(this);
        Spinner_red_reflex_righteye.setOnItemSelectedListener(this);
        Spinner_red_reflex_lefteye.setOnItemSelectedListener(this);
        Spinner_referral_reason.setOnItemSelectedListener(this);
        Spinner_referred_place.setOnItemSelectedListener(this);
        Spinner_referred_hospital.setOnItemSelectedListener(this);
        Spinner_referred_vision_center.setOnItemSelectedListener(this);


        //UI initial setup
        Spinner_select_surgery.setVisibility(View.GONE);
        // Hide the views that belong to switched-on answers, matching the unchecked switches.
        // onCheckedChanged and onItemSelected reveal them later.
        TableRowGlassUsedMuch.setVisibility(View.GONE);
        viewGlass.setVisibility(View.GONE);
        Spinner_referral_reason.setVisibility(View.GONE);
        refer_to_text.setVisibility(View.GONE);
        Spinner_referred_place.setVisibility(View.GONE);
        linearLayout_select_campdate.setVisibility(View.GONE);
        linearLayout_select_appointment_date.setVisibility(View.GONE);
        linearLayout_select_hospital.setVisibility(View.GONE);
        linearLayout_select_vision_center.setVisibility(View.GONE);


        // Fill the fixed option arrays first, then the three master-data lists. Each Fill method
        // passes its own placeholder text to the data source, and checkValidationforRefferals
        // compares the selection against exactly those strings.
        SetLocalSpinnersData();
        FillReasonReferral();
        FillEyeHospital();
        FillVisionCenter();
        // Despite its name, this wires every click on the form except the submit buttons: all
        // three date pickers plus the reference-image dialogs.
        DateCampPicker();


        // Both buttons call the same validation chain. Which one is visible only reflects whether
        // this is the household's last expected member.
        button_submit_and_member.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkVisionEye();
            }
        });
        // Same handler as the other button; the save routine decides the navigation afterwards by
        // counting the stored members.
        button_submit_only.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkVisionEye();
            }
        });

    }

    /**
     * Runs on every return to the foreground, not only the first start. Stored answers are
     * re-applied and the button choice is recomputed each time the screen becomes active.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Order matters: the buttons first (they need ScreeningType from onCreate), then the
        // stored answers, then the age-based rows, and last the login check, which may leave the
        // screen.
        CheckLastMember();
        SetDoorDetails();
        setVisiblityLayout();
        CheckGlobalModelValues();


    }

    /**
     * Loads the project screening type and project id for the location of the logged-in user. A
     * null or empty type sets both fields to "empty", which never matches "MIXED MODE" and so
     * selects the standard child-only flow.
     */
    public void GetScreeningType() {
        HouseholdAndMemberDataSource dataSource = new HouseholdAndMemberDataSource(this);
        dataSource.open();

        VillageLocationModel villageLocationModel = new VillageLocationModel();
        // The location lookup is keyed by GlobalModel.userName, and the model it returns replaces
        // the one built on the line above.
        villageLocationModel = dataSource.getLocationDetails(GlobalModel.userName);

        // A null type and an empty type are both treated as absent.
        if (villageLocationModel.getLoc_ProjectScreeningType() != null && !villageLocationModel.getLoc_ProjectScreeningType().equalsIgnoreCase("")) {
            ScreeningType = villageLocationModel.getLoc_ProjectScreeningType();
            ProjectIdOrCode = villageLocationModel.getProjectID();
        } else {
            ScreeningType = "empty";
            ProjectIdOrCode = "empty";
        }
    }

    /**
     * Gives each fixed-choice spinner an ArrayAdapter over its array, using spinner_item2 for both
     * the closed view and the drop-down rows. The left and right red-reflex spinners get separate
     * adapters over the same array, so a selection on one never moves the other.
     */
    public void SetLocalSpinnersData() {
        ArrayAdapter<String> dataAdapter;
        dataAdapter = new ArrayAdapter<>(this, R.layout.spinner_item2, select_surgery_type);
        dataAdapter.setDropDownViewResource(R.layout.spinner_item2);
        Spinner_select_surgery.setAdapter(dataAdapter);

        ArrayAdapter<String> dataAdapter2;
        dataAdapter2 = new ArrayAdapter<>(this, R.layout.spinner_item2, select_glasses_usage);
        dataAdapter2.setDropDownViewResource(R.layout.spinner_item2);
        Spinner_glasses_usage.setAdapter(dataAdapter2);

        ArrayAdapter<String> dataAdapter3;
        dataAdapter3 = new ArrayAdapter<>(this, R.layout.spinner_item2, select_walking_evening);
        dataAdapter3.setDropDownViewResource(R.layout.spinner_item2);
        Spinner_walking_in_evening.setAdapter(dataAdapter3);

        ArrayAdapter<String> dataAdapter4;
        dataAdapter4 = new ArrayAdapter<>(this, R.layout.spinner_item2, select_vaccine_completed);
        dataAdapter4.setDropDownViewResource(R.layout.spinner_item2);
        Spinner_vaccine_completed.setAdapter(dataAdapter4);

        ArrayAdapter<String> dataAdapter5;
        dataAdapter5 = new ArrayAdapter<>(this, R.layout.spinner_item2, select_red_reflex_rightEye);
        dataAdapter5.setDropDownViewResource(R.layout.spinner_item2);
        Spinner_red_reflex_righteye.setAdapter(dataAdapter5);

        ArrayAdapter<String> dataAdapter6;
        dataAdapter6 = new ArrayAdapter<>(this, R.layout.spinner_item2, select_red_reflex_rightEye);
        dataAdapter6.setDropDownViewResource(R.layout.spinner_item2);
        Spinner_red_reflex_lefteye.setAdapter(dataAdapter6);

        ArrayAdapter<String> dataAdapter7;
        dataAdapter7 = new ArrayAdapter<>(this, R.layout.spinner_item2, select_referred_place);
        dataAdapter7.setDropDownViewResource(R.layout.spinner_item2);
        Spinner_referred_place.setAdapter(dataAdapter7);

        ArrayAdapter<String> dataAdapter8;
        dataAdapter8 = new ArrayAdapter<>(this, R.layout.spinner_item2, select_child_rub_his_eyes);
        dataAdapter8.setDropDownViewResource(R.layout.spinner_item2);
        Spinner_child_rub_his_eyes.setAdapter(dataAdapter8);
    }

    /**
     * Called when the user selects on any spinner, and also by the framework when an adapter is
     * first laid out or a selection is set in code. It re-reads the referred-place spinner and
     * shows the detail layouts for that place. For example, choosing "Vision Center" leaves the
     * vision-center and appointment-date layouts visible and the other two hidden, while "Camp"
     * shows only the camp date. The placeholder "Select" falls to the last branch and hides all
     * four.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // The value is read from the referred-place spinner, not from the adapterView argument, so
        // the result is the same whichever spinner triggered the call.
        Referred_to = Spinner_referred_place.getSelectedItem().toString();
        // contains is used rather than equals, so any text that includes "Vision Center" takes
        // this branch.
        if (Referred_to.contains("Vision Center")) {
            linearLayout_select_campdate.setVisibility(View.GONE);
            linearLayout_select_appointment_date.setVisibility(View.GONE);
            linearLayout_select_hospital.setVisibility(View.GONE);
            linearLayout_select_vision_center.setVisibility(View.VISIBLE);
            // Re-shows the appointment layout hidden three lines above, so the final state for
            // Vision Center has the appointment date visible.
            linearLayout_select_appointment_date.setVisibility(View.VISIBLE);


        } else if (Referred_to.contains("Eye Hospital")) {
            linearLayout_select_campdate.setVisibility(View.GONE);
            linearLayout_select_appointment_date.setVisibility(View.GONE);
            linearLayout_select_hospital.setVisibility(View.VISIBLE);
            linearLayout_select_vision_center.setVisibility(View.GONE);
        } else if (Referred_to.equalsIgnoreCase("Camp")) {
            linearLayout_select_campdate.setVisibility(View.VISIBLE);
            linearLayout_select_appointment_date.setVisibility(View.GONE);
            linearLayout_select_hospital.setVisibility(View.GONE);
            linearLayout_select_vision_center.setVisibility(View.GONE);
        } else if (Referred_to.equalsIgnoreCase("Appointment Date")) {
            linearLayout_select_campdate.setVisibility(View.GONE);
            linearLayout_select_appointment_date.setVisibility(View.VISIBLE);
            linearLayout_select_hospital.setVisibility(View.GONE);
            linearLayout_select_vision_center.setVisibility(View.GONE);
        } else {
            // Placeholder or unrecognised text: nothing extra is shown.
            linearLayout_select_campdate.setVisibility(View.GONE);
            linearLayout_select_appointment_date.setVisibility(View.GONE);
            linearLayout_select_hospital.setVisibility(View.GONE);
            linearLayout_select_vision_center.setVisibility(View.GONE);
        }
    }


    /**
     * Required by the listener interface; a spinner losing its selection changes nothing.
     */
    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * Loads the referral reasons from master data, passing "Select Reason" as the placeholder
     * text. Each row's text field is copied into bindingReferralReason in the same order, and that
     * shared order lets AddMember turn the shown text back into the row's value field. No
     * drop-down resource is set, so ArrayAdapter uses spinner_item2 for the drop-down as well.
     */
    private void FillReasonReferral() {
        MasterDataSource dataSource = new MasterDataSource(this);
        dataSource.open();

        lstReferralReason = new ArrayList<ShareDomain>();
        lstReferralReason.clear();

        bindingReferralReason = new ArrayList<String>();
        bindingReferralReason.clear();

        // The returned list replaces the one allocated above. The placeholder text given here is
        // the string checkValidationforRefferals tests the selection against.
        lstReferralReason = dataSource.getReasonForReferral("Select Reason");

        // One display string per master row, index for index, so spinner position i corresponds to
        // lstReferralReason.get(i).
        for (int i = 0; i < lstReferralReason.size(); i++) {
            bindingReferralReason.add(lstReferralReason.get(i).getTextField());
        }
        ArrayAdapter<String> listReasonReferral = new ArrayAdapter<String>(this, R.layout.spinner_item2, bindingReferralReason);
        Spinner_referral_reason.setAdapter(listReasonReferral);
    }

    /**
     * Same pattern as FillReasonReferral, for eye hospitals. "Select Eye Hospital" is the
     * placeholder text that validation compares against.
     */
    private void FillEyeHospital() {
        MasterDataSource dataSource = new MasterDataSource(this);
        dataSource.open();

        lstEyeHospital = new ArrayList<ShareDomain>();
        lstEyeHospital.clear();

        bindingEyeHospital = new ArrayList<String>();
        bindingEyeHospital.clear();

        // Replaces the empty list built above with the data-source result; display strings follow
        // in the same order.
        lstEyeHospital = dataSource.getHospital("Select Eye Hospital");

        for (int j = 0; j < lstEyeHospital.size(); j++) {
            bindingEyeHospital.add(lstEyeHospital.get(j).getTextField());
        }
        ArrayAdapter<String> listDataEyeHospital = new ArrayAdapter<String>(this, R.layout.spinner_item2, bindingEyeHospital);
        Spinner_referred_hospital.setAdapter(listDataEyeHospital);

    }

    /**
     * Same pattern, for vision centers. The query receives GlobalModel.vcCode along with the
     * placeholder "Select Vision Center", so the rows offered here depend on that global value at
     * the time the screen is built.
     */
    private void FillVisionCenter() {
        MasterDataSource dataSource = new MasterDataSource(this);
        dataSource.open();

        lstVisionCenter = new ArrayList<ShareDomain>();
        lstVisionCenter.clear();

        bindingVisionCenter = new ArrayList<String>();
        bindingVisionCenter.clear();

        lstVisionCenter = dataSource.getVisionCenter("Select Vision Center", GlobalModel.vcCode);

        for (int k = 0; k < lstVisionCenter.size(); k++) {
            bindingVisionCenter.add(lstVisionCenter.get(k).getTextField());
        }
        ArrayAdapter<String> listDataVisionCenter = new ArrayAdapter<String>(this, R.layout.spinner_item2, bindingVisionCenter);
        Spinner_referred_vision_center.setAdapter(listDataVisionCenter);
    }

    /**
     * Returns the position of the first row whose text field equals myString ignoring case, or 0
     * when nothing matches. For rows ["Select Reason", "R1", "R2"] and the text "r2", the loop
     * stops at i = 2 and returns 2. Used on save to turn a spinner's shown text into the row whose
     * value field is stored.
     */
    private int getSpinnerIndexByValue(ArrayList<ShareDomain> lstItem, String myString) {
        // Starting at 0 means the caller sees "not found" and "found at position 0" the same way.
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
     * The reverse of getSpinnerIndexByValue, used for restoring. It compares each row's value
     * field, ignoring case, with the trimmed stored id and returns the first matching position, or
     * 0 when none matches. A stored " 12 " matches a row whose value field is "12".
     */
    private int getSpinnerIndexById(ArrayList<ShareDomain> lstItem, String myString) {
        int index = 0;
        for (int i = 0; i < lstItem.size(); i++) {
            // The trimmed id is recomputed on every pass, and the comparison uses it rather than
            // the raw argument.
            String test = myString.toString().trim();
            if (lstItem.get(i).getValueField().equalsIgnoreCase(test)) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Attaches the click handlers. The three date TextViews each open a DatePickerDialog that
     * starts at today and refuses past days, and each reference image opens its dialog. Picked
     * dates are written back as year-month-day text without zero padding.
     */
    public void DateCampPicker() {
        textView_date_camp.setOnClickListener(view -> {

            // A new Calendar on each click means the dialog always opens on today rather than on a
            // date picked earlier.
            final Calendar c = Calendar.getInstance();
            mYear = c.get(Calendar.YEAR);
            mMonth = c.get(Calendar.MONTH);
            mDay = c.get(Calendar.DAY_OF_MONTH);
            // Launch Date Picker Dialog
            DatePickerDialog dpd = new DatePickerDialog(ChildScreeningDetailsActivity.this,

                    new DatePickerDialog.OnDateSetListener() {

                        // monthOfYear is zero-based, hence the +1. A picked month index of 2 and
                        // day 5 produce text ending in "-3-5", not "-03-05", and that text is what
                        // gets stored as the camp date.
                        @Override
                        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                            // Display Selected date in textbox
                            textView_date_camp.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                        }
                    }, mYear, mMonth, mDay);
            // Setting the minimum one second before now blocks every earlier day while keeping
            // today selectable.
            dpd.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
            // Sets the same start date the constructor already received.
            dpd.updateDate(mYear, mMonth, mDay);
            dpd.show();
        });


        // Appointment-date picker. checkValidationforRefferals requires this date for Vision
        // Center referrals, and turning the referral switch off resets its text to the
        // placeholder.
        textView_appointment_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Today's date again, so this dialog also opens on the current day.
                final Calendar c = Calendar.getInstance();
                mYear = c.get(Calendar.YEAR);
                mMonth = c.get(Calendar.MONTH);
                mDay = c.get(Calendar.DAY_OF_MONTH);
                // Launch Date Picker Dialog
                DatePickerDialog dpd = new DatePickerDialog(ChildScreeningDetailsActivity.this,
                        new DatePickerDialog.OnDateSetListener() {

                            // The same unpadded year-month-day text as the camp date.
                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                // Display Selected date in textbox
                                textView_appointment_date.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);

                            }
                        }, mYear, mMonth, mDay);
                dpd.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
                dpd.updateDate(mYear, mMonth, mDay);
                dpd.show();
            }
        });

        // Same picker behaviour, for the second appointment-date view.
        TextView_appointment_date2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                final Calendar c = Calendar.getInstance();
                mYear = c.get(Calendar.YEAR);
                mMonth = c.get(Calendar.MONTH);
                mDay = c.get(Calendar.DAY_OF_MONTH);
                // Launch Date Picker Dialog
                DatePickerDialog dpd = new DatePickerDialog(ChildScreeningDetailsActivity.this,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                // Display Selected date in textbox
                                TextView_appointment_date2.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);

                            }
                        }, mYear, mMonth, mDay);
                dpd.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
                dpd.updateDate(mYear, mMonth, mDay);
                dpd.show();
            }
        });

        // Both eyes open the same red-reflex reference dialog.
        RedReflexRightEye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RedReflexEyeImageDialog();
            }
        });

        RedReflexLeftEye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RedReflexEyeImageDialog();
            }
        });


        // Each remaining image opens its own reference dialog through one of the methods below.
        Image_Eye_ObviousSquint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ObviousSquintImageDialog();
            }
        });

        Image_Eye_EyeShape.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EyeShapeImageDialog();
            }
        });

        Image_Eye_droopingEyelid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DroopingEyeLidImageDialog();
            }
        });

        Image_Eye_corneal_opacity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CornealOpacityImageDialog();
            }
        });

        Image_Eye_redness_of_eye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RednessOfEyeImageDialog();
            }
        });

        Image_Eye_bitots_spot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BitotaSpotImageDialog();
            }
        });

        Image_Eye_sweelin_eyelid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SweelingEyelidImageDialog();
            }
        });


    }

    /**
     * Shows the red-reflex reference layout in a plain AlertDialog with no buttons. AlertDialog is
     * cancelable by default, so back or a tap outside closes it. The layout is inflated with a
     * null parent because setView makes the dialog its parent.
     */
    public void RedReflexEyeImageDialog() {

        AlertDialog.Builder mBuilder = new AlertDialog.Builder(ChildScreeningDetailsActivity.this);

        View mview = LayoutInflater.from(this).inflate(R.layout.red_reflex_eye, null);

        mBuilder.setView(mview);

        AlertDialog dialog = mBuilder.create();
        dialog.show();
    }

    /**
     * Same pattern, with the obvious-squint reference layout.
     */
    public void ObviousSquintImageDialog() {

        AlertDialog.Builder mBuilder = new AlertDialog.Builder(ChildScreeningDetailsActivity.this);

        View mview = LayoutInflater.from(this).inflate(R.layout.obvious_squint_image_dialog, null);

        mBuilder.setView(mview);

        AlertDialog dialog = mBuilder.create();
        dialog.show();
    }


    /**
     * Same pattern, with the eye-shape reference layout.
     */
    public void EyeShapeImageDialog() {

        AlertDialog.Builder mBuilder = new AlertDialog.Builder(ChildScreeningDetailsActivity.this);

        View mview = LayoutInflater.from(this).inflate(R.layout.eye_shape_image_dialog, null);

        mBuilder.setView(mview);

        AlertDialog dialog = mBuilder.create();
        dialog.show();
    }

    /**
     * Same pattern, with the drooping-eyelid reference layout.
     */
    public void DroopingEyeLidImageDialog() {

        AlertDialog.Builder mBuilder = new AlertDialog.Builder(ChildScreeningDetailsActivity.this);

        View mview = LayoutInflater.from(this).inflate(R.layout.drooping_eyelid_image_dialog, null);

        mBuilder.setView(mview);

        AlertDialog dialog = mBuilder.create();
        dialog.show();
    }

    /**
     * Same pattern, with the corneal-opacity reference layout.
     */
    public void CornealOpacityImageDialog() {

        AlertDialog.Builder mBuilder = new AlertDialog.Builder(ChildScreeningDetailsActivity.this);

        View mview = LayoutInflater.from(this).inflate(R.layout.corneal_opacity_image_dialog, null);

        mBuilder.setView(mview);

        AlertDialog dialog = mBuilder.create();
        dialog.show();
    }

    /**
     * Same pattern, with the redness-of-eye reference layout.
     */
    public void RednessOfEyeImageDialog() {

        AlertDialog.Builder mBuilder = new AlertDialog.Builder(ChildScreeningDetailsActivity.this);

        View mview = LayoutInflater.from(this).inflate(R.layout.redness_of_eye_image_dialog, null);

        mBuilder.setView(mview);

        AlertDialog dialog = mBuilder.create();

        dialog.show();
    }


    /**
     * Same pattern, with the Bitot's spot reference layout.
     */
    public void BitotaSpotImageDialog() {

        AlertDialog.Builder mBuilder = new AlertDialog.Builder(ChildScreeningDetailsActivity.this);

        View mview = LayoutInflater.from(this).inflate(R.layout.bitots_spot_image_dialog, null);

        mBuilder.setView(mview);

        AlertDialog dialog = mBuilder.create();
        dialog.show();
    }

    /**
     * Same pattern, with the eyelid-swelling reference layout.
     */
    public void SweelingEyelidImageDialog() {

        AlertDialog.Builder mBuilder = new AlertDialog.Builder(ChildScreeningDetailsActivity.this);

        View mview = LayoutInflater.from(this).inflate(R.layout.sweeling_eyelid, null);

        mBuilder.setView(mview);

        AlertDialog dialog = mBuilder.create();
        dialog.show();
    }

    /**
     * Lets the framework finish this screen first. Then, when the intent had extras, it reopens
     * AddMemberDetailsActivity with FLAG_ACTIVITY_CLEAR_TOP and passes back the member and
     * household values it received. Some values change form on the way: the "RelationShipId" key
     * carries the int RelationShipIndex, mem_absent and child_absent are read as ints but sent as
     * Strings, and FillStatus is sent as 1. Bundle.getInt yields 0 for a missing key.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // With no extras, only the default back behaviour happens.
        Bundle b = getIntent().getExtras();
        if (b != null) {

            String DoorNo = b.getString("DoorNo");
            String Surname = b.getString("Surname");
            String MemberName = b.getString("MemberName");
            String MemberAge = b.getString("MemberAge");
            String MemstatusList = b.getString("MemberContact");
            String RefusedByMember = b.getString("RefusedByMember");
            String RelationShip = b.getString("RelationShipId");
            String UserCode = b.getString("Gender");
            int GenderIndex = b.getInt("GenderIndex");
            int RelationShipIndex = b.getInt("RelationShipIndexId");
            int FillStatus = b.getInt("FillStatus");
            String HeadOfFamily = b.getString("HeadOfFamily");
            String houseHoldId = b.getString("houseHoldId");
            String mem_number = b.getString("mem_number");
            int mem_absent = b.getInt("mem_absent");
            String MemberId = b.getString("MemberId");
            String IsSyncHouse = b.getString("IsSyncHouse");
            String childNumber = b.getString("child_number");
            int childAbsent = b.getInt("child_absent");
            String enrollmentSchoolYesNo = b.getString("EnrollmentSchoolYesNo");
            String enrollmentSchoolName = b.getString("EnrollmentSchoolName");


            Intent intents = new Intent(ChildScreeningDetailsActivity.this, AddMemberDetailsActivity.class);
            // CLEAR_TOP finishes the activities above an existing AddMemberDetailsActivity in the
            // task, so the back stack does not grow with each round trip.
            intents.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            intents.putExtra("DoorNo", DoorNo);
            intents.putExtra("IsSyncHouse", IsSyncHouse);
            intents.putExtra("Surname", Surname);
            intents.putExtra("RefusedByMember", RefusedByMember);
            intents.putExtra("MemberName", MemberName);
            intents.putExtra("MemberContact", MemstatusList);
            intents.putExtra("HeadOfFamily", HeadOfFamily);
            intents.putExtra("RelationShipId", RelationShipIndex);
            intents.putExtra("houseHoldId", houseHoldId);
            intents.putExtra("mem_number", mem_number);
            // Sent as text, so the receiving screen has to read these two keys as Strings.
            intents.putExtra("mem_absent", String.valueOf(mem_absent));
            intents.putExtra("MemberAge", MemberAge);
            intents.putExtra("RelationShipIndexId", RelationShipIndex);
            intents.putExtra("Gender", UserCode);
            intents.putExtra("GenderIndex", GenderIndex);
            intents.putExtra("MemberId", MemberId);
            intents.putExtra("child_number", childNumber);
            intents.putExtra("child_absent", String.valueOf(childAbsent));
            intents.putExtra("EnrollmentSchoolYesNo", enrollmentSchoolYesNo);
            intents.putExtra("EnrollmentSchoolName", enrollmentSchoolName);
            // FillStatus is fixed at 1 here rather than taken from the value read above.
            intents.putExtra("FillStatus", 1);


            startActivity(intents);
            // The slide-in-from-left animation makes the move read as going back.
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }

    /**
     * Sends the user back to AddMemberDetailsActivity the same way onBackPressed does, but it does
     * not call finish() itself and does not forward GenderIndex. The View parameter matches the
     * signature Android requires for a layout onClick handler; the method does not use it.
     */
    public void BackToDashboad(View view) {
        Bundle b = getIntent().getExtras();
        if (b != null) {

            String DoorNo = b.getString("DoorNo");
            String Surname = b.getString("Surname");
            String MemberName = b.getString("MemberName");
            String MemberAge = b.getString("MemberAge");
            String MemstatusList = b.getString("MemberContact");
            String RefusedByMember = b.getString("RefusedByMember");
            String RelationShip = b.getString("RelationShipId");
            String UserCode = b.getString("Gender");
            int GenderIndex = b.getInt("GenderIndex");
            int RelationShipIndex = b.getInt("RelationShipIndexId");
            int FillStatus = b.getInt("FillStatus");
            String HeadOfFamily = b.getString("HeadOfFamily");
            String houseHoldId = b.getString("houseHoldId");
            String mem_number = b.getString("mem_number");
            int mem_absent = b.getInt("mem_absent");
            String childNumber = b.getString("child_number");
            int childAbsent = b.getInt("child_absent");
            String MemberId = b.getString("MemberId");
            String IsSyncHouse = b.getString("IsSyncHouse");
            String enrollmentSchoolYesNo = b.getString("EnrollmentSchoolYesNo");
            String enrollmentSchoolName = b.getString("EnrollmentSchoolName");


            Intent intents = new Intent(ChildScreeningDetailsActivity.this, AddMemberDetailsActivity.class);
            intents.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intents.putExtra("DoorNo", DoorNo);
            intents.putExtra("Surname", Surname);
            intents.putExtra("RefusedByMember", RefusedByMember);
            intents.putExtra("MemberName", MemberName);
            intents.putExtra("MemberContact", MemstatusList);
            intents.putExtra("HeadOfFamily", HeadOfFamily);
            intents.putExtra("RelationShipId", RelationShipIndex);
            intents.putExtra("houseHoldId", houseHoldId);
            intents.putExtra("mem_number", mem_number);
            intents.putExtra("mem_absent", String.valueOf(mem_absent));
            intents.putExtra("MemberAge", MemberAge);
            intents.putExtra("RelationShipIndexId", RelationShipIndex);
            intents.putExtra("Gender", UserCode);
            intents.putExtra("MemberId", MemberId);
            intents.putExtra("IsSyncHouse", IsSyncHouse);
            intents.putExtra("child_number", childNumber);
            intents.putExtra("child_absent", String.valueOf(childAbsent));
            intents.putExtra("FillStatus", 1);
            intents.putExtra("EnrollmentSchoolYesNo", enrollmentSchoolYesNo);
            intents.putExtra("EnrollmentSchoolName", enrollmentSchoolName);


            startActivity(intents);
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }

    /**
     * A single handler for all twelve switches, chosen by view id. Each case writes "Yes" or "No"
     * into the matching String field, and three cases also manage dependent views. Turning one of
     * those switches on reveals its follow-up. Turning it off hides the follow-up and moves its
     * spinner back to the placeholder, so a stale answer is not saved.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        switch (compoundButton.getId()) {

            case R.id.switch_tested_before:
                if (b) {
                    Eye_Tested_Before = "Yes";
                    // Making the spinner visible is what makes checkVisionEye demand a
                    // tested-before type.
                    Spinner_select_surgery.setVisibility(View.VISIBLE);
                } else {
                    Eye_Tested_Before = "No";
                    Spinner_select_surgery.setVisibility(View.GONE);
                    // Back to "Select Type", which AddMember saves as TestedType "0".
                    Spinner_select_surgery.setSelection(0);
                }
                break;
            case R.id.switch_any_spectacles:
                if (b) {
                    Any_Spectacles = "Yes";
                    // checkVisionEye reads this row's visibility to decide whether a
                    // spectacles-usage answer is required.
                    TableRowGlassUsedMuch.setVisibility(View.VISIBLE);
                    viewGlass.setVisibility(View.VISIBLE);
                } else {
                    Any_Spectacles = "No";
                    TableRowGlassUsedMuch.setVisibility(View.GONE);
                    viewGlass.setVisibility(View.GONE);
                    // Back to "Select", which is saved as an empty glass-usage value.
                    Spinner_glasses_usage.setSelection(0);
                }
                break;
            // From here to the referral case, the switches only record the answer and change no
            // views.
            case R.id.switch_any_complaints:
                if (b) {
                    AnyComplaintsMudWater = "Yes";
                } else {
                    AnyComplaintsMudWater = "No";
                }
                break;
            case R.id.switch_obvious_squint:
                if (b) {
                    Obvious_squint = "Yes";
                } else {
                    Obvious_squint = "No";
                }
                break;

            case R.id.switch_abnormal_movement:
                if (b) {
                    Abnormal_movement = "Yes";
                } else {
                    Abnormal_movement = "No";
                }
                break;

            case R.id.switch_eye_shape:
                if (b) {
                    Eye_Shape = "Yes";
                } else {
                    Eye_Shape = "No";
                }
                break;

            case R.id.switch_swelling_eye:
                if (b) {
                    Swelling_Eyelid = "Yes";
                } else {
                    Swelling_Eyelid = "No";
                }
                break;

            case R.id.switch_drooping_eyelid:
                if (b) {
                    Drooping_Eyelid = "Yes";
                } else {
                    Drooping_Eyelid = "No";
                }
                break;

            case R.id.switch_redness_of_eye:
                if (b) {
                    Redness_Eye = "Yes";
                } else {
                    Redness_Eye = "No";
                }
                break;

            case R.id.switch_Bitots_spot:
                if (b) {
                    Bitots_Spot = "Yes";
                } else {
                    Bitots_Spot = "No";
                }
                break;

            case R.id.switch_corneal_opacity:
                if (b) {
                    Corneal_Opacity = "Yes";
                } else {
                    Corneal_Opacity = "No";
                }
                break;


            case R.id.switch_referral:
                if (b) {
                    Child_Referral_YesOrNO = "Yes";
                    // Shows the place and reason spinners; checkValidationforRefferals requires
                    // both while the switch is on.
                    Spinner_referred_place.setVisibility(View.VISIBLE);
                    Spinner_referral_reason.setVisibility(View.VISIBLE);
                    refer_to_text.setVisibility(View.VISIBLE);
                } else {
                    // Turning the referral off hides every referral layout and resets place,
                    // reason, hospital and center to their placeholders. The camp and appointment
                    // dates go back to "YYYY-MM-DD", so none of them counts as chosen on save.
                    Child_Referral_YesOrNO = "No";
                    Spinner_referral_reason.setVisibility(View.GONE);
                    refer_to_text.setVisibility(View.GONE);
                    Spinner_referred_place.setVisibility(View.GONE);
                    linearLayout_select_campdate.setVisibility(View.GONE);
                    linearLayout_select_hospital.setVisibility(View.GONE);
                    linearLayout_select_vision_center.setVisibility(View.GONE);
                    linearLayout_select_appointment_date.setVisibility(View.GONE);

                    Spinner_referred_place.setSelection(0);
                    Spinner_referral_reason.setSelection(0);
                    Spinner_referred_hospital.setSelection(0);
                    Spinner_referred_vision_center.setSelection(0);
                    textView_appointment_date.setText("YYYY-MM-DD");
                    textView_date_camp.setText("YYYY-MM-DD");

                }
                break;
        }

    }


    /**
     * Validates the screening answers before saving. It needs the MemberAge extra and an age
     * threshold from the master configuration; if either is missing or empty, the method returns
     * with no message. Questions are checked in a fixed order: tested-before type if its spinner
     * shows, spectacles usage if its row shows, evening walking, then either the measles-row block
     * (vaccine, eye rubbing, red reflex) or eye rubbing followed by the age rule. The first
     * unanswered question stops the chain with a dialog.
     */
    public void checkVisionEye() {

        Bundle b = getIntent().getExtras();
        if (b != null) {


            // MemberAge arrives as a String extra and is only parsed inside the try block below.
            String MemberAge = b.getString("MemberAge");
            SharedPreferences prefsPreferencesCampaign = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);

            MasterDataSource masterDataSource = new MasterDataSource(this);
            masterDataSource.open();
            // The fourth value field of the master configuration is parsed as an integer and
            // compared with the member's age. At or above it, both vision entries become
            // mandatory.
            String tableName = masterDataSource.getMasterConfiguration().getValueField4();
            Log.i("test", "checkVisionEye: Table " + tableName);
            // Vision rule, as traced through the branches. Take age "6" with threshold "5", the
            // red-reflex and measles rows hidden, and evening walking and eye rubbing answered.
            // Right "6" with left empty gives "Can not be blank." on the left field, and right
            // "12" gives the range error on the right field. Below the threshold, empty entries
            // are allowed and skip the range check.
            if (MemberAge != null && !MemberAge.equalsIgnoreCase("") && tableName != null && !tableName.equalsIgnoreCase("")) {


                // Everything that parses text sits in this try: the age and threshold through
                // Integer.parseInt, and the vision entries through Double.parseDouble. Any
                // exception ends in the single dialog at the bottom, whatever its actual cause.
                try {


                    // Top-level split. The same tail of questions is repeated under four prefixes:
                    // tested-before shown with the spectacles row, tested-before shown without it,
                    // spectacles row only, and neither. A change to any shared rule has to be made
                    // in every copy.
                    if (Spinner_select_surgery.getVisibility() == View.VISIBLE) {
                        if (Spinner_select_surgery.getSelectedItem().toString().trim().equalsIgnoreCase("Select Type")) {
                            Validation.showAlertDialog(ChildScreeningDetailsActivity.this, getResources().getString(R.string.app_name), "Please select eye tested before type.", false);
                        } else if (TableRowGlassUsedMuch.getVisibility() == View.VISIBLE) {
                            if (Spinner_glasses_usage.getSelectedItem().toString().trim().equalsIgnoreCase("Select")) {
                                Validation.showAlertDialog(ChildScreeningDetailsActivity.this, getResources().getString(R.string.app_name), "Please select spectacles usage during the day.", false);
                            } else if (Spinner_walking_in_evening.getSelectedItem().toString().trim().equalsIgnoreCase("Select")) {
                                Validation.showAlertDialog(ChildScreeningDetailsActivity.this, getResources().getString(R.string.app_name), "Please select child has problem walking in evening.", false);
                            } else if (TableRowMeaslesVaccine.getVisibility() == View.VISIBLE) {

                                if (Spinner_vaccine_completed.getSelectedItem().toString().trim().equalsIgnoreCase("Select")) {
                                    Validation.showAlertDialog(ChildScreeningDetailsActivity.this, getResources().getString(R.string.app_name), "Please select,Is measles vaccine completed ?", false);
                                } else if (Spinner_child_rub_his_eyes.getSelectedItem().toString().equalsIgnoreCase("Select")) {
                                    Validation.showAlertDialog(ChildScreeningDetailsActivity.this, getResources().getString(R.string.app_name), "Please select,Does the child rub his eyes continuously ?", false);
                                } else if (TableRow_RedReflexRightEye.getVisibility() == View.VISIBLE) {

                                    if (Spinner_red_reflex_righteye.getSelectedItem().toString().trim().equalsIgnoreCase("Select")) {
                                        Validation.showAlertDialog(ChildScreeningDetailsActivity.this, getResources().getString(R.string.app_name), "Please select red reflex of right eye ", false);
                                    } else if (TableRow_RedReflexLeftEye.getVisibility() == View.VISIBLE) {
                                        if (Spinner_red_reflex_lefteye.getSelectedItem().toString().trim().equalsIgnoreCase("Select")) {
                                            Validation.showAlertDialog(ChildScreeningDetailsActivity.this, getResources().getString(R.string.app_name), "Please select red reflex of left eye ", false);
                                        } else {

                                            // Vision is optional here. If either field is empty,
                                            // the range check is skipped and referral validation
                                            // runs directly.
                                            if (edittext_righteye.getText().toString().equalsIgnoreCase("") || edittext_righteye.getText().toString() == null
                                                    || edittext_lefteye.getText().toString().equalsIgnoreCase("") || edittext_lefteye.getText().toString() == null) {
                                                checkValidationforRefferals();
                                            } else {

                                                // There is only an upper bound: "10" and "10.0"
                                                // pass, "10.5" is rejected, and a negative value
                                                // passes. Text such as "6/6" throws and lands in the
                                                // catch block.
                                                double eyeRight = Double.parseDouble(edittext_righteye.getText().toString().trim());
                                                if (eyeRight > 10) {
                                                    // setError shows the message on the field and
                                                    // requestFocus moves the cursor there. Returning
                                                    // without calling checkValidationforRefferals is
                                                    // what blocks the save.
                                                    edittext_righteye.setFocusable(true);
                                                    edittext_righteye.setError("Enter correct eye vision power.");
                                                    edittext_righteye.requestFocus();
                                                } else {
                                                    double eyeLeft = Double.parseDouble(edittext_lefteye.getText().toString().trim());
                                                    if (eyeLeft > 10) {
                                                        edittext_lefteye.setFocusable(true);
                                                        edittext_lefteye.setError("Enter correct eye vision power.");
                                                        edittext_lefteye.requestFocus();
                                                    } else {
                                                        checkValidationforRefferals();
                                                    }
                                                }
                                            }
                                        }

                                    } else {

                                        if (edittext_righteye.getText().toString().equalsIgnoreCase("") || edittext_righteye.getText().toString() == null
                                                || edittext_lefteye.getText().toString().equalsIgnoreCase("") || edittext_lefteye.getText().toString() == null) {
                                            checkValidationforRefferals();
                                        } else {

                                            double eyeRight = Double.parseDouble(edittext_righteye.getText().toString().trim());
                                            if (eyeRight > 10) {
                                                edittext_righteye.setFocusable(true);
                                                edittext_righteye.setError("Enter correct eye vision power.");
                                                edittext_righteye.requestFocus();
                                            } else {
                                                double eyeLeft = Double.parseDouble(edittext_lefteye.getText().toString().trim());
                                                if (eyeLeft > 10) {
                                                    edittext_lefteye.setFocusable(true);
                                                    edittext_lefteye.setError("Enter correct eye vision power.");
                                                    edittext_lefteye.requestFocus();
                                                } else {
                                                    checkValidationforRefferals();
                                                }
                                            }
                                        }
                                    }

                                } else if (TableRow_RedReflexLeftEye.getVisibility() == View.VISIBLE) {
                                    if (Spinner_red_reflex_lefteye.getSelectedItem().toString().trim().equalsIgnoreCase("Select")) {
                                        Validation.showAlertDialog(ChildScreeningDetailsActivity.this, getResources().getString(R.string.app_name), "Please select red reflex of left eye ", false);
                                    } else {

                                        if (edittext_righteye.getText().toString().equalsIgnoreCase("") || edittext_righteye.getText().toString() == null
                                                || edittext_lefteye.getText().toString().equalsIgnoreCase("") || edittext_lefteye.getText().toString() == null) {
                                            checkValidationforRefferals();
                                        } else {

                                            double eyeRight = Double.parseDouble(edittext_righteye.getText().toString().trim());
                                            if (eyeRight > 10) {
                                                edittext_righteye.setFocusable(true);
                                                edittext_righteye.setError("Enter correct eye vision power.");
                                                edittext_righteye.requestFocus();
                                            } else {
                                                double eyeLeft = Double.parseDouble(edittext_lefteye.getText().toString().trim());
                                                if (eyeLeft > 10) {
                                                    edittext_lefteye.setFocusable(true);
                                                    edittext_lefteye.setError("Enter correct eye vision power.");
                                                    edittext_lefteye.requestFocus();
                                                } else {
                                                    checkValidationforRefferals();
                                                }
                                            }
                                        }
                                    }

                                } else {
                                    if (edittext_righteye.getText().toString().equalsIgnoreCase("") || edittext_righteye.getText().toString() == null
                                            || edittext_lefteye.getText().toString().equalsIgnoreCase("") || edittext_lefteye.getText().toString() == null) {
                                        checkValidationforRefferals();
                                    } else {

                                        double eyeRight = Double.parseDouble(edittext_righteye.getText().toString().trim());
                                        if (eyeRight > 10) {
                                            edittext_righteye.setFocusable(true);
                                            edittext_righteye.setError("Enter correct eye vision power.");
                                            edittext_righteye.requestFocus();
                                        } else {
                                            double eyeLeft = Double.parseDouble(edittext_lefteye.getText().toString().trim());
                                            if (eyeLeft > 10) {
                                                edittext_lefteye.setFocusable(true);
                                                edittext_lefteye.setError("Enter correct eye vision power.");
                                                edittext_lefteye.requestFocus();
                                            } else {
                                                checkValidationforRefferals();
                                            }
                                        }
                                    }
                                }


                            } else if (Spinner_child_rub_his_eyes.getSelectedItem().toString().equalsIgnoreCase("Select")) {
                                Validation.showAlertDialog(ChildScreeningDetailsActivity.this, getResources().getString(R.string.app_name), "Please select,Does the child rub his eyes continuously ?", false);
                            } else if (Integer.parseInt(MemberAge) >= Integer.parseInt(tableName)) {

                                // isEmpty does not trim, so a field holding only spaces passes
                                // this check and then fails to parse in the try block.
                                if (edittext_righteye.getText().toString().isEmpty()) {
                                    edittext_righteye.setFocusable(true);
                                    edittext_righteye.setError("Can not be blank.");
                                    edittext_righteye.requestFocus();
                                } else if (edittext_lefteye.getText().toString().isEmpty()) {
                                    edittext_lefteye.setFocusable(true);
                                    edittext_lefteye.setError("Can not be blank.");
                                    edittext_lefteye.requestFocus();
                                } else {
                                    double eyeRight = Double.parseDouble(edittext_righteye.getText().toString().trim());
                                    if (eyeRight > 10) {
                                        edittext_righteye.setFocusable(true);
                                        edittext_righteye.setError("Enter correct eye vision power.");
                                        edittext_righteye.requestFocus();
                                    } else {
                                        double eyeLeft = Double.parseDouble(edittext_lefteye.getText().toString().trim());
                                        if (eyeLeft > 10) {
                                            edittext_lefteye.setFocusable(true);
                                            edittext_lefteye.setError("Enter correct eye vision power.");
                                            edittext_lefteye.requestFocus();
                                        } else {
                                            checkValidationforRefferals();
                                        }
                                    }
                                }

                            } else if (TableRow_RedReflexRightEye.getVisibility() == View.VISIBLE) {
                                if (Spinner_red_reflex_righteye.getSelectedItem().toString().trim().equalsIgnoreCase("Select")) {
                                    Validation.showAlertDialog(ChildScreeningDetailsActivity.this, getResources().getString(R.string.app_name), "Please select red reflex of right eye ", false);
                                } else if (TableRow_RedReflexLeftEye.getVisibility() == View.VISIBLE) {
                                    if (Spinner_red_reflex_lefteye.getSelectedItem().toString().trim().equalsIgnoreCase("Select")) {
                                        Validation.showAlertDialog(ChildScreeningDetailsActivity.this, getResources().getString(R.string.app_name), "Please select red reflex of left eye ", false);
                                    } else if (!edittext_righteye.getText().toString().equalsIgnoreCase("") && edittext_righteye.getText().toString() != null
                                            && !edittext_lefteye.getText().toString().equalsIgnoreCase("") && edittext_lefteye.getText().toString() != null) {

                                        double eyeRight = Double.parseDouble(edittext_righteye.getText().toString().trim());
                                        if (eyeRight > 10) {
                                            edittext_righteye.setFocusable(true);
                                            edittext_righteye.setError("Enter correct eye vision power.");
                                            edittext_righteye.requestFocus();
                                        } else {
                                            double eyeLeft = Double.parseDouble(edittext_lefteye.getText().toString().trim());
                                            if (eyeLeft > 10) {
                                                edittext_lefteye.setFocusable(true);
                                                edittext_lefteye.setError("Enter correct eye vision power.");
                                                edittext_lefteye.requestFocus();
                                            } else {
                                                checkValidationforRefferals();
                                            }
                                        }
                                    }
                                } else {
                                    if (edittext_righteye.getText().toString().equalsIgnoreCase("") || edittext_righteye.getText().toString() == null
                                            || edittext_lefteye.getText().toString().equalsIgnoreCase("") || edittext_lefteye.getText().toString() == null) {
                                        checkValidationforRefferals();
                                    } else {

                                        double eyeRight = Double.parseDouble(edittext_righteye.getText().toString().trim());
                                        if (eyeRight > 10) {
                                            edittext_righteye.setFocusable(true);
                                            edittext_righteye.setError("Enter correct eye vision power.");
                                            edittext_righteye.requestFocus();
                                        } else {
                                            double eyeLeft = Double.parseDouble(edittext_lefteye.getText().toString().trim());
                                            if (eyeLeft > 10) {
                                                edittext_lefteye.setFocusable(true);
                                                edittext_lefteye.setError("Enter correct eye vision power.");
                                                edittext_lefteye.requestFocus();
                                            } else {
                                                checkValidationforRefferals();
                                            }
                                        }
                                    }
                                }
                            } else if (TableRow_RedReflexLeftEye.getVisibility() == View.VISIBLE) {
                                if (Spinner_red_reflex_lefteye.getSelectedItem().toString().trim().equalsIgnoreCase("Select")) {
                                    Validation.showAlertDialog(ChildScreeningDetailsActivity.this, getResources().getString(R.string.app_name), "Please select red reflex of left eye ", false);
                                } else if (!edittext_righteye.getText().toString().equalsIgnoreCase("") && edittext_righteye.getText().toString() != null
                                        && !edittext_lefteye.getText().toString().equalsIgnoreCase("") && edittext_lefteye.getText().toString() != null) {

                                    double eyeRight = Double.parseDouble(edittext_righteye.getText().toString().trim());
                                    if (eyeRight > 10) {
                                        edittext_righteye.setFocusable(true);
                                        edittext_righteye.setError("Enter correct eye vision power.");
                                        edittext_righteye.requestFocus();
                                    } else {
                                        double eyeLeft = Double.parseDouble(edittext_lefteye.getText().toString().trim());
                                        if (eyeLeft > 10) {
                                            edittext_lefteye.setFocusable(true);
                                            edittext_lefteye.setError("Enter correct eye vision power.");
                                            edittext_lefteye.requestFocus();
                                        } else {
                                            checkValidationforRefferals();
                                        }
                                    }
                                }

                            } else {

                                if (edittext_righteye.getText().toString().equalsIgnoreCase("") || edittext_righteye.getText().toString() == null
                                        || edittext_lefteye.getText().toString().equalsIgnoreCase("") || edittext_lefteye.getText().toString() == null) {
                                    checkValidationforRefferals();
                                } else {

                                    double eyeRight = Double.parseDouble(edittext_righteye.getText().toString().trim());
                                    if (eyeRight > 10) {
                                        edittext_righteye.setFocusable(true);
                                        edittext_righteye.setError("Enter correct eye vision power.");
                                        edittext_righteye.requestFocus();
                                    } else {
                                        double eyeLeft = Double.parseDouble(edittext_lefteye.getText().toString().trim());
                                        if (eyeLeft > 10) {
                                            edittext_lefteye.setFocusable(true);
                                            edittext_lefteye.setError("Enter correct eye vision power.");
                                            edittext_lefteye.requestFocus();
                                        } else {
                                            checkValidationforRefferals();
                                        }
                                    }
                                }
                            }


                        } else if (Spinner_walking_in_evening.getSelectedItem().toString().trim().equalsIgnoreCase("Select")) {
                            // Tested-before answered and the spectacles row hidden: the chain
                            // resumes at evening walking.
                            Validation.showAlertDialog(ChildScreeningDetailsActivity.this, getResources().getString(R.string.app_name), "Please select child has problem walking in evening.", false);
                        } else if (TableRowMeaslesVaccine.getVisibility() == View.VISIBLE) {

                            if (Spinner_vaccine_completed.getSelectedItem().toString().trim().equalsIgnoreCase("Select")) {
                                // The same measles-row block as above, without the spectacles
                                // question before it.
                                Validation.showAlertDialog(ChildScreeningDetailsActivity.this, getResources().getString(R.string.app_name), "Please select,Is measles vaccine completed ?", false);
                            } else if (Spinner_child_rub_his_eyes.getSelectedItem().toString().equalsIgnoreCase("Select")) {
                                Validation.showAlertDialog(ChildScreeningDetailsActivity.this, getResources().getString(R.string.app_name), "Please select,Does the child rub his eyes continuously ?", false);
                            } else if (TableRow_RedReflexRightEye.getVisibility() == View.VISIBLE) {
                                if (Spinner_red_reflex_righteye.getSelectedItem().toString().trim().equalsIgnoreCase("Select")) {
                                    Validation.showAlertDialog(ChildScreeningDetailsActivity.this, getResources().getString(R.string.app_name), "Please select red reflex of right eye ", false);
                                } else if (TableRow_RedReflexLeftEye.getVisibility() == View.VISIBLE) {
                                    if (Spinner_red_reflex_lefteye.getSelectedItem().toString().trim().equalsIgnoreCase("Select")) {
                                        Validation.showAlertDialog(ChildScreeningDetailsActivity.this, getResources().getString(R.string.app_name), "Please select red reflex of left eye ", false);
                                    } else {

                                        if (edittext_righteye.getText().toString().equalsIgnoreCase("") || edittext_righteye.getText().toString() == null
                                                || edittext_lefteye.getText().toString().equalsIgnoreCase("") || edittext_lefteye.getText().toString() == null) {
                                            checkValidationforRefferals();
                                        } else {

                                            double eyeRight = Double.parseDouble(edittext_righteye.getText().toString().trim());
                                            if (eyeRight > 10) {
                                                edittext_righteye.setFocusable(true);
                                                edittext_righteye.setError("Enter correct eye vision power.");
                                                edittext_righteye.requestFocus();
                                            } else {
                                                double eyeLeft = Double.parseDouble(edittext_lefteye.getText().toString().trim());
                                                if (eyeLeft > 10) {
                                                    edittext_lefteye.setFocusable(true);
                                                    edittext_lefteye.setError("Enter correct eye vision power.");
                                                    edittext_lefteye.requestFocus();
                                                } else {
                                                    checkValidationforRefferals();
                                                }
                                            }
                                        }

                                    }
                                } else {
                                    if (edittext_righteye.getText().toString().equalsIgnoreCase("") || edittext_righteye.getText().toString() == null
                                            || edittext_lefteye.getText().toString().equalsIgnoreCase("") || edittext_lefteye.getText().toString() == null) {
                                        checkValidationforRefferals();
                                    } else {

                                        double eyeRight = Double.parseDouble(edittext_righteye.getText().toString().trim());
                                        if (eyeRight > 10) {
                                            edittext_righteye.setFocusable(true);
                                            edittext_righteye.setError("Enter correct eye vision power.");
                                            edittext_righteye.requestFocus();
                                        } else {
                                            double eyeLeft = Double.parseDouble(edittext_lefteye.getText().toString().trim());
                                            if (eyeLeft > 10) {
                                                edittext_lefteye.setFocusable(true);
                                                edittext_lefteye.setError("Enter correct eye vision power.");
                                                edittext_lefteye.requestFocus();
                                            } else {
                                                checkValidationforRefferals();
                                            }
                                        }
                                    }
                                }
                            } else if (TableRow_RedReflexLeftEye.getVisibility() == View.VISIBLE) {
                                if (Spinner_red_reflex_lefteye.getSelectedItem().toString().trim().equalsIgnoreCase("Select")) {
                                    Validation.showAlertDialog(ChildScreeningDetailsActivity.this, getResources().getString(R.string.app_name), "Please select red reflex of left eye ", false);
                                } else if (TableRow_RedReflexLeftEye.getVisibility() == View.VISIBLE) {
                                    if (Spinner_red_reflex_lefteye.getSelectedItem().toString().trim().equalsIgnoreCase("Select")) {
                                        Validation.showAlertDialog(ChildScreeningDetailsActivity.this, getResources().getString(R.string.app_name), "Please select red reflex of left eye ", false);
                                    }
                                } else {

                                    if (edittext_righteye.getText().toString().equalsIgnoreCase("") || edittext_righteye.getText().toString() == null
                                            || edittext_lefteye.getText().toString().equalsIgnoreCase("") || edittext_lefteye.getText().toString() == null) {
                                        checkValidationforRefferals();
                                    } else {

                                        double eyeRight = Double.parseDouble(edittext_righteye.getText().toString().trim());
                                        if (eyeRight > 10) {
                                            edittext_righteye.setFocusable(true);
                                            edittext_righteye.setError("Enter correct eye vision power.");
                                            edittext_righteye.requestFocus();
                                        } else {
                                            double eyeLeft = Double.parseDouble(edittext_lefteye.getText().toString().trim());
                                            if (eyeLeft > 10) {
                                                edittext_lefteye.setFocusable(true);
                                                edittext_lefteye.setError("Enter correct eye vision power.");
                                                edittext_lefteye.requestFocus();
                                            } else {
                                                checkValidationforRefferals();
                                            }
                                        }
                                    }

                                }

                            } else {
                                if (edittext_righteye.getText().toString().equalsIgnoreCase("") || edittext_righteye.getText().toString() == null
                                        || edittext_lefteye.getText().toString().equalsIgnoreCase("") || edittext_lefteye.getText().toString() == null) {
                                    checkValidationforRefferals();
                                } else {

                                    double eyeRight = Double.parseDouble(edittext_righteye.getText().toString().trim());
                                    if (eyeRight > 10) {
                                        edittext_righteye.setFocusable(true);
                                        edittext_righteye.setError("Enter correct eye vision power.");
                                        edittext_righteye.requestFocus();
                                    } else {
                                        double eyeLeft = Double.parseDouble(edittext_lefteye.getText().toString().trim());
                                        if (eyeLeft > 10) {
                                            edittext_lefteye.setFocusable(true);
                                            edittext_lefteye.setError("Enter correct eye vision power.");
                                            edittext_lefteye.requestFocus();
                                        } else {
                                            checkValidationforRefferals();
                                        }
                                    }
                                }

                            }
                        } else if (Spinner_child_rub_his_eyes.getSelectedItem().toString().equalsIgnoreCase("Select")) {
                            // Eye rubbing is asked here too when the measles row is hidden.
                            Validation.showAlertDialog(ChildScreeningDetailsActivity.this, getResources().getString(R.string.app_name), "Please select,Does the child rub his eyes continuously ?", false);
                        } else if (Integer.parseInt(MemberAge) >= Integer.parseInt(tableName)) {

                            // The age rule again: both vision fields are mandatory at or above the
                            // threshold.
                            if (edittext_righteye.getText().toString().isEmpty()) {
                                edittext_righteye.setFocusable(true);
                                edittext_righteye.setError("Can not be blank.");
                                edittext_righteye.requestFocus();
                            } else if (edittext_lefteye.getText().toString().isEmpty()) {
                                edittext_lefteye.setFocusable(true);
                                edittext_lefteye.setError("Can not be blank.");
                                edittext_lefteye.requestFocus();
                            } else {
                                double eyeRight = Double.parseDouble(edittext_righteye.getText().toString().trim());
                                if (eyeRight > 10) {
                                    edittext_righteye.setFocusable(true);
                                    edittext_righteye.setError("Enter correct eye vision power.");
                                    edittext_righteye.requestFocus();
                                } else {
                                    double eyeLeft = Double.parseDouble(edittext_lefteye.getText().toString().trim());
                                    if (eyeLeft > 10) {
                                        edittext_lefteye.setFocusable(true);
                                        edittext_lefteye.setError("Enter correct eye vision power.");
                                        edittext_lefteye.requestFocus();
                                    } else {
                                        checkValidationforRefferals();
                                    }
                                }
                            }

                        } else if (TableRow_RedReflexRightEye.getVisibility() == View.VISIBLE) {
                            if (Spinner_red_reflex_righteye.getSelectedItem().toString().trim().equalsIgnoreCase("Select")) {
                                Validation.showAlertDialog(ChildScreeningDetailsActivity.this, getResources().getString(R.string.app_name), "Please select red reflex of right eye ", false);
                            } else if (TableRow_RedReflexLeftEye.getVisibility() == View.VISIBLE) {
                                if (Spinner_red_reflex_lefteye.getSelectedItem().toString().trim().equalsIgnoreCase("Select")) {
                                    Validation.showAlertDialog(ChildScreeningDetailsActivity.this, getResources().getString(R.string.app_name), "Please select red reflex of left eye ", false);
                                }
                            } else {
                                if (edittext_righteye.getText().toString().equalsIgnoreCase("") || edittext_righteye.getText().toString() == null
                                        || edittext_lefteye.getText().toString().equalsIgnoreCase("") || edittext_lefteye.getText().toString() == null) {
                                    checkValidationforRefferals();
                                } else {

                                    double eyeRight = Double.parseDouble(edittext_righteye.getText().toString().trim());
                                    if (eyeRight > 10) {
                                        edittext_righteye.setFocusable(true);
                                        edittext_righteye.setError("Enter correct eye vision power.");
                                        edittext_righteye.requestFocus();
                                    } else {
                                        double eyeLeft = Double.parseDouble(edittext_lefteye.getText().toString().trim());
                                        if (eyeLeft > 10) {
                                            edittext_lefteye.setFocusable(true);
                                            edittext_lefteye.setError("Enter correct eye vision power.");
                                            edittext_lefteye.requestFocus();
                                        } else {
                                            checkValidationforRefferals();
                                        }
                                    }
                                }

                            }
                        } else if (TableRow_RedReflexLeftEye.getVisibility() == View.VISIBLE) {
                            if (Spinner_red_reflex_lefteye.getSelectedItem().toString().trim().equalsIgnoreCase("Select")) {
                                Validation.showAlertDialog(ChildScreeningDetailsActivity.this, getResources().getString(R.string.app_name), "Please select red reflex of left eye ", false);
                            } else {
                                if (edittext_righteye.getText().toString().equalsIgnoreCase("") || edittext_righteye.getText().toString() == null
                                        || edittext_lefteye.getText().toString().equalsIgnoreCase("") || edittext_lefteye.getText().toString() == null) {
                                    checkValidationforRefferals();
                                } else {

                                    double eyeRight = Double.parseDouble(edittext_righteye.getText().toString().trim());
                                    if (eyeRight > 10) {
                                        edittext_righteye.setFocusable(true);
                                        edittext_righteye.setError("Enter correct eye vision power.");
                                        edittext_righteye.requestFocus();
                                    } else {
                                        double eyeLeft = Double.parseDouble(edittext_lefteye.getText().toString().trim());
                                        if (eyeLeft > 10) {
                                            edittext_lefteye.setFocusable(true);
                                            edittext_lefteye.setError("Enter correct eye vision power.");
                                            edittext_lefteye.requestFocus();
                                        } else {
                                            checkValidationforRefferals();
                                        }
                                    }
                                }
                            }
                        } else {
                            if (edittext_righteye.getText().toString().equalsIgnoreCase("") || edittext_righteye.getText().toString() == null
                                    || edittext_lefteye.getText().toString().equalsIgnoreCase("") || edittext_lefteye.getText().toString() == null) {
                                checkValidationforRefferals();
                            } else {

                                double eyeRight = Double.parseDouble(edittext_righteye.getText().toString().trim());
                                if (eyeRight > 10) {
                                    edittext_righteye.setFocusable(true);
                                    edittext_righteye.setError("Enter correct eye vision power.");
                                    edittext_righteye.requestFocus();
                                } else {
                                    double eyeLeft = Double.parseDouble(edittext_lefteye.getText().toString().trim());
                                    if (eyeLeft > 10) {
                                        edittext_lefteye.setFocusable(true);
                                        edittext_lefteye.setError("Enter correct eye vision power.");
                                        edittext_lefteye.requestFocus();
                                    } else {
                                        checkValidationforRefferals();
                                    }
                                }
                            }
                        }

                    } else if (TableRowGlassUsedMuch.getVisibility() == View.VISIBLE) {
                        // Tested-before spinner hidden but the spectacles row shown: the chain
                        // starts at spectacles usage.
                        if (Spinner_glasses_usage.getSelectedItem().toString().trim().equalsIgnoreCase("Select")) {
                            Validation.showAlertDialog(ChildScreeningDetailsActivity.this, getResources().getString(R.string.app_name), "Please select spectacles usage during the day.", false);
                        } else if (Spinner_walking_in_evening.getSelectedItem().toString().trim().equalsIgnoreCase("Select")) {
                            Validation.showAlertDialog(ChildScreeningDetailsActivity.this, getResources().getString(R.string.app_name), "Please select child has problem walking in evening.", false);
                        } else if (TableRowMeaslesVaccine.getVisibility() == View.VISIBLE) {

                            if (Spinner_vaccine_completed.getSelectedItem().toString().trim().equalsIgnoreCase("Select")) {
                                // The measles-row block, reached after the spectacles and
                                // evening-walking answers.
                                Validation.showAlertDialog(ChildScreeningDetailsActivity.this, getResources().getString(R.string.app_name), "Please select,Is measles vaccine completed ?", false);
                            } else if (Spinner_child_rub_his_eyes.getSelectedItem().toString().equalsIgnoreCase("Select")) {
                                Validation.showAlertDialog(ChildScreeningDetailsActivity.this, getResources().getString(R.string.app_name), "Please select,Does the child rub his eyes continuously ?", false);
                            } else if (TableRow_RedReflexRightEye.getVisibility() == View.VISIBLE) {
                                if (Spinner_red_reflex_righteye.getSelectedItem().toString().trim().equalsIgnoreCase("Select")) {
                                    Validation.showAlertDialog(ChildScreeningDetailsActivity.this, getResources().getString(R.string.app_name), "Please select red reflex of right eye ", false);
                                } else if (TableRow_RedReflexLeftEye.getVisibility() == View.VISIBLE) {
                                    if (Spinner_red_reflex_lefteye.getSelectedItem().toString().trim().equalsIgnoreCase("Select")) {
                                        Validation.showAlertDialog(ChildScreeningDetailsActivity.this, getResources().getString(R.string.app_name), "Please select red reflex of left eye ", false);
                                    } else {
                                        if (edittext_righteye.getText().toString().equalsIgnoreCase("") || edittext_righteye.getText().toString() == null
                                                || edittext_lefteye.getText().toString().equalsIgnoreCase("") || edittext_lefteye.getText().toString() == null) {
                                            checkValidationforRefferals();
                                        } else {

                                            double eyeRight = Double.parseDouble(edittext_righteye.getText().toString().trim());
                                            if (eyeRight > 10) {
                                                edittext_righteye.setFocusable(true);
                                                edittext_righteye.setError("Enter correct eye vision power.");
                                                edittext_righteye.requestFocus();
                                            } else {
                                                double eyeLeft = Double.parseDouble(edittext_lefteye.getText().toString().trim());
                                                if (eyeLeft > 10) {
                                                    edittext_lefteye.setFocusable(true);
                                                    edittext_lefteye.setError("Enter correct eye vision power.");
                                                    edittext_lefteye.requestFocus();
                                                } else {
                                                    checkValidationforRefferals();
                                                }
                                            }
                                        }
                                    }

                                } else {
                                    if (edittext_righteye.getText().toString().equalsIgnoreCase("") || edittext_righteye.getText().toString() == null
                                            || edittext_lefteye.getText().toString().equalsIgnoreCase("") || edittext_lefteye.getText().toString() == null) {
                                        checkValidationforRefferals();
                                    } else {

                                        double eyeRight = Double.parseDouble(edittext_righteye.getText().toString().trim());
                                        if (eyeRight > 10) {
                                            edittext_righteye.setFocusable(true);
                                            edittext_righteye.setError("Enter correct eye vision power.");
                                            edittext_righteye.requestFocus();
                                        } else {
                                            double eyeLeft = Double.parseDouble(edittext_lefteye.getText().toString().trim());
                                            if (eyeLeft > 10) {
                                                edittext_lefteye.setFocusable(true);
                                                edittext_lefteye.setError("Enter correct eye vision power.");
                                                edittext_lefteye.requestFocus();
                                            } else {
                                                checkValidationforRefferals();
                                            }
                                        }
                                    }
                                }
                            } else if (TableRow_RedReflexLeftEye.getVisibility() == View.VISIBLE) {
                                if (Spinner_red_reflex_lefteye.getSelectedItem().toString().trim().equalsIgnoreCase("Select")) {
                                    Validation.showAlertDialog(ChildScreeningDetailsActivity.this, getResources().getString(R.string.app_name), "Please select red reflex of left eye ", false);
                                } else {
                                    if (edittext_righteye.getText().toString().equalsIgnoreCase("") || edittext_righteye.getText().toString() == null
                                            || edittext_lefteye.getText().toString().equalsIgnoreCase("") || edittext_lefteye.getText().toString() == null) {
                                        checkValidationforRefferals();
                                    } else {

                                        double eyeRight = Double.parseDouble(edittext_righteye.getText().toString().trim());
                                        if (eyeRight > 10) {
                                            edittext_righteye.setFocusable(true);
                                            edittext_righteye.setError("Enter correct eye vision power.");
                                            edittext_righteye.requestFocus();
                                        } else {
                                            double eyeLeft = Double.parseDouble(edittext_lefteye.getText().toString().trim());
                                            if (eyeLeft > 10) {
                                                edittext_lefteye.setFocusable(true);
                                                edittext_lefteye.setError("Enter correct eye vision power.");
                                                edittext_lefteye.requestFocus();
                                            } else {
                                                checkValidationforRefferals();
                                            }
                                        }
                                    }

                                }

                            } else {

                                if (edittext_righteye.getText().toString().equalsIgnoreCase("") || edittext_righteye.getText().toString() == null
                                        || edittext_lefteye.getText().toString().equalsIgnoreCase("") || edittext_lefteye.getText().toString() == null) {
                                    checkValidationforRefferals();
                                } else {

                                    double eyeRight = Double.parseDouble(edittext_righteye.getText().toString().trim());
                                    if (eyeRight > 10) {
                                        edittext_righteye.setFocusable(true);
                                        edittext_righteye.setError("Enter correct eye vision power.");
                                        edittext_righteye.requestFocus();
                                    } else {
                                        double eyeLeft = Double.parseDouble(edittext_lefteye.getText().toString().trim());
                                        if (eyeLeft > 10) {
                                            edittext_lefteye.setFocusable(true);
                                            edittext_lefteye.setError("Enter correct eye vision power.");
                                            edittext_lefteye.requestFocus();
                                        } else {
                                            checkValidationforRefferals();
                                        }
                                    }
                                }
                            }

                        } else if (Spinner_child_rub_his_eyes.getSelectedItem().toString().equalsIgnoreCase("Select")) {
                            Validation.showAlertDialog(ChildScreeningDetailsActivity.this, getResources().getString(R.string.app_name), "Please select,Does the child rub his eyes continuously ?", false);
                        } else if (Integer.parseInt(MemberAge) >= Integer.parseInt(tableName)) {

                            // The age rule for this prefix: blank vision fields are rejected,
                            // right eye first.
                            if (edittext_righteye.getText().toString().isEmpty()) {
                                edittext_righteye.setFocusable(true);
                                edittext_righteye.setError("Can not be blank.");
                                edittext_righteye.requestFocus();
                            } else if (edittext_lefteye.getText().toString().isEmpty()) {
                                edittext_lefteye.setFocusable(true);
                                edittext_lefteye.setError("Can not be blank.");
                                edittext_lefteye.requestFocus();
                            } else {
                                double eyeRight = Double.parseDouble(edittext_righteye.getText().toString().trim());
                                if (eyeRight > 10) {
                                    edittext_righteye.setFocusable(true);
                                    edittext_righteye.setError("Enter correct eye vision power.");
                                    edittext_righteye.requestFocus();
                                } else {
                                    double eyeLeft = Double.parseDouble(edittext_lefteye.getText().toString().trim());
                                    if (eyeLeft > 10) {
                                        edittext_lefteye.setFocusable(true);
                                        edittext_lefteye.setError("Enter correct eye vision power.");
                                        edittext_lefteye.requestFocus();
                                    } else {
                                        checkValidationforRefferals();
                                    }
                                }
                            }

                        } else if (TableRow_RedReflexRightEye.getVisibility() == View.VISIBLE) {
                            if (Spinner_red_reflex_righteye.getSelectedItem().toString().trim().equalsIgnoreCase("Select")) {
                                Validation.showAlertDialog(ChildScreeningDetailsActivity.this, getResources().getString(R.string.app_name), "Please select red reflex of right eye ", false);
                            } else if (TableRow_RedReflexLeftEye.getVisibility() == View.VISIBLE) {
                                if (Spinner_red_reflex_lefteye.getSelectedItem().toString().trim().equalsIgnoreCase("Select")) {
                                    Validation.showAlertDialog(ChildScreeningDetailsActivity.this, getResources().getString(R.string.app_name), "Please select red reflex of left eye ", false);
                                }
                            } else {
                                if (edittext_righteye.getText().toString().equalsIgnoreCase("") || edittext_righteye.getText().toString() == null
                                        || edittext_lefteye.getText().toString().equalsIgnoreCase("") || edittext_lefteye.getText().toString() == null) {
                                    checkValidationforRefferals();
                                } else {

                                    double eyeRight = Double.parseDouble(edittext_righteye.getText().toString().trim());
                                    if (eyeRight > 10) {
                                        edittext_righteye.setFocusable(true);
                                        edittext_righteye.setError("Enter correct eye vision power.");
                                        edittext_righteye.requestFocus();
                                    } else {
                                        double eyeLeft = Double.parseDouble(edittext_lefteye.getText().toString().trim());
                                        if (eyeLeft > 10) {
                                            edittext_lefteye.setFocusable(true);
                                            edittext_lefteye.setError("Enter correct eye vision power.");
                                            edittext_lefteye.requestFocus();
                                        } else {
                                            checkValidationforRefferals();
                                        }
                                    }
                                }

                            }
                        } else if (TableRow_RedReflexLeftEye.getVisibility() == View.VISIBLE) {
                            if (Spinner_red_reflex_lefteye.getSelectedItem().toString().trim().equalsIgnoreCase("Select")) {
                                Validation.showAlertDialog(ChildScreeningDetailsActivity.this, getResources().getString(R.string.app_name), "Please select red reflex of left eye ", false);
                            }

                        } else {
                            if (edittext_righteye.getText().toString().equalsIgnoreCase("") || edittext_righteye.getText().toString() == null
                                    || edittext_lefteye.getText().toString().equalsIgnoreCase("") || edittext_lefteye.getText().toString() == null) {
                                checkValidationforRefferals();
                            } else {

                                double eyeRight = Double.parseDouble(edittext_righteye.getText().toString().trim());
                                if (eyeRight > 10) {
                                    edittext_righteye.setFocusable(true);
                                    edittext_righteye.setError("Enter correct eye vision power.");
                                    edittext_righteye.requestFocus();
                                } else {
                                    double eyeLeft = Double.parseDouble(edittext_lefteye.getText().toString().trim());
                                    if (eyeLeft > 10) {
                                        edittext_lefteye.setFocusable(true);
                                        edittext_lefteye.setError("Enter correct eye vision power.");
                                        edittext_lefteye.requestFocus();
                                    } else {
                                        checkValidationforRefferals();
                                    }
                                }
                            }
                        }
                    } else if (Spinner_walking_in_evening.getSelectedItem().toString().trim().equalsIgnoreCase("Select")) {
                        // Neither the tested-before spinner nor the spectacles row is shown: the
                        // chain starts at evening walking.
                        Validation.showAlertDialog(ChildScreeningDetailsActivity.this, getResources().getString(R.string.app_name), "Please select child has problem walking in evening.", false);
                    } else if (TableRowMeaslesVaccine.getVisibility() == View.VISIBLE) {

                        if (Spinner_vaccine_completed.getSelectedItem().toString().trim().equalsIgnoreCase("Select")) {
                            // The measles-row block for the shortest prefix.
                            Validation.showAlertDialog(ChildScreeningDetailsActivity.this, getResources().getString(R.string.app_name), "Please select,Is measles vaccine completed ?", false);
                        } else if (Spinner_child_rub_his_eyes.getSelectedItem().toString().equalsIgnoreCase("Select")) {
                            Validation.showAlertDialog(ChildScreeningDetailsActivity.this, getResources().getString(R.string.app_name), "Please select,Does the child rub his eyes continuously ?", false);
                        } else if (TableRow_RedReflexRightEye.getVisibility() == View.VISIBLE) {
                            if (Spinner_red_reflex_righteye.getSelectedItem().toString().trim().equalsIgnoreCase("Select")) {
                                Validation.showAlertDialog(ChildScreeningDetailsActivity.this, getResources().getString(R.string.app_name), "Please select red reflex of right eye ", false);
                            } else if (TableRow_RedReflexLeftEye.getVisibility() == View.VISIBLE) {
                                if (Spinner_red_reflex_lefteye.getSelectedItem().toString().trim().equalsIgnoreCase("Select")) {
                                    Validation.showAlertDialog(ChildScreeningDetailsActivity.this, getResources().getString(R.string.app_name), "Please select red reflex of left eye ", false);
                                } else {

                                    if (edittext_righteye.getText().toString().equalsIgnoreCase("") || edittext_righteye.getText().toString() == null
                                            || edittext_lefteye.getText().toString().equalsIgnoreCase("") || edittext_lefteye.getText().toString() == null) {
                                        checkValidationforRefferals();
                                    } else {

                                        double eyeRight = Double.parseDouble(edittext_righteye.getText().toString().trim());
                                        if (eyeRight > 10) {
                                            edittext_righteye.setFocusable(true);
                                            edittext_righteye.setError("Enter correct eye vision power.");
                                            edittext_righteye.requestFocus();
                                        } else {
                                            double eyeLeft = Double.parseDouble(edittext_lefteye.getText().toString().trim());
                                            if (eyeLeft > 10) {
                                                edittext_lefteye.setFocusable(true);
                                                edittext_lefteye.setError("Enter correct eye vision power.");
                                                edittext_lefteye.requestFocus();
                                            } else {
                                                checkValidationforRefferals();
                                            }
                                        }
                                    }

                                }
                            } else {
                                if (edittext_righteye.getText().toString().equalsIgnoreCase("") || edittext_righteye.getText().toString() == null
                                        || edittext_lefteye.getText().toString().equalsIgnoreCase("") || edittext_lefteye.getText().toString() == null) {
                                    checkValidationforRefferals();
                                } else {

                                    double eyeRight = Double.parseDouble(edittext_righteye.getText().toString().trim());
                                    if (eyeRight > 10) {
                                        edittext_righteye.setFocusable(true);
                                        edittext_righteye.setError("Enter correct eye vision power.");
                                        edittext_righteye.requestFocus();
                                    } else {
                                        double eyeLeft = Double.parseDouble(edittext_lefteye.getText().toString().trim());
                                        if (eyeLeft > 10) {
                                            edittext_lefteye.setFocusable(true);
                                            edittext_lefteye.setError("Enter correct eye vision power.");
                                            edittext_lefteye.requestFocus();
                                        } else {
                                            checkValidationforRefferals();
                                        }
                                    }
                                }
                            }
                        } else if (TableRow_RedReflexLeftEye.getVisibility() == View.VISIBLE) {
                            if (Spinner_red_reflex_lefteye.getSelectedItem().toString().trim().equalsIgnoreCase("Select")) {
                                Validation.showAlertDialog(ChildScreeningDetailsActivity.this, getResources().getString(R.string.app_name), "Please select red reflex of left eye ", false);
                            } else {
                                if (edittext_righteye.getText().toString().equalsIgnoreCase("") || edittext_righteye.getText().toString() == null
                                        || edittext_lefteye.getText().toString().equalsIgnoreCase("") || edittext_lefteye.getText().toString() == null) {
                                    checkValidationforRefferals();
                                } else {

                                    double eyeRight = Double.parseDouble(edittext_righteye.getText().toString().trim());
                                    if (eyeRight > 10) {
                                        edittext_righteye.setFocusable(true);
                                        edittext_righteye.setError("Enter correct eye vision power.");
                                        edittext_righteye.requestFocus();
                                    } else {
                                        double eyeLeft = Double.parseDouble(edittext_lefteye.getText().toString().trim());
                                        if (eyeLeft > 10) {
                                            edittext_lefteye.setFocusable(true);
                                            edittext_lefteye.setError("Enter correct eye vision power.");
                                            edittext_lefteye.requestFocus();
                                        } else {
                                            checkValidationforRefferals();
                                        }
                                    }
                                }

                            }

                        } else {

                            if (edittext_righteye.getText().toString().equalsIgnoreCase("") || edittext_righteye.getText().toString() == null
                                    || edittext_lefteye.getText().toString().equalsIgnoreCase("") || edittext_lefteye.getText().toString() == null) {
                                checkValidationforRefferals();
                            } else {

                                double eyeRight = Double.parseDouble(edittext_righteye.getText().toString().trim());
                                if (eyeRight > 10) {
                                    edittext_righteye.setFocusable(true);
                                    edittext_righteye.setError("Enter correct eye vision power.");
                                    edittext_righteye.requestFocus();
                                } else {
                                    double eyeLeft = Double.parseDouble(edittext_lefteye.getText().toString().trim());
                                    if (eyeLeft > 10) {
                                        edittext_lefteye.setFocusable(true);
                                        edittext_lefteye.setError("Enter correct eye vision power.");
                                        edittext_lefteye.requestFocus();
                                    } else {
                                        checkValidationforRefferals();
                                    }
                                }
                            }
                        }


                    } else if (Spinner_child_rub_his_eyes.getSelectedItem().toString().equalsIgnoreCase("Select")) {
                        // When the measles row is hidden, the vaccine question is skipped and the
                        // chain goes straight to eye rubbing.
                        Validation.showAlertDialog(ChildScreeningDetailsActivity.this, getResources().getString(R.string.app_name), "Please select,Does the child rub his eyes continuously ?", false);
                    } else if (Integer.parseInt(MemberAge) >= Integer.parseInt(tableName)) {

                        // Age at or above the threshold: blank vision fields are rejected here,
                        // unlike on the optional paths.
                        if (edittext_righteye.getText().toString().isEmpty()) {
                            edittext_righteye.setFocusable(true);
                            edittext_righteye.setError("Can not be blank.");
                            edittext_righteye.requestFocus();
                        } else if (edittext_lefteye.getText().toString().isEmpty()) {
                            edittext_lefteye.setFocusable(true);
                            edittext_lefteye.setError("Can not be blank.");
                            edittext_lefteye.requestFocus();
                        } else {
                            double eyeRight = Double.parseDouble(edittext_righteye.getText().toString().trim());
                            if (eyeRight > 10) {
                                edittext_righteye.setFocusable(true);
                                edittext_righteye.setError("Enter correct eye vision power.");
                                edittext_righteye.requestFocus();
                            } else {
                                double eyeLeft = Double.parseDouble(edittext_lefteye.getText().toString().trim());
                                if (eyeLeft > 10) {
                                    edittext_lefteye.setFocusable(true);
                                    edittext_lefteye.setError("Enter correct eye vision power.");
                                    edittext_lefteye.requestFocus();
                                } else {
                                    checkValidationforRefferals();
                                }
                            }
                        }

                    } else if (TableRow_RedReflexRightEye.getVisibility() == View.VISIBLE) {
                        if (Spinner_red_reflex_righteye.getSelectedItem().toString().trim().equalsIgnoreCase("Select")) {
                            Validation.showAlertDialog(ChildScreeningDetailsActivity.this, getResources().getString(R.string.app_name), "Please select red reflex of right eye ", false);
                        } else if (TableRow_RedReflexLeftEye.getVisibility() == View.VISIBLE) {
                            if (Spinner_red_reflex_lefteye.getSelectedItem().toString().trim().equalsIgnoreCase("Select")) {
                                Validation.showAlertDialog(ChildScreeningDetailsActivity.this, getResources().getString(R.string.app_name), "Please select red reflex of left eye ", false);
                            }
                        } else {
                            if (edittext_righteye.getText().toString().equalsIgnoreCase("") || edittext_righteye.getText().toString() == null
                                    || edittext_lefteye.getText().toString().equalsIgnoreCase("") || edittext_lefteye.getText().toString() == null) {
                                checkValidationforRefferals();
                            } else {

                                double eyeRight = Double.parseDouble(edittext_righteye.getText().toString().trim());
                                if (eyeRight > 10) {
                                    edittext_righteye.setFocusable(true);
                                    edittext_righteye.setError("Enter correct eye vision power.");
                                    edittext_righteye.requestFocus();
                                } else {
                                    double eyeLeft = Double.parseDouble(edittext_lefteye.getText().toString().trim());
                                    if (eyeLeft > 10) {
                                        edittext_lefteye.setFocusable(true);
                                        edittext_lefteye.setError("Enter correct eye vision power.");
                                        edittext_lefteye.requestFocus();
                                    } else {
                                        checkValidationforRefferals();
                                    }
                                }
                            }

                        }
                    } else if (TableRow_RedReflexLeftEye.getVisibility() == View.VISIBLE) {
                        if (Spinner_red_reflex_lefteye.getSelectedItem().toString().trim().equalsIgnoreCase("Select")) {
                            Validation.showAlertDialog(ChildScreeningDetailsActivity.this, getResources().getString(R.string.app_name), "Please select red reflex of left eye ", false);
                        } else {
                            if (edittext_righteye.getText().toString().equalsIgnoreCase("") || edittext_righteye.getText().toString() == null
                                    || edittext_lefteye.getText().toString().equalsIgnoreCase("") || edittext_lefteye.getText().toString() == null) {
                                checkValidationforRefferals();
                            } else {

                                double eyeRight = Double.parseDouble(edittext_righteye.getText().toString().trim());
                                if (eyeRight > 10) {
                                    edittext_righteye.setFocusable(true);
                                    edittext_righteye.setError("Enter correct eye vision power.");
                                    edittext_righteye.requestFocus();
                                } else {
                                    double eyeLeft = Double.parseDouble(edittext_lefteye.getText().toString().trim());
                                    if (eyeLeft > 10) {
                                        edittext_lefteye.setFocusable(true);
                                        edittext_lefteye.setError("Enter correct eye vision power.");
                                        edittext_lefteye.requestFocus();
                                    } else {
                                        checkValidationforRefferals();
                                    }
                                }
                            }
                        }
                    } else {
                        // Every conditional row is hidden and the age is below the threshold.
                        // Vision is optional, but the 10 limit still applies when both values are
                        // entered.
                        if (edittext_righteye.getText().toString().equalsIgnoreCase("") || edittext_righteye.getText().toString() == null
                                || edittext_lefteye.getText().toString().equalsIgnoreCase("") || edittext_lefteye.getText().toString() == null) {
                            checkValidationforRefferals();
                        } else {

                            double eyeRight = Double.parseDouble(edittext_righteye.getText().toString().trim());
                            if (eyeRight > 10) {
                                edittext_righteye.setFocusable(true);
                                edittext_righteye.setError("Enter correct eye vision power.");
                                edittext_righteye.requestFocus();
                            } else {
                                double eyeLeft = Double.parseDouble(edittext_lefteye.getText().toString().trim());
                                if (eyeLeft > 10) {
                                    edittext_lefteye.setFocusable(true);
                                    edittext_lefteye.setError("Enter correct eye vision power.");
                                    edittext_lefteye.requestFocus();
                                } else {
                                    checkValidationforRefferals();
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // Logs the exception, then shows a message worded for a number-format problem.
                    // An age or threshold that fails to parse shows the same text.
                    Log.i("test", "checkVisionEye: Vission Errror " + e.toString());
                    Validation.showAlertDialog(ChildScreeningDetailsActivity.this, getResources().getString(R.string.app_name), "Eye vision power should be 1 decimal value ", false);

                }
            }
        }

    }

    /**
     * Checks the referral details only while the referral switch is on: a reason other than
     * "Select Reason", a real referred place, then what that place needs. Camp needs a camp date;
     * Vision Center needs a center and an appointment date. Each failure shows a dialog and stops,
     * and every success path ends in SetScreeningConfiguration.
     */
    public void checkValidationforRefferals() {


        String spinner_ReffertoText = "";
        // Read before the switch test, so the reason spinner must already hold an item even when
        // no referral is being made.
        spinner_ReffertoText = Spinner_referral_reason.getSelectedItem().toString().trim();


        if (switchCompat_child_referral_yesno.isChecked()) {
            if (spinner_ReffertoText.equalsIgnoreCase("Select Reason")) {
                Validation.showAlertDialog(ChildScreeningDetailsActivity.this, getResources().getString(R.string.app_name), "Please select referral reason.", false);
            } else if (Spinner_referred_place.getSelectedItem().toString().trim().contains("Select")) {
                Validation.showAlertDialog(ChildScreeningDetailsActivity.this, getResources().getString(R.string.app_name), "Please select referred place.", false);
            } else if (Spinner_referred_place.getSelectedItem().toString().equalsIgnoreCase("Camp")) {
                // The camp date counts as missing while the text is still the "YYYY-MM-DD"
                // placeholder.
                if (textView_date_camp.getText().toString().trim().equalsIgnoreCase("YYYY-MM-DD")) {
                    Validation.showAlertDialog(ChildScreeningDetailsActivity.this, getResources().getString(R.string.app_name), "Please enter camp date.", false);
                } else {
                    SetScreeningConfiguration();
                }

            } else if (Spinner_referred_place.getSelectedItem().toString().equalsIgnoreCase("Appointment Date")) {
                if (textView_appointment_date.getText().toString().trim().equalsIgnoreCase("YYYY-MM-DD")) {
                    Validation.showAlertDialog(ChildScreeningDetailsActivity.this, getResources().getString(R.string.app_name), "Please enter Appointment Date.", false);
                } else {
                    SetScreeningConfiguration();
                }

            } else if (Spinner_referred_place.getSelectedItem().toString().equalsIgnoreCase("Vision Center")) {
                // Vision Center needs two things, checked in this order: a chosen center, then an
                // appointment date.
                if (Spinner_referred_vision_center.getSelectedItem().toString().equalsIgnoreCase("Select Vision Center")) {
                    Validation.showAlertDialog(ChildScreeningDetailsActivity.this, getResources().getString(R.string.app_name), "Please select vision center.", false);
                } else if (textView_appointment_date.getText().toString().trim().equalsIgnoreCase("YYYY-MM-DD")) {
                    Validation.showAlertDialog(ChildScreeningDetailsActivity.this, getResources().getString(R.string.app_name), "Please enter Appointment Date.", false);
                } else {
                    SetScreeningConfiguration();
                }

            } else if (Spinner_referred_place.getSelectedItem().toString().equalsIgnoreCase("Eye Hospital")) {
                if (Spinner_referred_hospital.getSelectedItem().toString().equalsIgnoreCase("Select Eye Hospital")) {
                    Validation.showAlertDialog(ChildScreeningDetailsActivity.this, getResources().getString(R.string.app_name), "Please select eye hospital", false);
                } else {
                    SetScreeningConfiguration();
                }

            } else {
                // Any other place text goes straight to saving without further checks.
                SetScreeningConfiguration();
            }

        } else {
            // Referral switch off: nothing here to check.
            SetScreeningConfiguration();
        }


    }

    /**
     * Chooses the save routine by screening type. "MIXED MODE", in any case, uses AddMemberMixed,
     * which counts adults and children together and checks age-wise capacity. Every other value,
     * "empty" included, uses AddMember, which counts children only.
     */
    public void SetScreeningConfiguration() {
        if (ScreeningType.equalsIgnoreCase("MIXED MODE")) {
            AddMemberMixed();
        } else {
            AddMember();
        }
    }

    /**
     * Standard save. It reads the project code, screening year and the current referral and member
     * counters from master data, and builds two referral ids when the referral is on. It fills a
     * MemberRegistrationModel from the form, then either updates the member named by the MemberId
     * extra or inserts a new member with freshly built ids. After a write it advances the counters
     * and shows a dialog whose OK moves on. Nothing happens without extras.
     */
    private void AddMember() {
        // Built on the application context and reused for counters and id parts throughout this
        // method.
        MasterDataSource masterTypeDataSource = new
                MasterDataSource(getApplicationContext());
        masterTypeDataSource.open();
        int selectedReasonRefItemIndex, selectedItemVisionCIndex, selectedItemEyeHosIndex;
        String selectedReasonRefItemValue, selectedItemVisionCValue, selectedItemEyeHosValue;
        Bundle b = getIntent().getExtras();
        // The value from getDeviceCode becomes the first segment of every id built below.
        String projectCode = masterTypeDataSource.getDeviceCode();
        String screeningyear = masterTypeDataSource.getScreeningYear();
        // The referral and member counters arrive as Strings and are parsed with Integer.parseInt
        // later, so a non-numeric value throws at that point.
        String refCount = masterTypeDataSource.getReferralCount();
        String newReferralID = "", ReferralID = "";
        String memberCount = masterTypeDataSource.getMemberCountFromTable();

        if (b != null) {

            // Member and household values from the launching intent; they become the identity
            // fields of the saved model.
            String DoorNo = b.getString("DoorNo");
            String Surname = b.getString("Surname");
            String MemberName = b.getString("MemberName");
            String MemberAge = b.getString("MemberAge");
            String MemstatusList = b.getString("MemberContact");
            String RefusedByMember = b.getString("RefusedByMember");
            String RelationShip = b.getString("RelationShipId");
            String UserCode = b.getString("RelationShipId");
            String Gender = b.getString("Gender");
            int GenderIndex = b.getInt("GenderIndex");
            int RelationShipIndex = b.getInt("RelationShipIndexId");
            int FillStatus = b.getInt("FillStatus");
            String HeadOfFamily = b.getString("HeadOfFamily");
            String houseHoldId = b.getString("houseHoldId");
            String mem_number = b.getString("mem_number");
            String childNumber = b.getString("child_number");
            // child_absent and mem_absent are read with getInt, so a missing key gives 0.
            int childAbsent = b.getInt("child_absent");
            int mem_absent = b.getInt("mem_absent");
            String AgeLimitNo = b.getString("AgeLimit");
            String IsSyncHouse = b.getString("IsSyncHouse");
            String enrollmentSchoolYesNo = b.getString("EnrollmentSchoolYesNo");
            String enrollmentSchoolName = b.getString("EnrollmentSchoolName");
            Log.i("test got", "AddMember: " + enrollmentSchoolName);
            Log.i("test got", "AddMember: " + enrollmentSchoolYesNo);

            if (Child_Referral_YesOrNO.equalsIgnoreCase("Yes")) {
                HouseholdAndMemberDataSource dataSource = new HouseholdAndMemberDataSource(this);
                dataSource.open();
                // Called only for its effect on the data source; its result is not used here.
                dataSource.checkForReferralId();


                SharedPreferences prefsPreferencesCampaign = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
                String userId = prefsPreferencesCampaign.getString("EmployeeCode", "");
                String todayDate = prefsPreferencesCampaign.getString("ScreeningDate", "");
                // Prefixes from "MyPrefsFile". A missing key yields "", which leaves an empty
                // segment in the ids.
                String ReferralUserCode = prefsPreferencesCampaign.getString("ReferralPrefix", "");
                String housePrefix = prefsPreferencesCampaign.getString("HouseholdPrefix", "");

                String referallId = "";
                // The flat referral id is project/year/referral prefix, with a sequence appended
                // below. With project "P1", year "S", prefix "R" and refCount "4", the result is
                // "P1/S/R/5".
                referallId = projectCode + "/" + screeningyear + "/" + ReferralUserCode;

                String newReferralPrefix = "";
                String newHouseHoldId = "";
                newReferralPrefix = ReferralUserCode;
                newHouseHoldId = houseHoldId;

                // The household id must have at least four "/"-separated parts, with a number in
                // the fourth. "P1/S/H/007" gives housNo 7, so leading zeros do not carry into the
                // new id.
                String[] hholclPArts = newHouseHoldId.split("/");
                String newReferralsId = "";
                int housNo = Integer.parseInt(hholclPArts[3]);
                //Generate Referral Member Id For New
                HouseholdAndMemberDataSource newDtaSource = new HouseholdAndMemberDataSource(this);
                newDtaSource.open();
                // The household's referral count from the data source, plus one for the member
                // being saved.
                int memOfRef = newDtaSource.checkNoOfReferralsMembers(houseHoldId, GlobalModel.userName);
                memOfRef = memOfRef + 1;
                // The household-scoped referral id is project/year/household prefix/house
                // number/referral prefix/sequence. Continuing the example with a referral count of
                // 2 gives "P1/S/H/7/R/3".
                newReferralsId = projectCode + "/" + screeningyear + "/" + housePrefix + "/" + housNo + "/" + newReferralPrefix;

                masterTypeDataSource.open();
                // Both branches give refCount + 1 as the flat sequence: a count of 0 yields 1, and
                // a count of 4 yields 5.
                if (Integer.parseInt(refCount) == 0) {
                    Log.i("ReferalNo", "AddChildMember Before if " + referallId);
                    ReferralID = referallId + "/" + String.valueOf(1);
                    newReferralID = newReferralsId + "/" + memOfRef;
                    Log.i("newReferralid", newReferralID);
                    Log.i("ReferalNo", "AddChildMember After if " + ReferralID);
                } else {
                    Log.i("ReferalNo", "AddChildMember Before else" + referallId);
                    ReferralID = referallId + "/" + String.valueOf(Integer.parseInt(refCount) + 1);
                    newReferralID = newReferralsId + "/" + memOfRef;
                    Log.i("ReferalNo", "AddChildMember After else" + ReferralID);
                }
            } else {
                // No referral: the place, reason and vision-center spinners go back to position 0
                // before their values are read below.
                Spinner_referred_place.setSelection(0);
                Spinner_referral_reason.setSelection(0);
                Spinner_referred_place.setSelection(0);
                Spinner_referred_vision_center.setSelection(0);
            }


            SharedPreferences prefsPreferencesCampaign = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
            String userId = prefsPreferencesCampaign.getString("EmployeeCode", "");
            String todayDate = prefsPreferencesCampaign.getString("ScreeningDate", "");
            String housePrefix = prefsPreferencesCampaign.getString("HouseholdPrefix", "");
            // The member prefix used for the flat member id built below.
            String memPrefix = prefsPreferencesCampaign.getString("MemberPrefix", "");
            String referralPrefix = prefsPreferencesCampaign.getString("ReferralPrefix", "");

            if (b != null) {

                //referral

                selectedReasonRefItemIndex = getSpinnerIndexByValue(lstReferralReason, Spinner_referral_reason.getSelectedItem().toString());
                // Maps the shown text to a master row, then takes that row's value field. Whatever
                // row the shown text matches, or row 0 when none does, supplies the stored value,
                // even when no referral is made. The vision-center and hospital lookups below work
                // the same way.
                selectedReasonRefItemValue = lstReferralReason.get(selectedReasonRefItemIndex).getValueField();

                selectedItemVisionCIndex = getSpinnerIndexByValue(lstVisionCenter, Spinner_referred_vision_center.getSelectedItem().toString());
                selectedItemVisionCValue = lstVisionCenter.get(selectedItemVisionCIndex).getValueField();

                selectedItemEyeHosIndex = getSpinnerIndexByValue(lstEyeHospital, Spinner_referred_hospital.getSelectedItem().toString());
                selectedItemEyeHosValue = lstEyeHospital.get(selectedItemEyeHosIndex).getValueField();


                masterTypeDataSource.open();
                String memberId = "";
                // The flat member id prefix is project/year/member prefix; the sequence is
                // appended once the insert path picks its counter.
                memberId = projectCode + "/" + screeningyear + "/" + memPrefix;

                String newMemPrefix = "";
                String newHouseHoldId = "";
                newMemPrefix = memPrefix;
                newHouseHoldId = houseHoldId;

                Log.i("houseId", houseHoldId);
                // The same household-id parsing as in the referral branch, needed here because
                // that branch only runs for referrals.
                String[] hholclPArts = newHouseHoldId.split("/");
                int housNo = Integer.parseInt(hholclPArts[3]);
                Log.i("houseIdNew", String.valueOf(housNo));
                //Generate Member Id For New
                HouseholdAndMemberDataSource newDtaSource = new HouseholdAndMemberDataSource(this);
                newDtaSource.open();
                // The household's member count from the data source, which drives the
                // household-scoped member number.
                int memberCountAll = newDtaSource.checkNoOfHouseHoldMembers(houseHoldId, GlobalModel.userName);
                Log.i("MemberCount", String.valueOf(memberCountAll));
                // The household-scoped member id prefix. With the example household and member
                // prefix "M", it becomes "P1/S/H/7/M", and appending a sequence of 3 gives
                // "P1/S/H/7/M/3".
                newMemPrefix = projectCode + "/" + screeningyear + "/" + housePrefix + "/" + housNo + "/" + newMemPrefix;


                // The model is filled the same way for update and insert; the ids are added
                // afterwards, depending on the path.
                MemberRegistrationModel memberRegistrationModel = new MemberRegistrationModel();
                memberRegistrationModel.setDoorno(DoorNo);
                memberRegistrationModel.setSurname(Surname);
                memberRegistrationModel.setRefusedByMember(RefusedByMember);
                memberRegistrationModel.setHeadOfFamily(HeadOfFamily);
                memberRegistrationModel.setHouseholdID(houseHoldId);
                memberRegistrationModel.setMemberAge(MemberAge);
                memberRegistrationModel.setMemberGender(Gender);
                memberRegistrationModel.setMemberName(MemberName);
                memberRegistrationModel.setMemberContactNo(MemstatusList);
                memberRegistrationModel.setRelationWithFamily(RelationShip);
                // Fields this child form does not ask about get fixed values: an empty complaint
                // text and "NA" for the cataract operation.
                memberRegistrationModel.setAnyComplatins("");
                memberRegistrationModel.setAnySpectacles(Any_Spectacles);
                memberRegistrationModel.setCataractOpertion("NA");
                memberRegistrationModel.setEysTested(Eye_Tested_Before);
                memberRegistrationModel.setMemIsSyn(IsSyncHouse);
                memberRegistrationModel.setEnrollmentSchoolName(enrollmentSchoolName);
                memberRegistrationModel.setEnrollmentSchoolYesNo(enrollmentSchoolYesNo);

                // Each spinner answer is stored as its text, or as "" while it still reads
                // "Select". Hidden spinners are read too, so whatever they hold is stored.
                if (Spinner_glasses_usage.getSelectedItem().toString().trim().equalsIgnoreCase("Select")) {
                    memberRegistrationModel.setGlass_used("");
                } else {
                    memberRegistrationModel.setGlass_used(Spinner_glasses_usage.getSelectedItem().toString().trim());
                }

                if (Spinner_walking_in_evening.getSelectedItem().toString().trim().equalsIgnoreCase("Select")) {
                    memberRegistrationModel.setProblem_walkingInEvening("");
                } else {
                    memberRegistrationModel.setProblem_walkingInEvening(Spinner_walking_in_evening.getSelectedItem().toString().trim());
                }

                if (Spinner_vaccine_completed.getSelectedItem().toString().trim().equalsIgnoreCase("Select")) {
                    memberRegistrationModel.setMeaslesVaccine("");
                } else {
                    memberRegistrationModel.setMeaslesVaccine(Spinner_vaccine_completed.getSelectedItem().toString().trim());
                }

                if (Spinner_child_rub_his_eyes.getSelectedItem().toString().trim().equalsIgnoreCase("Select")) {
                    memberRegistrationModel.setChildRubHisEyes("");
                } else {
                    memberRegistrationModel.setChildRubHisEyes(Spinner_child_rub_his_eyes.getSelectedItem().toString().trim());
                }

                // Switch-backed answers are stored straight from their Yes/No fields.
                memberRegistrationModel.setAnyComplaintMudWater(AnyComplaintsMudWater);

                if (Spinner_red_reflex_righteye.getSelectedItem().toString().trim().equalsIgnoreCase("Select")) {
                    memberRegistrationModel.setRedReflexRightEye("");
                } else {
                    memberRegistrationModel.setRedReflexRightEye(Spinner_red_reflex_righteye.getSelectedItem().toString().trim());
                }

                if (Spinner_red_reflex_lefteye.getSelectedItem().toString().trim().equalsIgnoreCase("Select")) {
                    memberRegistrationModel.setRedReflexLeftEye("");
                } else {
                    memberRegistrationModel.setRedReflexLeftEye(Spinner_red_reflex_lefteye.getSelectedItem().toString().trim());
                }

                memberRegistrationModel.setAbnornalMovement(Abnormal_movement);
                memberRegistrationModel.setObvious_Squint(Obvious_squint);
                memberRegistrationModel.setEyeShape(Eye_Shape);
                memberRegistrationModel.setSwellingEyelid(Swelling_Eyelid);
                memberRegistrationModel.setDroopingEyelid(Drooping_Eyelid);
                memberRegistrationModel.setRednessEye(Redness_Eye);
                memberRegistrationModel.setBitots_spot(Bitots_Spot);
                memberRegistrationModel.setCornealOpacity(Corneal_Opacity);
                memberRegistrationModel.setMem_ScreeningType(ScreeningType);
                memberRegistrationModel.setProjectCode(ProjectIdOrCode);
                // An unchosen tested-before type is stored as "0" rather than "".
                if (Spinner_select_surgery.getSelectedItem().toString().contains("Select Type")) {
                    memberRegistrationModel.setTestedType("0");
                } else {
                    memberRegistrationModel.setTestedType(Spinner_select_surgery.getSelectedItem().toString().trim());
                }
                // Vision values are stored as the trimmed text, which may be empty, not as parsed
                // numbers.
                memberRegistrationModel.setVisionLeftEye(edittext_lefteye.getText().toString().trim());
                memberRegistrationModel.setVisionRightEye(edittext_righteye.getText().toString().trim());
                memberRegistrationModel.setAddtionalInfo("NA");
                memberRegistrationModel.setReferralYesNo(Child_Referral_YesOrNO);

                // Referral ids are set only when the referral is on; otherwise both are "NA" at
                // this point.
                if (Child_Referral_YesOrNO.equalsIgnoreCase("Yes")) {
                    memberRegistrationModel.setReferralID(ReferralID);
                    memberRegistrationModel.setNewReferralID(newReferralID);
                } else {
                    memberRegistrationModel.setReferralID("NA");
                    memberRegistrationModel.setNewReferralID("NA");
                }

                // The reason's value field is stored twice, as the reason and as the referral
                // type. SetDoorDetails restores the reason spinner from the referral type.
                memberRegistrationModel.setReferralReason(selectedReasonRefItemValue);
                memberRegistrationModel.setRefferalType(selectedReasonRefItemValue);

                // An unchosen place becomes "0" for both facility and destination. A chosen place
                // is stored as its text, which GetReferralFaculity maps back to a position.
                if (Spinner_referred_place.getSelectedItem().toString().contains("Select")) {
                    memberRegistrationModel.setRefferalfacility("0");
                    memberRegistrationModel.setReferralTo("0");
                } else {
                    memberRegistrationModel.setRefferalfacility(Spinner_referred_place.getSelectedItem().toString().trim());
                    memberRegistrationModel.setReferralTo(Spinner_referred_place.getSelectedItem().toString());
                }

                // A date still showing the placeholder is stored as "".
                if (textView_date_camp.getText().toString().trim().equalsIgnoreCase("YYYY-MM-DD")) {
                    memberRegistrationModel.setCampDate("");
                } else {
                    memberRegistrationModel.setCampDate(textView_date_camp.getText().toString().trim());
                }

                if (textView_appointment_date.getText().toString().trim().equalsIgnoreCase("YYYY-MM-DD")) {
                    memberRegistrationModel.setAppointmentDate("");
                } else {
                    memberRegistrationModel.setAppointmentDate(textView_appointment_date.getText().toString().trim());
                }

                // Center and hospital are stored as master value fields, which getSpinnerIndexById
                // matches when the record is restored.
                memberRegistrationModel.setReferralVisionCenter(selectedItemVisionCValue);
                memberRegistrationModel.setReferralEyeHospital(selectedItemEyeHosValue);

                String memId = "";
                String hhId = "";
                HouseholdAndMemberDataSource dataSource = new HouseholdAndMemberDataSource(this);
                dataSource.open();

                // A non-empty MemberId extra means the member already exists, so it is updated in
                // place and keeps its id. Otherwise a new member is inserted with new ids.
                memId = b.getString("MemberId");
                hhId = b.getString("houseHoldId");
                if (memId != null && !memId.equalsIgnoreCase("")) {

                    // The household count is taken before the update and used for routing once OK
                    // is pressed.
                    int countMem = dataSource.checkNoOfHouseHoldMembers(hhId, GlobalModel.userName);
                    memberRegistrationModel.setMemberId(memId);

                    // On update, a referral id loaded by SetDoorDetails takes priority over the
                    // one just built. With the switch off, the referral id and facility are
                    // cleared to "", replacing the "NA" and "0" set above.
                    if (switchCompat_child_referral_yesno.isChecked()) {
                        if (REFERRAL_ID != null && !REFERRAL_ID.equalsIgnoreCase("")) {
                            memberRegistrationModel.setReferralID(REFERRAL_ID);
                        } else {
                            memberRegistrationModel.setReferralID(ReferralID);
                        }
                    } else {
                        memberRegistrationModel.setReferralID("");
                        memberRegistrationModel.setRefferalfacility("");
                    }


                    // The result of updateMember is not checked; the success dialog follows
                    // regardless.
                    dataSource.updateMember(memberRegistrationModel);
                    // The referral counter moves only when a newly built referral id was used,
                    // that is, when the switch is on and no stored id existed.
                    if (Child_Referral_YesOrNO.equalsIgnoreCase("Yes")) {
                        if (REFERRAL_ID != null && !REFERRAL_ID.equalsIgnoreCase("")) {
                            Log.i("test", "ReferralID already exist. No Update count");
                        } else {
                            masterTypeDataSource.open();
                            // Both branches pass the counter value read at the start, normalised
                            // through parseInt. How the counter advances is left to
                            // UpdateReferralCount.
                            if (Integer.parseInt(refCount) == 0) {
                                dataSource.open();
                                masterTypeDataSource.open();
                                masterTypeDataSource.UpdateReferralCount("0", projectCode, screeningyear);
                            } else {
                                dataSource.open();
                                masterTypeDataSource.open();
                                masterTypeDataSource.UpdateReferralCount(String.valueOf(Integer.parseInt(refCount)), projectCode, screeningyear);
                            }
                        }
                    }

                    String message = null;
                    // The success text includes the member id when it is set and not "NA".
                    if (memberRegistrationModel.getMemberId() != null && !memberRegistrationModel.getMemberId().equalsIgnoreCase("") && !memberRegistrationModel.getMemberId().equalsIgnoreCase("NA")) {
                        message = "Member screening done successfully. Member Id is " + memberRegistrationModel.getMemberId() + " for future reference.";
                    } else {
                        message = "Member screening done successfully.";
                    }

                    // A final copy, so the anonymous click listener can read it.
                    final int countMem1 = countMem;
                    // Uses the framework android.app.AlertDialog with the app's DialogTheme, not
                    // the AppCompat dialog used for the reference images.
                    android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(ChildScreeningDetailsActivity.this, R.style.DialogTheme).create();
                    alertDialog.getWindow().setBackgroundDrawableResource(R.color.whiteCardColor);
                    alertDialog.setTitle("DTD Survey");
                    alertDialog.setMessage(message);

                    final boolean status = true;
                    // Not cancelable: the only way out is OK, which performs the navigation.
                    alertDialog.setCancelable(false);
                    // status is fixed at true, so the success icon is always shown.
                    alertDialog.setIcon(status ? R.drawable.ic_success : R.drawable.ic_cancel);
                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // The expected children in the house are child_number minus
                            // child_absent. If the count is below that, member preferences are
                            // cleared and the user returns to AddMemberDetailsActivity. Otherwise
                            // household preferences are cleared and MainActivity opens. Example:
                            // child_number "3", child_absent 1 and countMem 1 give 1 < 2, so the
                            // next member is screened.
                            if (countMem1 < Integer.parseInt(childNumber) - childAbsent) {
                                EmptyAllValuesForMember();
                                Intent intent = new Intent(ChildScreeningDetailsActivity.this, AddMemberDetailsActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                // Only household-level extras are passed on, so the next member's
                                // form starts without this member's fields.
                                intent.putExtra("DoorNo", DoorNo);
                                intent.putExtra("Surname", Surname);
                                intent.putExtra("houseHoldId", houseHoldId);
                                intent.putExtra("IsSyncHouse", IsSyncHouse);
                                intent.putExtra("mem_number", mem_number);
                                intent.putExtra("child_number", childNumber);
                                intent.putExtra("child_absent", String.valueOf(childAbsent));
                                intent.putExtra("mem_absent", String.valueOf(mem_absent));
                                startActivity(intent);
                                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

                            } else {
                                // The household is complete: household-level preferences are
                                // cleared before returning to the dashboard.
                                EmptyAllValuesForHouse();
                                Intent intent = new Intent(ChildScreeningDetailsActivity.this, MainActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

                            }
                        }
                    });


                    alertDialog.show();


                } else {

                    // New member. The flat id's sequence is the user's member count + 1 when the
                    // master counter reads 0, and otherwise the re-read master counter + 1. The
                    // household id's sequence is memberCountAll + 1. For a counter of "12", the
                    // flat id ends in "/13".
                    masterTypeDataSource.open();
                    if (Integer.parseInt(memberCount) == 0) {
                        dataSource.open();
                        memberRegistrationModel.setMemberId(memberId + "/" + String.valueOf(dataSource.checkNoOfMembers(GlobalModel.userName) + 1));
                        memberRegistrationModel.setNewMemberId(newMemPrefix + "/" + String.valueOf(memberCountAll + 1));
                    } else {
                        masterTypeDataSource.open();
                        memberRegistrationModel.setMemberId(memberId + "/" + String.valueOf(Integer.parseInt(masterTypeDataSource.getMemberCountFromTable()) + 1));
                        memberRegistrationModel.setNewMemberId(newMemPrefix + "/" + String.valueOf(memberCountAll + 1));
                    }


                    dataSource.open();
                    // The code treats -1 from AddMemberDetails as failure; in that case no counter
                    // changes and no dialog appears.
                    if (dataSource.AddMemberDetails(memberRegistrationModel) != -1) {

                        // The same referral-counter rule as on the update path.
                        if (Child_Referral_YesOrNO.equalsIgnoreCase("Yes")) {
                            if (REFERRAL_ID != null && !REFERRAL_ID.equalsIgnoreCase("")) {
                                Log.i("test", "ReferralID already exist. No Update count");
                            } else {
                                masterTypeDataSource.open();
                                if (Integer.parseInt(refCount) == 0) {
                                    dataSource.open();
                                    masterTypeDataSource.open();
                                    masterTypeDataSource.UpdateReferralCount("0", projectCode, screeningyear);
                                } else {
                                    dataSource.open();
                                    masterTypeDataSource.open();
                                    masterTypeDataSource.UpdateReferralCount(String.valueOf(Integer.parseInt(refCount)), projectCode, screeningyear);
                                }
                            }

                        }

                        // The count is taken after the insert and used for routing once OK is
                        // pressed.
                        int count = dataSource.checkNoOfHouseHoldMembers(hhId, GlobalModel.userName);
                        masterTypeDataSource.open();
                        // Advances the member counter through the master data source, again
                        // passing the value read at the start.
                        if (Integer.parseInt(memberCount) == 0) {
                            dataSource.open();
                            masterTypeDataSource.UpdateMemberCountCount("0", projectCode, screeningyear);
                        } else {
                            masterTypeDataSource.UpdateMemberCountCount(String.valueOf(Integer.parseInt(memberCount)), projectCode, screeningyear);
                        }

                        String message = null;
                        if (memberRegistrationModel.getMemberId() != null && !memberRegistrationModel.getMemberId().equalsIgnoreCase("") && !memberRegistrationModel.getMemberId().equalsIgnoreCase("NA")) {
                            message = "Member screening done successfully. Member Id is " + memberRegistrationModel.getMemberId() + " for future reference.";
                        } else {
                            message = "Member screening done successfully.";
                        }

                        final int count1 = count;
                        final String DoorNoFinal = DoorNo;
                        String IsSyncHouseFinal = IsSyncHouse;
                        android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(ChildScreeningDetailsActivity.this, R.style.DialogTheme).create();
                        alertDialog.getWindow().setBackgroundDrawableResource(R.color.whiteCardColor);
                        alertDialog.setTitle("DTD Survey");
                        alertDialog.setMessage(message);

                        final boolean status = true;
                        alertDialog.setCancelable(false);
                        alertDialog.setIcon(status ? R.drawable.ic_success : R.drawable.ic_cancel);
                        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // The same routing rule, using the count taken after the insert.
                                // For child_number "3" and child_absent 1, a count of 2 is not
                                // below 2, so OK opens MainActivity.
                                if (count1 < Integer.parseInt(childNumber) - childAbsent) {
                                    EmptyAllValuesForMember();
                                    Intent intent = new Intent(ChildScreeningDetailsActivity.this, AddMemberDetailsActivity.class);
                                    intent.putExtra("DoorNo", DoorNoFinal);
                                    intent.putExtra("Surname", Surname);
                                    intent.putExtra("houseHoldId", houseHoldId);
                                    intent.putExtra("mem_number", mem_number);
                                    intent.putExtra("child_number", childNumber);
                                    intent.putExtra("child_absent", String.valueOf(childAbsent));
                                    intent.putExtra("IsSyncHouse", IsSyncHouseFinal);
                                    intent.putExtra("mem_absent", String.valueOf(mem_absent));
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

                                } else {
                                    EmptyAllValuesForHouse();
                                    Intent intent = new Intent(ChildScreeningDetailsActivity.this, MainActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                                    // Clears the globally held generated household id once the
                                    // household is complete.
                                    MainModel.GenratedHuseeholdId = "";
                                }
                            }
                        });


                        alertDialog.show();
                    }
                }

            }
        }
    }

    /**
     * Save path for mixed-mode projects. Ids, model fields and counter updates follow AddMember,
     * but capacity is checked by age before any write, and routing counts adults and children
     * together. An update runs only when CheckAgeWiseMemberUpdate returns true, and an insert only
     * when CheckAgeWiseMember does. Otherwise a dialog asks for an age that fits the members
     * available in the house, and nothing is written.
     */
    private void AddMemberMixed() {
        MasterDataSource masterTypeDataSource = new
                MasterDataSource(getApplicationContext());
        masterTypeDataSource.open();
        // The referral counter is read first; it feeds both the flat referral id and the counter
        // update.
        String refCount = masterTypeDataSource.getReferralCount();
        int selectedReasonRefItemIndex, selectedItemVisionCIndex, selectedItemEyeHosIndex;
        String selectedReasonRefItemValue, selectedItemVisionCValue, selectedItemEyeHosValue;
        Bundle b = getIntent().getExtras();
        String projectCode = masterTypeDataSource.getDeviceCode();
        String screeningyear = masterTypeDataSource.getScreeningYear();
        String newReferralID = "", ReferralID = "";
        String IsSyncHouse = "";
        String memberCount = masterTypeDataSource.getMemberCountFromTable();
        if (b != null) {

            String DoorNo = b.getString("DoorNo");
            String Surname = b.getString("Surname");
            String MemberName = b.getString("MemberName");
            String MemberAge = b.getString("MemberAge");
            String MemstatusList = b.getString("MemberContact");
            String RefusedByMember = b.getString("RefusedByMember");
            String RelationShip = b.getString("RelationShipId");
            String UserCode = b.getString("RelationShipId");
            String Gender = b.getString("Gender");
            int GenderIndex = b.getInt("GenderIndex");
            int RelationShipIndex = b.getInt("RelationShipIndexId");
            int FillStatus = b.getInt("FillStatus");
            String HeadOfFamily = b.getString("HeadOfFamily");
            String houseHoldId = b.getString("houseHoldId");
            String mem_number = b.getString("mem_number");
            String childNumber = b.getString("child_number");
            int childAbsent = b.getInt("child_absent");
            int mem_absent = b.getInt("mem_absent");
            String AgeLimitNo = b.getString("AgeLimit");
            // Kept in a variable declared outside the extras block, then copied into
            // IsSyncHouseFinal for the OK listener.
            IsSyncHouse = b.getString("IsSyncHouse");
            String enrollmentSchoolYesNo = b.getString("EnrollmentSchoolYesNo");
            String enrollmentSchoolName = b.getString("EnrollmentSchoolName");
            String IsSyncHouseFinal = IsSyncHouse;

            // Household totals for mixed mode. Example: mem_number "2", child_number "3",
            // mem_absent 0 and child_absent 1 give TotalMemberPresent 5, TotalMemberAbsent 1,
            // GrandChild 2 and GrandMember 2.
            int TotalMemberPresent = Integer.parseInt(mem_number) + Integer.parseInt(childNumber);
            int TotalMemberAbsent = mem_absent + childAbsent;
            // The child and adult figures are passed to the age-wise checks as the allowed counts.
            int GrandChild = Integer.parseInt(childNumber) - childAbsent;
            int GrandMember = Integer.parseInt(mem_number) - mem_absent;

            // Referral ids are built exactly as in AddMember.
            if (Child_Referral_YesOrNO.equalsIgnoreCase("Yes")) {
                HouseholdAndMemberDataSource dataSource = new HouseholdAndMemberDataSource(this);
                dataSource.open();
                dataSource.checkForReferralId();


                SharedPreferences prefsPreferencesCampaign = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
                String userId = prefsPreferencesCampaign.getString("EmployeeCode", "");
                String todayDate = prefsPreferencesCampaign.getString("ScreeningDate", "");
                String ReferralUserCode = prefsPreferencesCampaign.getString("ReferralPrefix", "");
                String housePrefix = prefsPreferencesCampaign.getString("HouseholdPrefix", "");

                String refId = "";
                refId = projectCode + "/" + screeningyear + "/" + ReferralUserCode;

                String newReferralPrefix = "";
                String newHouseHoldId = "";
                newReferralPrefix = ReferralUserCode;
                newHouseHoldId = houseHoldId;

                String[] hholclPArts = newHouseHoldId.split("/");
                String newReferralsId = "";
                // The same four-part household id requirement as in AddMember.
                int housNo = Integer.parseInt(hholclPArts[3]);
                //Generate Referral Member Id For New
                HouseholdAndMemberDataSource newDtaSource = new HouseholdAndMemberDataSource(this);
                newDtaSource.open();
                int memOfRef = newDtaSource.checkNoOfReferralsMembers(houseHoldId, GlobalModel.userName);
                memOfRef = memOfRef + 1;
                newReferralsId = projectCode + "/" + screeningyear + "/" + housePrefix + "/" + housNo + "/" + newReferralPrefix;

                masterTypeDataSource.open();
                // Both branches give refCount + 1, as in AddMember.
                if (Integer.parseInt(refCount) == 0) {
                    ReferralID = refId + "/" + String.valueOf(1);
                    newReferralID = newReferralsId + "/" + memOfRef;
                } else {
                    ReferralID = refId + "/" + String.valueOf(Integer.parseInt(refCount) + 1);
                    newReferralID = newReferralsId + "/" + memOfRef;
                }
            } else {
                // No referral: the spinners reset as in AddMember.
                Spinner_referred_place.setSelection(0);
                Spinner_referral_reason.setSelection(0);
                Spinner_referred_place.setSelection(0);
                Spinner_referred_vision_center.setSelection(0);
            }


            SharedPreferences prefsPreferencesCampaign = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
            String userId = prefsPreferencesCampaign.getString("EmployeeCode", "");
            String todayDate = prefsPreferencesCampaign.getString("ScreeningDate", "");
            String housePrefix = prefsPreferencesCampaign.getString("HouseholdPrefix", "");
            String memPrefix = prefsPreferencesCampaign.getString("MemberPrefix", "");
            String referralPrefix = prefsPreferencesCampaign.getString("ReferralPrefix", "");

            if (b != null) {

                //referral

                selectedReasonRefItemIndex = getSpinnerIndexByValue(lstReferralReason, Spinner_referral_reason.getSelectedItem().toString());
                // Text-to-value lookups work as in AddMember.
                selectedReasonRefItemValue = lstReferralReason.get(selectedReasonRefItemIndex).getValueField();

                selectedItemVisionCIndex = getSpinnerIndexByValue(lstVisionCenter, Spinner_referred_vision_center.getSelectedItem().toString());
                selectedItemVisionCValue = lstVisionCenter.get(selectedItemVisionCIndex).getValueField();

                selectedItemEyeHosIndex = getSpinnerIndexByValue(lstEyeHospital, Spinner_referred_hospital.getSelectedItem().toString());
                selectedItemEyeHosValue = lstEyeHospital.get(selectedItemEyeHosIndex).getValueField();


                masterTypeDataSource.open();
                String memberId = "";
                memberId = projectCode + "/" + screeningyear + "/" + memPrefix;

                String newMemPrefix = "";
                String newHouseHoldId = "";
                newMemPrefix = memPrefix;
                newHouseHoldId = houseHoldId;
                String[] hholclPArts = newHouseHoldId.split("/");
                int housNo = Integer.parseInt(hholclPArts[3]);
                //Generate Member Id For New
                HouseholdAndMemberDataSource newDtaSource = new HouseholdAndMemberDataSource(this);
                newDtaSource.open();
                // The household's member count from the data source, used here for the new
                // household-scoped member number.
                int countMem = newDtaSource.checkNoOfHouseHoldMembers(houseHoldId, GlobalModel.userName);
                Log.i("MemberCount", String.valueOf(countMem));
                newMemPrefix = projectCode + "/" + screeningyear + "/" + housePrefix + "/" + housNo + "/" + newMemPrefix;


                // The model is filled field by field as in AddMember.
                MemberRegistrationModel memberRegistrationModel = new MemberRegistrationModel();
                memberRegistrationModel.setDoorno(DoorNo);
                memberRegistrationModel.setSurname(Surname);
                memberRegistrationModel.setRefusedByMember(RefusedByMember);
                memberRegistrationModel.setHeadOfFamily(HeadOfFamily);
                memberRegistrationModel.setHouseholdID(houseHoldId);
                memberRegistrationModel.setMemberAge(MemberAge);
                memberRegistrationModel.setMemberGender(Gender);
                memberRegistrationModel.setMemberName(MemberName);
                memberRegistrationModel.setMemberContactNo(MemstatusList);
                memberRegistrationModel.setRelationWithFamily(RelationShip);
                memberRegistrationModel.setAnyComplatins("");
                memberRegistrationModel.setAnySpectacles(Any_Spectacles);
                memberRegistrationModel.setCataractOpertion("NA");
                memberRegistrationModel.setEysTested(Eye_Tested_Before);
                memberRegistrationModel.setMemIsSyn(IsSyncHouse);
                memberRegistrationModel.setEnrollmentSchoolName(enrollmentSchoolName);
                memberRegistrationModel.setEnrollmentSchoolYesNo(enrollmentSchoolYesNo);

                if (Spinner_glasses_usage.getSelectedItem().toString().trim().equalsIgnoreCase("Select")) {
                    memberRegistrationModel.setGlass_used("");
                } else {
                    memberRegistrationModel.setGlass_used(Spinner_glasses_usage.getSelectedItem().toString().trim());
                }

                if (Spinner_walking_in_evening.getSelectedItem().toString().trim().equalsIgnoreCase("Select")) {
                    memberRegistrationModel.setProblem_walkingInEvening("");
                } else {
                    memberRegistrationModel.setProblem_walkingInEvening(Spinner_walking_in_evening.getSelectedItem().toString().trim());
                }

                if (Spinner_vaccine_completed.getSelectedItem().toString().trim().equalsIgnoreCase("Select")) {
                    memberRegistrationModel.setMeaslesVaccine("");
                } else {
                    memberRegistrationModel.setMeaslesVaccine(Spinner_vaccine_completed.getSelectedItem().toString().trim());
                }

                if (Spinner_child_rub_his_eyes.getSelectedItem().toString().trim().equalsIgnoreCase("Select")) {
                    memberRegistrationModel.setChildRubHisEyes("");
                } else {
                    memberRegistrationModel.setChildRubHisEyes(Spinner_child_rub_his_eyes.getSelectedItem().toString().trim());
                }

                memberRegistrationModel.setAnyComplaintMudWater(AnyComplaintsMudWater);

                if (Spinner_red_reflex_righteye.getSelectedItem().toString().trim().equalsIgnoreCase("Select")) {
                    memberRegistrationModel.setRedReflexRightEye("");
                } else {
                    memberRegistrationModel.setRedReflexRightEye(Spinner_red_reflex_righteye.getSelectedItem().toString().trim());
                }

                if (Spinner_red_reflex_lefteye.getSelectedItem().toString().trim().equalsIgnoreCase("Select")) {
                    memberRegistrationModel.setRedReflexLeftEye("");
                } else {
                    memberRegistrationModel.setRedReflexLeftEye(Spinner_red_reflex_lefteye.getSelectedItem().toString().trim());
                }

                memberRegistrationModel.setAbnornalMovement(Abnormal_movement);
                memberRegistrationModel.setObvious_Squint(Obvious_squint);
                memberRegistrationModel.setEyeShape(Eye_Shape);
                memberRegistrationModel.setSwellingEyelid(Swelling_Eyelid);
                memberRegistrationModel.setDroopingEyelid(Drooping_Eyelid);
                memberRegistrationModel.setRednessEye(Redness_Eye);
                memberRegistrationModel.setBitots_spot(Bitots_Spot);
                memberRegistrationModel.setCornealOpacity(Corneal_Opacity);
                memberRegistrationModel.setMem_ScreeningType(ScreeningType);
                memberRegistrationModel.setProjectCode(ProjectIdOrCode);
                if (Spinner_select_surgery.getSelectedItem().toString().contains("Select Type")) {
                    memberRegistrationModel.setTestedType("0");
                } else {
                    memberRegistrationModel.setTestedType(Spinner_select_surgery.getSelectedItem().toString().trim());
                }

                memberRegistrationModel.setVisionLeftEye(edittext_lefteye.getText().toString().trim());
                memberRegistrationModel.setVisionRightEye(edittext_righteye.getText().toString().trim());
                memberRegistrationModel.setAddtionalInfo("NA");
                memberRegistrationModel.setReferralYesNo(Child_Referral_YesOrNO);

                if (Child_Referral_YesOrNO.equalsIgnoreCase("Yes")) {
                    memberRegistrationModel.setReferralID(ReferralID);
                    memberRegistrationModel.setNewReferralID(newReferralID);
                } else {
                    memberRegistrationModel.setReferralID("NA");
                    memberRegistrationModel.setNewReferralID("NA");

                }
                memberRegistrationModel.setReferralReason(selectedReasonRefItemValue);
                memberRegistrationModel.setRefferalType(selectedReasonRefItemValue);

                if (Spinner_referred_place.getSelectedItem().toString().contains("Select")) {
                    memberRegistrationModel.setRefferalfacility("0");
                    memberRegistrationModel.setReferralTo("0");
                } else {
                    memberRegistrationModel.setRefferalfacility(Spinner_referred_place.getSelectedItem().toString().trim());
                    memberRegistrationModel.setReferralTo(Spinner_referred_place.getSelectedItem().toString());
                }

                if (textView_date_camp.getText().toString().trim().equalsIgnoreCase("YYYY-MM-DD")) {
                    memberRegistrationModel.setCampDate("");
                } else {
                    memberRegistrationModel.setCampDate(textView_date_camp.getText().toString().trim());
                }

                if (textView_appointment_date.getText().toString().trim().equalsIgnoreCase("YYYY-MM-DD")) {
                    memberRegistrationModel.setAppointmentDate("");
                } else {
                    memberRegistrationModel.setAppointmentDate(textView_appointment_date.getText().toString().trim());
                }

                memberRegistrationModel.setReferralVisionCenter(selectedItemVisionCValue);
                memberRegistrationModel.setReferralEyeHospital(selectedItemEyeHosValue);

                String memId = "";
                String hhId = "";
                HouseholdAndMemberDataSource dataSource = new HouseholdAndMemberDataSource(this);
                dataSource.open();

                // MemberId extra present means update; absent means insert.
                memId = b.getString("MemberId");
                hhId = b.getString("houseHoldId");
                if (memId != null && !memId.equalsIgnoreCase("")) {
                    Log.i("test", "AddMemberMixed: " + houseHoldId + " AGe " + MemberAge + " ChildAllowed " + GrandChild + " AdultAllowed " + GrandMember);
                    // Passes the household, the member id, the parsed age and the allowed child
                    // and adult counts; a false result blocks the update.
                    Boolean CheckFlag = dataSource.CheckAgeWiseMemberUpdate(houseHoldId, memId, Integer.parseInt(MemberAge), GrandChild, GrandMember);
                    Log.i("test", "AddMemberMixed: " + CheckFlag);
                    if (CheckFlag) {
                        // The count is taken before the update and used for routing.
                        int countMem1 = dataSource.checkNoOfHouseHoldMembers(hhId, GlobalModel.userName);
                        memberRegistrationModel.setMemberId(memId);
                        // The referral id choice and clearing work as on AddMember's update path.
                        if (switchCompat_child_referral_yesno.isChecked()) {
                            if (REFERRAL_ID != null && !REFERRAL_ID.equalsIgnoreCase("")) {
                                memberRegistrationModel.setReferralID(REFERRAL_ID);
                            } else {
                                memberRegistrationModel.setReferralID(ReferralID);
                            }
                        } else {
                            memberRegistrationModel.setReferralID("");
                            memberRegistrationModel.setRefferalfacility("");
                        }


                        dataSource.updateMember(memberRegistrationModel);
                        // The referral counter advances only for a newly built referral id.
                        if (Child_Referral_YesOrNO.equalsIgnoreCase("Yes")) {
                            if (REFERRAL_ID != null && !REFERRAL_ID.equalsIgnoreCase("")) {
                                Log.i("test", "ReferralID already exist. No Update count");
                            } else {
                                masterTypeDataSource.open();
                                if (Integer.parseInt(refCount) == 0) {
                                    dataSource.open();
                                    masterTypeDataSource.open();
                                    masterTypeDataSource.UpdateReferralCount("0", projectCode, screeningyear);
                                } else {
                                    dataSource.open();
                                    masterTypeDataSource.open();
                                    masterTypeDataSource.UpdateReferralCount(String.valueOf(Integer.parseInt(refCount)), projectCode, screeningyear);
                                }
                            }
                        }
                        String message = null;
                        if (memberRegistrationModel.getMemberId() != null && !memberRegistrationModel.getMemberId().equalsIgnoreCase("") && !memberRegistrationModel.getMemberId().equalsIgnoreCase("NA")) {
                            message = "Member screening done successfully. Member Id is " + memberRegistrationModel.getMemberId() + " for future reference.";
                        } else {
                            message = "Member screening done successfully.";
                        }

                        final int count1 = countMem1;
                        android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(ChildScreeningDetailsActivity.this, R.style.DialogTheme).create();
                        alertDialog.getWindow().setBackgroundDrawableResource(R.color.whiteCardColor);
                        alertDialog.setTitle("DTD Survey");
                        alertDialog.setMessage(message);

                        final boolean status = true;
                        alertDialog.setCancelable(false);
                        alertDialog.setIcon(status ? R.drawable.ic_success : R.drawable.ic_cancel);
                        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Mixed routing: more members are screened while the count is
                                // below present minus absent, across adults and children. With the
                                // totals above, 5 − 1 = 4, so a count of 4 sends OK to
                                // MainActivity.
                                if (count1 < TotalMemberPresent - TotalMemberAbsent) {
                                    EmptyAllValuesForMember();
                                    Intent intent = new Intent(ChildScreeningDetailsActivity.this, AddMemberDetailsActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    intent.putExtra("DoorNo", DoorNo);
                                    intent.putExtra("Surname", Surname);
                                    intent.putExtra("houseHoldId", houseHoldId);
                                    intent.putExtra("IsSyncHouse", IsSyncHouseFinal);
                                    intent.putExtra("mem_number", mem_number);
                                    intent.putExtra("child_number", childNumber);
                                    intent.putExtra("child_absent", String.valueOf(childAbsent));
                                    intent.putExtra("mem_absent", String.valueOf(mem_absent));
                                    startActivity(intent);
                                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

                                } else {
                                    EmptyAllValuesForHouse();
                                    Intent intent = new Intent(ChildScreeningDetailsActivity.this, MainActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

                                }
                            }
                        });


                        alertDialog.show();
                    } else {
                        boolean iserrirr = false;
                        // Age check failed: nothing is written and the user stays on the form to
                        // change the age.
                        Validation.showAlertDialog(ChildScreeningDetailsActivity.this, getResources().getString(R.string.app_name), "Kindly enter age based on the member(s) available in house.", iserrirr);
                    }


                } else {

                    masterTypeDataSource.open();
                    // New member ids are chosen as in AddMember, with countMem as the household
                    // member count.
                    if (Integer.parseInt(memberCount) == 0) {
                        dataSource.open();
                        memberRegistrationModel.setMemberId(memberId + "/" + String.valueOf(dataSource.checkNoOfMembers(GlobalModel.userName) + 1));
                        memberRegistrationModel.setNewMemberId(newMemPrefix + "/" + String.valueOf(countMem + 1));
                    } else {
                        masterTypeDataSource.open();
                        memberRegistrationModel.setMemberId(memberId + "/" + String.valueOf(Integer.parseInt(masterTypeDataSource.getMemberCountFromTable()) + 1));
                        memberRegistrationModel.setNewMemberId(newMemPrefix + "/" + String.valueOf(countMem + 1));
                    }


                    dataSource.open();
                    String MemAges = MemberAge;
                    // The insert happens only if the age check passes for the household's allowed
                    // child and adult counts.
                    Boolean Age = dataSource.CheckAgeWiseMember(houseHoldId, Integer.parseInt(MemAges), GrandChild, GrandMember);
                    if (Age) {
                        // The inserted row result is kept in HHoldId. -1 is treated as failure,
                        // and nothing further happens.
                        if ((HHoldId = dataSource.AddMemberDetails(memberRegistrationModel)) != -1) {

                            int count = dataSource.checkNoOfHouseHoldMembers(hhId, GlobalModel.userName);
                            masterTypeDataSource.open();
                            // Here the member counter is advanced before the referral counter, the
                            // reverse of the order in AddMember.
                            if (Integer.parseInt(memberCount) == 0) {
                                masterTypeDataSource.UpdateMemberCountCount("0", projectCode, screeningyear);
                            } else {
                                masterTypeDataSource.UpdateMemberCountCount(String.valueOf(Integer.parseInt(memberCount)), projectCode, screeningyear);
                            }

                            if (Child_Referral_YesOrNO.equalsIgnoreCase("Yes")) {
                                if (REFERRAL_ID != null && !REFERRAL_ID.equalsIgnoreCase("")) {
                                    Log.i("test", "ReferralID already exist. No Update count");
                                } else {
                                    masterTypeDataSource.open();
                                    if (Integer.parseInt(refCount) == 0) {
                                        dataSource.open();
                                        masterTypeDataSource.open();
                                        masterTypeDataSource.UpdateReferralCount("0", projectCode, screeningyear);
                                    } else {
                                        dataSource.open();
                                        masterTypeDataSource.open();
                                        masterTypeDataSource.UpdateReferralCount(String.valueOf(Integer.parseInt(refCount)), projectCode, screeningyear);
                                    }
                                }

                            }


                            String message = null;
                            if (memberRegistrationModel.getMemberId() != null && !memberRegistrationModel.getMemberId().equalsIgnoreCase("") && !memberRegistrationModel.getMemberId().equalsIgnoreCase("NA")) {
                                message = "Member screening done successfully. Member Id is " + memberRegistrationModel.getMemberId() + " for future reference.";
                            } else {
                                message = "Member screening done successfully.";
                            }

                            final int count1 = count;
                            final String DoorNoFinal = DoorNo;
                            android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(ChildScreeningDetailsActivity.this, R.style.DialogTheme).create();
                            alertDialog.getWindow().setBackgroundDrawableResource(R.color.whiteCardColor);
                            alertDialog.setTitle("DTD Survey");
                            alertDialog.setMessage(message);

                            final boolean status = true;
                            alertDialog.setCancelable(false);
                            alertDialog.setIcon(status ? R.drawable.ic_success : R.drawable.ic_cancel);
                            alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // The same mixed routing rule, using the count taken after the
                                    // insert.
                                    if (count1 < TotalMemberPresent - TotalMemberAbsent) {
                                        EmptyAllValuesForMember();
                                        Intent intent = new Intent(ChildScreeningDetailsActivity.this, AddMemberDetailsActivity.class);
                                        intent.putExtra("DoorNo", DoorNoFinal);
                                        intent.putExtra("Surname", Surname);
                                        intent.putExtra("houseHoldId", houseHoldId);
                                        intent.putExtra("mem_number", mem_number);
                                        intent.putExtra("child_number", childNumber);
                                        intent.putExtra("child_absent", String.valueOf(childAbsent));
                                        intent.putExtra("IsSyncHouse", IsSyncHouseFinal);
                                        intent.putExtra("mem_absent", String.valueOf(mem_absent));
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        startActivity(intent);
                                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

                                    } else {
                                        EmptyAllValuesForHouse();
                                        Intent intent = new Intent(ChildScreeningDetailsActivity.this, MainActivity.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        startActivity(intent);
                                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                                        // Clears the globally held generated household id once the
                                        // household is complete.
                                        MainModel.GenratedHuseeholdId = "";
                                    }
                                }
                            });


                            alertDialog.show();
                        }
                    } else {
                        boolean iserrirr = false;
                        // Age check failed on insert: nothing is written and the user stays on the
                        // form.
                        Validation.showAlertDialog(ChildScreeningDetailsActivity.this, getResources().getString(R.string.app_name), "Kindly enter age based on the member(s) available in house.", iserrirr);
                    }


                }

            }
        }
    }


    /**
     * Blanks the member-level keys in "MyPrefsFile" before the next member of the same household
     * is screened. Household keys such as DoorNo and houseHoldId are left alone.
     */
    public void EmptyAllValuesForMember() {
        //Sharedpreferences
        SharedPreferences prefsPreferencesCampaign = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefsPreferencesCampaign.edit();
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
        // apply updates the in-memory preferences at once and writes them to disk in the
        // background.
        editor.apply();
    }

    /**
     * Blanks the member-level keys and the household keys (door number, surname, member count,
     * household and member ids) in "MyPrefsFile" once the household is complete.
     */
    public void EmptyAllValuesForHouse() {
        //Sharedpreferences
        SharedPreferences prefsPreferencesCampaign = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefsPreferencesCampaign.edit();
        editor.putString("HouseholdId", "");
        editor.putString("houseHoldId", "");
        editor.putString("MemberId", "");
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

    /**
     * Chooses the submit button by comparing the stored count + 1 with the members expected. Mixed
     * mode expects (mem_number + child_number) − (mem_absent + child_absent); other modes expect
     * child_number − child_absent. Example in standard mode: child_number "3", child_absent 1 and
     * a count of 0 give 1 < 2, so button_submit_and_member shows. With a count of 1, 2 < 2 fails
     * and button_submit_only shows.
     */
    public void CheckLastMember() {
        HouseholdAndMemberDataSource dataSource = new HouseholdAndMemberDataSource(this);
        dataSource.open();
        Bundle b = getIntent().getExtras();
        if (b != null) {

            String houseIdMem = b.getString("houseHoldId");
            String TotalHouseMember = b.getString("child_number");
            int ChildAbsent = b.getInt("child_absent");
            String MemberTotal = b.getString("mem_number");
            int ChildMemAbsent = b.getInt("mem_absent");

            // The household's member count from the data source; the +1 below accounts for the
            // member on this form.
            int CurrentMemAdded = dataSource.checkNoOfHouseHoldMembers(houseIdMem, GlobalModel.userName);
            if (ScreeningType.equalsIgnoreCase("MIXED MODE")) {

                // The string counts must parse as integers; this method runs outside any try
                // block.
                int TotalPresent = Integer.parseInt(MemberTotal) + Integer.parseInt(TotalHouseMember);
                int TotalAbsent = ChildMemAbsent + ChildAbsent;
                CurrentMemAdded = CurrentMemAdded + 1;
                if (CurrentMemAdded < TotalPresent - TotalAbsent) {
                    button_submit_and_member.setVisibility(View.VISIBLE);
                    button_submit_only.setVisibility(View.GONE);
                } else {
                    button_submit_and_member.setVisibility(View.GONE);
                    button_submit_only.setVisibility(View.VISIBLE);
                }
            } else {
                CurrentMemAdded = CurrentMemAdded + 1;
                if (CurrentMemAdded < Integer.parseInt(TotalHouseMember) - ChildAbsent) {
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
     * Refills the form from the stored record when the intent names a member whose RefusedByMember
     * extra is "No", ignoring case. Switches are set first, so their listeners reveal the
     * dependent views. Spinners are then positioned through the Get mappers and
     * getSpinnerIndexById, and the text fields and dates are copied. A field is applied only when
     * its stored value is non-null and non-empty, so a blank value leaves the view as it is.
     */
    public void SetDoorDetails() {
        Bundle b = getIntent().getExtras();
        if (b != null) {

            String memId = "";
            String HouseId = "";
            memId = b.getString("MemberId");
            String Refused = b.getString("RefusedByMember");
            HouseId = b.getString("houseHoldId");
            // RefusedByMember must be present whenever MemberId is set, because equalsIgnoreCase
            // is called on it.
            if (memId != null && !memId.isEmpty() && Refused.equalsIgnoreCase("No")) {
                HouseholdAndMemberDataSource dataSource = new HouseholdAndMemberDataSource(this);
                dataSource.open();
                MemberRegistrationModel memberNew = new MemberRegistrationModel();
                // The record is looked up by member id and household id together.
                memberNew = dataSource.getMemberInsteredDetails(memId, HouseId);

                if (memberNew.getAnyComplaintMudWater() != null && !memberNew.getAnyComplaintMudWater().equalsIgnoreCase("")) {
                    if (memberNew.getAnyComplaintMudWater().equalsIgnoreCase("Yes")) {
                        // setChecked notifies the listener only when the state changes, so
                        // unchecking a switch that is already off runs no handler.
                        switchCompat_any_complaints_mud_water.setChecked(true);
                    } else {
                        switchCompat_any_complaints_mud_water.setChecked(false);
                    }
                }
                if (memberNew.getObvious_Squint() != null && !memberNew.getObvious_Squint().equalsIgnoreCase("")) {
                    if (memberNew.getObvious_Squint().equalsIgnoreCase("Yes")) {
                        switchCompat_obvious_squint.setChecked(true);
                    } else {
                        switchCompat_obvious_squint.setChecked(false);
                    }
                }

                if (memberNew.getAbnornalMovement() != null && !memberNew.getAbnornalMovement().equalsIgnoreCase("")) {
                    if (memberNew.getAbnornalMovement().equalsIgnoreCase("Yes")) {
                        switchCompat_abnormal_movement.setChecked(true);
                    } else {
                        switchCompat_abnormal_movement.setChecked(false);
                    }
                }


                if (memberNew.getEyeShape() != null && !memberNew.getEyeShape().equalsIgnoreCase("")) {
                    if (memberNew.getEyeShape().equalsIgnoreCase("Yes")) {
                        switchCompat_eye_shape.setChecked(true);
                    } else {
                        switchCompat_eye_shape.setChecked(false);
                    }
                }


                if (memberNew.getSwellingEyelid() != null && !memberNew.getSwellingEyelid().equalsIgnoreCase("")) {
                    if (memberNew.getSwellingEyelid().equalsIgnoreCase("Yes")) {
                        switchCompat_swelling_on_eyelid.setChecked(true);
                    } else {
                        switchCompat_swelling_on_eyelid.setChecked(false);
                    }
                }

                if (memberNew.getDroopingEyelid() != null && !memberNew.getDroopingEyelid().equalsIgnoreCase("")) {
                    if (memberNew.getDroopingEyelid().equalsIgnoreCase("Yes")) {
                        switchCompat_drooping_eyelid.setChecked(true);
                    } else {
                        switchCompat_drooping_eyelid.setChecked(false);
                    }
                }


                if (memberNew.getRednessEye() != null && !memberNew.getRednessEye().equalsIgnoreCase("")) {
                    if (memberNew.getRednessEye().equalsIgnoreCase("Yes")) {
                        switchCompat_redness_of_eye.setChecked(true);
                    } else {
                        switchCompat_redness_of_eye.setChecked(false);
                    }
                }


                if (memberNew.getBitots_spot() != null && !memberNew.getBitots_spot().equalsIgnoreCase("")) {
                    if (memberNew.getBitots_spot().equalsIgnoreCase("Yes")) {
                        switchCompat_bitots_spot.setChecked(true);
                    } else {
                        switchCompat_bitots_spot.setChecked(false);
                    }
                }

                if (memberNew.getCornealOpacity() != null && !memberNew.getCornealOpacity().equalsIgnoreCase("")) {
                    if (memberNew.getCornealOpacity().equalsIgnoreCase("Yes")) {
                        switchCompat_corneal_opacity.setChecked(true);
                    } else {
                        switchCompat_corneal_opacity.setChecked(false);
                    }
                }

                if (memberNew.getEysTested() != null && !memberNew.getEysTested().equalsIgnoreCase("")) {
                    if (memberNew.getEysTested().equalsIgnoreCase("Yes")) {
                        // The switch is set first, so the tested-before spinner is visible when
                        // its selection is restored.
                        switchCompat_eye_tested_before.setChecked(true);
                        Spinner_select_surgery.setSelection(GetEyeTestedType(memberNew.getTestedType()));
                    } else {
                        switchCompat_eye_tested_before.setChecked(false);
                    }
                }


                if (memberNew.getAnySpectacles() != null && !memberNew.getAnySpectacles().equalsIgnoreCase("")) {
                    // contains("Yes") is case-sensitive, unlike the equalsIgnoreCase checks above.
                    if (memberNew.getAnySpectacles().contains("Yes")) {
                        switchCompat_any_spectacles.setChecked(true);
                    } else {
                        switchCompat_any_spectacles.setChecked(false);
                    }
                }


                if (memberNew.getReferralYesNo() != null && !memberNew.getReferralYesNo().equalsIgnoreCase("")) {
                    if (memberNew.getReferralYesNo().contains("Yes")) {
                        // Turning the switch on shows the reason and place spinners. The reason is
                        // then found by value id from the stored referral type.
                        switchCompat_child_referral_yesno.setChecked(true);
                        int index = getSpinnerIndexById(lstReferralReason, memberNew.getRefferalType());
                        Spinner_referral_reason.setSelection(index);
                        // Kept so that a re-save reuses this referral id and does not advance the
                        // referral counter.
                        REFERRAL_ID = memberNew.getReferralID();
                    } else {
                        switchCompat_child_referral_yesno.setChecked(false);
                        REFERRAL_ID = "";
                    }
                }

                // Vision is restored only when both eyes have a stored value.
                if (memberNew.getVisionRightEye() != null && !memberNew.getVisionRightEye().equalsIgnoreCase("") &&
                        memberNew.getVisionLeftEye() != null && !memberNew.getVisionLeftEye().equalsIgnoreCase("")) {
                    if (memberNew.getVisionRightEye().toString().length() > 0 && memberNew.getVisionLeftEye().toString().length() > 0) {
                        edittext_lefteye.setText(memberNew.getVisionLeftEye());
                        edittext_righteye.setText(memberNew.getVisionRightEye());
                    }

                }

                // A stored date replaces the placeholder text, which is what validation and saving
                // check for.
                if (memberNew.getCampDate() != null && !memberNew.getCampDate().equalsIgnoreCase("")) {
                    if (memberNew.getCampDate().toString().length() > 0) {
                        textView_date_camp.setText(memberNew.getCampDate());
                    }

                }
                if (memberNew.getAppointmentDate() != null && !memberNew.getAppointmentDate().equalsIgnoreCase("")) {
                    if (memberNew.getAppointmentDate().toString().length() > 0) {
                        Log.i("test", "SetDoorDetails: AppointmentDate " + memberNew.getAppointmentDate());
                        textView_appointment_date.setText(memberNew.getAppointmentDate());
                    }

                }

                // Stored text is mapped to a spinner position; text the mapper does not recognise
                // gives 0, the "Select" placeholder.
                if (memberNew.getGlass_used() != null && !memberNew.getGlass_used().equalsIgnoreCase("")) {
                    Spinner_glasses_usage.setSelection(GetHowMuchGlassUsed(memberNew.getGlass_used()));
                }
                if (memberNew.getProblem_walkingInEvening() != null && !memberNew.getProblem_walkingInEvening().equalsIgnoreCase("")) {
                    Spinner_walking_in_evening.setSelection(GetEveningWalkingProblem(memberNew.getProblem_walkingInEvening()));
                }
                if (memberNew.getMeaslesVaccine() != null && !memberNew.getMeaslesVaccine().equalsIgnoreCase("")) {
                    Spinner_vaccine_completed.setSelection(GetMeaslesVaccine(memberNew.getMeaslesVaccine()));
                }

                if (memberNew.getChildRubHisEyes() != null && !memberNew.getChildRubHisEyes().equalsIgnoreCase("")) {
                    Spinner_child_rub_his_eyes.setSelection(GetChildRubHisEyes(memberNew.getChildRubHisEyes()));
                }
                Log.i("test", "SetDoorDetails: Data red reflex " + memberNew.getRedReflexRightEye() + " " + memberNew.getRedReflexLeftEye());
                if (memberNew.getRedReflexRightEye() != null && !memberNew.getRedReflexRightEye().equalsIgnoreCase("")) {
                    Spinner_red_reflex_righteye.setSelection(GetRedReflexEye(memberNew.getRedReflexRightEye()));
                }
                if (memberNew.getRedReflexLeftEye() != null && !memberNew.getRedReflexLeftEye().equalsIgnoreCase("")) {
                    Spinner_red_reflex_lefteye.setSelection(GetRedReflexEye(memberNew.getRedReflexLeftEye()));
                }
                Log.i("test", "SetDoorDetails: camp spi " + memberNew.getRefferalfacility());
                // Restoring the place leads to an onItemSelected call, which shows the layouts for
                // that place. A stored "0" matches nothing in GetReferralFaculity and gives
                // position 0.
                if (memberNew.getRefferalfacility() != null && !memberNew.getRefferalfacility().equalsIgnoreCase("")) {
                    Spinner_referred_place.setSelection(GetReferralFaculity(memberNew.getRefferalfacility()));
                }
                if (memberNew.getReferralVisionCenter() != null && !memberNew.getReferralVisionCenter().equalsIgnoreCase("")) {
                    // Center and hospital are restored by their stored value fields; an id with no
                    // match falls to position 0.
                    int index = getSpinnerIndexById(lstVisionCenter, memberNew.getReferralVisionCenter());
                    Spinner_referred_vision_center.setSelection(index);
                }

                if (memberNew.getReferralEyeHospital() != null && !memberNew.getReferralEyeHospital().equalsIgnoreCase("")) {
                    int index = getSpinnerIndexById(lstEyeHospital, memberNew.getReferralEyeHospital());
                    Spinner_referred_hospital.setSelection(index);
                }


            } else {
                // New members and members whose RefusedByMember is not "No" get no pre-fill, so
                // the form keeps its initial state.
                Log.i("test", "Previous Refused Member  ");
            }
        }
    }

    /**
     * Maps a stored tested-before type to its position in select_surgery_type using contains:
     * "Medicine" is 1, "Glass" 2, "Surgery" 3 and "None" 4. Anything else, including the "0" saved
     * when no type was chosen, gives 0.
     */
    public int GetEyeTestedType(String data) {
        int result = 0;
        if (data.contains("Medicine")) {
            result = 1;
        } else if (data.contains("Glass")) {
            result = 2;
        } else if (data.contains("Surgery")) {
            result = 3;
        } else if (data.contains("None")) {
            result = 4;
        }
        return result;
    }

    /**
     * Maps a stored referral facility to its position in select_referred_place. Text containing
     * "Camp" gives 1 and "Vision Center" gives 2, matching the array; unmatched text gives 0, the
     * "Select" entry.
     */
    public int GetReferralFaculity(String data) {
        int result = 0;
        if (data.contains("Camp")) {
            result = 1;
        } else if (data.contains("Vision Center")) {
            result = 2;
        } else if (data.contains("Appointment Date")) {
            result = 3;
        }
        return result;
    }


    /**
     * An exact, case-insensitive match against the select_glasses_usage options; 0 when unmatched.
     */
    public int GetHowMuchGlassUsed(String data) {
        int result = 0;
        if (data.equalsIgnoreCase("Continuously")) {
            result = 1;
        } else if (data.equalsIgnoreCase("Occasionally")) {
            result = 2;
        } else if (data.equalsIgnoreCase("In class only")) {
            result = 3;
        } else if (data.equalsIgnoreCase("Never")) {
            result = 4;
        }
        return result;
    }

    /**
     * Positions in select_walking_evening. The case-insensitive compare lets "Does not Know" match
     * the array's "Does not know".
     */
    public int GetEveningWalkingProblem(String data) {
        int result = 0;
        if (data.equalsIgnoreCase("Yes")) {
            result = 1;
        } else if (data.equalsIgnoreCase("No")) {
            result = 2;
        } else if (data.equalsIgnoreCase("Does not Know")) {
            result = 3;
        }
        return result;
    }

    /**
     * Positions in select_vaccine_completed; 0 when unmatched.
     */
    public int GetMeaslesVaccine(String data) {
        int result = 0;
        if (data.equalsIgnoreCase("Yes")) {
            result = 1;
        } else if (data.equalsIgnoreCase("One dose")) {
            result = 2;
        } else if (data.equalsIgnoreCase("Two dose")) {
            result = 3;
        } else if (data.equalsIgnoreCase("Does not know")) {
            result = 4;
        }
        return result;
    }

    /**
     * Positions in select_child_rub_his_eyes, using the same scheme as the evening-walking mapper.
     */
    public int GetChildRubHisEyes(String data) {
        int result = 0;
        if (data.equalsIgnoreCase("Yes")) {
            result = 1;
        } else if (data.equalsIgnoreCase("No")) {
            result = 2;
        } else if (data.equalsIgnoreCase("Does not Know")) {
            result = 3;
        }
        return result;
    }

    /**
     * Positions in select_red_reflex_rightEye, used for both eyes.
     */
    public int GetRedReflexEye(String data) {
        int result = 0;
        if (data.equalsIgnoreCase("Normal")) {
            result = 1;
        } else if (data.equalsIgnoreCase("Abnormal")) {
            result = 2;
        } else if (data.equalsIgnoreCase("Absence")) {
            result = 3;
        }
        return result;
    }

    /**
     * Shows the red-reflex and measles rows, with their dividers, only when the MemberAge extra
     * parses to 4 or less: "4" shows them and "5" hides them. checkVisionEye reads these
     * visibilities to decide which answers are required. onResume runs this before the user can
     * press a submit button.
     */
    public void setVisiblityLayout() {

        Bundle b = getIntent().getExtras();
        if (b != null) {
            String MemberAge = b.getString("MemberAge");
            // MemberAge must parse as an integer; this runs outside any try block.
            int MemberAge1 = Integer.parseInt(MemberAge);
            if (MemberAge1 > 4) {
                TableRow_RedReflexRightEye.setVisibility(View.GONE);
                TableRow_RedReflexLeftEye.setVisibility(View.GONE);
                TableRowMeaslesVaccine.setVisibility(View.GONE);
                ViewRightEye.setVisibility(View.GONE);
                ViewLeftEye.setVisibility(View.GONE);
                ViewMeaslesVaccine.setVisibility(View.GONE);
            } else {
                TableRow_RedReflexRightEye.setVisibility(View.VISIBLE);
                TableRow_RedReflexLeftEye.setVisibility(View.VISIBLE);
                TableRowMeaslesVaccine.setVisibility(View.VISIBLE);
                ViewRightEye.setVisibility(View.VISIBLE);
                ViewLeftEye.setVisibility(View.VISIBLE);
                ViewMeaslesVaccine.setVisibility(View.VISIBLE);
            }

        }

    }

    /**
     * Checks the in-memory login. If GlobalModel.userName is null or empty, ExitFromApp sends the
     * user to the login screen; otherwise the method only logs the user values.
     */
    public void CheckGlobalModelValues() {
        if (GlobalModel.userName != null && !GlobalModel.userName.equalsIgnoreCase("")) {
            Log.i("test", "values" + GlobalModel.userFullName + " " + GlobalModel.userCode + " " + GlobalModel.userName);
        } else {
            ExitFromApp();
        }
    }


    /**
     * Removes the stored login keys from "LOGINPREF" and opens LoginActivity at the start of a
     * fresh task. commit writes synchronously, so the keys are already gone when the login screen
     * starts.
     */
    public void ExitFromApp() {
        SharedPreferences prefsPreferencesCampaign = getSharedPreferences("LOGINPREF", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefsPreferencesCampaign.edit();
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

        Intent intents = new Intent(this, LoginActivity.class);
        // NEW_TASK with CLEAR_TASK empties the existing task, so pressing back on the login screen
        // cannot return to this form.
        intents.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intents);
        // finish also ends this activity directly.
        finish();

    }


}
