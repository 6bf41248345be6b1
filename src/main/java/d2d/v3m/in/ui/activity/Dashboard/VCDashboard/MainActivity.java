/*
 * Runs the main drawer screen of the field app. It builds the toolbar, the navigation drawer and
 * its header from session values held in GlobalModel, sends drawer taps to other screens, and on
 * every resume checks that a session is still present. Its largest job is the manual sync.
 * SyncData reads pending location, household and member rows from the local database into three
 * shared JSON arrays and writes dated CSV copies. SynDataToServer then wraps those arrays with
 * session and count values, saves a text copy, mails it in the background and posts the JSON to
 * the service, where a reply of "1" clears or trims the local tables.
 */
package d2d.v3m.in.ui.activity.Dashboard.VCDashboard;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.SQLException;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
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

import au.com.bytecode.opencsv.CSVWriter;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.navigation.NavigationView;

import d2d.v3m.in.LocalDatabase.MySQLiteHelper;
import d2d.v3m.in.R;
import d2d.v3m.in.model.ConnectionCheck;
import d2d.v3m.in.model.EncryptDecryptString;
import d2d.v3m.in.model.GlobalModel;
import d2d.v3m.in.model.GpsTracker;
import d2d.v3m.in.model.HouseholdAndMemberDataSource;
import d2d.v3m.in.model.MailSettings;
import d2d.v3m.in.model.MainModel;
import d2d.v3m.in.model.MasterDataSource;
import d2d.v3m.in.model.PostGetRequest;
import d2d.v3m.in.model.Validation;
import d2d.v3m.in.model.VillageLocationModel;
import d2d.v3m.in.ui.activity.Dashboard.AboutInfoActivity;
import d2d.v3m.in.ui.activity.Dashboard.ChangePasswordActivity;
import d2d.v3m.in.ui.activity.Dashboard.VCDashboard.UIItems.Help.HelpActivity;
import d2d.v3m.in.ui.activity.Dashboard.VCDashboard.UIItems.HouseRegistrationActivity;
import d2d.v3m.in.ui.activity.Dashboard.VCDashboard.UIItems.MemberListActivity;
import d2d.v3m.in.ui.activity.Dashboard.VCDashboard.UIItems.ProfileUpdateActivity;
import d2d.v3m.in.ui.activity.Dashboard.VCDashboard.UIItems.VillageInfoActivity;
import d2d.v3m.in.ui.activity.LoginScreen.LoginActivity;
import d2d.v3m.in.ui.rescreening.Dashboard.ReferralDashboard;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own drawer listener, so onNavigationItemSelected handles both real taps and
 * the startup selection made by initializeDefaultFragment.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    private DrawerLayout drawerLayout;
    private FrameLayout frameLayout;
    private NavigationView navigationView;
    private Toolbar toolbar;
    private SwitchCompat darkModeSwitch;
    /**
     * Set only by updateLocation, which also fills latitude and longitude from it.
     */
    GpsTracker gpsTracker;
    /**
     * Filled by SyncData and read by SynDataToServer and the AsyncTask below, so they must be
     * built before a send. They are set to null when collection fails and again once a server
     * reply arrives, so each sync starts from fresh arrays.
     */
    JSONArray objLocJsonArray, objHHJsonArray, objHMJsonArray;
    /**
     * One progress dialog is shared by both send paths; each path creates it before showing it and
     * checks isShowing before dismissing it.
     */
    ProgressDialog progressDialog;
    double latitude, longitude;
    ConnectionCheck cd;
    /**
     * Starts empty and is filled by getUniqueIMEIId on each resume. Without READ_PHONE_STATE it
     * keeps its earlier value, and the sync payload sends whatever it holds as DeviceId.
     */
    String DeviceIMEI = "";
    /**
     * Name of the preferences file that holds the village and screening values read in the
     * registration branch and cleared by clearSharedPreff.
     */
    public static final String MY_PREFS_NAME = "MyPrefsFile";

    /**
     * Sets up the screen once per creation. Permissions are requested here, while the device id
     * and session check run in onResume so they repeat each time the screen returns.
     */
    @SuppressLint({"ResourceType", "DefaultLocale"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Must run first. It assigns toolbar, drawerLayout, navigationView and darkModeSwitch,
        // which toggleDrawer, initializeDefaultFragment and setDarkModeSwitchListener dereference,
        // so reordering these calls would hit null fields.
        initializeViews();
        toggleDrawer();
        initializeDefaultFragment(savedInstanceState, 0); // Initialize with default fragment
        setDarkModeSwitchListener();
        // Asks at startup for whichever of the storage and fine location permissions are not yet
        // granted. READ_PHONE_STATE, which getUniqueIMEIId checks, is not part of this request.
        allPermission();
    }

    /**
     * Binds the drawer views and fills the toolbar title and header from static session values
     * that login must already have set. designation, EmpGender and gender are called on directly,
     * so none of them may be null when this runs.
     */
    private void initializeViews() {
        toolbar = findViewById(R.id.toolbar_id);
        toolbar.setTitle("Welcome " + GlobalModel.userFullName);
        setSupportActionBar(toolbar);
        drawerLayout = findViewById(R.id.drawer_layout_id);
        frameLayout = findViewById(R.id.framelayout_id);
        navigationView = findViewById(R.id.navigationview_id);
        navigationView.setNavigationItemSelectedListener(this);
        // The dark mode row carries a SwitchCompat as its action view, and the cast depends on the
        // menu resource declaring that view for nav_darkmode_id.
        MenuItem darkModeItem = navigationView.getMenu().findItem(R.id.nav_darkmode_id);
        darkModeSwitch = (SwitchCompat) darkModeItem.getActionView();
        // The name, role and avatar views live inside the drawer's first header view, not in the
        // activity layout, so they are looked up from headerView.
        View headerView = navigationView.getHeaderView(0);
        TextView name = (TextView) headerView.findViewById(R.id.nav_header_name_id);
        TextView role = (TextView) headerView.findViewById(R.id.nav_header_rolename);
        CircleImageView cbImageView = (CircleImageView) headerView.findViewById(R.id.nav_header_circleimageview_id);
        name.setText(GlobalModel.userFullName);

        // The role line prefers the designation and falls back to the role name only when the
        // designation is empty. For example, an empty designation with roleName "Field" shows "(
        // FIELD )" once setAllCaps applies.
        if (GlobalModel.designation.isEmpty()) {
            role.setText("( " + GlobalModel.roleName + " )");
        } else {
            role.setText("( " + GlobalModel.designation + " )");
        }
        role.setAllCaps(true);
        // Either gender source equal to "Male", in any letter case, picks the male avatar. Every
        // other value, empty included, gets the female one.
        if (MainModel.EmpGender.equalsIgnoreCase("Male") || GlobalModel.gender.equalsIgnoreCase("Male")) {
            cbImageView.setImageResource(R.drawable.userprofile_male);
        } else {
            cbImageView.setImageResource(R.drawable.userprofile_female);
        }
        // The help button sits in the activity layout outside the drawer and opens HelpActivity
        // with the same slide animation used by the drawer items.
        ImageButton helpImageButton = findViewById(R.id.ic_help);
        helpImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intentMainLanding = new Intent(getApplicationContext(), HelpActivity.class);
                startActivity(intentMainLanding);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
    }

    /**
     * Only a fresh start selects an item. After a recreate, the fragment manager restores the
     * fragment in framelayout_id by itself, and replacing it again would throw that restored state
     * away. setChecked returns the same MenuItem, so it goes straight into the handler as if it
     * were tapped.
     */
    private void initializeDefaultFragment(Bundle savedInstanceState, int defaultPosition) {
        if (savedInstanceState == null) {
            onNavigationItemSelected(navigationView.getMenu().getItem(defaultPosition).setChecked(true));
        }
    }

    /**
     * ActionBarDrawerToggle links the toolbar's navigation icon to the drawer. Registering it as a
     * drawer listener keeps the icon in step while the drawer slides, and syncState sets its first
     * state to match the current open or closed drawer.
     */
    private void toggleDrawer() {
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this,
                drawerLayout,
                toolbar,
                R.string.navigation_drawer_open,
                R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(actionBarDrawerToggle);
        actionBarDrawerToggle.syncState();
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first. Only when the drawer is already closed does the normal
        // back handling leave the screen.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
        // Each branch closes the drawer itself. The method returns true for every id, unknown ones
        // included, so the tap always counts as handled.
        switch (menuItem.getItemId()) {
            case R.id.nav_home:
                // Only nav_home changes content inside this activity. replace drops whatever
                // fragment is in framelayout_id, and commit schedules the change instead of
                // running it at once.
                getSupportFragmentManager().beginTransaction().replace(R.id.framelayout_id,
                                new HomeFragment())
                        .commit();
                closeDrawer();
                break;
            case R.id.nav_app_info:
                // This intent variable is declared inside one case but stays in scope for the
                // whole switch body. That is why later cases assign it without a type, and each
                // one assigns it before use.
                Intent intent = new Intent(MainActivity.this, AboutInfoActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                closeDrawer();
                break;
            case R.id.nav_set_loctaion:
                // Village setup opens only when ConnectionCheck reports a connection. Otherwise an
                // alert explains the problem and the drawer still closes.
                cd = new ConnectionCheck(this);
                if (cd.isConnectingToInternet()) {
                    intent = new Intent(this, VillageInfoActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    closeDrawer();
                } else {
                    Validation.showAlertDialog(MainActivity.this,
                            getString(R.string.internet_connection),
                            getString(R.string.turn_on_internet),
                            false);
                    closeDrawer();
                }
                break;
            case R.id.nav_member_registration:
                String screeningDate = "";
                SharedPreferences prefs = getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
                screeningDate = prefs.getString("ScreeningDate", "");
                // HouseholdId from MY_PREFS_NAME decides only one thing: whether
                // HouseRegistrationActivity is started with CLEAR_TOP further down.
                String HouseneholdId = prefs.getString("HouseholdId", "");
                HouseholdAndMemberDataSource dataSource = new HouseholdAndMemberDataSource(this);
                dataSource.open();
                VillageLocationModel locationModel = new VillageLocationModel();
                // The empty model built on the line above is replaced, not merged, so
                // getLocationDetails must return a non-null model for this user name.
                locationModel = dataSource.getLocationDetails(GlobalModel.userName);
                // A stored location with no screening date, whether null or empty, sends the user
                // to VillageInfoActivity instead of registration.
                if (locationModel.getLoc_SetScreeningDate() == null || locationModel.getLoc_SetScreeningDate().equalsIgnoreCase("")) {
                    Intent intent1 = new Intent(this, VillageInfoActivity.class);
                    startActivity(intent1);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    closeDrawer();
                } else {
                    if (HouseneholdId == null || HouseneholdId.isEmpty()) {
                        intent = new Intent(this, HouseRegistrationActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        closeDrawer();
                    } else {
                        intent = new Intent(this, HouseRegistrationActivity.class);
                        // CLEAR_TOP finishes the activities above an existing
                        // HouseRegistrationActivity in this task. Under the standard launch mode,
                        // that instance is itself recreated with this intent rather than a second
                        // copy being stacked.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        closeDrawer();
                    }
                }
                break;
            case R.id.nav_re_screening:
                // Switching dashboards needs the user's confirmation. The drawer is closed at
                // once, while the dialog stays open until the user answers.
                showConfirmationDialog();

                closeDrawer();
                break;
            case R.id.nav_memberlist:
                intent = new Intent(this, MemberListActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                closeDrawer();
                break;
            case R.id.nav_sync_data:
                // Shows the confirm dialog only when there are pending records. All reading, file
                // writing and sending happen later, from that dialog's OK button.
                SyncData();
                closeDrawer();
                break;
            case R.id.nav_sync_history:
                intent = new Intent(this, CHWScreenedData.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                closeDrawer();
                break;
            case R.id.nav_change_password:
                intent = new Intent(this, ChangePasswordActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                closeDrawer();
                break;
            case R.id.nav_logout:
                // The dialog is non-blocking, so the menu items are unchecked and the drawer
                // closed at once. The logout itself happens only if the user confirms.
                AlertDialogLogout(this, getString(R.string.alert), getString(R.string.do_you_want_to_logout));
                deSelectCheckedState();
                closeDrawer();
                break;
            case R.id.nav_profile_update:
                Intent intent3 = new Intent(this, ProfileUpdateActivity.class);
                intent3.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent3);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                closeDrawer();
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Asks whether to switch to the re-screening dashboard. Yes records the choice and opens
     * ReferralDashboard, and No closes this screen.
     */
    private void showConfirmationDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Confirmation")
                .setMessage("Are you sure you want to switch?");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The choice goes into LOGINPREF, the same file ExitFromApp edits. DashboardType
                // is not among the keys ExitFromApp removes, so it survives a logout.
                SharedPreferences prefs = getSharedPreferences("LOGINPREF", MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("DashboardType", "Re-Screening");
                editor.apply();

                // MainActivity is not finished here, so pressing back from ReferralDashboard
                // returns to it.
                Intent intent1 = new Intent(MainActivity.this, ReferralDashboard.class);
                startActivity(intent1);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                dialog.dismiss();
            }
        });

        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Declining does more than close the dialog: finish also ends this activity.
                finish();
            }
        });

        builder.create().show();
    }

    /**
     * Shows a themed confirm dialog. Only its positive button runs ExitFromApp.
     */
    public void AlertDialogLogout(final Context context, String title, String message) {
        AlertDialog alertDialog = new AlertDialog.Builder(context, R.style.DialogTheme).create();
        // The window already exists once create() returns, so its background can be set before
        // show().
        alertDialog.getWindow().setBackgroundDrawableResource(R.color.whiteCardColor);
        // A null title falls back to the app name taken from resources.
        if (title != null && title != "")
            alertDialog.setTitle(title);
        else
            alertDialog.setTitle(context.getResources().getString(R.string.app_name));
        alertDialog.setMessage(message);
        // The negative listener has an empty body, so Cancel only closes the dialog and the
        // session stays intact.
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.logout), (dialog, which) -> ExitFromApp());
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Cancel", (dialog, which) -> {
        });
        alertDialog.show();
    }

    /**
     * Treats a null or empty userFullName as a missing session and logs out. Otherwise it only
     * logs the session values, so screens resumed without a logged-in user are sent back to login.
     */
    public void CheckGlobalModelValues() {
        if (GlobalModel.userFullName == null || GlobalModel.userFullName.equalsIgnoreCase("")) {
            ExitFromApp();
        } else {
            Log.i("test", "values" + GlobalModel.userFullName + " " + GlobalModel.userCode + " " + GlobalModel.userName);
        }
    }

    /**
     * Ends the session: it removes the employee and global login keys from LOGINPREF, then starts
     * LoginActivity in a fresh task.
     */
    public void ExitFromApp() {
        SharedPreferences sh_Pref = getSharedPreferences("LOGINPREF", MODE_PRIVATE);
        SharedPreferences.Editor toEdit = sh_Pref.edit();
        toEdit.remove("EmployeeCode");
        toEdit.remove("EmployeeFirstName");
        toEdit.remove("EmployeeAge");
        toEdit.remove("EmployeeGender");
        toEdit.remove("EmployeeMobile");
        toEdit.remove("EmployeeEmail");
        toEdit.remove("EmployeeQualification");
        toEdit.remove("EmployeeIdProof");
        toEdit.remove("EmployeeIdProofDetails");
        toEdit.remove("EmployeeAddress");
        toEdit.remove("EmployeeIdProofId");
        toEdit.remove("EmployeeQualificationId");
        toEdit.remove("EmployeeLoginStatus");
        toEdit.remove("USERTYPE");

        toEdit.remove("EmployeeLastName");

        toEdit.remove("Employee_G_UserName");
        toEdit.remove("Employee_G_FullName");
        toEdit.remove("Employee_G_RoleName");
        toEdit.remove("Employee_G_RegionName");
        toEdit.remove("Employee_G_Designation");
        toEdit.remove("Employee_G_RegionCode");
        toEdit.remove("GlobalLoginStatus");
        toEdit.remove("GlobalVcCode");
        toEdit.remove("GlobalGender");

        // commit, unlike apply, writes before returning, so every removal is done before the login
        // screen is started.
        toEdit.commit();

        Intent intent = new Intent(MainActivity.this, LoginActivity.class);
        // NEW_TASK together with CLEAR_TASK empties the task, so back from the login screen cannot
        // return to any screen of the old session. finish also ends this instance.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * Reacts to the drawer's dark mode switch with a toast that matches the new checked state.
     */
    private void setDarkModeSwitchListener() {
        darkModeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (!isChecked) {
                    Toast.makeText(MainActivity.this, "Dark Mode Turn Off", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(MainActivity.this, "Dark Mode Turn On", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Unchecks every top-level item of the drawer menu. Items inside submenus are not reached by
     * this loop.
     */
    private void deSelectCheckedState() {
        int sizeOfNavigationView = navigationView.getMenu().size();
        for (int i = 0; i < sizeOfNavigationView; i++) {
            navigationView.getMenu().getItem(i).setChecked(false);
        }
    }

    /**
     * Checking first avoids starting a close animation on a drawer that is already shut.
     */
    private void closeDrawer() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The device id is refreshed before the session check. If the check logs out, the
        // refreshed id is simply unused.
        getUniqueIMEIId(this);
        CheckGlobalModelValues();
    }

    /**
     * Reads the current position and logs its geocoded address, or first asks for permissions. Its
     * results stay in latitude, longitude and gpsTracker.
     */
    public void updateLocation() {
        // Permissions are requested only when none of the three checked ones is granted; holding
        // even one sends the code straight on to the tracker. The request asks for six permissions
        // under request code 101.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.SYSTEM_ALERT_WINDOW) != PackageManager.PERMISSION_GRANTED) {
            // Request necessary permissions
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.SYSTEM_ALERT_WINDOW}, 101);
        } else {
            // Create GPS tracker instance
            gpsTracker = new GpsTracker(this);
            // When the tracker cannot give a location, it shows its own alert that points to the
            // location settings instead.
            if (gpsTracker.canGetLocation()) {
                // Get latitude and longitude
                latitude = gpsTracker.getLatitude();
                longitude = gpsTracker.getLongitude();
                Geocoder geocoder = new Geocoder(this, Locale.getDefault());
                try {
                    // At most one address is asked for, and the log line reads the first element,
                    // so it expects a non-empty result. Only an IOException from the geocoder is
                    // caught here.
                    List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
                    Log.i("test", "location: " + addresses.get(0).getAddressLine(0) + addresses.get(0).getLocality() + addresses.get(0).getAdminArea() + addresses.get(0).getCountryName() + addresses.get(0).getPostalCode() + addresses.get(0).getFeatureName());
                } catch (IOException e) {
                    e.printStackTrace();
                    Log.i("test", "location: " + e);
                }
            } else {
                // Show alert dialog for enabling GPS
                gpsTracker.showSettingsAlert();
            }
        }
    }

    /**
     * Builds the list of storage and fine location permissions that are still missing, so already
     * granted ones are not asked for again.
     */
    public void allPermission() {
        ArrayList<String> permissionsList;
        permissionsList = new ArrayList<>();
        ArrayList<String> permissionsStrings = new ArrayList<>();

        permissionsStrings.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        permissionsStrings.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        permissionsStrings.add(Manifest.permission.ACCESS_FINE_LOCATION);

        for (String perm : permissionsStrings) {
            if (ContextCompat.checkSelfPermission(this, perm) != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(perm);
            }
        }
        requestGroupPermission(permissionsList);

    }

    /**
     * Request code sent with the grouped permission request from allPermission, kept separate from
     * the 101 used in updateLocation.
     */
    private static final int REQUEST_GROUP_PERMISSION = 425;

    private void requestGroupPermission(ArrayList<String> permissionArray) {
        // An empty list means everything is already granted, so no request is made and no system
        // dialog appears.
        if (permissionArray.size() != 0) {
            String[] permissionStrings = new String[permissionArray.size()];
            permissionArray.toArray(permissionStrings);
            ActivityCompat.requestPermissions(this, permissionStrings, REQUEST_GROUP_PERMISSION);
        }
    }

    //Sync Data
    public void SyncData() {
        // Starts a manual sync. The confirm dialog opens only when IsSyncRequired reports more
        // than zero pending records for the current user; otherwise an alert says there is nothing
        // to sync.
        HouseholdAndMemberDataSource member = new HouseholdAndMemberDataSource(this);
        member.open();
        if (member.IsSyncRequired(GlobalModel.userName) > 0) {
            new AlertDialog.Builder(this, R.style.DialogTheme3)
                    .setIcon(R.drawable.ic_success)
                    .setTitle(R.string.app_name)
                    .setMessage(R.string.are_you_sure_you_want_to_sync_data)
                    .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Reopen the home screen
                            dialog.dismiss();
                            // Cancel reopens MainActivity with CLEAR_TOP. Under the standard
                            // launch mode the current instance is finished and rebuilt, which
                            // takes the user back to the home screen.
                            Intent intent = new Intent(MainActivity.this, MainActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }
                    })
                    // Sync Button Click
                    .setPositiveButton(R.string.ok, (dialog, which) -> {
                        MySQLiteHelper MHelper = new MySQLiteHelper(this);
                        Calendar c = Calendar.getInstance();
                        // The date has the form yyyy-MM-dd. It names the day folders and CSV files
                        // and is stored as LOC_Sync_Date in every location record.
                        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                        String strdate = df.format(c.getTime());
                        Cursor cursor = null;
                        try {
                            // The arrays are fresh on each confirmed sync, so records from an
                            // earlier attempt are never sent again.
                            objLocJsonArray = new JSONArray();
                            objHHJsonArray = new JSONArray();
                            objHMJsonArray = new JSONArray();

                            HouseholdAndMemberDataSource dataSource = new HouseholdAndMemberDataSource(this);
                            dataSource.open();
                            // Each location row becomes one object whose keys mostly add a LOC_
                            // prefix to the column name. For example, column ProjectId goes under
                            // LOC_ProjectId, while PROJECT_SCREENING_TYPE keeps its own name.
                            cursor = dataSource.getLocationForSync(GlobalModel.userName);
                            while (cursor.moveToNext()) {
                                JSONObject objlocjason = new JSONObject();
                                objlocjason.put("LOC_ProjectId", cursor.getString(cursor.getColumnIndexOrThrow("ProjectId")));
                                objlocjason.put("LOC_VisonCenterCode", cursor.getString(cursor.getColumnIndexOrThrow("VisonCenterCode")));
                                objlocjason.put("LOC_StateId", cursor.getString(cursor.getColumnIndexOrThrow("StateId")));
                                objlocjason.put("LOC_DistrictId", cursor.getString(cursor.getColumnIndexOrThrow("DistrictId")));
                                objlocjason.put("LOC_BlockId", cursor.getString(cursor.getColumnIndexOrThrow("BlockId")));
                                objlocjason.put("LOC_GrampanchayatId", cursor.getString(cursor.getColumnIndexOrThrow("GrampanchayatId")));
                                objlocjason.put("LOC_VillageId", cursor.getString(cursor.getColumnIndexOrThrow("VillageId")));
                                objlocjason.put("LOC_lAT", cursor.getString(cursor.getColumnIndexOrThrow("LOC_lAT")));
                                objlocjason.put("LOC_LONG", cursor.getString(cursor.getColumnIndexOrThrow("LOC_LONG")));
                                objlocjason.put("LOC_SetScreeningDate", cursor.getString(cursor.getColumnIndexOrThrow("SetScreeningDate")));
                                objlocjason.put("LOC_SetScreeningDateBy", cursor.getString(cursor.getColumnIndexOrThrow("SetScreeningDateBy")));
                                objlocjason.put("PROJECT_SCREENING_TYPE", cursor.getString(cursor.getColumnIndexOrThrow("PROJECT_SCREENING_TYPE")));
                                objlocjason.put("LOC_Sync_Date", strdate);
                                objLocJsonArray.put(objlocjason);
                            }
                            // The location cursor is closed before the household query, so only
                            // one of these cursors is open at a time.
                            cursor.close();

                            //=====================Start Create HH CSV=========================
                            // Create a folder if it doesn't exist
                            String foldername = "VCMS" + "/" + GlobalModel.empCode + "/Household" + "/" + strdate;
                            // Files go under the app's own Downloads folder, in the form
                            // VCMS/<empCode>/Household/<date>, so each employee and day gets its
                            // own folder.
                            File folder = new File(this.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), foldername);
                            // mkdirs creates any missing parent folders as well.
                            if (!folder.exists()) {
                                folder.mkdirs();
                            }
                            // Specify the file name
                            String fileName = "HH_" + strdate + ".csv";
                            File csvFile = new File(folder, fileName);
                            // createNewFile returns false instead of throwing when the day's file
                            // already exists. FileWriter then truncates it, so a second sync on
                            // the same date replaces that day's CSV.
                            csvFile.createNewFile();
                            // Create a CSVWriter to write the data to the file
                            CSVWriter csvWriter = new CSVWriter(new FileWriter(csvFile));

                            // Define the header for the CSV file
                            String[] header = {"SrNo", "HouseHold_ID", "KEY_DOOR_NO", "KEY_SURNAME", "KEY_REFUSED_YES_NO", "KEY_HIGHEST_EDUCATION", "KEY_ID_TYPE", "KEY_ID_DETAILS", "KEY_NO_OF_MEMBER", "KEY_NO_OF_CHILD", "KEY_NO_Absent_MEMBER", "KEY_NO_OF_ABSENT_CHILD", "KEY_CREATED_DATE", "KEY_CREATED_BY", "KEY_LOC_lAT", "KEY_LOC_LONG", "KEY_RegionCode", "KEY_VCCode", "KEY_VillageID", "KEY_PROJECT_CODE", "KEY_SCREENING_TYPE"};

                            // Write the header to the CSV file
                            csvWriter.writeNext(header);

                            // Gives a 1-based SrNo: the first household row is written as "1", the
                            // second as "2", and so on.
                            int counter = 0;
                            // Uses the same dataSource as the location query, so both read the
                            // same open database for the current user.
                            Cursor cursorHouseHold = dataSource.getHouseForSync(GlobalModel.userName);
                            while (cursorHouseHold.moveToNext()) {
                                // Increment the counter for SrNo
                                counter++;
                                JSONObject objhhjason = new JSONObject();
                                // The region, VC code, id, door number, surname and refusal values
                                // are copied without the empty-string fallback used below, so a
                                // null column is not turned into "".
                                objhhjason.put("KEY_RegionCode", cursorHouseHold.getString(cursorHouseHold.getColumnIndexOrThrow("KEY_RegionCode")));
                                objhhjason.put("KEY_VCCode", cursorHouseHold.getString(cursorHouseHold.getColumnIndexOrThrow("KEY_VCCode")));
                                objhhjason.put("HouseHold_ID", cursorHouseHold.getString(cursorHouseHold.getColumnIndexOrThrow("HouseHold_ID")));
                                objhhjason.put("DOOR_NO", cursorHouseHold.getString(cursorHouseHold.getColumnIndexOrThrow("DOOR_NO")));
                                objhhjason.put("SURNAME", cursorHouseHold.getString(cursorHouseHold.getColumnIndexOrThrow("SURNAME")));
                                objhhjason.put("REFUSED_YES_NO", cursorHouseHold.getString(cursorHouseHold.getColumnIndexOrThrow("REFUSED_YES_NO")));

                                // Guarded fields follow one pattern. If the value is not null and
                                // not empty it is copied, otherwise "" is stored, so the object
                                // always carries that key and the value is always a string.
                                if (cursorHouseHold.getString(cursorHouseHold.getColumnIndexOrThrow("HIGHEST_EDUCATION")) != null && !cursorHouseHold.getString(cursorHouseHold.getColumnIndexOrThrow("HIGHEST_EDUCATION")).equalsIgnoreCase("")) {
                                    objhhjason.put("HIGHEST_EDUCATION", cursorHouseHold.getString(cursorHouseHold.getColumnIndexOrThrow("HIGHEST_EDUCATION")));
                                } else {
                                    objhhjason.put("HIGHEST_EDUCATION", "");
                                }

                                objhhjason.put("ID_TYPE", cursorHouseHold.getString(cursorHouseHold.getColumnIndexOrThrow("ID_TYPE")));
                                if (cursorHouseHold.getString(cursorHouseHold.getColumnIndexOrThrow("ID_DETAILS")) != null && !cursorHouseHold.getString(cursorHouseHold.getColumnIndexOrThrow("ID_DETAILS")).equalsIgnoreCase("")) {
                                    objhhjason.put("ID_DETAILS", cursorHouseHold.getString(cursorHouseHold.getColumnIndexOrThrow("ID_DETAILS")));
                                } else {
                                    objhhjason.put("ID_DETAILS", "");
                                }
                                if (cursorHouseHold.getString(cursorHouseHold.getColumnIndexOrThrow("KEY_NO_OF_MEMBER")) != null && !cursorHouseHold.getString(cursorHouseHold.getColumnIndexOrThrow("KEY_NO_OF_MEMBER")).equalsIgnoreCase("")) {
                                    objhhjason.put("KEY_NO_OF_MEMBER", cursorHouseHold.getString(cursorHouseHold.getColumnIndexOrThrow("KEY_NO_OF_MEMBER")));
                                } else {
                                    objhhjason.put("KEY_NO_OF_MEMBER", "");
                                }

                                if (cursorHouseHold.getString(cursorHouseHold.getColumnIndexOrThrow("KEY_NO_OF_CHILD")) != null && !cursorHouseHold.getString(cursorHouseHold.getColumnIndexOrThrow("KEY_NO_OF_CHILD")).equalsIgnoreCase("")) {
                                    objhhjason.put("KEY_NO_OF_CHILD", cursorHouseHold.getString(cursorHouseHold.getColumnIndexOrThrow("KEY_NO_OF_CHILD")));
                                } else {
                                    objhhjason.put("KEY_NO_OF_CHILD", "");
                                }

                                if (cursorHouseHold.getString(cursorHouseHold.getColumnIndexOrThrow("KEY_NO_Absent_MEMBER")) != null && !cursorHouseHold.getString(cursorHouseHold.getColumnIndexOrThrow("KEY_NO_Absent_MEMBER")).equalsIgnoreCase("")) {
                                    objhhjason.put("KEY_NO_Absent_MEMBER", cursorHouseHold.getString(cursorHouseHold.getColumnIndexOrThrow("KEY_NO_Absent_MEMBER")));
                                } else {
                                    objhhjason.put("KEY_NO_Absent_MEMBER", "");
                                }

                                if (cursorHouseHold.getString(cursorHouseHold.getColumnIndexOrThrow("KEY_NO_OF_ABSENT_CHILD")) != null && !cursorHouseHold.getString(cursorHouseHold.getColumnIndexOrThrow("KEY_NO_OF_ABSENT_CHILD")).equalsIgnoreCase("")) {
                                    objhhjason.put("KEY_NO_OF_ABSENT_CHILD", cursorHouseHold.getString(cursorHouseHold.getColumnIndexOrThrow("KEY_NO_OF_ABSENT_CHILD")));
                                } else {
                                    objhhjason.put("KEY_NO_OF_ABSENT_CHILD", "");
                                }

                                if (cursorHouseHold.getString(cursorHouseHold.getColumnIndexOrThrow("KEY_CREATED_DATE")) != null && !cursorHouseHold.getString(cursorHouseHold.getColumnIndexOrThrow("KEY_CREATED_DATE")).equalsIgnoreCase("")) {
                                    objhhjason.put("KEY_CREATED_DATE", cursorHouseHold.getString(cursorHouseHold.getColumnIndexOrThrow("KEY_CREATED_DATE")));
                                } else {
                                    objhhjason.put("KEY_CREATED_DATE", "");
                                }

                                if (cursorHouseHold.getString(cursorHouseHold.getColumnIndexOrThrow("KEY_CREATED_BY")) != null && !cursorHouseHold.getString(cursorHouseHold.getColumnIndexOrThrow("KEY_CREATED_BY")).equalsIgnoreCase("")) {
                                    objhhjason.put("KEY_CREATED_BY", cursorHouseHold.getString(cursorHouseHold.getColumnIndexOrThrow("KEY_CREATED_BY")));
                                } else {
                                    objhhjason.put("KEY_CREATED_BY", "");
                                }

                                if (cursorHouseHold.getString(cursorHouseHold.getColumnIndexOrThrow("KEY_LOC_lAT")) != null && !cursorHouseHold.getString(cursorHouseHold.getColumnIndexOrThrow("KEY_LOC_lAT")).equalsIgnoreCase("")) {
                                    // Column KEY_LOC_lAT is sent under KEY_LOC_LAT with a capital
                                    // L, while the CSV header keeps the column's own spelling.
                                    objhhjason.put("KEY_LOC_LAT", cursorHouseHold.getString(cursorHouseHold.getColumnIndexOrThrow("KEY_LOC_lAT")));
                                } else {
                                    objhhjason.put("KEY_LOC_LAT", "");
                                }
                                if (cursorHouseHold.getString(cursorHouseHold.getColumnIndexOrThrow("KEY_LOC_LONG")) != null && !cursorHouseHold.getString(cursorHouseHold.getColumnIndexOrThrow("KEY_LOC_LONG")).equalsIgnoreCase("")) {
                                    objhhjason.put("KEY_LOC_LONG", cursorHouseHold.getString(cursorHouseHold.getColumnIndexOrThrow("KEY_LOC_LONG")));
                                } else {
                                    objhhjason.put("KEY_LOC_LONG", "");
                                }

                                if (cursorHouseHold.getString(cursorHouseHold.getColumnIndexOrThrow("KEY_VillageID")) != null && !cursorHouseHold.getString(cursorHouseHold.getColumnIndexOrThrow("KEY_VillageID")).equalsIgnoreCase("")) {
                                    objhhjason.put("KEY_VillageID", cursorHouseHold.getString(cursorHouseHold.getColumnIndexOrThrow("KEY_VillageID")));
                                } else {
                                    objhhjason.put("KEY_VillageID", "");
                                }
                                if (cursorHouseHold.getString(cursorHouseHold.getColumnIndexOrThrow("KEY_SCREENING_TYPE")) != null && !cursorHouseHold.getString(cursorHouseHold.getColumnIndexOrThrow("KEY_SCREENING_TYPE")).equalsIgnoreCase("")) {
                                    objhhjason.put("KEY_SCREENING_TYPE", cursorHouseHold.getString(cursorHouseHold.getColumnIndexOrThrow("KEY_SCREENING_TYPE")));
                                } else {
                                    objhhjason.put("KEY_SCREENING_TYPE", "");
                                }
                                if (cursorHouseHold.getString(cursorHouseHold.getColumnIndexOrThrow("KEY_PROJECT_CODE")) != null && !cursorHouseHold.getString(cursorHouseHold.getColumnIndexOrThrow("KEY_PROJECT_CODE")).equalsIgnoreCase("")) {
                                    objhhjason.put("KEY_PROJECT_CODE", cursorHouseHold.getString(cursorHouseHold.getColumnIndexOrThrow("KEY_PROJECT_CODE")));
                                } else {
                                    objhhjason.put("KEY_PROJECT_CODE", "");
                                }
                                if (cursorHouseHold.getString(cursorHouseHold.getColumnIndexOrThrow("KEY_IS_SYNC")) != null && !cursorHouseHold.getString(cursorHouseHold.getColumnIndexOrThrow("KEY_IS_SYNC")).equalsIgnoreCase("")) {
                                    // KEY_IS_SYNC goes into the JSON only; the CSV header and rows
                                    // below have no such column.
                                    objhhjason.put("KEY_IS_SYNC", cursorHouseHold.getString(cursorHouseHold.getColumnIndexOrThrow("KEY_IS_SYNC")));
                                } else {
                                    objhhjason.put("KEY_IS_SYNC", "");
                                }
                                // Logs the array before the current object is added, so each line
                                // shows the households collected so far.
                                Log.i("test", "onClick: DATA HOuse " + objHHJsonArray.toString());
                                objHHJsonArray.put(objhhjason);
                                // Write data to the CSV file
                                String[] data = {String.valueOf(counter), cursorHouseHold.getString(cursorHouseHold.getColumnIndexOrThrow("HouseHold_ID")), cursorHouseHold.getString(cursorHouseHold.getColumnIndexOrThrow("DOOR_NO")), cursorHouseHold.getString(cursorHouseHold.getColumnIndexOrThrow("SURNAME")), cursorHouseHold.getString(cursorHouseHold.getColumnIndexOrThrow("REFUSED_YES_NO")), cursorHouseHold.getString(cursorHouseHold.getColumnIndexOrThrow("HIGHEST_EDUCATION")), cursorHouseHold.getString(cursorHouseHold.getColumnIndexOrThrow("ID_TYPE")), cursorHouseHold.getString(cursorHouseHold.getColumnIndexOrThrow("ID_DETAILS")), cursorHouseHold.getString(cursorHouseHold.getColumnIndexOrThrow("KEY_NO_OF_MEMBER")), cursorHouseHold.getString(cursorHouseHold.getColumnIndexOrThrow("KEY_NO_OF_CHILD")), cursorHouseHold.getString(cursorHouseHold.getColumnIndexOrThrow("KEY_NO_Absent_MEMBER")), cursorHouseHold.getString(cursorHouseHold.getColumnIndexOrThrow("KEY_NO_OF_ABSENT_CHILD")), cursorHouseHold.getString(cursorHouseHold.getColumnIndexOrThrow("KEY_CREATED_DATE")), cursorHouseHold.getString(cursorHouseHold.getColumnIndexOrThrow("KEY_CREATED_BY")), cursorHouseHold.getString(cursorHouseHold.getColumnIndexOrThrow("KEY_LOC_lAT")), cursorHouseHold.getString(cursorHouseHold.getColumnIndexOrThrow("KEY_LOC_LONG")), cursorHouseHold.getString(cursorHouseHold.getColumnIndexOrThrow("KEY_RegionCode")), cursorHouseHold.getString(cursorHouseHold.getColumnIndexOrThrow("KEY_VCCode")), cursorHouseHold.getString(cursorHouseHold.getColumnIndexOrThrow("KEY_VillageID")), cursorHouseHold.getString(cursorHouseHold.getColumnIndexOrThrow("KEY_PROJECT_CODE")), cursorHouseHold.getString(cursorHouseHold.getColumnIndexOrThrow("KEY_SCREENING_TYPE"))};
                                // Each row holds the counter plus 20 columns, 21 values in the
                                // same order as the header, so any added column must be added to
                                // both arrays at the same position. These are raw cursor strings
                                // without the "" fallback used for the JSON.
                                csvWriter.writeNext(data);
                            }

                            // Close the CSVWriter and the cursor
                            csvWriter.close();
                            // The household cursor is closed only after the writer, once every row
                            // has been written.
                            cursorHouseHold.close();

                            //=====================End HH CSV==========================

                            //=====================Start Create HM CSV=========================
                            // Create a folder if it doesn't exist
                            foldername = "VCMS" + "/" + GlobalModel.empCode + "/MemberData" + "/" + strdate;
                            // Member files use a sibling MemberData folder under the same employee
                            // and date, laid out the same way as the household files.
                            folder = new File(this.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), foldername);
                            if (!folder.exists()) {
                                folder.mkdirs();
                            }
                            // Specify the file name
                            fileName = "HM_" + strdate + ".csv";
                            csvFile = new File(folder, fileName);
                            // As with the household file, an existing file for the same day is
                            // truncated and rewritten.
                            csvFile.createNewFile();
                            // Create a CSVWriter to write the data to the file
                            csvWriter = new CSVWriter(new FileWriter(csvFile));

                            // Define the header for the CSV file
                            String[] memberHeader = {"SrNo", "Household ID", "Member ID", "Refused By Member", "Member Name", "Gender", "Member Age", "Member DOB", "Member ContactNo", "Member Enrollment in School", "Member School Name", "Head of Family", "Relationship With Family", "Member Any Complaints", "Member Eye Tested Before", "Member Eye Tested Type", "Member Any Cataract Operation", "Member Spectacles Use", "Member Right Eye", "Member Left Eye", "Screening Additional Info", "Glass Used", "Member Problem Walking In Evening", "Member Measles Vaccine", "Member Child Rub His Eyes", "Member Any Complaints Mud And Water", "Member Obvious Squint", "Member Red Reflex RightEye", "Member Red Reflex LeftEye", "Member Abnormal Movement", "Member Eye Shape", "Member Eye Swelling", "Member Drooping Eyelid", "Member Eye Redness", "Member Bitots spot", "Member Corneal Opacity", "Referral Yes Or NO", "Referral ID", "Referral Reason", "Referral Type", "Member Referral Facility", "Camp Date", "Vision Center", "Eye Hospital", "Appointment Date", "Project Code", "Screening Type", "Created By", "Created Date", "Is Sync"};

                            // Write the header to the CSV file
                            csvWriter.writeNext(memberHeader);

                            // The counter is reset, so member SrNo starts again at 1 instead of
                            // continuing from the household count.
                            counter = 0;
                            // Member rows come from their own cursor, and each is built with the
                            // same null-or-empty rule used for households.
                            Cursor cursorHouseMember = dataSource.getMemberForSync(GlobalModel.userName);
                            while (cursorHouseMember.moveToNext()) {
                                // Increment the counter for SrNo
                                counter++;
                                JSONObject objhhjason = new JSONObject();
                                // The member column is spelled HouseHold_Id but is sent as
                                // HouseHold_ID, the same key the household objects use, so members
                                // can be matched to their household.
                                objhhjason.put("HouseHold_ID", cursorHouseMember.getString(cursorHouseMember.getColumnIndexOrThrow("HouseHold_Id")));
                                objhhjason.put("MEM_Member_Id", cursorHouseMember.getString(cursorHouseMember.getColumnIndexOrThrow("MEM_Member_Id")));
                                objhhjason.put("MEM_REFUSED_MEMBER_YES_NO", cursorHouseMember.getString(cursorHouseMember.getColumnIndexOrThrow("MEM_REFUSED_MEMBER_YES_NO")));
                                if (cursorHouseMember.getString(cursorHouseMember.getColumnIndexOrThrow("MEM_MEMBER_NAME")) != null && !cursorHouseMember.getString(cursorHouseMember.getColumnIndexOrThrow("MEM_MEMBER_NAME")).equalsIgnoreCase("")) {
                                    objhhjason.put("MEM_MEMBER_NAME", cursorHouseMember.getString(cursorHouseMember.getColumnIndexOrThrow("MEM_MEMBER_NAME")));
                                } else {
                                    objhhjason.put("MEM_MEMBER_NAME", "");
                                }
                                if (cursorHouseMember.getString(cursorHouseMember.getColumnIndexOrThrow("MEM_MEMBER_GENDER")) != null && !cursorHouseMember.getString(cursorHouseMember.getColumnIndexOrThrow("MEM_MEMBER_GENDER")).equalsIgnoreCase("")) {
                                    objhhjason.put("MEM_MEMBER_GENDER", cursorHouseMember.getString(cursorHouseMember.getColumnIndexOrThrow("MEM_MEMBER_GENDER")));
                                } else {
                                    objhhjason.put("MEM_MEMBER_GENDER", "");
                                }
                                if (cursorHouseMember.getString(cursorHouseMember.getColumnIndexOrThrow("MEM_MEMBER_AGE")) != null && !cursorHouseMember.getString(cursorHouseMember.getColumnIndexOrThrow("MEM_MEMBER_AGE")).equalsIgnoreCase("")) {
                                    objhhjason.put("MEM_MEMBER_AGE", cursorHouseMember.getString(cursorHouseMember.getColumnIndexOrThrow("MEM_MEMBER_AGE")));
                                } else {
                                    objhhjason.put("MEM_MEMBER_AGE", "");
                                }
                                if (cursorHouseMember.getString(cursorHouseMember.getColumnIndexOrThrow("MEM_MEMBER_DOB")) != null && !cursorHouseMember.getString(cursorHouseMember.getColumnIndexOrThrow("MEM_MEMBER_DOB")).equalsIgnoreCase("")) {
                                    objhhjason.put("MEM_MEMBER_DOB", cursorHouseMember.getString(cursorHouseMember.getColumnIndexOrThrow("MEM_MEMBER_DOB")));
                                } else {
                                    objhhjason.put("MEM_MEMBER_DOB", "");
                                }
                                // Contact number, school enrollment and school name are read by
                                // fixed positions 9, 10 and 11, not by name. These reads depend on
                                // the column order returned by getMemberForSync, and reordering
                                // that query would move these values.
                                if (cursorHouseMember.getString(9) != null && !cursorHouseMember.getString(9).equalsIgnoreCase("")) {
                                    objhhjason.put("MEM_MEMBER_CONTACT_NO", cursorHouseMember.getString(9));
                                } else {
                                    objhhjason.put("MEM_MEMBER_CONTACT_NO", "");
                                }
                                if (cursorHouseMember.getString(10) != null && !cursorHouseMember.getString(10).equalsIgnoreCase("")) {
                                    objhhjason.put("MEM_ENROLLMENT_SCHOOL_YSE_NO", cursorHouseMember.getString(10));
                                } else {
                                    objhhjason.put("MEM_ENROLLMENT_SCHOOL_YSE_NO", "");
                                }
                                if (cursorHouseMember.getString(11) != null && !cursorHouseMember.getString(11).equalsIgnoreCase("")) {
                                    objhhjason.put("MEM_ENROLLMENT_SCHOOL_NAME", cursorHouseMember.getString(11));
                                } else {
                                    objhhjason.put("MEM_ENROLLMENT_SCHOOL_NAME", "");
                                }
                                if (cursorHouseMember.getString(cursorHouseMember.getColumnIndexOrThrow("MEM_HEAD_OF_FAMILY")) != null && !cursorHouseMember.getString(cursorHouseMember.getColumnIndexOrThrow("MEM_HEAD_OF_FAMILY")).equalsIgnoreCase("")) {
                                    objhhjason.put("MEM_HEAD_OF_FAMILY", cursorHouseMember.getString(cursorHouseMember.getColumnIndexOrThrow("MEM_HEAD_OF_FAMILY")));
                                } else {
                                    objhhjason.put("MEM_HEAD_OF_FAMILY", "");
                                }
                                if (cursorHouseMember.getString(cursorHouseMember.getColumnIndexOrThrow("KEY_RELATIONSHIP_WITH_FAMILY")) != null && !cursorHouseMember.getString(cursorHouseMember.getColumnIndexOrThrow("KEY_RELATIONSHIP_WITH_FAMILY")).equalsIgnoreCase("")) {
                                    // Column KEY_RELATIONSHIP_WITH_FAMILY is sent under
                                    // MEM_RELATIONSHIP_WITH_FAMILY, so the JSON key and the column
                                    // name differ here.
                                    objhhjason.put("MEM_RELATIONSHIP_WITH_FAMILY", cursorHouseMember.getString(cursorHouseMember.getColumnIndexOrThrow("KEY_RELATIONSHIP_WITH_FAMILY")));
                                } else {
                                    objhhjason.put("MEM_RELATIONSHIP_WITH_FAMILY", "");
                                }
                                // Complaints are also read by position, at index 14, and rely on
                                // the same column order as positions 9 to 11.
                                if (cursorHouseMember.getString(14) != null && !cursorHouseMember.getString(14).equalsIgnoreCase("")) {
                                    objhhjason.put("MEM_ANY_COMPLAINTS", cursorHouseMember.getString(14));
                                } else {
                                    objhhjason.put("MEM_ANY_COMPLAINTS", "");
                                }
                                if (cursorHouseMember.getString(cursorHouseMember.getColumnIndexOrThrow("MEM_EYE_TESTED_BEFORE")) != null && !cursorHouseMember.getString(cursorHouseMember.getColumnIndexOrThrow("MEM_EYE_TESTED_BEFORE")).equalsIgnoreCase("")) {
                                    objhhjason.put("MEM_EYE_TESTED_BEFORE", cursorHouseMember.getString(cursorHouseMember.getColumnIndexOrThrow("MEM_EYE_TESTED_BEFORE")));
                                } else {
                                    objhhjason.put("MEM_EYE_TESTED_BEFORE", "");
                                }
                                if (cursorHouseMember.getString(cursorHouseMember.getColumnIndexOrThrow("MEM_EYE_TESTED_TYPE")) != null && !cursorHouseMember.getString(cursorHouseMember.getColumnIndexOrThrow("MEM_EYE_TESTED_TYPE")).equalsIgnoreCase("")) {
                                    objhhjason.put("MEM_EYE_TESTED_TYPE", cursorHouseMember.getString(cursorHouseMember.getColumnIndexOrThrow("MEM_EYE_TESTED_TYPE")));
                                } else {
                                    objhhjason.put("MEM_EYE_TESTED_TYPE", "");
                                }
                                if (cursorHouseMember.getString(cursorHouseMember.getColumnIndexOrThrow("MEM_ANY_CATARACT_OPERATIONS")) != null && !cursorHouseMember.getString(cursorHouseMember.getColumnIndexOrThrow("MEM_ANY_CATARACT_OPERATIONS")).equalsIgnoreCase("")) {
                                    objhhjason.put("MEM_ANY_CATARACT_OPERATIONS", cursorHouseMember.getString(cursorHouseMember.getColumnIndexOrThrow("MEM_ANY_CATARACT_OPERATIONS")));
                                } else {
                                    objhhjason.put("MEM_ANY_CATARACT_OPERATIONS", "");
                                }
                                if (cursorHouseMember.getString(cursorHouseMember.getColumnIndexOrThrow("MEM_ANY_SPECTACLES_USE")) != null && !cursorHouseMember.getString(cursorHouseMember.getColumnIndexOrThrow("MEM_ANY_SPECTACLES_USE")).equalsIgnoreCase("")) {
                                    objhhjason.put("MEM_ANY_SPECTACLES_USE", cursorHouseMember.getString(cursorHouseMember.getColumnIndexOrThrow("MEM_ANY_SPECTACLES_USE")));
                                } else {
                                    objhhjason.put("MEM_ANY_SPECTACLES_USE", "");
                                }

                                if (cursorHouseMember.getString(cursorHouseMember.getColumnIndexOrThrow("MEM_RIGHT_EYE")) != null && !cursorHouseMember.getString(cursorHouseMember.getColumnIndexOrThrow("MEM_RIGHT_EYE")).equalsIgnoreCase("")) {
                                    objhhjason.put("MEM_RIGHT_EYE", cursorHouseMember.getString(cursorHouseMember.getColumnIndexOrThrow("MEM_RIGHT_EYE")));
                                } else {
                                    objhhjason.put("MEM_RIGHT_EYE", "");
                                }
                                if (cursorHouseMember.getString(cursorHouseMember.getColumnIndexOrThrow("MEM_LEFT_EYE")) != null && !cursorHouseMember.getString(cursorHouseMember.getColumnIndexOrThrow("MEM_LEFT_EYE")).equalsIgnoreCase("")) {
                                    objhhjason.put("MEM_LEFT_EYE", cursorHouseMember.getString(cursorHouseMember.getColumnIndexOrThrow("MEM_LEFT_EYE")));
                                } else {
                                    objhhjason.put("MEM_LEFT_EYE", "");
                                }
                                if (cursorHouseMember.getString(cursorHouseMember.getColumnIndexOrThrow("MEM_ADDITIONAL_INFO")) != null && !cursorHouseMember.getString(cursorHouseMember.getColumnIndexOrThrow("MEM_ADDITIONAL_INFO")).equalsIgnoreCase("")) {
                                    objhhjason.put("MEM_ADDITIONAL_INFO", cursorHouseMember.getString(cursorHouseMember.getColumnIndexOrThrow("MEM_ADDITIONAL_INFO")));
                                } else {
                                    objhhjason.put("MEM_ADDITIONAL_INFO", "");
                                }
                                if (cursorHouseMember.getString(cursorHouseMember.getColumnIndexOrThrow("MEM_GLASS_USED")) != null && !cursorHouseMember.getString(cursorHouseMember.getColumnIndexOrThrow("MEM_GLASS_USED")).equalsIgnoreCase("")) {
                                    objhhjason.put("MEM_GLASS_USED", cursorHouseMember.getString(cursorHouseMember.getColumnIndexOrThrow("MEM_GLASS_USED")));
                                } else {
                                    objhhjason.put("MEM_GLASS_USED", "");
                                }
                                if (cursorHouseMember.getString(cursorHouseMember.getColumnIndexOrThrow("MEM_PROBLEM_WALKING_EVENING")) != null && !cursorHouseMember.getString(cursorHouseMember.getColumnIndexOrThrow("MEM_PROBLEM_WALKING_EVENING")).equalsIgnoreCase("")) {
                                    objhhjason.put("MEM_PROBLEM_WALKING_EVENING", cursorHouseMember.getString(cursorHouseMember.getColumnIndexOrThrow("MEM_PROBLEM_WALKING_EVENING")));
                                } else {
                                    objhhjason.put("MEM_PROBLEM_WALKING_EVENING", "");
                                }
                                if (cursorHouseMember.getString(cursorHouseMember.getColumnIndexOrThrow("MEM_MEASLES_VACCINE")) != null && !cursorHouseMember.getString(cursorHouseMember.getColumnIndexOrThrow("MEM_MEASLES_VACCINE")).equalsIgnoreCase("")) {
                                    objhhjason.put("MEM_MEASLES_VACCINE", cursorHouseMember.getString(cursorHouseMember.getColumnIndexOrThrow("MEM_MEASLES_VACCINE")));
                                } else {
                                    objhhjason.put("MEM_MEASLES_VACCINE", "");
                                }
                                if (cursorHouseMember.getString(cursorHouseMember.getColumnIndexOrThrow("MEM_CHILD_RUB_HIS_EYES")) != null && !cursorHouseMember.getString(cursorHouseMember.getColumnIndexOrThrow("MEM_CHILD_RUB_HIS_EYES")).equalsIgnoreCase("")) {
                                    objhhjason.put("MEM_CHILD_RUB_HIS_EYES", cursorHouseMember.getString(cursorHouseMember.getColumnIndexOrThrow("MEM_CHILD_RUB_HIS_EYES")));
                                } else {
                                    objhhjason.put("MEM_CHILD_RUB_HIS_EYES", "");
                                }
                                if (cursorHouseMember.getString(cursorHouseMember.getColumnIndexOrThrow("MEM_ANY_COMPLAINT_MUD_WATER")) != null && !cursorHouseMember.getString(cursorHouseMember.getColumnIndexOrThrow("MEM_ANY_COMPLAINT_MUD_WATER")).equalsIgnoreCase("")) {
                                    objhhjason.put("MEM_ANY_COMPLAINT_MUD_WATER", cursorHouseMember.getString(cursorHouseMember.getColumnIndexOrThrow("MEM_ANY_COMPLAINT_MUD_WATER")));
                                } else {
                                    objhhjason.put("MEM_ANY_COMPLAINT_MUD_WATER", "");
                                }
                                if (cursorHouseMember.getString(cursorHouseMember.getColumnIndexOrThrow("MEM_OBVIOUS_SQUINT")) != null && !cursorHouseMember.getString(cursorHouseMember.getColumnIndexOrThrow("MEM_OBVIOUS_SQUINT")).equalsIgnoreCase("")) {
                                    objhhjason.put("MEM_OBVIOUS_SQUINT", cursorHouseMember.getString(cursorHouseMember.getColumnIndexOrThrow("MEM_OBVIOUS_SQUINT")));
                                } else {
                                    objhhjason.put("MEM_OBVIOUS_SQUINT", "");
                                }
                                if (cursorHouseMember.getString(cursorHouseMember.getColumnIndexOrThrow("MEM_RED_REFLEX_RIGHT_EYE")) != null && !cursorHouseMember.getString(cursorHouseMember.getColumnIndexOrThrow("MEM_RED_REFLEX_RIGHT_EYE")).equalsIgnoreCase("")) {
                                    objhhjason.put("MEM_RED_REFLEX_RIGHT_EYE", cursorHouseMember.getString(cursorHouseMember.getColumnIndexOrThrow("MEM_RED_REFLEX_RIGHT_EYE")));
                                } else {
                                    objhhjason.put("MEM_RED_REFLEX_RIGHT_EYE", "");
                                }
                                if (cursorHouseMember.getString(cursorHouseMember.getColumnIndexOrThrow("MEM_RED_REFLEX_LEFT_EYE")) != null && !cursorHouseMember.getString(cursorHouseMember.getColumnIndexOrThrow("MEM_RED_REFLEX_LEFT_EYE")).equalsIgnoreCase("")) {
                                    objhhjason.put("MEM_RED_REFLEX_LEFT_EYE", cursorHouseMember.getString(cursorHouseMember.getColumnIndexOrThrow("MEM_RED_REFLEX_LEFT_EYE")));
                                } else {
                                    objhhjason.put("MEM_RED_REFLEX_LEFT_EYE", "");
                                }
                                if (cursorHouseMember.getString(cursorHouseMember.getColumnIndexOrThrow("MEM_ABNORMAL_MOVEMENT")) != null && !cursorHouseMember.getString(cursorHouseMember.getColumnIndexOrThrow("MEM_ABNORMAL_MOVEMENT")).equalsIgnoreCase("")) {
                                    objhhjason.put("MEM_ABNORMAL_MOVEMENT", cursorHouseMember.getString(cursorHouseMember.getColumnIndexOrThrow("MEM_ABNORMAL_MOVEMENT")));
                                } else {
                                    objhhjason.put("MEM_ABNORMAL_MOVEMENT", "");
                                }
                                if (cursorHouseMember.getString(cursorHouseMember.getColumnIndexOrThrow("MEM_EYE_SHAPE")) != null && !cursorHouseMember.getString(cursorHouseMember.getColumnIndexOrThrow("MEM_EYE_SHAPE")).equalsIgnoreCase("")) {
                                    objhhjason.put("MEM_EYE_SHAPE", cursorHouseMember.getString(cursorHouseMember.getColumnIndexOrThrow("MEM_EYE_SHAPE")));
                                } else {
                                    objhhjason.put("MEM_EYE_SHAPE", "");
                                }
                                if (cursorHouseMember.getString(cursorHouseMember.getColumnIndexOrThrow("MEM_SWELLING_EYELID")) != null && !cursorHouseMember.getString(cursorHouseMember.getColumnIndexOrThrow("MEM_SWELLING_EYELID")).equalsIgnoreCase("")) {
                                    objhhjason.put("MEM_SWELLING_EYELID", cursorHouseMember.getString(cursorHouseMember.getColumnIndexOrThrow("MEM_SWELLING_EYELID")));
                                } else {
                                    objhhjason.put("MEM_SWELLING_EYELID", "");
                                }
                                if (cursorHouseMember.getString(cursorHouseMember.getColumnIndexOrThrow("MEM_DROOPING_EYELID")) != null && !cursorHouseMember.getString(cursorHouseMember.getColumnIndexOrThrow("MEM_DROOPING_EYELID")).equalsIgnoreCase("")) {
                                    objhhjason.put("MEM_DROOPING_EYELID", cursorHouseMember.getString(cursorHouseMember.getColumnIndexOrThrow("MEM_DROOPING_EYELID")));
                                } else {
                                    objhhjason.put("MEM_DROOPING_EYELID", "");
                                }
                                if (cursorHouseMember.getString(cursorHouseMember.getColumnIndexOrThrow("MEM_REDNESS_EYE")) != null && !cursorHouseMember.getString(cursorHouseMember.getColumnIndexOrThrow("MEM_REDNESS_EYE")).equalsIgnoreCase("")) {
                                    objhhjason.put("MEM_REDNESS_EYE", cursorHouseMember.getString(cursorHouseMember.getColumnIndexOrThrow("MEM_REDNESS_EYE")));
                                } else {
                                    objhhjason.put("MEM_REDNESS_EYE", "");
                                }
                                if (cursorHouseMember.getString(cursorHouseMember.getColumnIndexOrThrow("MEM_BITOTS_SPOT")) != null && !cursorHouseMember.getString(cursorHouseMember.getColumnIndexOrThrow("MEM_BITOTS_SPOT")).equalsIgnoreCase("")) {
                                    objhhjason.put("MEM_BITOTS_SPOT", cursorHouseMember.getString(cursorHouseMember.getColumnIndexOrThrow("MEM_BITOTS_SPOT")));
                                } else {
                                    objhhjason.put("MEM_BITOTS_SPOT", "");
                                }
                                if (cursorHouseMember.getString(cursorHouseMember.getColumnIndexOrThrow("MEM_CORNEAL_OPACITY")) != null && !cursorHouseMember.getString(cursorHouseMember.getColumnIndexOrThrow("MEM_CORNEAL_OPACITY")).equalsIgnoreCase("")) {
                                    objhhjason.put("MEM_CORNEAL_OPACITY", cursorHouseMember.getString(cursorHouseMember.getColumnIndexOrThrow("MEM_CORNEAL_OPACITY")));
                                } else {
                                    objhhjason.put("MEM_CORNEAL_OPACITY", "");
                                }

                                // The referral id is put into the JSON before the yes/no flag,
                                // while the CSV row has the flag first. Order inside a JSON object
                                // carries no meaning, but in the CSV it must follow memberHeader.
                                if (cursorHouseMember.getString(cursorHouseMember.getColumnIndexOrThrow("MEM_REFERRAL_ID")) != null && !cursorHouseMember.getString(cursorHouseMember.getColumnIndexOrThrow("MEM_REFERRAL_ID")).equalsIgnoreCase("")) {
                                    objhhjason.put("MEM_REFERRAL_ID", cursorHouseMember.getString(cursorHouseMember.getColumnIndexOrThrow("MEM_REFERRAL_ID")));
                                } else {
                                    objhhjason.put("MEM_REFERRAL_ID", "");
                                }

                                if (cursorHouseMember.getString(cursorHouseMember.getColumnIndexOrThrow("MEM_REFERRAL_YES_NO")) != null && !cursorHouseMember.getString(cursorHouseMember.getColumnIndexOrThrow("MEM_REFERRAL_YES_NO")).equalsIgnoreCase("")) {
                                    objhhjason.put("MEM_REFERRAL_YES_NO", cursorHouseMember.getString(cursorHouseMember.getColumnIndexOrThrow("MEM_REFERRAL_YES_NO")));
                                } else {
                                    objhhjason.put("MEM_REFERRAL_YES_NO", "");
                                }
                                if (cursorHouseMember.getString(cursorHouseMember.getColumnIndexOrThrow("MEM_REFERRAL_REASON")) != null && !cursorHouseMember.getString(cursorHouseMember.getColumnIndexOrThrow("MEM_REFERRAL_REASON")).equalsIgnoreCase("")) {
                                    objhhjason.put("MEM_REFERRAL_REASON", cursorHouseMember.getString(cursorHouseMember.getColumnIndexOrThrow("MEM_REFERRAL_REASON")));
                                } else {
                                    objhhjason.put("MEM_REFERRAL_REASON", "");
                                }

                                if (cursorHouseMember.getString(cursorHouseMember.getColumnIndexOrThrow("MEM_REFERRAL_TYPE")) != null && !cursorHouseMember.getString(cursorHouseMember.getColumnIndexOrThrow("MEM_REFERRAL_TYPE")).equalsIgnoreCase("")) {
                                    objhhjason.put("MEM_REFERRAL_TYPE", cursorHouseMember.getString(cursorHouseMember.getColumnIndexOrThrow("MEM_REFERRAL_TYPE")));
                                } else {
                                    objhhjason.put("MEM_REFERRAL_TYPE", "");
                                }
                                if (cursorHouseMember.getString(cursorHouseMember.getColumnIndexOrThrow("MEM_REFERRAL_FACILITY")) != null && !cursorHouseMember.getString(cursorHouseMember.getColumnIndexOrThrow("MEM_REFERRAL_FACILITY")).equalsIgnoreCase("")) {
                                    objhhjason.put("MEM_REFERRAL_FACILITY", cursorHouseMember.getString(cursorHouseMember.getColumnIndexOrThrow("MEM_REFERRAL_FACILITY")));
                                } else {
                                    objhhjason.put("MEM_REFERRAL_FACILITY", "");
                                }
                                if (cursorHouseMember.getString(cursorHouseMember.getColumnIndexOrThrow("MEM_DATE_CAMP")) != null && !cursorHouseMember.getString(cursorHouseMember.getColumnIndexOrThrow("MEM_DATE_CAMP")).equalsIgnoreCase("")) {
                                    objhhjason.put("MEM_DATE_CAMP", cursorHouseMember.getString(cursorHouseMember.getColumnIndexOrThrow("MEM_DATE_CAMP")));
                                } else {
                                    objhhjason.put("MEM_DATE_CAMP", "");
                                }
                                if (cursorHouseMember.getString(cursorHouseMember.getColumnIndexOrThrow("MEM_VISION_CENTER")) != null && !cursorHouseMember.getString(cursorHouseMember.getColumnIndexOrThrow("MEM_VISION_CENTER")).equalsIgnoreCase("")) {
                                    objhhjason.put("MEM_VISION_CENTER", cursorHouseMember.getString(cursorHouseMember.getColumnIndexOrThrow("MEM_VISION_CENTER")));
                                } else {
                                    objhhjason.put("MEM_VISION_CENTER", "");
                                }
                                if (cursorHouseMember.getString(cursorHouseMember.getColumnIndexOrThrow("MEM_EYE_HOSPITAL")) != null && !cursorHouseMember.getString(cursorHouseMember.getColumnIndexOrThrow("MEM_EYE_HOSPITAL")).equalsIgnoreCase("")) {
                                    objhhjason.put("MEM_EYE_HOSPITAL", cursorHouseMember.getString(cursorHouseMember.getColumnIndexOrThrow("MEM_EYE_HOSPITAL")));
                                } else {
                                    objhhjason.put("MEM_EYE_HOSPITAL", "");
                                }
                                if (cursorHouseMember.getString(cursorHouseMember.getColumnIndexOrThrow("MEM_AppointMentDATE")) != null && !cursorHouseMember.getString(cursorHouseMember.getColumnIndexOrThrow("MEM_AppointMentDATE")).equalsIgnoreCase("")) {
                                    objhhjason.put("MEM_AppointMentDATE", cursorHouseMember.getString(cursorHouseMember.getColumnIndexOrThrow("MEM_AppointMentDATE")));
                                } else {
                                    objhhjason.put("MEM_AppointMentDATE", "");
                                }
                                if (cursorHouseMember.getString(cursorHouseMember.getColumnIndexOrThrow("MEM_PROJECTCODE")) != null && !cursorHouseMember.getString(cursorHouseMember.getColumnIndexOrThrow("MEM_PROJECTCODE")).equalsIgnoreCase("")) {
                                    objhhjason.put("MEM_PROJECTCODE", cursorHouseMember.getString(cursorHouseMember.getColumnIndexOrThrow("MEM_PROJECTCODE")));
                                } else {
                                    objhhjason.put("MEM_PROJECTCODE", "");
                                }
                                if (cursorHouseMember.getString(cursorHouseMember.getColumnIndexOrThrow("MEM_SCREENING_TYPE")) != null && !cursorHouseMember.getString(cursorHouseMember.getColumnIndexOrThrow("MEM_SCREENING_TYPE")).equalsIgnoreCase("")) {
                                    objhhjason.put("MEM_SCREENING_TYPE", cursorHouseMember.getString(cursorHouseMember.getColumnIndexOrThrow("MEM_SCREENING_TYPE")));
                                } else {
                                    objhhjason.put("MEM_SCREENING_TYPE", "");
                                }
                                if (cursorHouseMember.getString(cursorHouseMember.getColumnIndexOrThrow("MEM_Created_By")) != null && !cursorHouseMember.getString(cursorHouseMember.getColumnIndexOrThrow("MEM_Created_By")).equalsIgnoreCase("")) {
                                    objhhjason.put("MEM_Created_By", cursorHouseMember.getString(cursorHouseMember.getColumnIndexOrThrow("MEM_Created_By")));
                                } else {
                                    objhhjason.put("MEM_Created_By", "");
                                }
                                if (cursorHouseMember.getString(cursorHouseMember.getColumnIndexOrThrow("MEM_Created_DATE")) != null && !cursorHouseMember.getString(cursorHouseMember.getColumnIndexOrThrow("MEM_Created_DATE")).equalsIgnoreCase("")) {
                                    objhhjason.put("MEM_Created_DATE", cursorHouseMember.getString(cursorHouseMember.getColumnIndexOrThrow("MEM_Created_DATE")));
                                } else {
                                    objhhjason.put("MEM_Created_DATE", "");
                                }
                                if (cursorHouseMember.getString(cursorHouseMember.getColumnIndexOrThrow("MEM_IsSync")) != null && !cursorHouseMember.getString(cursorHouseMember.getColumnIndexOrThrow("MEM_IsSync")).equalsIgnoreCase("")) {
                                    objhhjason.put("MEM_IsSync", cursorHouseMember.getString(cursorHouseMember.getColumnIndexOrThrow("MEM_IsSync")));
                                } else {
                                    objhhjason.put("MEM_IsSync", "");
                                }
                                objHMJsonArray.put(objhhjason);
                                // Logs the whole member array after each addition, so the log
                                // grows with every member row.
                                Log.i("test", "DATA SEND line 1037: " + objHMJsonArray);
                                // Write data to the CSV file
                                String[] data = {String.valueOf(counter), cursorHouseMember.getString(cursorHouseMember.getColumnIndexOrThrow("HouseHold_Id")), cursorHouseMember.getString(cursorHouseMember.getColumnIndexOrThrow("MEM_Member_Id")), cursorHouseMember.getString(cursorHouseMember.getColumnIndexOrThrow("MEM_REFUSED_MEMBER_YES_NO")), cursorHouseMember.getString(cursorHouseMember.getColumnIndexOrThrow("MEM_MEMBER_NAME")), cursorHouseMember.getString(cursorHouseMember.getColumnIndexOrThrow("MEM_MEMBER_GENDER")), cursorHouseMember.getString(cursorHouseMember.getColumnIndexOrThrow("MEM_MEMBER_AGE")), cursorHouseMember.getString(cursorHouseMember.getColumnIndexOrThrow("MEM_MEMBER_DOB")), cursorHouseMember.getString(9), cursorHouseMember.getString(10), cursorHouseMember.getString(11), cursorHouseMember.getString(cursorHouseMember.getColumnIndexOrThrow("MEM_HEAD_OF_FAMILY")), cursorHouseMember.getString(cursorHouseMember.getColumnIndexOrThrow("KEY_RELATIONSHIP_WITH_FAMILY")), cursorHouseMember.getString(14), cursorHouseMember.getString(cursorHouseMember.getColumnIndexOrThrow("MEM_EYE_TESTED_BEFORE")), cursorHouseMember.getString(cursorHouseMember.getColumnIndexOrThrow("MEM_EYE_TESTED_TYPE")), cursorHouseMember.getString(cursorHouseMember.getColumnIndexOrThrow("MEM_ANY_CATARACT_OPERATIONS")), cursorHouseMember.getString(cursorHouseMember.getColumnIndexOrThrow("MEM_ANY_SPECTACLES_USE")), cursorHouseMember.getString(cursorHouseMember.getColumnIndexOrThrow("MEM_RIGHT_EYE")), cursorHouseMember.getString(cursorHouseMember.getColumnIndexOrThrow("MEM_LEFT_EYE")), cursorHouseMember.getString(cursorHouseMember.getColumnIndexOrThrow("MEM_ADDITIONAL_INFO")), cursorHouseMember.getString(cursorHouseMember.getColumnIndexOrThrow("MEM_GLASS_USED")), cursorHouseMember.getString(cursorHouseMember.getColumnIndexOrThrow("MEM_PROBLEM_WALKING_EVENING")), cursorHouseMember.getString(cursorHouseMember.getColumnIndexOrThrow("MEM_MEASLES_VACCINE")), cursorHouseMember.getString(cursorHouseMember.getColumnIndexOrThrow("MEM_CHILD_RUB_HIS_EYES")), cursorHouseMember.getString(cursorHouseMember.getColumnIndexOrThrow("MEM_ANY_COMPLAINT_MUD_WATER")), cursorHouseMember.getString(cursorHouseMember.getColumnIndexOrThrow("MEM_OBVIOUS_SQUINT")), cursorHouseMember.getString(cursorHouseMember.getColumnIndexOrThrow("MEM_RED_REFLEX_RIGHT_EYE")), cursorHouseMember.getString(cursorHouseMember.getColumnIndexOrThrow("MEM_RED_REFLEX_LEFT_EYE")), cursorHouseMember.getString(cursorHouseMember.getColumnIndexOrThrow("MEM_ABNORMAL_MOVEMENT")), cursorHouseMember.getString(cursorHouseMember.getColumnIndexOrThrow("MEM_EYE_SHAPE")), cursorHouseMember.getString(cursorHouseMember.getColumnIndexOrThrow("MEM_SWELLING_EYELID")), cursorHouseMember.getString(cursorHouseMember.getColumnIndexOrThrow("MEM_DROOPING_EYELID")), cursorHouseMember.getString(cursorHouseMember.getColumnIndexOrThrow("MEM_REDNESS_EYE")), cursorHouseMember.getString(cursorHouseMember.getColumnIndexOrThrow("MEM_BITOTS_SPOT")), cursorHouseMember.getString(cursorHouseMember.getColumnIndexOrThrow("MEM_CORNEAL_OPACITY")), cursorHouseMember.getString(cursorHouseMember.getColumnIndexOrThrow("MEM_REFERRAL_YES_NO")), cursorHouseMember.getString(cursorHouseMember.getColumnIndexOrThrow("MEM_REFERRAL_ID")), cursorHouseMember.getString(cursorHouseMember.getColumnIndexOrThrow("MEM_REFERRAL_REASON")), cursorHouseMember.getString(cursorHouseMember.getColumnIndexOrThrow("MEM_REFERRAL_TYPE")), cursorHouseMember.getString(cursorHouseMember.getColumnIndexOrThrow("MEM_REFERRAL_FACILITY")), cursorHouseMember.getString(cursorHouseMember.getColumnIndexOrThrow("MEM_DATE_CAMP")), cursorHouseMember.getString(cursorHouseMember.getColumnIndexOrThrow("MEM_VISION_CENTER")), cursorHouseMember.getString(cursorHouseMember.getColumnIndexOrThrow("MEM_EYE_HOSPITAL")), cursorHouseMember.getString(cursorHouseMember.getColumnIndexOrThrow("MEM_AppointMentDATE")), cursorHouseMember.getString(cursorHouseMember.getColumnIndexOrThrow("MEM_PROJECTCODE")), cursorHouseMember.getString(cursorHouseMember.getColumnIndexOrThrow("MEM_SCREENING_TYPE")), cursorHouseMember.getString(cursorHouseMember.getColumnIndexOrThrow("MEM_Created_By")), cursorHouseMember.getString(cursorHouseMember.getColumnIndexOrThrow("MEM_Created_DATE")), cursorHouseMember.getString(cursorHouseMember.getColumnIndexOrThrow("MEM_IsSync"))};
                                // The member row has 50 values, matching the 50 names in
                                // memberHeader position by position, and it reuses fixed positions
                                // 9, 10, 11 and 14 exactly like the JSON above.
                                csvWriter.writeNext(data);
                            }

                            // Close the CSVWriter and the cursor
                            csvWriter.close();
                            cursorHouseMember.close();

                            //=====================End HM CSV==========================

                            String[] args = {""};

                            // Runs only after both CSV files are written and closed and all three
                            // arrays are filled. It is called from the dialog click on the main
                            // thread, as is all the reading and writing above.
                            SynDataToServer();
                        } catch (SQLException | IOException e) {
                            // A database or file failure nulls the arrays and skips the send. No
                            // message is shown; the dialog is simply cancelled below.
                            objLocJsonArray = null;
                            objHHJsonArray = null;
                            objHMJsonArray = null;
                        } catch (JSONException e) {
                            objLocJsonArray = null;
                            objHHJsonArray = null;
                            objHMJsonArray = null;
                            e.printStackTrace();
                        }
                        // The confirm dialog is cancelled on both success and failure, once the
                        // work in the try block has finished or been abandoned.
                        dialog.cancel();
                    }).show();
        } else {
            // Shown when nothing is pending, instead of an empty upload.
            Validation.showAlertDialog(this, getResources().getString(R.string.app_name), getString(R.string.therre_is_nothing_to_sync), false);
        }
    }

    /**
     * Sends the collected arrays. It builds the request body, saves a copy without Key as a text
     * file, starts the mail task, then posts the body once. Every exit path stops the request
     * queue.
     */
    private void SynDataToServer() {
        // A one-element array gives the response lambda a result flag it can write, since captured
        // local variables must be effectively final.
        boolean[] SyncResultFlag = {false};

        // Not cancelable, so the user cannot dismiss it by tapping outside or pressing back while
        // the payload and file are being prepared.
        progressDialog = new ProgressDialog(this, R.style.DialogTheme2);
        progressDialog.setTitle("Syncing screening data...");
        progressDialog.setMessage("Please Wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        // A new queue is created for each sync and stopped after the reply, the error, or an early
        // return, so its worker threads do not stay alive.
        RequestQueue queue = Volley.newRequestQueue(this);
        String svcurl = GlobalModel.service_url + "CHW/Mob_SyncCHWData";
        final EncryptDecryptString encry = new EncryptDecryptString(this);
        final JSONObject receiveData = new JSONObject();
        try {
            MasterDataSource msource = new MasterDataSource(this);
            msource.open();
            // The device code, screening year and the three counts come from the master tables and
            // are sent next to the arrays.
            String deviceCodeR = msource.getDeviceCode();
            String yearR = msource.getScreeningYear();
            String HH_count = msource.getHouseCountFromTable();
            String HM_count = msource.getMemberCountFromTable();
            String RR_count = msource.getReferralCount();
            msource.close();

            // The body carries the session identity (user name, region, VC code and device id), a
            // Key value from EncryptDecryptString, and the three arrays.
            receiveData.put("ResultStatus", "1");
            receiveData.put("Code", GlobalModel.userName);
            receiveData.put("RegionCode", GlobalModel.RegionCode);
            receiveData.put("Key", encry.getSclLocalSecretKey());
            Log.i("DEVICEID", "doInBackground: " + DeviceIMEI);
            receiveData.put("DeviceId", DeviceIMEI);
            receiveData.put("VCCode", GlobalModel.vcCode);
            receiveData.put("lstMstCHWLocation1", objLocJsonArray);
            receiveData.put("lstHouseRegistrationData1", objHHJsonArray);
            receiveData.put("lstMemberRegistrationData1", objHMJsonArray);
            receiveData.put("DeviceCode", deviceCodeR);
            receiveData.put("Year", yearR);
            receiveData.put("HHCount", HH_count);
            receiveData.put("HMCount", HM_count);
            receiveData.put("RRCount", RR_count);
        } catch (Exception ex) {
            Log.i("test", "msg" + ex);
        }

        try {
            Calendar c = Calendar.getInstance();
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // A timestamp of the form yyyy-MM-dd HH:mm:ss becomes yyyy-MM-dd_HH_mm_ss, with spaces
            // and colons replaced so it can serve as a folder and file name. That gives one folder
            // per second under MemberData.
            String strdate = df.format(c.getTime()).replace(" ", "_").replace(":", "_");
            String foldername = "VCMS" + "/" + GlobalModel.empCode + "/MemberData" + "/" + strdate;
            File folder = new File(this.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), foldername);
            if (!folder.exists()) {
                folder.mkdirs();
            }

            // Specify the file name
            String fileName = "HM_" + strdate + ".txt";
            File file = new File(folder, fileName);
            FileWriter fileWriter = new FileWriter(file);

            // Write the sync payload into the file, without the request's Key
            JSONObject fileData = new JSONObject(receiveData.toString());
            // The Key is removed from a reparsed copy, so receiveData, which the request still
            // sends, keeps it.
            fileData.remove("Key");
            fileWriter.write(fileData.toString());

            // Close the FileWriter to save the changes
            fileWriter.close();

            // The subject joins a fixed prefix, the VC code, the user name and the file timestamp,
            // so each mailed file can be told apart.
            String subject = "DTD-IND-VCMS-" + GlobalModel.vcCode + "-" + GlobalModel.userName + "-" + strdate;
            String body = "Please find the attached sync data";

            // Send the email with the attached file
            File attachment = new File(folder, fileName);

            // The mail is sent on a background task and is not waited on. The POST below goes
            // ahead whether or not the mail is later sent.
            sendEmailWithAttachment(this, subject, body, attachment);


            // The progress dialog is closed here, before the POST is queued. The isShowing checks
            // in the listeners below keep them from closing it a second time.
            if (progressDialog.isShowing())
                progressDialog.dismiss();

        } catch (Exception ex) {
            // A failure while writing the file or starting the mail task ends the sync here. The
            // queue is stopped and the POST below is never queued.
            if (progressDialog.isShowing())
                progressDialog.dismiss();
            Log.i("test", "msg " + ex);
            queue.stop();
            return;
        }

        // Volley calls this listener on the main thread, so it can update dialogs and the database
        // helpers directly.
        StringRequest postRequest = new StringRequest(Request.Method.POST, svcurl, response -> {
            queue.stop();
            if (response != null) {
                try {
                    // The arrays are cleared on any non-null reply, so a later sync must go
                    // through SyncData again to rebuild them.
                    objLocJsonArray = null;
                    objHHJsonArray = null;
                    objHMJsonArray = null;
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                    String msg;
                    // Only a body equal to "1", ignoring case, counts as success. Anything else,
                    // such as "0" or a JSON error text, is reported as a weak signal and leaves
                    // the local data untouched.
                    if (response.equalsIgnoreCase("1")) {
                        msg = "Data synced successfully.";
                        SyncResultFlag[0] = true;
                        HouseholdAndMemberDataSource dataSource = new HouseholdAndMemberDataSource(this);
                        dataSource.open();
                        // After a successful sync, a zero count from checkIsAnyHouseOnHold wipes
                        // the user's tables and the village preferences. A non-zero count runs
                        // truncateForSyncOK instead, which keeps the village preferences in place.
                        int EligibleCount = dataSource.checkIsAnyHouseOnHold();
                        if (EligibleCount == 0) {
                            dataSource.truncateUserTable();
                            clearSharedPreff();
                        } else {
                            dataSource.truncateForSyncOK();
                        }
                    } else {
                        msg = "Unable to connect server due to weak signal.";
                        SyncResultFlag[0] = false;
                    }
                    // The result dialog's Ok button restarts MainActivity with CLEAR_TOP in both
                    // cases, so the home screen reloads after every sync.
                    new AlertDialog.Builder(this, R.style.DialogTheme3)
                            .setIcon(SyncResultFlag[0] ? R.drawable.ic_success : R.drawable.ic_cancel)
                            .setTitle(R.string.app_name)
                            .setMessage(msg)
                            .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (SyncResultFlag[0]) {
                                        dialog.cancel();
                                    }
                                    Intent intent = new Intent(MainActivity.this, MainActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                }
                            }).show();
                } catch (Exception ex) {
                    // An exception while clearing the tables or building the result dialog is
                    // logged and replaced by a generic failure alert.
                    Log.i("test", "onPostExecute: " + ex);
                    Validation.showAlertDialog(this, "Unsuccessful", "Something went wrong.", false);
                }
            } else {
                // A null response dismisses the progress dialog if it is still up and shows an alert.
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                // A null body is handled apart from an error reply, but it gets the same weak
                // signal message.
                Validation.showAlertDialog(this, "Unsuccessful", "Unable to process your request due to weak signal.", false);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors and non-success HTTP codes arrive here. The local data is left as
                // it was, so the same records are still pending for the next sync.
                queue.stop();
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                Validation.showAlertDialog(MainActivity.this, getResources().getString(R.string.app_name), "Unable to process your request due to weak signal.", false);
            }
        }) {
            @Override
            public byte[] getBody() {
                // The body is the full JSON including Key, encoded with the platform default
                // charset, which is UTF-8 on Android.
                return receiveData.toString().getBytes();
            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }
        };
        // No retries and no backoff growth, so there is exactly one attempt. The zero timeout is
        // passed to the network stack as is.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(0, 0, 1));
        queue.add(postRequest);
    }

    /**
     * Mails the given file as an attachment on an AsyncTask, using the account, server and
     * recipient stored in the local mail settings table.
     */
    public void sendEmailWithAttachment(final Context context, final String subject, final String text, final File file) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                HouseholdAndMemberDataSource dataSource = new HouseholdAndMemberDataSource(MainActivity.this);
                dataSource.open();
                // getTopMailSetting must return a non-null row, because its getters are used with
                // no check.
                MailSettings mailSettings = dataSource.getTopMailSetting();
                // Email credentials from the stored mail settings
                final String username = mailSettings.getMailOutgoingId();
                final String password = mailSettings.getMailPassword();
                // Returns early only when both the user name and the password are empty. If either
                // one is set, the send is still attempted.
                if (TextUtils.isEmpty(username) && TextUtils.isEmpty(password)) {
                    return null;
                }

                // The SMTP host and port come from the stored settings, with authentication and
                // STARTTLS switched on for each send.
                Properties prop = new Properties();
                prop.put("mail.smtp.auth", "true");
                prop.put("mail.smtp.host", mailSettings.getMailHost());
                prop.put("mail.smtp.port", mailSettings.getMailPort());
                prop.put("mail.smtp.starttls.enable", "true");

                // A new session is built on every call. The authenticator hands the stored
                // credentials to JavaMail when the server asks for them.
                Session session = Session.getInstance(prop,
                        new Authenticator() {
                            @Override
                            protected PasswordAuthentication getPasswordAuthentication() {
                                return new PasswordAuthentication(username, password);
                            }
                        });

                try {

                    MimeMessage message = new MimeMessage(session);
                    message.setFrom(new InternetAddress(username));
                    // The sender is the outgoing account, and recipients come from the incoming
                    // id. InternetAddress.parse accepts a comma-separated list, and a malformed
                    // address throws an AddressException, which the MessagingException catch
                    // covers.
                    message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(mailSettings.getMailIncomingId()));
                    message.setSubject(subject);

                    // Create the message part
                    Multipart multipart = new MimeMultipart();

                    // Set the message part
                    MimeBodyPart messageBodyPart = new MimeBodyPart();
                    // The body text comes from the stored mail settings, and the attachment forms
                    // the second part of the multipart message.
                    messageBodyPart.setText(mailSettings.getMailBody());
                    multipart.addBodyPart(messageBodyPart);

                    // Attach the file
                    MimeBodyPart attachmentBodyPart = new MimeBodyPart();
                    // FileDataSource reads the file when the message is sent, so the text file
                    // written by SynDataToServer must still exist at that moment.
                    javax.activation.DataSource source = new FileDataSource(file);
                    attachmentBodyPart.setDataHandler(new DataHandler(source));
                    attachmentBodyPart.setFileName(file.getName());
                    multipart.addBodyPart(attachmentBodyPart);

                    // Set the complete message parts
                    message.setContent(multipart);

                    // Send the email
                    Transport.send(message);
                    Log.i("Email Status", "Email sent successfully");
                } catch (MessagingException e) {
                    // Send failures are printed only. The sync result shown to the user does not
                    // depend on the mail.
                    e.printStackTrace();
                }
                return null;
            }

        }.execute();
    }


    /**
     * Clears the village and screening date values in MY_PREFS_NAME after a full wipe. Each key is
     * both set to "" and removed in one editor, so either way a later getString with a "" default
     * returns empty. HouseholdId is not touched here.
     */
    public void clearSharedPreff() {
        SharedPreferences.Editor editor = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit();
        editor.putString("LocState", "");
        editor.putString("LocDistrict", "");
        editor.putString("LocBlock", "");
        editor.putString("LocGrampanchayat", "");
        editor.putString("LocVillage", "");
        editor.putString("ScreeningDate", "");
        editor.remove("LocGrampanchayat");
        editor.remove("LocBlock");
        editor.remove("LocDistrict");
        editor.remove("LocState");
        editor.remove("LocVillage");
        editor.remove("ScreeningDate");
        editor.apply();
    }

    /**
     * Fills DeviceIMEI for the sync payload. onResume ignores the return value; what matters is
     * the field.
     */
    public String getUniqueIMEIId(Context context) {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(TELEPHONY_SERVICE);

            // Check for permission
            if (ActivityCompat.checkSelfPermission(context, android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                // Without READ_PHONE_STATE it returns "" and leaves DeviceIMEI unchanged, so the
                // payload sends the earlier value, which starts out empty.
                return "";
            }

            // For Android versions 10 (API level 29) and above
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // On API 29 and above the Android ID is stored in DeviceIMEI, and the method then
                // reaches the final return "not_found".
                DeviceIMEI = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            }
            // For Android versions below 10
            else {
                String imei;
                // Below API 29 a non-empty IMEI is both stored and returned. An empty or null one
                // falls back to the Android ID and then to the "not_found" return.
                imei = telephonyManager.getDeviceId();

                if (imei != null && !imei.isEmpty()) {
                    DeviceIMEI = imei;
                    return imei;
                }

                // If IMEI is not available from telephonyManager, fall back to the Android ID
                DeviceIMEI = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached after the Android ID paths and after any exception. In those cases the returned
        // string differs from DeviceIMEI, which is why callers read the field.
        return "not_found";
    }

    /**
     * AsyncTask form of the send. It builds the same payload and posts it through PostGetRequest
     * in the background, then applies the same success handling as the Volley path, with messages
     * taken from string resources.
     */
    private class SyncDoorToDoorScreeningData extends AsyncTask<String[], Void, String> {
        private boolean positive_negative = false;

        @Override
        protected void onPreExecute() {
            // Assigns the shared progressDialog field. This dialog is cancelable, unlike the one
            // in SynDataToServer.
            progressDialog = new ProgressDialog(MainActivity.this, R.style.DialogTheme2);
            progressDialog.setTitle("Syncing screening data...");
            progressDialog.setMessage("Please Wait...");
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String[]... params) {
            // Starts as "-1", so any failure before the upload returns leaves a value that
            // onPostExecute treats as a failure.
            String result = "-1";

            try {
                String svcurl = GlobalModel.service_url + "CHW/Mob_SyncCHWData";
                final EncryptDecryptString encry = new EncryptDecryptString(MainActivity.this);

                final JSONObject receiveData = new JSONObject();
                MasterDataSource msource = new MasterDataSource(MainActivity.this);
                msource.open();
                String deviceCodeR = msource.getDeviceCode();
                String yearR = msource.getScreeningYear();
                String HH_count = msource.getHouseCountFromTable();
                String HM_count = msource.getMemberCountFromTable();
                String RR_count = msource.getReferralCount();
                msource.close();

                receiveData.put("ResultStatus", "1");
                receiveData.put("Code", GlobalModel.userName);
                receiveData.put("RegionCode", GlobalModel.RegionCode);
                receiveData.put("Key", encry.getSclLocalSecretKey());
                Log.i("DEVICEID", "doInBackground: " + DeviceIMEI);
                receiveData.put("DeviceId", DeviceIMEI);
                receiveData.put("VCCode", GlobalModel.vcCode);
                receiveData.put("lstMstCHWLocation1", objLocJsonArray);
                receiveData.put("lstHouseRegistrationData1", objHHJsonArray);
                receiveData.put("lstMemberRegistrationData1", objHMJsonArray);
                receiveData.put("DeviceCode", deviceCodeR);
                receiveData.put("Year", yearR);
                receiveData.put("HHCount", HH_count);
                receiveData.put("HMCount", HM_count);
                receiveData.put("RRCount", RR_count);


                Log.i("TEST", "doInBackground: Complete");
                PostGetRequest jsonPost = new PostGetRequest();
                // The upload runs on the background thread, and its string result is passed
                // unchanged to onPostExecute on the main thread.
                result = jsonPost.UploadDataToServer(svcurl, receiveData);
            } catch (Exception ex) {
            }
            // A swallowed exception from the data sources or the upload leaves result at "-1",
            // which is reported as a weak signal.
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            Log.i("TEST", "onPostExecute: RESULT " + result);
            // The arrays are cleared whatever the result, matching the Volley path.
            objLocJsonArray = null;
            objHHJsonArray = null;
            objHMJsonArray = null;
            if (progressDialog.isShowing())
                progressDialog.dismiss();
            String msg = "";
            // Success again means a body equal to "1" ignoring case. The on-hold count then
            // decides between a full wipe and truncateForSyncOK, exactly as in SynDataToServer.
            if (result.equalsIgnoreCase("1")) {
                msg = getString(R.string.data_sync_successful);
                positive_negative = true;
                HouseholdAndMemberDataSource dataSource = new HouseholdAndMemberDataSource(MainActivity.this);
                dataSource.open();
                int EligibleCount = dataSource.checkIsAnyHouseOnHold();
                if (EligibleCount == 0) {
                    dataSource.truncateUserTable();
                    clearSharedPreff();
                } else {
                    dataSource.truncateForSyncOK();
                }
            } else {
                msg = getString(R.string.unable_to_connect_due_to_weak_signal);
                positive_negative = false;
            }

            // positive_negative picks the icon and decides whether the dialog is cancelled. In
            // both cases Ok reopens MainActivity with CLEAR_TOP.
            new AlertDialog.Builder(MainActivity.this, R.style.DialogTheme3)
                    .setIcon(positive_negative ? R.drawable.ic_success : R.drawable.ic_cancel)
                    .setTitle(R.string.app_name)
                    .setMessage(msg)
                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (positive_negative) {
                                dialog.cancel();
                            }
                            Intent intent = new Intent(MainActivity.this, MainActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }
                    }).show();
        }
    }
}
