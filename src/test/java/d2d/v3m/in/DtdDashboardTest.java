/*
 * Robolectric tests that drive the door-to-door field-worker screens by clicking, typing and
 * picking spinner entries, then check results on screens, dialogs, toasts, shared preferences and
 * the local SQLite database. Each test first registers a field worker on the device and logs in
 * through start, or opens the login or splash screen directly, then moves between activities with
 * next. Screens must be visited in order: a location is saved on the location screen before
 * households are registered, and households before their members. Tests in one class share the
 * database file, the preference files and the static fields of GlobalModel and MainModel, so later
 * assertions read what earlier steps stored. The private helpers wrap view lookups, dialog
 * buttons, spinner picks, date picks and SQL reads so each step of a test fits on one line.
 */
package d2d.v3m.in;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import d2d.v3m.in.model.GlobalModel;
import d2d.v3m.in.model.MainModel;
import d2d.v3m.in.ui.activity.Dashboard.REDashboard.MainActivityOnline;
import d2d.v3m.in.ui.activity.Dashboard.VCDashboard.MainActivity;
import d2d.v3m.in.ui.activity.Dashboard.VCDashboard.UIItems.AddMemberORChild.AddMemberDetailsActivity;
import d2d.v3m.in.ui.activity.Dashboard.VCDashboard.UIItems.AddMemberORChild.MemberORChild.ChildScreeningDetailsActivity;
import d2d.v3m.in.ui.activity.Dashboard.VCDashboard.UIItems.AddMemberORChild.MemberORChild.MemberScreeningDetailsActivity;
import d2d.v3m.in.ui.activity.Dashboard.VCDashboard.UIItems.HouseOnHoldListActivity;
import d2d.v3m.in.ui.activity.Dashboard.VCDashboard.UIItems.HouseRegistrationActivity;
import d2d.v3m.in.ui.activity.Dashboard.VCDashboard.UIItems.MemberListActivity;
import d2d.v3m.in.ui.activity.Dashboard.VCDashboard.UIItems.ProfileUpdateActivity;
import d2d.v3m.in.ui.activity.Dashboard.VCDashboard.UIItems.VillageInfoActivity;
import d2d.v3m.in.ui.activity.LoginScreen.LoginActivity;
import d2d.v3m.in.ui.activity.SplashScreen.SplashScreen;

/** Door-to-door dashboard jobs (numbers from jobs.md) from the login screen, results read off the screens and the local database. */
public class DtdDashboardTest extends AppTestBase {
    /**
     * Two-digit year from the "yy" pattern, computed once when the class loads; expected ids embed
     * it so the tests hold in any year, e.g. "07" gives DEV "D0001/07/".
     */
    private static final String YY = new SimpleDateFormat("yy").format(new Date());
    /**
     * Prefix of every expected short id; a member id, for example, is DEV followed by the member
     * prefix and a sequence number, as in DEV + "HM/1".
     */
    private static final String DEV = "D0001/" + YY + "/";
    /**
     * Must equal the project spinner entry exactly, since select compares each entry's toString
     * with it.
     */
    private static final String MIXED = "Door to Door Mixed Screening 2025";

