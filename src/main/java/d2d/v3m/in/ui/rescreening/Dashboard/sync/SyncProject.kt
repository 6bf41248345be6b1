/*
 * Lets a field worker pick a referral re-screening project and upload its locally stored location
 * and member records to the server, then clears them from the device once the server accepts them.
 * onCreate fills the spinner from the local database, and the spinner listener keeps the chosen
 * project's id and name in fields. After the user confirms, syncData reads two cursors and writes
 * every row into JSON arrays held in fields and into timestamped CSV files. synDataToServer then
 * wraps those arrays in one request, saves a copy without its key as a text file, mails that file
 * in the background and posts the request with Volley. Only a response body of "1" deletes the
 * project's rows and reloads the spinner.
 */
package d2d.v3m.`in`.ui.rescreening.Dashboard.sync

import android.Manifest
import android.annotation.SuppressLint
import android.app.ProgressDialog
import android.content.Context
import android.content.pm.PackageManager
import android.database.SQLException
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.Settings
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ImageView
import android.widget.Spinner

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat

import au.com.bytecode.opencsv.CSVWriter

import com.android.volley.DefaultRetryPolicy
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley

import d2d.v3m.`in`.R
import d2d.v3m.`in`.model.EncryptDecryptString
import d2d.v3m.`in`.model.GlobalModel
import d2d.v3m.`in`.model.HouseholdAndMemberDataSource
import d2d.v3m.`in`.model.MailSettings
import d2d.v3m.`in`.model.MasterDataSource
import d2d.v3m.`in`.model.Validation
import d2d.v3m.`in`.ui.rescreening.Dashboard.FetchReferralData.FetchReferralData

import java.io.File
import java.io.FileWriter
import java.io.IOException
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Properties

import javax.activation.DataHandler
import javax.activation.FileDataSource
import javax.mail.Authenticator
import javax.mail.Message
import javax.mail.MessagingException
import javax.mail.PasswordAuthentication
import javax.mail.Session
import javax.mail.Transport
import javax.mail.internet.InternetAddress
import javax.mail.internet.MimeBodyPart
import javax.mail.internet.MimeMessage
import javax.mail.internet.MimeMultipart

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Activity state is shared across callbacks. onCreate and the spinner listener set the project id,
 * name and device id. syncData then builds the three JSON arrays, synDataToServer reads them, and
 * the response listener sets them back to null.
 */
class SyncProject : AppCompatActivity() {
    /**
     * Both views are bound in onCreate right after setContentView. Touching them before that point
     * throws UninitializedPropertyAccessException.
     */
    lateinit var reScreeningSpinner:Spinner
    lateinit var btnNext:Button
    /**
     * Holds one JSONObject per member cursor row, built in syncData. It is posted under
     * lstMemberRegistrationData1 and set to null after any non-null server response.
     */
    private var objHMJsonArray: JSONArray? = null
    /**
     * syncData creates this as an empty array and nothing in this class adds to it. The request
     * therefore always carries an empty lstHouseRegistrationData1 list.
     */
    private var objHHJsonArray: JSONArray? = null
    /**
     * Holds one JSONObject per location cursor row, posted under lstMstCHWLocation1. Its object
     * keys are spelled differently from the location CSV header names.
     */
    private var objLocJsonArray: JSONArray? = null
    /**
     * The spinner adapter is built by mapping this list, so spinner position i always means
     * element i. Replace the list and the adapter together, as the success handler does, or a
     * selection will index the wrong project.
     */
    private var referralReScreeningProject:ArrayList<FetchReferralData.DataItem> = ArrayList()
    /**
     * Holds the valueField of the selected project. The Next button compares it with "Select", it
     * is sent as ReScreeningId, and it keys the local delete after a successful sync.
     */
    private var reScreeningId: String = ""
    /**
     * Holds the textField of the selected project. It is logged before the post, and it is passed
     * with the id to deleteReferralMemberData on success.
     */
    private var reScreeningName: String = ""
    /**
     * Set as a side effect of getUniqueIMEIId and sent as DeviceId. It stays an empty string when
     * the phone-state permission is missing or an exception ends the lookup early.
     */
    private var deviceIMEI = ""

    /**
     * Wires the screen in a fixed order: bind the views, resolve the device id, load the project
     * list into the spinner, then attach the selection and button listeners. The device id is
     * resolved here so it is already set before any sync can start.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sync_project)
        reScreeningSpinner=findViewById(R.id.spinner_re_screening_name)
        btnNext=findViewById(R.id.btn_fetch_data)

        // The back arrow closes the screen. The pending transition is set after finish so the
        // slide animation applies to this exit.
        findViewById<ImageView>(R.id.imgBack).setOnClickListener {
            this.finish()
            this.overridePendingTransition(
                R.anim.slide_in_left,
                R.anim.slide_out_right
            )
        }
        // The return value is ignored. Only the deviceIMEI field it sets is used later.
        getUniqueIMEIId(this)
        val dbHelper = HouseholdAndMemberDataSource(this)
        // The data source must be opened before FetchReferralProjectList is called. It is closed
        // once the adapter has been built from the list.
        dbHelper.open()
        referralReScreeningProject=dbHelper.FetchReferralProjectList()
        // The spinner shows each project's textField, while the matching valueField is read back
        // by position in onItemSelected.
        val referralReScreeningProjectName = referralReScreeningProject.map { it.textField }
        val referralReScreeningSpinnerAdapter =ArrayAdapter(this, R.layout.spinner_item2, referralReScreeningProjectName)
        // The same item layout is used for both the closed spinner and its drop-down rows.
        referralReScreeningSpinnerAdapter.setDropDownViewResource(R.layout.spinner_item2)
        reScreeningSpinner.adapter = referralReScreeningSpinnerAdapter
        dbHelper.close()
        // Android's Spinner also reports its initial selection after layout. When the list is not
        // empty, the first project's id and name are therefore stored without any touch from the
        // user.
        reScreeningSpinner.onItemSelectedListener = object: AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                // The position indexes the list directly. This stays correct only while the
                // adapter was built from this same list instance.
                val selectedItem = referralReScreeningProject[position]
                reScreeningId = selectedItem.valueField
                reScreeningName = selectedItem.textField
            }
            // When nothing is selected the previously stored id and name are kept as they are.
            override fun onNothingSelected(parent: AdapterView<*>) { }
        }
        btnNext.setOnClickListener {
            // Only the exact valueField "Select" blocks the sync. Any other value opens the
            // confirmation dialog.
            if(reScreeningId!="Select")
            {
                // A confirmation step guards the sync, because a successful upload deletes the
                // selected project's rows from the local database.
                val builder = AlertDialog.Builder(this, R.style.DialogTheme)
                builder.setTitle("Sync Confirmation")
                    .setMessage("Are you sure you want to sync? All the screening data will be removed from this tab.")

                // Add Yes button
                builder.setPositiveButton("Yes") { _, _ ->

                    syncData()
                }

                // Add No button
                builder.setNegativeButton("No") { dialog, _ ->
                    dialog.dismiss()
                }
                // Show the dialog
                builder.create().show()
            }
            else
            {
                // Shows a warning and starts no sync, so nothing is read or written.
                Validation.showAlertDialog(this,"Alert","Please select referral re-screening project.",false)
            }

        }
    }
    /**
     * Runs on the main thread. It exports the selected project's location and member rows to two
     * CSV files and fills the JSON arrays, then hands off to synDataToServer. Any exception thrown
     * in the export reaches the catches below, which show an alert with the exception text and
     * close the progress dialog. synDataToServer catches its own failures, so they do not come
     * back here.
     */
    private fun syncData() {
        // The dialog is not cancelable, so the user cannot start a second sync while the export
        // runs.
        val dialog=ProgressDialog(this, R.style.DialogTheme2)
        dialog.setMessage("Loading...")
        dialog.setCancelable(false)
        dialog.show()
        try {
            // Fresh arrays on every run mean that a second sync never resends rows collected by an
            // earlier one.
            objLocJsonArray = JSONArray()
            objHHJsonArray = JSONArray()
            objHMJsonArray = JSONArray()
            // A single Calendar reading feeds the folder name, the file names and the sync-date
            // column, so all of them carry the same instant.
            val calSync = Calendar.getInstance()
            // This uses the same pattern convertToFormattedDate parses, so the sync time can be
            // converted back for the JSON. The CSV keeps this raw form while the JSON gets the
            // converted one. For example, "03/15/2024 02:05:09 PM" goes to the CSV and "2024-03-15
            // 14:05:09.000" goes to the JSON.
            val strTodaysDate = SimpleDateFormat("MM/dd/yyyy hh:mm:ss a").format(calSync.time)
            // Gives the folder timestamp. "2024-03-15 14:05:09" becomes "2024-03-15 14_05_09" once
            // colons are replaced. The space stays in the folder name and is turned into an
            // underscore only in the file names.
            val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            val strDateTime = simpleDateFormat.format(calSync.time)
            val formattedDate = strDateTime.replace(":", "_")

            // This one open data source serves both the location cursor and the member cursor read
            // below.
            val objHHAndMem = HouseholdAndMemberDataSource(this)
            objHHAndMem.open()
            // Cursor over the location rows of the selected project. The columns read below must
            // exist in its query or getColumnIndexOrThrow throws.
            val LocationCsvCursor = objHHAndMem.getLocationForReScreeningSync(reScreeningId)
            val outputLocationDir = "VCMS/ReScreening/${GlobalModel.empCode}/Location/$formattedDate"
            // The app-specific Downloads directory on external storage, so no storage permission
            // is requested for these writes.
            val baseLocationDir = File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), outputLocationDir)
            // mkdirs creates every missing level, including the employee, Location and timestamp
            // folders.
            if (!baseLocationDir.exists()) {
                baseLocationDir.mkdirs()
            }
            // With spaces replaced, the file name reads like "LOC_2024-03-15_14_05_09.csv".
            val locationCsvFile = File(baseLocationDir, "LOC_${formattedDate.replace(" ", "_")}.csv")
            // createNewFile returns false if the file already exists. The FileWriter below
            // truncates it anyway, so an existing file is overwritten.
            locationCsvFile.createNewFile()
            // Closing the CSVWriter flushes and closes the wrapped FileWriter.
            val locationCsvWriter = CSVWriter(FileWriter(locationCsvFile))

