/*
 * Robolectric tests that drive the door-to-door app through its screens and check what a sync
 * produces: the CSV and payload files, the mail, the rows the server stores, and which local rows
 * survive. They also check the sync history screen, the member-list PDF and the Peek acuity
 * request. Each test starts with dtdHome, which registers the device, gives it a GPS fix and logs
 * in. enterHousehold then fills the village, household, member and screening screens in turn. The
 * drawer helper opens a menu item, and sync() confirms the upload and waits for both the mail and
 * the server's dialog. The class shares one aiosmtpd process and its mail directory across all
 * tests; its port is put into stub.smtpPort before any server starts.
 */
package d2d.v3m.in;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.mail.BodyPart;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.internet.MimeMessage;

import au.com.bytecode.opencsv.CSVReader;
import d2d.v3m.in.model.GlobalModel;
import d2d.v3m.in.model.HouseholdAndMemberDataSource;
import d2d.v3m.in.ui.activity.Dashboard.VCDashboard.CHWScreenedData;
import d2d.v3m.in.ui.activity.Dashboard.VCDashboard.MainActivity;
import d2d.v3m.in.ui.activity.Dashboard.VCDashboard.UIItems.AddMemberORChild.AddMemberDetailsActivity;
import d2d.v3m.in.ui.activity.Dashboard.VCDashboard.UIItems.AddMemberORChild.MemberORChild.MemberScreeningDetailsActivity;
import d2d.v3m.in.ui.activity.Dashboard.VCDashboard.UIItems.HouseRegistrationActivity;
import d2d.v3m.in.ui.activity.Dashboard.VCDashboard.UIItems.VillageInfoActivity;
import d2d.v3m.in.ui.activity.PDFView.MemberlistViewActivity;
import d2d.v3m.in.ui.activity.PeekTestActivity;
import stubserver.ApiServer;

/**
 * DTD sync with its CSV files, payload and mail, the sync history, the member PDF and the Peek
 * test screen. The sync mail goes to Debian's aiosmtpd on a free port, named to the stand-in
 * server through stub.smtpPort (read when a server starts, so set before the first one).
 */
public class DtdSyncTest extends AppTestBase {
    /**
     * Login code used for registration, login and the local counts; the server's users map and the
     * mail subject are keyed by it.
     */
    private static final String USER = "chw_user";
    /**
     * Shared by every test of the class; started once in startSmtp and stopped in stopSmtp.
     */
    private static Process smtp;
    /**
     * Child of a fresh temp directory, so the cleanup can walk the parent and remove smtp.log
     * along with the mail.
     */
    private static File maildir;

    @BeforeClass
    public static void startSmtp() throws Exception {
        // Binding port 0 lets the OS pick a free port; the socket is closed at once so aiosmtpd
        // can bind the same number.
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        File dir = Files.createTempDirectory("dtd-mail").toFile();
        maildir = new File(dir, "maildir");
        // The Mailbox handler stores each received message as its own file under maildir/new,
        // which is where sync() counts mails. Its output and errors go to smtp.log beside the mail
        // directory.
        smtp = new ProcessBuilder("/usr/bin/python3", "-m", "aiosmtpd", "-n", "-l", "127.0.0.1:" + port,
                "-c", "aiosmtpd.handlers.Mailbox", maildir.getPath())
                .redirectErrorStream(true).redirectOutput(new File(dir, "smtp.log")).start();
        // Published before the receiver is known to be up, but always before the first server
        // starts, because the server reads it only at start.
        System.setProperty("stub.smtpPort", String.valueOf(port));
        // Setup gets 15 seconds to see the receiver listening.
        long deadline = System.currentTimeMillis() + 15000;
        while (true) {
            // A successful connect shows the receiver is accepting, which ends the setup.
            try (Socket ignored = new Socket("127.0.0.1", port)) {
                return;
            } catch (IOException e) {
                // Fails the whole class as soon as the process has exited or the deadline has
                // passed; otherwise it retries every 50 ms.
                assertTrue("SMTP receiver did not start", smtp.isAlive() && System.currentTimeMillis() < deadline);
                Thread.sleep(50);
            }
        }
    }