    /**
     * Runs before every test, so any screen that reads the GPS provider finds it enabled and gets
     * the same last known location.
     */
    @Before
    public void gpsFix() {
        // The latitude set here comes back in the LOC_lAT column of the saved Location row in the
        // first test.
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(26.8467);
        fix.setLongitude(80.9462);
        // Both calls go through the shadow of the system location service, so app code asking for
        // GPS_PROVIDER gets this location with no real location update.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    /** Jobs 17, 18, 24, 25, 26, 16, 23, 22: location, household, adult referred to a camp, child, ids and counters, home, list, edit. */
    @Test
    public void mixedHouseholdWithAdultReferralAndChild() {
        // Passing true also downloads the master lists that the location screen's spinners are
        // filled from.
        MainActivity main = start(true);
        VillageInfoActivity village = setLocation(main, MIXED, "Malhaur");
        // Checks the saved location row: project and village codes, village name, pincode, the
        // stored screening type of the mixed project and the latitude set in gpsFix.
        assertEquals("P103|162101|Malhaur|226028|01/15/2025|MIXED MODE|26.8467",
                row("ProjectId,VillageId,VillageName,Pincode,SetScreeningDate,PROJECT_SCREENING_TYPE,LOC_lAT", "Location"));
        // Saving the location also stores the id prefixes and the two limits in MyPrefsFile; prefs
        // joins them in the order asked.
        assertEquals("HH|HM|RR|35|6", prefs("HouseholdPrefix", "MemberPrefix", "ReferralPrefix", "AgeLimit", "ChildLimit"));

        click(village, R.id.btn_next);
        HouseRegistrationActivity house = next(village, HouseRegistrationActivity.class);
        // Two adults with two absent is rejected on the absent-adults field; changing the absent
        // count to 1 lets Add Member save the house.
        fillHouse(house, "12A", "Sharma", "2", "2", "1", "0");
        click(house, R.id.btn_add_member);
        assertEquals("Invalid Input", error(house, R.id.edittext_no_of_absent_adults));
        type(house, R.id.edittext_no_of_absent_adults, "1");
        click(house, R.id.btn_add_member);
        // First house on a fresh device, so its household sequence number is 1.
        String hh = DEV + "HH/1";
        // KEY_IS_SYNC is 1 for an ordinary house; the hold test shows 9 while a house is on hold.
        assertEquals(hh + "|12A|Sharma|2|1|1|0|P103|1|162101", row("HouseHold_ID,DOOR_NO,SURNAME,KEY_NO_OF_MEMBER,KEY_NO_Absent_MEMBER,"
                + "KEY_NO_OF_CHILD,KEY_NO_OF_ABSENT_CHILD,KEY_PROJECT_CODE,KEY_IS_SYNC,KEY_VillageID", "HOUSE_REGISTRATION"));

        AddMemberDetailsActivity member = next(house, AddMemberDetailsActivity.class);
        // A null relation ticks the head-of-family switch instead; gender index 1 is saved as "M"
        // in the row checked below.
        fillMember(member, "Ramesh", 1, "40", null);
        click(member, R.id.btn_next);
        MemberScreeningDetailsActivity adult = next(member, MemberScreeningDetailsActivity.class);
        // Submitting with no eye values puts the error on the right-eye field first.
        click(adult, R.id.button_add_Submit);
        assertEquals("Can not be blank.", error(adult, R.id.edit_text_right_eye));
        type(adult, R.id.edit_text_right_eye, "6");
        type(adult, R.id.edit_text_left_eye, "9");
        // Referring to a camp needs a camp date, so the first submit after picking the place shows
        // a dialog instead of saving.
        check(adult, R.id.switch_referral);
        select(adult, R.id.spinner_select_reason, "Cataract");
        select(adult, R.id.spinner_select_place_reason, "Camp");
        click(adult, R.id.button_add_Submit);
        assertTrue(dialogText().contains("Please enter camp date."));
        // pickDate returns the text the screen shows, so the expected row uses whatever date
        // format the screen writes.
        String camp = pickDate(adult, R.id.date_pic_camp);
        click(adult, R.id.button_add_Submit);
        // Passing the dialog text as the message shows the actual dialog when the check fails.
        assertTrue(dialogText(), dialogText().contains("Member Id is " + DEV + "HM/1 for future reference."));
        // Each member and referral gets a short DEV-based id and a long id nested under the
        // household id; the reason "Cataract" is stored as code 3, not as its label.
        assertEquals(DEV + "HM/1|" + hh + "/HM/1|" + DEV + "RR/1|" + hh + "/RR/1|Yes|3|Camp|" + camp + "|6|9|M|Yes",
                row("MEM_Member_Id,NEW_MEM_Member_Id,MEM_REFERRAL_ID,NEW_MEM_REFERRAL_ID,MEM_REFERRAL_YES_NO,MEM_REFERRAL_REASON,"
                        + "MEM_REFERRAL_FACILITY,MEM_DATE_CAMP,MEM_RIGHT_EYE,MEM_LEFT_EYE,MEM_MEMBER_GENDER,MEM_HEAD_OF_FAMILY", "TABLE_MEMBER_REGISTRATION"));
        // The CreateId counters stand at 1 after the first house, member and referral.
        assertEquals("1|1|1", row("HOUSE_COUNT,MEMBER_COUNT,REFERRAL_COUNT", "CreateId"));
        // Accepting the saved-member dialog leads on to a fresh member form for the same house.
        okDialog();

        member = next(adult, AddMemberDetailsActivity.class);
        // The house has one adult present, already screened, so a second member of age 30 is
        // rejected on the adult screen.
        fillMember(member, "Anu", 2, "30", "Daughter");
        click(member, R.id.btn_next);
        adult = next(member, MemberScreeningDetailsActivity.class);
        click(adult, R.id.add_last_member);
        assertTrue(dialogText().contains("Kindly enter age based on the member(s) available in house."));
        // Nothing is saved on rejection: still one member row, and the member counter is not
        // advanced.
        assertEquals("1|1", row("COUNT(*)", "TABLE_MEMBER_REGISTRATION") + "|" + row("MEMBER_COUNT", "CreateId"));
        // Going back keeps the typed name and relation on the member form, so only the age has to
        // change.
        adult.onBackPressed();
        member = next(adult, AddMemberDetailsActivity.class);
        assertEquals("Anu|Daughter", text(member, R.id.editText_membername) + "|" + selected(member, R.id.spinner_relationship));
        // Age 8 sends the member to child screening instead of adult screening.
        type(member, R.id.editText_memberage, "8");
        click(member, R.id.btn_next);
        ChildScreeningDetailsActivity child = next(member, ChildScreeningDetailsActivity.class);
        // Only checks that tapping the picture opens a dialog, then closes it.
        pictureDialog(child, R.id.image_eye_obvious_squint);
        select(child, R.id.spinner_walking_in_evening, "No");
        select(child, R.id.spinner_child_rub_his_eyes, "No");
        type(child, R.id.edit_text_right_eye, "6");
        type(child, R.id.edit_text_left_eye, "6");
        check(child, R.id.switch_obvious_squint);
        // Add Last Member saves the child and ends the household; the child gets the next member
        // number, 2.
        click(child, R.id.add_last_member);
        assertTrue(dialogText(), dialogText().contains("Member Id is " + DEV + "HM/2 for future reference."));
        // A child who is not referred gets "NA" as referral id; the relation "Daughter" is stored
        // as code 4.
        assertEquals(hh + "/HM/2|NA|Yes|4", row("NEW_MEM_Member_Id,MEM_REFERRAL_ID,MEM_OBVIOUS_SQUINT,KEY_RELATIONSHIP_WITH_FAMILY",
                "TABLE_MEMBER_REGISTRATION WHERE MEM_MEMBER_NAME='Anu'"));
        // The member counter goes to 2 while the referral counter stays at 1.
        assertEquals("1|2|1", row("HOUSE_COUNT,MEMBER_COUNT,REFERRAL_COUNT", "CreateId"));
        okDialog();

        MainActivity home = next(child, MainActivity.class);
        // Counts read household|member|referral|on hold.
        assertEquals("1|2|1|0", homeCounts(home));
        drawer(home, R.id.nav_memberlist);
        MemberListActivity members = next(home, MemberListActivity.class);
        RecyclerView list = members.findViewById(R.id.recyclerview_memberlist);
        // The RecyclerView creates and binds its rows only after measure and layout, so
        // findViewHolderForAdapterPosition needs this.
        layout(list);
        assertEquals(2, list.getAdapter().getItemCount());
        ((SearchView) members.findViewById(R.id.search_view)).setQuery("ramesh", false);
        layout(list);
        // A lowercase query matches one member, so the list filter ignores case; the list is laid
        // out again to show the filtered rows.
        assertEquals(1, list.getAdapter().getItemCount());
        View card = list.findViewHolderForAdapterPosition(0).itemView;
        // A referred member's card shows "Referred" with the short member id.
        assertEquals("Referred (" + DEV + "HM/1)", ((TextView) card.findViewById(R.id.status)).getText().toString());
        // Tapping the card reopens the household form filled from the saved house.
        card.findViewById(R.id.card_LL).performClick();
        house = next(members, HouseRegistrationActivity.class);
        assertEquals("12A|Sharma|2|1|1", texts(house, R.id.editText_doornum, R.id.editText_surname, R.id.edittext_no_of_adults,
                R.id.edittext_no_of_absent_adults, R.id.edittext_no_children));
        type(house, R.id.editText_surname, "Sharma Verma");
        click(house, R.id.btn_add_member);
        member = next(house, AddMemberDetailsActivity.class);
        assertEquals("Ramesh|40", texts(member, R.id.editText_membername, R.id.editText_memberage));
        type(member, R.id.editText_membername, "Ramesh Kumar");
        click(member, R.id.btn_next);
        adult = next(member, MemberScreeningDetailsActivity.class);
        // The adult screen is refilled with the saved reason, place, camp date and left-eye value.
        assertEquals("Cataract|Camp|" + camp + "|9", selected(adult, R.id.spinner_select_reason) + "|"
                + selected(adult, R.id.spinner_select_place_reason) + "|" + texts(adult, R.id.date_pic_camp, R.id.edit_text_left_eye));
        click(adult, R.id.add_last_member);
        // Saving an edit keeps the existing member id instead of taking a new one.
        assertTrue(dialogText(), dialogText().contains("Member Id is " + DEV + "HM/1 for future reference."));
        // The surname and member name change in place, the referral ids stay, there are still two
        // member rows and neither counter moves.
        assertEquals("Sharma Verma|Ramesh Kumar|" + DEV + "RR/1|" + hh + "/RR/1|2|1|2", row("SURNAME", "HOUSE_REGISTRATION") + "|"
                + row("MEM_MEMBER_NAME,MEM_REFERRAL_ID,NEW_MEM_REFERRAL_ID", "TABLE_MEMBER_REGISTRATION WHERE MEM_Member_Id LIKE '%/1'")
                + "|" + row("COUNT(*)", "TABLE_MEMBER_REGISTRATION") + "|" + row("REFERRAL_COUNT,MEMBER_COUNT", "CreateId"));
    }

    /** Jobs 24, 26: in a mixed household an 18-year-old is screened as a child, beside the household's younger child. */
    @Test
    public void mixedHouseholdScreensEighteenYearOldAsChild() {
        MainActivity main = start(true);
        VillageInfoActivity village = setLocation(main, MIXED, "Malhaur");
        click(village, R.id.btn_next);
        HouseRegistrationActivity house = next(village, HouseRegistrationActivity.class);
        fillHouse(house, "21", "Verma", "2", "1", "2", "0");
        click(house, R.id.btn_add_member);
        AddMemberDetailsActivity member = next(house, AddMemberDetailsActivity.class);
        // In the mixed project an age of 18 is still routed to child screening.
        fillMember(member, "Ravi", 1, "18", "Son");
        click(member, R.id.btn_next);
        ChildScreeningDetailsActivity child = next(member, ChildScreeningDetailsActivity.class);
        // screenChild submits with the plain Submit button, which keeps the household open for
        // another member.
        screenChild(child);
        assertTrue(dialogText(), dialogText().contains("Member Id is " + DEV + "HM/1 for future reference."));
        okDialog();
        member = next(child, AddMemberDetailsActivity.class);
        fillMember(member, "Tara", 2, "7", "Daughter");
        click(member, R.id.btn_next);
        child = next(member, ChildScreeningDetailsActivity.class);
        screenChild(child);
        assertTrue(dialogText(), dialogText().contains("Member Id is " + DEV + "HM/2 for future reference."));
        // ORDER BY returns members in registration order; row puts a newline between rows.
        assertEquals("Ravi|18\nTara|7", row("MEM_MEMBER_NAME,MEM_MEMBER_AGE", "TABLE_MEMBER_REGISTRATION ORDER BY MEM_Member_Id"));
    }

    /** Jobs 19, 20, 16, 21, 17: a refused house; a house put on hold, opened from the home tile's hold list and released; the project gate. */
    @Test
    public void refusedAndOnHoldHouseholds() {
        MainActivity main = start(true);
        // The adult vision project, whose code P101 appears in the house row below.
        VillageInfoActivity village = setLocation(main, "Adult Vision Screening 2025", "Malhaur");
        click(village, R.id.btn_next);
        HouseRegistrationActivity house = next(village, HouseRegistrationActivity.class);
        type(house, R.id.editText_doornum, "7");
        type(house, R.id.editText_surname, "Khan");
        // A refused house needs only door number and surname, and Submit returns home at once.
        check(house, R.id.switch_refused_house);
        click(house, R.id.btn_submit);
        main = next(house, MainActivity.class);
        // Built from the stored household prefix instead of a literal, so the check holds for
        // whatever prefix this project stores.
        String hh = DEV + prefs("HouseholdPrefix") + "/";
        // The refused house takes household sequence 1.
        assertEquals(hh + "1|Yes|P101", row("HouseHold_ID,REFUSED_YES_NO,KEY_PROJECT_CODE", "HOUSE_REGISTRATION"));

        // With a location already saved, member registration in the drawer opens the household
        // form directly.
        drawer(main, R.id.nav_member_registration);
        house = next(main, HouseRegistrationActivity.class);
        fillHouse(house, "8", "Gupta", "3", "1", "", "");
        // Ticking the hold box asks for confirmation; okDialog accepts it.
        click(house, R.id.checkBox_Hhold);
        assertTrue(dialogText().contains("keep this house on hold"));
        okDialog();
        click(house, R.id.btn_add_member);
        // The held house takes sequence 2 and KEY_IS_SYNC 9.
        assertEquals(hh + "2|9", row("HouseHold_ID,KEY_IS_SYNC", "HOUSE_REGISTRATION WHERE DOOR_NO='8'"));
        AddMemberDetailsActivity member = next(house, AddMemberDetailsActivity.class);
        fillMember(member, "Mohan", 1, "50", null);
        click(member, R.id.btn_next);
        MemberScreeningDetailsActivity adult = next(member, MemberScreeningDetailsActivity.class);
        type(adult, R.id.edit_text_right_eye, "6");
        type(adult, R.id.edit_text_left_eye, "6");
        click(adult, R.id.button_add_Submit);
        okDialog();
        next(adult, AddMemberDetailsActivity.class);
        // Members of a held house are also stored with sync flag 9.
        assertEquals("9", row("MEM_IsSync", "TABLE_MEMBER_REGISTRATION"));

        // A fresh home screen reads the counts: two houses, the refused one included, one member,
        // no referral, one house on hold.
        MainActivity home = launch(MainActivity.class);
        assertEquals("2|1|0|1", homeCounts(home));
        click(home, R.id.ll_house_on_hold);
        HouseOnHoldListActivity holds = next(home, HouseOnHoldListActivity.class);
        RecyclerView list = holds.findViewById(R.id.recyclerview_hhlist);
        layout(list);
        assertEquals(1, list.getAdapter().getItemCount());
        ((SearchView) holds.findViewById(R.id.search_view)).setQuery("99", false);
        assertEquals("No Data Found..", ShadowToast.getTextOfLatestToast());
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.card_LLForHouseList).performClick();
        house = next(holds, HouseRegistrationActivity.class);
        assertEquals("8|Gupta|3|1", texts(house, R.id.editText_doornum, R.id.editText_surname, R.id.edittext_no_of_adults, R.id.edittext_no_of_absent_adults));
        // The reopened form shows the hold box ticked; clicking it again asks whether to remove
        // the hold.
        assertTrue(checked(house, R.id.checkBox_Hhold));
        click(house, R.id.checkBox_Hhold);
        assertTrue(dialogText().contains("remove this house on hold"));
        okDialog();
        click(house, R.id.btn_add_member);
        // Releasing the hold sets both the house's and its member's sync flags back to 1.
        assertEquals("1|1", row("KEY_IS_SYNC", "HOUSE_REGISTRATION WHERE DOOR_NO='8'") + "|" + row("MEM_IsSync", "TABLE_MEMBER_REGISTRATION"));
        next(house, AddMemberDetailsActivity.class);
        home = launch(MainActivity.class);
        // The on-hold count drops to 0.
        assertEquals("2|1|0|0", homeCounts(home));

        // Changing to another project while the old project's data is still on the device is
        // refused: the confirm box stays unticked and the Location table keeps its single row.
        village = setLocation(home, MIXED, "Malhaur");
        assertTrue(dialogText().contains("Please sync old project data."));
        assertFalse(checked(village, R.id.checkBox));
        assertEquals("1", row("COUNT(*)", "Location"));
    }

