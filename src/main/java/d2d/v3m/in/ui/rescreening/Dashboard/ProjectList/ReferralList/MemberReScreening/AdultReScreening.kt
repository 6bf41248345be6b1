/*
 * Lets a user edit one adult member's earlier screening answers and writes the edited record back
 * through HouseholdAndMemberDataSource. onCreate binds the views and loads the three fixed
 * spinners and the two master-data spinners (referral reasons and vision centers). It then
 * prefills every control from the GetScreeningMemberDomain passed in the "SCREENING_MEMBER" extra,
 * and wires switch and spinner listeners that show or hide dependent rows. The master-data
 * spinners must be filled before the prefill, because the prefill looks up positions in their
 * lists. submitData reads the controls section by section and stops at the first failed check.
 * Only after a confirmation dialog is accepted does it call the update, and a result of 1 shows a
 * success dialog that closes the screen.
 */
package d2d.v3m.`in`.ui.rescreening.Dashboard.ProjectList.ReferralList.MemberReScreening

import android.app.DatePickerDialog
import android.os.Bundle
import android.util.Log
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
 * Holds all form state in the bound views plus the two master-data lists; nothing is persisted
 * until the confirmation dialog in submitData is accepted.
 */
class AdultReScreening : AppCompatActivity() {


    /**
     * Index 0 is a placeholder that submitData rejects by position when the tested-before switch
     * is on; the prefill matches the stored type against these entries ignoring case.
     */
    private val selectTestedType = arrayOf("Select Type", "Medicine", "Glass", "Surgery", "None")
    /**
     * The texts "CAMP" and "VISION CENTER" are compared literally in both listeners, in the
     * prefill and in submitData to pick which date and center rows to show and which values to
     * save. Renaming an entry means changing every one of those comparisons.
     */
    private val selectPlaceReferred = arrayOf(
        "SELECT",
        "CAMP",
        "VISION CENTER"
    )
    /**
     * The prefill matches the stored hospital_Type exactly, case included, against these entries,
     * and submitData treats position 0 as no choice made.
     */
    private val selectHospitalType =
        arrayOf("SELECT", "CHARITABLE", "PRIVATE", "GOVERNMENT")

    /**
     * These rows are shown or hidden as a group by the referral switch and the referred-to
     * selection; the camp date row and the vision-center rows are kept mutually exclusive.
     */
    private lateinit var trReferredTo: TableRow
    private lateinit var trDateForCamp: TableRow
    private lateinit var trVisionCentreName: TableRow
    private lateinit var trDateOfAppointment: TableRow
    private lateinit var trSpinnerSelectReason: TableRow // visibility for referral reason box
    private lateinit var trHospitalType: TableRow
    private lateinit var llRemarkComment: LinearLayout
    private lateinit var tvHeading: TextView
    private lateinit var switchAnyComplaints: SwitchCompat
    private lateinit var switchTestedBefore: SwitchCompat
    private lateinit var switchAnyCataractOperations: SwitchCompat
    private lateinit var switchAnySpectacles: SwitchCompat
    private lateinit var spinnerEyeTestedBefore: Spinner

    private lateinit var editTextRightEye: EditText
    private lateinit var editTextLeftEye: EditText
    private lateinit var editAdditionalInfo: EditText
    private lateinit var switchIsReferred: SwitchCompat
    private lateinit var spinnerReferredReason: Spinner
    private lateinit var spinnerReferredTo: Spinner
    /**
     * Spinner texts, appended in the same order as lstReferralReason so that a spinner position
     * and a list index point at the same reason. The list is only appended to, so filling it a
     * second time would duplicate every entry.
     */
    private val bindingReferralReason = ArrayList<String>()
    /**
     * Master rows whose textField is shown and whose valueField is saved as the reason id;
     * submitData maps the chosen text back to the id of the first row with that text.
     */
    private var lstReferralReason = ArrayList<ShareDomain>()
    /**
     * Spinner texts for vision centers, kept index-aligned with lstVisionCenter in the same way as
     * the reason texts.
     */
    private val bindingVisionCenter = ArrayList<String>()
    private lateinit var spinnerVisionCenterName: Spinner
    /**
     * Unlike the reasons, the prefill matches the stored center against valueField, while
     * submitData matches the chosen text against textField to recover the id.
     */
    private var lstVisionCenter = ArrayList<ShareDomain>()
    /**
     * Holds a yyyy-MM-dd string written by the picker or by the prefill; submitData treats the
     * literal text "YYYY-MM-DD" as no date picked.
     */
    lateinit var datePicAppointment: TextView
    /**
     * Same rules as the appointment date, but only used when the referred-to place is "CAMP".
     */
    lateinit var dateCamp: TextView
    private lateinit var switchTreatmentOtherHospital: SwitchCompat
    private lateinit var editTextHospitalName: EditText
    private lateinit var spinnerHospitalType: Spinner
    private lateinit var editTextReScreeningRemark: EditText
    private lateinit var buttonSubmit: Button
    /**
     * Assigned once in onCreate. Its fields drive the prefill, and its mem_ID and mem_ReferralId
     * are passed first to the update call so it can tell which record to change.
     */
    private lateinit var screeningMember: GetScreeningMemberDomain

