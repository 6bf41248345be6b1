/*
 * Robolectric tests for re-screening members that a door-to-door sync referred. Each test first
 * posts a referral upload to the server, then registers the device and logs in to the re-screening
 * dashboard. From there it drives the flow of fetching a round, browsing the list, editing the
 * adult or child screen and syncing back. Results are checked on screen, in the local store
 * through HouseholdAndMemberDataSource, in the server's state, and in the files and mail a sync
 * writes. Dates are taken relative to today, so appointment and camp dates are always in the
 * future. Robolectric's real-spinner-selection property is switched on around each test and
 * restored afterwards.
 */
package d2d.v3m.in;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.navigation.NavigationView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Locale;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import d2d.v3m.in.model.GlobalModel;
import d2d.v3m.in.model.HouseholdAndMemberDataSource;
import d2d.v3m.in.ui.activity.Dashboard.AboutInfoActivity;
import d2d.v3m.in.ui.activity.Dashboard.ChangePasswordActivity;
import d2d.v3m.in.ui.activity.Dashboard.VCDashboard.MainActivity;
import d2d.v3m.in.ui.activity.Dashboard.VCDashboard.UIItems.ProfileUpdateActivity;
import d2d.v3m.in.ui.activity.LoginScreen.LoginActivity;
import d2d.v3m.in.ui.rescreening.Dashboard.FetchReferralData.FetchReferralData;
import d2d.v3m.in.ui.rescreening.Dashboard.ProjectList.ReferralList.MemberReScreening.AdultReScreening;
import d2d.v3m.in.ui.rescreening.Dashboard.ProjectList.ReferralList.MemberReScreening.ChildReScreening;
import d2d.v3m.in.ui.rescreening.Dashboard.ProjectList.ReferralList.ReferralReScreeningList;
import d2d.v3m.in.ui.rescreening.Dashboard.ProjectList.ReferralProjectList;
import d2d.v3m.in.ui.rescreening.Dashboard.ReferralDashboard;
import d2d.v3m.in.ui.rescreening.Dashboard.sync.SyncProject;
import d2d.v3m.in.ui.rescreening.models.GetScreeningMemberDomain;
import stubserver.ApiServer;
import unnamed.ImageSliderAdapter;

/**
 * Re-screening (jobs 31-36): members a DTD sync uploaded as referred are fetched for the open round
 * RS101 of project P103, browsed, re-screened and synced back, each from the login screen on.
 */
public class ReScreeningTest extends AppTestBase {
    /**
     * Round RS101 is the round every successful fetch and sync in these tests uses.
     */
    private static final String ROUND = "RS101";
    private static final String ROUND_NAME = "Mixed Mode Re-Screening Round 1";
    private static final String ADULT = "Ramesh Yadav";
    private static final String CHILD = "Priya Yadav";
    /**
     * Member IDs as uploaded; member() derives each referral ID by replacing HM with RR, giving
     * D0900/25/RR/1 and /2.
     */
    private static final String ADULT_ID = "D0900/25/HM/1";
    private static final String CHILD_ID = "D0900/25/HM/2";
    private static final String REAL_SPINNER = "robolectric.useRealSpinnerSelection";
    /**
     * Month and day without leading zeros, the form the upload sends dates in.
     */
    private static final DateTimeFormatter DTD_DATE = DateTimeFormatter.ofPattern("yyyy-M-d");
    /**
     * Twelve-hour time with AM/PM; Locale.US fixes the AM/PM markers whatever the machine's
     * locale.
     */
    private static final DateTimeFormatter STORED = DateTimeFormatter.ofPattern("MM/dd/yyyy hh:mm:ss a", Locale.US);
    private final LocalDate campDate = LocalDate.now().plusDays(7);
    private final LocalDate appointment = LocalDate.now().plusDays(5);
    /**
     * Previous value of the Robolectric property, or null when it was unset.
     */
    private String spinnerSelection;

    /** The screens call setSelection from onItemSelected: selection as on a device, not Robolectric's direct call. */
    @Before
    public void realSpinnerSelection() {
        // setProperty returns the earlier value, which the @After method restores.
        spinnerSelection = System.setProperty(REAL_SPINNER, "true");
    }

    @After
    public void restoreSpinnerSelection() {
        // Removed first, so an unset property stays unset after the test.
        System.getProperties().remove(REAL_SPINNER);
        if (spinnerSelection != null) {
            System.setProperty(REAL_SPINNER, spinnerSelection);
        }
    }