    /** Jobs 17, 18, 24, 26: child project: a three-year-old with red-reflex and measles questions referred to the vision centre (a camp date picked before the referral was turned off is not kept), then a refused child. */
    @Test
    public void childProjectReferralAndRefusedMember() {
        MainActivity main = start(true);
        VillageInfoActivity village = setLocation(main, "School Child Eye Screening 2025", "Ujariyaon");
        // Picking the village fills in the project type and the pincode.
        assertEquals("Child screening|226010", texts(village, R.id.project_type, R.id.editText_pincode));
        click(village, R.id.btn_next);
        HouseRegistrationActivity house = next(village, HouseRegistrationActivity.class);
        // The child project leaves both adult counts blank.
        fillHouse(house, "3", "Yadav", "", "", "2", "0");
        click(house, R.id.btn_add_member);
        String hh = DEV + prefs("HouseholdPrefix") + "/1";
        assertEquals(hh, row("HouseHold_ID", "HOUSE_REGISTRATION"));

        AddMemberDetailsActivity member = next(house, AddMemberDetailsActivity.class);
        // The school-enrollment switch is shown in the child project.
        assertEquals(View.VISIBLE, member.findViewById(R.id.switch_child_school).getVisibility());
        fillMember(member, "Golu", 1, "25", "Son");
        click(member, R.id.btn_next);
        // The app's own string resource is compared, so the check holds in any language.
        assertTrue(dialogText().contains(member.getString(R.string.child_age_can_not_greater_than_18)));
        type(member, R.id.editText_memberage, "3");
        check(member, R.id.switch_child_school);
        click(member, R.id.btn_next);
        // Once the school switch is on, the school name is required.
        assertEquals("Can't be empty", error(member, R.id.editText_child_school_name));
        type(member, R.id.editText_child_school_name, "Anganwadi Ujariyaon");
        click(member, R.id.btn_next);

        ChildScreeningDetailsActivity child = next(member, ChildScreeningDetailsActivity.class);
        pictureDialog(child, R.id.image_view_red_reflex_right_eye);
        select(child, R.id.spinner_walking_in_evening, "No");
        select(child, R.id.spinner_vaccine, "One dose");
        select(child, R.id.spinner_child_rub_his_eyes, "Yes");
        select(child, R.id.spinner_reflex_right, "Normal");
        click(child, R.id.button_add_Submit);
        // Both red-reflex answers are required; the right one alone is refused.
        assertTrue(dialogText().contains("Please select red reflex of left eye"));
        select(child, R.id.spinner_reflex_left, "Abnormal");
        check(child, R.id.switch_referral);
        select(child, R.id.spinner_select_place_reason, "Camp");
        pickDate(child, R.id.date_pic_camp);
        ((CompoundButton) child.findViewById(R.id.switch_referral)).setChecked(false);
        check(child, R.id.switch_referral);
        select(child, R.id.spinner_select_reason, "Redness");
        select(child, R.id.spinner_select_place_reason, "Vision Center");
        click(child, R.id.button_add_Submit);
        // Referring to a vision centre first needs the centre, then an appointment date, each
        // reported by its own dialog.
        assertTrue(dialogText().contains("Please select vision center."));
        select(child, R.id.spinner_select_vision_center, "Aliganj Vision Centre");
        click(child, R.id.button_add_Submit);
        assertTrue(dialogText().contains("Please enter Appointment Date."));
        String date = pickDate(child, R.id.date_pic_appointment);
        click(child, R.id.button_add_Submit);
        // Prefixes are read back from preferences so the expected ids need no literals.
        String mp = prefs("MemberPrefix");
        String rp = prefs("ReferralPrefix");
        assertTrue(dialogText(), dialogText().contains("Member Id is " + DEV + mp + "/1 for future reference."));
        // The reason "Redness" is stored as code 5, and the chosen centre as its code VC101.
        assertEquals(DEV + rp + "/1|" + hh + "/" + rp + "/1|" + hh + "/" + mp + "/1|Normal|Abnormal|One dose|5|VC101|" + date + "|Anganwadi Ujariyaon",
                row("MEM_REFERRAL_ID,NEW_MEM_REFERRAL_ID,NEW_MEM_Member_Id,MEM_RED_REFLEX_RIGHT_EYE,MEM_RED_REFLEX_LEFT_EYE,MEM_MEASLES_VACCINE,"
                        + "MEM_REFERRAL_REASON,MEM_VISION_CENTER,MEM_AppointMentDATE,MEM_ENROLLMENT_SCHOOL_NAME", "TABLE_MEMBER_REGISTRATION"));
        assertEquals("", row("MEM_DATE_CAMP", "TABLE_MEMBER_REGISTRATION"));
        okDialog();

        member = next(child, AddMemberDetailsActivity.class);
        // Marking the member refused turns Next into Submit, which saves at once and returns home.
        check(member, R.id.switch_refused_member);
        assertEquals("Submit", text(member, R.id.btn_next));
        click(member, R.id.btn_next);
        next(member, MainActivity.class);
        // The refused member still takes member number 2, with referral "NA"; the member counter
        // goes to 2 and the referral counter stays at 1.
        assertEquals(DEV + mp + "/2|NA|2|1", row("MEM_Member_Id,MEM_REFERRAL_ID", "TABLE_MEMBER_REGISTRATION WHERE MEM_REFUSED_MEMBER_YES_NO='Yes'")
                + "|" + row("MEMBER_COUNT,REFERRAL_COUNT", "CreateId"));
    }

