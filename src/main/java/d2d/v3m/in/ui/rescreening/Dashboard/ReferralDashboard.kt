/*
 * Runs the referral dashboard screen: a toolbar and navigation drawer around one fragment
 * container that starts on ReferralHome. Drawer items reload that fragment, open the profile,
 * password and about screens, switch to the other dashboard, log out, or refresh the device's
 * master data. Each drawer tap reaches onNavigationItemSelected, which either acts at once or
 * first asks through a Yes/No dialog. The device update path runs showConfirmationUpdate and then
 * systemUpdate. systemUpdate posts region, centre, device and user fields to the configuration
 * service and, on a success status, truncates the local master tables through MasterDataSource and
 * refills them from the response arrays. Logout and dashboard switching both work on the LOGINPREF
 * preferences file, and the header text is read from GlobalModel and MainModel fields.
 */
package d2d.v3m.`in`.ui.rescreening.Dashboard

import android.Manifest
import android.annotation.SuppressLint
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.telephony.TelephonyManager
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout

import com.android.volley.Request
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.Volley
import com.google.android.material.navigation.NavigationView

import d2d.v3m.`in`.R
import d2d.v3m.`in`.model.EncryptDecryptString
import d2d.v3m.`in`.model.GlobalModel
import d2d.v3m.`in`.model.MainModel
import d2d.v3m.`in`.model.MasterDataSource
import d2d.v3m.`in`.model.Validation
import d2d.v3m.`in`.ui.activity.Dashboard.AboutInfoActivity
import d2d.v3m.`in`.ui.activity.Dashboard.ChangePasswordActivity
import d2d.v3m.`in`.ui.activity.Dashboard.VCDashboard.MainActivity
import d2d.v3m.`in`.ui.activity.Dashboard.VCDashboard.UIItems.Help.HelpActivity
import d2d.v3m.`in`.ui.activity.Dashboard.VCDashboard.UIItems.ProfileUpdateActivity
import d2d.v3m.`in`.ui.activity.LoginScreen.LoginActivity

import de.hdodenhof.circleimageview.CircleImageView

import java.util.Locale

import org.json.JSONArray
import org.json.JSONObject

/**
 * The activity is its own navigation listener, so navView sends every menu tap back here. The
 * lateinit views are assigned in onCreate and must not be used before it runs.
 */
class ReferralDashboard : AppCompatActivity(), NavigationView.OnNavigationItemSelectedListener {

    /**
     * Read once when the activity object is built. onCreate uses it for the first transaction,
     * while the drawer's home item calls supportFragmentManager directly; both reach the
     * activity's fragment manager.
     */
    private val fragmentManager = supportFragmentManager
    lateinit var drawerLayout: DrawerLayout
    /**
     * Built in onCreate and also used by onOptionsItemSelected, so that override depends on
     * onCreate having run first.
     */
    lateinit var actionBarDrawerToggle: ActionBarDrawerToggle
    lateinit var navView: NavigationView


