/*
 * Runs a screen where a user picks a project, then a referral re-screening name, and downloads
 * that re-screening's member records into the local household database. On start it loads the
 * project list from the server. Picking a project loads the re-screening names for it. Pressing
 * the fetch button posts both selections, plus region, user and device identifiers, and stores
 * each returned member row. A GPS listener keeps updating the latitude and longitude stored on
 * each downloaded row. State moves between these steps only through the activity's fields:
 * projectName, reScreeningId and reScreeningName are filled by the spinner listeners and read by
 * fetchApiData.
 */
package d2d.v3m.`in`.ui.rescreening.Dashboard.FetchReferralData

import android.Manifest
import android.app.ProgressDialog
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.telephony.TelephonyManager
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ImageView
import android.widget.Spinner

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.Volley

import d2d.v3m.`in`.R
import d2d.v3m.`in`.model.ConnectionCheck
import d2d.v3m.`in`.model.EncryptDecryptString
import d2d.v3m.`in`.model.GlobalModel
import d2d.v3m.`in`.model.HouseholdAndMemberDataSource
import d2d.v3m.`in`.model.MasterDataSource
import d2d.v3m.`in`.model.Validation
import d2d.v3m.`in`.ui.rescreening.models.GetScreeningMemberDomain

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Also declares itself an item-selected listener, but each spinner gets its own anonymous listener
 * when its list arrives. The selection state lives in the string fields below.
 */