    /** Job 17 gates: member registration before any location opens the location screen; a screening year not this year's blocks the location. */
    @Test
    public void screeningYearNotThisYearBlocksLocation() {
        // No master lists are downloaded for this test.
        MainActivity main = start(false);
        // Before any location is saved, member registration opens the location screen.
        drawer(main, R.id.nav_member_registration);
        next(main, VillageInfoActivity.class);
        // Sets the stored screening year one below this year, modulo 100, padded by %02d: "07"
        // gives "06", "00" gives "99".
        exec("UPDATE CreateId SET SCREENING_YEAR = ?", String.format("%02d", (Integer.parseInt(YY) + 99) % 100));
        // setLocation opens a further location screen from the drawer and fills it in.
        VillageInfoActivity village = setLocation(main, MIXED, "Malhaur");
        assertTrue(dialogText().contains("Please device update again to update the screening year."));
        // The mismatched year stops the location from being saved.
        assertEquals("0", row("COUNT(*)", "Location"));
        // Drains earlier started activities, so the null check below sees only what Next starts.
        clearStarted(village);
        click(village, R.id.btn_next);
        // Next shows a different dialog from the confirm box and starts no screen.
        assertTrue(dialogText().contains("Please register your device again to update the screening year."));
        assertNull(shadowOf(village).getNextStartedActivity());
    }