    /** Job 31: banner, vision centre, empty project counts and every drawer item; No to update or logout keeps the dashboard. */
    @Test
    public void homeShowsCentreBannerAndDrawer() throws Exception {
        ReferralDashboard dashboard = reScreeningWithReferrals();
        ViewPager2 banner = dashboard.findViewById(R.id.viewPager);
        assertTrue(banner.getAdapter() instanceof ImageSliderAdapter);
        // The banner has four pages and the indicator's first child holds four dots.
        assertEquals(4, banner.getAdapter().getItemCount());
        assertEquals(4, ((ViewGroup) ((ViewGroup) dashboard.findViewById(R.id.dotsIndicator)).getChildAt(0)).getChildCount());
        assertEquals("Aliganj Vision Centre", text(dashboard, R.id.tv_vision_center));
        // Nothing has been fetched yet, so the project reads NA and both counts are 0.
        assertEquals("NA 0 0", text(dashboard, R.id.tv_project_name) + " " + text(dashboard, R.id.tv_total_re_screening)
                + " " + text(dashboard, R.id.tv_re_screening_done));

        // Each of these items starts a screen whose class name drawer returns.
        assertEquals(ProfileUpdateActivity.class.getName(), drawer(dashboard, R.id.nav_profile_update_referral));
        assertEquals(ChangePasswordActivity.class.getName(), drawer(dashboard, R.id.nav_change_password_referral));
        assertEquals(AboutInfoActivity.class.getName(), drawer(dashboard, R.id.nav_about_info_referral));
        drawer(dashboard, R.id.nav_device_update_referral);
        // button2 is the negative button; No on both questions must leave the dashboard open.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button2).performClick();
        drawer(dashboard, R.id.nav_logout_referral);
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button2).performClick();
        assertFalse(dashboard.isFinishing());
        // Asked a second time, the update is confirmed and runs against the server.
        drawer(dashboard, R.id.nav_device_update_referral);
        assertTrue(dialogText().contains("Are you sure you want to update?"));
        clickPositive();
        waitFor("device update", () -> dialogText().contains("Device updated successfully"));

        drawer(dashboard, R.id.nav_switch_type_referral);
        assertTrue(dialogText().contains("Are you sure you want to switch?"));
        clickPositive();
        assertEquals(MainActivity.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
        // Switching writes DTD as the dashboard type into LOGINPREF and starts the DTD dashboard.
        SharedPreferences prefs = app.getSharedPreferences("LOGINPREF", Context.MODE_PRIVATE);
        assertEquals("DTD", prefs.getString("DashboardType", ""));

        drawer(dashboard, R.id.nav_logout_referral);
        assertTrue(dialogText().contains("Are you sure you want to Logout?"));
        clickPositive();
        Intent login = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Logout starts the login screen with CLEAR_TASK, removes the login status and finishes
        // the dashboard.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertFalse(prefs.contains("EmployeeLoginStatus"));
        assertTrue(dashboard.isFinishing());
    }

    /** Job 32: project and round spinners from the server, the members stored with this screen's GPS fix. */
    @Test
    public void fetchStoresReferredMembersOfTheRound() throws Exception {
        ReferralDashboard dashboard = reScreeningWithReferrals();
        FetchReferralData fetch = openFetch(dashboard);
        Spinner projects = fetch.findViewById(R.id.spinner_project_name);
        // Three entries: position 0 is not a project, and choose uses positions 1 and 2.
        assertEquals(3, projects.getCount());
        assertEquals("Door to Door Mixed Screening 2025", projects.getItemAtPosition(1));
        choose(fetch, 1, 1);
        assertEquals(ROUND_NAME, ((Spinner) fetch.findViewById(R.id.spinner_re_screening_name)).getSelectedItem());
        waitFor("fetch", () -> dialogText().contains("Data fetching successful"));

        List<GetScreeningMemberDomain> members = members();
        assertEquals(2, members.size());
        GetScreeningMemberDomain adult = member(members, ADULT);
        // Status 0 means not yet re-screened. The coordinates come from the fix openFetch
        // simulates, not from the upload.
        assertEquals(ADULT_ID + " 0 26.85 80.95 MIXED MODE", adult.getMem_ID() + " " + adult.getReScreening_MemberStatus()
                + " " + adult.getLatitude() + " " + adult.getLongitude() + " " + adult.getScreeningType());
        // The upload's appointment date is stored at midnight in the STORED format.
        assertEquals(appointment.atStartOfDay().format(STORED), adult.getMEM_AppoinmentDate());
        // The upload's facility names come back upper-cased.
        assertEquals("VISION CENTER CAMP", adult.getMem_ReferralFacilityCenter() + " "
                + member(members, CHILD).getMem_ReferralFacilityCenter());

        // Going home again shows the fetched round and its two members.
        drawer(dashboard, R.id.nav_home_referral);
        assertEquals(ROUND_NAME, text(dashboard, R.id.tv_project_name));
        assertEquals("2", text(dashboard, R.id.tv_total_re_screening));
    }