            // Define the header for the location CSV
            val locationHeader = arrayOf(
                "LOC_ProjectId",
                "MEM_ID",
                "LOC_VisionCenterCode",
                "LOC_StateId",
                "LOC_DistrictId",
                "LOC_BlockId",
                "LOC_GramPanchayatId",
                "LOC_VillageId",
                "LOC_LAT",
                "LOC_LONG",
                "LOC_SetScreeningDate",
                "LOC_SetScreeningBy",
                "PROJECT_SCREENING_TYPE",
                "LOC_Sync_Date"
            )
            // The header is written even when the cursor is empty, so zero locations still give a
            // one-line CSV and an empty JSON array.
            locationCsvWriter.writeNext(locationHeader)
            // moveToNext steps from before the first row through each row once. A null cursor
            // throws NullPointerException at the !!, which the generic catch handles.
            while (LocationCsvCursor!!.moveToNext()) {
                // Each JSON object is also the source for its CSV row, so the uploaded values and
                // the file values stay the same.
                val jsonArrLocation = JSONObject().apply {
                    // getColumnIndexOrThrow throws IllegalArgumentException when the query lacks
                    // the column. That ends the sync through the generic catch.
                    put("LOC_ProjectId", LocationCsvCursor.getString(LocationCsvCursor.getColumnIndexOrThrow("ProjectCode")))
                    put("LOC_VisonCenterCode", LocationCsvCursor.getString(LocationCsvCursor.getColumnIndexOrThrow("VCCode")))
                    put("LOC_StateId", LocationCsvCursor.getString(LocationCsvCursor.getColumnIndexOrThrow("StateId")))
                    put("LOC_DistrictId", LocationCsvCursor.getString(LocationCsvCursor.getColumnIndexOrThrow("DistrictId")))
                    put("LOC_BlockId", LocationCsvCursor.getString(LocationCsvCursor.getColumnIndexOrThrow("BlockId")))
                    // The gram panchayat id is always sent as an empty string, and no column is
                    // read for it.
                    put("LOC_GrampanchayatId", "")
                    put("LOC_VillageId", LocationCsvCursor.getString(LocationCsvCursor.getColumnIndexOrThrow("AreaVillage")))
                    put("LOC_lAT", LocationCsvCursor.getString(LocationCsvCursor.getColumnIndexOrThrow("Latitude")))
                    put("LOC_LONG", LocationCsvCursor.getString(LocationCsvCursor.getColumnIndexOrThrow("Longitude")))
                    // Unlike the member dates, this date is converted with no empty check. A value
                    // that does not match "MM/dd/yyyy hh:mm:ss a" throws ParseException, and the
                    // whole sync stops.
                    put("LOC_SetScreeningDate", convertToFormattedDate(LocationCsvCursor.getString(LocationCsvCursor.getColumnIndexOrThrow("RegistrationDate"))))
                    // The key LOC_SetScreeningDateBy differs from the CSV header name
                    // LOC_SetScreeningBy. The CSV row reads it back by this key.
                    put("LOC_SetScreeningDateBy",LocationCsvCursor.getString(LocationCsvCursor.getColumnIndexOrThrow("RegistrationBy")))
                    put("PROJECT_SCREENING_TYPE", LocationCsvCursor.getString(LocationCsvCursor.getColumnIndexOrThrow("ScreeningType")))
                    // strTodaysDate is fixed for the whole run, so every location row carries the
                    // same converted sync time.
                    put("LOC_Sync_Date", convertToFormattedDate(strTodaysDate))
                }
                // The object is appended to the array before its CSV row is written. A failure
                // while building the row still ends the sync, so nothing is posted.
                objLocJsonArray!!.put(jsonArrLocation)

                // Built by reading values back from the JSON object, with two exceptions: MEM_ID
                // comes straight from the cursor's Mem_ID, and the last column keeps the raw
                // 12-hour sync time. A NULL column drops its key from the object, so getString
                // here throws JSONException.
                val locationData = arrayOf<String>(
                    jsonArrLocation.getString("LOC_ProjectId"),
                    LocationCsvCursor.getString(LocationCsvCursor.getColumnIndexOrThrow("Mem_ID")),
                    jsonArrLocation.getString("LOC_VisonCenterCode"),
                    jsonArrLocation.getString("LOC_StateId"),
                    jsonArrLocation.getString("LOC_DistrictId"),
                    jsonArrLocation.getString("LOC_BlockId"),
                    jsonArrLocation.getString("LOC_GrampanchayatId"),
                    jsonArrLocation.getString("LOC_VillageId"),
                    jsonArrLocation.getString("LOC_lAT"),
                    jsonArrLocation.getString("LOC_LONG"),
                    jsonArrLocation.getString("LOC_SetScreeningDate"),
                    jsonArrLocation.getString("LOC_SetScreeningDateBy"),
                    jsonArrLocation.getString("PROJECT_SCREENING_TYPE"),
                    strTodaysDate
                )
                // CSVWriter quotes each field by default, so commas inside values do not shift the
                // columns.
                locationCsvWriter.writeNext(locationData)
            }