    /** Jobs 3, 5, 1, 6, 4: online login through the chooser, the session resumed at the next start, log out, offline login. */
    @Test
    public void loginResumeLogoutAndOfflineLogin() {
        MainActivity main = start(false);
        // The online login stores "DTD" as the dashboard type.
        assertEquals("DTD", loginPrefs().getString("DashboardType", ""));

        clearStarted(main);
        // Opening the login screen with a live session goes straight to the dashboard.
        main = next(launch(LoginActivity.class), MainActivity.class);
        drawer(main, R.id.nav_logout);
        assertTrue(dialogText().contains(main.getString(R.string.do_you_want_to_logout)));
        okDialog();
        // After logout, a new login screen starts nothing, and EmployeeLoginStatus is emptied.
        clearStarted(next(main, LoginActivity.class));
        assertNull(shadowOf(launch(LoginActivity.class)).getNextStartedActivity());
        assertEquals("", loginPrefs().getString("EmployeeLoginStatus", ""));

        // A null active network makes the device offline for the logins that follow.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Clears the static user code from the earlier online login, so the values checked next
        // come from the offline login.
        GlobalModel.userCode = null;
        LoginActivity login = typeLogin("chw_user", "Chw@9999");
        // Offline, a wrong password is refused while the registered one logs in.
        assertTrue(dialogText().contains(login.getString(R.string.incorrect_pwd)));
        main = loginToDtd("chw_user", "Chw@1234");
        assertEquals("CHW2001|VISIONCENTER|DTD", loginPrefs().getString("GlobalUserCode", "") + "|"
                + loginPrefs().getString("USERTYPE", "") + "|" + loginPrefs().getString("DashboardType", ""));
        clearStarted(main);
        // Setting a location while offline asks to turn on the internet and starts no screen.
        drawer(main, R.id.nav_set_loctaion);
        assertTrue(dialogText().contains(main.getString(R.string.turn_on_internet)));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /** Job 2: the language picked on the login screen restarts it in that language, the dashboards follow, and it is restored at the next start. */
    @Test
    public void languageChoiceSticks() {
        try {
            LoginActivity login = launch(LoginActivity.class);
            // Picking the language stores "hi" and finishes the login screen, which restarts in
            // that language.
            select(login, R.id.spinner_language, "हिंदी");
            assertEquals("hi", app.getSharedPreferences("LanguageSharePref", Context.MODE_PRIVATE).getString("language", ""));
            assertTrue(login.isFinishing());
            login = next(login, LoginActivity.class);
            assertEquals("लॉग इन|उपयोगकर्ता नाम|पासवर्ड", text(login, R.id.cirLoginButton) + "|"
                    + ((EditText) login.findViewById(R.id.editTextEmail)).getHint() + "|" + ((EditText) login.findViewById(R.id.editTextPassword)).getHint());
            // Resetting the static to "en" shows that the splash screen reads the stored choice
            // back.
            GlobalModel.Language = "en";
            SplashScreen splash = launch(SplashScreen.class);
            assertEquals("hi", GlobalModel.Language);
            // Moves the main looper's clock on two seconds so the splash screen's delayed step to
            // login runs.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            login = next(splash, LoginActivity.class);
            assertEquals(0, ((Spinner) login.findViewById(R.id.spinner_language)).getSelectedItemPosition());
            assertEquals("लॉग इन", text(login, R.id.cirLoginButton));

            // The RE dashboard and its drawer menu also follow the chosen language.
            MainActivityOnline home = loginAsRe();
            assertTrue(screenText(home).contains("डिवाइस पंजीकरण\n"));
            assertEquals("सिस्टम अपडेट", ((NavigationView) home.findViewById(R.id.navigationview_id)).getMenu().findItem(R.id.nav_sys_update).getTitle());

            // Picking English restarts the login screen in English again.
            select(login, R.id.spinner_language, "English");
            login = next(login, LoginActivity.class);
            assertEquals("Login|Username", text(login, R.id.cirLoginButton) + "|" + ((EditText) login.findViewById(R.id.editTextEmail)).getHint());
        } finally {
            // Restores the default locale so later tests in the same process run in English.
            Locale.setDefault(Locale.ENGLISH);
        }
    }

    /** Job 8: the field worker updates the own profile; the server keeps it and the screen returns home. */
    @Test
    public void profileUpdate() throws Exception {
        MainActivity main = start(true);
        drawer(main, R.id.nav_profile_update);
        ProfileUpdateActivity profile = next(main, ProfileUpdateActivity.class);
        // The profile form opens filled from the worker's record on the server.
        assertEquals("CHW2001|Sunita|Female|Higher Secondary|Aadhaar", texts(profile, R.id.et_empcode, R.id.editTextName) + "|"
                + selected(profile, R.id.editText_gender) + "|" + selected(profile, R.id.spinner_qualification) + "|" + selected(profile, R.id.editText_id_proff));
        type(profile, R.id.editText_email, "sunita.devi@localhost");
        type(profile, R.id.editText_mobile, "9876509999");
        select(profile, R.id.spinner_qualification, "Graduate");
        click(profile, R.id.Btn_update);
        // The update goes to the server, so the test waits until the success dialog appears.
        waitFor("profile saved", () -> dialogText().contains("Profile updated successfully."));
        JSONObject user = server.state().getJSONObject("users").getJSONObject("chw_user");
        // The server record keeps the new mobile and email, with "Graduate" stored as
        // qualification id 5.
        assertEquals("9876509999|sunita.devi@localhost|5", user.getString("mobile") + "|" + user.getString("email") + "|" + user.getString("qualificationId"));
        // The in-memory mobile number is updated as well.
        assertEquals("9876509999", MainModel.EmpMobile);
        okDialog();
        next(profile, MainActivity.class);
    }

    /** The RE registers the field worker on this device (and downloads the master lists), who then logs in to DTD. */
    private static MainActivity start(boolean masters) {
        // With masters true, the registration result goes on to systemUpdate, which downloads the
        // master lists; either way the worker then logs in to DTD.
        if (masters) {
            systemUpdate(registerOnDevice("chw_user"));
        } else {
            registerOnDevice("chw_user");
        }
        return loginToDtd("chw_user", "Chw@1234");
    }

    /**
     * Saves nothing by itself: it fills the location screen and ticks the confirm box, and the
     * caller goes on from there.
     */
    private VillageInfoActivity setLocation(MainActivity main, String project, String village) {
        drawer(main, R.id.nav_set_loctaion);
        VillageInfoActivity info = next(main, VillageInfoActivity.class);
        // Each spinner is filled in turn after the one before is picked; waiting for more than one
        // entry means the list for that choice has arrived.
        waitFor("projects", () -> count(info, R.id.spinner_project_name) > 1);
        select(info, R.id.spinner_project_name, project);
        select(info, R.id.spinner_state, "Uttar Pradesh");
        waitFor("districts", () -> count(info, R.id.spinner_district) > 1);
        select(info, R.id.spinner_district, "Lucknow");
        waitFor("blocks", () -> count(info, R.id.spinner_block) > 1);
        select(info, R.id.spinner_block, "Chinhat");
        waitFor("villages", () -> count(info, R.id.spinner_village) > 1);
        select(info, R.id.spinner_village, village);
        check(info, R.id.checkBox);
        return info;
    }

    /**
     * Fills every household field; an empty string leaves that count blank. Qualification, card
     * type and card details are always the same.
     */
    private static void fillHouse(Activity house, String door, String surname, String adults, String absentAdults, String children, String absentChildren) {
        type(house, R.id.editText_doornum, door);
        type(house, R.id.editText_surname, surname);
        type(house, R.id.edittext_no_of_adults, adults);
        type(house, R.id.edittext_no_of_absent_adults, absentAdults);
        type(house, R.id.edittext_no_children, children);
        type(house, R.id.edittext_no_absent_children, absentChildren);
        select(house, R.id.spinner_highest_qualification, "Secondary");
        select(house, R.id.spinner_card_type, "Ration Card");
        type(house, R.id.edittext_details, "RC-4471");
    }

    /** relation null: head of family. */
    private static void fillMember(Activity member, String name, int gender, String age, String relation) {
        type(member, R.id.editText_membername, name);
        ((Spinner) member.findViewById(R.id.spinner_gender)).setSelection(gender, false);
        type(member, R.id.editText_memberage, age);
        type(member, R.id.editText_member_contact, "9876512345");
        if (relation == null) {
            check(member, R.id.switch_relation);
        } else {
            select(member, R.id.spinner_relationship, relation);
        }
    }

    /**
     * Gives both eyes the same value with no referral, then submits with the plain Submit button.
     */
    private static void screenChild(ChildScreeningDetailsActivity child) {
        select(child, R.id.spinner_walking_in_evening, "No");
        select(child, R.id.spinner_child_rub_his_eyes, "No");
        type(child, R.id.edit_text_right_eye, "6");
        type(child, R.id.edit_text_left_eye, "6");
        click(child, R.id.button_add_Submit);
    }

    private static String homeCounts(MainActivity home) {
        // Idles first so counts loaded after the screen opened are shown.
        idle();
        return texts(home, R.id.tv_household_count, R.id.tv_member_count, R.id.tv_referral_count, R.id.tv_house_on_hold_count);
    }

    private static void layout(View view) {
        // Fixed exact size, 480 by 1600, so rows are laid out the same on every run.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 1600);
        idle();
    }

    private static void clearStarted(Activity activity) {
        // Each call takes one pending started intent off the shadow; the loop ends when none are
        // left.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            idle();
        }
    }