    /**
     * Order matters here: the toolbar is made the support action bar before the title and the
     * home-as-up button are changed, and the drawer toggle is built only after drawerLayout has
     * been found.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_referral_dashboard)
        val childToolbar = findViewById<Toolbar>(R.id.referral_toolbar)
        setSupportActionBar(childToolbar)
        // Built from GlobalModel.userFullName; when that is empty the title reads just "Welcome "
        // with a trailing space.
        supportActionBar?.title = "Welcome ${GlobalModel.userFullName}"
        navView = findViewById<NavigationView>(R.id.navigationview_id)

        drawerLayout = findViewById(R.id.drawer_layout_id)

        // This first transaction is not added to the back stack, so Back on the start screen
        // closes the activity instead of leaving the container empty.
        val firstFragment = ReferralHome()
        val transaction = fragmentManager.beginTransaction()
        transaction.add(R.id.referral_dashboard_fragment, firstFragment)
        transaction.commit()

        // getting header view data
        val headerView = navView.getHeaderView(0)
        // The header is index 0 of the navigation view. These lookups cast directly, so a header
        // layout without these ids throws when the screen opens.
        val navUsername = headerView.findViewById(R.id.nav_header_name_id) as TextView
        val nav_rolename = headerView.findViewById(R.id.nav_header_rolename) as TextView
        val nav_profile_csv_image =
            headerView.findViewById(R.id.nav_header_circleimageview_id) as CircleImageView

        navUsername.text = GlobalModel.userFullName
        // Designation is used when it is not empty, and roleName is the fallback. Both are
        // upper-cased with Locale.ROOT so the result does not depend on the device language; for
        // example, a designation of "manager" shows as "( MANAGER )".
        nav_rolename.text = if (GlobalModel.designation.isEmpty()) {
            "( ${GlobalModel.roleName.toUpperCase(Locale.ROOT)} )"
        } else {
            "( ${GlobalModel.designation.toUpperCase(Locale.ROOT)} )"
        }

        // If either source says Male, in any letter case, the male picture is chosen. Every other
        // value, including an empty gender, gets the female picture.
        if (MainModel.EmpGender.equals("Male", ignoreCase = true) || GlobalModel.gender.equals(
                "Male",
                ignoreCase = true
            )
        ) {
            nav_profile_csv_image.setImageResource(R.drawable.userprofile_male)
        } else {
            nav_profile_csv_image.setImageResource(R.drawable.userprofile_female)
        }


        // This constructor takes no toolbar and works through the support action bar set above.
        // That is why home-as-up is enabled below, so the drawer icon appears there.
        actionBarDrawerToggle = ActionBarDrawerToggle(
            this,
            drawerLayout,
            R.string.navigation_drawer_open,
            R.string.navigation_drawer_close
        )

        // Registering the toggle as a listener lets it animate the icon while the drawer slides.
        // syncState then sets the icon to match whether the drawer is open or closed right now.
        drawerLayout.addDrawerListener(actionBarDrawerToggle)
        actionBarDrawerToggle.syncState()
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        navView.setNavigationItemSelectedListener(this)
        // The help button starts HelpActivity with the same slide animation the drawer items use;
        // this screen stays beneath it.
        val help = findViewById<ImageButton>(R.id.ic_help)
        help.setOnClickListener(View.OnClickListener {

            startActivity(Intent(applicationContext, HelpActivity::class.java))
            overridePendingTransition(
                R.anim.slide_in_right,
                R.anim.slide_out_left
            )


        })
    }


    /**
     * A tap on the toolbar's home icon is consumed by the toggle, which opens or closes the
     * drawer; every other item falls through to the default handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (actionBarDrawerToggle.onOptionsItemSelected(item)) {
            true
        } else super.onOptionsItemSelected(item)

    }

    /**
     * Every branch ends by closing the drawer and returning true, which marks the tapped item as
     * selected. An id not listed here matches no branch, so nothing happens except that the drawer
     * closes.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.nav_home_referral -> {
                // Like the first load in onCreate, this replace is not added to the back stack.
                supportFragmentManager.beginTransaction().replace(
                    R.id.referral_dashboard_fragment,
                    ReferralHome()
                ).commit()
            }
            // The switch only asks here; the dialog's Yes handler writes the preference and starts
            // MainActivity.
            R.id.nav_switch_type_referral -> {
                showConfirmationDialog()
            }
            R.id.nav_profile_update_referral -> {
                // Started on top of this activity without finishing it, so Back returns to the
                // dashboard.
                startActivity(Intent(this, ProfileUpdateActivity::class.java))
                overridePendingTransition(
                    R.anim.slide_in_right,
                    R.anim.slide_out_left
                )
            }
            R.id.nav_change_password_referral -> {
                startActivity(Intent(this, ChangePasswordActivity::class.java))
                overridePendingTransition(
                    R.anim.slide_in_right,
                    R.anim.slide_out_left
                )
            }
            R.id.nav_about_info_referral -> {
                startActivity(Intent(this, AboutInfoActivity::class.java))
                overridePendingTransition(
                    R.anim.slide_in_right,
                    R.anim.slide_out_left
                )
            }
            // Only a Yes in the dialog reaches systemUpdate; No just dismisses the dialog.
            R.id.nav_device_update_referral -> {
                showConfirmationUpdate()
            }
            R.id.nav_re_screening_sync_history_referral -> {
                Toast.makeText(this, "History clicked", Toast.LENGTH_SHORT).show()
            }
            R.id.nav_logout_referral -> {
                showLogoutConfirmation()
            }
        }

        drawerLayout.closeDrawer(GravityCompat.START)
        return true
    }

    /**
     * Logout needs an explicit Yes. exitFromApp clears the stored login, starts the login screen
     * and finishes this activity.
     */
    private fun showLogoutConfirmation() {
        val builder =
            AlertDialog.Builder(this, R.style.DialogTheme3)
        builder.setTitle("Confirmation").setMessage("Are you sure you want to Logout?")

        builder.setPositiveButton("Yes") { dialog, which ->
            exitFromApp()
            dialog.dismiss()
        }
        builder.setNegativeButton(
            "No"
        ) { dialog, which ->
            dialog.dismiss()
        }
        val dialog = builder.create()
        dialog.show()
    }