    interface OnOKButtonClickListener {
        fun onOKButtonClicked();
    }

    /**
     * Loads reasons from MasterDataSource, passing the label "Select Reason". The source is closed
     * again before the adapter is built. submitData treats spinner position 0 as nothing chosen.
     */
    private fun fillReasonReferral(){
        val ms = MasterDataSource(this)
        ms.open()
        lstReferralReason= ms.getReasonForReferral("Select Reason")
        ms.close()
        for (i in 0 until lstReferralReason.size){
            bindingReferralReason.add(lstReferralReason[i].textField)
        }
        val adapterLocation =
            ArrayAdapter(this, R.layout.spinner_item2, bindingReferralReason)
        spinnerReferredReason.adapter = adapterLocation
    }

    /**
     * Same open, load, close and bind sequence as for the reasons, passing the placeholder label
     * together with GlobalModel.vcCode to the master-data query.
     */
    private fun fillVisionCenter(){
        val ms = MasterDataSource(this)
        ms.open()
        lstVisionCenter= ms.getVisionCenter("Select Vision Center",GlobalModel.vcCode)
        ms.close()
        for (i in 0 until lstVisionCenter.size){
            bindingVisionCenter.add(lstVisionCenter[i].textField)
        }
        val adapterLocation =
            ArrayAdapter(this, R.layout.spinner_item2, bindingVisionCenter)
        spinnerVisionCenterName.adapter = adapterLocation
    }

