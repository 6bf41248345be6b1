/*
 * Shows and edits one child's re-screening record. onCreate binds every form view, fills the fixed
 * option spinners and the two database-backed spinners, and prefills each answer from the
 * GetScreeningMemberDomain passed in the intent. It then attaches listeners that show or hide rows
 * according to age, switch state and referral destination. submitData reads the form from top to
 * bottom and stops at the first missing required answer, showing an alert or a field error. Once
 * every check passes, it asks for confirmation and writes all answers through one
 * HouseholdAndMemberDataSource update. Prefill and submit share the view fields, the option arrays
 * and the parallel label and record lists, and both index them by spinner position.
 */
package d2d.v3m.`in`.ui.rescreening.Dashboard.ProjectList.ReferralList.MemberReScreening

import android.app.DatePickerDialog
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TableRow
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SwitchCompat

import d2d.v3m.`in`.R
import d2d.v3m.`in`.model.GlobalModel
import d2d.v3m.`in`.model.HouseholdAndMemberDataSource
import d2d.v3m.`in`.model.MasterDataSource
import d2d.v3m.`in`.model.ShareDomain
import d2d.v3m.`in`.ui.rescreening.models.GetScreeningMemberDomain

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Every view field is lateinit and is assigned in onCreate after setContentView. Touching one
 * before that throws UninitializedPropertyAccessException. The option arrays and the referral and
 * vision-centre lists live as long as the activity, and submitData reads them again.
 */
class ChildReScreening : AppCompatActivity() {

    /**
     * Receives the name, gender, age and referral id of the passed-in record, joined by dashes
     * with the referral id on a second line.
     */
    private lateinit var tvHeading: TextView
    private lateinit var switchTestedBefore: SwitchCompat
    private lateinit var spinnerEyeTestedBefore: Spinner
    /**
     * Position 0 is the prompt, and submitData treats a spinner left there as unanswered. The
     * other entries are the exact labels that are saved. Prefill compares them case-insensitively
     * against the stored tested type.
     */
    private val selectTestedType = arrayOf("SELECT TYPE", "MEDICINE", "GLASS", "SURGERY","NONE")

    private lateinit var switchAnySpectacles: SwitchCompat
    private lateinit var spinnerGlassesUsed: Spinner
    /**
     * The prompt sits at position 0. The selected label is saved as it is, and prefill from
     * child_DailyUseHours needs an exact, case-sensitive match, so renaming a label changes both
     * what is stored and what can be prefilled later.
     */
    private val selectGlassesUsage = arrayOf("SELECT", "CONTINUOUSLY", "OCCASIONALLY", "IN CLASS ONLY", "NEVER")

    private lateinit var spinnerWalkingInEvening: Spinner
    /**
     * Follows the same layout as the other answer arrays: the prompt at 0, then the saved labels.
     * submitData requires a non-prompt choice here for every age.
     */
    private val selectWalkingEvening = arrayOf("SELECT", "YES", "NO", "DOES NOT KNOW")

    private lateinit var spinnerVaccine: Spinner
    /**
     * Only asked of children under 5. The row is hidden above age 4, and submitData requires a
     * choice only when age is below 5. Otherwise it saves an empty string for this answer.
     */
    private val selectVaccineCompleted = arrayOf("SELECT", "YES", "ONE DOSE", "TWO DOSE", "DOES NOT KNOW")
    private lateinit var spinnerChildRubHisEyes: Spinner
    /**
     * The prompt is at 0. An answer is required at every age, and the chosen label is saved as it
     * is.
     */
    private val selectChildRubHisEyes = arrayOf("SELECT", "YES", "NO", "DOES NOT KNOW")
    private lateinit var switchAnyComplaints: SwitchCompat
    private lateinit var switchObviousSquint: SwitchCompat
    private lateinit var switchAbnormalMovement: SwitchCompat
    private lateinit var switchEyeShape: SwitchCompat
    private lateinit var switchSwellingEye: SwitchCompat
    private lateinit var switchDroopingEyelid: SwitchCompat
    private lateinit var switchRednessOfEye: SwitchCompat
    private lateinit var switchBiTotsSpot: SwitchCompat
    private lateinit var switchCornealOpacity: SwitchCompat
    /**
     * Its checked state decides whether the reason, destination and date rows are shown. It also
     * decides whether submitData validates and saves any referral fields at all.
     */
    private lateinit var switchReferral: SwitchCompat
    private lateinit var switchTreatmentOtherHospital: SwitchCompat
    private lateinit var spinnerSelectReason: Spinner
    private lateinit var spinnerSelectReferredTo: Spinner
    /**
     * The strings CAMP and VISION CENTER are compared literally in the referral switch listener,
     * the referred-to spinner listener, the prefill and submitData. If a spelling changes here but
     * not in those comparisons, the date and vision-centre rows will never match.
     */
    private val selectPlaceReferred =
        arrayOf("SELECT", "CAMP", "VISION CENTER")
    /**
     * Its position 0 is the prompt. submitData rejects the prompt only while the other-hospital
     * switch is checked.
     */
    private val selectHospitalType = arrayOf("SELECT", "CHARITABLE", "PRIVATE", "GOVERNMENT")
    /**
     * Spinner labels copied from lstReferralReason in the same order, so position i of the reason
     * spinner is lstReferralReason[i]. The list is only ever appended to, so fillReasonReferral
     * must run once per activity or the labels repeat.
     */
    private val bindingReferralReason: ArrayList<String> = ArrayList()
    private var lstReferralReason = ArrayList<ShareDomain>()
    /**
     * Parallel to lstVisionCenter in the same way. Prefill turns an index found in lstVisionCenter
     * directly into a spinner position, which only works while the two lists keep the same order
     * and length.
     */
    private val bindingVisionCenter: ArrayList<String> = ArrayList()
    private var lstVisionCenter = ArrayList<ShareDomain>()
    private lateinit var imageViewRedReflexLeftEye: ImageView
    private lateinit var imageViewRedReflexRightEye: ImageView
    private lateinit var imageViewObviousSquint: ImageView
    private lateinit var imageViewEyeShape: ImageView
    private lateinit var imageViewSwellingEyeLid: ImageView
    private lateinit var imageViewDroopingEyeLid: ImageView
    private lateinit var imageViewRednessOfConj: ImageView
    private lateinit var imageViewBiTots: ImageView
    private lateinit var imageViewCornealOpacity: ImageView

    //this spinner is there for which vision center u want to go
    private lateinit var spinnerSelectVisionCenter: Spinner

    //this textview is for choose date
    lateinit var datePicCamp: TextView

    //this TB is for remove the date and vision center and be there
    private lateinit var trReferredTo: TableRow
    /**
     * These rows are toggled together by the referral switch and the referred-to spinner. The camp
     * date row belongs to CAMP, and the vision-centre name and appointment date rows belong to
     * VISION CENTER.
     */
    private lateinit var trDateForCamp: TableRow
    private lateinit var trVisionCentreName: TableRow
    private lateinit var trDateOfAppointment: TableRow
    /**
     * The referral switch listener shows and hides this row. The initial visibility set in
     * onCreate toggles spinnerSelectReason itself instead of this row.
     */
    private lateinit var trSpinnerSelectReason: TableRow

    //this tb is for date of appointments textview
    lateinit var datePicAppointment: TextView

    //other hospital details
    private lateinit var editTextHospitalName: EditText
    /**
     * The hospital type row, the remark layout and the name field are shown only while the
     * other-hospital switch is checked. submitData then requires a name and a type, while the
     * remark may stay empty.
     */
    private lateinit var spinnerHospitalType: Spinner
    private lateinit var trHospitalType: TableRow
    private lateinit var llRemarkComment: LinearLayout
    private lateinit var editTextReScreeningRemark: EditText

    /**
     * Free text for each eye. submitData only checks that each is non-empty and saves the text
     * exactly as typed.
     */
    private lateinit var editTextRightEye: EditText
    private lateinit var editTextLeftEye: EditText