    private static void drawer(MainActivity main, int item) {
        ((NavigationView) main.findViewById(R.id.navigationview_id)).getMenu().performIdentifierAction(item, 0);
        idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String texts(Activity activity, int... ids) {
        // Reads each view's text and joins them with "|" in the order the ids are given.
        return String.join("|", Arrays.stream(ids).mapToObj(id -> text(activity, id)).toArray(String[]::new));
    }

    private static String error(Activity activity, int id) {
        // Yields "null" when the field has no error.
        return String.valueOf(((EditText) activity.findViewById(id)).getError());
    }

    private static String selected(Activity activity, int id) {
        // Yields "null" when nothing is selected.
        return String.valueOf(((Spinner) activity.findViewById(id)).getSelectedItem());
    }

    private static void click(Activity activity, int id) {
        // The click listener runs at once; callers check dialogs or next screens right after.
        activity.findViewById(id).performClick();
    }

    private static void type(Activity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    private static boolean checked(Activity activity, int id) {
        return ((CompoundButton) activity.findViewById(id)).isChecked();
    }

    private static void check(Activity activity, int id) {
        ((CompoundButton) activity.findViewById(id)).setChecked(true);
        idle();
    }

    private static int count(Activity activity, int id) {
        Spinner spinner = activity.findViewById(id);
        // Yields 0 when the spinner has no adapter yet, as before its list has loaded.
        return spinner.getAdapter() == null ? 0 : spinner.getAdapter().getCount();
    }

    /** As a tap in the drop-down does (Robolectric's setSelection(int) tells the listener twice). */
    private static void select(Activity activity, int id, String item) {
        Spinner spinner = activity.findViewById(id);
        // Matches on each entry's toString, so labels must match exactly.
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            if (spinner.getAdapter().getItem(i).toString().equals(item)) {
                spinner.setSelection(i, false);
                idle();
                return;
            }
        }
        // Fails the test when no entry matches, instead of leaving the spinner unchanged.
        throw new AssertionError(item + " not offered");
    }

    /** Picks the day three days ahead in the date dialog; returns the text the screen shows. */
    private static String pickDate(Activity activity, int id) {
        click(activity, id);
        // The click must have opened a DatePickerDialog, or this cast fails.
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, 3);
        // Calendar.MONTH is zero-based, as updateDate expects, so the fields pass straight
        // through.
        dialog.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        // The OK button makes the screen write the picked date into the clicked field.
        dialog.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        idle();
        return text(activity, id);
    }