    @AfterClass
    public static void stopSmtp() throws Exception {
        // Cleared so that servers started by later classes do not point at a receiver that is
        // about to stop.
        System.clearProperty("stub.smtpPort");
        if (smtp != null) {
            // destroy is followed by a bounded wait so the process has let go of its files before
            // they are deleted.
            smtp.destroy();
            smtp.waitFor(5, TimeUnit.SECONDS);
        }
        // Walks the temp directory that holds maildir and smtp.log.
        try (Stream<java.nio.file.Path> files = Files.walk(maildir.getParentFile().toPath())) {
            // Reverse order puts children before their parents, so each directory is already empty
            // when its delete is attempted.
            files.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
        }
    }

    /** Job 27: files, mail and server rows from one sync; with no house on hold all local rows go. */
    @Test
    public void syncWritesFilesMailsPayloadUploadsAndClearsLocalData() throws Exception {
        // Logged-in dashboard with the GPS fix in place.
        MainActivity home = dtdHome();
        enterHousehold(home, "12A", false);
        // Opening the item only asks the question; sync() answers it.
        drawer(home, R.id.nav_sync_data);
        assertTrue(dialogText().contains(home.getString(R.string.are_you_sure_you_want_to_sync_data)));
        MimeMessage mail = sync();
        assertTrue(dialogText().contains("Data synced successfully."));

        // The sync writes its files under Downloads/VCMS/CHW2001 in the app's external files
        // directory.
        File base = new File(home.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "VCMS/CHW2001");
        // only() asserts a single matching file; csvRow asserts a header plus exactly one data
        // row.
        Map<String, String> house = csvRow(only(base, "Household", ".csv"));
        assertEquals("12A", house.get("KEY_DOOR_NO"));
        // Matches enterHousehold's 2 adults with 1 absent, and no absent child.
        assertEquals("1", house.get("KEY_NO_Absent_MEMBER"));
        assertEquals("0", house.get("KEY_NO_OF_ABSENT_CHILD"));
        Map<String, String> member = csvRow(only(base, "MemberData", ".csv"));
        assertEquals("Sita Yadav", member.get("Member Name"));
        // The member was entered as Spouse, so she is not head of family; the complaints switch
        // was on, hence Yes.
        assertEquals("No", member.get("Head of Family"));
        assertEquals("Yes", member.get("Member Any Complaints"));
        // The .txt file beside the member CSV holds the JSON payload; it is later compared with
        // the mail attachment.
        File payloadFile = only(base, "MemberData", ".txt");
        String payload = new String(Files.readAllBytes(payloadFile.toPath()), StandardCharsets.UTF_8);
        JSONObject sent = new JSONObject(payload);
        // The payload saved to disk carries no Key field.
        assertFalse(sent.has("Key"));
        // Member objects carry MEM_GLASS_USED even though the form never set glasses.
        assertTrue(sent.getJSONArray("lstMemberRegistrationData1").getJSONObject(0).has("MEM_GLASS_USED"));

        // The subject starts with a fixed prefix ending in the user code; whatever follows is not
        // checked.
        assertTrue(mail.getSubject().startsWith("DTD-IND-VCMS-VC101-chw_user-"));
        assertEquals("screening-office@localhost", mail.getAllRecipients()[0].toString());
        // Part 1 of the multipart message is the attachment; the content is compared after
        // trimming surrounding whitespace.
        BodyPart attachment = ((Multipart) mail.getContent()).getBodyPart(1);
        assertEquals(payloadFile.getName(), attachment.getFileName());
        assertEquals(payload, attachment.getContent().toString().trim());

        // Snapshot of what the server stored.
        JSONObject state = server.state();
        // The household ID comes from the payload and the member ID from the CSV, so the server
        // rows are tied to both files.
        String houseId = sent.getJSONArray("lstHouseRegistrationData1").getJSONObject(0).getString("HouseHold_ID");
        String memberId = member.get("Member ID");
        assertEquals("12A", state.getJSONObject("households").getJSONObject(houseId).getString("DOOR_NO"));
        assertEquals("Sita Yadav", state.getJSONObject("members").getJSONObject(memberId).getString("MEM_MEMBER_NAME"));
        assertEquals(1, state.getJSONObject("locations").length());

        // Order is households, members, locations; all zero means a `1` reply with nothing on hold
        // deletes every local row.
        assertEquals(List.of(0, 0, 0), localCounts());
        // The saved village is cleared as well.
        assertFalse(prefs().contains("LocVillage"));
    }

