/*
 * Drives the regional dashboard under Robolectric. Most tests log in as re_user through the base
 * class, press tiles or drawer items, and then check three things: what the screens show, what the
 * local master and household databases hold, and what the ApiServer keeps in its state JSON. The
 * private helpers at the end fill forms, press the positive button of the newest dialog, read text
 * views and turn master rows into name lists. Some tests replace the server through restartServer,
 * which also points GlobalModel.service_url at the new port, so the server field and that URL
 * change together.
 */
package d2d.v3m.in;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import d2d.v3m.in.model.EncryptDecryptString;
import d2d.v3m.in.model.GlobalModel;
import d2d.v3m.in.model.HouseholdAndMemberDataSource;
import d2d.v3m.in.model.MailSettings;
import d2d.v3m.in.model.MasterDataSource;
import d2d.v3m.in.model.ShareDomain;
import d2d.v3m.in.ui.activity.Dashboard.AboutInfoActivity;
import d2d.v3m.in.ui.activity.Dashboard.ChangePasswordActivity;
import d2d.v3m.in.ui.activity.Dashboard.REDashboard.DashBoardOnline;
import d2d.v3m.in.ui.activity.Dashboard.REDashboard.MainActivityOnline;
import d2d.v3m.in.ui.activity.Dashboard.REDashboard.UIItems.DeviceRegistrationActivity;
import d2d.v3m.in.ui.activity.Dashboard.VCDashboard.UIItems.Help.CornealUlcerActivity;
import d2d.v3m.in.ui.activity.Dashboard.VCDashboard.UIItems.Help.HelpActivity;
import d2d.v3m.in.ui.activity.LoginScreen.LoginActivity;
import d2d.v3m.in.ui.adaptor.ViewPagerAdaptor;
import stubserver.ApiServer;

/**
 * The regional (RE) dashboard: MainActivityOnline with DashBoardOnline, reached by logging in as a user whose
 * userType is not VISIONCENTER, and the jobs it offers, against the stand-in server.
 */
public class RegionalDashboardTest extends AppTestBase {