    /**
     * Turns a stored timestamp shaped as month/day/year plus 12-hour time with an AM/PM marker
     * into year-month-day, the shape the picker writes and submitData parses. Text that does not
     * fit the input pattern makes parse throw ParseException, which would stop onCreate. The AM/PM
     * marker is read using the device's default locale.
     */
    private fun convertDateFormat(inputDate: String): String {
        val inputFormat = SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.getDefault())
        val outputFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())

        val date = inputFormat.parse(inputDate)
        return outputFormat.format(date!!)
    }

    //Function to open the date picker dialog
    private fun openDatePicker(callback: (String) -> Unit) {
        val calendar = Calendar.getInstance()
        val year = calendar.get(Calendar.YEAR)
        val month = calendar.get(Calendar.MONTH)
        val day = calendar.get(Calendar.DAY_OF_MONTH)


        // The lambda's year, month and dayOfMonth shadow the outer values; the picker's month is
        // zero-based like Calendar's, so it can be passed straight to formatDate.
        val datePickerDialog = DatePickerDialog(
            this,
            { _, year, month, dayOfMonth ->
                // Format the selected date and call the callback function
                val selectedDate = formatDate(year, month, dayOfMonth)
                callback(selectedDate)
            },
            year,
            month,
            day
        )
        // minDate is the current moment, so the picker offers no day before today. A past date
        // that came from the prefill is still shown, and is only caught by the date check in
        // submitData.
        datePickerDialog.datePicker.minDate = calendar.timeInMillis
        // Show the DatePickerDialog
        datePickerDialog.show()
    }

    //Function to format the date as "yyyy-MM-dd"
    private fun formatDate(year: Int, month: Int, day: Int): String {
        val calendar = Calendar.getInstance()
        calendar.set(year, month, day)
        val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        return dateFormat.format(calendar.time)
    }

    /**
     * Order matters here: bind views, read the extra, attach adapters, fill master data, prefill,
     * then attach listeners. Switch listeners are added after their switches are prefilled, so the
     * initial visibility is set by explicit code rather than by a listener.
     */
    override  fun onCreate(savedInstanceState: Bundle? ) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_adult_re_screening)
        val imgBack=findViewById<ImageView>(R.id.imgBack)
        trReferredTo = findViewById(R.id.tr_referred_to)
        trDateForCamp = findViewById(R.id.tr_date_for_camp)
        trVisionCentreName = findViewById(R.id.tr_vision_centre_name)
        trDateOfAppointment = findViewById(R.id.tr_date_of_appointment)
        trSpinnerSelectReason = findViewById(R.id.tr_spinner_select_reason)
        trHospitalType=findViewById(R.id.tr_hospital_type)
        llRemarkComment=findViewById(R.id.ll_remark)
        tvHeading=findViewById(R.id.tvCHeading)
        switchAnyComplaints=findViewById(R.id.switch_any_complaints)
        switchTestedBefore=findViewById(R.id.switch_tested_before)
        switchAnyCataractOperations=findViewById(R.id.switch_any_cataract_operations)
        switchAnySpectacles=findViewById(R.id.switch_any_spectacles)
        spinnerEyeTestedBefore=findViewById(R.id.spinner_eye_tested_type)
        editTextRightEye=findViewById(R.id.edit_text_right_eye)
        editTextLeftEye=findViewById(R.id.edit_text_left_eye)
        editAdditionalInfo=findViewById(R.id.et_addtional_info)
        switchIsReferred=findViewById(R.id.switch_referral)
        spinnerReferredReason=findViewById(R.id.spinner_select_reason)
        spinnerReferredTo=findViewById(R.id.spinner_referred_to)
        spinnerVisionCenterName=findViewById(R.id.spinner_select_vision_center)
        datePicAppointment = findViewById(R.id.date_pic_appointment)
        dateCamp = findViewById(R.id.date_pic_camp)
        switchTreatmentOtherHospital=findViewById(R.id.switch_treatment_taken)
        editTextHospitalName=findViewById(R.id.et_hospital_name)
        spinnerHospitalType=findViewById(R.id.spinner_hospital_type)
        editTextReScreeningRemark=findViewById(R.id.et_remark_comment)
        buttonSubmit=findViewById(R.id.button_add_Submit)
        // Closes the screen without saving; overridePendingTransition applies the slide animations
        // to this exit.
        imgBack.setOnClickListener{
            finish()
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
        }

        // as? yields null when the extra is missing or of another type, and !! then throws
        // NullPointerException, so the screen cannot open without a GetScreeningMemberDomain under
        // "SCREENING_MEMBER".
        screeningMember = (intent.getSerializableExtra("SCREENING_MEMBER") as? GetScreeningMemberDomain)!!

        // Create ArrayAdapter using the string array and spinner layout
        val adapterSelectType = ArrayAdapter(this, R.layout.spinner_item2, selectTestedType)
        // The same item layout is used for the closed spinner and its dropdown rows.
        adapterSelectType.setDropDownViewResource(R.layout.spinner_item2)
        spinnerEyeTestedBefore.adapter = adapterSelectType

        val adapterSelectPlaceReferred = ArrayAdapter(this, R.layout.spinner_item2, selectPlaceReferred)
        adapterSelectPlaceReferred.setDropDownViewResource(R.layout.spinner_item2)
        spinnerReferredTo.adapter = adapterSelectPlaceReferred

        val adapterSelectHospitalType = ArrayAdapter(this, R.layout.spinner_item2, selectHospitalType)
        adapterSelectHospitalType.setDropDownViewResource(R.layout.spinner_item2)
        spinnerHospitalType.adapter = adapterSelectHospitalType

        // These must run before the prefill below, which searches bindingReferralReason and
        // lstVisionCenter. Loading them later would make those searches return -1 and leave the
        // placeholders selected.
        fillReasonReferral()
        fillVisionCenter()

        // Both date rows share openDatePicker; each callback writes the chosen day only into its
        // own TextView.
        dateCamp.setOnClickListener {
            openDatePicker { selectedDate -> dateCamp.text = selectedDate }
        }

        datePicAppointment.setOnClickListener {
            openDatePicker { selectedDate -> datePicAppointment.text = selectedDate }
        }

        // Name, gender and age go on the first line and the referral id on the second.
        tvHeading.text=screeningMember.mem_Name + "-" + screeningMember.mem_Gender + "-" + screeningMember.mem_Age + "\n" + screeningMember.mem_ReferralId
        // Pattern used for every stored yes/no value: an empty string leaves the switch as it is,
        // and any other value counts as yes unless it equals "No" ignoring case. So "YES" checks
        // the switch and "no" unchecks it.
        if(screeningMember.mem_AnyComplaint!=""){
            switchAnyComplaints.isChecked = !screeningMember.mem_AnyComplaint.equals("No",true)
            }
        // The switch uses the case-insensitive "No" test, while the type spinner's visibility here
        // depends on the exact text "YES".
        if(screeningMember.mem_EyeTestedBefore!=""){
            switchTestedBefore.isChecked = !screeningMember.mem_EyeTestedBefore.equals("No",true)
            if(screeningMember.mem_EyeTestedBefore=="YES") {
                spinnerEyeTestedBefore.visibility=View.VISIBLE
            }
            else
            {
                spinnerEyeTestedBefore.visibility=View.GONE
            }
        }
        // Registered after the prefill above, so setting isChecked during the prefill does not
        // reach this listener; from here on, toggling shows or hides the type spinner.
        switchTestedBefore.setOnCheckedChangeListener { isOpen, isChecked ->
            if (isChecked) {
                spinnerEyeTestedBefore.visibility=View.VISIBLE
            }else
            {
                spinnerEyeTestedBefore.visibility=View.GONE
            }
        }
        // Both sides are lowercased, so a stored "glass" finds "Glass" at index 2; a value not in
        // selectTestedType leaves position 0.
        if(screeningMember.mem_EyeTestedType!="")
        {
            val selectedSpinnerItems: List<String> = selectTestedType.map { it.lowercase(Locale.getDefault()) }
            val lowercaseSearchText: String = screeningMember.mem_EyeTestedType.lowercase(Locale.getDefault())
            val itemIndex: Int = selectedSpinnerItems.indexOf(lowercaseSearchText)

            if (itemIndex != -1) {
                spinnerEyeTestedBefore.setSelection(itemIndex)
            }
        }
        if(screeningMember.mem_AnyCataractOperation!=""){
            switchAnyCataractOperations.isChecked = !screeningMember.mem_AnyCataractOperation.equals("No",true)
        }
        if(screeningMember.mem_SpectaclesUsed!=""){
            switchAnySpectacles.isChecked=!screeningMember.mem_SpectaclesUsed.equals("No",true)

        }
        if(screeningMember.mem_RightEye!=""){
            editTextRightEye.setText(screeningMember.mem_RightEye)
        }
        if(screeningMember.mem_LeftEye!=""){
            editTextLeftEye.setText(screeningMember.mem_LeftEye)
        }
        if(screeningMember.mem_AdditionalInfo!=""){
            editAdditionalInfo.setText(screeningMember.mem_AdditionalInfo)
        }
        if(screeningMember.mem_IsReferred!=""){
            switchIsReferred.isChecked=!screeningMember.mem_IsReferred.equals("No",true)
        }
        // Initial visibility follows the prefilled switch. When referred, all date and center rows
        // start visible, and the referred-to prefill below may hide some of them.
        if (switchIsReferred.isChecked) {
            spinnerReferredReason.visibility = View.VISIBLE
            trReferredTo.visibility=View.VISIBLE
            trDateOfAppointment.visibility = View.VISIBLE
            trVisionCentreName.visibility=View.VISIBLE
            trDateForCamp.visibility=View.VISIBLE
        }else
        {
            spinnerReferredReason.visibility = View.GONE
            trReferredTo.visibility=View.GONE
            trDateOfAppointment.visibility = View.GONE
            trVisionCentreName.visibility=View.GONE
            trDateForCamp.visibility=View.GONE
        }
        // On, this shows the referred-to and reason controls and picks the date or center rows
        // from the current place. Off, it hides all five referral rows, including
        // trSpinnerSelectReason, which the initial setup above does not touch.
        switchIsReferred.setOnCheckedChangeListener { isOpen, isChecked ->
            if (isChecked) {
                trReferredTo.visibility = View.VISIBLE
                spinnerReferredReason.visibility = View.VISIBLE
                // In this listener the rows are chosen from the current spinner selection. With
                // any other selection, the date and center rows keep whatever visibility they
                // already had.
                if(spinnerReferredTo.selectedItem.toString()=="CAMP")
                {
                    trDateOfAppointment.visibility=View.GONE
                    trVisionCentreName.visibility=View.GONE
                    trDateForCamp.visibility=View.VISIBLE
                }
                else if(spinnerReferredTo.selectedItem.toString()=="VISION CENTER")
                {
                    trDateForCamp.visibility=View.GONE

                    trDateOfAppointment.visibility=View.VISIBLE
                    trVisionCentreName.visibility=View.VISIBLE

                }
                trSpinnerSelectReason.visibility = View.VISIBLE
            } else {
                trReferredTo.visibility = View.GONE
                trDateForCamp.visibility = View.GONE
                trVisionCentreName.visibility = View.GONE
                trDateOfAppointment.visibility = View.GONE
                trSpinnerSelectReason.visibility = View.GONE
            }
        }
        // This is an exact, case-sensitive text match against the loaded reason texts; a stored
        // reason not in the master list leaves the placeholder selected.
        if(screeningMember.reasonForReferral!="")
        {
            val selectedSpinnerItems: List<String> = bindingReferralReason
            val lowercaseSearchText: String = screeningMember.reasonForReferral
            val itemIndex: Int = selectedSpinnerItems.indexOf(lowercaseSearchText)

            if (itemIndex != -1) {
                spinnerReferredReason.setSelection(itemIndex)
            }
        }
        // The selection and the row visibility both come from the stored place text; a value other
        // than "CAMP" or "VISION CENTER" changes neither.
        if(screeningMember.mem_ReferralFacilityCenter!=""){
            val selectedSpinnerItems: Array<String> = selectPlaceReferred
            val lowercaseSearchText: String = screeningMember.mem_ReferralFacilityCenter
            val itemIndex: Int = selectedSpinnerItems.indexOf(lowercaseSearchText)

            if (itemIndex != -1) {
                spinnerReferredTo.setSelection(itemIndex)
            }
            if(screeningMember.mem_ReferralFacilityCenter=="CAMP")
            {
                trDateOfAppointment.visibility=View.GONE
                trVisionCentreName.visibility=View.GONE
                trDateForCamp.visibility=View.VISIBLE
            }
            else if(screeningMember.mem_ReferralFacilityCenter=="VISION CENTER")
            {
                trDateForCamp.visibility=View.GONE

                trDateOfAppointment.visibility=View.VISIBLE
                trVisionCentreName.visibility=View.VISIBLE

            }
        }
        // The stored value is compared with valueField, the id, not with the displayed text; no
        // match leaves position 0.
        if(screeningMember.mem_ReferralVisionCenter!=""){
            val itemIndex: Int = lstVisionCenter.indexOfFirst { it.valueField == screeningMember.mem_ReferralVisionCenter }

            if (itemIndex != -1) {
                spinnerVisionCenterName.setSelection(itemIndex)
            }
        }
        // Converts the stored timestamp to yyyy-MM-dd, so the text no longer reads "YYYY-MM-DD"
        // and submitData can parse it with its own pattern.
        if(screeningMember.mEM_AppoinmentDate!=""){
            datePicAppointment.text=convertDateFormat(screeningMember.mEM_AppoinmentDate)
        }
        if(screeningMember.mem_ReferralCampDate!=""){
            dateCamp.text=convertDateFormat(screeningMember.mem_ReferralCampDate)
        }
        if(screeningMember.treatment_Other_Hospital!=""){
            switchTreatmentOtherHospital.isChecked=!screeningMember.treatment_Other_Hospital.equals("No",true)
        }
        // The same pattern as the referral section: the initial visibility comes from the
        // prefilled switch, and the listener registered next handles later toggles.
        if (switchTreatmentOtherHospital.isChecked) {
            editTextHospitalName.visibility = View.VISIBLE
            trHospitalType.visibility=View.VISIBLE
            llRemarkComment.visibility=View.VISIBLE
        }else
        {
            editTextHospitalName.visibility = View.GONE
            trHospitalType.visibility=View.GONE
            llRemarkComment.visibility=View.GONE
        }
        switchTreatmentOtherHospital.setOnCheckedChangeListener { isOpen, isChecked ->
            if (isChecked) {
                editTextHospitalName.visibility = View.VISIBLE
                trHospitalType.visibility=View.VISIBLE
                llRemarkComment.visibility=View.VISIBLE
            } else {
                editTextHospitalName.visibility = View.GONE
                trHospitalType.visibility=View.GONE
                llRemarkComment.visibility=View.GONE
            }
        }
        if(screeningMember.hospital_Name!="")
        {editTextHospitalName.setText(screeningMember.hospital_Name)}
        // This is an exact, case-sensitive match against selectHospitalType, so for example
        // "Private" would not select "PRIVATE".
        if(screeningMember.hospital_Type!=""){
            val selectedSpinnerItems: Array<String> = selectHospitalType
            val lowercaseSearchText: String = screeningMember.hospital_Type
            val itemIndex: Int = selectedSpinnerItems.indexOf(lowercaseSearchText)

            if (itemIndex != -1) {
                spinnerHospitalType.setSelection(itemIndex)
            }
        }
        if(screeningMember.remark_Comment!=""){editTextReScreeningRemark.setText(screeningMember.remark_Comment)}
        // The rows follow only the selected text: "CAMP" shows the camp date, "VISION CENTER"
        // shows the center and appointment rows, and anything else, including "SELECT", hides all
        // three. The state of switchIsReferred is not checked here.
        spinnerReferredTo.onItemSelectedListener = object :
            AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                adapterView: AdapterView<*>?,
                view: View?, i: Int, l: Long
            ) {
                if (spinnerReferredTo.getSelectedItem().toString() == "CAMP") {
                    trDateForCamp.visibility = View.VISIBLE
                    trVisionCentreName.visibility = View.GONE
                    trDateOfAppointment.visibility = View.GONE
                } else if (spinnerReferredTo.getSelectedItem().toString() == "VISION CENTER") {
                    trDateForCamp.visibility = View.GONE
                    trVisionCentreName.visibility = View.VISIBLE
                    trDateOfAppointment.visibility = View.VISIBLE
                } else {
                    trDateForCamp.visibility = View.GONE
                    trVisionCentreName.visibility = View.GONE
                    trDateOfAppointment.visibility = View.GONE
                }
            }

            override fun onNothingSelected(adapterView: AdapterView<*>?) {
            }
        }
        // All validation and saving happen in submitData; the button itself only starts it.
        buttonSubmit.setOnClickListener{
            submitData()
        }
    }

    /**
     * Checks run in screen order. The first failure shows an alert or a field error and returns,
     * so later sections are not checked and nothing is written. Every value is captured in these
     * locals before the confirmation dialog, and the Yes handler uses those captured values, so
     * edits made while the dialog is open are not saved.
     */
    private fun submitData() {
        var isAnyComplaintsAdult : String= ""
        var isEyeTestedBefore : String= ""
        var isEyeTestedTypeAdult : String= ""
        var isCataractOperation : String = ""
        var isUseAnySpectacle : String= ""
        var rightEyeValue : String= ""
        var leftEyeValue : String= ""
        var additionalInfo : String= ""
        var isAnyReferral : String = ""
        var referralReason : String = ""
        var referralReasonID : String = ""
        var referralPlace : String = ""
        var campDate : String = ""
        var visionCenterName : String = ""
        var visionCenterID : String = ""
        var appointmentDate : String = ""
        var treatmentOtherHospital : String = ""
        var hospitalName : String = ""
        var hospitalType : String = ""
        var remarkComment : String = ""

        // Switch states are saved as uppercase "YES" or "NO", which the prefill's "No" test reads
        // back as the same state.
        if (switchAnyComplaints.isChecked)
            isAnyComplaintsAdult = "YES"
        else
            isAnyComplaintsAdult = "NO"
        Log.d("TAG", "anyComplaints: $isAnyComplaintsAdult")

        if (switchTestedBefore.isChecked) {
            isEyeTestedBefore = "YES"
            // Position 0 is "Select Type", so a checked switch needs a real type before anything
            // else is validated.
            if (spinnerEyeTestedBefore.selectedItemPosition==0){
                val builderEyeTestedBefore = AlertDialog.Builder(this, R.style.DialogTheme)
                builderEyeTestedBefore.setTitle("Alert")
                builderEyeTestedBefore.setMessage("Please select eyes been tested before.")
                builderEyeTestedBefore.setPositiveButton("OK") { dialog, _ ->
                    dialog.dismiss()
                }
                val alertDialog = builderEyeTestedBefore.create()
                alertDialog.show()
                return
            }
            isEyeTestedTypeAdult = spinnerEyeTestedBefore.selectedItem.toString()
        }
        else
        {
            // When not tested, the type is sent as "0" rather than as an empty string.
            isEyeTestedBefore = "NO"
            isEyeTestedTypeAdult = "0"
        }
        Log.d("TAG", "eyeTestedBefore: $isEyeTestedBefore")
        Log.d("TAG", "eyeTestedType: $isEyeTestedTypeAdult")

        if (switchAnyCataractOperations.isChecked)
            isCataractOperation = "YES"
        else
            isCataractOperation = "NO"
        Log.d("TAG", "cataractOperation: $isCataractOperation")

        if (switchAnySpectacles.isChecked)
            isUseAnySpectacle = "YES"
        else
            isUseAnySpectacle = "NO"
        Log.d("TAG", "useAnySpectacle: $isUseAnySpectacle")

        // Only completely empty text is rejected; spaces pass. The error is shown on the field
        // itself instead of in a dialog.
        if (editTextRightEye.text.toString() == ""){
            editTextRightEye.error = "Can't be blank"
            return
        }
        rightEyeValue =editTextRightEye.text.toString()
        Log.d("TAG", "rightEyeValue: $rightEyeValue")

        if (editTextLeftEye.text.toString() == ""){
            editTextLeftEye.error = "Can't be blank"
            return
        }
        leftEyeValue = editTextLeftEye.text.toString()
        Log.d("TAG", "leftEyeValue: $leftEyeValue")

        additionalInfo = editAdditionalInfo.text.toString()
        Log.d("TAG", "additionalInformation: $additionalInfo")

        if (switchIsReferred.isChecked) {
            isAnyReferral = "YES"
            if (spinnerReferredReason.selectedItemPosition == 0){
                val builderReferredReason = AlertDialog.Builder(this, R.style.DialogTheme)
                builderReferredReason.setTitle("Alert")
                builderReferredReason.setMessage("Please select referral reason.")
                builderReferredReason.setPositiveButton("OK") { dialog, _ ->
                    dialog.dismiss()
                }
                val alertDialog = builderReferredReason.create()
                alertDialog.show()
                return
            }
            referralReason = spinnerReferredReason.selectedItem.toString()
            // The id comes from the first row whose text equals the choice; if there is no such
            // row, referralReasonID stays empty.
            val filteredList = lstReferralReason.filter { it.textField == referralReason }
            for (result in filteredList) {
                referralReasonID = result.valueField
                break
            }

            // The place is checked only after a reason is chosen; position 0 is "SELECT".
            if(spinnerReferredTo.selectedItemPosition==0){
                val builderReferredTo = AlertDialog.Builder(this, R.style.DialogTheme)
                builderReferredTo.setTitle("Alert")
                builderReferredTo.setMessage("Please select referred to.")
                builderReferredTo.setPositiveButton("OK") { dialog, _ ->
                    dialog.dismiss()
                }
                val alertDialog = builderReferredTo.create()
                alertDialog.show()
                return
            }
            referralPlace=spinnerReferredTo.selectedItem.toString()
            // For a camp, only the camp date is kept, and the center and appointment values are
            // cleared.
            if (referralPlace == "CAMP") {
                if (dateCamp.text.toString() == "YYYY-MM-DD") {
                    val builderAppointmentDate = AlertDialog.Builder(this, R.style.DialogTheme)
                    builderAppointmentDate.setTitle("Alert")
                    builderAppointmentDate.setMessage("Please select camp visit date.")
                    builderAppointmentDate.setPositiveButton("OK") { dialog, _ ->
                        dialog.dismiss()
                    }
                    val alertDialog = builderAppointmentDate.create()
                    alertDialog.show()
                    return
                }
                campDate = dateCamp.text.toString()
                visionCenterName = ""
                visionCenterID = ""
                appointmentDate = ""

                // This pattern has no explicit locale, so the default is used. Text that does not
                // match yyyy-MM-dd makes parse throw, but both the picker and the prefill write
                // that form.
                val sdf = SimpleDateFormat("yyyy-MM-dd")
                var date1: Date? = sdf.parse(dateCamp.text.toString())
                var currDate: Date = Date()

                // Worked case: at 10:00 on day D the cutoff is 10:00 on D-1. Choosing D gives
                // midnight of D, which is not earlier, so it is accepted. Choosing D-1 gives
                // midnight of D-1, which is earlier than the cutoff, so it is rejected. In effect
                // only today or later passes.
                val calendar = Calendar.getInstance()
                calendar.time = currDate
                // Subtract one day
                calendar.add(Calendar.DATE, -1)
                Log.d("TAG", "submitData: " + date1)
                Log.d("TAG", "submitData: " + calendar.time)
                // Camp date lies before yesterday
                if (date1!!.compareTo(calendar.time) < 0) {
                    val builderAppointmentDate = AlertDialog.Builder(this, R.style.DialogTheme)
                    builderAppointmentDate.setTitle("Alert")
                    builderAppointmentDate.setMessage("Please select camp date.")
                    builderAppointmentDate.setPositiveButton("OK") { dialog, _ ->
                        dialog.dismiss()
                    }
                    val alertDialog = builderAppointmentDate.create()
                    alertDialog.show()
                    return
                }

                campDate = dateCamp.text.toString()
                visionCenterName = ""
                visionCenterID = ""
                appointmentDate = ""
                Log.d("TAG", "submitData: $campDate")
            } else if (referralPlace == "VISION CENTER") {
                campDate = ""
                if (spinnerVisionCenterName.selectedItemPosition==0){
                    val builderVisionCenterName = AlertDialog.Builder(this, R.style.DialogTheme)
                    builderVisionCenterName.setTitle("Alert")
                    builderVisionCenterName.setMessage("Please select vision center.")
                    builderVisionCenterName.setPositiveButton("OK") { dialog, _ ->
                        dialog.dismiss()
                    }
                    val alertDialog = builderVisionCenterName.create()
                    alertDialog.show()
                    return
                }
                visionCenterName = spinnerVisionCenterName.selectedItem.toString()
                val filteredList = lstVisionCenter.filter { it.textField == visionCenterName }
                for (result in filteredList) {
                    visionCenterID = result.valueField
                    break
                }
                if (datePicAppointment.text.toString()=="YYYY-MM-DD") {
                    val builderAppointmentDate = AlertDialog.Builder(this, R.style.DialogTheme)
                    builderAppointmentDate.setTitle("Alert")
                    builderAppointmentDate.setMessage("Please select appointment date.")
                    builderAppointmentDate.setPositiveButton("OK") { dialog, _ ->
                        dialog.dismiss()
                    }
                    val alertDialog = builderAppointmentDate.create()
                    alertDialog.show()
                    return
                }
                appointmentDate= datePicAppointment.text.toString()
                // The same date check as for a camp: any day before today fails, because its
                // midnight lies before now minus one day.
                val sdf = SimpleDateFormat("yyyy-MM-dd")
                var date1: Date? = sdf.parse(datePicAppointment.text.toString())
                var currDate: Date?=Date()
                val calendar = Calendar.getInstance()
                calendar.time = currDate!!
                Log.d("TAG", "submitData: ")

                calendar.add(Calendar.DATE, -1)

                if (date1!!.compareTo(calendar.time) < 0) {
                    val builderAppointmentDate = AlertDialog.Builder(this, R.style.DialogTheme)
                    builderAppointmentDate.setTitle("Alert")
                    builderAppointmentDate.setMessage("Please select appointment date.")
                    builderAppointmentDate.setPositiveButton("OK") { dialog, _ ->
                        dialog.dismiss()
                    }
                    val alertDialog = builderAppointmentDate.create()
                    alertDialog.show()
                    return
                }
                appointmentDate = datePicAppointment.text.toString()
                Log.d("TAG", "submitData: $appointmentDate")
            }
        }else{
            // When not referred, every referral field is sent as an empty string together with
            // "NO".
            isAnyReferral = "NO"
            referralReason = ""
            referralReasonID = ""
            referralPlace = ""
            campDate = ""
            visionCenterName = ""
            visionCenterID = ""
            appointmentDate = ""
        }
        Log.d("TAG", "isReferralSwitch: $isAnyReferral")
        Log.d("TAG", "referralReason: $referralReason")
        Log.d("TAG", "referralReasonId: $referralReasonID")
        Log.d("TAG", "referredTo: $referralPlace")
        Log.d("TAG", "campDate: $campDate")
        Log.d("TAG", "referredVisionCenterName: $visionCenterName")
        Log.d("TAG", "referredVisionCenterId: $visionCenterID")
        Log.d("TAG", "appointmentDate: $appointmentDate")

        // The hospital name and type are required only when this switch is on; the remark is
        // optional and may be empty.
        if (switchTreatmentOtherHospital.isChecked) {
            treatmentOtherHospital = "YES"
            if (editTextHospitalName.text.toString() == ""){
                editTextHospitalName.error = "Can't be empty"
                return
            }
            hospitalName = editTextHospitalName.text.toString()

            if(spinnerHospitalType.selectedItemPosition==0){
                val builderHospitalType = AlertDialog.Builder(this)
                builderHospitalType.setTitle("Alert")
                builderHospitalType.setMessage("Please enter hospital type.")
                builderHospitalType.setPositiveButton("OK") { dialog, _ ->
                    dialog.dismiss() // Dismiss the dialog
                }
                val alertDialog = builderHospitalType.create()
                alertDialog.show()
                return
            }

            hospitalType = spinnerHospitalType.selectedItem.toString()

            remarkComment = editTextReScreeningRemark.text.toString()
        }else{
            treatmentOtherHospital = "NO"
            hospitalName = ""
            hospitalType = ""
            remarkComment = ""
        }
        Log.d("TAG", "isOtherHospital: $treatmentOtherHospital")
        Log.d("TAG", "otherHospitalName: $hospitalName")
        Log.d("TAG", "otherHospitalType: $hospitalType")
        Log.d("TAG", "otherRemarkComment: $remarkComment")


        // Get the current date and time
        val currentTime = Calendar.getInstance()

        // The timestamp uses the same pattern that convertDateFormat parses, with no explicit
        // locale. It is passed last, after the uppercased GlobalModel.userName.
        val formatter = SimpleDateFormat("MM/dd/yyyy hh:mm:ss a")
        val formattedDate: String = formatter.format(currentTime.getTime())

        // The result is set and checked inside the Yes handler. Only 1 brings up the success
        // dialog; any other value shows nothing and leaves the form open.
        var update = 0
        val builderMain = AlertDialog.Builder(this, R.style.DialogTheme)
        builderMain.setTitle("Vision Outreach")
        builderMain.setMessage("Are you sure want to submit and change data?")
        builderMain.setPositiveButton("Yes") { dialog, _ ->

            // Handle the Yes button click here
            dialog.dismiss() // Dismiss the dialog
            Log.d("TAG", "new submitData: " + appointmentDate)
                    // The data source is opened only after confirmation and closed right after the
                    // single update call.
                    val hhData = HouseholdAndMemberDataSource(this)
                    hhData.open()
                    // Arguments are positional, so their order must match the method's parameters;
                    // note that leftEyeValue comes before rightEyeValue here.
                    update = hhData.UpdateReferralReScreeningDataAdult(screeningMember.mem_ID,screeningMember.mem_ReferralId,isAnyComplaintsAdult,isEyeTestedBefore,isEyeTestedTypeAdult,isCataractOperation,isUseAnySpectacle,additionalInfo,leftEyeValue,rightEyeValue,isAnyReferral,referralReason,referralReasonID,referralPlace,
                        campDate,visionCenterName,visionCenterID,appointmentDate,treatmentOtherHospital,hospitalName,hospitalType,remarkComment,GlobalModel.userName.uppercase(),formattedDate)
                    hhData.close()
                    Log.d("TAG", "submitData: update $update")

            if (update == 1) {
                val builderCreateAlert = AlertDialog.Builder(this, R.style.DialogTheme)
                builderCreateAlert.setTitle("Vision Outreach")
                builderCreateAlert.setMessage("Patient Details updated successfully.")
                builderCreateAlert.setPositiveButton("OK") { dialogs, _ ->
                    dialogs.dismiss() // Dismiss the dialog
                    // The screen closes only when the success dialog's OK is pressed, not when the
                    // update returns.
                    finish()
                }
                val alertDialogCreateAlert = builderCreateAlert.create()
                alertDialogCreateAlert.show()
            }
        }

        // Declining writes nothing and leaves every field as entered, so the user can edit and
        // submit again.
        builderMain.setNegativeButton("No") { dialog, _ ->
            // Handle the No button click here
            dialog.dismiss() // Dismiss the dialog
        }
        val alertDialog = builderMain.create()
        alertDialog.show()
    }

    fun update(){

    }
}