    /** Job 32: the stand-in's -1..-4 answers show the code's messages and store nothing. */
    @Test
    public void fetchResultCodesShowTheirMessages() throws Exception {
        ReferralDashboard dashboard = reScreeningWithReferrals();
        // Another tab claims round RS101 first, which is why the app's later fetch of the same
        // round gets the already-prepared answer.
        JSONObject otherTab = json("Key", server.keyForToday(), "ValueField1", ROUND, "ValueField3", "R01",
                "ValueField6", "chw_two", "ValueField7", "other-tab", "TextField", "D0900");
        assertTrue(post("APIDTDReScreening/Mob_GetDTDReferralReScreening_Object", otherTab).contains("\"ResultStatus\":\"1\""));
        FetchReferralData fetch = openFetch(dashboard);
        // Each project and round pair gets its own answer: 1/2 cancelled, 2/1 no members, 2/2
        // closed, 1/1 already prepared.
        choose(fetch, 1, 2);
        waitFor("-3", () -> dialogText().contains("Re-Screening cancelled."));
        choose(fetch, 2, 1);
        waitFor("-2", () -> dialogText().contains("No Re-Screening Member Found."));
        choose(fetch, 2, 2);
        waitFor("-4", () -> dialogText().contains("Re-Screening is closed."));
        choose(fetch, 1, 1);
        waitFor("-1", () -> dialogText().contains("Re-Screening data already prepared in this tab/other tab."));
        // None of these answers stores a member.
        assertTrue(members().isEmpty());
        assertEquals(1, (int) local(data -> data.FetchReferralProjectList().size()));
    }