    /**
     * Removes each login and profile key from LOGINPREF one by one instead of clearing the whole
     * file. Any other key there, such as DashboardType written by the switch dialog, is kept after
     * logout.
     */
    fun exitFromApp() {
        val preferences: SharedPreferences =
            getSharedPreferences("LOGINPREF", Context.MODE_PRIVATE)
        val editor = preferences.edit()
        editor.remove("EmployeeCode")
        editor.remove("EmployeeFirstName")
        editor.remove("EmployeeAge")
        editor.remove("EmployeeGender")
        editor.remove("EmployeeMobile")
        editor.remove("EmployeeEmail")
        editor.remove("EmployeeQualification")
        editor.remove("EmployeeIdProof")
        editor.remove("EmployeeIdProofDetails")
        editor.remove("EmployeeAddress")
        editor.remove("EmployeeIdProofId")
        editor.remove("EmployeeQualificationId")
        editor.remove("EmployeeLoginStatus")
        editor.remove("USERTYPE")
        editor.remove("EmployeeLastName")
        editor.remove("Employee_G_UserName")
        editor.remove("Employee_G_FullName")
        editor.remove("Employee_G_RoleName")
        editor.remove("Employee_G_RegionName")
        editor.remove("Employee_G_Designation")
        editor.remove("Employee_G_RegionCode")

        editor.remove("GlobalLoginStatus")
        editor.remove("GlobalVcCode")
        editor.remove("GlobalGender")
        // commit writes synchronously, so the keys are gone from disk before LoginActivity starts
        // and reads the file.
        editor.commit()

        val intent = Intent(this, LoginActivity::class.java)
        // NEW_TASK together with CLEAR_TASK empties the current task, so Back from the login
        // screen cannot return to this dashboard or any screen under it; finish also ends this
        // one.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or
                Intent.FLAG_ACTIVITY_NEW_TASK or
                Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(intent)
        finish()
    }

    /**
     * On Yes, DashboardType is set to DTD with apply, which queues the disk write and returns at
     * once, and then MainActivity is started. This activity is not finished and stays in the back
     * stack beneath it.
     */
    private fun showConfirmationDialog() {
        val builder =
            AlertDialog.Builder(this, R.style.DialogTheme3)
        builder.setTitle("Confirmation").setMessage("Are you sure you want to switch?")
        builder.setPositiveButton("Yes") { dialog, which ->
            val preferences: SharedPreferences = getSharedPreferences("LOGINPREF", MODE_PRIVATE)
            val editor = preferences.edit()
            editor.putString("DashboardType", "DTD")
            editor.apply()

            startActivity(Intent(applicationContext, MainActivity::class.java))
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
            dialog.dismiss()
        }
        builder.setNegativeButton("No") { dialog, which ->
            dialog.dismiss()
        }
        val dialog = builder.create()
        dialog.show()
    }

    /**
     * The confirmation is dismissed before systemUpdate runs, so the progress dialog it shows is
     * the only dialog left on screen.
     */
    private fun showConfirmationUpdate() {
        val builder =
            AlertDialog.Builder(this, R.style.DialogTheme3)
        builder.setTitle("Confirmation").setMessage("Are you sure you want to update?")
        builder.setPositiveButton("Yes") { dialog, which ->
            dialog.dismiss()
            systemUpdate()
        }
        builder.setNegativeButton("No") { dialog, which ->
            dialog.dismiss()
        }
        val dialog = builder.create()
        dialog.show()
    }