    private static void pictureDialog(Activity activity, int image) {
        click(activity, image);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
    }

    /**
     * Presses OK on the newest dialog; that dialog must be an AlertDialog.
     */
    private static void okDialog() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    private SharedPreferences loginPrefs() {
        return app.getSharedPreferences("LOGINPREF", Context.MODE_PRIVATE);
    }

    /**
     * A missing key reads as null, which String.join writes as "null".
     */
    private String prefs(String... keys) {
        SharedPreferences prefs = app.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
        return String.join("|", Arrays.stream(keys).map(key -> prefs.getString(key, null)).toArray(String[]::new));
    }

    /**
     * Opens a new connection on the app's database file at every call.
     */
    private SQLiteDatabase db(int mode) {
        return SQLiteDatabase.openDatabase(app.getDatabasePath("VCMS_DoorToDoor_DB").getPath(), null, mode);
    }

    private void exec(String sql, Object... args) {
        // try-with-resources closes the connection after the statement.
        try (SQLiteDatabase db = db(SQLiteDatabase.OPEN_READWRITE)) {
            db.execSQL(sql, args);
        }
    }

    /** The given columns of the local database joined by "|", rows by newline. */
    private String row(String columns, String from) {
        // from may carry WHERE or ORDER BY; no rows gives "".
        try (SQLiteDatabase db = db(SQLiteDatabase.OPEN_READONLY);
             Cursor c = db.rawQuery("SELECT " + columns.replace(",", "||'|'||") + " FROM " + from, null)) {
            StringBuilder out = new StringBuilder();
            while (c.moveToNext()) {
                // getString gives null for a NULL value, which append writes as "null".
                out.append(out.length() > 0 ? "\n" : "").append(c.getString(0));
            }
            return out.toString();
        }
    }
}