    /**
     * Gives each test fresh files for the data and seed JSON passed to restartServer; JUnit
     * deletes them after the test ends.
     */
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /** Job 11: the home fragment shows its banner and tiles, drawer and header the user; Back twice leaves. */
    @Test
    public void reHomeShowsBannerTilesAndUser() {
        MainActivityOnline home = loginAsRe();
        // The home fragment is hosted in framelayout_id, so checking its type there confirms the
        // RE login path loaded DashBoardOnline.
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.framelayout_id) instanceof DashBoardOnline);
        ViewPager banner = home.findViewById(R.id.viewPagerMain);
        assertTrue(banner.getAdapter() instanceof ViewPagerAdaptor);
        // The banner adapter has four pages and the dot strip has one child per page, so the two
        // counts must match.
        assertEquals(4, banner.getAdapter().getCount());
        assertEquals(4, ((LinearLayout) home.findViewById(R.id.Sliderdots)).getChildCount());
        // Each of the four tiles must be visible for a regional user.
        for (int tile : new int[]{R.id.linear_layout_device_registration, R.id.linear_layout_password,
                R.id.layout_system_update, R.id.layout_logout}) {
            assertEquals(View.VISIBLE, home.findViewById(tile).getVisibility());
        }
        assertTrue(drawer(home).getMenu().findItem(R.id.nav_home_online).isChecked());
        // The toolbar title is "Welcome " followed by the user's full name, while the drawer
        // header shows the name and the username in brackets.
        assertEquals("Welcome Ravi Sharma", ((androidx.appcompat.widget.Toolbar) home.findViewById(R.id.toolbar_id)).getTitle().toString());
        View header = drawer(home).getHeaderView(0);
        assertEquals("Ravi Sharma", text(header, R.id.nav_header_name_id));
        assertEquals("(re_user)", text(header, R.id.nav_header_rolename));

        // The key events go to the fragment's root view. The first Back only shows the exit toast
        // and leaves the activity running; the second one finishes it.
        View root = home.getSupportFragmentManager().findFragmentById(R.id.framelayout_id).getView();
        root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(home.getString(R.string.please_click_back_again_to_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(home.isFinishing());
    }

    /** Job 12: the RE looks a field worker up from the drawer and registers it on this device. */
    @Test
    public void registerWorkerFromDrawer() throws Exception {
        MainActivityOnline home = loginAsRe();
        DeviceRegistrationActivity registration = openRegistration(home);
        // Enters the username and presses the details button; the worker panel relative_layout2
        // becomes visible once the lookup returns the worker.
        lookUp(registration, "chw_user");
        waitFor("worker details", () -> registration.findViewById(R.id.relative_layout2).getVisibility() == View.VISIBLE);
        assertEquals("CHW2001", text(registration, R.id.Emp_code));
        assertEquals("Sunita Devi", text(registration, R.id.Emp_name));
        assertEquals("Aliganj Vision Centre", text(registration, R.id.emp_vision_center));
        // Registering waits for the dev_reg_12 alert, which arrives only after the server round
        // trip.
        registration.findViewById(R.id.cir_RegisterUser).performClick();
        waitFor("registration", () -> dialogText().contains(registration.getString(R.string.dev_reg_12)));

        // After registration the local master table holds the worker. textField is the username in
        // upper case, valueField3 the vision centre code, valueField4 the name and valueField5 the
        // employee code.
        MasterDataSource mds = new MasterDataSource(app);
        mds.open();
        ShareDomain user = mds.getUserDetails("chw_user");
        assertEquals("CHW_USER", user.getTextField());
        assertEquals("VC101", user.getValueField3());
        assertEquals("Sunita Devi", user.getValueField4());
        assertEquals("CHW2001", user.getValueField5());
        // checkValidUser is given the EncryptDecryptString form of the password and returns 1 for
        // a match, so the stored password must be that encrypted form of Chw@1234.
        assertEquals(1, mds.checkValidUser("chw_user", new EncryptDecryptString(app).encrypt("Chw@1234")));
        // The device code and screening year come from the server; the household, member and
        // referral counts start at the string "0".
        assertEquals("D0001", mds.getDeviceCode());
        assertEquals(server.state().getString("screeningYear"), mds.getScreeningYear());
        assertEquals("0", mds.getHouseCountFromTable());
        assertEquals("0", mds.getMemberCountFromTable());
        assertEquals("0", mds.getReferralCount());
        // On the server side, the device entry records this device id and which user registered
        // each worker.
        JSONObject device = server.state().getJSONObject("devices").getJSONObject("D0001");
        assertEquals(DEVICE_ID, device.getString("deviceId"));
        assertEquals("re_user", device.getJSONObject("registrations").getJSONObject("chw_user").getString("registeredBy"));

        // Confirming the success alert closes the registration screen.
        confirm();
        assertTrue(registration.isFinishing());
    }

    /** Job 12 rules: lookup codes 2/5/6, the local "already registered" check, no device id, refusal code 3. */
    @Test
    public void registrationAnswersItsCodes() throws Exception {
        // The data file adds a user chw_two with region R02 and vision centre VC201 to the
        // server's data.
        File data = temp.newFile("data.json");
        Files.write(data.toPath(), ("{\"users\":{\"chw_two\":{\"regionCode\":\"R02\",\"vcCode\":\"VC201\"}}}")
                .getBytes(StandardCharsets.UTF_8));
        restartServer(data, null);
        // registerOnDevice leaves chw_user already registered on this device before the
        // registration screen opens.
        MainActivityOnline home = registerOnDevice("chw_user");
        DeviceRegistrationActivity registration = openRegistration(home);
        // The two arrays pair by index: nobody gives dev_reg_9, re_user gives dev_reg_10 and
        // chw_old gives dev_reg_6. After each refusal the worker panel stays hidden.
        String[] users = {"nobody", "re_user", "chw_old"};
        int[] messages = {R.string.dev_reg_9, R.string.dev_reg_10, R.string.dev_reg_6};
        for (int i = 0; i < users.length; i++) {
            lookUp(registration, users[i]);
            String message = registration.getString(messages[i]);
            waitFor(users[i] + " refused", () -> dialogText().contains(message));
            assertEquals(View.GONE, registration.findViewById(R.id.relative_layout2).getVisibility());
        }

        // chw_user is found, but registering it is stopped locally. The dev_reg_2 alert is already
        // there after the click, with no waitFor, because this user is already on the device.
        lookUp(registration, "chw_user");
        waitFor("worker details", () -> registration.findViewById(R.id.relative_layout2).getVisibility() == View.VISIBLE);
        registration.findViewById(R.id.cir_RegisterUser).performClick();
        assertTrue(dialogText().contains(registration.getString(R.string.dev_reg_2)));

        // The wait is on the name rather than visibility, because the panel is still visible from
        // the chw_user lookup and visibility cannot show that new details arrived.
        lookUp(registration, "chw_two");
        waitFor("chw_two's details", () -> ((TextView) registration.findViewById(R.id.Emp_name)).getText().toString().contains("Arjun"));
        // The server refuses chw_two with dev_reg_14. Afterwards the device still holds only one
        // offline user (chw_user) and the screen stays open.
        registration.findViewById(R.id.cir_RegisterUser).performClick();
        waitFor("refusal", () -> dialogText().contains(registration.getString(R.string.dev_reg_14)));
        MasterDataSource mds = new MasterDataSource(app);
        mds.open();
        assertEquals(1, mds.checkNoOfOfflineUser());
        assertFalse(registration.isFinishing());

        // With READ_PHONE_STATE denied, no device id can be read. The dev_reg_1 alert then shows
        // right after the click, with no wait.
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        DeviceRegistrationActivity noId = openRegistration(home);
        lookUp(noId, "chw_two");
        waitFor("worker details", () -> noId.findViewById(R.id.relative_layout2).getVisibility() == View.VISIBLE);
        noId.findViewById(R.id.cir_RegisterUser).performClick();
        assertTrue(dialogText().contains(noId.getString(R.string.dev_reg_1)));
    }

    /** Job 13 from the tile: every master table and the mail settings are filled, each in its own column. */
    @Test
    public void systemUpdateFromTileFillsMastersAndMail() {
        MainActivityOnline home = loginAsRe();
        // Runs the full master download through the base class, so the tables below are read after
        // it has finished.
        systemUpdate(home);
        MasterDataSource mds = new MasterDataSource(app);
        mds.open();
        // names drops the first row of each list. List.of equality checks order as well as
        // content, so card types must come back in this order.
        assertEquals(List.of("Aadhaar Card", "No Card", "Ration Card", "Voter ID Card"), names(mds.getMasterCardData("-")));
        assertEquals(3, names(mds.getHospital("-")).size());
        // Vision centres are filtered by code, so VC101 and VC102 each give exactly one name.
        assertEquals(List.of("Aliganj Vision Centre"), names(mds.getVisionCenter("-", "VC101")));
        assertEquals(List.of("Sitapur Vision Centre"), names(mds.getVisionCenter("-", "VC102")));
        assertEquals(8, names(mds.getReasonForReferral("-")).size());
        assertEquals(6, names(mds.getQualification("-")).size());
        assertEquals(8, names(mds.getRelation("-")).size());
        assertEquals(List.of("Aadhaar", "PAN Card", "Voter ID", "Driving Licence"), names(mds.getIdentityType("-")));
        HouseholdAndMemberDataSource hmds = new HouseholdAndMemberDataSource(app);
        hmds.open();
        // The mail settings live in the household database and are read as its top row. Checking
        // every getter separately catches values stored in the wrong column.
        MailSettings mail = hmds.getTopMailSetting();
        assertEquals("127.0.0.1", mail.getMailHost());
        assertEquals("2525", mail.getMailPort());
        assertEquals("d2d-sync@localhost", mail.getMailOutgoingId());
        assertEquals("stub-mail-secret", mail.getMailPassword());
        assertEquals("screening-office@localhost", mail.getMailIncomingId());
        assertEquals("Please find the attached sync data.", mail.getMailBody());
    }

    /** Job 13 from the drawer: the same download fills the master lists, identity types and mail settings. */
    @Test
    public void systemUpdateFromDrawerFillsMasters() {
        MainActivityOnline home = loginAsRe();
        // The drawer path shows a confirm dialog first; success is the device_update_successful
        // alert.
        drawer(home).getMenu().performIdentifierAction(R.id.nav_sys_update, 0);
        confirm();
        waitFor("system update", () -> dialogText().contains(home.getString(R.string.device_update_successful)));
        MasterDataSource mds = new MasterDataSource(app);
        mds.open();
        assertEquals(4, names(mds.getMasterCardData("-")).size());
        assertEquals(List.of("Lucknow Eye Hospital", "Madurai Eye Hospital", "Sitapur Eye Hospital"), names(mds.getHospital("-")));
        assertEquals(List.of("Aliganj Vision Centre"), names(mds.getVisionCenter("-", "VC101")));
        // VC201 gives no rows beyond the dropped first row.
        assertTrue(names(mds.getVisionCenter("-", "VC201")).isEmpty());
        assertEquals(8, names(mds.getReasonForReferral("-")).size());
        // The first qualification after the dropped row is Illiterate.
        assertEquals("Illiterate", names(mds.getQualification("-")).get(0));
        assertTrue(names(mds.getRelation("-")).contains("Spouse"));
        assertEquals(4, names(mds.getIdentityType("-")).size());
        HouseholdAndMemberDataSource hmds = new HouseholdAndMemberDataSource(app);
        hmds.open();
        MailSettings mail = hmds.getTopMailSetting();
        assertEquals("127.0.0.1", mail.getMailHost());
        assertEquals("screening-office@localhost", mail.getMailIncomingId());
    }

    /** Job 13 rules: result codes 1, 2 and 4 and an unreachable server answer with their alerts and leave the stored masters alone. */
    @Test
    public void masterDataCodesLeaveMastersInPlace() throws Exception {
        MainActivityOnline home = loginAsRe();
        // A first successful update fills the tables, so each failure below can be checked to
        // leave them as they were.
        systemUpdate(home);

        // An empty cardTypes array in the seed makes the update stop with the missing_card_type
        // alert.
        JSONObject seed = seed();
        seed.put("cardTypes", new JSONArray());
        restartServer(null, seedFile(seed));
        home.findViewById(R.id.layout_system_update).performClick();
        confirm();
        waitFor("card type alert", () -> dialogText().contains(home.getString(R.string.missing_card_type)));

        // Keeping only the vision centres whose regionCode is not R01 brings the
        // missing_vision_center alert.
        seed = seed();
        JSONArray others = new JSONArray();
        for (int i = 0; i < seed.getJSONArray("visionCentres").length(); i++) {
            JSONObject vc = seed.getJSONArray("visionCentres").getJSONObject(i);
            if (!vc.getString("regionCode").equals("R01")) {
                others.put(vc);
            }
        }
        seed.put("visionCentres", others);
        restartServer(null, seedFile(seed));
        drawer(home).getMenu().performIdentifierAction(R.id.nav_sys_update, 0);
        confirm();
        waitFor("vision centre alert", () -> dialogText().contains(home.getString(R.string.missing_vision_center)));

        // A region list holding only R02 brings the missing_region alert.
        seed = seed();
        seed.put("regions", new JSONArray().put(new JSONObject().put("code", "R02").put("name", "Madurai Region")));
        restartServer(null, seedFile(seed));
        home.findViewById(R.id.layout_system_update).performClick();
        confirm();
        waitFor("region alert", () -> dialogText().contains(home.getString(R.string.missing_region)));

        // With the server stopped, the update shows service_down, and no progress dialog may still
        // be showing.
        server.stop();
        home.findViewById(R.id.layout_system_update).performClick();
        confirm();
        waitFor("service down alert", () -> dialogText().contains(home.getString(R.string.service_down)));
        assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressDialog && d.isShowing()));
        server = ApiServer.start(0, null);

        // The masters and the mail host still hold the values from the first update.
        MasterDataSource mds = new MasterDataSource(app);
        mds.open();
        assertEquals(4, names(mds.getMasterCardData("-")).size());
        assertEquals(List.of("Aliganj Vision Centre"), names(mds.getVisionCenter("-", "VC101")));
        HouseholdAndMemberDataSource hmds = new HouseholdAndMemberDataSource(app);
        hmds.open();
        assertEquals("127.0.0.1", hmds.getTopMailSetting().getMailHost());
    }

    /** Job 7 from the tile: the password changes on the server and the new one opens the dashboard next time. */
    @Test
    public void changePasswordFromTileThenLogInWithIt() throws Exception {
        MainActivityOnline home = loginAsRe();
        home.findViewById(R.id.linear_layout_password).performClick();
        ChangePasswordActivity change = next(home, ChangePasswordActivity.class);
        // Arguments are old, new and confirm; the change waits for the server's success text.
        submitPasswords(change, "Re@12345", "Re#54321", "Re#54321");
        waitFor("password changed", () -> dialogText().contains("Password changed successfully"));
        // The server state keeps the new password as entered.
        assertEquals("Re#54321", server.state().getJSONObject("users").getJSONObject("re_user").getString("password"));
        confirm();
        assertTrue(change.isFinishing());

        // After logout the old password is refused with incorrect_pwd and starts no activity,
        // while the new one opens MainActivityOnline.
        logOutFromTile(home);
        LoginActivity old = typeLogin("re_user", "Re@12345");
        waitFor("old password refused", () -> dialogText().contains(old.getString(R.string.incorrect_pwd)));
        assertNull(shadowOf(old).peekNextStartedActivity());
        LoginActivity login = typeLogin("re_user", "Re#54321");
        waitForStart(login);
        next(login, MainActivityOnline.class);
    }

    /** Job 7 rules, from the drawer: length, old = new, special character and a wrong old password. */
    @Test
    public void changePasswordChecksAnswerWithAlerts() throws Exception {
        MainActivityOnline home = loginAsRe();
        drawer(home).getMenu().performIdentifierAction(R.id.nav_change_password, 0);
        ChangePasswordActivity change = next(home, ChangePasswordActivity.class);
        // "Ab@1" has four characters, under the six required, so a local alert shows without a
        // server call.
        submitPasswords(change, "Re@12345", "Ab@1", "Ab@1");
        assertTrue(dialogText().contains("Password must be of 6 characters"));
        // Old and new equal, then a new password with no special character; both are refused
        // locally.
        submitPasswords(change, "Re@12345", "Re@12345", "Re@12345");
        assertTrue(dialogText().contains("Old password can not be new password"));
        submitPasswords(change, "Re@12345", "Abcdef12", "Abcdef12");
        assertTrue(dialogText().contains("one special character"));
        // A wrong old password is only known after the server answers, hence the wait.
        submitPasswords(change, "Re@99999", "Re#54321", "Re#54321");
        waitFor("wrong old password", () -> dialogText().contains("Wrong old password"));
        // A mismatched confirmation sets an error on the confirm field instead of a dialog.
        // Clearing it makes sure the next assertion sees a newly set error.
        submitPasswords(change, "Re@12345", "Re#54321", "Re#54320");
        assertEquals("Mismatch Password", ((EditText) change.findViewById(R.id.editText_confirm_newpassword)).getError().toString());
        ((EditText) change.findViewById(R.id.editText_confirm_newpassword)).setError(null);
        // A confirmation that differs only in case still counts as a mismatch, and the server
        // password stays unchanged.
        submitPasswords(change, "Re@12345", "Re#54321", "re#54321");
        assertEquals("Mismatch Password", ((EditText) change.findViewById(R.id.editText_confirm_newpassword)).getError().toString());
        assertEquals("Re@12345", server.state().getJSONObject("users").getJSONObject("re_user").getString("password"));
    }

    /** Job 9: app info from the drawer shows version, device, device id and the user. */
    @Test
    public void appInfoFromDrawer() {
        MainActivityOnline home = loginAsRe();
        drawer(home).getMenu().performIdentifierAction(R.id.nav_app_info, 0);
        AboutInfoActivity info = next(home, AboutInfoActivity.class);
        // Version name and code are checked against the values shown; the device name is
        // manufacturer and model joined by " ,".
        assertEquals("2.2", text(info, R.id.text_version_name));
        assertEquals("14", text(info, R.id.text_version_code));
        assertEquals(Build.MANUFACTURER + " ," + Build.MODEL, text(info, R.id.text_device_name));
        assertEquals(DEVICE_ID, text(info, R.id.tv_device_id));
        assertEquals("Ravi Sharma", text(info, R.id.logged_user));
        // The install date must be two digits, a three-letter word and four digits, separated by
        // hyphens.
        assertTrue(text(info, R.id.tv_installed_date).matches("\\d\\d-\\w{3}-\\d{4}"));
    }

    /** Job 10: the help button opens the help pages; translate switches menu and page between Hindi and English. */
    @Test
    public void helpPagesSwitchLanguage() {
        MainActivityOnline home = loginAsRe();
        home.findViewById(R.id.ic_help1).performClick();
        HelpActivity help = next(home, HelpActivity.class);
        // The help menu opens in Hindi; card 5 leads to the corneal ulcer page, whose heading
        // starts as the ttlCorneal string.
        assertEquals("मदद", text(help, R.id.tvCHeading));
        help.findViewById(R.id.help_card5).performClick();
        CornealUlcerActivity page = next(help, CornealUlcerActivity.class);
        assertEquals(help.getString(R.string.ttlCorneal), text(page, R.id.tvCORNHeading));
        // The page's own translate button switches its heading to English capitals.
        page.findViewById(R.id.help_translate_main).performClick();
        assertEquals("CORNEAL ULCER", text(page, R.id.tvCORNHeading));

        // Translating the menu shows the English card label, and a page opened afterwards already
        // starts in English, so the choice carries from menu to page.
        help.findViewById(R.id.help_translate_main).performClick();
        assertEquals("Corneal Ulcer", text(help, R.id.text_disease5));
        help.findViewById(R.id.help_card5).performClick();
        assertEquals("CORNEAL ULCER", text(next(help, CornealUlcerActivity.class), R.id.tvCORNHeading));
    }

    /** Job 14: the Play update check runs, finds no store and so no update; the dashboard stays usable. */
    @Test
    public void inAppUpdateFindsNoUpdate() {
        MainActivityOnline home = loginAsRe();
        List<String> playCore = new ArrayList<>();
        // Collects the messages logged under the PlayCore tag and expects both a listener
        // registration and an onError(-9) line. The list is printed if either is missing.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("PlayCore")) {
            playCore.add(item.msg);
        }
        assertTrue(playCore.toString(), playCore.stream().anyMatch(m -> m.contains("registerListener")));
        assertTrue(playCore.toString(), playCore.stream().anyMatch(m -> m.contains("onError(-9)")));
        // No update flow starts an activity, and the registration tile still opens its screen.
        assertNull(shadowOf(home).peekNextStartedActivity());
        home.findViewById(R.id.linear_layout_device_registration).performClick();
        next(home, DeviceRegistrationActivity.class);
    }

    /** Job 15: each resume stores the GPS fix; without one the settings prompt shows and the old fix stays. */
    @Test
    public void locationRecordedOnResume() {
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // GPS is enabled with a known last fix before login, so the first resume of the dashboard
        // can read it.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(26.8467, 80.9462));
        LoginActivity login = typeLogin("re_user", "Re@12345");
        waitForStart(login);
        // The dashboard is built from the intent the login started; setup runs it through resume,
        // which stores the fix as strings.
        ActivityController<MainActivityOnline> home = Robolectric.buildActivity(MainActivityOnline.class,
                shadowOf(login).getNextStartedActivity()).setup();
        SharedPreferences prefs = app.getSharedPreferences(MainActivityOnline.MY_PREFS_NAME, Context.MODE_PRIVATE);
        assertEquals("26.8467", prefs.getString("LocLatitude", ""));
        assertEquals("80.9462", prefs.getString("Loc_Longitude", ""));

        // A new fix followed by pause and resume replaces both stored values.
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(26.85, 80.95));
        home.pause().resume();
        assertEquals("26.85", prefs.getString("LocLatitude", ""));
        assertEquals("80.95", prefs.getString("Loc_Longitude", ""));

        // With GPS disabled, resume shows the GPS settings prompt and the stored latitude keeps
        // its last value.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        home.pause().resume();
        idle();
        assertTrue(dialogText().contains("GPS settings"));
        assertEquals("26.85", prefs.getString("LocLatitude", ""));
    }

    /** Job 6: log out from the tile and from the drawer; the session is gone and the login screen stays. */
    @Test
    public void logOutFromTileAndDrawer() {
        logOutFromTile(loginAsRe());

        MainActivityOnline home = loginAsRe();
        // Drawer logout needs confirming, finishes the dashboard, removes the login status, and
        // the login screen does not forward anywhere.
        drawer(home).getMenu().performIdentifierAction(R.id.nav_logout, 0);
        confirm();
        assertTrue(home.isFinishing());
        LoginActivity login = next(home, LoginActivity.class);
        assertFalse(app.getSharedPreferences("LOGINPREF", Context.MODE_PRIVATE).contains("EmployeeLoginStatus"));
        assertNull(shadowOf(login).peekNextStartedActivity());
    }

    /**
     * Logs out from the tile and checks that the session keys are gone and the login screen stays
     * put.
     */
    private void logOutFromTile(MainActivityOnline home) {
        home.findViewById(R.id.layout_logout).performClick();
        confirm();
        Intent intent = shadowOf(home).peekNextStartedActivity();
        // FLAG_ACTIVITY_CLEAR_TASK must be set so the dashboard is not left in the back stack
        // under the login screen.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        LoginActivity login = next(home, LoginActivity.class);
        SharedPreferences session = app.getSharedPreferences("LOGINPREF", Context.MODE_PRIVATE);
        assertFalse(session.contains("EmployeeLoginStatus"));
        assertFalse(session.contains("USERTYPE"));
        assertNull(shadowOf(login).peekNextStartedActivity());
    }

    /**
     * Opens device registration from the drawer and returns the started activity.
     */
    private DeviceRegistrationActivity openRegistration(MainActivityOnline home) {
        drawer(home).getMenu().performIdentifierAction(R.id.nav_device_registration_online, 0);
        return next(home, DeviceRegistrationActivity.class);
    }

    /**
     * Types a username and presses the details button; callers wait for the result themselves.
     */
    private static void lookUp(DeviceRegistrationActivity registration, String user) {
        ((EditText) registration.findViewById(R.id.editText_username)).setText(user);
        registration.findViewById(R.id.cir_setDetailsbtn).performClick();
    }

    /**
     * Fills all three password fields and submits. idle drains the main looper so alerts raised on
     * the click are visible to the caller.
     */
    private static void submitPasswords(ChangePasswordActivity change, String old, String neu, String confirm) {
        ((EditText) change.findViewById(R.id.editText_current_password)).setText(old);
        ((EditText) change.findViewById(R.id.editText_newpassword)).setText(neu);
        ((EditText) change.findViewById(R.id.editText_confirm_newpassword)).setText(confirm);
        change.findViewById(R.id.btn_submit).performClick();
        idle();
    }

    /**
     * The first idle lets the pending dialog show. The latest dialog's positive button is pressed,
     * and the second idle runs whatever that click posted.
     */
    private static void confirm() {
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static NavigationView drawer(Activity home) {
        return home.findViewById(R.id.navigationview_id);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Same as the Activity version, but searches below a given view such as the drawer header.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Skips the first row and keeps each remaining textField; for example, rows [first, A, B] give
     * [A, B]. A list with no rows makes subList throw.
     */
    private static List<String> names(ArrayList<ShareDomain> rows) {
        List<String> names = new ArrayList<>();
        for (ShareDomain row : rows.subList(1, rows.size())) {
            names.add(row.getTextField());
        }
        return names;
    }

    /**
     * Builds a GPS location with the given coordinates, stamped with the current time.
     */
    private static Location fix(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    /**
     * Reads a fresh copy of the seed on each call, relative to the working directory, so edits
     * made in one step do not carry into the next.
     */
    private static JSONObject seed() throws Exception {
        return new JSONObject(new String(Files.readAllBytes(new File("stubs/server/seed.json").toPath()), StandardCharsets.UTF_8));
    }

    /**
     * Writes the edited seed to a new temporary file for restartServer.
     */
    private File seedFile(JSONObject seed) throws Exception {
        File file = temp.newFile();
        Files.write(file.toPath(), seed.toString().getBytes(StandardCharsets.UTF_8));
        return file;
    }

    /** Serves the same API from other data (a data file over the seed, or another seed), as the server would hold it. */
    private void restartServer(File data, File seedFile) {
        // Port 0 lets the server pick a free port, so the service URL is rebuilt from
        // server.port(). Without that, the app would keep calling the stopped server.
        server.stop();
        server = ApiServer.start(0, data, seedFile);
        GlobalModel.service_url = "http://127.0.0.1:" + server.port() + "/API_LIVE/";
    }
}