    /** Job 27: on a `1` with a house on hold only synced rows go; the held house is sent again next time. */
    @Test
    public void houseOnHoldStaysLocalAndGoesAgainWithTheNextSync() throws Exception {
        MainActivity home = dtdHome();
        enterHousehold(home, "12A", false);
        // The second household is marked on hold.
        enterHousehold(home, "14B", true);
        drawer(home, R.id.nav_sync_data);
        sync();
        assertTrue(dialogText().contains("Data synced successfully."));
        // Both households reach the server on the first sync, the held one included.
        assertEquals(2, server.state().getJSONObject("households").length());
        // Only the held household, its member and two location rows stay on the device.
        assertEquals(List.of(1, 1, 2), localCounts());
        assertEquals(1, dataSource().checkIsAnyHouseOnHold());
        // The village preference is kept while a house is on hold.
        assertEquals("Malhaur", prefs().getString("LocVillage", ""));

        drawer(home, R.id.nav_sync_data);
        sync();
        // Index 1 of the server's sync log is the second upload; it carries just the held
        // household and its member.
        JSONObject second = server.state().getJSONArray("syncLog").getJSONObject(1);
        assertEquals(1, second.getInt("households"));
        assertEquals(1, second.getInt("members"));
        // The held rows stay after the second sync too.
        assertEquals(List.of(1, 1, 2), localCounts());
    }

    /** Job 27: nothing to sync gives the app's alert; a reply other than `1` keeps every local row. */
    @Test
    public void nothingToSyncAlertsAndRefusedUploadKeepsLocalData() throws Exception {
        MainActivity home = dtdHome();
        drawer(home, R.id.nav_sync_data);
        // With no local rows the alert comes straight away, without the sync question.
        assertTrue(dialogText().contains(home.getString(R.string.therre_is_nothing_to_sync)));

        enterHousehold(home, "12A", false);
        // The server reads stub.dynamicKey only when it starts, so it is restarted with the
        // property set. The finally block clears it so later servers start normally.
        server.stop();
        System.setProperty("stub.dynamicKey", "1");
        try {
            server = ApiServer.start(0, null);
        } finally {
            System.clearProperty("stub.dynamicKey");
        }
        // The restarted server has a new port, and the app builds its request URLs from this
        // static field.
        GlobalModel.service_url = "http://127.0.0.1:" + server.port() + "/API_LIVE/";
        drawer(home, R.id.nav_sync_data);
        // sync() still waits for a mail, so the mail goes out even when the upload is refused.
        sync();
        assertTrue(dialogText().contains("Unable to connect server due to weak signal."));
        // The server stored nothing, and every local row plus the village preference is kept.
        assertEquals(0, server.state().getJSONObject("households").length());
        assertEquals(List.of(1, 1, 1), localCounts());
        assertEquals("Malhaur", prefs().getString("LocVillage", ""));
    }