    private lateinit var spinnerReflexRight: Spinner
    private lateinit var spinnerReflexLeft: Spinner
    /**
     * Shared by both red-reflex spinners. Each spinner still gets its own adapter, so their
     * selections are independent.
     */
    private val selectRedReflex = arrayOf("SELECT", "NORMAL", "ABNORMAL", "ABSENCE")

    /**
     * The record arrives as the SCREENING_MEMBER extra. Its fields prefill the form, its mem_Age
     * decides which under-5 questions apply, and its mem_ID and mem_ReferralId identify what the
     * update changes.
     */
    private lateinit var screeningMember: GetScreeningMemberDomain

    //rows shown or hidden by age and answers
    private lateinit var tableRowMeaslesVaccine: TableRow
    /**
     * These rows and the measles row are hidden together when age is above 4. The same age limit
     * decides in submitData whether their answers are required.
     */
    private lateinit var tableRowRightEyeRed: TableRow
    private lateinit var tableRowLeftEyeRed: TableRow
    private lateinit var tableRowHowMuchGlassUsed: TableRow
    /**
     * Each view is hidden or shown with one row: view1 with the measles row, view2 and view3 with
     * the two red-reflex rows, and view4 with the glasses-usage row.
     */
    private lateinit var view1: View
    private lateinit var view2: View
    private lateinit var view3: View
    private lateinit var view4: View

    /**
     * Its click listener is the only path to validation and saving. Nothing is written while
     * answers are being edited.
     */
    private lateinit var submitButton: Button

    /**
     * Loads the referral reasons from MasterDataSource and closes it right after the read. It then
     * copies each textField into bindingReferralReason and binds that list to the reason spinner.
     * It must run before the prefill in onCreate, because that prefill searches
     * bindingReferralReason for the stored reason.
     */
    private fun fillReasonReferral() {
        val desc: MasterDataSource

        desc = MasterDataSource(this)
        desc.open()

        // The prompt text is passed in with the query. submitData treats position 0 of the
        // resulting spinner as no reason chosen, so the list is expected to start with that entry.
        lstReferralReason = desc.getReasonForReferral("Select Reason")
        desc.close()
        for (j in lstReferralReason!!.indices) {
            bindingReferralReason.add(lstReferralReason!![j].textField)
        }
        spinnerSelectReason.adapter = ArrayAdapter(this, R.layout.spinner_item2, bindingReferralReason)
    }

    /**
     * Builds the vision-centre spinner the same way fillReasonReferral builds the reason spinner.
     * lstVisionCenter keeps the valueField ids, which prefill and submitData match against.
     */
    private fun fillVisionCenter() {
        val desc: MasterDataSource

        desc = MasterDataSource(this)
        desc.open()

        // GlobalModel.vcCode is passed along with the prompt text. Position 0 of the result is
        // again treated as no choice by submitData.
        lstVisionCenter = desc.getVisionCenter("Select Vision Center", GlobalModel.vcCode)
        desc.close()
        for (j in lstVisionCenter!!.indices) {
            bindingVisionCenter.add(lstVisionCenter!![j].textField)
        }
        spinnerSelectVisionCenter.adapter = ArrayAdapter(this, R.layout.spinner_item2, bindingVisionCenter)
    }

