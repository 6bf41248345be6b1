/*
 * Shows the online dashboard with a navigation drawer, asks for storage, location and phone-state
 * permissions, and on every resume tries to record the current location and a device identifier.
 * onCreate wires the toolbar, drawer and header, then runs the first menu item through
 * onNavigationItemSelected, which is how DashBoardOnline reaches the frame layout. Drawer items
 * open other screens, confirm logout (ExitFromApp clears saved login keys and restarts at
 * LoginActivity), or confirm a device update. SystemUpdate posts region, VC code, DeviceIMEI and
 * user name to the service and, on status "99", empties and refills the local master tables
 * through MasterDataSource. DeviceIMEI must be filled by getUniqueIMEIId before SystemUpdate reads
 * it, and requestQueue is created lazily and stopped in onDestroy.
 */
package d2d.v3m.in.ui.activity.Dashboard.REDashboard;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Geocoder;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.navigation.NavigationView;

import d2d.v3m.in.R;
import d2d.v3m.in.model.EncryptDecryptString;
import d2d.v3m.in.model.GlobalModel;
import d2d.v3m.in.model.GpsTracker;
import d2d.v3m.in.model.MainModel;
import d2d.v3m.in.model.MasterDataSource;
import d2d.v3m.in.model.Validation;
import d2d.v3m.in.ui.activity.Dashboard.AboutInfoActivity;
import d2d.v3m.in.ui.activity.Dashboard.ChangePasswordActivity;
import d2d.v3m.in.ui.activity.Dashboard.REDashboard.UIItems.DeviceRegistrationActivity;
import d2d.v3m.in.ui.activity.Dashboard.VCDashboard.UIItems.Help.HelpActivity;
import d2d.v3m.in.ui.activity.LoginScreen.LoginActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainActivityOnline extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Name of the private preferences file that updateLocation writes the last coordinates into,
     * under the keys LocLatitude and Loc_Longitude.
     */
    public static final String MY_PREFS_NAME = "MyPrefsFile";
    private Toolbar toolbar;
    private DrawerLayout drawerLayout;
    private FrameLayout frameLayout;
    private NavigationView navigationView;

    GpsTracker gpsTracker;
    /**
     * Last fix read in updateLocation; they are set only when GpsTracker can get a location, so
     * otherwise they keep their earlier values, starting at 0.0.
     */
    double latitude, longitude;
    private SwitchCompat darkModeSwitch;

    /**
     * Request code for the grouped prompt sent by requestGroupPermission; updateLocation uses its
     * own code, 101, for its wider list.
     */
    private static final int REQUEST_GROUP_PERMISSION = 425;

    /**
     * Created anew by each SystemUpdate call; every response path dismisses it only if it is still
     * showing.
     */
    ProgressDialog progressDialog;
    /**
     * Null until the first update is confirmed, then reused for every later update and stopped in
     * onDestroy.
     */
    private RequestQueue requestQueue;
    /**
     * Set once any permission prompt has been launched and never cleared in this class, so
     * updateLocation asks at most once per activity instance and not at all after allPermission
     * has asked.
     */
    private boolean permissionRequested;

    TelephonyManager tm;
    /**
     * DeviceIMEI starts empty and stays empty until getUniqueIMEIId runs with READ_PHONE_STATE
     * granted; SystemUpdate sends it as ValueField1.
     */
    String imei, DeviceIMEI = "";


    @SuppressLint("MissingPermission")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main_online);
        // The permission request is asynchronous, so the prompt appears while the rest of onCreate
        // builds the screen; results come back through onResume, which retries the location and
        // identifier reads.
        allPermission();
        initializeViews();
        toggleDrawer();
        // Position 0 means the first menu item is checked and dispatched exactly as if tapped.
        initializeDefaultFragment(savedInstanceState, 0);
        // Must run after initializeViews, because darkModeSwitch is only assigned there.
        setDarkModeSwitchListener();
    }

    private void initializeViews() {
        toolbar = findViewById(R.id.toolbar_id);
        // The greeting and header text come from static GlobalModel fields, read once here, so
        // they must be set before this activity starts.
        toolbar.setTitle(getString(R.string.welcome) + " " + GlobalModel.userFullName);
        setSupportActionBar(toolbar);

        drawerLayout = findViewById(R.id.drawer_layout_id);
        frameLayout = findViewById(R.id.framelayout_id);

        navigationView = findViewById(R.id.navigationview_id);
        navigationView.setNavigationItemSelectedListener(this);

        // The switch is the action view of the nav_darkmode_id menu item, so that item must
        // declare a SwitchCompat action view or this cast fails.
        darkModeSwitch = (SwitchCompat) navigationView.getMenu().findItem(R.id.nav_darkmode_id).getActionView();

        View headerView = ((NavigationView) findViewById(R.id.navigationview_id)).getHeaderView(0);
        TextView nameTxt = headerView.findViewById(R.id.nav_header_name_id);
        TextView rollTxt = headerView.findViewById(R.id.nav_header_rolename);
        CircleImageView userImage = headerView.findViewById(R.id.nav_header_circleimageview_id);

        nameTxt.setText(GlobalModel.userFullName);
        rollTxt.setText("(" + GlobalModel.userName + ")");
        rollTxt.setAllCaps(true);

        // Any gender other than "Male" in any letter case, including an empty string, shows the
        // female picture; a null gender throws here.
        if (GlobalModel.gender.equalsIgnoreCase("Male")) {
            userImage.setImageResource(R.drawable.userprofile_male);
        } else {
            userImage.setImageResource(R.drawable.userprofile_female);
        }

        ImageButton helpImgBtn = findViewById(R.id.ic_help1);
        helpImgBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // HelpActivity opens with a slide-in animation, the same transition the drawer
                // items use.
                startActivity(new Intent(MainActivityOnline.this.getApplicationContext(), HelpActivity.class));
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
    }


    /**
     * When state is being restored, the FragmentManager brings back the fragment that was shown,
     * so the default item is replayed only on a fresh start; the dashboard appears only if the
     * item at position is nav_home_online.
     */
    private void initializeDefaultFragment(Bundle savedInstanceState, int position) {
        //set dashboard is default selected
        if (savedInstanceState == null) {
            onNavigationItemSelected(navigationView.getMenu().getItem(position).setChecked(true));
        }
    }

    private void toggleDrawer() {
        //drawerlayout
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
    }

    @SuppressLint("MissingPermission")
    @Override
    public void onBackPressed() {
        // Back first closes an open drawer and only leaves the screen when the drawer is already
        // closed.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Returns "" and leaves DeviceIMEI unchanged without READ_PHONE_STATE; on Android Q and later
     * it stores ANDROID_ID in DeviceIMEI; on older versions it uses the telephony device id when
     * non-empty, else ANDROID_ID. Only the pre-Q device-id path returns the identifier, and any
     * exception is printed and ends in "not_found". onResume ignores the return value, so the
     * DeviceIMEI field is what later code depends on.
     */
    @SuppressLint("MissingPermission")
    public String getUniqueIMEIId(Context context) {

        try {
            TelephonyManager telephonyManager = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return "";
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                DeviceIMEI = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            } else {
                String imei = telephonyManager.getDeviceId();
                if (imei != null && !imei.isEmpty()) {
                    DeviceIMEI = imei;
                    return imei;
                } else {
                    DeviceIMEI = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "not_found";
    }

    private void setDarkModeSwitchListener() {
        // Toggling the switch only shows an on or off toast; no theme is changed in this class.
        darkModeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @SuppressLint("ShowToast")
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked == false) {
                    Toast.makeText(MainActivityOnline.this, getString(R.string.dark_mode_off), Toast.LENGTH_SHORT).show();
                } else if (isChecked == true) {
                    Toast.makeText(MainActivityOnline.this, getString(R.string.dark_mode_on), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    //deselect checked state on navigation menu
    private void deSelectCheckedState() {
        // Menu.size counts only top-level items, so items inside submenus keep their checked
        // state.
        int nav_menu = navigationView.getMenu().size();
        for (int i = 0; i < nav_menu; i++) {
            navigationView.getMenu().getItem(i).setChecked(false);
        }
    }

    private void closeDrawer() {
        // Checking first avoids starting a close animation on a drawer that is already closed.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        }
    }

    @SuppressLint({"NonConstantResourceId", "ShowToast"})
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Every branch closes the drawer after its action; ids not listed fall through and still
        // return true.
        switch (item.getItemId()) {
            case R.id.nav_device_registration_online:

                // Device registration, change password and app info each start their own activity
                // with a slide transition and leave this screen on the back stack.
                Intent intent = new Intent(this, DeviceRegistrationActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                closeDrawer();
                break;

            case R.id.nav_settings_id:
                // Settings opens nothing here; it only clears the checked marks on the menu.
                deSelectCheckedState();
                closeDrawer();
                break;

            case R.id.nav_change_password:

                Intent i = new Intent(this, ChangePasswordActivity.class);
                startActivity(i);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                closeDrawer();
                break;

            case R.id.nav_app_info:
                Intent intent1 = new Intent(this, AboutInfoActivity.class);
                startActivity(intent1);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                closeDrawer();
                break;

            case R.id.nav_logout:
                // Nothing is cleared here; logging out happens only if the user presses the
                // positive button, which calls ExitFromApp.
                AlertDialogLogout(MainActivityOnline.this, getString(R.string.Alert), getString(R.string.do_you_want_to_logout));
                closeDrawer();
                break;

            case R.id.nav_sys_update:
                // The update starts only from the dialog's positive button, which calls
                // SystemUpdate.
                showAlertDialog(MainActivityOnline.this, getString(R.string.device_update), getString(R.string.do_you_want_to_update));
                closeDrawer();
                break;

            case R.id.nav_home_online:
                // Each tap replaces the frame's contents with a new DashBoardOnline instance; the
                // transaction is not added to the back stack, so back leaves the activity instead
                // of undoing it.
                getSupportFragmentManager().beginTransaction().replace(R.id.framelayout_id, new DashBoardOnline()).commit();
                closeDrawer();
                break;
        }
        // Returning true tells NavigationView to show the tapped item as selected.
        return true;
    }



    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, including after the permission dialog closes, so
        // location and identifier are picked up as soon as permissions are granted.
        updateLocation();
        // Called for its side effect on DeviceIMEI; the returned string is discarded.
        getUniqueIMEIId(this);
    }

    @Override
    protected void onDestroy() {
        // The queue exists only if an update was started; stopping it halts Volley's dispatcher
        // threads when the screen is destroyed.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    /*This is method used for all permissions*/
    public void allPermission() {
        // Only permissions not yet granted are collected, so when all four are held the list is
        // empty and no prompt appears.
        ArrayList<String> reqPermission = new ArrayList<>();
        ArrayList<String> permissionLists = new ArrayList<>();
        permissionLists.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        permissionLists.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        permissionLists.add(Manifest.permission.ACCESS_FINE_LOCATION);
        permissionLists.add(Manifest.permission.READ_PHONE_STATE);

        for (String per : permissionLists) {
            if (ContextCompat.checkSelfPermission(this,
                    per) != PackageManager.PERMISSION_GRANTED) {
                reqPermission.add(per);
            }
        }
        requestGroupPermission(reqPermission);
    }

    private void requestGroupPermission(ArrayList<String> permission) {
        if (permission.size() != 0) {
            String[] permissionList = new String[permission.size()];
            permission.toArray(permissionList);
            // The flag is set before the prompt so a resume triggered by the dialog cannot open a
            // second one.
            permissionRequested = true;
            ActivityCompat.requestPermissions(this,
                    permissionList,
                    REQUEST_GROUP_PERMISSION);
        }
    }

    public void updateLocation() {
        // The prompt path runs only when fine location, coarse location and storage read are all
        // denied; if any one is granted, for example only coarse location, the else branch reads
        // GpsTracker instead.
        if ((ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
                && (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
                && (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {

            if (permissionRequested) {
                return;
            }
            permissionRequested = true;
            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.READ_PRECISE_PHONE_STATE,
            }, 101);

        } else {

            // Values are stored as strings via String.valueOf; apply writes to disk in the
            // background.
            SharedPreferences.Editor editor = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit();
            gpsTracker = new GpsTracker(MainActivityOnline.this);
            if (gpsTracker.canGetLocation()) {

                latitude = gpsTracker.getLatitude();
                longitude = gpsTracker.getLongitude();

                editor.putString("LocLatitude", String.valueOf(gpsTracker.getLatitude()));
                editor.putString("Loc_Longitude", String.valueOf(gpsTracker.getLongitude()));
                editor.apply();
                // The same fix is copied into static MainModel fields so other code can read it
                // without loading preferences.
                MainModel.Long = gpsTracker.getLongitude();
                MainModel.Lat = gpsTracker.getLatitude();

                Geocoder geocoder = new Geocoder(this, Locale.getDefault());
            } else {
                // Without a usable location, GpsTracker's own settings alert is shown and nothing
                // is stored.
                gpsTracker.showSettingsAlert();
            }
        }
    }

    /*This is method used for logout*/
    public void AlertDialogLogout(Context context, String title, String message) {

        // The dialog is created before its buttons are set; a null title falls back to the app
        // name.
        AlertDialog alertDialog = new AlertDialog.Builder(context, R.style.DialogTheme).create();
        alertDialog.getWindow().setBackgroundDrawableResource(R.color.whiteCardColor);
        if (title != null && title != "") {
            alertDialog.setTitle(title);
        }
        else {
            alertDialog.setTitle(context.getResources().getString(R.string.app_name));
        }
        alertDialog.setMessage(message);

        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.logout),(dialog, which) -> ExitFromApp());
        // The cancel button has an empty handler, so pressing it only dismisses the dialog.
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        alertDialog.show();

    }

    public void ExitFromApp() {

        // Removes the saved login and profile keys from LOGINPREF; other keys in that file, such
        // as MY_PREFS_NAME data in its own file, are left untouched.
        SharedPreferences.Editor editor = getSharedPreferences("LOGINPREF", MODE_PRIVATE).edit();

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

        // commit writes synchronously, so the keys are gone before LoginActivity starts and reads
        // the preferences.
        editor.commit();


        Intent in = new Intent(this, LoginActivity.class);
        // Clearing the task removes this dashboard and everything under it, so back from the login
        // screen cannot return here.
        in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        startActivity(in);
        finish();

    }

    /**
     * Same dialog construction as the logout dialog, but the positive button starts SystemUpdate.
     */
    public void showAlertDialog(Context context, String title, String message) {

        AlertDialog alertDialog = new AlertDialog.Builder(context, R.style.DialogTheme).create();
        alertDialog.getWindow().setBackgroundDrawableResource(R.color.whiteCardColor);
        if (title != null && title != "") {
            alertDialog.setTitle(title);
        } else {
            alertDialog.setTitle(context.getResources().getString(R.string.app_name));
        }
        alertDialog.setMessage(message);

        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.update),(dialog, which) -> SystemUpdate());
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.cancel), (dialog, which) -> {

        });
        alertDialog.show();
    }


    private void SystemUpdate() {
        // The progress dialog shows until one of the response paths below dismisses it; if the
        // user cancels it first, none of the status dialogs that check isShowing appear.
        progressDialog = new ProgressDialog(this, R.style.DialogTheme2);
        progressDialog.setTitle(getString(R.string.system_updating));
        progressDialog.setMessage(getString(R.string.PleaseWait));
        progressDialog.show();

        // One queue is created on the first update tap and reused afterwards.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        // The endpoint is built from the configured service_url and must end up a full URL for
        // Volley to send it.
        String URL = GlobalModel.service_url + "CHW/Mob_GetCHWConfigurationData";
        EncryptDecryptString EDS = new EncryptDecryptString(getApplicationContext());
        JSONObject jsonBODY = new JSONObject();
        // A JSON put failure is swallowed, so the request is still sent with whatever fields were
        // added before it.
        try {
            jsonBODY.put("TextField", GlobalModel.RegionCode);
            jsonBODY.put("ValueField", GlobalModel.vcCode);
            jsonBODY.put("ValueField1", DeviceIMEI);
            jsonBODY.put("ValueField2", GlobalModel.userName);
            // The Key field is taken from EncryptDecryptString, created with the application
            // context.
            jsonBODY.put("Key", EDS.getSclLocalSecretKey());
        } catch (Exception ignored) {

        }
        // Passing a non-null body makes this JsonObjectRequest a POST; Volley delivers both
        // callbacks on the main thread, which is why they can touch dialogs directly.
        JsonObjectRequest DataRequest = new JsonObjectRequest(URL, jsonBODY, response -> {
            // flag stays false and is passed to Validation.showAlertDialog for every failure,
            // while the success dialog passes true.
            Boolean flag = false;
            if (response != null) {

                try {

                    JSONObject jsonObject1 = new JSONObject(String.valueOf(response));
                    // Both ResultStatus and ResultYear must be present even on error statuses; a
                    // missing key throws and lands in the catch with the contact_admin message.
                    String ResultStatus = jsonObject1.getString("ResultStatus");
                    String ResultYear = jsonObject1.getString("ResultYear");
                    if (ResultStatus.equalsIgnoreCase("99")) {

                        MasterDataSource db = new MasterDataSource(MainActivityOnline.this.getApplicationContext());
                        db.open();
                        String OldScreenYear = db.getScreeningYear();
                        String OldIMEI = db.getDeviceCode();
                        // The stored screening year is raised only when one already exists and the
                        // server's year is numerically greater, e.g. local "5" and server "6"
                        // updates, while "6" and "6" does not; a non-numeric value throws into the
                        // catch.
                        if (OldScreenYear != null && !OldScreenYear.equalsIgnoreCase("")) {
                            Log.i("test", "onResponse: ScreeningYear is not null ");
                            if (Integer.parseInt(ResultYear) > Integer.parseInt(OldScreenYear)) {
                                Log.i("test", "onResponse: ScreeningYear Updated");
                                db.open();
                                db.UpdateScreeningYear(OldIMEI, ResultYear);
                                db.close();
                            }
                        }

                        db.open();
                        // Tables are refilled only when truncateMasterTable returns 1; any other
                        // value skips the refill and still reports success below.
                        if (db.truncateMasterTable() == 1) {
                            // Each array is re-read as a string and parsed, and every entry needs
                            // ValueField and TextField; a missing array or field throws midway,
                            // after the tables were truncated, leaving only the rows inserted so
                            // far.
                            JSONArray Mst_CardType = new JSONArray(response.getString("Mst_CardType"));
                            for (int i = 0; i < Mst_CardType.length(); i++) {
                                db.createCardData(Mst_CardType.getJSONObject(i).getString("ValueField"), Mst_CardType.getJSONObject(i).getString("TextField"));
                            }
                            JSONArray Mst_EyeHospital = new JSONArray(response.getString("Mst_EyeHospital"));
                            for (int i = 0; i < Mst_EyeHospital.length(); i++) {
                                db.createHospital(Mst_EyeHospital.getJSONObject(i).getString("ValueField"), Mst_EyeHospital.getJSONObject(i).getString("TextField"));
                            }
                            JSONArray Mst_VisionCenter = new JSONArray(response.getString("Mst_VisionCenter"));
                            for (int i = 0; i < Mst_VisionCenter.length(); i++) {
                                db.createVisionCenter(Mst_VisionCenter.getJSONObject(i).getString("ValueField"), Mst_VisionCenter.getJSONObject(i).getString("TextField"));
                            }
                            JSONArray ReasonForReferral = new JSONArray(response.getString("ReasonForReferral"));
                            for (int i = 0; i < ReasonForReferral.length(); i++) {
                                db.createReasonForReferral(ReasonForReferral.getJSONObject(i).getString("ValueField"), ReasonForReferral.getJSONObject(i).getString("TextField"));
                            }
                            JSONArray Mst_EyeVisionPower = new JSONArray(response.getString("Mst_EyeVisionPower"));
                            for (int i = 0; i < Mst_EyeVisionPower.length(); i++) {
                                db.createEyeVisionPower(Mst_EyeVisionPower.getJSONObject(i).getString("ValueField"), Mst_EyeVisionPower.getJSONObject(i).getString("TextField"));
                            }
                            JSONArray Mst_Qualification = new JSONArray(response.getString("Mst_Qualification"));
                            for (int i = 0; i < Mst_Qualification.length(); i++) {
                                db.createQualification(Mst_Qualification.getJSONObject(i).getString("ValueField"), Mst_Qualification.getJSONObject(i).getString("TextField"));
                            }
                            JSONArray Mst_Relation = new JSONArray(response.getString("Mst_Relation"));
                            for (int i = 0; i < Mst_Relation.length(); i++) {
                                db.createRelation(Mst_Relation.getJSONObject(i).getString("ValueField"), Mst_Relation.getJSONObject(i).getString("TextField"));
                            }

                            JSONArray Mst_VCMSConfiguration = new JSONArray(response.getString("Mst_VCMSConfiguration"));
                            for (int i = 0; i < Mst_VCMSConfiguration.length(); i++) {
                            }
                            JSONArray Mst_IdentityType = new JSONArray(response.getString("Mst_IdentityType"));
                            for (int i = 0; i < Mst_IdentityType.length(); i++) {
                                db.createIdentityType(Mst_IdentityType.getJSONObject(i).getString("ValueField"), Mst_IdentityType.getJSONObject(i).getString("TextField"));
                            }
                            // Mst_MailConfig is the only optional array; every other one must be
                            // present for the refill to finish.
                            if (response.has("Mst_MailConfig")) {
                                JSONArray Mst_MailConfig = new JSONArray(response.getString("Mst_MailConfig"));
                                for (int i = 0; i < Mst_MailConfig.length(); i++) {
                                    JSONObject mail = Mst_MailConfig.getJSONObject(i);
                                    // The mail fields are passed by position, so this order must
                                    // match the parameter order of createMailSetting.
                                    db.createMailSetting(mail.getString("TextField"), mail.getString("ValueField6"), mail.getString("ValueField4"), mail.getString("TextField"), mail.getString("ValueField5"), mail.getString("ValueField"), mail.getString("ValueField1"), mail.getString("ValueField2"));
                                }
                            }
                        }

                        db.close();

                        // The success dialog appears only if the progress dialog is still up,
                        // which keeps it from showing after the user cancelled the wait.
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                            Validation.showAlertDialog(MainActivityOnline.this, getString(R.string.system_update), getString(R.string.device_update_successful), true);
                        }
                    } else if (ResultStatus.equalsIgnoreCase("1")) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                            Validation.showAlertDialog(MainActivityOnline.this, getString(R.string.error_msg), getString(R.string.missing_card_type), flag);
                        }
                    } else if (ResultStatus.equalsIgnoreCase("2")) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                            Validation.showAlertDialog(MainActivityOnline.this, getString(R.string.error_msg), getString(R.string.missing_region), flag);
                        }
                    } else if (ResultStatus.equalsIgnoreCase("3")) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                            Validation.showAlertDialog(MainActivityOnline.this, getString(R.string.error_msg), getString(R.string.missing_hospital), flag);
                        }
                    } else if (ResultStatus.equalsIgnoreCase("4")) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                            Validation.showAlertDialog(MainActivityOnline.this, getString(R.string.error_msg), getString(R.string.missing_vision_center), flag);
                        }
                    } else if (ResultStatus.equalsIgnoreCase("5")) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                            Validation.showAlertDialog(MainActivityOnline.this, getString(R.string.error_msg), getString(R.string.missing_referal_master), flag);
                        }
                    } else if (ResultStatus.equalsIgnoreCase("6")) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                            Validation.showAlertDialog(MainActivityOnline.this, getString(R.string.error_msg), getString(R.string.missing_qualification_master), flag);
                        }
                    } else if (ResultStatus.equalsIgnoreCase("7")) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                            Validation.showAlertDialog(MainActivityOnline.this, getString(R.string.error_msg), getString(R.string.missing_relation_master), flag);
                        }
                    } else if (ResultStatus.equalsIgnoreCase("8")) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                            Validation.showAlertDialog(MainActivityOnline.this, getString(R.string.error_msg), getString(R.string.missing_eyevision_power), flag);
                        }
                    } else if (ResultStatus.equalsIgnoreCase("9")) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                            Validation.showAlertDialog(MainActivityOnline.this, getString(R.string.error_msg), getString(R.string.missing_VCMS_configuration), flag);
                        }
                    } else if (ResultStatus.equalsIgnoreCase("10")) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                            Validation.showAlertDialog(MainActivityOnline.this, getString(R.string.error_msg), getString(R.string.missing_identity_type), flag);
                        }
                    } else {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                            Validation.showAlertDialog(MainActivityOnline.this, getString(R.string.error_msg), getString(R.string.contact_admin), flag);
                        }
                    }

                } catch (Exception e) {
                    Log.i("test", "onResponse: " + e.toString());
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    Validation.showAlertDialog(MainActivityOnline.this, getString(R.string.error_msg), getString(R.string.contact_admin), flag);
                }
            } else {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Validation.showAlertDialog(MainActivityOnline.this, getString(R.string.error_msg), getString(R.string.service_down), flag);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("test", "onResponse: " + error.toString());
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Validation.showAlertDialog(MainActivityOnline.this, getString(R.string.error_msg), getString(R.string.service_down), false);
            }
        });
        // The request runs on the shared queue; nothing here cancels it if the user leaves before
        // it finishes.
        requestQueue.add(DataRequest);
    }


    public void showAlertDialog2(Context context, String title, String message) {

        AlertDialog alertDialog = new AlertDialog.Builder(context, R.style.DialogTheme).create();
        alertDialog.getWindow().setBackgroundDrawableResource(R.color.whiteCardColor);
        if (title != null && title != "") {
            alertDialog.setTitle(title);
        } else {
            alertDialog.setTitle(context.getResources().getString(R.string.app_name));
        }
        alertDialog.setMessage(message);

        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.update),(dialog, which) -> {


        });

        alertDialog.show();
    }

}