    /** Job 28: the history screen shows the counts the server computes, before and after an upload and a re-screening upload;
     *  a failure that comes after the screen was left shows nothing. */
    @Test
    public void syncHistoryShowsTheServersCounts() throws Exception {
        MainActivity home = dtdHome();
        // Before any sync the screen shows four zeros and the app's "not available" text for the
        // last sync.
        assertEquals(List.of("0", "0", "0", "0", home.getString(R.string.na)), history(home));
        enterHousehold(home, "12A", false);
        enterHousehold(home, "14B", false);
        drawer(home, R.id.nav_sync_data);
        sync();
        // The screen shows the server's lastSyncAt string unchanged.
        String lastSync = server.state().getJSONObject("users").getJSONObject(USER).getString("lastSyncAt");
        // Two households, two screened members, two referrals, none reported yet.
        assertEquals(List.of("2", "2", "2", "0", lastSync), history(home));

        JSONObject members = server.state().getJSONObject("members");
        // Either member will do, since both were referred.
        String memberId = members.keys().next();
        JSONObject rescreened = new JSONObject().put("MEM_Member_Id", memberId)
                .put("MEM_REFERRAL_ID", members.getJSONObject(memberId).getString("MEM_REFERRAL_ID"));
        // Posted straight to the server with today's key; the reply "1" means it was stored.
        assertEquals("1", post("APIDTDReScreening/Mob_SyncCHWData_ReScreening", new JSONObject().put("Key", server.keyForToday())
                .put("Code", USER).put("ReScreeningId", "RS102").put("lstMemberRegistrationData1", new JSONArray().put(rescreened))));
        // Only the reported count moves, from 0 to 1.
        assertEquals(List.of("2", "2", "2", "1", lastSync), history(home));

        // A bound socket that never answers, so the history request stays pending instead of
        // failing at once.
        try (ServerSocket silent = new ServerSocket(0)) {
            GlobalModel.service_url = "http://127.0.0.1:" + silent.getLocalPort() + "/API_LIVE/";
            drawer(home, R.id.nav_sync_history);
            // The history activity is built from the started intent and taken straight to
            // destroyed, so any failure of its request arrives after the screen is gone.
            Robolectric.buildActivity(CHWScreenedData.class, shadowOf(home).getNextStartedActivity()).setup().pause().stop().destroy();
        }
        // Three seconds of looper idling give the pending request time to fail and run its
        // callbacks.
        long failed = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < failed) {
            idle();
        }
        // No dialog may appear for a failure that arrives after the screen was destroyed.
        assertEquals("", dialogText());
    }

    /** Job 29: the member list screen (started from outside) writes a one-page PDF listing the members. */
    @Test
    public void memberListScreenWritesPdfWithTheMembers() throws Exception {
        enterHousehold(dtdHome(), "12A", false);
        // Started directly rather than through the drawer.
        MemberlistViewActivity screen = launch(MemberlistViewActivity.class);
        File pdf = new File(screen.getExternalFilesDir(null), "mytest_pdf.pdf");
        // The file can exist before it is finished, so the wait also needs the latest dialog to be
        // dismissed.
        waitFor("the PDF", () -> pdf.isFile() && !ShadowDialog.getLatestDialog().isShowing());
        // ISO-8859-1 maps each byte to one char, so PDF operators can be searched as plain text.
        String text = new String(Files.readAllBytes(pdf.toPath()), StandardCharsets.ISO_8859_1);
        assertTrue(text.startsWith("%PDF-"));
        // Splitting with limit -1 keeps trailing empty pieces, so pieces minus one counts the page
        // objects; one page gives two pieces.
        assertEquals(1, text.split("/Type /Page /Parent", -1).length - 1);
        String memberId = dataSource().getMemberDetails().get(0).getMemberId();
        // The "(text) Tj" form shows the names are written uncompressed into the page content.
        assertTrue(text.contains("(Sita Yadav) Tj"));
        assertTrue(text.contains("(" + memberId + ") Tj"));
    }

    /** Job 30: the Peek screen asks the plugin for a distance acuity test and shows its answer. */
    @Test
    public void peekScreenSendsAcuityRequestAndShowsTheResult() {
        PeekTestActivity peek = launch(PeekTestActivity.class);
        peek.findViewById(R.id.btn_getvalues).performClick();
        // The button starts the plugin for a result instead of a plain activity.
        ShadowActivity.IntentForResult request = shadowOf(peek).getNextStartedActivityForResult();
        assertEquals("org.peekvision.plugin.DISTANCE_ACUITY", request.intent.getAction());
        assertEquals(83, request.requestCode);
        assertEquals("snellen_metric", request.intent.getStringExtra("scale"));
        assertEquals(2, request.intent.getIntExtra("distance", 0));
        // Nothing on the test device handles the action, so only the request and the result path
        // are exercised.
        assertTrue(peek.getPackageManager().queryIntentActivities(request.intent, 0).isEmpty());

        // Every extra is sent as a string.
        Intent answer = new Intent().putExtra("logMAR", "0.2").putExtra("pass", "true")
                .putExtra("label", "6/9").putExtra("lux", "180");
        // Delivers RESULT_OK with these extras as if the plugin had answered request 83.
        shadowOf(peek).receiveResult(request.intent, Activity.RESULT_OK, answer);
        idle();
        // The toast ends with the request code; the values before it are not checked.
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith(" resultcode 83"));
        assertFalse(peek.isFinishing());
    }

    private MainActivity dtdHome() {
        // The user is registered on the device and the system update is applied before login.
        systemUpdate(registerOnDevice(USER));
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // GPS is enabled and given a last known fix, so screens that read the location find one at
        // once.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(26.87);
        fix.setLongitude(80.99);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        MainActivity home = loginToDtd(USER, "Chw@1234");
        // Lets the dashboard's start-up work run before the caller uses it.
        idle();
        return home;
    }

    /**
     * One household of the adult project (2 adults, 1 absent) with its one present member, a
     * referred spouse with complaints, entered as a worker does: village setup, household, member,
     * screening.
     */
    private void enterHousehold(MainActivity home, String door, boolean onHold) {
        // Each call starts again from the location setup, which is how the second household gets
        // its own village setup.
        drawer(home, R.id.nav_set_loctaion);
        VillageInfoActivity village = next(home, VillageInfoActivity.class);
        // Picks go top to bottom because later lists fill from the server after earlier choices;
        // pick waits for each entry to appear.
        pick(village, R.id.spinner_project_name, "Adult Vision Screening 2025");
        pick(village, R.id.spinner_state, "Uttar Pradesh");
        pick(village, R.id.spinner_district, "Lucknow");
        pick(village, R.id.spinner_block, "Chinhat");
        pick(village, R.id.spinner_village, "Malhaur");
        ((CheckBox) village.findViewById(R.id.checkBox)).setChecked(true);
        village.findViewById(R.id.btn_next).performClick();

        HouseRegistrationActivity house = next(village, HouseRegistrationActivity.class);
        type(house, R.id.editText_doornum, door);
        type(house, R.id.editText_surname, "Yadav");
        // The 2 adults with 1 absent are the numbers the Household CSV checks.
        type(house, R.id.edittext_no_of_adults, "2");
        type(house, R.id.edittext_no_of_absent_adults, "1");
        pick(house, R.id.spinner_highest_qualification, "Graduate");
        pick(house, R.id.spinner_card_type, "Voter ID Card");
        // Ticking hold raises a confirmation, which is accepted here.
        if (onHold) {
            house.findViewById(R.id.checkBox_Hhold).performClick();
            pressPositive();
        }
        house.findViewById(R.id.btn_add_member).performClick();

        AddMemberDetailsActivity member = next(house, AddMemberDetailsActivity.class);
        type(member, R.id.editText_membername, "Sita Yadav");
        pick(member, R.id.spinner_gender, "Female");
        type(member, R.id.editText_memberage, "48");
        // A 48-year-old Spouse, which makes the CSV's head of family No.
        pick(member, R.id.spinner_relationship, "Spouse");
        member.findViewById(R.id.btn_next).performClick();

        MemberScreeningDetailsActivity screening = next(member, MemberScreeningDetailsActivity.class);
        ((CompoundButton) screening.findViewById(R.id.switch_any_complaints)).setChecked(true);
        type(screening, R.id.edit_text_right_eye, "6");
        type(screening, R.id.edit_text_left_eye, "4");
        ((CompoundButton) screening.findViewById(R.id.switch_referral)).setChecked(true);
        pick(screening, R.id.spinner_select_reason, "Cataract");
        pick(screening, R.id.spinner_select_place_reason, "Camp");
        screening.findViewById(R.id.date_pic_camp).performClick();
        idle();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        idle();
        // Adding the last member ends the household and shows the success message.
        screening.findViewById(R.id.add_last_member).performClick();
        idle();
        assertTrue(dialogText().contains("Member screening done successfully."));
        pressPositive();
        // After OK the app returns to the dashboard.
        assertEquals(MainActivity.class.getName(), shadowOf(screening).getNextStartedActivity().getComponent().getClassName());
    }

    /** Presses OK on the sync question, then waits for the server's answer and the mail. */
    private MimeMessage sync() throws Exception {
        // aiosmtpd's Mailbox handler delivers into the new subfolder.
        File inbox = new File(maildir, "new");
        // Earlier mails are deleted so that a count of one means this sync's mail.
        for (File old : mails(inbox)) {
            assertTrue(old.delete());
        }
        // Answers the sync question the drawer item raised.
        pressPositive();
        waitFor("the sync mail", () -> mails(inbox).length == 1);
        // Waits for either the success dialog or the weak-signal one; callers assert which it was.
        waitFor("the server's answer", () -> dialogText().contains("sync") || dialogText().contains("signal"));
        try (InputStream in = new FileInputStream(mails(inbox)[0])) {
            // A session with empty properties is enough to parse a stored message.
            return new MimeMessage(Session.getInstance(new Properties()), in);
        }
    }

    private static File[] mails(File inbox) {
        // listFiles gives null while the folder does not exist yet, before the first delivery.
        File[] files = inbox.listFiles();
        return files == null ? new File[0] : files;
    }

    /**
     * Opens the screen anew on each call and returns, in order, houses, screened, referrals,
     * reported and last sync date.
     */
    private List<String> history(MainActivity home) {
        drawer(home, R.id.nav_sync_history);
        CHWScreenedData screen = next(home, CHWScreenedData.class);
        TextView last = screen.findViewById(R.id.LastSynDate);
        // The last-sync text is set once the server has answered, so the other fields are filled
        // by then.
        waitFor("the sync history", () -> last.getText().length() > 0);
        return Stream.of(R.id.HouseNo, R.id.ScreenedNo, R.id.NoReferrals, R.id.NoReported, R.id.LastSynDate)
                .map(id -> ((TextView) screen.findViewById(id)).getText().toString()).collect(Collectors.toList());
    }

    /** Local households, members and location rows of the worker. */
    private List<Integer> localCounts() {
        HouseholdAndMemberDataSource data = dataSource();
        // IsSyncRequired gives the household count here; the three values are households, members
        // and location rows.
        return List.of(data.IsSyncRequired(USER), data.checkNoOfMembers(USER), data.getLocationForSync(USER).getCount());
    }

    private HouseholdAndMemberDataSource dataSource() {
        // A new data source is opened for each read.
        HouseholdAndMemberDataSource data = new HouseholdAndMemberDataSource(app);
        data.open();
        return data;
    }

    private SharedPreferences prefs() {
        return app.getSharedPreferences(MainActivity.MY_PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** The one file ending in suffix under base/folder. */
    private static File only(File base, String folder, String suffix) throws IOException {
        // The walk is recursive, so a matching file in a subfolder also counts.
        try (Stream<java.nio.file.Path> files = Files.walk(new File(base, folder).toPath())) {
            List<File> found = files.map(java.nio.file.Path::toFile).filter(f -> f.getName().endsWith(suffix))
                    .collect(Collectors.toList());
            assertEquals(folder + " " + suffix + " files", 1, found.size());
            return found.get(0);
        }
    }

    /** The single data row of a CSV file, by header. */
    private static Map<String, String> csvRow(File csv) throws IOException {
        // The reader handles CSV quoting before the header is paired with the single data row.
        try (CSVReader reader = new CSVReader(new FileReader(csv))) {
            List<String[]> rows = reader.readAll();
            assertEquals(2, rows.size());
            Map<String, String> row = new HashMap<>();
            // Pairs header i with value i.
            for (int i = 0; i < rows.get(0).length; i++) {
                row.put(rows.get(0)[i], rows.get(1)[i]);
            }
            return row;
        }
    }

    private static void drawer(MainActivity home, int item) {
        NavigationView navigation = home.findViewById(R.id.navigationview_id);
        // Runs the item's handler directly, without opening the drawer.
        navigation.getMenu().performIdentifierAction(item, 0);
        idle();
    }

    private static void pressPositive() {
        // Idling first lets the dialog appear before its button is looked up.
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Chooses the entry with this text once the list holds it (lists filled by the server wait). */
    private static void pick(Activity screen, int id, String text) {
        Spinner spinner = screen.findViewById(id);
        // Lists filled by the server start empty, so the wait lasts until the text is present.
        waitFor(text + " in the list", () -> position(spinner, text) >= 0);
        // The position is looked up again after the wait; false means no animation.
        spinner.setSelection(position(spinner, text), false);
        idle();
    }

    private static int position(Spinner spinner, String text) {
        // The null check sits in the loop condition, so -1 comes back while the adapter is not set
        // yet.
        for (int i = 0; spinner.getAdapter() != null && i < spinner.getAdapter().getCount(); i++) {
            // Items are compared through String.valueOf, so non-string adapter items work too.
            if (String.valueOf(spinner.getAdapter().getItem(i)).equals(text)) {
                return i;
            }
        }
        return -1;
    }
}