class FetchReferralData : AppCompatActivity(), AdapterView.OnItemSelectedListener {
    /**
     * Holds the valueField of the chosen project and is sent as ValueField5. Picking the
     * placeholder row stores the word Select here, so the button checks the spinner position
     * rather than this string.
     */
    var projectName = ""
    /**
     * Holds the valueField of the chosen re-screening entry. It is sent as ValueField1 and stored
     * with the downloaded rows.
     */
    var reScreeningId = ""
    /**
     * Holds the display text of the chosen re-screening entry. It is saved alongside reScreeningId
     * in the local project tables.
     */
    var reScreeningName = ""
    lateinit var projectSpinner: Spinner
    lateinit var reScreeningSpinner: Spinner
    lateinit var btnFetchData: Button
    private lateinit var locationManager: LocationManager
    private lateinit var locationListener: LocationListener
    /**
     * Stays at 0.0, as does longitude, until the first GPS fix arrives. Rows fetched before that
     * are stored with 0.0 coordinates.
     */
    private var latitude: Double = 0.0
    private var longitude: Double = 0.0
    private var deviceId: String = ""
    // One queue serves every fetch of this screen.
    private val requestQueue by lazy { Volley.newRequestQueue(this) }
    /**
     * Matched in onRequestPermissionsResult so that only this screen's location request starts
     * updates.
     */
    private val LOCATION_PERMISSION_REQUEST_CODE = 100
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fetch_referral_data)

        projectSpinner = findViewById(R.id.spinner_project_name)
        reScreeningSpinner = findViewById(R.id.spinner_re_screening_name)
        btnFetchData = findViewById(R.id.btn_fetch_data)

        // Seeds both spinners with one placeholder row. Until the server lists arrive, position 0
        // is the only choice, and the button rejects it.
        fillSingleItem(projectSpinner, "Select Project", "")
        fillSingleItem(reScreeningSpinner, "Select Re-Screening Name", "")

        findViewById<ImageView>(R.id.imgBack).setOnClickListener {
            finish()
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
        }

        // The same check object is reused when the button is pressed, so connectivity is tested
        // again at that moment, not only at start-up.
        val connection = ConnectionCheck(this)

        if (connection.isConnectingToInternet) {
            getProject()
        } else {
            Validation.showAlertDialog(
                this,
                "Internet Connection",
                "Turn on internet connection.",
                false
            )
        }

        btnFetchData.setOnClickListener {

            // Position 0 is always the placeholder, both in the seed list and in the lists built
            // by the parse methods, so 0 means nothing real was chosen.
            if (projectSpinner.selectedItemPosition == 0) {
                Validation.showAlertDialog(this, "Alert", "Please select project.", false)
                return@setOnClickListener
            }

            // When the re-screening request fails, the spinner is reset to a single placeholder
            // row. This check then blocks the fetch until a valid name list has loaded.
            if (reScreeningSpinner.selectedItemPosition == 0) {
                Validation.showAlertDialog(
                    this,
                    "Alert",
                    "Please select referral re-screening project.",
                    false
                )
                return@setOnClickListener
            }

            // Runs only after both selections pass, so fetchApiData can rely on projectName and
            // reScreeningId coming from real list entries.
            if (connection.isConnectingToInternet) {
                fetchApiData()
            } else {
                Validation.showAlertDialog(
                    this,
                    "Internet Connection",
                    "Turn on internet connection.",
                    false
                )
            }
        }



        // The manager and listener must be assigned before any permission result can call
        // startLocationUpdates, which uses both.
        locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager

        // Its only job is to overwrite the coordinate fields on each fix. fetchApiData reads them
        // later when it builds each member row.
        locationListener = object : LocationListener {
            override fun onLocationChanged(location: Location) {
                // Store latitude and longitude
                latitude = location.latitude
                longitude = location.longitude
            }

            override fun onProviderEnabled(provider: String) {

            }

            override fun onProviderDisabled(provider: String) {

            }

            override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {}
        }


        // Asks for fine and coarse location if fine is not yet granted. Updates then start from
        // the permission callback instead of here.
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                ),
                LOCATION_PERMISSION_REQUEST_CODE
            )
        } else {
            // Reached only when fine location is already granted, so no prompt is shown.
            startLocationUpdates()
        }

    }


    /**
     * Subscribes to the GPS provider with a minimum time of 0 ms and a minimum distance of 0 m, so
     * every fix is delivered. A SecurityException, thrown when permission is missing, is only
     * logged.
     */
    private fun startLocationUpdates() {
        try {
            locationManager.requestLocationUpdates(
                LocationManager.GPS_PROVIDER, 0L, 0f,
                locationListener
            )
        } catch (e: SecurityException) {
            e.printStackTrace()
        }
    }

    /**
     * Starts updates when the first result for this request code is a grant. Because fine location
     * is requested first, a grant of only coarse location does not start them.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == LOCATION_PERMISSION_REQUEST_CODE && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Permission granted, start updates
            startLocationUpdates()
        }
    }

    /**
     * Unsubscribes the same listener instance that startLocationUpdates registered.
     */
    private fun stopLocationUpdates() {
        locationManager.removeUpdates(locationListener)
    }

    /**
     * Stops GPS delivery when the activity is destroyed, so the listener does not keep writing
     * into a dead activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        stopLocationUpdates()
    }


    /**
     * Replaces a spinner's adapter with a one-entry list holding spnText. The spinner then shows
     * only the placeholder at position 0 and drops any earlier list. spnPromtText becomes the
     * spinner's prompt, and every caller here passes an empty string.
     */
    private fun fillSingleItem(spnId: Spinner, spnText: String, spnPromtText: String) {
        spnId.prompt = spnPromtText

        val defList: MutableList<String> = ArrayList()
        defList.add(spnText)

        val dataAdapter =
            ArrayAdapter(this, R.layout.spinner_item2, defList)

        spnId.adapter = dataAdapter

    }

    /**
     * Posts the chosen re-screening and project, with region, vision-center, user and device
     * identifiers, then handles the reply by ResultStatus. The progress dialog is not cancelable
     * and is dismissed on every path: each status branch, the JSON catch and the network error
     * listener.
     */
    private fun fetchApiData() {
        val encryptDecryptString = EncryptDecryptString(this@FetchReferralData)
        val GetProgressDialog = ProgressDialog(this@FetchReferralData)
        GetProgressDialog.setMessage("Loading...")
        GetProgressDialog.setCancelable(false)
        GetProgressDialog.show()

        // The master database is opened only long enough to read deviceCode for TextField, and it
        // is closed before the request is sent.
        val addMasterData = MasterDataSource(this@FetchReferralData)
        addMasterData.open()

        // Create JSON Object to send in API
        val jsonObject = JSONObject()
        // Every request body on this screen starts with this Key field. The log lines below copy
        // the body and remove Key, so the key reaches the server but not the log.
        jsonObject.put("Key", encryptDecryptString.getSclLocalSecretKey())
        jsonObject.put("ValueField1", reScreeningId)
        jsonObject.put("ValueField2", "0")
        jsonObject.put("ValueField3", GlobalModel.RegionCode)
        jsonObject.put("ValueField4", GlobalModel.vcCode)
        jsonObject.put("ValueField5", projectName)
        jsonObject.put("ValueField6", GlobalModel.userName)
        // Sends an empty string when phone-state permission is missing, and not_found when no
        // identifier can be read. See getUniqueIMEIId.
        jsonObject.put("ValueField7", getUniqueIMEIId(this@FetchReferralData))
        jsonObject.put("TextField", addMasterData.deviceCode)
        // Closed here, so the response listener never touches this source. The listener opens its
        // own household source instead.
        addMasterData.close()


        // Parses the body back into a new object and removes Key from that copy, so the jsonObject
        // that is sent keeps its key.
        Log.d("TAG", "getProject: ${JSONObject(jsonObject.toString()).apply { remove("Key") }}")
        try {
            val jsonObjectRequest = object : JsonObjectRequest(
                Request.Method.POST,
                GlobalModel.service_url + "APIDTDReScreening/Mob_GetDTDReferralReScreening_Object",
                jsonObject,
                Response.Listener { response ->

                    val householdAndMemberDataSource = HouseholdAndMemberDataSource(this)
                    // A fresh household source is opened for each response and closed in the
                    // finally block below, even when parsing throws.
                    householdAndMemberDataSource.open()


                    Log.d("Response", response.toString())
                    // The try around this request covers only building and queueing it. This
                    // listener runs later, so a missing ResultStatus or any JSONException thrown
                    // below is caught by the try here instead.
                    try {
                    // getString throws JSONException if ResultStatus is absent. The catch below
                    // then shows the contact-administrator alert and dismisses the dialog.
                    when (response.getString("ResultStatus")) {
                        "1" -> {
                            val getScreeningMember =
                                response.getJSONArray("getRescreeningMemberDomain")
                            Log.d("TAG", "fetchApiData: ${getScreeningMember.length()}")

                            // With an empty array under status 1, the no-member alert is shown and
                            // nothing is inserted. The project list entry is still written after
                            // this if/else.
                            if (getScreeningMember.length() != 0) {
                                // Records the re-screening name and id with the member count as
                                // text. For example, a 3-element array stores the count "3" and is
                                // followed by three inserts.
                                householdAndMemberDataSource.addProjectNameAndCount(
                                    reScreeningName,
                                    reScreeningId,
                                    getScreeningMember.length().toString()
                                )

                                // Any member object missing one of the named keys throws
                                // JSONException partway through this loop. Rows inserted before it
                                // stay stored, and the summary count was already written.
                                for (i in 0 until getScreeningMember.length()) {

                                    val userObject: JSONObject = getScreeningMember.getJSONObject(i)

                                    // Every field is copied as text from the server row except the
                                    // 19th and 20th arguments, which take the device's current
                                    // coordinates, and the last four arguments, which are empty
                                    // strings.
                                    val getScreeningMemberDomain = GetScreeningMemberDomain(
                                        userObject.getString("CentralCode"),
                                        userObject.getString("RegionCode"),
                                        userObject.getString("RegionName"),
                                        userObject.getString("VCCode"),
                                        userObject.getString("VisionCenterName"),
                                        userObject.getString("HouseHold_ID"),
                                        userObject.getString("DoorNo_Address"),
                                        userObject.getString("Surname"),
                                        userObject.getString("Refused"),
                                        userObject.getString("HighestEducation"),
                                        userObject.getString("QualificationName"),
                                        userObject.getString("IdentityTYPE"),
                                        userObject.getString("CardTypeName"),
                                        userObject.getString("IdentityDetails"),
                                        userObject.getString("NoOfMember"),
                                        userObject.getString("NoOfAbsentMember"),
                                        userObject.getString("NoOfChild"),
                                        userObject.getString("NoOfAbsentChild"),
                                        latitude.toString(),
                                        longitude.toString(),
                                        userObject.getString("RegistrationBy"),
                                        userObject.getString("RegistrationDate"),
                                        userObject.getString("AreaVillage"),
                                        userObject.getString("AreaName"),
                                        userObject.getString("BlockId"),
                                        userObject.getString("DistrictId"),
                                        userObject.getString("StateId"),
                                        userObject.getString("BlockName"),
                                        userObject.getString("DistrictName"),
                                        userObject.getString("StateName"),
                                        userObject.getString("ProjectCode"),
                                        userObject.getString("ActivityProjectName"),
                                        userObject.getString("ScreeningType"),
                                        userObject.getString("Mem_ID"),
                                        userObject.getString("Mem_Refused"),
                                        userObject.getString("Mem_Name"),
                                        userObject.getString("Mem_Gender"),
                                        userObject.getString("Mem_Age"),
                                        userObject.getString("Mem_DOB"),
                                        userObject.getString("Mem_ContactNo"),
                                        userObject.getString("Mem_HeadOfFamily"),
                                        userObject.getString("Mem_RelationWithFamily"),
                                        userObject.getString("Relation"),
                                        userObject.getString("Mem_AnyComplaint"),
                                        userObject.getString("Mem_EyeTestedBefore"),
                                        userObject.getString("Mem_EyeTestedType"),
                                        userObject.getString("Mem_AnyCataractOperation"),
                                        userObject.getString("Mem_SpectaclesUsed"),
                                        userObject.getString("Mem_RightEye"),
                                        userObject.getString("Mem_LeftEye"),
                                        userObject.getString("Mem_AdditionalInfo"),
                                        userObject.getString("Mem_ReferralId"),
                                        userObject.getString("Mem_IsReferred"),
                                        userObject.getString("Mem_ReferralReason"),
                                        userObject.getString("ReasonForReferral"),
                                        userObject.getString("Mem_ReferralType"),
                                        userObject.getString("Mem_ReferralFacilityCenter"),
                                        userObject.getString("Mem_ReferralCampDate"),
                                        userObject.getString("Mem_ReferralVisionCenter"),
                                        userObject.getString("Child_Enroll"),
                                        userObject.getString("Child_Enroll_SchoolName"),
                                        userObject.getString("Child_Red_Reflex_RE"),
                                        userObject.getString("Child_Red_Reflex_LE"),
                                        userObject.getString("Child_DailyUseHours"),
                                        userObject.getString("Child_ProbleWalkingEvening"),
                                        userObject.getString("Child_MeaslesVaccine"),
                                        userObject.getString("Child_RubHisEye"),
                                        userObject.getString("Child_AnyComplaintMudWater"),
                                        userObject.getString("Child_ObviousSquint"),
                                        userObject.getString("Child_AbnormalMovement"),
                                        userObject.getString("Child_EyeShape"),
                                        userObject.getString("Child_Swelling_EyeLID"),
                                        userObject.getString("Child_Drooping_EyeLID"),
                                        userObject.getString("Child_RedNessEye"),
                                        userObject.getString("Child_Bitots_Spot"),
                                        userObject.getString("Child_Corneal_Opacity"),
                                        userObject.getString("Child_ScreeningType"),
                                        userObject.getString("MEM_AppoinmentDate"),
                                        userObject.getString("HoldStatus"),
                                        userObject.getString("New_Mem_Id"),
                                        userObject.getString("New_Mem_Referral_Id"),
                                        userObject.getString("Rescreeing_Id"),
                                        userObject.getString("HouseType"),
                                        userObject.getString("ReScreening_MemberStatus"),
                                        "",
                                        "",
                                        "",
                                        ""
                                    )

                                    // The result of the insert is only logged. A failed insert
                                    // does not stop the loop or change the success alert.
                                    Log.d(
                                        "TAG",
                                        "fetchApiData: " + householdAndMemberDataSource.InsertReferralReScreeningData(
                                            getScreeningMemberDomain
                                        )
                                    )
                                }



                                // Reached only after every row in the array was built and inserted
                                // without a JSONException.
                                Validation.showAlertDialog(
                                    this,
                                    resources.getString(R.string.app_name),
                                    "Data fetching successful",
                                    true
                                )
                                GetProgressDialog.dismiss()

                                Log.d("TAG", "getProject: ${getScreeningMember.length()}")
                            } else {
                                Validation.showAlertDialog(
                                    this,
                                    resources.getString(R.string.app_name),
                                    "No Re-Screening Member Found.",
                                    false
                                )
                                GetProgressDialog.dismiss()
                            }

                            // Runs for status 1 whether the array was empty or not. The
                            // re-screening therefore appears in the local list even when it has no
                            // members.
                            householdAndMemberDataSource.InsertReferralProjectList(
                                reScreeningName, reScreeningId
                            )

                        }

                        "-1" -> {
                            // Handle ResultStatus = -1
                            GetProgressDialog.dismiss()
                            // Statuses -1 to -4 each get their own message, and anything else
                            // falls through to the generic alert. No local data is written on
                            // these paths.
                            Validation.showAlertDialog(
                                this,
                                resources.getString(R.string.app_name),
                                "Re-Screening data already prepared in this tab/other tab.",
                                false
                            )
                        }

                        "-2" -> {
                            // Handle ResultStatus = -2
                            GetProgressDialog.dismiss()
                            Validation.showAlertDialog(
                                this,
                                resources.getString(R.string.app_name),
                                "No Re-Screening Member Found.",
                                false
                            )
                        }

                        "-3" -> {
                            // Handle ResultStatus = -3
                            GetProgressDialog.dismiss()
                            Validation.showAlertDialog(
                                this,
                                resources.getString(R.string.app_name),
                                "Re-Screening cancelled.",
                                false
                            )
                        }

                        "-4" -> {
                            // Handle ResultStatus = -4
                            GetProgressDialog.dismiss()
                            Validation.showAlertDialog(
                                this,
                                resources.getString(R.string.app_name),
                                "Re-Screening is closed.",
                                false
                            )
                        }

                        else -> {
                            // Handle other values
                            GetProgressDialog.dismiss()
                            Validation.showAlertDialog(
                                this,
                                resources.getString(R.string.app_name),
                                "Please contact administrator.",
                                false
                            )
                        }
                    }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                        GetProgressDialog.dismiss()
                        Validation.showAlertDialog(
                            this,
                            resources.getString(R.string.app_name),
                            "Please contact administrator.",
                            false
                        )
                    } finally {
                        householdAndMemberDataSource.close()
                    }
                },
                Response.ErrorListener { error ->
                    Log.e("Error", error.toString())
                    GetProgressDialog.dismiss()
                    Validation.showAlertDialog(
                        this,
                        resources.getString(R.string.app_name),
                        "Data fetching failed. Please try again.",
                        false
                    )
                }) {}

            // Sets a 30-second timeout with Volley's default retry count and backoff. Only this
            // fetch overrides the policy; the two list requests keep the library defaults.
            jsonObjectRequest.retryPolicy = DefaultRetryPolicy(
                30 * 1000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
            )
            // Only queues the request. The listeners run later on the main thread, after this
            // method has returned.
            requestQueue.add(jsonObjectRequest)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Fetches the projects for the user's region and fills the project spinner. Nothing happens on
     * a network error or when ResultStatus is not "99", so the spinner keeps its placeholder.
     */
    private fun getProject() {
        val encryptDecryptString = EncryptDecryptString(this)
        // Create JSON Object to send in API
        val jsonObject = JSONObject()
        jsonObject.put("Key", encryptDecryptString.getSclLocalSecretKey())
        jsonObject.put("ValueField", GlobalModel.RegionCode)
        jsonObject.put("ValueField1", GlobalModel.userName)

        // Logs the request body without its Key, the same way as in fetchApiData.
        Log.d("TAG", "getProject: ${JSONObject(jsonObject.toString()).apply { remove("Key") }}")
        try {
            val jsonObjectRequest = object : JsonObjectRequest(
                Method.POST,
                GlobalModel.service_url + "APIDTDReScreening/Mob_GetProject_Rescreening",
                jsonObject,
                Response.Listener { response ->

                    Log.d("Response", response.toString())
                    // Reparses the response into a new object. A missing ResultStatus throws
                    // inside the listener, and the try around the request does not catch it.
                    val json = JSONObject(response.toString())
                    // In this request "99" marks a usable list. The fetch request instead uses "1"
                    // for success.
                    if (json.getString("ResultStatus") == "99") {
                        var jsonString = response.toString()
                        // Always returns the placeholder entry first. Spinner position p2
                        // therefore lines up with dataList[p2], for example position 2 selects the
                        // second server entry.
                        val dataList = parseJsonDataProject(jsonString)

                        val adapter = ArrayAdapter(
                            this,
                            R.layout.spinner_item2,
                            dataList.map { it.textField })
                        adapter.setDropDownViewResource(R.layout.spinner_item2)

                        // Setting the adapter to the Spinner
                        projectSpinner.adapter = adapter
                        // Attached after the adapter is set, and it captures this dataList. A
                        // later reload replaces both the adapter and the listener together.
                        projectSpinner.onItemSelectedListener =
                            object : AdapterView.OnItemSelectedListener {
                                override fun onItemSelected(
                                    p0: AdapterView<*>?,
                                    p1: View?,
                                    p2: Int,
                                    p3: Long
                                ) {
                                    // Relies on the adapter being built from this same list, so p2
                                    // is always a valid index.
                                    val item = dataList[p2]
                                    val selectedValueField = item.valueField
                                    projectName = selectedValueField

                                    projectSpinner.setSelection(p2)
                                    // The placeholder's value is Select, so choosing position 0
                                    // stores Select in projectName and skips the name request.
                                    if (selectedValueField != "Select") {
                                        getReferralReScreeningName(selectedValueField)
                                    }
                                }

                                override fun onNothingSelected(p0: AdapterView<*>?) {
                                }

                            }
                    }
                },
                Response.ErrorListener { error ->
                    Log.e("Error", error.toString())
                }) {}

            requestQueue.add(jsonObjectRequest)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Loads the re-screening names for the chosen project within the user's region and vision
     * center. On a non-"99" status or a network error, the spinner is reset to its single
     * placeholder, so an old list is never left next to a new project.
     */
    fun getReferralReScreeningName(selectedValueField: String) {
        val encryptDecryptString = EncryptDecryptString(this)
        // Create JSON Object to send in API
        val jsonObject = JSONObject()
        jsonObject.put("Key", encryptDecryptString.getSclLocalSecretKey())
        jsonObject.put("ValueField", GlobalModel.RegionCode)
        jsonObject.put("ValueField1", GlobalModel.vcCode)
        jsonObject.put("ValueField2", selectedValueField)

        Log.d("TAG", "getProject: ${JSONObject(jsonObject.toString()).apply { remove("Key") }}")
        try {
            val jsonObjectRequest = object : JsonObjectRequest(
                Method.POST,
                GlobalModel.service_url + "APIDTDReScreening/Mob_GetDTDReScreeningName",
                jsonObject,
                Response.Listener { response ->

                    Log.d("Response", response.toString())
                    val json = JSONObject(response.toString())
                    // Same success marker and parsing pattern as getProject, but with a different
                    // placeholder and separate handling for failure.
                    if (json.getString("ResultStatus") == "99") {
                        var jsonString = response.toString()
                        val dataList = parseJsonDataReScreening(jsonString)

                        val adapter = ArrayAdapter(
                            this,
                            R.layout.spinner_item2,
                            dataList.map { it.textField })
                        adapter.setDropDownViewResource(R.layout.spinner_item2)

                        // Setting the adapter to the Spinner
                        reScreeningSpinner.adapter = adapter
                        // Unlike the project listener, this one starts no request. It only records
                        // the chosen entry's id and text for fetchApiData.
                        reScreeningSpinner.onItemSelectedListener =
                            object : AdapterView.OnItemSelectedListener {
                                override fun onItemSelected(
                                    p0: AdapterView<*>?,
                                    p1: View?,
                                    p2: Int,
                                    p3: Long
                                ) {
                                    val item = dataList[p2]
                                    val selectedTextField = item.textField
                                    val selectedValueField = item.valueField

                                    // Picking the placeholder stores Select here. The button still
                                    // blocks it by checking for position 0.
                                    reScreeningId = selectedValueField
                                    reScreeningName = selectedTextField

                                    reScreeningSpinner.setSelection(p2)
                                }

                                override fun onNothingSelected(p0: AdapterView<*>?) {
                                }

                            }
                    } else {
                        Log.d("TAG", "getReferralReScreeningName: not item found '")
                        // Replaces the previous project's names with the placeholder alone, so the
                        // fetch button refuses to run until a valid list loads.
                        fillSingleItem(reScreeningSpinner, "Select Re-Screening Name", "")
                    }
                },
                Response.ErrorListener { error ->
                    Log.e("Error", error.toString())
                    // Resets the spinner the same way when the request fails at the network level.
                    fillSingleItem(reScreeningSpinner, "Select Re-Screening Name", "")
                }) {}

            requestQueue.add(jsonObjectRequest)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Pairs the text shown in a spinner with the value sent to the server. For the placeholder
     * rows that value is Select.
     */
    data class DataItem(val textField: String, val valueField: String)

    /**
     * Builds the project list as the placeholder followed by each entry of lst. On a JSONException
     * it returns whatever was added before the failure, so the list always holds at least the
     * placeholder.
     */
    private fun parseJsonDataProject(jsonData: String): List<DataItem> {
        val dataList = mutableListOf<DataItem>()
        /**
         * Sits at index 0 so spinner positions map directly onto this list and position 0 stays
         * the empty choice.
         */
        dataList.add(DataItem("Select Project", "Select"))
        try {
            val jsonObject = JSONObject(jsonData)
            val jsonArray = jsonObject.getJSONArray("lst")
            for (i in 0 until jsonArray.length()) {
                val item = jsonArray.getJSONObject(i)
                val textField = item.getString("TextField")
                val valueField = item.getString("ValueField")
                dataList.add(DataItem(textField, valueField))
            }
        } catch (e: JSONException) {
            // Swallowed on purpose. The caller then gets a shorter list instead of an exception
            // inside the Volley listener.
            e.printStackTrace()
        }
        /**
         * With an lst of two entries the result has three items: the placeholder plus both
         * entries.
         */
        return dataList
    }

    /**
     * Works the same way as parseJsonDataProject, but with the re-screening placeholder text at
     * index 0.
     */
    private fun parseJsonDataReScreening(jsonData: String): List<DataItem> {
        val dataList = mutableListOf<DataItem>()
        dataList.add(DataItem("Select Re-Screening Name", "Select"))
        try {
            val jsonObject = JSONObject(jsonData)
            val jsonArray = jsonObject.getJSONArray("lst")
            for (i in 0 until jsonArray.length()) {
                val item = jsonArray.getJSONObject(i)
                val textField = item.getString("TextField")
                val valueField = item.getString("ValueField")
                dataList.add(DataItem(textField, valueField))
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return dataList
    }

    /**
     * Returns an empty string without READ_PHONE_STATE permission. On Android 10 (Q) and newer it
     * returns ANDROID_ID. On older versions it returns the telephony device id, falling back to
     * ANDROID_ID when that is null or empty.
     */
    fun getUniqueIMEIId(context: Context): String {
        var deviceUniqueIdentifier: String? = null
        try {
            val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            // Checked before any identifier is read, so a missing grant gives an empty string
            // rather than a SecurityException.
            if (ActivityCompat.checkSelfPermission(
                    context,
                    Manifest.permission.READ_PHONE_STATE
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                return ""
            }
            // On Q and newer the telephony id is not read at all, and ANDROID_ID is used directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                deviceUniqueIdentifier = Settings.Secure.getString(
                    contentResolver,
                    Settings.Secure.ANDROID_ID
                )
            } else {
                // Read only below Q. An empty or null value triggers the ANDROID_ID fallback on
                // the next lines.
                deviceUniqueIdentifier = tm.deviceId
                if (deviceUniqueIdentifier == null || deviceUniqueIdentifier.isEmpty()) {
                    deviceUniqueIdentifier = Settings.Secure.getString(
                        contentResolver,
                        Settings.Secure.ANDROID_ID
                    )
                }
            }
            // If both sources gave null, this throws a NullPointerException. The catch below
            // handles it, and the method returns not_found.
            return deviceUniqueIdentifier!!
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Reached only through the catch, for example from a thrown SecurityException or a null
        // identifier.
        return "not_found"
    }

    /**
     * Required by the interface the activity declares. The spinners are wired to their own
     * listeners in getProject and getReferralReScreeningName.
     */
    override fun onItemSelected(p0: AdapterView<*>?, p1: View?, p2: Int, p3: Long) {

    }

    override fun onNothingSelected(p0: AdapterView<*>?) {

    }
}