    /**
     * Returns a device identifier to send to the service. It returns an empty string whenever
     * READ_PHONE_STATE is not granted, including on Android 10 and later, where the ANDROID_ID
     * path is used. Below Q it prefers TelephonyManager.deviceId and falls back to ANDROID_ID when
     * that is null or empty. Any exception, such as a SecurityException from deviceId, is printed
     * and the result is "not_found".
     */
    @SuppressLint("HardwareIds")
    private fun getUniqueIMEIId(context: Context): String {
        try {
            val telephonyManager =
                context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            if (ActivityCompat.checkSelfPermission(
                    context,
                    Manifest.permission.READ_PHONE_STATE
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                return ""
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                return Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
            } else {
                val imei = telephonyManager.deviceId
                if (!imei.isNullOrEmpty()) {
                    return imei
                }
                return Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return "not_found"
    }

    /**
     * Shows a progress dialog, posts one JSON request on a new Volley queue, and handles the reply
     * in callbacks that Volley delivers on the main thread. The progress dialog acts as the shared
     * signal: each outcome dismisses it only if it is still showing, and the success and status
     * alerts appear only in that case.
     */
    private fun systemUpdate() {
        val dashboard = this@ReferralDashboard
        val pd = ProgressDialog(dashboard, R.style.DialogTheme2)
        pd.setTitle("System Updating...")
        pd.setMessage("Please Wait...")
        pd.show()
        // A new queue is made for each update, and both callbacks stop it once the single request
        // finishes, which ends its worker threads.
        val queue = Volley.newRequestQueue(dashboard)
        val URL = GlobalModel.service_url + "CHW/Mob_GetCHWConfigurationData"
        val st = EncryptDecryptString(dashboard)
        val jsonBody1 = JSONObject()
        // A JSONException from any put is printed, and the request is still sent with the fields
        // set before it. The log line serialises and reparses the body into a separate object, so
        // removing Key there leaves the posted body unchanged.
        try {
            jsonBody1.put("TextField", GlobalModel.RegionCode)
            jsonBody1.put("ValueField", GlobalModel.vcCode)
            // getUniqueIMEIId can return an empty string or "not_found" instead of an identifier,
            // and either is sent as it is.
            jsonBody1.put("ValueField1", getUniqueIMEIId(this))
            jsonBody1.put("ValueField2", GlobalModel.userName)
            jsonBody1.put("Key", st.getSclLocalSecretKey());
            // the secret key is left out of the log
            Log.i("test", "SystemUpdate: ${JSONObject(jsonBody1.toString()).apply { remove("Key") }}")
        } catch (e: Exception) {
            e.printStackTrace()
        }

// Request a JSON object response from the provided URL.
        val jsonObjectRequest =
            JsonObjectRequest(Request.Method.POST, URL, jsonBody1, { response ->
                queue.stop()
                // A null response skips all parsing and goes straight to the server-down alert.
                if (response != null) {
                    // Holds the opened MasterDataSource so the catch block can close it if an
                    // exception follows the open. It stays null on every non-success status,
                    // because those paths never open the database.
                    var openDb: MasterDataSource? = null
                    try {
                        var PA: JSONArray? = null
                        val json = JSONObject(response.toString())
                        // Both fields are read with getString, so a reply missing either one
                        // throws before any database work and ends in the catch block's generic
                        // alert.
                        val ResultStatus = json.getString("ResultStatus")
                        val ResultYear = json.getString("ResultYear")
                        // Status 99 is the only path that touches the database; any other value
                        // selects one of the alerts below.
                        if (ResultStatus.equals("99", ignoreCase = true)) {
                            val dba = MasterDataSource(dashboard)
                            openDb = dba
                            dba.open()
                            // Both values are read after open; DeviceCode is what
                            // UpdateScreeningYear receives to pick the row.
                            val currentScreeningYear = dba.screeningYear
                            val DeviceCode = dba.deviceCode
                            // The year is compared only when a stored screening year exists; a
                            // null or empty stored year is left as it is. Both strings are parsed
                            // as integers: stored 7 with ResultYear 8 updates the row, while 8
                            // against 8, or a stored 9 against 8, leaves it. A non-numeric value
                            // throws and lands in the catch block.
                            if (!(currentScreeningYear == null || currentScreeningYear == "")) {
                                Log.i("test", "onResponse: ScreeningYear is not null ")
                                if ((ResultYear.toInt() > currentScreeningYear.toInt())) {
                                    Log.i("test", "onResponse: ScreeningYear Updated")
                                    dba.open()
                                    dba.UpdateScreeningYear(DeviceCode, ResultYear)
                                    dba.close()
                                }
                            }
                            // The screening-year update closes the connection, so the database is opened
                            // again before the truncate and reload.
                            dba.open()
                            // The tables are refilled only when truncateMasterTable returns 1.
                            // With any other return the inserts are skipped, and execution
                            // continues to the close and the success alert.
                            val mtrunc = dba.truncateMasterTable()
                            if (mtrunc == 1) {
                                // Each required array is read with getString and parsed, and every
                                // element's ValueField and TextField are passed in that order. A
                                // missing key or field throws a JSONException, which stops loading
                                // at that array and sends control to the catch block.
                                PA = JSONArray(json.getString("Mst_CardType"))
                                for (i in 0 until PA.length()) {
                                    dba.createCardData(
                                        PA.getJSONObject(i).getString("ValueField"),
                                        PA.getJSONObject(i).getString("TextField")
                                    )
                                }
                                PA = JSONArray(json.getString("Mst_EyeHospital"))
                                for (i in 0 until PA.length()) {
                                    dba.createHospital(
                                        PA.getJSONObject(i).getString("ValueField"),
                                        PA.getJSONObject(i).getString("TextField")
                                    )
                                }


                                PA = JSONArray(json.getString("Mst_VisionCenter"))
                                for (i in 0 until PA.length()) {
                                    dba.createVisionCenter(
                                        PA.getJSONObject(i).getString("ValueField"),
                                        PA.getJSONObject(i).getString("TextField")
                                    )
                                }

                                PA = JSONArray(json.getString("ReasonForReferral"))
                                for (i in 0 until PA.length()) {
                                    dba.createReasonForReferral(
                                        PA.getJSONObject(i).getString("ValueField"),
                                        PA.getJSONObject(i).getString("TextField")
                                    )
                                }


                                PA = JSONArray(json.getString("Mst_EyeVisionPower"))
                                for (i in 0 until PA.length()) {
                                }


                                // The mail configuration is the only optional array and is loaded
                                // only when its key is present. Every other array key in this
                                // block is read without a check and so must be in the reply.
                                if (json.has("Mst_MailConfig")) {
                                    PA = JSONArray(json.getString("Mst_MailConfig"))
                                    for (i in 0 until PA.length()) {
                                        val mail = PA.getJSONObject(i)
                                        // The arguments are not in field-name order, and TextField
                                        // is passed twice, first and fourth. The order has to
                                        // match createMailSetting's parameters.
                                        dba.createMailSetting(mail.getString("TextField"), mail.getString("ValueField6"), mail.getString("ValueField4"), mail.getString("TextField"), mail.getString("ValueField5"), mail.getString("ValueField"), mail.getString("ValueField1"), mail.getString("ValueField2"))
                                    }
                                }

                                PA = JSONArray(json.getString("Mst_IdentityType"))
                                for (i in 0 until PA.length()) {
                                    dba.createIdentityType(
                                        PA.getJSONObject(i).getString("ValueField"),
                                        PA.getJSONObject(i).getString("TextField")
                                    )
                                }


                                PA = JSONArray(json.getString("Mst_Qualification"))
                                for (i in 0 until PA.length()) {
                                    dba.createQualification(
                                        PA.getJSONObject(i).getString("ValueField"),
                                        PA.getJSONObject(i).getString("TextField")
                                    )
                                }


                                PA = JSONArray(json.getString("Mst_Relation"))
                                for (i in 0 until PA.length()) {
                                    dba.createRelation(
                                        PA.getJSONObject(i).getString("ValueField"),
                                        PA.getJSONObject(i).getString("TextField")
                                    )
                                }
                                PA = JSONArray(json.getString("Mst_VCMSConfiguration"))
                                for (i in 0 until PA.length()) {
                                }
                            }
                            // Closes the database before the alert, both when the tables were
                            // refilled and when the refill was skipped.
                            dba.close()
                            if (pd.isShowing) {
                                pd.dismiss()
                                // The success alert appears only if the progress dialog was still
                                // showing. Its last argument is true here and false on every error
                                // alert in this method.
                                Validation.showAlertDialog(
                                    dashboard,
                                    "System Update",
                                    "Device updated successfully",
                                    true
                                )
                            }
                        } else {
                            // Statuses 1 to 10 each name a missing master list in their alert, and
                            // any other status gets the generic message. No database is opened on
                            // these paths.
                            if (ResultStatus.equals("1", ignoreCase = true)) {
                                if (pd.isShowing) {
                                    pd.dismiss()
                                    Validation.showAlertDialog(
                                        dashboard,
                                        "Error !",
                                        "Missing card type master,Contact to administrator.",
                                        false
                                    )
                                }
                            } else if (ResultStatus.equals("2", ignoreCase = true)) {
                                if (pd.isShowing) {
                                    pd.dismiss()
                                    Validation.showAlertDialog(
                                        dashboard,
                                        "Error !",
                                        "Missing region master,Contact to administrator.",
                                        false
                                    )
                                }
                            } else if (ResultStatus.equals("3", ignoreCase = true)) {
                                if (pd.isShowing) {
                                    pd.dismiss()
                                    Validation.showAlertDialog(
                                        dashboard,
                                        "Error !",
                                        "Missing hospital master,Contact to administrator.",
                                        false
                                    )
                                }
                            } else if (ResultStatus.equals("4", ignoreCase = true)) {
                                if (pd.isShowing) {
                                    pd.dismiss()
                                    Validation.showAlertDialog(
                                        dashboard,
                                        "Error !",
                                        "Missing vision center master,Contact to administrator.",
                                        false
                                    )
                                }
                            } else if (ResultStatus.equals("5", ignoreCase = true)) {
                                if (pd.isShowing) {
                                    pd.dismiss()
                                    Validation.showAlertDialog(
                                        dashboard,
                                        "Error !",
                                        "Missing reason for referral master,Contact to administrator.",
                                        false
                                    )
                                }
                            } else if (ResultStatus.equals("6", ignoreCase = true)) {
                                if (pd.isShowing) {
                                    pd.dismiss()
                                    Validation.showAlertDialog(
                                        dashboard,
                                        "Error !",
                                        "Missing Mst_Qualification master,Contact to administrator.",
                                        false
                                    )
                                }
                            } else if (ResultStatus.equals("7", ignoreCase = true)) {
                                if (pd.isShowing) {
                                    pd.dismiss()
                                    Validation.showAlertDialog(
                                        dashboard,
                                        "Error !",
                                        "Missing Mst_Relation master,Contact to administrator.",
                                        false
                                    )
                                }
                            } else if (ResultStatus.equals("8", ignoreCase = true)) {
                                if (pd.isShowing) {
                                    pd.dismiss()
                                    Validation.showAlertDialog(
                                        dashboard,
                                        "Error !",
                                        "Missing Mst_EyeVisionPower master,Contact to administrator.",
                                        false
                                    )
                                }
                            } else if (ResultStatus.equals("9", ignoreCase = true)) {
                                if (pd.isShowing) {
                                    pd.dismiss()
                                    Validation.showAlertDialog(
                                        dashboard,
                                        "Error !",
                                        "Missing Mst_VCMSConfiguration master,Contact to administrator.",
                                        false
                                    )
                                }
                            } else if (ResultStatus.equals("10", ignoreCase = true)) {
                                if (pd.isShowing) {
                                    pd.dismiss()
                                    Validation.showAlertDialog(
                                        dashboard,
                                        "Error !",
                                        "Missing Mst_IdentityType master,Contact to administrator.",
                                        false
                                    )
                                }
                            } else {
                                if (pd.isShowing) {
                                    pd.dismiss()
                                    Validation.showAlertDialog(
                                        dashboard,
                                        "Error !",
                                        "Contact to administrator",
                                        false
                                    )
                                }
                            }
                        }
                    } catch (e: Exception) {
                        // Closes the database only if the success path had opened it. Unlike the
                        // status branches, this alert appears whether or not the progress dialog
                        // was still up.
                        openDb?.close()
                        if (pd.isShowing) {
                            pd.dismiss()
                        }
                        Validation.showAlertDialog(
                            dashboard,
                            "Error !",
                            "Contact to administrator",
                            false
                        )
                    }
                } else {
                    Validation.showAlertDialog(
                        dashboard,
                        "Error !",
                        "App server is down.",
                        false
                    )
                }
            }, { error ->
                queue.stop()
                // Volley calls this on a network failure, a timeout or an error HTTP status. This
                // alert appears even if the progress dialog is already gone.
                if (pd.isShowing) {
                    pd.dismiss()
                }
                Validation.showAlertDialog(
                    dashboard,
                    "Error !",
                    "Unable to reach the server, please try again.",
                    false
                )
            })
        // Adding the request to the queue starts it. Nothing else in this method runs after this
        // call, so all remaining work happens in the two callbacks above.
        queue.add(jsonObjectRequest)
    }
}