            // The writer is closed to flush the location file before the member export begins.
            locationCsvWriter.close()
            LocationCsvCursor.close()
            // Member data goes to a sibling MemberData folder that uses the same timestamp as the
            // location folder.
            val outputDirMember = "VCMS/ReScreening/${GlobalModel.empCode}/MemberData/$formattedDate"
            val baseDir = File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), outputDirMember)
            if (!baseDir.exists()) {
                baseDir.mkdirs()
            }
            // Named like "RM_2024-03-15_14_05_09.csv", with spaces turned into underscores just as
            // in the location file.
            val memberCsvFile = File(
                baseDir,
                "RM_${formattedDate.replace(" ", "_")}.csv"
            )
            memberCsvFile.createNewFile()
            // For the rest of this try block, the name FileWriter refers to this instance rather
            // than the class.
            val FileWriter = FileWriter(memberCsvFile)
            val memberCsvWriter = CSVWriter(FileWriter)

            // The header has 56 columns, from SrNo to ReScreeningRemarks, and it lines up
            // one-to-one with the memberData row below. Keep the two arrays in step when adding or
            // reordering a column.
            val header = arrayOf(
                "SrNo", "Household ID", "Member ID", "Refused By Member", "Member Name",
                "Gender", "Member Age", "Member DOB", "Member ContactNo",
                "Member Enrollment in School", "Member School Name", "Head of Family",
                "Relationship With Family", "Member Any Complaints", "Member Eye Tested Before",
                "Member Eye Tested Type", "Member Any Cataract Operation", "Member Spectacles Use",
                "Member Right Eye", "Member Left Eye", "Screening Additional Info","Glass Used",
                "Member Problem Walking In Evening","Member Measles Vaccine","Member Child Rub His Eyes",
                "Member Any Complaints Mud And Water","Member Obvious Squint","Member Red Reflex RightEye",
                "Member Red Reflex LeftEye","Member Abnormal Movement","Member Eye Shape","Member Eye Swelling",
                "Member Drooping Eyelid","Member Eye Redness","Member Bitots spot","Member Corneal Opacity",
                "Referral Yes Or NO", "Referral ID", "Referral Reason", "Referral Type", "Member Referral Facility",
                "Camp Date", "Vision Center", "Eye Hospital","Appointment Date",
                "Project Code", "Screening Type", "Created By", "Created Date", "Is Sync","ReScreeningId",
                "ReScreening_MemberStatus","TreatmentTakenFromOther","TreatmentHospitalName","TreatmentHospitalType",
                "ReScreeningRemarks"
            )
            memberCsvWriter.writeNext(header)

            // Cursor over the member rows of the selected project, using the same data source as
            // the location cursor.
            val RescreeningMemberCsv = objHHAndMem.getMemberForReScreeningSync(reScreeningId)
            // The serial number exists only in the CSV and is never sent in the JSON.
            var serialNumber = 0

            while (RescreeningMemberCsv!!.moveToNext()) {
                // The counter is incremented before use, so the first member row is numbered 1.
                serialNumber++
                var objHM = JSONObject()
                objHM.put(
                    "HouseHold_ID",
                    RescreeningMemberCsv.getString(RescreeningMemberCsv.getColumnIndexOrThrow("HouseHold_ID"))
                )
                objHM.put(
                    "MEM_Member_Id",
                    RescreeningMemberCsv.getString(RescreeningMemberCsv.getColumnIndexOrThrow("Mem_ID"))
                )
                objHM.put(
                    "MEM_REFUSED_MEMBER_YES_NO",
                    RescreeningMemberCsv.getString(RescreeningMemberCsv.getColumnIndexOrThrow("Mem_Refused"))
                )
                // This guard runs for each optional column that follows: a NULL or empty column is
                // stored as "". That keeps every guarded key present, so the CSV row's getString
                // calls cannot fail on it. For example, a NULL Mem_Name is sent and written as "".
                if(RescreeningMemberCsv.getString(RescreeningMemberCsv.getColumnIndexOrThrow("Mem_Name"))!=null && !RescreeningMemberCsv.getString(RescreeningMemberCsv.getColumnIndexOrThrow("Mem_Name")).equals(""))
                {
                    objHM.put(
                        "MEM_MEMBER_NAME",
                        RescreeningMemberCsv.getString(RescreeningMemberCsv.getColumnIndexOrThrow("Mem_Name"))
                    )
                }
                else
                {
                    objHM.put(
                        "MEM_MEMBER_NAME",
                        ""
                    )
                }
                if(RescreeningMemberCsv.getString(RescreeningMemberCsv.getColumnIndexOrThrow("Mem_Gender"))!=null && !RescreeningMemberCsv.getString(RescreeningMemberCsv.getColumnIndexOrThrow("Mem_Gender")).equals(""))
                {
                    objHM.put(
                        "MEM_MEMBER_GENDER",
                        RescreeningMemberCsv.getString(RescreeningMemberCsv.getColumnIndexOrThrow("Mem_Gender"))
                    )
                }
                else
                {
                    objHM.put(
                        "MEM_MEMBER_GENDER",
                        ""
                    )
                }
                if(RescreeningMemberCsv.getString(RescreeningMemberCsv.getColumnIndexOrThrow("Mem_Age"))!=null && !RescreeningMemberCsv.getString(RescreeningMemberCsv.getColumnIndexOrThrow("Mem_Age")).equals(""))
                {
                    objHM.put(
                        "MEM_MEMBER_AGE",
                        RescreeningMemberCsv.getString(RescreeningMemberCsv.getColumnIndexOrThrow("Mem_Age"))
                    )
                }
                else
                {
                    objHM.put(
                        "MEM_MEMBER_AGE",
                        ""
                    )
                }
                // Dates are converted only when they are non-empty, so a missing DOB stays "". A
                // present DOB must match "MM/dd/yyyy hh:mm:ss a", or ParseException ends the sync.
                if(RescreeningMemberCsv.getString(RescreeningMemberCsv.getColumnIndexOrThrow("Mem_DOB"))!=null && !RescreeningMemberCsv.getString(RescreeningMemberCsv.getColumnIndexOrThrow("Mem_DOB")).equals(""))
                {
                    objHM.put(
                        "MEM_MEMBER_DOB",
                        convertToFormattedDate(RescreeningMemberCsv.getString(RescreeningMemberCsv.getColumnIndexOrThrow("Mem_DOB")))
                    )
                }
                else
                {
                    objHM.put(
                        "MEM_MEMBER_DOB",
                        ""
                    )
                }
                if(RescreeningMemberCsv.getString(RescreeningMemberCsv.getColumnIndexOrThrow("Mem_ContactNo"))!=null && !RescreeningMemberCsv.getString(RescreeningMemberCsv.getColumnIndexOrThrow("Mem_ContactNo")).equals(""))
                {
                    objHM.put(
                        "MEM_MEMBER_CONTACT_NO",
                        RescreeningMemberCsv.getString(RescreeningMemberCsv.getColumnIndexOrThrow("Mem_ContactNo"))
                    )
                }
                else
                {
                    objHM.put(
                        "MEM_MEMBER_CONTACT_NO",
                        ""
                    )
                }
                // The key MEM_ENROLLMENT_SCHOOL_YSE_NO is read back by this exact spelling in the
                // CSV row, so both places must change together.
                if(RescreeningMemberCsv.getString(RescreeningMemberCsv.getColumnIndexOrThrow("Child_Enroll"))!=null && !RescreeningMemberCsv.getString(RescreeningMemberCsv.getColumnIndexOrThrow("Child_Enroll")).equals(""))
                {
                    objHM.put(
                        "MEM_ENROLLMENT_SCHOOL_YSE_NO",
                        RescreeningMemberCsv.getString(RescreeningMemberCsv.getColumnIndexOrThrow("Child_Enroll"))
                    )
                }
                else
                {
                    objHM.put(
                        "MEM_ENROLLMENT_SCHOOL_YSE_NO",
                        ""
                    )
                }
                if(RescreeningMemberCsv.getString(RescreeningMemberCsv.getColumnIndexOrThrow("Child_Enroll_SchoolName"))!=null && !RescreeningMemberCsv.getString(RescreeningMemberCsv.getColumnIndexOrThrow("Child_Enroll_SchoolName")).equals(""))
                {
                    objHM.put(
                        "MEM_ENROLLMENT_SCHOOL_NAME",
                        RescreeningMemberCsv.getString(RescreeningMemberCsv.getColumnIndexOrThrow("Child_Enroll_SchoolName"))
                    )
                }
                else
                {
                    objHM.put(
                        "MEM_ENROLLMENT_SCHOOL_NAME",
                        ""
                    )
                }
                if(RescreeningMemberCsv.getString(RescreeningMemberCsv.getColumnIndexOrThrow("Mem_HeadOfFamily"))!=null && !RescreeningMemberCsv.getString(RescreeningMemberCsv.getColumnIndexOrThrow("Mem_HeadOfFamily")).equals(""))
                {
                    objHM.put(
                        "MEM_HEAD_OF_FAMILY",
                        RescreeningMemberCsv.getString(RescreeningMemberCsv.getColumnIndexOrThrow("Mem_HeadOfFamily"))
                    )
                }
                else
                {
                    objHM.put(
                        "MEM_HEAD_OF_FAMILY",
                        ""
                    )
                }
                if(RescreeningMemberCsv.getString(RescreeningMemberCsv.getColumnIndexOrThrow("Mem_RelationWithFamily"))!=null && !RescreeningMemberCsv.getString(RescreeningMemberCsv.getColumnIndexOrThrow("Mem_RelationWithFamily")).equals(""))
                {
                    objHM.put(
                        "MEM_RELATIONSHIP_WITH_FAMILY",
                        RescreeningMemberCsv.getString(RescreeningMemberCsv.getColumnIndexOrThrow("Mem_RelationWithFamily"))
                    )
                }
                else
                {
                    objHM.put(
                        "MEM_RELATIONSHIP_WITH_FAMILY",
                        ""
                    )
                }
                if(RescreeningMemberCsv.getString(RescreeningMemberCsv.getColumnIndexOrThrow("Mem_AnyComplaint"))!=null && !RescreeningMemberCsv.getString(RescreeningMemberCsv.getColumnIndexOrThrow("Mem_AnyComplaint")).equals(""))
                {
                    objHM.put(
                        "MEM_ANY_COMPLAINTS",
                        RescreeningMemberCsv.getString(RescreeningMemberCsv.getColumnIndexOrThrow("Mem_AnyComplaint"))
                    )
                }
                else
                {
                    objHM.put(
                        "MEM_ANY_COMPLAINTS",
                        ""
                    )
                }
                if(RescreeningMemberCsv.getString(RescreeningMemberCsv.getColumnIndexOrThrow("Mem_EyeTestedBefore"))!=null && !RescreeningMemberCsv.getString(RescreeningMemberCsv.getColumnIndexOrThrow("Mem_EyeTestedBefore")).equals(""))
                {
                    objHM.put(
                        "MEM_EYE_TESTED_BEFORE",
                        RescreeningMemberCsv.getString(RescreeningMemberCsv.getColumnIndexOrThrow("Mem_EyeTestedBefore"))
                    )
                }
                else
                {
                    objHM.put(
                        "MEM_EYE_TESTED_BEFORE",
                        ""
                    )
                }
                if(RescreeningMemberCsv.getString(RescreeningMemberCsv.getColumnIndexOrThrow("Mem_EyeTestedType"))!=null && !RescreeningMemberCsv.getString(RescreeningMemberCsv.getColumnIndexOrThrow("Mem_EyeTestedType")).equals(""))
                {
                    objHM.put(
                        "MEM_EYE_TESTED_TYPE",
                        RescreeningMemberCsv.getString(RescreeningMemberCsv.getColumnIndexOrThrow("Mem_EyeTestedType"))
                    )
                }
                else
                {
                    objHM.put(
                        "MEM_EYE_TESTED_TYPE",
                        ""
                    )
                }
                if(RescreeningMemberCsv.getString(RescreeningMemberCsv.getColumnIndexOrThrow("Mem_AnyCataractOperation"))!=null && !RescreeningMemberCsv.getString(RescreeningMemberCsv.getColumnIndexOrThrow("Mem_AnyCataractOperation")).equals(""))
                {
                    objHM.put(
                        "MEM_ANY_CATARACT_OPERATIONS",
                        RescreeningMemberCsv.getString(RescreeningMemberCsv.getColumnIndexOrThrow("Mem_AnyCataractOperation"))
                    )
                }
                else
                {
                    objHM.put(
                        "MEM_ANY_CATARACT_OPERATIONS",
                        ""
                    )
                }
                if(RescreeningMemberCsv.getString(RescreeningMemberCsv.getColumnIndexOrThrow("Mem_SpectaclesUsed"))!=null && !RescreeningMemberCsv.getString(RescreeningMemberCsv.getColumnIndexOrThrow("Mem_SpectaclesUsed")).equals(""))
                {
                    objHM.put(
                        "MEM_ANY_SPECTACLES_USE",
                        RescreeningMemberCsv.getString(RescreeningMemberCsv.getColumnIndexOrThrow("Mem_SpectaclesUsed"))
                    )
                }
                else
                {
                    objHM.put(
                        "MEM_ANY_SPECTACLES_USE",
                        ""
                    )
                }
                if(RescreeningMemberCsv.getString(RescreeningMemberCsv.getColumnIndexOrThrow("Mem_RightEye"))!=null && !RescreeningMemberCsv.getString(RescreeningMemberCsv.getColumnIndexOrThrow("Mem_RightEye")).equals(""))
                {
                    objHM.put(
                        "MEM_RIGHT_EYE",
                        RescreeningMemberCsv.getString(RescreeningMemberCsv.getColumnIndexOrThrow("Mem_RightEye"))
                    )
                }
                else
                {
                    objHM.put(
                        "MEM_RIGHT_EYE",
                        ""
                    )
                }
                if(RescreeningMemberCsv.getString(RescreeningMemberCsv.getColumnIndexOrThrow("Mem_LeftEye"))!=null && !RescreeningMemberCsv.getString(RescreeningMemberCsv.getColumnIndexOrThrow("Mem_LeftEye")).equals(""))
                {
                    objHM.put(
                        "MEM_LEFT_EYE",
                        RescreeningMemberCsv.getString(RescreeningMemberCsv.getColumnIndexOrThrow("Mem_LeftEye"))
                    )
                }
                else
                {
                    objHM.put(
                        "MEM_LEFT_EYE",
                        ""
                    )
                }
                if(RescreeningMemberCsv.getString(RescreeningMemberCsv.getColumnIndexOrThrow("Mem_AdditionalInfo"))!=null && !RescreeningMemberCsv.getString(RescreeningMemberCsv.getColumnIndexOrThrow("Mem_AdditionalInfo")).equals(""))
                {
                    objHM.put(
                        "MEM_ADDITIONAL_INFO",
                        RescreeningMemberCsv.getString(RescreeningMemberCsv.getColumnIndexOrThrow("Mem_AdditionalInfo"))
                    )
                }
                else
                {
                    objHM.put(
                        "MEM_ADDITIONAL_INFO",
                        ""
                    )
                }
                // MEM_GLASS_USED is the glasses usage ChildReScreening stores in Child_DailyUseHours.
                if(RescreeningMemberCsv.getString(RescreeningMemberCsv.getColumnIndexOrThrow("Child_DailyUseHours"))!=null && !RescreeningMemberCsv.getString(RescreeningMemberCsv.getColumnIndexOrThrow("Child_DailyUseHours")).equals(""))
                {
                    objHM.put(
                        "MEM_GLASS_USED",
                        RescreeningMemberCsv.getString(RescreeningMemberCsv.getColumnIndexOrThrow("Child_DailyUseHours"))
                    )
                }
                else
                {
                    objHM.put(
                        "MEM_GLASS_USED",
                        ""
                    )
                }
                // The column name Child_ProbleWalkingEvening is used as it stands. It must match
                // the cursor's column, or getColumnIndexOrThrow throws.
                if(RescreeningMemberCsv.getString(RescreeningMemberCsv.getColumnIndexOrThrow("Child_ProbleWalkingEvening"))!=null && !RescreeningMemberCsv.getString(RescreeningMemberCsv.getColumnIndexOrThrow("Child_ProbleWalkingEvening")).equals(""))
                {
                    objHM.put(
                        "MEM_PROBLEM_WALKING_EVENING",
                        RescreeningMemberCsv.getString(RescreeningMemberCsv.getColumnIndexOrThrow("Child_ProbleWalkingEvening"))
                    )
                }
                else
                {
                    objHM.put(
                        "MEM_PROBLEM_WALKING_EVENING",
                        ""
                    )
                }
                if(RescreeningMemberCsv.getString(RescreeningMemberCsv.getColumnIndexOrThrow("Child_MeaslesVaccine"))!=null && !RescreeningMemberCsv.getString(RescreeningMemberCsv.getColumnIndexOrThrow("Child_MeaslesVaccine")).equals(""))
                {
                    objHM.put(
                        "MEM_MEASLES_VACCINE",
                        RescreeningMemberCsv.getString(RescreeningMemberCsv.getColumnIndexOrThrow("Child_MeaslesVaccine"))
                    )
                }
                else
                {
                    objHM.put(
                        "MEM_MEASLES_VACCINE",
                        ""
                    )
                }
                if(RescreeningMemberCsv.getString(RescreeningMemberCsv.getColumnIndexOrThrow("Child_RubHisEye"))!=null && !RescreeningMemberCsv.getString(RescreeningMemberCsv.getColumnIndexOrThrow("Child_RubHisEye")).equals(""))
                {
                    objHM.put(
                        "MEM_CHILD_RUB_HIS_EYES",
                        RescreeningMemberCsv.getString(RescreeningMemberCsv.getColumnIndexOrThrow("Child_RubHisEye"))
                    )
                }
                else
                {
                    objHM.put(
                        "MEM_CHILD_RUB_HIS_EYES",
                        ""
                    )
                }
                if(RescreeningMemberCsv.getString(RescreeningMemberCsv.getColumnIndexOrThrow("Child_AnyComplaintMudWater"))!=null && !RescreeningMemberCsv.getString(RescreeningMemberCsv.getColumnIndexOrThrow("Child_AnyComplaintMudWater")).equals(""))
                {
                    objHM.put(
                        "MEM_ANY_COMPLAINT_MUD_WATER",
                        RescreeningMemberCsv.getString(RescreeningMemberCsv.getColumnIndexOrThrow("Child_AnyComplaintMudWater"))
                    )
                }
                else
                {
                    objHM.put(
                        "MEM_ANY_COMPLAINT_MUD_WATER",
                        ""
                    )
                }
                if(RescreeningMemberCsv.getString(RescreeningMemberCsv.getColumnIndexOrThrow("Child_ObviousSquint"))!=null && !RescreeningMemberCsv.getString(RescreeningMemberCsv.getColumnIndexOrThrow("Child_ObviousSquint")).equals(""))
                {
                    objHM.put(
                        "MEM_OBVIOUS_SQUINT",
                        RescreeningMemberCsv.getString(RescreeningMemberCsv.getColumnIndexOrThrow("Child_ObviousSquint"))
                    )
                }
                else
                {
                    objHM.put(
                        "MEM_OBVIOUS_SQUINT",
                        ""
                    )
                }
                if(RescreeningMemberCsv.getString(RescreeningMemberCsv.getColumnIndexOrThrow("Child_Red_Reflex_RE"))!=null && !RescreeningMemberCsv.getString(RescreeningMemberCsv.getColumnIndexOrThrow("Child_Red_Reflex_RE")).equals(""))
                {
                    objHM.put(
                        "MEM_RED_REFLEX_RIGHT_EYE",
                        RescreeningMemberCsv.getString(RescreeningMemberCsv.getColumnIndexOrThrow("Child_Red_Reflex_RE"))
                    )
                }
                else
                {
                    objHM.put(
                        "MEM_RED_REFLEX_RIGHT_EYE",
                        ""
                    )
                }
                if(RescreeningMemberCsv.getString(RescreeningMemberCsv.getColumnIndexOrThrow("Child_Red_Reflex_LE"))!=null && !RescreeningMemberCsv.getString(RescreeningMemberCsv.getColumnIndexOrThrow("Child_Red_Reflex_LE")).equals(""))
                {
                    objHM.put(
                        "MEM_RED_REFLEX_LEFT_EYE",
                        RescreeningMemberCsv.getString(RescreeningMemberCsv.getColumnIndexOrThrow("Child_Red_Reflex_LE"))
                    )
                }
                else
                {
                    objHM.put(
                        "MEM_RED_REFLEX_LEFT_EYE",
                        ""
                    )
                }
                if(RescreeningMemberCsv.getString(RescreeningMemberCsv.getColumnIndexOrThrow("Child_AbnormalMovement"))!=null && !RescreeningMemberCsv.getString(RescreeningMemberCsv.getColumnIndexOrThrow("Child_AbnormalMovement")).equals(""))
                {
                    objHM.put(
                        "MEM_ABNORMAL_MOVEMENT",
                        RescreeningMemberCsv.getString(RescreeningMemberCsv.getColumnIndexOrThrow("Child_AbnormalMovement"))
                    )
                }
                else
                {
                    objHM.put(
                        "MEM_ABNORMAL_MOVEMENT",
                        ""
                    )
                }
                if(RescreeningMemberCsv.getString(RescreeningMemberCsv.getColumnIndexOrThrow("Child_EyeShape"))!=null && !RescreeningMemberCsv.getString(RescreeningMemberCsv.getColumnIndexOrThrow("Child_EyeShape")).equals(""))
                {
                    objHM.put(
                        "MEM_EYE_SHAPE",
                        RescreeningMemberCsv.getString(RescreeningMemberCsv.getColumnIndexOrThrow("Child_EyeShape"))
                    )
                }
                else
                {
                    objHM.put(
                        "MEM_EYE_SHAPE",
                        ""
                    )
                }
                if(RescreeningMemberCsv.getString(RescreeningMemberCsv.getColumnIndexOrThrow("Child_Swelling_EyeLID"))!=null && !RescreeningMemberCsv.getString(RescreeningMemberCsv.getColumnIndexOrThrow("Child_Swelling_EyeLID")).equals(""))
                {
                    objHM.put(
                        "MEM_SWELLING_EYELID",
                        RescreeningMemberCsv.getString(RescreeningMemberCsv.getColumnIndexOrThrow("Child_Swelling_EyeLID"))
                    )
                }
                else
                {
                    objHM.put(
                        "MEM_SWELLING_EYELID",
                        ""
                    )
                }
                if(RescreeningMemberCsv.getString(RescreeningMemberCsv.getColumnIndexOrThrow("Child_Drooping_EyeLID"))!=null && !RescreeningMemberCsv.getString(RescreeningMemberCsv.getColumnIndexOrThrow("Child_Drooping_EyeLID")).equals(""))
                {
                    objHM.put(
                        "MEM_DROOPING_EYELID",
                        RescreeningMemberCsv.getString(RescreeningMemberCsv.getColumnIndexOrThrow("Child_Drooping_EyeLID"))
                    )
                }
                else
                {
                    objHM.put(
                        "MEM_DROOPING_EYELID",
                        ""
                    )
                }
                if(RescreeningMemberCsv.getString(RescreeningMemberCsv.getColumnIndexOrThrow("Child_RedNessEye"))!=null && !RescreeningMemberCsv.getString(RescreeningMemberCsv.getColumnIndexOrThrow("Child_RedNessEye")).equals(""))
                {
                    objHM.put(
                        "MEM_REDNESS_EYE",
                        RescreeningMemberCsv.getString(RescreeningMemberCsv.getColumnIndexOrThrow("Child_RedNessEye"))
                    )
                }
                else
                {
                    objHM.put(
                        "MEM_REDNESS_EYE",
                        ""
                    )
                }
                if(RescreeningMemberCsv.getString(RescreeningMemberCsv.getColumnIndexOrThrow("Child_Bitots_Spot"))!=null && !RescreeningMemberCsv.getString(RescreeningMemberCsv.getColumnIndexOrThrow("Child_Bitots_Spot")).equals(""))
                {
                    objHM.put(
                        "MEM_BITOTS_SPOT",
                        RescreeningMemberCsv.getString(RescreeningMemberCsv.getColumnIndexOrThrow("Child_Bitots_Spot"))
                    )
                }
                else
                {
                    objHM.put(
                        "MEM_BITOTS_SPOT",
                        ""
                    )
                }
                if(RescreeningMemberCsv.getString(RescreeningMemberCsv.getColumnIndexOrThrow("Child_Corneal_Opacity"))!=null && !RescreeningMemberCsv.getString(RescreeningMemberCsv.getColumnIndexOrThrow("Child_Corneal_Opacity")).equals(""))
                {
                    objHM.put(
                        "MEM_CORNEAL_OPACITY",
                        RescreeningMemberCsv.getString(RescreeningMemberCsv.getColumnIndexOrThrow("Child_Corneal_Opacity"))
                    )
                }
                else
                {
                    objHM.put(
                        "MEM_CORNEAL_OPACITY",
                        ""
                    )
                }
                // In the JSON, the referral id is stored before the yes/no flag. The CSV row
                // writes the flag first to match its header, "Referral Yes Or NO" then "Referral
                // ID".
                if(RescreeningMemberCsv.getString(RescreeningMemberCsv.getColumnIndexOrThrow("Mem_ReferralId"))!=null && !RescreeningMemberCsv.getString(RescreeningMemberCsv.getColumnIndexOrThrow("Mem_ReferralId")).equals(""))
                {
                    objHM.put(
                        "MEM_REFERRAL_ID",
                        RescreeningMemberCsv.getString(RescreeningMemberCsv.getColumnIndexOrThrow("Mem_ReferralId"))
                    )
                }
                else
                {
                    objHM.put(
                        "MEM_REFERRAL_ID",
                        ""
                    )
                }
                if(RescreeningMemberCsv.getString(RescreeningMemberCsv.getColumnIndexOrThrow("Mem_IsReferred"))!=null && !RescreeningMemberCsv.getString(RescreeningMemberCsv.getColumnIndexOrThrow("Mem_IsReferred")).equals(""))
                {
                    objHM.put(
                        "MEM_REFERRAL_YES_NO",
                        RescreeningMemberCsv.getString(RescreeningMemberCsv.getColumnIndexOrThrow("Mem_IsReferred"))
                    )
                }
                else
                {
                    objHM.put(
                        "MEM_REFERRAL_YES_NO",
                        ""
                    )
                }
                if(RescreeningMemberCsv.getString(RescreeningMemberCsv.getColumnIndexOrThrow("Mem_ReferralReason"))!=null && !RescreeningMemberCsv.getString(RescreeningMemberCsv.getColumnIndexOrThrow("Mem_ReferralReason")).equals(""))
                {
                    objHM.put(
                        "MEM_REFERRAL_REASON",
                        RescreeningMemberCsv.getString(RescreeningMemberCsv.getColumnIndexOrThrow("Mem_ReferralReason"))
                    )
                }
                else
                {
                    objHM.put(
                        "MEM_REFERRAL_REASON",
                        ""
                    )
                }
                if(RescreeningMemberCsv.getString(RescreeningMemberCsv.getColumnIndexOrThrow("Mem_ReferralType"))!=null && !RescreeningMemberCsv.getString(RescreeningMemberCsv.getColumnIndexOrThrow("Mem_ReferralType")).equals(""))
                {
                    objHM.put(
                        "MEM_REFERRAL_TYPE",
                        RescreeningMemberCsv.getString(RescreeningMemberCsv.getColumnIndexOrThrow("Mem_ReferralType"))
                    )
                }
                else
                {
                    objHM.put(
                        "MEM_REFERRAL_TYPE",
                        ""
                    )
                }
                if(RescreeningMemberCsv.getString(RescreeningMemberCsv.getColumnIndexOrThrow("Mem_ReferralFacilityCenter"))!=null && !RescreeningMemberCsv.getString(RescreeningMemberCsv.getColumnIndexOrThrow("Mem_ReferralFacilityCenter")).equals(""))
                {
                    objHM.put(
                        "MEM_REFERRAL_FACILITY",
                        RescreeningMemberCsv.getString(RescreeningMemberCsv.getColumnIndexOrThrow("Mem_ReferralFacilityCenter"))
                    )
                }
                else
                {
                    objHM.put(
                        "MEM_REFERRAL_FACILITY",
                        ""
                    )
                }
                // The camp date goes through the same 12-hour to 24-hour conversion as the other
                // dates, and only when it is non-empty.
                if(RescreeningMemberCsv.getString(RescreeningMemberCsv.getColumnIndexOrThrow("Mem_ReferralCampDate"))!=null && !RescreeningMemberCsv.getString(RescreeningMemberCsv.getColumnIndexOrThrow("Mem_ReferralCampDate")).equals(""))
                {
                    objHM.put(
                        "MEM_DATE_CAMP",
                        convertToFormattedDate(RescreeningMemberCsv.getString(RescreeningMemberCsv.getColumnIndexOrThrow("Mem_ReferralCampDate")))
                    )
                }
                else
                {
                    objHM.put(
                        "MEM_DATE_CAMP",
                        ""
                    )
                }
                if(RescreeningMemberCsv.getString(RescreeningMemberCsv.getColumnIndexOrThrow("Mem_ReferralVisionCenter"))!=null && !RescreeningMemberCsv.getString(RescreeningMemberCsv.getColumnIndexOrThrow("Mem_ReferralVisionCenter")).equals(""))
                {
                    objHM.put(
                        "MEM_VISION_CENTER",
                        RescreeningMemberCsv.getString(RescreeningMemberCsv.getColumnIndexOrThrow("Mem_ReferralVisionCenter"))
                    )
                }
                else
                {
                    objHM.put(
                        "MEM_VISION_CENTER",
                        ""
                    )
                }
                // The eye hospital is not read from the cursor. Every member is sent, and written
                // to the CSV, with "0".
                objHM.put(
                    "MEM_EYE_HOSPITAL",
                    "0"
                )
                // The column MEM_AppoinmentDate is read, then sent under the differently spelled
                // key MEM_AppointMentDATE.
                if(RescreeningMemberCsv.getString(RescreeningMemberCsv.getColumnIndexOrThrow("MEM_AppoinmentDate"))!=null && !RescreeningMemberCsv.getString(RescreeningMemberCsv.getColumnIndexOrThrow("MEM_AppoinmentDate")).equals(""))
                {
                    objHM.put(
                        "MEM_AppointMentDATE",
                        convertToFormattedDate(RescreeningMemberCsv.getString(RescreeningMemberCsv.getColumnIndexOrThrow("MEM_AppoinmentDate")))
                    )
                }
                else
                {
                    objHM.put(
                        "MEM_AppointMentDATE",
                        ""
                    )
                }
                if(RescreeningMemberCsv.getString(RescreeningMemberCsv.getColumnIndexOrThrow("ProjectCode"))!=null && !RescreeningMemberCsv.getString(RescreeningMemberCsv.getColumnIndexOrThrow("ProjectCode")).equals(""))
                {
                    objHM.put(
                        "MEM_PROJECTCODE",
                        RescreeningMemberCsv.getString(RescreeningMemberCsv.getColumnIndexOrThrow("ProjectCode"))
                    )
                }
                else
                {
                    objHM.put(
                        "MEM_PROJECTCODE",
                        ""
                    )
                }
                if(RescreeningMemberCsv.getString(RescreeningMemberCsv.getColumnIndexOrThrow("ScreeningType"))!=null && !RescreeningMemberCsv.getString(RescreeningMemberCsv.getColumnIndexOrThrow("ScreeningType")).equals(""))
                {
                    objHM.put(
                        "MEM_SCREENING_TYPE",
                        RescreeningMemberCsv.getString(RescreeningMemberCsv.getColumnIndexOrThrow("ScreeningType"))
                    )
                }
                else
                {
                    objHM.put(
                        "MEM_SCREENING_TYPE",
                        ""
                    )
                }
                // The registering user from RegistrationBy goes out as MEM_Created_By, and
                // RegistrationDate below goes out as MEM_Created_DATE.
                if(RescreeningMemberCsv.getString(RescreeningMemberCsv.getColumnIndexOrThrow("RegistrationBy"))!=null && !RescreeningMemberCsv.getString(RescreeningMemberCsv.getColumnIndexOrThrow("RegistrationBy")).equals(""))
                {
                    objHM.put(
                        "MEM_Created_By",
                        RescreeningMemberCsv.getString(RescreeningMemberCsv.getColumnIndexOrThrow("RegistrationBy"))
                    )
                }
                else
                {
                    objHM.put(
                        "MEM_Created_By",
                        ""
                    )
                }
                if(RescreeningMemberCsv.getString(RescreeningMemberCsv.getColumnIndexOrThrow("RegistrationDate"))!=null && !RescreeningMemberCsv.getString(RescreeningMemberCsv.getColumnIndexOrThrow("RegistrationDate")).equals(""))
                {
                    objHM.put(
                        "MEM_Created_DATE",
                        convertToFormattedDate(RescreeningMemberCsv.getString(RescreeningMemberCsv.getColumnIndexOrThrow("RegistrationDate")))
                    )
                }
                else
                {
                    objHM.put(
                        "MEM_Created_DATE",
                        ""
                    )
                }
                // Every uploaded member row carries MEM_IsSync "0", whatever the stored value is.
                objHM.put(
                    "MEM_IsSync",
                    "0"
                )
                // These columns are stored without the empty-string guard. org.json's put with a
                // null value removes the key, so a NULL column here leaves the key missing. The
                // matching getString in the CSV row below then throws JSONException, and the sync
                // stops in its JSONException catch, which shows the error alert, before anything is
                // uploaded.
                objHM.put(
                    "ReScreeningId",
                    RescreeningMemberCsv.getString(RescreeningMemberCsv.getColumnIndexOrThrow("Rescreeing_Id"))
                )
                objHM.put(
                    "ReScreening_MemberStatus",
                    RescreeningMemberCsv.getString(RescreeningMemberCsv.getColumnIndexOrThrow("ReScreening_MemberStatus"))
                )
                objHM.put(
                    "TreatmentTakenFromOther",
                    RescreeningMemberCsv.getString(RescreeningMemberCsv.getColumnIndexOrThrow("Treatment_Taken_Other_Hospital"))
                )
                objHM.put(
                    "TreatmentHospitalName",
                    RescreeningMemberCsv.getString(RescreeningMemberCsv.getColumnIndexOrThrow("Treatment_Taken_Hospital_Name"))
                )
                objHM.put(
                    "TreatmentHospitalType",
                    RescreeningMemberCsv.getString(RescreeningMemberCsv.getColumnIndexOrThrow("Treatment_Taken_Hospital_Type"))
                )
                // The JSON key RescreeningRemarks differs in case from the CSV header
                // ReScreeningRemarks. The server gets the JSON key.
                objHM.put(
                    "RescreeningRemarks",
                    RescreeningMemberCsv.getString(RescreeningMemberCsv.getColumnIndexOrThrow("Re_Screening_Remark"))
                )
                // The member is added to the outgoing array before its CSV row is built, just as
                // in the location loop.
                objHMJsonArray!!.put(objHM)
                // Logs the whole array collected so far on every row, so the total log output
                // grows with the square of the member count.
                Log.i("test", "DATA SEND line 1037: $objHMJsonArray")

                // Create CSV row for member data
                val memberData = arrayOf(
                    serialNumber.toString(),
                    objHM.getString("HouseHold_ID"),
                    objHM.getString("MEM_Member_Id"),
                    objHM.getString("MEM_REFUSED_MEMBER_YES_NO"),
                    objHM.getString("MEM_MEMBER_NAME"),
                    objHM.getString("MEM_MEMBER_GENDER"),
                    objHM.getString("MEM_MEMBER_AGE"),
                    objHM.getString("MEM_MEMBER_DOB"),
                    objHM.getString("MEM_MEMBER_CONTACT_NO"),
                    objHM.getString("MEM_ENROLLMENT_SCHOOL_YSE_NO"),
                    objHM.getString("MEM_ENROLLMENT_SCHOOL_NAME"),
                    objHM.getString("MEM_HEAD_OF_FAMILY"),
                    objHM.getString("MEM_RELATIONSHIP_WITH_FAMILY"),
                    objHM.getString("MEM_ANY_COMPLAINTS"),
                    objHM.getString("MEM_EYE_TESTED_BEFORE"),
                    objHM.getString("MEM_EYE_TESTED_TYPE"),
                    objHM.getString("MEM_ANY_CATARACT_OPERATIONS"),
                    objHM.getString("MEM_ANY_SPECTACLES_USE"),
                    objHM.getString("MEM_RIGHT_EYE"),
                    objHM.getString("MEM_LEFT_EYE"),
                    objHM.getString("MEM_ADDITIONAL_INFO"),
                    objHM.getString("MEM_GLASS_USED"),
                    objHM.getString("MEM_PROBLEM_WALKING_EVENING"),
                    objHM.getString("MEM_MEASLES_VACCINE"),
                    objHM.getString("MEM_CHILD_RUB_HIS_EYES"),
                    objHM.getString("MEM_ANY_COMPLAINT_MUD_WATER"),
                    objHM.getString("MEM_OBVIOUS_SQUINT"),
                    objHM.getString("MEM_RED_REFLEX_RIGHT_EYE"),
                    objHM.getString("MEM_RED_REFLEX_LEFT_EYE"),
                    objHM.getString("MEM_ABNORMAL_MOVEMENT"),
                    objHM.getString("MEM_EYE_SHAPE"),
                    objHM.getString("MEM_SWELLING_EYELID"),
                    objHM.getString("MEM_DROOPING_EYELID"),
                    objHM.getString("MEM_REDNESS_EYE"),
                    objHM.getString("MEM_BITOTS_SPOT"),
                    objHM.getString("MEM_CORNEAL_OPACITY"),
                    objHM.getString("MEM_REFERRAL_YES_NO"),
                    objHM.getString("MEM_REFERRAL_ID"),
                    objHM.getString("MEM_REFERRAL_REASON"),
                    objHM.getString("MEM_REFERRAL_TYPE"),
                    objHM.getString("MEM_REFERRAL_FACILITY"),
                    objHM.getString("MEM_DATE_CAMP"),
                    objHM.getString("MEM_VISION_CENTER"),
                    objHM.getString("MEM_EYE_HOSPITAL"),
                    objHM.getString("MEM_AppointMentDATE"),
                    objHM.getString("MEM_PROJECTCODE"),
                    objHM.getString("MEM_SCREENING_TYPE"),
                    objHM.getString("MEM_Created_By"),
                    objHM.getString("MEM_Created_DATE"),
                    objHM.getString("MEM_IsSync"),
                    objHM.getString("ReScreeningId"),
                    objHM.getString("ReScreening_MemberStatus"),
                    objHM.getString("TreatmentTakenFromOther"),
                    objHM.getString("TreatmentHospitalName"),
                    objHM.getString("TreatmentHospitalType"),
                    objHM.getString("RescreeningRemarks"),
                )
                // Writes one 56-column row for this member.
                memberCsvWriter.writeNext(memberData)
            }

            // Close member CSV writer and cursor
            memberCsvWriter.close()
            // Both cursors are closed before the upload. The arrays now hold everything
            // synDataToServer needs.
            RescreeningMemberCsv.close()
            // Called only after both CSV files are written. It shows its own dialog and returns as
            // soon as the request is queued, without waiting for a response.
            synDataToServer()
            // Closes the export dialog. The server's answer arrives later in the Volley listeners.
            dialog.dismiss()
            Log.d("TAG", "syncData: Sync Completed")
        }
        catch (ex: SQLException) {
            // This is android.database.SQLException, as imported. Each catch shows the same alert
            // with the exception text and closes the dialog.
            Validation.showAlertDialog(this,"Error !","Contact to administrator +$ex",false)
            Log.e("TAG", "syncData: $ex")
            dialog.dismiss()
        }
        catch (ex: IOException) {
            Validation.showAlertDialog(this,"Error !","Contact to administrator +$ex",false)
            Log.e("TAG", "syncData: $ex")
            dialog.dismiss()
        }
        catch (ex: JSONException) {
            Validation.showAlertDialog(this,"Error !","Contact to administrator +$ex",false)
            Log.e("TAG", "syncData: $ex")
            dialog.dismiss()
        }
        catch (exc: Exception) {
            // Catches what the specific catches miss, such as NullPointerException from a null
            // cursor, IllegalArgumentException for a missing column and ParseException from a bad
            // date.
            Validation.showAlertDialog(this,"Error !","Contact to administrator +$exc",false)
            Log.e("TAG", "syncData: $exc")
            dialog.dismiss()
        }
    }
    /**
     * Turns a 12-hour date with an AM/PM marker into a 24-hour date with milliseconds. For
     * example, "07/01/2010 12:00:00 AM" becomes "2010-07-01 00:00:00.000". Both formats use the
     * default locale and time zone, so the clock time carries over unchanged. A string that does
     * not match throws ParseException to the caller.
     */
    @Throws(ParseException::class)
    fun convertToFormattedDate(inputDate: String): String {
        // Parse the input date string
        val inputFormat = SimpleDateFormat("MM/dd/yyyy hh:mm:ss a")
        // The input has no milliseconds, so the .SSS part always comes out as ".000".
        val outputFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS")

        // Parse the date from the input string
        val date = inputFormat.parse(inputDate)
        // DateFormat.parse(String) throws on failure instead of returning null, so the !! is not
        // reached with a bad input.
        val formattedDate = outputFormat.format(date!!)

        return formattedDate
    }
    /**
     * Works in three stages, each in its own try. First it builds the request object; a failure
     * there shows an alert and returns. Next it saves and mails a copy; a failure there only logs
     * and returns, so nothing is posted. Last it queues the POST, whose listeners handle the
     * outcome later.
     */
    private fun synDataToServer() {
        // Passed as the last argument of Validation.showAlertDialog. It is still false in both
        // catch paths here, because the success listener sets it only later.
        var flag:Boolean=false
        val dialog = ProgressDialog(this, R.style.DialogTheme2)
        dialog.setMessage("Please wait...")
        dialog.setCancelable(false)
        dialog.show()
        // A new queue is created for every sync, and whichever listener runs stops it.
        val requestQueue = Volley.newRequestQueue(this)
        // The endpoint is the configured service base URL with a fixed re-screening sync path
        // appended.
        val url: String = GlobalModel.service_url + "APIDTDReScreening/Mob_SyncCHWData_ReScreening"
        val strOutputJson = JSONObject()
        flag = false
        val dtd = EncryptDecryptString(this@SyncProject)
        try {
            // Create the JSON object with the necessary data
            strOutputJson.put("ResultStatus", "1")
            // The key from EncryptDecryptString goes in the posted body. It is removed from the
            // saved file copy and from the log below.
            strOutputJson.put("Key", dtd.sclLocalSecretKey)
            strOutputJson.put("Code", GlobalModel.userName)
            strOutputJson.put("RegionCode", GlobalModel.RegionCode)
            strOutputJson.put("VCCode", GlobalModel.vcCode)
            strOutputJson.put("DeviceId",deviceIMEI)
            // The device code is read in a short open/read/close against the master data source,
            // separately from the household database.
            val dbHelperDeviceCode = MasterDataSource(this@SyncProject)
            dbHelperDeviceCode.open()
            val getDeviceCode: String = dbHelperDeviceCode.deviceCode
            dbHelperDeviceCode.close()
            strOutputJson.put("DeviceCode", getDeviceCode)
            // The project id is sent at the top level as well as inside each member row.
            strOutputJson.put("ReScreeningId", reScreeningId)
            // The arrays are put into the request, so any rows added to them before the body is
            // serialized would be sent too.
            strOutputJson.put("lstMstCHWLocation1", objLocJsonArray)
            Log.d("TAG", "objLocJsonArray: $objLocJsonArray")
            strOutputJson.put("lstHouseRegistrationData1", objHHJsonArray)
            Log.d("TAG", "objHHJsonArray: $objHHJsonArray")
            strOutputJson.put("lstMemberRegistrationData1", objHMJsonArray)
            Log.d("TAG", "objHMJsonArray: $objHMJsonArray")
        } catch (e: Exception) {
            Validation.showAlertDialog(this@SyncProject,"Error !", "Contact to administrator +$e",flag)
            Log.i("test", "msg$e")
            return
        }
        try{
            // A new timestamp is taken, so this folder's time can differ by a few seconds from the
            // CSV folders. Here the space is also replaced, giving "2024-03-15_14_05_09".
            val calSync = Calendar.getInstance()
            val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            var strDateTime = simpleDateFormat.format(calSync.time)
            var formattedDateTime = strDateTime.replace(" ", "_")
            val formattedDate = formattedDateTime.replace(":", "_")
            // This path has no ReScreening segment, unlike the CSV folders, so the text copies sit
            // in VCMS/<empCode>/MemberData.
            val outputDirMember = "VCMS/${GlobalModel.empCode}/MemberData/$formattedDate"
            val baseDir = File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), outputDirMember)
            if (!baseDir.exists()) {
                baseDir.mkdirs()
            }
            // The attachment is the JSON request body without its Key, saved as HM_<timestamp>.txt.
            val jsonFile = File(baseDir, "HM_${formattedDate}.txt")
            val fileWriter = FileWriter(jsonFile)
            // The request is copied by re-parsing its text before Key is removed, so strOutputJson
            // and the body posted later keep the key.
            fileWriter.write(JSONObject(strOutputJson.toString()).apply { remove("Key") }.toString())
            fileWriter.close()
            // Points to the same file just written, with the name built the same way.
            val fileToSend = File(baseDir, "HM_$formattedDate.txt")
            // The mail subject combines the vision centre code, the user name and the timestamp,
            // for example ending in "-2024-03-15_14_05_09".
            val subject = "DTD-IND-VCMS-${GlobalModel.vcCode}-${GlobalModel.userName}-$formattedDate"
            val body = "Please find the attached sync data"
            // The mail is sent on a background task. This call returns at once, and the post below
            // does not wait for the mail or depend on it.
            sendEmailWithAttachment(subject, body, fileToSend)
            if (dialog.isShowing) {
                dialog.dismiss()
            }
        } catch (e: Exception) {
            if (dialog.isShowing) {
                dialog.dismiss()
            }
            Log.i("test", "msg $e")
            return
        }

        // Post the data to the server
        try {
            // The secret key is left out of the log
            Log.d("TAG", "synDataToServer: ${JSONObject(strOutputJson.toString()).apply { remove("Key") }}")
            // The selected project's name is logged next to the request body.
            Log.d("TAG", "synDataToServer: $reScreeningName")
            // Copies are taken before queuing so the listener works on the project that was
            // actually sent.
            val syncedName = reScreeningName
            val syncedId = reScreeningId
            // An anonymous StringRequest subclass posts raw JSON in place of Volley's default
            // form-encoded parameters.
            val stringRequest: StringRequest = object : StringRequest(
                Method.POST,
                url,
                Response.Listener<String?> { response ->
                    requestQueue.stop()
                    if (response != null) {
                        try {
                            // The arrays are set to null after every non-null response, whether it
                            // succeeded or not. The next sync rebuilds them from the database.
                            objLocJsonArray = null
                            objHHJsonArray = null
                            objHMJsonArray = null
                            if (dialog.isShowing) {
                                dialog.dismiss()
                            }

                            // Success means the body is exactly "1", ignoring case. Any other
                            // body, such as "0" or an error page, shows the contact-administrator
                            // alert and keeps the local data.
                            if (response.toString().equals("1",true)) {
                                flag = true
                                // Deletes the synced project's rows first, then reloads the
                                // spinner, so that project no longer appears if the delete removed
                                // it from the list.
                                val hhmemberDb = HouseholdAndMemberDataSource(this@SyncProject)
                                hhmemberDb.open()
                                // The delete is keyed by the project that was sent, even if
                                // another one was selected while the request was pending.
                                hhmemberDb.deleteReferralMemberData(syncedName,syncedId)
                                hhmemberDb.close()

                                // The list and its adapter are replaced together, which keeps
                                // spinner positions in step with list indices.
                                val dbHelper = HouseholdAndMemberDataSource(this@SyncProject)
                                dbHelper.open()
                                referralReScreeningProject=dbHelper.FetchReferralProjectList()
                                val referralReScreeningProjectName = referralReScreeningProject.map { it.textField }
                                val referralReScreeningSpinnerAdapter =ArrayAdapter(this@SyncProject, R.layout.spinner_item2, referralReScreeningProjectName)
                                referralReScreeningSpinnerAdapter.setDropDownViewResource(R.layout.spinner_item2)
                                reScreeningSpinner.adapter = referralReScreeningSpinnerAdapter
                                dbHelper.close()
                                Validation.showAlertDialog(this@SyncProject,resources.getString(R.string.app_name),"Data synced successfully.",true)
                            } else {
                                Validation.showAlertDialog(this@SyncProject,resources.getString(R.string.app_name),"Please contact administrator.",true)
                            }
                        } catch (ex: Exception) {
                            Log.i("test", "onPostExecute: $ex")
                            Validation.showAlertDialog(this@SyncProject,"Unsuccessful","Something went wrong.",false)
                        }
                    } else {
                        if (dialog.isShowing) {
                            dialog.dismiss()
                        }
                        Validation.showAlertDialog(this@SyncProject,"Unsuccessful","Unable to process your request due to week signal.",false)
                    }
                },
                Response.ErrorListener { volleyError ->
                    requestQueue.stop()
                    if (dialog.isShowing) {
                        dialog.dismiss()
                    }
                    Validation.showAlertDialog(this@SyncProject,resources.getString(R.string.app_name),"Please contact Administrator.",false)
                }
            ) {
                // The body is serialized when Volley sends it, so it includes the Key and the
                // arrays as they are at that moment.
                override fun getBody(): ByteArray {
                    val requestBody = strOutputJson.toString()
                    return requestBody.toByteArray(Charsets.UTF_8)
                }

                // Overrides Volley's default form content type so the server reads the body as
                // JSON.
                override fun getBodyContentType(): String {
                    return "application/json"
                }
            }
            // A retry count of zero means the request is sent once, and any failure goes straight
            // to the error listener.
            stringRequest.retryPolicy = DefaultRetryPolicy(0, 0, 1F)
            // The request is only queued here. The listeners run later on the main thread.
            requestQueue.add(stringRequest)
            // The dialog closes as soon as the request is queued, before any response arrives, so
            // the listeners show their alert whether or not it is still showing.
            dialog.dismiss()
        } catch (e: Exception) {
            Validation.showAlertDialog(this@SyncProject,"Error !","Contact to administrator +$e",flag)
            return
        }

    }
    /**
     * Sends the saved request copy as a mail attachment on an AsyncTask, so the SMTP work stays
     * off the main thread. Sender, password, host, port, recipient and body text all come from the
     * locally stored mail settings. Failures are logged and never reported to the user or to the
     * sync flow.
     */
    private fun sendEmailWithAttachment(subject: String, body: String, file: File) {
        object : AsyncTask<Void?, Void?, Void?>() {

            override fun doInBackground(vararg params: Void?): Void? {
                val dbSms = HouseholdAndMemberDataSource(this@SyncProject)
                dbSms.open()
                // Reads the single mail settings record from the household database on the
                // background thread.
                val smsSetting: MailSettings = dbSms.topMailSetting
                val mailFrom = smsSetting.mailOutgoingId
                val mailPassword = smsSetting.mailPassword
                // Mail is skipped only when both the sender and the password are empty.
                if (TextUtils.isEmpty(mailFrom)
                    && TextUtils.isEmpty(mailPassword)
                ) {
                    return null
                }
                // Uses authenticated SMTP with STARTTLS, on the host and port from the stored
                // settings.
                val props = Properties()
                props["mail.smtp.auth"] = "true"
                props["mail.smtp.host"] = smsSetting.mailHost
                props["mail.smtp.port"] = smsSetting.mailPort
                props["mail.smtp.starttls.enable"] = "true"
                // The Authenticator supplies the stored credentials whenever the SMTP server asks
                // for them.
                val session = Session.getInstance(props, object : Authenticator() {
                    override fun getPasswordAuthentication(): PasswordAuthentication {
                        return PasswordAuthentication(mailFrom, mailPassword)
                    }
                })
                try {
                    val message = MimeMessage(session)
                    message.setFrom(InternetAddress(mailFrom))
                    // InternetAddress.parse accepts a comma-separated list, so the stored incoming
                    // id can name several recipients.
                    message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(smsSetting.mailIncomingId))
                    message.subject = subject

                    val multipart = MimeMultipart()

                    val messageBodyPart = MimeBodyPart()
                    // The text part uses the stored mailBody from the settings.
                    messageBodyPart.setText(smsSetting.mailBody)
                    multipart.addBodyPart(messageBodyPart)

                    val attachmentPart = MimeBodyPart()
                    // FileDataSource reads the file when the message is sent, so the file must
                    // still exist on the background thread at that point.
                    val source = FileDataSource(file)
                    attachmentPart.dataHandler = DataHandler(source)
                    attachmentPart.fileName = file.name
                    multipart.addBodyPart(attachmentPart)

                    message.setContent(multipart)
                    // Transport.send connects, authenticates, sends and closes the connection in
                    // one call.
                    Transport.send(message)
                    Log.i("Email Status", "Email sent successfully")
                } catch (e: MessagingException) {
                    e.printStackTrace()
                }
                return null
            }
        }.execute()
    }
    /**
     * Picks a device identifier, stores it in deviceIMEI and also returns a string. It returns ""
     * without touching the field when READ_PHONE_STATE is not granted. It returns the telephony id
     * when one is found. After storing ANDROID_ID, or after any exception, it returns "not_found",
     * so the field and the return value can differ.
     */
    fun getUniqueIMEIId(context: Context): String {
        try {
            val telephonyManager: TelephonyManager =
                context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

            // The permission check comes first. Without it, the telephony lookup below would throw
            // SecurityException.
            if (ActivityCompat.checkSelfPermission(
                    context,
                    Manifest.permission.READ_PHONE_STATE
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                // Permission is not granted
                return ""
            }

            // Check if the Android version is Android 10 or higher
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                @SuppressLint("HardwareIds") val android_id: String? = Settings.Secure.getString(
                    this.contentResolver,
                    Settings.Secure.ANDROID_ID
                )
                // A null ANDROID_ID throws at the !!. The catch below then leaves deviceIMEI
                // unchanged.
                deviceIMEI = android_id!!.toString()
            } else {
                // On older versions the telephony device id is tried first, with ANDROID_ID as the
                // fallback when it is null or empty.
                val deviceId: String? = telephonyManager.deviceId
                if (deviceId == null || deviceId.isEmpty()) {
                    @SuppressLint("HardwareIds") val android_id: String? =
                        Settings.Secure.getString(
                            this.contentResolver,
                            Settings.Secure.ANDROID_ID
                        )
                    deviceIMEI = android_id!!.toString()
                } else {
                    // This is the only path that returns the identifier it stored.
                    deviceIMEI = deviceId.toString()
                    return deviceId
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Reached after either ANDROID_ID path and after any exception, so callers that need the
        // id should read deviceIMEI.
        return "not_found"
    }
}