    /** Job 33: the fetched round's list, search, case sheet, and rows opening the adult or child screen. */
    @Test
    public void listSearchCaseSheetAndRouting() throws Exception {
        ReferralDashboard dashboard = reScreeningWithReferrals();
        fetchRound(dashboard);
        ReferralReScreeningList list = openList(dashboard);
        // Both fetched members are listed at first.
        assertEquals("2", text(list, R.id.member_count));
        View adultRow = row(list, ADULT);
        assertEquals("Male Malhaur", ((TextView) adultRow.findViewById(R.id.gender)).getText() + " "
                + ((TextView) adultRow.findViewById(R.id.member_area)).getText());
        // Searching part of a referral ID finds only the child.
        search(list, "RR/2");
        assertEquals(1, recycler(list).getAdapter().getItemCount());
        assertTrue(row(list, CHILD) != null);
        // A search with no match empties the list and shows a toast.
        search(list, "nobody");
        assertEquals(0, recycler(list).getAdapter().getItemCount());
        assertEquals("No Data Found..", ShadowToast.getTextOfLatestToast());
        // An empty query brings the full list back before the rows are used.
        search(list, "");

        // The preview button opens the case sheet dialog rather than the member screen.
        row(list, ADULT).findViewById(R.id.previewDetails).performClick();
        idle();
        String sheet = dialogText();
        assertTrue(sheet, sheet.contains(ADULT_ID) && sheet.contains("Aliganj Vision Centre")
                && sheet.contains(appointment.atStartOfDay().format(STORED)) && sheet.contains("Chinhat"));

        // The adult row passes the member in the SCREENING_MEMBER extra.
        row(list, ADULT).performClick();
        assertEquals(ADULT, ((GetScreeningMemberDomain) shadowOf(list).getNextStartedActivity()
                .getSerializableExtra("SCREENING_MEMBER")).getMem_Name());
        row(list, CHILD).performClick();
        assertEquals(ChildReScreening.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    /** Job 33: All / Done / Not done once one member is re-screened, and a search within a filter. */
    @Test
    public void statusFilterSeparatesDoneFromNotDone() throws Exception {
        ReferralDashboard dashboard = reScreeningWithReferrals();
        fetchRound(dashboard);
        // Re-screening the adult gives the filters one member in each state.
        submit(openMember(openList(dashboard), ADULT, AdultReScreening.class));
        // A new list screen is opened after the adult screen has closed.
        ReferralReScreeningList list = openList(dashboard);
        list.findViewById(R.id.doneMembers).performClick();
        idle();
        assertEquals("1", text(list, R.id.member_count));
        assertTrue(row(list, ADULT) != null);
        list.findViewById(R.id.notDoneMembers).performClick();
        idle();
        assertEquals("1", text(list, R.id.member_count));
        assertTrue(row(list, CHILD) != null);
        // The adult is in Done, so searching their name under Not done finds nothing.
        search(list, "ramesh");
        assertEquals(0, recycler(list).getAdapter().getItemCount());
        // All shows both members and drops the search.
        list.findViewById(R.id.allMembers).performClick();
        idle();
        assertEquals("2", text(list, R.id.member_count));
        assertEquals(2, recycler(list).getAdapter().getItemCount());
    }

    /** Job 34: the adult screen is prefilled from the fetch and saves with status 1. */
    @Test
    public void adultReScreeningSavesAsDone() throws Exception {
        ReferralDashboard dashboard = reScreeningWithReferrals();
        fetchRound(dashboard);
        AdultReScreening adult = openMember(openList(dashboard), ADULT, AdultReScreening.class);
        // The heading is name, gender initial and age, then the referral ID on a second line.
        assertEquals(ADULT + "-M-52\nD0900/25/RR/1", text(adult, R.id.tvCHeading));
        // Each field starts from the uploaded values.
        assertEquals("Glass", selected(adult, R.id.spinner_eye_tested_type));
        assertEquals("6/18", text(adult, R.id.edit_text_right_eye));
        assertEquals("Vision", selected(adult, R.id.spinner_select_reason));
        assertEquals("VISION CENTER", selected(adult, R.id.spinner_referred_to));
        assertEquals("Aliganj Vision Centre", selected(adult, R.id.spinner_select_vision_center));
        assertEquals(appointment.toString(), text(adult, R.id.date_pic_appointment));
        ((EditText) adult.findViewById(R.id.edit_text_right_eye)).setText("6/12");
        submit(adult);

        List<GetScreeningMemberDomain> members = members();
        GetScreeningMemberDomain saved = member(members, ADULT);
        // Saved with status 1, the new right eye and the vision centre code.
        assertEquals("1 6/12 VC101", saved.getReScreening_MemberStatus() + " " + saved.getMem_RightEye() + " "
                + saved.getMem_ReferralVisionCenter());
        assertEquals(appointment.atStartOfDay().format(STORED), saved.getMEM_AppoinmentDate());
        // The saving user is stored upper-cased.
        assertEquals("CHW_USER", saved.getRegistrationBy());
        // The child is untouched and stays at status 0.
        assertEquals("0", member(members, CHILD).getReScreening_MemberStatus());
        drawer(dashboard, R.id.nav_home_referral);
        // The dashboard now counts one member done and one referral.
        assertEquals("1 1", text(dashboard, R.id.tv_re_screening_done) + " " + text(dashboard, R.id.tv_re_screening_referrals));
    }

    /** Job 35: the child screen is prefilled (camp date, glasses usage) and saves with status 1. */
    @Test
    public void childReScreeningSavesAsDone() throws Exception {
        ReferralDashboard dashboard = reScreeningWithReferrals();
        fetchRound(dashboard);
        ChildReScreening child = openMember(openList(dashboard), CHILD, ChildReScreening.class);
        // The camp date is shown as ISO year-month-day.
        assertEquals(campDate.toString(), text(child, R.id.date_pic_camp));
        assertEquals("CONTINUOUSLY", selected(child, R.id.spinner_glasses_used));
        assertEquals("NO", selected(child, R.id.spinner_walking_in_evening));
        // The measles vaccine row is hidden for this child.
        assertEquals(View.GONE, child.findViewById(R.id.tablerow_measles_vaccine).getVisibility());
        // Changes the glasses usage so the save has an edit to store.
        chooseUsage(child);
        submit(child);

        GetScreeningMemberDomain saved = member(members(), CHILD);
        // Status 1, the usage chosen on screen, and the facility as stored at fetch.
        assertEquals("1 OCCASIONALLY CAMP", saved.getReScreening_MemberStatus() + " " + saved.getChild_DailyUseHours()
                + " " + saved.getMem_ReferralFacilityCenter());
        // The camp date is stored at midnight in STORED form.
        assertEquals(campDate.atStartOfDay().format(STORED), saved.getMem_ReferralCampDate());
    }

    /** Job 36: CSVs, payload file and mail, results stored on the server, the project removed locally. */
    @Test
    public void syncUploadsMailsAndRemovesTheProject() throws Exception {
        // This test gets its own mail directory and receiver, started next.
        File maildir = new File(Files.createTempDirectory("rescreening").toFile(), "maildir");
        Process smtp = startMailReceiver(maildir);
        try {
            ReferralDashboard dashboard = reScreeningWithReferrals();
            fetchRound(dashboard);
            submit(openMember(openList(dashboard), ADULT, AdultReScreening.class));
            ChildReScreening child = openMember(openList(dashboard), CHILD, ChildReScreening.class);
            chooseUsage(child);
            submit(child);
            // sync() returns only after the success dialog.
            SyncProject sync = sync(dashboard);

            JSONObject results = server.state().getJSONObject("rescreeningResults");
            assertEquals(2, results.length());
            // Results are keyed by round, member ID and referral ID joined with "|".
            JSONObject childResult = results.getJSONObject(ROUND + "|" + CHILD_ID + "|D0900/25/RR/2");
            assertEquals("OCCASIONALLY", childResult.getString("MEM_GLASS_USED"));
            // The camp date is sent as the date followed by a midnight time with milliseconds.
            assertEquals(campDate + " 00:00:00.000", childResult.getString("MEM_DATE_CAMP"));

            File downloads = sync.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
            // The RM_ file holds a header plus one line per re-screened member.
            List<String> members = lines(downloads, "RM_");
            assertEquals(3, members.size());
            // Fields are split on the quoted separator; only inner columns such as Referral ID
            // keep their exact text, since the first and last fields still carry a quote.
            List<String> header = List.of(members.get(0).split("\",\""));
            String[] adultRow = members.stream().filter(l -> l.contains(ADULT_ID)).findFirst().get().split("\",\"");
            assertEquals("D0900/25/RR/1", adultRow[header.indexOf("Referral ID")]);
            assertTrue(members.stream().anyMatch(l -> l.contains(CHILD_ID) && l.contains("OCCASIONALLY")));
            assertEquals(3, lines(downloads, "LOC_").size());
            // The first line of the HM_ file is the JSON payload, saved without the Key field.
            JSONObject payload = new JSONObject(lines(downloads, "HM_").get(0));
            assertEquals(ROUND, payload.getString("ReScreeningId"));
            assertFalse(payload.has("Key"));
            assertEquals(2, payload.getJSONArray("lstMstCHWLocation1").length());
            File inbox = new File(maildir, "new");
            // list() gives null until the first message creates the folder.
            waitFor("mail", () -> inbox.list() != null && inbox.list().length == 1);
            String mail = new String(Files.readAllBytes(inbox.listFiles()[0].toPath()), StandardCharsets.UTF_8);
            // The mail is read raw; the subject prefix and the HM_ attachment name are enough
            // here.
            assertTrue(mail, mail.contains("Subject: DTD-IND-VCMS-VC101-chw_user-") && mail.contains("filename=HM_"));

            // After a successful sync the round's members are gone and its round no longer appears
            // in the sync screen's list.
            assertTrue(members().isEmpty());
            assertEquals(1, ((Spinner) sync.findViewById(R.id.spinner_re_screening_name)).getCount());
        } finally {
            // The receiver is stopped even when an assertion fails.
            smtp.destroy();
        }
    }

    /** Job 36: an unreachable server is reported and keeps the members; only re-screened members (and their locations)
     *  are sent, dates converted; the whole round is removed. */
    @Test
    public void syncSendsOnlyDoneMembersAndRemovesTheRound() throws Exception {
        ReferralDashboard dashboard = reScreeningWithReferrals();
        fetchRound(dashboard);
        submit(openMember(openList(dashboard), ADULT, AdultReScreening.class));
        // The saved re-screening time is kept to check how the upload converts it.
        String rescreenedAt = member(members(), ADULT).getRegistrationDate();
        String serviceUrl = GlobalModel.service_url;
        // The port is bound and closed at once, so requests to it are refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            GlobalModel.service_url = "http://127.0.0.1:" + closed.getLocalPort() + "/API_LIVE/";
        }
        startSync(dashboard);
        // The refused upload keeps both members.
        waitFor("the failure alert", () -> dialogText().contains("Please contact Administrator."));
        assertEquals(2, members().size());
        // The working URL is restored before the real sync.
        GlobalModel.service_url = serviceUrl;
        sync(dashboard);

        JSONObject results = server.state().getJSONObject("rescreeningResults");
        assertEquals(1, results.length());
        JSONObject adult = results.getJSONObject(ROUND + "|" + ADULT_ID + "|D0900/25/RR/1");
        // Converts STORED to the upload form, such as 02:30:00 PM becoming 14:30:00.000.
        String uploadedAt = LocalDateTime.parse(rescreenedAt, STORED).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.SSS"));
        assertEquals(uploadedAt, adult.getString("MEM_Created_DATE"));
        assertEquals(appointment + " 00:00:00.000", adult.getString("MEM_AppointMentDATE"));
        assertEquals("VC101 MIXED MODE", adult.getString("MEM_VISION_CENTER") + " " + adult.getString("MEM_SCREENING_TYPE"));
        JSONObject locations = server.state().getJSONObject("rescreeningLocations");
        // Only the location of the re-screened member is sent, with its time and the fetch's
        // latitude.
        assertEquals(1, locations.length());
        JSONObject location = locations.getJSONObject(locations.keys().next());
        assertEquals(uploadedAt, location.getString("LOC_SetScreeningDate"));
        assertEquals("26.85", location.getString("LOC_lAT"));
        // Both members are removed, the one never re-screened included.
        assertTrue(members().isEmpty());
        // One project entry is still stored locally.
        assertEquals(1, (int) local(data -> data.FetchReferralProjectList().size()));
        drawer(dashboard, R.id.nav_home_referral);
        // With the round gone the home screen reads NA again.
        assertEquals("NA", text(dashboard, R.id.tv_project_name));
    }

    /** A DTD upload as MainActivity.SynDataToServer sends it from another tablet (D0900), with the fields the
     *  stand-in reads: one village, one household, an adult referred to the vision centre and a child to a camp. */
    private void uploadDtdReferrals() throws Exception {
        // The village location row the round is built on.
        JSONObject location = json("LOC_ProjectId", "P103", "LOC_VisonCenterCode", "VC101", "LOC_VillageId", "162101",
                "LOC_SetScreeningDate", "01/15/2025", "LOC_SetScreeningDateBy", "CHW_USER");
        // One household on tablet D0900 for the same project, vision centre and village.
        JSONObject house = json("KEY_RegionCode", "R01", "KEY_VCCode", "VC101", "HouseHold_ID", "D0900/25/HH/1",
                "DOOR_NO", "12A", "SURNAME", "Yadav", "KEY_CREATED_DATE", "2025-01-15 10:20:30",
                "KEY_CREATED_BY", "chw_user", "KEY_VillageID", "162101", "KEY_PROJECT_CODE", "P103");
        // The adult is referred to the vision centre with an appointment in DTD form.
        JSONObject adult = member(ADULT_ID, ADULT, "Male", "52", "MEM_EYE_TESTED_BEFORE", "Yes",
                "MEM_EYE_TESTED_TYPE", "Glass", "MEM_RIGHT_EYE", "6/18", "MEM_LEFT_EYE", "6/24",
                "MEM_REFERRAL_FACILITY", "Vision Center", "MEM_VISION_CENTER", "VC101",
                "MEM_AppointMentDATE", appointment.format(DTD_DATE));
        // The child is referred to a camp with a camp date.
        JSONObject child = member(CHILD_ID, CHILD, "Female", "7", "MEM_EYE_TESTED_BEFORE", "No",
                "MEM_GLASS_USED", "Continuously", "MEM_RIGHT_EYE", "6/12", "MEM_LEFT_EYE", "6/12",
                "MEM_PROBLEM_WALKING_EVENING", "No", "MEM_CHILD_RUB_HIS_EYES", "No", "MEM_REFERRAL_FACILITY", "Camp",
                "MEM_DATE_CAMP", campDate.format(DTD_DATE));
        // DeviceCode D0900 and Year 25 match the member ID prefix; the server answers "1" once the
        // upload is stored.
        assertEquals("1", post("CHW/Mob_SyncCHWData", json("ResultStatus", "1", "Code", "chw_user",
                "RegionCode", "R01", "VCCode", "VC101", "Key", server.keyForToday(), "DeviceId", "f0e1d2c3b4a59687",
                "DeviceCode", "D0900", "Year", "25", "lstMstCHWLocation1", new JSONArray().put(location),
                "lstHouseRegistrationData1", new JSONArray().put(house),
                "lstMemberRegistrationData1", new JSONArray().put(adult).put(child))));
    }

    private static JSONObject member(String id, String name, String gender, String age, Object... more) throws Exception {
        // DOB is today minus the age in years, and the contact number embeds the age, so the two
        // members differ. Extra pairs are added last, so a repeated key replaces the default.
        return put(json("HouseHold_ID", "D0900/25/HH/1", "MEM_Member_Id", id, "MEM_REFERRAL_ID", id.replace("HM", "RR"),
                "MEM_MEMBER_NAME", name, "MEM_MEMBER_GENDER", gender, "MEM_MEMBER_AGE", age,
                "MEM_MEMBER_DOB", LocalDate.now().minusYears(Integer.parseInt(age)).toString(),
                "MEM_MEMBER_CONTACT_NO", "98765" + age + "321", "MEM_ANY_SPECTACLES_USE", "Yes",
                "MEM_REFERRAL_YES_NO", "Yes", "MEM_REFERRAL_REASON", "1", "MEM_PROJECTCODE", "P103"), more);
    }

    private static JSONObject json(Object... pairs) throws Exception {
        return put(new JSONObject(), pairs);
    }

    /**
     * Takes alternating keys and values; an odd count fails with an index error on the last key.
     */
    private static JSONObject put(JSONObject object, Object... pairs) throws Exception {
        for (int i = 0; i < pairs.length; i += 2) {
            object.put((String) pairs[i], pairs[i + 1]);
        }
        return object;
    }


    /** An SMTP receiver on a free port; the stand-in is restarted so that it hands that port out. */
    private Process startMailReceiver(File maildir) throws Exception {
        // The OS picks a free port; the socket is closed so the receiver can bind it.
        int port;
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        // The server reads stub.smtpPort only at start, so it is restarted with the property set
        // and cleared afterwards.
        server.stop();
        System.setProperty("stub.smtpPort", String.valueOf(port));
        try {
            server = ApiServer.start(0, null);
        } finally {
            System.clearProperty("stub.smtpPort");
        }
        // The restarted server has a new port, which the app must use.
        GlobalModel.service_url = "http://127.0.0.1:" + server.port() + "/API_LIVE/";
        // Falls back to python3 on the PATH when the fixed path is not executable.
        String python = new File("/usr/bin/python3").canExecute() ? "/usr/bin/python3" : "python3";
        Process smtp = new ProcessBuilder(python, "-m", "aiosmtpd", "-n", "-l", "127.0.0.1:" + port,
                "-c", "aiosmtpd.handlers.Mailbox", maildir.getPath()).redirectErrorStream(true).start();
        // Connecting succeeds only once the receiver is listening.
        waitFor("SMTP receiver", () -> {
            try (Socket ignored = new Socket("127.0.0.1", port)) {
                return true;
            } catch (Exception e) {
                return false;
            }
        });
        return smtp;
    }

    private ReferralDashboard reScreeningWithReferrals() throws Exception {
        // The referrals must be on the server before the round can be fetched.
        uploadDtdReferrals();
        systemUpdate(registerOnDevice("chw_user"));
        return loginToReScreening("chw_user", "Chw@1234");
    }

    /** Opens FetchReferralData from the home tile, gives it a GPS fix and waits for the project list. */
    private FetchReferralData openFetch(ReferralDashboard dashboard) {
        // GPS is enabled before the screen opens, and the fix is sent after it has started
        // listening.
        LocationManager gps = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        dashboard.findViewById(R.id.rr_fetch_referral_data).performClick();
        FetchReferralData fetch = next(dashboard, FetchReferralData.class);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(26.85);
        fix.setLongitude(80.95);
        // The fix carries the current time.
        fix.setTime(System.currentTimeMillis());
        shadowOf(gps).simulateLocation(fix);
        Spinner projects = fetch.findViewById(R.id.spinner_project_name);
        // More than one entry means the server's projects have arrived.
        waitFor("projects", () -> projects.getCount() > 1);
        return fetch;
    }

    /** Picks the project (its rounds load from the server), then the round, and presses Fetch. */
    private static void choose(FetchReferralData fetch, int project, int round) {
        Spinner projects = fetch.findViewById(R.id.spinner_project_name);
        Spinner rounds = fetch.findViewById(R.id.spinner_re_screening_name);
        // The project is reselected only when it differs, since selecting the same position does
        // not reload the rounds.
        if (projects.getSelectedItemPosition() != project) {
            Object before = rounds.getAdapter();
            projects.setSelection(project);
            idle();
            // Waits for a new rounds adapter that holds at least one round.
            waitFor("rounds", () -> rounds.getAdapter() != before && rounds.getCount() > 1);
        }
        rounds.setSelection(round);
        idle();
        fetch.findViewById(R.id.btn_fetch_data).performClick();
    }

    private void fetchRound(ReferralDashboard dashboard) {
        // Project 1 and round 1 give round RS101 in these tests.
        choose(openFetch(dashboard), 1, 1);
        waitFor("fetch", () -> dialogText().contains("Data fetching successful"));
    }

    private static ReferralReScreeningList openList(ReferralDashboard dashboard) {
        dashboard.findViewById(R.id.rr_referral_list).performClick();
        ReferralProjectList projects = next(dashboard, ReferralProjectList.class);
        Spinner rounds = projects.findViewById(R.id.spinner_re_screening_name);
        // The list screen shows the fetched round at position 1.
        assertEquals(ROUND_NAME, rounds.getItemAtPosition(1));
        rounds.setSelection(1);
        idle();
        projects.findViewById(R.id.btn_fetch_data).performClick();
        return next(projects, ReferralReScreeningList.class);
    }

    private static RecyclerView recycler(Activity list) {
        RecyclerView view = list.findViewById(R.id.recyclerViewMember);
        // A fixed 480 by 2000 measure and layout makes the RecyclerView bind its rows as child
        // views; without it there are no children to search.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 2000);
        return view;
    }

    private static View row(Activity list, String name) {
        RecyclerView view = recycler(list);
        // Only rows that fit in the laid-out area are child views; null when none matches.
        for (int i = 0; i < view.getChildCount(); i++) {
            if (name.equals(((TextView) view.getChildAt(i).findViewById(R.id.member_name)).getText().toString())) {
                return view.getChildAt(i);
            }
        }
        return null;
    }

    private static void search(Activity list, String query) {
        ((SearchView) list.findViewById(R.id.re_search)).setQuery(query, false);
        idle();
    }

    private static <T extends Activity> T openMember(ReferralReScreeningList list, String name, Class<T> screen) {
        row(list, name).performClick();
        return next(list, screen);
    }

    private static void chooseUsage(ChildReScreening child) {
        ((Spinner) child.findViewById(R.id.spinner_glasses_used)).setSelection(2);
        idle();
    }

    /** Submit, confirm, acknowledge the success message; the screen closes. */
    private static void submit(Activity screen) {
        screen.findViewById(R.id.button_add_Submit).performClick();
        idle();
        // The first dialog asks for confirmation and the second reports the save; both are
        // accepted.
        assertTrue(dialogText(), dialogText().contains("Are you sure want to submit and change data?"));
        clickPositive();
        assertTrue(dialogText(), dialogText().contains("Patient Details updated successfully."));
        clickPositive();
        assertTrue(screen.isFinishing());
    }

    private static SyncProject sync(ReferralDashboard dashboard) {
        SyncProject sync = startSync(dashboard);
        // Stops waiting on success or on a message containing Contact, then requires success.
        waitFor("sync", () -> dialogText().contains("Data synced successfully.") || dialogText().contains("Contact"));
        assertTrue(dialogText(), dialogText().contains("Data synced successfully."));
        return sync;
    }

    /** Opens the sync screen, picks the round and confirms; the upload is then under way. */
    private static SyncProject startSync(ReferralDashboard dashboard) {
        dashboard.findViewById(R.id.rr_sync_re_screening_data).performClick();
        SyncProject sync = next(dashboard, SyncProject.class);
        ((Spinner) sync.findViewById(R.id.spinner_re_screening_name)).setSelection(1);
        idle();
        sync.findViewById(R.id.btn_fetch_data).performClick();
        idle();
        // The question must appear before it is confirmed.
        assertTrue(dialogText().contains("Are you sure you want to sync?"));
        clickPositive();
        return sync;
    }

    private static void clickPositive() {
        // button1 is the dialog's positive button.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        idle();
    }

    /** Picks a drawer item; returns the class name of the screen it started, if any. */
    private static String drawer(ReferralDashboard dashboard, int item) {
        ((NavigationView) dashboard.findViewById(R.id.navigationview_id)).getMenu().performIdentifierAction(item, 0);
        idle();
        // Taking the next started intent removes it, so later calls see only new starts; null when
        // nothing started.
        Intent started = shadowOf(dashboard).getNextStartedActivity();
        return started == null ? null : started.getComponent().getClassName();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static Object selected(Activity activity, int id) {
        return ((Spinner) activity.findViewById(id)).getSelectedItem();
    }

    private List<GetScreeningMemberDomain> members() {
        // Local members of round RS101.
        return local(data -> data.FetchReferralReScreeningData(ROUND));
    }

    private <T> T local(Function<HouseholdAndMemberDataSource, T> read) {
        HouseholdAndMemberDataSource data = new HouseholdAndMemberDataSource(app);
        data.open();
        try {
            return read.apply(data);
        } finally {
            // The source is closed even when the read throws.
            data.close();
        }
    }

    private static GetScreeningMemberDomain member(List<GetScreeningMemberDomain> members, String name) {
        // Throws AssertionError when no member has that name.
        return members.stream().filter(m -> m.getMem_Name().equals(name)).findFirst().orElseThrow(AssertionError::new);
    }

    /** The lines of the one file under root whose name starts with prefix. */
    private static List<String> lines(File root, String prefix) throws Exception {
        try (Stream<Path> walk = Files.walk(root.toPath())) {
            // Matches on the file name prefix anywhere below root; exactly one file may match.
            List<Path> matching = walk.filter(p -> p.getFileName().toString().startsWith(prefix)).collect(Collectors.toList());
            assertEquals(prefix, 1, matching.size());
            return Files.readAllLines(matching.get(0), StandardCharsets.UTF_8);
        }
    }
}