    //converts a stored "MM/dd/yyyy hh:mm:ss a" date-time to "yyyy-MM-dd"
    private fun convertDateFormat(inputDate: String): String {
        // Define input and output date formats
        val inputFormat = SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.getDefault())
        // Both formats use the default locale. The AM/PM marker in the stored text must therefore
        // match that locale's markers for parsing to succeed.
        val outputFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())

        // Parse the input date string and convert it to output date format
        val date = inputFormat.parse(inputDate)
        // parse throws ParseException when the text does not fit the month/day/year 12-hour
        // pattern, so both stored date fields must be in that form. The time part is dropped, and
        // only year-month-day is returned.
        return outputFormat.format(date)
    }

    //this method is for show image
    private fun redReflexEyeImageDialog() {
        // Inflates the reference-image layout with no parent and uses it as the whole dialog body.
        // The dialog has no buttons, so it closes through the default cancel actions, back or a
        // touch outside. Both red-reflex icons open this same dialog.
        val viewInflated = LayoutInflater.from(this)
            .inflate(R.layout.red_reflex_eye, null)
        val builder = AlertDialog.Builder(this)
        builder.setView(viewInflated)
        builder.show()
    }

    private fun obviousSquintImageDialog() {
        // Uses the same pattern as redReflexEyeImageDialog. The image helpers below differ only in
        // the layout they inflate and have no state or return value.
        val viewInflated = LayoutInflater.from(this)
            .inflate(R.layout.obvious_squint_image_dialog, null)
        val builder = AlertDialog.Builder(this)
        builder.setView(viewInflated)
        builder.show()
    }

    private fun eyeShapeImageDialog() {
        val viewInflated = LayoutInflater.from(this)
            .inflate(R.layout.eye_shape_image_dialog, null)
        val builder = AlertDialog.Builder(this)
        builder.setView(viewInflated)
        builder.show()
    }

    private fun droopingEyeLidImageDialog() {
        val viewInflated = LayoutInflater.from(this)
            .inflate(R.layout.drooping_eyelid_image_dialog, null)
        val builder = AlertDialog.Builder(this)
        builder.setView(viewInflated)
        builder.show()
    }

    private fun cornealOpacityImageDialog() {
        val viewInflated = LayoutInflater.from(this)
            .inflate(R.layout.corneal_opacity_image_dialog, null)
        val builder = AlertDialog.Builder(this)
        builder.setView(viewInflated)
        builder.show()
    }

    private fun rednessOfEyeImageDialog() {
        val viewInflated = LayoutInflater.from(this)
            .inflate(R.layout.redness_of_eye_image_dialog, null)
        val builder = AlertDialog.Builder(this)
        builder.setView(viewInflated)
        builder.show()
    }

    private fun biTotSpotImageDialog() {
        val viewInflated = LayoutInflater.from(this)
            .inflate(R.layout.bitots_spot_image_dialog, null)
        val builder = AlertDialog.Builder(this)
        builder.setView(viewInflated)
        builder.show()
    }

    private fun swellingEyelidImageDialog() {
        val viewInflated = LayoutInflater.from(this)
            .inflate(R.layout.sweeling_eyelid, null)
        val builder = AlertDialog.Builder(this)
        builder.setView(viewInflated)
        builder.show()
    }

    //the below methods are for the popup window for choosing date
    private fun campDateCallback(screeningChild: ChildReScreening) = { date: String ->
        screeningChild.datePicCamp.text = date
    }

    /**
     * Returns a closure that writes the chosen yyyy-MM-dd text into the given activity's
     * appointment view. submitData later parses that text, so it must stay in the form formatDate
     * produces.
     */
    private fun appointmentDateCallback(screeningChild: ChildReScreening) = { date: String ->
        screeningChild.datePicAppointment.text = date
    }

    /**
     * Opens a date dialog that starts on today's date and passes the picked date, formatted by
     * formatDate, to the callback. The callback is the only place the result goes, so the caller
     * decides which TextView changes.
     */
    private fun openDatePicker(callback: (String) -> Unit) {
        val calendar = Calendar.getInstance()
        val year = calendar.get(Calendar.YEAR)
        val month = calendar.get(Calendar.MONTH)
        val day = calendar.get(Calendar.DAY_OF_MONTH)

        val dpd = DatePickerDialog(this, { _, selectedYear, selectedMonth, selectedDay ->
            val formattedDate = formatDate(selectedYear, selectedMonth, selectedDay)
            callback(formattedDate)
        }, year, month, day)

        // minDate is the current instant, so days before today cannot be picked. submitData still
        // checks the date, because the text can also come from the stored record through prefill.
        dpd.datePicker.minDate = calendar.timeInMillis
        dpd.show()
    }

    /**
     * DatePicker reports a zero-based month, and Calendar.set takes the same zero-based month, so
     * the value passes through unchanged. For example, month 0 and day 5 format as year-01-05. The
     * time of day from getInstance is kept but not printed.
     */
    private fun formatDate(year: Int, month: Int, day: Int): String {
        val calendar = Calendar.getInstance()
        calendar.set(year, month, day)
        val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        return sdf.format(calendar.time)
    }

    /**
     * The order here matters. Views are bound first, then all adapters and the two database
     * spinners are filled before the intent record is read. Each prefill sets a switch before its
     * listener is attached, so the initial row visibility is set by hand rather than through the
     * listener.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_child_re_screening)

        val imgBack: ImageView = findViewById(R.id.imgBack)
        tvHeading = findViewById(R.id.tvCHeading)

        switchTestedBefore = findViewById(R.id.switch_tested_before)
        spinnerEyeTestedBefore = findViewById(R.id.spinner_select_surgery)

        switchAnySpectacles = findViewById(R.id.switch_any_spectacles)
        spinnerGlassesUsed = findViewById(R.id.spinner_glasses_used)

        spinnerWalkingInEvening = findViewById(R.id.spinner_walking_in_evening)
        spinnerVaccine = findViewById(R.id.spinner_vaccine)
        spinnerChildRubHisEyes = findViewById(R.id.spinner_child_rub_his_eyes)

        switchAnyComplaints = findViewById(R.id.switch_any_complaints)

        editTextRightEye = findViewById(R.id.edit_text_right_eye)
        editTextLeftEye = findViewById(R.id.edit_text_left_eye)

        spinnerReflexRight = findViewById(R.id.spinner_reflex_right)
        spinnerReflexLeft = findViewById(R.id.spinner_reflex_left)

        switchObviousSquint = findViewById(R.id.switch_obvious_squint)
        switchAbnormalMovement = findViewById(R.id.switch_abnormal_movement)
        switchEyeShape = findViewById(R.id.switch_eye_shape)
        switchSwellingEye = findViewById(R.id.switch_swelling_eye)
        switchDroopingEyelid = findViewById(R.id.switch_drooping_eyelid)
        switchRednessOfEye = findViewById(R.id.switch_redness_of_eye)
        switchBiTotsSpot = findViewById(R.id.switch_Bitots_spot)
        switchCornealOpacity = findViewById(R.id.switch_corneal_opacity)
        switchReferral = findViewById(R.id.switch_referral)
        spinnerSelectReason = findViewById(R.id.spinner_select_reason)
        spinnerSelectReferredTo = findViewById(R.id.spinner_referred_to)
        datePicCamp = findViewById(R.id.date_pic_camp)
        spinnerSelectVisionCenter = findViewById(R.id.spinner_select_vision_center)
        datePicAppointment = findViewById(R.id.date_pic_appointment)

        //other hospital
        switchTreatmentOtherHospital = findViewById(R.id.switch_treatment_taken)
        editTextHospitalName = findViewById(R.id.et_hospital_name)
        spinnerHospitalType = findViewById(R.id.spinner_hospital_type)
        editTextReScreeningRemark = findViewById(R.id.et_remark_comment)

        submitButton = findViewById(R.id.button_add_Submit)

        //this TB is for gone and visible,this is that 5 age below
        tableRowMeaslesVaccine = findViewById(R.id.tablerow_measles_vaccine)
        tableRowRightEyeRed = findViewById(R.id.table_row_right_eye)
        tableRowLeftEyeRed = findViewById(R.id.table_row_left_eye)
        tableRowHowMuchGlassUsed = findViewById(R.id.tablerow_how_much_glass_used)

        view1 = findViewById(R.id.view_measles_vaccine)
        view2 = findViewById(R.id.view_left_eye)
        view3 = findViewById(R.id.view_right_eye)
        view4 = findViewById(R.id.view_glass)

        //these rows are shown or hidden with the referral choice
        trReferredTo = findViewById(R.id.tr_referred_to)
        trDateForCamp = findViewById(R.id.tr_date_for_camp)
        trVisionCentreName = findViewById(R.id.tr_vision_centre_name)
        trDateOfAppointment = findViewById(R.id.tr_date_of_appointment)
        trSpinnerSelectReason = findViewById(R.id.tr_spinner_select_reason)

        trHospitalType = findViewById(R.id.tr_hospital_type)
        llRemarkComment = findViewById(R.id.ll_remark)

        imageViewRedReflexRightEye = findViewById(R.id.image_view_red_reflex_right_eye)
        imageViewRedReflexLeftEye = findViewById(R.id.image_view_red_reflex_left_eye)
        imageViewObviousSquint = findViewById(R.id.image_eye_obvious_squint)
        imageViewEyeShape = findViewById(R.id.image_eye_Eyeshape)
        imageViewSwellingEyeLid = findViewById(R.id.image_eye_sweeling_on_eyelid)
        imageViewDroopingEyeLid = findViewById(R.id.image_eye_drooping_eyelid)
        imageViewRednessOfConj = findViewById(R.id.image_eye_redness_of_eye)
        imageViewBiTots = findViewById(R.id.image_eye_bitots_spot)
        imageViewCornealOpacity = findViewById(R.id.image_eye_corneal_opacity)

        // Closes the screen without saving anything. The slide transition is applied immediately
        // after finish.
        imgBack.setOnClickListener {
            finish()
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
        }

        // set up adapter for select tested type
        val adapterSelectTestedType = ArrayAdapter(this, R.layout.spinner_item2, selectTestedType)
        adapterSelectTestedType.setDropDownViewResource(R.layout.spinner_item2)
        spinnerEyeTestedBefore.adapter = adapterSelectTestedType

        // set up adapter for select glasses usage
        val adapterSelectGlassesUsage = ArrayAdapter(this, R.layout.spinner_item2, selectGlassesUsage)
        adapterSelectGlassesUsage.setDropDownViewResource(R.layout.spinner_item2)
        spinnerGlassesUsed.adapter = adapterSelectGlassesUsage

        // set up adapter for select walking in evening
        val adapterSelectWalkingEvening = ArrayAdapter(this, R.layout.spinner_item2, selectWalkingEvening)
        adapterSelectWalkingEvening.setDropDownViewResource(R.layout.spinner_item2)
        spinnerWalkingInEvening.adapter = adapterSelectWalkingEvening

        // set up adapter for select vaccine completed
        val adapterSelectVaccineCompleted = ArrayAdapter(this, R.layout.spinner_item2, selectVaccineCompleted)
        adapterSelectVaccineCompleted.setDropDownViewResource(R.layout.spinner_item2)
        spinnerVaccine.adapter = adapterSelectVaccineCompleted

        // set up adapter for select child rub his eyes
        val adapterSelectChildRubHisEyes = ArrayAdapter(this, R.layout.spinner_item2, selectChildRubHisEyes)
        adapterSelectChildRubHisEyes.setDropDownViewResource(R.layout.spinner_item2)
        spinnerChildRubHisEyes.adapter = adapterSelectChildRubHisEyes

        // set up adapter for select red reflex right
        val adapterSelectRedReflexRight = ArrayAdapter(this, R.layout.spinner_item2, selectRedReflex)
        adapterSelectRedReflexRight.setDropDownViewResource(R.layout.spinner_item2)
        spinnerReflexRight.adapter = adapterSelectRedReflexRight

        // set up adapter for select red reflex left
        val adapterSelectRedReflexLeft = ArrayAdapter(this, R.layout.spinner_item2, selectRedReflex)
        adapterSelectRedReflexLeft.setDropDownViewResource(R.layout.spinner_item2)
        spinnerReflexLeft.adapter = adapterSelectRedReflexLeft

        //adapter for referred to
        val adapterPlaceReferred = ArrayAdapter(this, R.layout.spinner_item2, selectPlaceReferred)
        adapterPlaceReferred.setDropDownViewResource(R.layout.spinner_item2)
        spinnerSelectReferredTo.adapter = adapterPlaceReferred

        //adapter for hospital type
        val adapterSelectHospitalType = ArrayAdapter(this, R.layout.spinner_item2, selectHospitalType)
        adapterSelectHospitalType.setDropDownViewResource(R.layout.spinner_item2)
        spinnerHospitalType.adapter = adapterSelectHospitalType

        //fill the spinner
        fillReasonReferral();
        fillVisionCenter();

        @Suppress("DEPRECATION")
        screeningMember = intent.getSerializableExtra("SCREENING_MEMBER") as GetScreeningMemberDomain

        // Both eye icons open the same red-reflex reference dialog.
        imageViewRedReflexRightEye.setOnClickListener {
            redReflexEyeImageDialog()
        }
        imageViewRedReflexLeftEye.setOnClickListener {
            redReflexEyeImageDialog()
        }

        imageViewObviousSquint.setOnClickListener {
            obviousSquintImageDialog()
        }

        imageViewEyeShape.setOnClickListener {
            eyeShapeImageDialog()
        }

        imageViewDroopingEyeLid.setOnClickListener {
            droopingEyeLidImageDialog()
        }

        imageViewCornealOpacity.setOnClickListener {
            cornealOpacityImageDialog()
        }

        imageViewRednessOfConj.setOnClickListener {
            rednessOfEyeImageDialog()
        }

        imageViewBiTots.setOnClickListener {
            biTotSpotImageDialog()
        }

        imageViewSwellingEyeLid.setOnClickListener {
            swellingEyelidImageDialog()
        }

        // Each date view opens the picker with a callback bound to that view, so the camp date and
        // the appointment date are chosen independently.
        datePicCamp.setOnClickListener {
            openDatePicker(campDateCallback(this))
        }

        datePicAppointment.setOnClickListener {
            openDatePicker(appointmentDateCallback(this))
        }


        //that is only hide show if the age is below 5
        if (screeningMember.mem_Age.toInt() > 4) {
            tableRowMeaslesVaccine.visibility = View.GONE
            tableRowRightEyeRed.visibility = View.GONE
            tableRowLeftEyeRed.visibility = View.GONE

            view1.visibility = View.GONE
            view2.visibility = View.GONE
            view3.visibility = View.GONE
        }

        tvHeading.text = "${screeningMember.mem_Name}-${screeningMember.mem_Gender}-${screeningMember.mem_Age}\n${screeningMember.mem_ReferralId}"

        // An empty stored value leaves the switch and the spinner at their layout defaults. Any
        // other value except No, in any case, checks the switch. The type spinner is shown only
        // for the exact text YES, so a stored Yes checks the switch but keeps the spinner hidden
        // until the switch is toggled.
        if (screeningMember.mem_EyeTestedBefore != "") {
            switchTestedBefore.isChecked = !screeningMember.mem_EyeTestedBefore.equals("No", ignoreCase = true)
            if (screeningMember.mem_EyeTestedBefore == "YES") spinnerEyeTestedBefore.visibility =
                View.VISIBLE else spinnerEyeTestedBefore.visibility = View.GONE
        }

        // Attached after the prefill, so the isChecked assignment above does not trigger it.
        // Hiding the spinner keeps its selection, but submitData ignores the selection while the
        // switch is off.
        switchTestedBefore.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                spinnerEyeTestedBefore.visibility = View.VISIBLE
            } else {
                spinnerEyeTestedBefore.visibility = View.GONE
            }
        }

        // Only this prefill compares case-insensitively, because both the options and the stored
        // type are lowercased. SURGERY, Surgery and surgery all select position 3. An unmatched
        // value leaves position 0.
        if (screeningMember.mem_EyeTestedType != "") {
            val spinnerListForSelectTestedType = selectTestedType.map { it.lowercase(Locale.getDefault()) }
            val index = spinnerListForSelectTestedType.indexOf(
                screeningMember.mem_EyeTestedType.lowercase(Locale.getDefault())
            )
            if (index != -1) {
                spinnerEyeTestedBefore.setSelection(index)
            }
        }

        // Uses the same rule as the tested-before prefill. Any non-empty value except No checks
        // the switch, but the usage row and view4 are shown only for the exact text YES.
        if (screeningMember.mem_SpectaclesUsed != "") {
            switchAnySpectacles.isChecked = !screeningMember.mem_SpectaclesUsed.equals("No", ignoreCase = true)
            if (screeningMember.mem_SpectaclesUsed == "YES") {
                tableRowHowMuchGlassUsed.visibility = View.VISIBLE
                view4.visibility = View.VISIBLE
            } else {
                tableRowHowMuchGlassUsed.visibility = View.GONE
                view4.visibility = View.GONE
            }
        }

        // Attached after the prefill, so only user toggles reach it. The row and its paired view
        // always change together.
        switchAnySpectacles.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                tableRowHowMuchGlassUsed.visibility = View.VISIBLE
                view4.visibility = View.VISIBLE
            } else {
                tableRowHowMuchGlassUsed.visibility = View.GONE
                view4.visibility = View.GONE
            }
        }

        // From here on, stored labels must match an option exactly, including case. An unknown or
        // empty value leaves the prompt selected, which submitData rejects wherever the question
        // is required.
        if (screeningMember.child_DailyUseHours != "") {
            val index = selectGlassesUsage.indexOf(screeningMember.child_DailyUseHours)
            if (index != -1) {
                spinnerGlassesUsed.setSelection(index)
            }
        }

        if (screeningMember.child_ProbleWalkingEvening != "") {
            val index = selectWalkingEvening.indexOf(screeningMember.child_ProbleWalkingEvening)
            if (index != -1) {
                spinnerWalkingInEvening.setSelection(index)
            }
        }

        if (screeningMember.child_MeaslesVaccine != "") {
            val index = selectVaccineCompleted.indexOf(screeningMember.child_MeaslesVaccine)
            if (index != -1) {
                spinnerVaccine.setSelection(index)
            }
        }

        if (screeningMember.child_RubHisEye != "") {
            val index = selectChildRubHisEyes.indexOf(screeningMember.child_RubHisEye)
            if (index != -1) {
                spinnerChildRubHisEyes.setSelection(index)
            }
        }

        // Switch prefills treat only No, in any case, as unchecked. YES, Y or any other non-empty
        // text checks the switch, and submitData always writes back YES or NO.
        if (screeningMember.child_AnyComplaintMudWater != "") {
            switchAnyComplaints.isChecked = !screeningMember.child_AnyComplaintMudWater.equals("No", ignoreCase = true)
        }

        // Eye values are copied as text with no parsing, matching submitData, which saves them as
        // typed.
        if(screeningMember.mem_RightEye != "") {
            editTextRightEye.setText(screeningMember.mem_RightEye)
        }

        if(screeningMember.mem_LeftEye != "") {
            editTextLeftEye.setText(screeningMember.mem_LeftEye)
        }

        // Both red-reflex spinners are prefilled whatever the age. For older children they stay
        // hidden, and submitData does not read them.
        if (screeningMember.child_Red_Reflex_RE != "") {
            val index = selectRedReflex.indexOf(screeningMember.child_Red_Reflex_RE)
            if (index != -1) {
                spinnerReflexRight.setSelection(index)
            }
        }

        if (screeningMember.child_Red_Reflex_LE != "") {
            val index = selectRedReflex.indexOf(screeningMember.child_Red_Reflex_LE)
            if (index != -1) {
                spinnerReflexLeft.setSelection(index)
            }
        }

        if (screeningMember.child_ObviousSquint != "") {
            switchObviousSquint.isChecked = !screeningMember.child_ObviousSquint.equals("No", ignoreCase = true)
        }

        if (screeningMember.child_AbnormalMovement != "") {
            switchAbnormalMovement.isChecked = !screeningMember.child_AbnormalMovement.equals("No", ignoreCase = true)
        }

        if (screeningMember.child_EyeShape != "") {
            switchEyeShape.isChecked = !screeningMember.child_EyeShape.equals("No", ignoreCase = true)
        }

        if (screeningMember.child_Swelling_EyeLID != "") {
            switchSwellingEye.isChecked = !screeningMember.child_Swelling_EyeLID.equals("No", ignoreCase = true)
        }

        if (screeningMember.child_Drooping_EyeLID != "") {
            switchDroopingEyelid.isChecked = !screeningMember.child_Drooping_EyeLID.equals("No", ignoreCase = true)
        }

        if (screeningMember.child_RedNessEye != "") {
            switchRednessOfEye.isChecked = !screeningMember.child_RedNessEye.equals("No", ignoreCase = true)
        }

        if (screeningMember.child_Bitots_Spot != "") {
            switchBiTotsSpot.isChecked = !screeningMember.child_Bitots_Spot.equals("No", ignoreCase = true)
        }

        if (screeningMember.child_Corneal_Opacity != "") {
            switchCornealOpacity.isChecked = !screeningMember.child_Corneal_Opacity.equals("No", ignoreCase = true)
        }

        // The same No-means-unchecked rule applies here. The visibility block below then reads the
        // switch state just set.
        if (screeningMember.mem_IsReferred != "") {
            switchReferral.isChecked = !screeningMember.mem_IsReferred.equals("No", ignoreCase = true)
        }

        // A checked switch shows the reason spinner and all three destination rows at once. The
        // stored destination handled further down then hides the rows that do not apply.
        if (switchReferral.isChecked) {
            spinnerSelectReason.visibility = View.VISIBLE
            trReferredTo.visibility = View.VISIBLE
            trDateOfAppointment.visibility = View.VISIBLE
            trVisionCentreName.visibility = View.VISIBLE
            trDateForCamp.visibility = View.VISIBLE
        } else {
            spinnerSelectReason.visibility = View.GONE
            trReferredTo.visibility = View.GONE
            trDateOfAppointment.visibility = View.GONE
            trVisionCentreName.visibility = View.GONE
            trDateForCamp.visibility = View.GONE
        }

        // Rows here follow the current "referred to" spinner. For a choice other than "CAMP" or
        // "VISION CENTER", the date rows keep whatever visibility they already had.
        switchReferral.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                spinnerSelectReason.visibility = View.VISIBLE
                trReferredTo.visibility = View.VISIBLE


                // The destination spinner is read at the moment of the toggle, so switching
                // referral back on restores the rows that match the current destination.
                if (spinnerSelectReferredTo.selectedItem.toString() == "CAMP") {
                    trDateOfAppointment.visibility = View.GONE
                    trVisionCentreName.visibility = View.GONE
                    trDateForCamp.visibility = View.VISIBLE
                } else if (spinnerSelectReferredTo.selectedItem.toString() == "VISION CENTER") {
                    trDateForCamp.visibility = View.GONE
                    trDateOfAppointment.visibility = View.VISIBLE
                    trVisionCentreName.visibility = View.VISIBLE
                }

                // The reason row is shown for every destination. Reason and destination are both
                // required by submitData once the switch is on.
                trSpinnerSelectReason.visibility = View.VISIBLE
            } else {
                trReferredTo.visibility = View.GONE
                trDateForCamp.visibility = View.GONE
                trVisionCentreName.visibility = View.GONE
                trDateOfAppointment.visibility = View.GONE
                trSpinnerSelectReason.visibility = View.GONE
            }
        }

        // Matched by label text against bindingReferralReason. Its order equals the spinner's, so
        // the index found is the spinner position.
        if (screeningMember.reasonForReferral != "") {
            val index = bindingReferralReason.indexOf(screeningMember.reasonForReferral)
            if (index != -1) {
                spinnerSelectReason.setSelection(index)
            }
        }

        // Selects the stored destination and sets the matching rows before any listener runs. A
        // stored value other than CAMP or VISION CENTER leaves the rows as the referral block
        // above left them.
        if (screeningMember.mem_ReferralFacilityCenter != "") {
            val index = selectPlaceReferred.indexOf(screeningMember.mem_ReferralFacilityCenter)
            if (index != -1) {
                spinnerSelectReferredTo.setSelection(index)
            }

            if (screeningMember.mem_ReferralFacilityCenter == "CAMP") {
                trDateOfAppointment.visibility = View.GONE
                trVisionCentreName.visibility = View.GONE
                trDateForCamp.visibility = View.VISIBLE
            } else if (screeningMember.mem_ReferralFacilityCenter == "VISION CENTER") {
                trDateForCamp.visibility = View.GONE
                trDateOfAppointment.visibility = View.VISIBLE
                trVisionCentreName.visibility = View.VISIBLE
            }

        }

        // Matched by id (valueField) rather than by label. The index into lstVisionCenter serves
        // as the spinner position because bindingVisionCenter was built from it in the same order.
        if (screeningMember.mem_ReferralVisionCenter != "") {
            val index = lstVisionCenter.indexOfFirst { it.valueField == screeningMember.mem_ReferralVisionCenter }
            if (index != -1) {
                spinnerSelectVisionCenter.setSelection(index)
            }
        }

        if (screeningMember.MEM_AppoinmentDate != "") {
            // The appointment and camp dates are converted from the stored date-time form.
            datePicAppointment.text = convertDateFormat(screeningMember.MEM_AppoinmentDate).toString()
        }

        // Both stored dates are shown as yyyy-MM-dd, the same form the picker writes and
        // submitData parses. Any other text except YYYY-MM-DD must fit that pattern when
        // submitting.
        if (screeningMember.mem_ReferralCampDate != "") {
            datePicCamp.text = convertDateFormat(screeningMember.mem_ReferralCampDate)
        }

        // Same rule as the other switch prefills: an empty value leaves the layout default, and
        // only No unchecks.
        if (screeningMember.treatment_Other_Hospital != "") {
            switchTreatmentOtherHospital.isChecked =
                !screeningMember.treatment_Other_Hospital.equals("No", ignoreCase = true)
        }

        // Sets the starting visibility by hand because the listener below is attached afterwards
        // and does not fire for the prefill.
        if (switchTreatmentOtherHospital.isChecked) {
            editTextHospitalName.visibility = View.VISIBLE
            trHospitalType.visibility = View.VISIBLE
            llRemarkComment.visibility = View.VISIBLE
        } else {
            editTextHospitalName.visibility = View.GONE
            trHospitalType.visibility = View.GONE
            llRemarkComment.visibility = View.GONE
        }

        // Hiding the fields keeps their text. submitData ignores that text and saves empty strings
        // while the switch is off.
        switchTreatmentOtherHospital.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                editTextHospitalName.visibility = View.VISIBLE
                trHospitalType.visibility = View.VISIBLE
                llRemarkComment.visibility = View.VISIBLE
            } else {
                editTextHospitalName.visibility = View.GONE
                trHospitalType.visibility = View.GONE
                llRemarkComment.visibility = View.GONE
            }
        }

        // Hospital name, type and remark are prefilled even while hidden, so turning the switch on
        // shows the stored values.
        if (screeningMember.hospital_Name != "") {
            editTextHospitalName.setText(screeningMember.hospital_Name)
        }

        if (screeningMember.hospital_Type != "") {
            val index = selectHospitalType.indexOf(screeningMember.hospital_Type)
            if (index != -1) {
                spinnerHospitalType.setSelection(index)
            }
        }

        // The remark is optional. submitData saves it only when the other-hospital switch is on
        // and a hospital type is chosen.
        if (screeningMember.remark_Comment != "") {
            editTextReScreeningRemark.setText(screeningMember.remark_Comment)
        }

        // Attached after the stored destination was selected above. For each reported selection,
        // it shows only the rows for CAMP or VISION CENTER and hides all three for the prompt.
        spinnerSelectReferredTo.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                if (spinnerSelectReferredTo.selectedItem.toString() == "CAMP") {
                    trDateForCamp.visibility = View.VISIBLE
                    trVisionCentreName.visibility = View.GONE
                    trDateOfAppointment.visibility = View.GONE

                } else if (spinnerSelectReferredTo.selectedItem.toString() == "VISION CENTER") {
                    trDateForCamp.visibility = View.GONE
                    trVisionCentreName.visibility = View.VISIBLE
                    trDateOfAppointment.visibility = View.VISIBLE
                } else {
                    // The prompt hides every destination row. submitData would reject that state
                    // anyway while the referral switch is on.
                    trDateForCamp.visibility = View.GONE
                    trVisionCentreName.visibility = View.GONE
                    trDateOfAppointment.visibility = View.GONE
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }

        }

        // Every check and the write run from this single entry point.
        submitButton.setOnClickListener {
            submitData();
        }
    }

    /**
     * Reads the answers in form order into local strings. The first missing required answer shows
     * an alert or a field error and returns without saving. Only when all checks pass does it ask
     * for confirmation, and only the Yes button writes to the database.
     */
    private fun submitData() {
        // Every answer starts as an empty string. That is what the update receives for questions
        // skipped because of age or because a switch is off.
        var eyeTestedBefore = ""
        var eyeTestedType = ""
        var spectacleUse = ""
        var glassDuringTheDay = ""
        var walkingInEvening = ""
        var measlesVaccine = ""
        var rubHisEyesCont = ""
        var complaintMudWater = ""

        var rightEyePoint = ""
        var leftEyePoint = ""

        var reflexRightEye = ""
        var reflexLeftEye = ""

        var obviousSquint = ""
        var abnormalMovementOfEye = ""
        var eyeShape = ""
        var swellingOnEyelid = ""
        var droopingEyelid = ""
        var rednessOfConj = ""
        var biTotsSpot = ""
        var cornealOpacity = ""

        var isReferralSwitch = ""
        var referralReason = ""
        var referralReasonId = ""
        var referredTo = ""
        var campDate = ""
        var referredVisionCenterName = ""
        var referredVisionCenterId = ""
        var appointmentDate = ""

        var isOtherHospital = ""
        var otherHospitalName = ""
        var otherHospitalType = ""
        var otherRemarkComment = ""

        //this code is for question eyes tested before
        if (switchTestedBefore.isChecked) {
            // A checked switch also needs a type. Position 0 of the type spinner is the SELECT
            // TYPE prompt, so a checked switch with no type stops below.
            eyeTestedBefore = "YES"
            //this code is for that particular question eyes tested type
            if (spinnerEyeTestedBefore.selectedItemPosition == 0) {
                val builder = AlertDialog.Builder(this, R.style.DialogTheme)
                builder.setTitle("Alert")
                builder.setMessage("Please select eyes been tested before.")
                builder.setPositiveButton("OK") { dialog, _ ->
                    dialog.dismiss()
                }
                val alertDialog = builder.create()
                alertDialog.show()
                return
            } else {
                eyeTestedType = spinnerEyeTestedBefore.selectedItem.toString()
            }
        } else {
            eyeTestedBefore = "NO"
            // When the eyes were not tested, the type is saved as the string 0, unlike the other
            // skipped answers, which are empty.
            eyeTestedType = "0"
        }
        Log.d("TAG", "eyeTestedBefore: $eyeTestedBefore")
        Log.d("TAG", "eyeTestedType: $eyeTestedType")

        //this code is for spectacles
        if (switchAnySpectacles.isChecked) {
            // Usage is required only with spectacles. When the switch is off, any hidden usage
            // selection is replaced by an empty string.
            spectacleUse = "YES"
            //this code is for glass during the day
            if (spinnerGlassesUsed.selectedItemPosition == 0) {
                val builder = AlertDialog.Builder(this, R.style.DialogTheme)
                builder.setTitle("Alert")
                builder.setMessage("Please select how much glasses are used.")
                builder.setPositiveButton("OK") { dialog, _ ->
                    dialog.dismiss()
                }
                val alertDialog = builder.create()
                alertDialog.show()
                return
            } else {
                glassDuringTheDay = spinnerGlassesUsed.selectedItem.toString()
            }
        } else {
            spectacleUse = "NO"
            glassDuringTheDay = ""
        }
        Log.d("TAG", "spectacleUse: $spectacleUse")
        Log.d("TAG", "glassDuringTheDay: $glassDuringTheDay")

        //this code is for walking in evening problem
        if (spinnerWalkingInEvening.selectedItemPosition == 0) {
            // Asked at every age, so leaving the prompt selected always blocks saving.
            val builder = AlertDialog.Builder(this, R.style.DialogTheme)
            builder.setTitle("Alert")
            builder.setMessage("Please select problem walking in the evening.")
            builder.setPositiveButton("OK") { dialog, _ ->
                dialog.dismiss()
            }
            val alertDialog = builder.create()
            alertDialog.show()
            return
        } else {
            walkingInEvening = spinnerWalkingInEvening.selectedItem.toString()
        }
        Log.d("TAG", "walkingInEvening: $walkingInEvening")

        //that below code is for that what age bellow 5
        val age = screeningMember.mem_Age
        // Uses the same age limit as the row hiding in onCreate. Age 4 must answer the vaccine
        // question, while age 5 skips it and saves an empty string.
        if (age.toInt() < 5) {
            if (spinnerVaccine.selectedItemPosition == 0) {
                //if nothing is selected, show an alert
                val builder = AlertDialog.Builder(this, R.style.DialogTheme)
                builder.setTitle("Alert")
                builder.setMessage("Please select measles vaccine is complete.")
                builder.setPositiveButton("OK") { dialog, _ ->
                    dialog.dismiss()
                }
                val alertDialog = builder.create()
                alertDialog.show()
                return
            } else {
                measlesVaccine = spinnerVaccine.selectedItem.toString()
            }
        } else {
            measlesVaccine = ""
        }
        Log.d("TAG", "measlesVaccine: $measlesVaccine")

        //this code is for child rub his eyes
        if (spinnerChildRubHisEyes.selectedItemPosition == 0) {
            // Required at every age. The message text is shown exactly as written here.
            val builder = AlertDialog.Builder(this, R.style.DialogTheme)
            builder.setTitle("Alert")
            builder.setMessage("Please select child rub hus eyes continuously.")
            builder.setPositiveButton("OK") { dialog, _ ->
                dialog.dismiss()
            }
            val alertDialog = builder.create()
            alertDialog.show()
            return
        } else {
            rubHisEyesCont = spinnerChildRubHisEyes.selectedItem.toString()
        }
        Log.d("TAG", "rubHisEyesCont: $rubHisEyesCont")

        //this code is for mud or water in eyes
        complaintMudWater = if (switchAnyComplaints.isChecked) {
            "YES"
        } else {
            "NO"
        }
        // The complaint switch never blocks saving; it only chooses between YES and NO.
        Log.d("TAG", "complaintMudWater: $complaintMudWater")

        // Only an exactly empty field is rejected, so a single space passes. A blank field gets an
        // inline error and the method returns without showing an alert dialog.
        if (editTextRightEye.text.toString() == "") {
            //if there is no text in edittext blank name
            editTextRightEye.error = "Can't be blank"
            return
        } else {
            rightEyePoint = editTextRightEye.text.toString()
        }

        // The left eye is checked only after the right eye passes, so at most one inline error
        // appears per press.
        if (editTextLeftEye.text.toString() == "") {
            //if there is no text in edittext blank name
            editTextLeftEye.error = "Can't be blank"
            return
        } else {
            leftEyePoint = editTextLeftEye.text.toString()
        }
        Log.d("TAG", "rightEyePoint: $rightEyePoint")
        Log.d("TAG", "leftEyePoint: $leftEyePoint")

        //below code is for red reflex
        if (age.toInt() < 5) {
            //if select red reflex right eye position is 0 means no anything selected
            if (spinnerReflexRight.selectedItemPosition == 0) {
                // Both reflex answers are required only under 5, and the right eye is checked
                // first. For older children, both are saved as empty strings whatever the hidden
                // spinners hold.
                val builder = AlertDialog.Builder(this, R.style.DialogTheme)
                builder.setTitle("Alert")
                builder.setMessage("Please select red reflex right eye.")
                builder.setPositiveButton("OK") { dialog, _ ->
                    dialog.dismiss()
                }
                val alertDialog = builder.create()
                alertDialog.show()
                return
            } else {
                reflexRightEye = spinnerReflexRight.selectedItem.toString()
            }

            //this is for red reflex left eye
            if (spinnerReflexLeft.selectedItemPosition == 0) {
                val builder = AlertDialog.Builder(this, R.style.DialogTheme)
                builder.setTitle("Alert")
                builder.setMessage("Please select red reflex left eye.")
                builder.setPositiveButton("OK") { dialog, _ ->
                    dialog.dismiss()
                }
                val alertDialog = builder.create()
                alertDialog.show()
                return
            } else {
                reflexLeftEye = spinnerReflexLeft.selectedItem.toString()
            }
        } else {
            reflexRightEye = ""
            reflexLeftEye = ""
        }
        Log.d("TAG", "reflexRightEye: $reflexRightEye")
        Log.d("TAG", "reflexLeftEye: $reflexLeftEye")

        //Not have age below 5
        obviousSquint = if (switchObviousSquint.isChecked) {
            "YES"
        } else {
            "NO"
        }
        // Each examination switch maps straight to YES or NO with no validation. These eight
        // answers are therefore always present in the update.
        Log.d("TAG", "obviousSquint: $obviousSquint")

        abnormalMovementOfEye = if (switchAbnormalMovement.isChecked) {
            "YES"
        } else {
            "NO"
        }
        Log.d("TAG", "abnormalMovementOfEye: $abnormalMovementOfEye")

        eyeShape = if (switchEyeShape.isChecked) {
            "YES"
        } else {
            "NO"
        }
        Log.d("TAG", "eyeShape: $eyeShape")

        swellingOnEyelid = if (switchSwellingEye.isChecked) {
            "YES"
        } else {
            "NO"
        }
        Log.d("TAG", "swellingOnEyelid: $swellingOnEyelid")

        droopingEyelid = if (switchDroopingEyelid.isChecked) {
            "YES"
        } else {
            "NO"
        }
        Log.d("TAG", "droopingEyelid: $droopingEyelid")

        rednessOfConj = if (switchRednessOfEye.isChecked) {
            "YES"
        } else {
            "NO"
        }
        Log.d("TAG", "rednessOfConj: $rednessOfConj")

        biTotsSpot = if (switchBiTotsSpot.isChecked) {
            "YES"
        } else {
            "NO"
        }
        Log.d("TAG", "biTotsSpot: $biTotsSpot")

        cornealOpacity = if (switchCornealOpacity.isChecked) {
            "YES"
        } else {
            "NO"
        }
        Log.d("TAG", "cornealOpacity: $cornealOpacity")

        //this is that referral question
        if (switchReferral.isChecked) {
            // With referral on, a reason, a destination and the destination's own details are all
            // required, in that order.
            isReferralSwitch = "YES"
            //if spinner select reason for referral not any
            if (spinnerSelectReason.selectedItemPosition == 0) {
                val builder = AlertDialog.Builder(this, R.style.DialogTheme)
                builder.setTitle("Alert")
                builder.setMessage("Please select referral reason.")
                builder.setPositiveButton("OK") { dialog, _ ->
                    dialog.dismiss()
                }
                val alertDialog = builder.create()
                alertDialog.show()
                return
            } else {
                // The saved text is the label shown in the spinner. The id comes from the matching
                // record below.
                referralReason = spinnerSelectReason.selectedItem.toString()
                // The id is found by matching the selected label against textField. The first
                // record with that label wins, and if none matches, the id stays empty.
                for (o in lstReferralReason!!.indices) {
                    val shareDomain: ShareDomain = lstReferralReason!![o]
                    val value = shareDomain.textField
                    if (value == referralReason) {
                        referralReasonId = shareDomain.valueField
                        break
                    }
                }
            }

            //referred to
            if (spinnerSelectReferredTo.selectedItemPosition == 0) {
                val builder = AlertDialog.Builder(this, R.style.DialogTheme)
                builder.setTitle("Alert")
                builder.setMessage("Please select referred to.")
                builder.setPositiveButton("OK") { dialog, _ ->
                    dialog.dismiss()
                }
                val alertDialog = builder.create()
                alertDialog.show()
                return
            } else {
                // The destination text decides which extra answers are needed. CAMP needs a camp
                // date, VISION CENTER needs a centre and an appointment date, and the fields of
                // the other destination are cleared.
                referredTo = spinnerSelectReferredTo.selectedItem.toString()
                if (referredTo == "CAMP") {
                    // The literal text YYYY-MM-DD is taken to mean no date was chosen. Any other
                    // text must parse as yyyy-MM-dd, or parse throws ParseException.
                    if (datePicCamp.text.toString() == "YYYY-MM-DD") {
                        val builder = AlertDialog.Builder(this, R.style.DialogTheme)
                        builder.setTitle("Alert")
                        builder.setMessage("Please select camp date.")
                        builder.setPositiveButton("OK") { dialog, _ ->
                            dialog.dismiss()
                        }
                        val alertDialog = builder.create()
                        alertDialog.show()
                        return
                    } else {
                        campDate = datePicCamp.text.toString()
                        referredVisionCenterName = ""
                        referredVisionCenterId = ""
                        appointmentDate = ""

                        // The parsed date is midnight of the chosen day, while yesterday is the
                        // current time minus one day. With the clock at 10:00, today's date (00:00
                        // today) is after yesterday at 10:00 and passes. Yesterday's date (00:00
                        // yesterday) is before that point and is rejected. So every day from today
                        // on is accepted.
                        val sdf = SimpleDateFormat("yyyy-MM-dd")
                        val givenDate: Date = sdf.parse(datePicCamp.text.toString())
                        val currentDate = Date()
                        val yesterday = Calendar.getInstance()
                        yesterday.time = currentDate
                        yesterday.add(Calendar.DATE, -1)
                        // The compareTo method of Date, returns a value < 0 if the given date (from the TextView) is before today
                        if (givenDate.compareTo(yesterday.time) < 0) {
                            val builder = AlertDialog.Builder(this, R.style.DialogTheme)
                            builder.setTitle("Alert")
                            builder.setMessage("Please select camp date.")
                            builder.setPositiveButton("OK") { dialog, _ ->
                                dialog.dismiss()
                            }
                            val alertDialog = builder.create()
                            alertDialog.show()
                            return
                        }
                        // These assignments repeat the ones made before the date check. The values
                        // are the same, now confirmed to be on or after today.
                        campDate = datePicCamp.text.toString()
                        referredVisionCenterName = ""
                        referredVisionCenterId = ""
                        appointmentDate = ""
                    }
                } else if (referredTo == "VISION CENTER") {
                    // A vision-centre referral never carries a camp date, even if one is still
                    // shown in the hidden camp row.
                    campDate = ""

                    // Position 0 of the vision-centre spinner is treated as no choice, just like
                    // the reason spinner.
                    if (spinnerSelectVisionCenter.selectedItemPosition == 0) {
                        val builder = AlertDialog.Builder(this, R.style.DialogTheme)
                        builder.setTitle("Alert")
                        builder.setMessage("Please select vision center.")
                        builder.setPositiveButton("OK") { dialog, _ ->
                            dialog.dismiss()
                        }
                        val alertDialog = builder.create()
                        alertDialog.show()
                        return
                    } else {
                        referredVisionCenterName = spinnerSelectVisionCenter.selectedItem.toString()
                        // Finds the centre id by label in the same way as the referral reason. The
                        // first match wins, and the id stays empty if nothing matches.
                        for (n in lstVisionCenter!!.indices) {
                            val shareDomain: ShareDomain = lstVisionCenter!![n]
                            val value = shareDomain.textField
                            if (value == referredVisionCenterName) {
                                referredVisionCenterId = shareDomain.valueField
                                break
                            }
                        }
                    }

                    // The same placeholder check as the camp date, applied to the appointment
                    // view.
                    if (datePicAppointment.text.toString() == "YYYY-MM-DD") {
                        val builder = AlertDialog.Builder(this, R.style.DialogTheme)
                        builder.setTitle("Alert")
                        builder.setMessage("Please select appointment date.")
                        builder.setPositiveButton("OK") { dialog, _ ->
                            dialog.dismiss()
                        }
                        val alertDialog = builder.create()
                        alertDialog.show()
                        return
                    } else {
                        appointmentDate = datePicAppointment.text.toString()

                        // The same today-or-later rule as the camp date, using midnight of the
                        // chosen day compared against the current time one day back.
                        val sdf = SimpleDateFormat("yyyy-MM-dd")
                        val givenDate: Date = sdf.parse(datePicAppointment.text.toString())
                        val currentDate = Date()
                        val yesterday = Calendar.getInstance()
                        yesterday.time = currentDate
                        yesterday.add(Calendar.DATE, -1)
                        // The compareTo method of Date, returns a value < 0 if the given date (from the TextView) is before today
                        if (givenDate.compareTo(yesterday.time) < 0) {
                            val builder = AlertDialog.Builder(this, R.style.DialogTheme)
                            builder.setTitle("Alert")
                            builder.setMessage("Please select appointment date.")
                            builder.setPositiveButton("OK") { dialog, _ ->
                                dialog.dismiss()
                            }
                            val alertDialog = builder.create()
                            alertDialog.show()
                            return
                        }
                        appointmentDate = datePicAppointment.text.toString()
                    }
                }
            }
        } else {
            // With referral off, every referral field is saved empty, even if hidden spinners and
            // date views still hold earlier values.
            isReferralSwitch = "NO"
            referralReason = ""
            referralReasonId = ""
            referredTo = ""
            campDate = ""
            referredVisionCenterName = ""
            referredVisionCenterId = ""
            appointmentDate = ""
        }
        Log.d("TAG", "isReferralSwitch: $isReferralSwitch")
        Log.d("TAG", "referralReason: $referralReason")
        Log.d("TAG", "referralReasonId: $referralReasonId")
        Log.d("TAG", "referredTo: $referredTo")
        Log.d("TAG", "campDate: $campDate")
        Log.d("TAG", "referredVisionCenterName: $referredVisionCenterName")
        Log.d("TAG", "referredVisionCenterId: $referredVisionCenterId")
        Log.d("TAG", "appointmentDate: $appointmentDate")

        //treatment taken at another hospital
        if (switchTreatmentOtherHospital.isChecked) {
            // With this switch on, the hospital name and type are required, in that order, and the
            // remark is taken as typed, even when empty.
            isOtherHospital = "YES"

            // Only an exactly empty name is rejected. It gets an inline error and no alert dialog.
            if (editTextHospitalName.text.toString() == "") {
                editTextHospitalName.error = "Can't be empty"
                return
            } else {
                otherHospitalName = editTextHospitalName.text.toString()
            }

            // A type must be chosen. Position 0 of selectHospitalType is the prompt.
            if (spinnerHospitalType.selectedItemPosition == 0) {
                val builder = AlertDialog.Builder(this, R.style.DialogTheme)
                builder.setTitle("Alert")
                builder.setMessage("Please enter hospital type.")
                builder.setPositiveButton("OK") { dialog, _ ->
                    dialog.dismiss()
                }
                val alertDialog = builder.create()
                alertDialog.show()
                return
            } else {
                otherHospitalType = spinnerHospitalType.selectedItem.toString()
                // The remark is read only once a type is chosen, because the method returns
                // earlier when a type is missing.
                otherRemarkComment = editTextReScreeningRemark.text.toString()
            }
        } else {
            // With the switch off, all other-hospital fields are saved empty, whatever the hidden
            // fields still hold.
            isOtherHospital = "NO"
            otherHospitalName = ""
            otherHospitalType = ""
            otherRemarkComment = ""
        }
        Log.d("TAG", "isOtherHospital: $isOtherHospital")
        Log.d("TAG", "otherHospitalName: $otherHospitalName")
        Log.d("TAG", "otherHospitalType: $otherHospitalType")
        Log.d("TAG", "otherRemarkComment: $otherRemarkComment")

        //this is the date time for update
        val c = Calendar.getInstance()
        // The update time uses the same month/day/year 12-hour pattern that convertDateFormat
        // expects for stored dates, in the default locale.
        val df = SimpleDateFormat("MM/dd/yyyy hh:mm:ss a")
        val formattedDate: String = df.format(c.time)

        //this is the code for ask again for this is show alert box
        val builder = AlertDialog.Builder(this, R.style.DialogTheme)
        // Every check has passed by this point, so the dialog only confirms. Pressing No leaves
        // the form as it is, so it can be edited and submitted again.
        builder.setTitle("Eye Care App")
        builder.setMessage("Are you sure want to submit and change data?")
        // The Yes handler uses the values collected above. They are not changed after validation,
        // so the update receives exactly what was checked.
        builder.setPositiveButton("Yes") { dialog, _ ->
            dialog.dismiss()
            val desc: HouseholdAndMemberDataSource
            // The data source is opened only for this single update and is closed right after it.
            desc = HouseholdAndMemberDataSource(this)
            desc.open()

            val rcValue: Int
            // The arguments are positional, and the left-eye values come before the right-eye
            // values. Any change to the update's parameter order must be matched here. The user
            // name is uppercased with Locale.ROOT, so the result does not depend on the device
            // language.
            rcValue = desc.UpdateReferralReScreeningDataChild(
                screeningMember.mem_ID,
                screeningMember.mem_ReferralId,
                eyeTestedBefore,
                eyeTestedType,
                spectacleUse,
                glassDuringTheDay,
                walkingInEvening,
                measlesVaccine,
                rubHisEyesCont,
                complaintMudWater,
                leftEyePoint,
                rightEyePoint,
                reflexLeftEye,
                reflexRightEye,
                obviousSquint,
                abnormalMovementOfEye,
                eyeShape,
                swellingOnEyelid,
                droopingEyelid,
                rednessOfConj,
                biTotsSpot,
                cornealOpacity,
                isReferralSwitch,
                referralReason,
                referralReasonId,
                referredTo,
                campDate,
                referredVisionCenterName,
                referredVisionCenterId,
                appointmentDate,
                isOtherHospital,
                otherHospitalName,
                otherHospitalType,
                otherRemarkComment,
                GlobalModel.userName.uppercase(Locale.ROOT),
                formattedDate
            )

            // Closed before the result is inspected, so the success dialog does not hold the data
            // source open.
            desc.close()
            Log.d("TAG", "submitData: update $rcValue")
            // Only a return of exactly 1 counts as success and shows the message whose OK closes
            // the screen. Any other value leaves the screen open with no message, apart from the
            // log line above.
            if (rcValue == 1) {
                val successbuilder = AlertDialog.Builder(this, R.style.DialogTheme)
                successbuilder.setTitle("Alert")
                successbuilder.setMessage("Patient Details updated successfully.")
                successbuilder.setPositiveButton("OK") { dialog1, _ ->
                    dialog1.dismiss()
                    finish()
                }
                val alertDialog = successbuilder.create()
                alertDialog.show()
            }
        }
        // No only closes the dialog; nothing is written, and the form keeps its current answers.
        builder.setNegativeButton("No") { dialog, _ ->
            dialog.dismiss()
        }
        val alertDialog = builder.create()
        alertDialog.show()
    }
}
