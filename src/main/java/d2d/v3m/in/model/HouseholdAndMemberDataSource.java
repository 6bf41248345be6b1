/*
 * Reads and writes the app's local SQLite tables for households, screened members, screening
 * locations, and referral re-screening projects and members, plus lookups for mail settings and
 * offline users. Every method works on the one database handle that open() takes from the helper,
 * so open() must run before any other call, and again after a method that closes the helper or the
 * handle. Most methods either turn model objects or argument lists into ContentValues for an
 * insert or update, or walk a cursor into models, counts or strings; the sync getters instead
 * return an open cursor for the caller to close. The sync flag values 1 and 9 connect the methods:
 * rows at 9 feed the on-hold lists and counts, and rows at 1 are what the truncateForSync methods
 * target. Creator columns are filled from GlobalModel.userName and compared case-insensitively,
 * with upper() applied to both sides.
 */
package d2d.v3m.in.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.util.Log;

import d2d.v3m.in.LocalDatabase.MySQLiteHelper;
import d2d.v3m.in.ui.rescreening.Dashboard.FetchReferralData.FetchReferralData;
import d2d.v3m.in.ui.rescreening.models.GetScreeningMemberDomain;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Wraps one MySQLiteHelper per instance. Every public method assumes the database field already
 * holds an open handle; none of them checks it, so a call made before open() fails with
 * NullPointerException on first use.
 */
public class HouseholdAndMemberDataSource {

    // Database fields
    private SQLiteDatabase database;
    /**
     * Created once in the constructor and kept for the instance's lifetime. open() asks it for the
     * writable handle stored in database; close() and the methods that call dbHelper.close() shut
     * that handle again.
     */
    private final MySQLiteHelper dbHelper;
    /**
     * Only builds the helper; no database is opened here, so open() must follow before any query.
     */
    public HouseholdAndMemberDataSource(Context context) {
        dbHelper = new MySQLiteHelper(context);
    }

    /**
     * Stores the helper's writable handle in the shared field. getWritableDatabase may create the
     * database file on first use, and it throws if the file cannot be opened.
     */
    public void open() throws SQLException {
        database = dbHelper.getWritableDatabase();
    }

    /**
     * Closes the helper, which also closes the handle it handed out. The database field still
     * points at that closed handle, so open() must run again before the instance is reused.
     */
    public void close() {
        dbHelper.close();
    }

    /**
     * Returns the current moment as text in one of two fixed patterns, for use as creation
     * timestamps.
     */
    private String getDateTime(String recieveddate) {
        // Takes the current moment in the device's default time zone. The output is zero-padded,
        // so later strings sort after earlier ones as plain text; checkForReferralId relies on
        // this when it orders by MEM_Created_DATE.
        Calendar c = Calendar.getInstance();
        SimpleDateFormat df;
        // Any argument equal to Date, ignoring case, gives a date only. Every other value, such as
        // the DateTime passed by the insert and update methods, gives date and time. A null
        // argument throws NullPointerException here.
        if (recieveddate.equalsIgnoreCase("Date")) {
            df = new SimpleDateFormat("yyyy-MM-dd");
        } else {
            // HH is the 24-hour clock, so afternoon times keep their order when compared as text,
            // which a 12-hour pattern would not.
            df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        }


        return df.format(c.getTime());
    }

    /**
     * Turns an age in years into an estimated date of birth in yyyy-MM-dd form by counting back
     * from today's date. Below API level 26 none of the java.time code runs and the empty string
     * is returned.
     */
    private String GetDoB(int Age) {

        Log.i("test", "GetDoB: Called ");

        LocalDate currentLocalDate = null;
        LocalDate newLocalDate = null;
        DateTimeFormatter formatterString = null;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            currentLocalDate = LocalDate.now();
            // minusYears keeps the month and day. When today is the 29th of February and the
            // target year is not a leap year, LocalDate clamps the result to the 28th. The
            // zero-month and zero-day subtractions leave the value unchanged, and a negative age
            // moves the date forward.
            newLocalDate = currentLocalDate.minusYears(Age).minusMonths(0).minusDays(0);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            formatterString = DateTimeFormatter.ofPattern("yyyy-MM-dd");
        }

        // Stays empty when the API check fails, so callers then store an empty date of birth.
        String newDate = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            System.out.println(newLocalDate.format(formatterString));
            newDate = newLocalDate.format(formatterString);
            Log.i("test", "GetDoB: " + newLocalDate.format(formatterString));
        }

        Log.i("test", "GetDoB: " + newDate);
        return newDate;
    }


    /**
     * Removes one re-screening project from all three local tables. Members are matched by project
     * id, while the project list and dashboard rows are matched by name, so both arguments must
     * refer to the same project. The statements run one after another without a transaction, so an
     * exception in a later one leaves the earlier deletes in place. The returned 1 is constant and
     * says nothing about how many rows went.
     */
    public int deleteReferralMemberData(String projectName, String projectID) {
        Log.d("TAG", "deleteReferralMemberData: ");

        database.execSQL("delete from REFERRAL_RESCREENING_MEMBER where Rescreeing_Id = ?", new Object[]{String.valueOf(projectID)});
        database.execSQL("delete from Referral_ReScreening_Project_List where Project_Name = ?", new Object[]{String.valueOf(projectName)});

        database.execSQL("delete from REFERRAL_DASHBOARD where Project_Name = ? ", new Object[]{String.valueOf(projectName)});

        return 1;
    }

    /**
     * Reads at most one row of mail settings. With no ORDER BY, the row SQLite happens to return
     * first is the one used.
     */
    public MailSettings getTopMailSetting() {
        String[] columns = {"MAIL_INCOMING_ID", "MAIL_BODY", "MAIL_OUTGOING_ID",
                "MAIL_PASSWORD", "MAIL_HOST", "MAIL_PORT", "MAIL_SSL_TSL"};
        String limit = "1";
        Cursor cursor = database.query("TABLE_MAIL_SETTING", columns, null, null, null, null, null, limit);
        MailSettings mailSettings = new MailSettings();
        // An empty table leaves every field of the returned MailSettings at its default, so
        // callers get an object rather than null.
        if (cursor.moveToFirst()) {
            mailSettings.setMailIncomingId(cursor.getString(0));
            mailSettings.setMailBody(cursor.getString(1));
            mailSettings.setMailOutgoingId(cursor.getString(2));
            mailSettings.setMailPassword(cursor.getString(3));
            mailSettings.setMailHost(cursor.getString(4));
            mailSettings.setMailPort(cursor.getString(5));
            mailSettings.setMailSslTsl(cursor.getString(6));
        }
        cursor.close();
        // Closes the shared handle after reading, so open() has to be called again before any
        // other method on this instance.
        database.close();
        return mailSettings;
    }

    /**
     * Counts the households registered by the given user, matching the name case-insensitively;
     * the whole row set is fetched only to read its size.
     */
    public int checkNoOfHousehold(String createdBy) {

        Cursor cursor = database.rawQuery("SELECT * FROM HOUSE_REGISTRATION where upper(KEY_CREATED_BY)=upper(?) ", new String[]{String.valueOf(createdBy)});

        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Runs the same query as checkNoOfHousehold, so a nonzero result means that user still has
     * household rows stored locally.
     */
    public int IsSyncRequired(String createdBy) {

        Cursor cursor = database.rawQuery("SELECT * FROM HOUSE_REGISTRATION where upper(KEY_CREATED_BY)=upper(?) ", new String[]{String.valueOf(createdBy)});

        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Counts all household rows regardless of creator, for the case where every local row is
     * considered.
     */
    public int IsSyncRequiredAdminLoggedIN() {
        Cursor cursor = database.rawQuery("SELECT * FROM HOUSE_REGISTRATION ", null);

        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Returns the number of offline user rows, not any code value.
     */
    public int CHWCode() {

        Cursor cursorCHWCode = database.rawQuery("SELECT * FROM Offline_User ", null);
        int count = cursorCHWCode.getCount();

        // Make sure to close the cursor
        cursorCHWCode.close();

        return count;
    }

    /**
     * Looks up the vision centre for a user name that is trimmed and compared case-insensitively.
     * userNAme must not be null, because trim() is called on it before the query.
     */
    public String getUserVisionCenter(String userNAme) {

        String _VisionCenter = "";

        Cursor cursor = database.rawQuery("SELECT * FROM Offline_User  where upper(UserName)=upper(?) ;", new String[]{userNAme.trim()});
        // On an empty result, moveToFirst leaves the cursor after the last row, so the loop is
        // skipped and the empty string is returned.
        cursor.moveToFirst();
        // When several rows match, each one overwrites the previous value, so the last row
        // returned wins.
        while (!cursor.isAfterLast()) {

            String pass = cursor.getString(cursor.getColumnIndexOrThrow("USER_VisionCenterName"));
            _VisionCenter = pass;
            cursor.moveToNext();
        }
        // Make sure to close the cursor
        cursor.close();

        return _VisionCenter;

    }

    /**
     * Returns the project name from the dashboard row that comes last under ORDER BY 1 DESC, which
     * is the row with the smallest value in the table's first column. For first-column values 3, 2
     * and 1, the loop ends on the row holding 1. An empty table gives the empty string.
     */
    public String getUserProjectName() {
        Cursor cursor = database.rawQuery("SELECT * FROM REFERRAL_DASHBOARD order by 1 desc ", null);

        cursor.moveToFirst();
        String _PName = "";

        while (!cursor.isAfterLast()) {
            String pName = cursor.getString(cursor.getColumnIndexOrThrow("Project_Name"));
            _PName = pName;
            cursor.moveToNext();
        }
        Log.d("TAG", "getUserProjectName: " + _PName);
        // Make sure to close the cursor
        cursor.close();

        return _PName;
    }

    /**
     * Uses the same ordering and last-row rule as getUserProjectName, so as long as the table is
     * unchanged both methods return fields of the same dashboard row.
     */
    public String getUserProjectId() {

        Cursor cursor = database.rawQuery("SELECT * FROM REFERRAL_DASHBOARD order by 1 desc ", null);

        cursor.moveToFirst();
        String _PId = "";

        while (!cursor.isAfterLast()) {
            String pId = cursor.getString(cursor.getColumnIndexOrThrow("Project_ID"));
            _PId = pId;
            cursor.moveToNext();
        }
        Log.d("TAG", "getUserProjectId: " + _PId);
        // Make sure to close the cursor
        cursor.close();

        return _PId;
    }

    /**
     * Same ordering and last-row rule again, returning the Total_Count text stored by
     * addProjectNameAndCount, or the empty string for an empty table.
     */
    public String getUserProjectReCount() {

        Cursor cursor = database.rawQuery("SELECT * FROM REFERRAL_DASHBOARD order by 1 desc ", null);

        cursor.moveToFirst();
        String _PReCount = "";

        while (!cursor.isAfterLast()) {
            String pBeSame = cursor.getString(cursor.getColumnIndexOrThrow("Total_Count"));
            _PReCount = pBeSame;
            cursor.moveToNext();
        }

        // Make sure to close the cursor
        cursor.close();

        return _PReCount;
    }

    /**
     * Counts the members of one project whose status is 1. Rescreening_MemberStatus and
     * ReScreening_MemberStatus name the same column, because SQLite identifiers ignore case. The
     * double-quoted 1 is read as a string literal when no column has that name.
     */
    public String getUserProjectReScreeningDone(String projectID) {

        Cursor cursor = database.rawQuery("SELECT COUNT(Rescreening_MemberStatus) FROM REFERRAL_RESCREENING_MEMBER WHERE Rescreening_MemberStatus = \"1\" and Rescreeing_Id = ? ", new String[]{String.valueOf(projectID)});

        cursor.moveToFirst();
        String _PReScreen = "";

        while (!cursor.isAfterLast()) {
            // The result column is named after the expression text, so this lookup must match the
            // SELECT exactly. An aggregate without GROUP BY returns one row even when nothing
            // matches, so the method yields the text 0 rather than the empty string.
            String pBeSame = cursor.getString(cursor.getColumnIndexOrThrow("COUNT(Rescreening_MemberStatus)"));
            _PReScreen = pBeSame;
            cursor.moveToNext();
        }

        // Make sure to close the cursor
        cursor.close();

        return _PReScreen;
    }

    public String getUserProjectReScreeningReferrals(String projectID) {

        // Adds the condition Mem_IsReferred equal to YES, compared with exact case, so the result
        // is the referred part of getUserProjectReScreeningDone's count. For example, 10 done
        // members of which 3 hold YES give 3.
        Cursor cursor = database.rawQuery("SELECT COUNT(Rescreening_MemberStatus) FROM REFERRAL_RESCREENING_MEMBER WHERE Rescreening_MemberStatus = \"1\" and Rescreeing_Id = ? and Mem_IsReferred=\"YES\"", new String[]{String.valueOf(projectID)});

        cursor.moveToFirst();
        String _PReScreen = "";

        while (!cursor.isAfterLast()) {
            String pBeSame = cursor.getString(cursor.getColumnIndexOrThrow("COUNT(Rescreening_MemberStatus)"));
            _PReScreen = pBeSame;
            cursor.moveToNext();
        }

        // Make sure to close the cursor
        cursor.close();

        return _PReScreen;
    }


    // INSERTING PROJECT NAME AND COUNT DATA
    public long addProjectNameAndCount(String ProjectName, String projectID, String TotalCount) {

        // Adds one dashboard row, which getUserProjectName, getUserProjectId and
        // getUserProjectReCount read back. insert returns the new row id, or -1 when the insert
        // fails. Nothing here stops two rows being stored for the same project.
        Log.d("TAG", "addProjectNameAndCount: ");
        ContentValues values = new ContentValues();

        values.put("Project_Name", ProjectName);
        values.put("Project_ID", projectID);
        values.put("Total_Count", TotalCount);

        return database.insert("REFERRAL_DASHBOARD", null, values);
    }


    // UpdateReferral ReScreening Data

    public int UpdateReferralReScreeningDataAdult(
            String Memid, String mem_ReferralId, String mem_AnyComplaint,
            String mem_EyeTestedBefore, String Mem_EyeTestedType, String mem_AnyCataractOperation,
            String mem_SpectaclesUsed, String mem_AdditionalInfo, String mem_LeftEye,
            String mem_RightEye, String mem_IsReferred, String mem_ReferralReason,
            String ReferralReasonId, String Mem_ReferralFacilityCenter, String Mem_ReferralCampDate,
            String Mem_ReferralVisionCenter, String Mem_ReferralVisionCenterId, String MEM_AppoinmentDate,
            String Treatment_Taken_Other_Hospital, String Treatment_Taken_Hospital_Name,
            String Treatment_Taken_Hospital_Type, String Re_Screening_Remark, String RegistrationBy,
            String RegistrationDate
    ) {

        // Camp and appointment dates arrive as yyyy-MM-dd and are stored as MM/dd/yyyy hh:mm:ss a.
        // The input has no time part, so the stored time is midnight, shown as 12:00:00 with the
        // default locale's AM marker on the 12-hour clock.
        SimpleDateFormat inputFormat1 = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat outputFormat1 = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a");
        String formattedCampDate = "";

        String inputAppointmentDate = MEM_AppoinmentDate;
        String AppointmentDateOutPut = "";
        // A value that does not parse is printed as a stack trace and leaves the output empty, so
        // the empty string is written to the column and the update still goes ahead.
        try {
            AppointmentDateOutPut = outputFormat1.format(inputFormat1.parse(inputAppointmentDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String inputDate = Mem_ReferralCampDate;

        try {
            formattedCampDate = outputFormat1.format(inputFormat1.parse(inputDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Runs the helper's onOpen hook on the current handle before writing; what that hook does
        // is defined in MySQLiteHelper.
        dbHelper.onOpen(database);
        int rowupdated = 0;
        ContentValues values = new ContentValues();
        values.put("Mem_AnyComplaint", mem_AnyComplaint);
        values.put("Mem_EyeTestedBefore", mem_EyeTestedBefore);
        values.put("Mem_EyeTestedType", Mem_EyeTestedType);
        values.put("Mem_AnyCataractOperation", mem_AnyCataractOperation);
        values.put("Mem_SpectaclesUsed", mem_SpectaclesUsed);
        values.put("Mem_AdditionalInfo", mem_AdditionalInfo);
        values.put("Mem_LeftEye", mem_LeftEye);
        values.put("Mem_RightEye", mem_RightEye);
        values.put("Mem_IsReferred", mem_IsReferred);
        // mem_ReferralReason is written to ReasonForReferral, and ReferralReasonId is written to
        // Mem_ReferralReason. The argument and column names cross over, so keep this pairing when
        // changing either side, and keep it matching the child update.
        values.put("ReasonForReferral", mem_ReferralReason);
        values.put("Mem_ReferralReason", ReferralReasonId);
        values.put("Mem_ReferralFacilityCenter", Mem_ReferralFacilityCenter);
        values.put("Mem_ReferralCampDate", formattedCampDate);
        values.put("Mem_ReferralVisionCenter", Mem_ReferralVisionCenterId);
        values.put("MEM_AppoinmentDate", AppointmentDateOutPut);
        values.put("Treatment_Taken_Other_Hospital", Treatment_Taken_Other_Hospital);
        values.put("Treatment_Taken_Hospital_Name", Treatment_Taken_Hospital_Name);
        values.put("Treatment_Taken_Hospital_Type", Treatment_Taken_Hospital_Type);
        values.put("Re_Screening_Remark", Re_Screening_Remark);
        values.put("RegistrationBy", RegistrationBy);
        values.put("RegistrationDate", RegistrationDate);
        // Status 1 marks the member as re-screened. getUserProjectReScreeningDone counts exactly
        // these rows, and the two re-screening sync getters select them.
        values.put("ReScreening_MemberStatus", "1");

        // The row is matched on both member id and referral id. The return value is the number of
        // rows changed, which is 0 when no row has that pair.
        rowupdated = database.update("REFERRAL_RESCREENING_MEMBER", values, "Mem_ID= ? AND Mem_ReferralId = ? ", new String[]{Memid, mem_ReferralId});
        // Closing the helper also closes the shared handle, so the caller must call open() before
        // the next database method.
        dbHelper.close();

        return rowupdated;
    }

    /**
     * Child counterpart of the adult update. It writes the child-specific observations to the same
     * member table and marks the row re-screened. It does not write Mem_AnyComplaint,
     * Mem_AnyCataractOperation or Mem_AdditionalInfo, so those columns keep their earlier values.
     * It returns the number of rows matched by member id and referral id, and it closes the helper
     * before returning.
     */
    public int UpdateReferralReScreeningDataChild(
            String Memid, String mem_ReferralId, String mem_EyeTestedBefore,
            String Mem_EyeTestedType, String mem_SpectaclesUsed, String Child_DailyUseHours,
            String Child_ProbleWalkingEvening, String Child_MeaslesVaccine, String Child_RubHisEye,
            String Child_AnyComplaintMudWater, String mem_LeftEye, String mem_RightEye,
            String Child_Red_Reflex_LE, String Child_Red_Reflex_RE, String Child_ObviousSquint,
            String Child_AbnormalMovement, String Child_EyeShape, String Child_Swelling_EyeLID,
            String Child_Drooping_EyeLID, String Child_RedNessEye, String Child_Bitots_Spot,
            String Child_Corneal_Opacity,
            String mem_IsReferred, String mem_ReferralReason,
            String ReferralReasonId, String Mem_ReferralFacilityCenter, String Mem_ReferralCampDate,
            String Mem_ReferralVisionCenter, String Mem_ReferralVisionCenterId, String MEM_AppoinmentDate,
            String Treatment_Taken_Other_Hospital, String Treatment_Taken_Hospital_Name,
            String Treatment_Taken_Hospital_Type, String Re_Screening_Remark, String RegistrationBy,
            String RegistrationDate
    ) {
        // The appointment and camp dates are reformatted with the same patterns and failure
        // handling as the adult path.
        SimpleDateFormat inputFormat1 = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat outputFormat1 = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a");
        String inputAppointmentDate = MEM_AppoinmentDate;
        String AppointmentDateOutPut = "";
        try {
            AppointmentDateOutPut = outputFormat1.format(inputFormat1.parse(inputAppointmentDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Same onOpen hook here, and the same helper close at the end as the adult path, so open()
        // is needed again afterwards.
        dbHelper.onOpen(database);
        int rowupdated = 0;
        ContentValues values = new ContentValues();
        values.put("Mem_EyeTestedBefore", mem_EyeTestedBefore);
        values.put("Mem_EyeTestedType", Mem_EyeTestedType);
        values.put("Mem_SpectaclesUsed", mem_SpectaclesUsed);
        values.put("Child_DailyUseHours", Child_DailyUseHours);
        values.put("Child_ProbleWalkingEvening", Child_ProbleWalkingEvening);
        values.put("Child_MeaslesVaccine", Child_MeaslesVaccine);
        values.put("Child_RubHisEye", Child_RubHisEye);
        values.put("Child_AnyComplaintMudWater", Child_AnyComplaintMudWater);
        values.put("Mem_LeftEye", mem_LeftEye);
        values.put("Mem_RightEye", mem_RightEye);
        values.put("Child_Red_Reflex_LE", Child_Red_Reflex_LE);
        values.put("Child_Red_Reflex_RE", Child_Red_Reflex_RE);
        values.put("Child_ObviousSquint", Child_ObviousSquint);
        values.put("Child_AbnormalMovement", Child_AbnormalMovement);
        values.put("Child_EyeShape", Child_EyeShape);
        values.put("Child_Swelling_EyeLID", Child_Swelling_EyeLID);
        values.put("Child_Drooping_EyeLID", Child_Drooping_EyeLID);
        values.put("Child_RedNessEye", Child_RedNessEye);
        values.put("Child_Bitots_Spot", Child_Bitots_Spot);
        values.put("Child_Corneal_Opacity", Child_Corneal_Opacity);
        values.put("Mem_IsReferred", mem_IsReferred);
        values.put("ReasonForReferral", mem_ReferralReason);
        // Same crossed pairing as the adult path: the reason text goes to ReasonForReferral and
        // the reason id goes to Mem_ReferralReason.
        values.put("Mem_ReferralReason", ReferralReasonId);
        values.put("Mem_ReferralFacilityCenter", Mem_ReferralFacilityCenter);
        // The camp date is reformatted like the appointment date, as the adult path does.
        String formattedCampDate = "";
        try {
            formattedCampDate = outputFormat1.format(inputFormat1.parse(Mem_ReferralCampDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        values.put("Mem_ReferralCampDate", formattedCampDate);
        values.put("Mem_ReferralVisionCenter", Mem_ReferralVisionCenterId);
        values.put("MEM_AppoinmentDate", AppointmentDateOutPut);
        values.put("Treatment_Taken_Other_Hospital", Treatment_Taken_Other_Hospital);
        values.put("Treatment_Taken_Hospital_Name", Treatment_Taken_Hospital_Name);
        values.put("Treatment_Taken_Hospital_Type", Treatment_Taken_Hospital_Type);
        values.put("Re_Screening_Remark", Re_Screening_Remark);
        values.put("RegistrationBy", RegistrationBy);
        values.put("RegistrationDate", RegistrationDate);
        // Status 1 lets this member appear in the done counts and in the re-screening sync
        // cursors.
        values.put("ReScreening_MemberStatus", "1");

        // Same two-key match as the adult path; a row whose referral id differs is left untouched
        // and the method returns 0.
        rowupdated = database.update("REFERRAL_RESCREENING_MEMBER", values, "Mem_ID= ? AND Mem_ReferralId = ? ", new String[]{Memid, mem_ReferralId});
        dbHelper.close();

        return rowupdated;
    }

    // FETCHING REFERRAL RESCREENING DATA
    public ArrayList<GetScreeningMemberDomain> FetchReferralReScreeningData(String parentID) {

        // Builds one GetScreeningMemberDomain for each member row of the given project; the list
        // is empty when the project has no rows.
        ArrayList<GetScreeningMemberDomain> screeningDomainsReScreening = new ArrayList<GetScreeningMemberDomain>();

        Cursor cursor = database.rawQuery("SELECT * FROM REFERRAL_RESCREENING_MEMBER Where Rescreeing_Id = ? ", new String[]{String.valueOf(parentID)});
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {

            // The arguments are positional, so their order must follow the constructor's parameter
            // order. Adding a column means editing this call and InsertReferralReScreeningData
            // together. getColumnIndexOrThrow throws IllegalArgumentException if any named column
            // is missing from the table.
            GetScreeningMemberDomain screeningDomainsReScreeningData = new GetScreeningMemberDomain(

                    cursor.getString(cursor.getColumnIndexOrThrow("CentralCode")),
                    cursor.getString(cursor.getColumnIndexOrThrow("RegionCode")),
                    cursor.getString(cursor.getColumnIndexOrThrow("RegionName")),
                    cursor.getString(cursor.getColumnIndexOrThrow("VCCode")),
                    cursor.getString(cursor.getColumnIndexOrThrow("VisionCenterName")),
                    cursor.getString(cursor.getColumnIndexOrThrow("HouseHold_ID")),
                    cursor.getString(cursor.getColumnIndexOrThrow("DoorNo_Address")),
                    cursor.getString(cursor.getColumnIndexOrThrow("Surname")),
                    cursor.getString(cursor.getColumnIndexOrThrow("Refused")),
                    cursor.getString(cursor.getColumnIndexOrThrow("HighestEducation")),
                    cursor.getString(cursor.getColumnIndexOrThrow("QualificationName")),
                    cursor.getString(cursor.getColumnIndexOrThrow("IdentityTYPE")),
                    cursor.getString(cursor.getColumnIndexOrThrow("CardTypeName")),
                    cursor.getString(cursor.getColumnIndexOrThrow("IdentityDetails")),
                    cursor.getString(cursor.getColumnIndexOrThrow("NoOfMember")),
                    cursor.getString(cursor.getColumnIndexOrThrow("NoOfAbsentMember")),
                    cursor.getString(cursor.getColumnIndexOrThrow("NoOfChild")),
                    cursor.getString(cursor.getColumnIndexOrThrow("NoOfAbsentChild")),
                    cursor.getString(cursor.getColumnIndexOrThrow("Latitude")),
                    cursor.getString(cursor.getColumnIndexOrThrow("Longitude")),
                    cursor.getString(cursor.getColumnIndexOrThrow("RegistrationBy")),
                    cursor.getString(cursor.getColumnIndexOrThrow("RegistrationDate")),
                    cursor.getString(cursor.getColumnIndexOrThrow("AreaVillage")),
                    cursor.getString(cursor.getColumnIndexOrThrow("AreaName")),
                    cursor.getString(cursor.getColumnIndexOrThrow("BlockId")),
                    cursor.getString(cursor.getColumnIndexOrThrow("DistrictId")),
                    cursor.getString(cursor.getColumnIndexOrThrow("StateId")),
                    cursor.getString(cursor.getColumnIndexOrThrow("BlockName")),
                    cursor.getString(cursor.getColumnIndexOrThrow("DistrictName")),
                    cursor.getString(cursor.getColumnIndexOrThrow("StateName")),
                    cursor.getString(cursor.getColumnIndexOrThrow("ProjectCode")),
                    cursor.getString(cursor.getColumnIndexOrThrow("ActivityProjectName")),
                    cursor.getString(cursor.getColumnIndexOrThrow("ScreeningType")),
                    cursor.getString(cursor.getColumnIndexOrThrow("Mem_ID")),
                    cursor.getString(cursor.getColumnIndexOrThrow("Mem_Refused")),
                    cursor.getString(cursor.getColumnIndexOrThrow("Mem_Name")),
                    cursor.getString(cursor.getColumnIndexOrThrow("Mem_Gender")),
                    cursor.getString(cursor.getColumnIndexOrThrow("Mem_Age")),
                    cursor.getString(cursor.getColumnIndexOrThrow("Mem_DOB")),
                    cursor.getString(cursor.getColumnIndexOrThrow("Mem_ContactNo")),
                    cursor.getString(cursor.getColumnIndexOrThrow("Mem_HeadOfFamily")),
                    cursor.getString(cursor.getColumnIndexOrThrow("Mem_RelationWithFamily")),
                    cursor.getString(cursor.getColumnIndexOrThrow("Relation")),
                    cursor.getString(cursor.getColumnIndexOrThrow("Mem_AnyComplaint")),
                    cursor.getString(cursor.getColumnIndexOrThrow("Mem_EyeTestedBefore")),
                    cursor.getString(cursor.getColumnIndexOrThrow("Mem_EyeTestedType")),
                    cursor.getString(cursor.getColumnIndexOrThrow("Mem_AnyCataractOperation")),
                    cursor.getString(cursor.getColumnIndexOrThrow("Mem_SpectaclesUsed")),
                    cursor.getString(cursor.getColumnIndexOrThrow("Mem_RightEye")),
                    cursor.getString(cursor.getColumnIndexOrThrow("Mem_LeftEye")),
                    cursor.getString(cursor.getColumnIndexOrThrow("Mem_AdditionalInfo")),
                    cursor.getString(cursor.getColumnIndexOrThrow("Mem_ReferralId")),
                    cursor.getString(cursor.getColumnIndexOrThrow("Mem_IsReferred")),
                    cursor.getString(cursor.getColumnIndexOrThrow("Mem_ReferralReason")),
                    cursor.getString(cursor.getColumnIndexOrThrow("ReasonForReferral")),
                    cursor.getString(cursor.getColumnIndexOrThrow("Mem_ReferralType")),
                    cursor.getString(cursor.getColumnIndexOrThrow("Mem_ReferralFacilityCenter")),
                    cursor.getString(cursor.getColumnIndexOrThrow("Mem_ReferralCampDate")),
                    cursor.getString(cursor.getColumnIndexOrThrow("Mem_ReferralVisionCenter")),
                    cursor.getString(cursor.getColumnIndexOrThrow("Child_Enroll")),
                    cursor.getString(cursor.getColumnIndexOrThrow("Child_Enroll_SchoolName")),
                    cursor.getString(cursor.getColumnIndexOrThrow("Child_Red_Reflex_RE")),
                    cursor.getString(cursor.getColumnIndexOrThrow("Child_Red_Reflex_LE")),
                    cursor.getString(cursor.getColumnIndexOrThrow("Child_DailyUseHours")),
                    cursor.getString(cursor.getColumnIndexOrThrow("Child_ProbleWalkingEvening")),
                    cursor.getString(cursor.getColumnIndexOrThrow("Child_MeaslesVaccine")),
                    cursor.getString(cursor.getColumnIndexOrThrow("Child_RubHisEye")),
                    cursor.getString(cursor.getColumnIndexOrThrow("Child_AnyComplaintMudWater")),
                    cursor.getString(cursor.getColumnIndexOrThrow("Child_ObviousSquint")),
                    cursor.getString(cursor.getColumnIndexOrThrow("Child_AbnormalMovement")),
                    cursor.getString(cursor.getColumnIndexOrThrow("Child_EyeShape")),
                    cursor.getString(cursor.getColumnIndexOrThrow("Child_Swelling_EyeLID")),
                    cursor.getString(cursor.getColumnIndexOrThrow("Child_Drooping_EyeLID")),
                    cursor.getString(cursor.getColumnIndexOrThrow("Child_RedNessEye")),
                    cursor.getString(cursor.getColumnIndexOrThrow("Child_Bitots_Spot")),
                    cursor.getString(cursor.getColumnIndexOrThrow("Child_Corneal_Opacity")),
                    cursor.getString(cursor.getColumnIndexOrThrow("Child_ScreeningType")),
                    cursor.getString(cursor.getColumnIndexOrThrow("MEM_AppoinmentDate")),
                    cursor.getString(cursor.getColumnIndexOrThrow("HoldStatus")),
                    cursor.getString(cursor.getColumnIndexOrThrow("New_Mem_Id")),
                    cursor.getString(cursor.getColumnIndexOrThrow("New_Mem_Referral_Id")),
                    cursor.getString(cursor.getColumnIndexOrThrow("Rescreeing_Id")),
                    cursor.getString(cursor.getColumnIndexOrThrow("HouseType")),
                    cursor.getString(cursor.getColumnIndexOrThrow("ReScreening_MemberStatus")),
                    cursor.getString(cursor.getColumnIndexOrThrow("Treatment_Taken_Other_Hospital")),
                    cursor.getString(cursor.getColumnIndexOrThrow("Treatment_Taken_Hospital_Name")),
                    cursor.getString(cursor.getColumnIndexOrThrow("Treatment_Taken_Hospital_Type")),
                    cursor.getString(cursor.getColumnIndexOrThrow("Re_Screening_Remark"))
            );

            screeningDomainsReScreening.add(screeningDomainsReScreeningData);
            cursor.moveToNext();
        }
        // Make sure to close the cursor
        cursor.close();

        return screeningDomainsReScreening;
    }


    // FETCHING PROJECT ID AND PROJECT NAME
    public ArrayList<FetchReferralData.DataItem> FetchReferralProjectList() {

        // Returns project names and ids for a picker, with a placeholder entry first.
        ArrayList<FetchReferralData.DataItem> fetchProjectID = new ArrayList<FetchReferralData.DataItem>();

        FetchReferralData.DataItem data = new FetchReferralData.DataItem("Select Re-Screening Name", "Select");

        // The placeholder is added before the query runs. The list therefore has one more entry
        // than the table has rows and is never empty, and index 0 is the placeholder even when no
        // projects are stored.
        fetchProjectID.add(data);

        Cursor cursor = database.rawQuery("SELECT Project_Name, Project_Id FROM Referral_ReScreening_Project_List", null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {

            FetchReferralData.DataItem dataProjectItem = new FetchReferralData.DataItem(
                    cursor.getString(cursor.getColumnIndexOrThrow("Project_Name")),
                    cursor.getString(cursor.getColumnIndexOrThrow("Project_Id")));

            fetchProjectID.add(dataProjectItem);
            cursor.moveToNext();
        }
        // Make sure to close the cursor
        cursor.close();

        return fetchProjectID;
    }


    // INSERT FETCH PROJECT ID
    public long InsertReferralProjectList(String projectName, String projectID) {
        Log.d("TAG", "InsertReferralProjectList: ");
        ContentValues values = new ContentValues();

        // The region and vision-centre codes come from static GlobalModel fields at call time, so
        // those fields must be set before a project is inserted.
        values.put("Region_Code", GlobalModel.RegionCode);
        values.put("VC_Code", GlobalModel.vcCode);
        values.put("Project_Name", projectName);
        values.put("Project_Id", projectID);

        // Returns the new row id, or -1 on failure. deleteReferralMemberData later removes this
        // row by project name.
        return database.insert("Referral_ReScreening_Project_List", null, values);
    }

    // INSERTING REFERRAL RESCREENING DATA
    public long InsertReferralReScreeningData(GetScreeningMemberDomain screeningViewModelReScreeningData) {

        // Copies every field of the domain object into a new member row. The returned id is -1 if
        // the insert fails.
        ContentValues values = new ContentValues();

        values.put("CentralCode", screeningViewModelReScreeningData.getCentralCode());
        values.put("RegionCode", screeningViewModelReScreeningData.getRegionCode());
        values.put("RegionName", screeningViewModelReScreeningData.getRegionName());
        values.put("VCCode", screeningViewModelReScreeningData.getVCCode());
        values.put("VisionCenterName", screeningViewModelReScreeningData.getVisionCenterName());
        values.put("HouseHold_ID", screeningViewModelReScreeningData.getHouseHold_ID());
        values.put("DoorNo_Address", screeningViewModelReScreeningData.getDoorNo_Address());
        values.put("Surname", screeningViewModelReScreeningData.getSurname());
        values.put("Refused", screeningViewModelReScreeningData.getRefused());
        values.put("HighestEducation", screeningViewModelReScreeningData.getHighestEducation());
        values.put("QualificationName", screeningViewModelReScreeningData.getQualificationName());
        values.put("IdentityTYPE", screeningViewModelReScreeningData.getIdentityTYPE());
        values.put("CardTypeName", screeningViewModelReScreeningData.getCardTypeName());
        values.put("IdentityDetails", screeningViewModelReScreeningData.getIdentityDetails());
        values.put("NoOfMember", screeningViewModelReScreeningData.getNoOfMember());
        values.put("NoOfAbsentMember", screeningViewModelReScreeningData.getNoOfAbsentMember());
        values.put("NoOfChild", screeningViewModelReScreeningData.getNoOfChild());
        values.put("NoOfAbsentChild", screeningViewModelReScreeningData.getNoOfAbsentChild());
        values.put("Latitude", screeningViewModelReScreeningData.getLatitude());
        values.put("Longitude", screeningViewModelReScreeningData.getLongitude());
        values.put("RegistrationBy", screeningViewModelReScreeningData.getRegistrationBy());
        values.put("RegistrationDate", screeningViewModelReScreeningData.getRegistrationDate());
        values.put("AreaVillage", screeningViewModelReScreeningData.getAreaVillage());
        values.put("AreaName", screeningViewModelReScreeningData.getAreaName());
        values.put("BlockId", screeningViewModelReScreeningData.getBlockId());
        values.put("DistrictId", screeningViewModelReScreeningData.getDistrictId());
        values.put("StateId", screeningViewModelReScreeningData.getStateId());
        values.put("BlockName", screeningViewModelReScreeningData.getBlockName());
        values.put("DistrictName", screeningViewModelReScreeningData.getDistrictName());
        values.put("StateName", screeningViewModelReScreeningData.getStateName());
        values.put("ProjectCode", screeningViewModelReScreeningData.getProjectCode());
        values.put("ActivityProjectName", screeningViewModelReScreeningData.getActivityProjectName());
        values.put("ScreeningType", screeningViewModelReScreeningData.getChild_ScreeningType());
        values.put("Mem_ID", screeningViewModelReScreeningData.getMem_ID());
        values.put("Mem_Refused", screeningViewModelReScreeningData.getMem_Refused());
        values.put("Mem_Name", screeningViewModelReScreeningData.getMem_Name());
        values.put("Mem_Gender", screeningViewModelReScreeningData.getMem_Gender());
        values.put("Mem_Age", screeningViewModelReScreeningData.getMem_Age());
        values.put("Mem_DOB", screeningViewModelReScreeningData.getMem_DOB());
        values.put("Mem_ContactNo", screeningViewModelReScreeningData.getMem_ContactNo());
        values.put("Mem_HeadOfFamily", screeningViewModelReScreeningData.getMem_HeadOfFamily());
        values.put("Mem_RelationWithFamily", screeningViewModelReScreeningData.getMem_RelationWithFamily());
        values.put("Relation", screeningViewModelReScreeningData.getRelation());
        values.put("Mem_AnyComplaint", screeningViewModelReScreeningData.getMem_AnyComplaint());
        values.put("Mem_EyeTestedBefore", screeningViewModelReScreeningData.getMem_EyeTestedBefore());
        values.put("Mem_EyeTestedType", screeningViewModelReScreeningData.getMem_EyeTestedType());
        values.put("Mem_AnyCataractOperation", screeningViewModelReScreeningData.getMem_AnyCataractOperation());
        values.put("Mem_SpectaclesUsed", screeningViewModelReScreeningData.getMem_SpectaclesUsed());
        values.put("Mem_RightEye", screeningViewModelReScreeningData.getMem_RightEye());
        values.put("Mem_LeftEye", screeningViewModelReScreeningData.getMem_LeftEye());
        values.put("Mem_AdditionalInfo", screeningViewModelReScreeningData.getMem_AdditionalInfo());
        values.put("Mem_ReferralId", screeningViewModelReScreeningData.getMem_ReferralId());
        values.put("Mem_IsReferred", screeningViewModelReScreeningData.getMem_IsReferred());
        values.put("Mem_ReferralReason", screeningViewModelReScreeningData.getMem_ReferralReason());
        values.put("ReasonForReferral", screeningViewModelReScreeningData.getReasonForReferral());
        values.put("Mem_ReferralType", screeningViewModelReScreeningData.getMem_ReferralType());
        values.put("Mem_ReferralFacilityCenter", screeningViewModelReScreeningData.getMem_ReferralFacilityCenter());
        values.put("Mem_ReferralCampDate", screeningViewModelReScreeningData.getMem_ReferralCampDate());
        values.put("Mem_ReferralVisionCenter", screeningViewModelReScreeningData.getMem_ReferralVisionCenter());
        values.put("Child_Enroll", screeningViewModelReScreeningData.getChild_Enroll());
        values.put("Child_Enroll_SchoolName", screeningViewModelReScreeningData.getChild_Enroll_SchoolName());
        values.put("Child_Red_Reflex_RE", screeningViewModelReScreeningData.getChild_Red_Reflex_RE());
        values.put("Child_Red_Reflex_LE", screeningViewModelReScreeningData.getChild_Red_Reflex_LE());
        values.put("Child_DailyUseHours", screeningViewModelReScreeningData.getChild_DailyUseHours());
        values.put("Child_ProbleWalkingEvening", screeningViewModelReScreeningData.getChild_ProbleWalkingEvening());
        values.put("Child_MeaslesVaccine", screeningViewModelReScreeningData.getChild_MeaslesVaccine());
        values.put("Child_RubHisEye", screeningViewModelReScreeningData.getChild_RubHisEye());
        values.put("Child_AnyComplaintMudWater", screeningViewModelReScreeningData.getChild_AnyComplaintMudWater());
        values.put("Child_ObviousSquint", screeningViewModelReScreeningData.getChild_ObviousSquint());
        values.put("Child_AbnormalMovement", screeningViewModelReScreeningData.getChild_AbnormalMovement());
        values.put("Child_EyeShape", screeningViewModelReScreeningData.getChild_EyeShape());
        values.put("Child_Swelling_EyeLID", screeningViewModelReScreeningData.getChild_Swelling_EyeLID());
        values.put("Child_Drooping_EyeLID", screeningViewModelReScreeningData.getChild_Drooping_EyeLID());
        values.put("Child_RedNessEye", screeningViewModelReScreeningData.getChild_RedNessEye());
        values.put("Child_Bitots_Spot", screeningViewModelReScreeningData.getChild_Bitots_Spot());
        values.put("Child_Corneal_Opacity", screeningViewModelReScreeningData.getChild_Corneal_Opacity());
        values.put("Child_ScreeningType", screeningViewModelReScreeningData.getChild_ScreeningType());
        values.put("MEM_AppoinmentDate", screeningViewModelReScreeningData.getMEM_AppoinmentDate());
        values.put("HoldStatus", screeningViewModelReScreeningData.getHoldStatus());
        values.put("New_Mem_Id", screeningViewModelReScreeningData.getNew_Mem_Id());
        values.put("New_Mem_Referral_Id", screeningViewModelReScreeningData.getNew_Mem_Referral_Id());
        values.put("Rescreeing_Id", screeningViewModelReScreeningData.getRescreeing_Id());
        values.put("HouseType", screeningViewModelReScreeningData.getHouseType());
        // The status is copied as received; a row only counts as done once it holds 1, whether
        // that was set here or by one of the update methods.
        values.put("ReScreening_MemberStatus", screeningViewModelReScreeningData.getReScreening_MemberStatus());

        // The four treatment and remark columns start empty. The UpdateReferralReScreeningData
        // methods fill them in when the member is re-screened.
        values.put("Treatment_Taken_Other_Hospital", "");
        values.put("Treatment_Taken_Hospital_Name", "");
        values.put("Treatment_Taken_Hospital_Type", "");
        values.put("Re_Screening_Remark", "");

        return database.insert("REFERRAL_RESCREENING_MEMBER", null, values);
    }

    // ADD HOUSEHOLD DETAILS
    public long AddHouseholdDetails(HouseRegistrationModel houseRegistrationModel) {
        // Inserts one household row, keyed by the model's HouseHold_ID. The creation time, the
        // creator and the coordinates are taken from the clock and from static fields, not from
        // the model.
        ContentValues values = new ContentValues();


        values.put("HouseHold_ID", houseRegistrationModel.getHouseHoldID());
        values.put("DOOR_NO", houseRegistrationModel.getDoorno());
        values.put("SURNAME", houseRegistrationModel.getSurname());
        values.put("REFUSED_YES_NO", houseRegistrationModel.RefusedByHouse);
        values.put("HIGHEST_EDUCATION", houseRegistrationModel.getHighestEducation());
        values.put("ID_TYPE", houseRegistrationModel.getIdCardType());
        values.put("ID_DETAILS", houseRegistrationModel.getIdCardDetails());
        values.put("KEY_NO_OF_MEMBER", houseRegistrationModel.getMemberNumbers());
        values.put("KEY_NO_OF_CHILD", houseRegistrationModel.getChildNumber());
        values.put("KEY_NO_OF_ABSENT_CHILD", houseRegistrationModel.getAbsentChild());
        values.put("KEY_NO_Absent_MEMBER", houseRegistrationModel.getAbsentMember());
        // Stored as yyyy-MM-dd HH:mm:ss, because any argument other than Date selects the
        // date-time pattern.
        values.put("KEY_CREATED_DATE", getDateTime("DateTime"));
        // The creator comes from GlobalModel.userName. The per-user counts, lists, sync cursor and
        // deletes all filter on this column case-insensitively.
        values.put("KEY_CREATED_BY", GlobalModel.userName);
        // Coordinates are read from static MainModel fields, so they hold whatever location was
        // last stored there.
        values.put("KEY_LOC_lAT", MainModel.Lat);
        values.put("KEY_LOC_LONG", MainModel.Long);
        // The sync flag must be a decimal integer string; null or other text makes parseInt throw
        // NumberFormatException before anything is written. A value of 9 puts the house in the
        // on-hold lists and counts, and a value of 1 is what truncateForSyncOK targets.
        values.put("KEY_IS_SYNC", Integer.parseInt(houseRegistrationModel.getIsSync()));
        values.put("KEY_RegionCode", houseRegistrationModel.getRegionCode());
        values.put("KEY_VCCode", houseRegistrationModel.getVCcode());
        values.put("KEY_VillageID", houseRegistrationModel.getVillageID());
        values.put("KEY_SCREENING_TYPE", houseRegistrationModel.getHHScreeningType());
        values.put("KEY_PROJECT_CODE", houseRegistrationModel.getProjectIDorCode());
        return database.insert("HOUSE_REGISTRATION", null, values);
    }

    // UPDATE HOUSEHOLD DETAIL
    public void updateHouseholdDetail(HouseRegistrationModel houseRegistrationModel) {
        // Overwrites the existing household row matched by HouseHold_ID with the model's values.
        // Nothing is returned, so an id with no row goes unnoticed.
        ContentValues values = new ContentValues();

        values.put("DOOR_NO", houseRegistrationModel.getDoorno());
        values.put("SURNAME", houseRegistrationModel.getSurname());
        values.put("REFUSED_YES_NO", houseRegistrationModel.RefusedByHouse);
        values.put("HIGHEST_EDUCATION", houseRegistrationModel.getHighestEducation());
        values.put("ID_TYPE", houseRegistrationModel.getIdCardType());
        values.put("ID_DETAILS", houseRegistrationModel.getIdCardDetails());
        values.put("KEY_NO_OF_MEMBER", houseRegistrationModel.getMemberNumbers());
        values.put("KEY_NO_OF_CHILD", houseRegistrationModel.getChildNumber());
        values.put("KEY_NO_OF_ABSENT_CHILD", houseRegistrationModel.getAbsentChild());
        values.put("KEY_NO_Absent_MEMBER", houseRegistrationModel.getAbsentMember());
        // The creation date and creator are reset to now and to the current user on every update.
        values.put("KEY_CREATED_DATE", getDateTime("DateTime"));
        values.put("KEY_CREATED_BY", GlobalModel.userName);
        values.put("KEY_LOC_lAT", MainModel.Lat);
        values.put("KEY_LOC_LONG", MainModel.Long);
        values.put("KEY_IS_SYNC", Integer.parseInt(houseRegistrationModel.getIsSync()));
        values.put("KEY_RegionCode", houseRegistrationModel.getRegionCode());
        values.put("KEY_VCCode", houseRegistrationModel.getVCcode());
        // Village, screening type and project code are not in the values, so those columns keep
        // what AddHouseholdDetails stored.
        database.update("HOUSE_REGISTRATION", values, "HouseHold_ID=?", new String[]{houseRegistrationModel.getHouseHoldID()});


    }

    // FETCH HOUSEHOLD DETAIL
    public HouseRegistrationModel getHouseholdDetails(String householdID) {

        // Fills one model from the household row with the given id. If several rows match, the
        // last one wins; if none match, the model is returned with its defaults.
        HouseRegistrationModel houseRegistrationModel = new HouseRegistrationModel();

        Cursor cursor = database.rawQuery("SELECT * FROM HOUSE_REGISTRATION where HouseHold_ID=?", new String[]{String.valueOf(householdID)});
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            String doorNo = cursor.getString(cursor.getColumnIndexOrThrow("DOOR_NO"));
            String suranme = cursor.getString(cursor.getColumnIndexOrThrow("SURNAME"));
            String refusedByHH = cursor.getString(cursor.getColumnIndexOrThrow("REFUSED_YES_NO"));
            String memberNoS = cursor.getString(cursor.getColumnIndexOrThrow("KEY_NO_OF_MEMBER"));
            String childNo = cursor.getString(cursor.getColumnIndexOrThrow("KEY_NO_OF_CHILD"));
            String absentChildNo = cursor.getString(cursor.getColumnIndexOrThrow("KEY_NO_OF_ABSENT_CHILD"));
            String AbsentMemberNO = cursor.getString(cursor.getColumnIndexOrThrow("KEY_NO_Absent_MEMBER"));

            String higheststudy = cursor.getString(cursor.getColumnIndexOrThrow("HIGHEST_EDUCATION"));
            String cardType = cursor.getString(cursor.getColumnIndexOrThrow("ID_TYPE"));


            String SyncORNor = cursor.getString(cursor.getColumnIndexOrThrow("KEY_IS_SYNC"));
            String cardDetails = "";
            // A null or empty ID_DETAILS is replaced with the empty string, so the model receives
            // the empty string rather than null for card details.
            if (cursor.getString(cursor.getColumnIndexOrThrow("ID_DETAILS")) != null && !cursor.getString(cursor.getColumnIndexOrThrow("ID_DETAILS")).equalsIgnoreCase("")) {
                cardDetails = cursor.getString(cursor.getColumnIndexOrThrow("ID_DETAILS"));
                houseRegistrationModel.setIdCardDetails(cardDetails);

            } else {
                houseRegistrationModel.setIdCardDetails("");
            }


            houseRegistrationModel.setDoorno(doorNo);
            houseRegistrationModel.setSurname(suranme);
            houseRegistrationModel.setRefusedByHouse(refusedByHH);
            houseRegistrationModel.setMemberNumbers(memberNoS);
            houseRegistrationModel.setChildNumber(childNo);
            houseRegistrationModel.setAbsentChild(absentChildNo);
            houseRegistrationModel.setAbsentMember(AbsentMemberNO);

            houseRegistrationModel.setHighestEducation(higheststudy);
            houseRegistrationModel.setIdCardType(cardType);
            // The sync flag is read back as text, so a stored 9 comes back as the string 9. The
            // household id itself is not copied into the model.
            houseRegistrationModel.setIsSync(SyncORNor);


            cursor.moveToNext();
        }
        // Make sure to close the cursor
        cursor.close();
        return houseRegistrationModel;

    }

    // FETCH ALL HOUSEHOLD DETAILS FOR SYNC
    public Cursor getHouseForSync(String createdby) {

        // Returns an open cursor over the user's households. The caller must close it, and this
        // instance's handle must stay open while the cursor is read. DISTINCT drops only rows that
        // are identical in every column.
        Cursor cursor = database.rawQuery("SELECT DISTINCT * FROM HOUSE_REGISTRATION  where upper(KEY_CREATED_BY)=upper(?) ", new String[]{String.valueOf(createdby)});

        return cursor;
    }

    // SET LOCATION DETAILS
    public long setLocation(String projectID, String visionCenterCode, String State, String StateId, String districtName, String districtID, String BlockName, String BlockID, String grampanchayatName, String villageName, String grampanchayatNo, String villageNo, String pincode, double Lat, double Long, String setScreeningDate, String setScreeningDateBy) {
        // Inserts a location row built from separate arguments. The coordinates are stored as the
        // text form of the doubles, so 12.5 is stored as 12.5 and a whole number such as 12
        // becomes 12.0. PROJECT_SCREENING_TYPE is left unset here, unlike in SetLocationDetails.
        ContentValues values = new ContentValues();
        values.put("ProjectId", projectID);
        values.put("VisonCenterCode", visionCenterCode);
        values.put("StateId", StateId);
        values.put("StateName", State);
        values.put("DistrictId", districtID);
        values.put("DistrictName", districtName);
        values.put("BlockId", BlockID);
        values.put("BlockName", BlockName);
        values.put("GrampanchayatId", grampanchayatNo);
        values.put("GrampanchayatName", grampanchayatName);
        values.put("VillageId", villageNo);
        values.put("VillageName", villageName);

        values.put("Pincode", pincode);
        values.put("LOC_lAT", String.valueOf(Lat));
        values.put("LOC_LONG", String.valueOf(Long));
        values.put("SetScreeningDate", setScreeningDate);
        values.put("SetScreeningDateBy", setScreeningDateBy);


        return database.insert("Location", null, values);

    }

    // SET LOCATION DETAILS

    public long SetLocationDetails(VillageLocationModel villageLocationModel) {
        // Inserts a location row from a model, with the grampanchayat id and name always stored
        // empty. Returns the new row id, or -1 on failure.
        ContentValues values = new ContentValues();

        values.put("ProjectId", villageLocationModel.getProjectID());
        values.put("VisonCenterCode", villageLocationModel.getVisionCenterCode());
        values.put("StateId", villageLocationModel.getStateID());
        values.put("StateName", villageLocationModel.getStateName());
        values.put("DistrictId", villageLocationModel.getDistrictID());
        values.put("DistrictName", villageLocationModel.getDistrictName());
        values.put("BlockId", villageLocationModel.getBlockID());
        values.put("BlockName", villageLocationModel.getBlockName());
        values.put("GrampanchayatId", "");
        values.put("GrampanchayatName", "");
        values.put("VillageId", villageLocationModel.getVillageID());
        values.put("VillageName", villageLocationModel.getVillageName());
        values.put("Pincode", villageLocationModel.getLoc_pincode());
        values.put("LOC_lAT", villageLocationModel.getLoc_Lat());
        values.put("LOC_LONG", villageLocationModel.getLoc_Long());
        values.put("SetScreeningDate", villageLocationModel.getLoc_SetScreeningDate());
        values.put("SetScreeningDateBy", villageLocationModel.getLoc_SetScreeningDateBy());
        values.put("PROJECT_SCREENING_TYPE", villageLocationModel.getLoc_ProjectScreeningType());

        return database.insert("Location", null, values);


    }


    // GET LOCATION DETAILS
    public VillageLocationModel getLocationDetails(String CHWCode) {

        // Loads the location saved by the given user, matched case-insensitively on
        // SetScreeningDateBy. With several matching rows, the last one returned fills the model;
        // with none, the model keeps its defaults.
        VillageLocationModel villageLocationModel = new VillageLocationModel();

        Cursor cursorLocation = database.rawQuery("SELECT * FROM Location where upper(SetScreeningDateBy)=upper(?)   ", new String[]{String.valueOf(CHWCode)});
        cursorLocation.moveToFirst();
        while (!cursorLocation.isAfterLast()) {


            String ProjectID = cursorLocation.getString(cursorLocation.getColumnIndexOrThrow("ProjectId"));
            String visioncenterCode = cursorLocation.getString(cursorLocation.getColumnIndexOrThrow("VisonCenterCode"));
            String StateID = cursorLocation.getString(cursorLocation.getColumnIndexOrThrow("StateId"));
            String StateName = cursorLocation.getString(cursorLocation.getColumnIndexOrThrow("StateName"));
            String DistrictID = cursorLocation.getString(cursorLocation.getColumnIndexOrThrow("DistrictId"));
            String Districtname = cursorLocation.getString(cursorLocation.getColumnIndexOrThrow("DistrictName"));
            String BlocKid = cursorLocation.getString(cursorLocation.getColumnIndexOrThrow("BlockId"));
            String BlockName = cursorLocation.getString(cursorLocation.getColumnIndexOrThrow("BlockName"));
            String villageno = cursorLocation.getString(cursorLocation.getColumnIndexOrThrow("VillageId"));
            String villageName = cursorLocation.getString(cursorLocation.getColumnIndexOrThrow("VillageName"));
            String pincode = cursorLocation.getString(cursorLocation.getColumnIndexOrThrow("Pincode"));
            String lat = cursorLocation.getString(cursorLocation.getColumnIndexOrThrow("LOC_lAT"));
            String longg = cursorLocation.getString(cursorLocation.getColumnIndexOrThrow("LOC_LONG"));
            String setdate = cursorLocation.getString(cursorLocation.getColumnIndexOrThrow("SetScreeningDate"));
            String setdateby = cursorLocation.getString(cursorLocation.getColumnIndexOrThrow("SetScreeningDateBy"));
            String ProjectScreeningType = cursorLocation.getString(cursorLocation.getColumnIndexOrThrow("PROJECT_SCREENING_TYPE"));
            villageLocationModel.setProjectID(ProjectID);
            villageLocationModel.setVisionCenterCode(visioncenterCode);
            villageLocationModel.setStateID(StateID);
            villageLocationModel.setStateName(StateName);
            villageLocationModel.setDistrictID(DistrictID);
            villageLocationModel.setDistrictName(Districtname);
            villageLocationModel.setBlockID(BlocKid);
            villageLocationModel.setBlockName(BlockName);
            villageLocationModel.setVillageID(villageno);
            villageLocationModel.setVillageName(villageName);
            villageLocationModel.setLoc_pincode(pincode);
            villageLocationModel.setLoc_Lat(lat);
            villageLocationModel.setLoc_Long(longg);
            villageLocationModel.setLoc_SetScreeningDate(setdate);
            villageLocationModel.setLoc_SetScreeningDateBy(setdateby);
            villageLocationModel.setLoc_ProjectScreeningType(ProjectScreeningType);

            cursorLocation.moveToNext();
        }

        // Make sure to close the cursor
        cursorLocation.close();
        return villageLocationModel;

    }


    // FETCH ALL LOCATION DETAILS FOR SYNC
    public Cursor getLocationForSync(String createdby) {
        // Returns an open cursor over the user's location rows; the caller must close it.
        Cursor cursor = database.rawQuery("SELECT * FROM Location where  upper(SetScreeningDateBy)=upper(?) ", new String[]{String.valueOf(createdby)});
        cursor.getCount();
        return cursor;
    }


    // FETCH ALL LOCATION RESCREENING DATE FOR SYNC
    public Cursor getLocationForReScreeningSync(String projectID) {
        // Selects the twelve location and registration columns of members whose re-screening is
        // done for one project. The caller reads the columns in this order and must close the
        // cursor.
        Cursor cursor = database.rawQuery("SELECT ProjectCode, VCCode, StateId, DistrictId, BlockId, AreaVillage, Longitude, Latitude, RegistrationDate, RegistrationBy, ScreeningType, Mem_ID  FROM REFERRAL_RESCREENING_MEMBER where ReScreening_MemberStatus = '1' and Rescreeing_Id = ?  ", new String[]{String.valueOf(projectID)});
        return cursor;
    }


    // FETCH ALL MEMBER RESCREENING FOR SYNC
    public Cursor getMemberForReScreeningSync(String projectID) {

        // Returns all columns of the done members of the project. upper('1') is just 1, so this
        // matches the same rows as getLocationForReScreeningSync, except that DISTINCT removes
        // rows that are fully identical.
        Cursor cursor = database.rawQuery("SELECT distinct  * FROM REFERRAL_RESCREENING_MEMBER where  upper(ReScreening_MemberStatus)=upper('1') and Rescreeing_Id = ? ", new String[]{String.valueOf(projectID)});
        return cursor;
    }
    // ADD MEMBER DETAILS

    public long AddMemberDetails(MemberRegistrationModel memberRegistrationModel) {
        // Inserts one member row for a household. The date of birth is derived from the age, and
        // the creator, creation time and sync flag are filled in here.
        ContentValues values = new ContentValues();
        values.put("HouseHold_Id", memberRegistrationModel.getHouseholdID());
        values.put("MEM_Member_Id", memberRegistrationModel.getMemberId());
        values.put("NEW_MEM_Member_Id", memberRegistrationModel.getNewMemberId());
        values.put("MEM_REFUSED_MEMBER_YES_NO", memberRegistrationModel.getRefusedByMember());
        values.put("MEM_MEMBER_NAME", memberRegistrationModel.getMemberName());
        // A null or empty image is stored as the empty string, so this path never writes null to
        // the image column.
        if (memberRegistrationModel.getMemberImage() != null && !memberRegistrationModel.getMemberImage().equalsIgnoreCase("")) {
            values.put("MEM_MEMBER_IMAGE", memberRegistrationModel.getMemberImage());
        } else {
            values.put("MEM_MEMBER_IMAGE", "");
        }

        values.put("MEM_MEMBER_GENDER", memberRegistrationModel.getMemberGender());
        values.put("MEM_MEMBER_AGE", memberRegistrationModel.getMemberAge());
        // A non-empty age must be an integer string. An age of 30 gives a date of birth 30 years
        // before today, while text such as 30y throws NumberFormatException. On devices below API
        // 26 the date of birth ends up empty.
        if (memberRegistrationModel.getMemberAge() != null && !memberRegistrationModel.getMemberAge().equalsIgnoreCase("")) {
            values.put("MEM_MEMBER_DOB", GetDoB(Integer.parseInt(memberRegistrationModel.getMemberAge())));
        } else {
            values.put("MEM_MEMBER_DOB", "");
        }
        values.put("MEM_MEMBER_CONTACT_NO ", memberRegistrationModel.getMemberContactNo());
        values.put("MEM_ENROLLMENT_SCHOOL_YSE_NO ", memberRegistrationModel.getEnrollmentSchoolYesNo());
        values.put("MEM_ENROLLMENT_SCHOOL_NAME ", memberRegistrationModel.getEnrollmentSchoolName());
        values.put("MEM_HEAD_OF_FAMILY", memberRegistrationModel.getHeadOfFamily());
        values.put("KEY_RELATIONSHIP_WITH_FAMILY", memberRegistrationModel.getRelationWithFamily());
        values.put("MEM_ANY_COMPLAINTS ", memberRegistrationModel.getAnyComplatins());
        values.put("MEM_EYE_TESTED_BEFORE", memberRegistrationModel.getEysTested());
        values.put("MEM_EYE_TESTED_TYPE", memberRegistrationModel.getTestedType());
        values.put("MEM_ANY_CATARACT_OPERATIONS", memberRegistrationModel.getCataractOpertion());
        values.put("MEM_ANY_SPECTACLES_USE", memberRegistrationModel.getAnySpectacles());
        values.put("MEM_RIGHT_EYE", memberRegistrationModel.getVisionRightEye());
        values.put("MEM_LEFT_EYE", memberRegistrationModel.getVisionLeftEye());
        values.put("MEM_ADDITIONAL_INFO", memberRegistrationModel.getAddtionalInfo());

        values.put("MEM_GLASS_USED", memberRegistrationModel.getGlass_used());
        values.put("MEM_PROBLEM_WALKING_EVENING", memberRegistrationModel.getProblem_walkingInEvening());
        values.put("MEM_MEASLES_VACCINE", memberRegistrationModel.getMeaslesVaccine());
        values.put("MEM_CHILD_RUB_HIS_EYES", memberRegistrationModel.getChildRubHisEyes());
        values.put("MEM_ANY_COMPLAINT_MUD_WATER", memberRegistrationModel.getAnyComplaintMudWater());
        values.put("MEM_OBVIOUS_SQUINT", memberRegistrationModel.getObvious_Squint());
        values.put("MEM_RED_REFLEX_RIGHT_EYE", memberRegistrationModel.getRedReflexRightEye());
        values.put("MEM_RED_REFLEX_LEFT_EYE", memberRegistrationModel.getRedReflexLeftEye());
        values.put("MEM_ABNORMAL_MOVEMENT", memberRegistrationModel.getAbnornalMovement());
        values.put("MEM_EYE_SHAPE", memberRegistrationModel.getEyeShape());
        values.put("MEM_SWELLING_EYELID", memberRegistrationModel.getSwellingEyelid());
        values.put("MEM_DROOPING_EYELID", memberRegistrationModel.getDroopingEyelid());
        values.put("MEM_REDNESS_EYE", memberRegistrationModel.getRednessEye());
        values.put("MEM_BITOTS_SPOT", memberRegistrationModel.getBitots_spot());
        values.put("MEM_CORNEAL_OPACITY", memberRegistrationModel.getCornealOpacity());


        values.put("MEM_REFERRAL_YES_NO", memberRegistrationModel.getReferralYesNo());
        values.put("MEM_REFERRAL_ID", memberRegistrationModel.getReferralID());
        values.put("NEW_MEM_REFERRAL_ID", memberRegistrationModel.getNewReferralID());
        values.put("MEM_REFERRAL_REASON", memberRegistrationModel.getReferralReason());
        values.put("MEM_REFERRAL_TYPE", memberRegistrationModel.getRefferalType());
        values.put("MEM_REFERRAL_FACILITY", memberRegistrationModel.getRefferalfacility());
        values.put("MEM_DATE_CAMP", memberRegistrationModel.getCampDate());
        values.put("MEM_VISION_CENTER", memberRegistrationModel.getReferralVisionCenter());
        values.put("MEM_EYE_HOSPITAL", memberRegistrationModel.getReferralEyeHospital());
        values.put("MEM_AppointMentDATE", memberRegistrationModel.getAppointmentDate());
        values.put("MEM_PROJECTCODE", memberRegistrationModel.getProjectCode());
        values.put("MEM_SCREENING_TYPE", memberRegistrationModel.getMem_ScreeningType());
        values.put("MEM_Created_By", GlobalModel.userName);
        values.put("MEM_Created_DATE", getDateTime("DateTime"));
        // String.valueOf stores whatever getMemIsSyn returns as text, for example 9 or 1.
        // truncateForSyncOKay targets the rows whose value is 1.
        values.put("MEM_IsSync", String.valueOf(memberRegistrationModel.getMemIsSyn()));

        return database.insert("TABLE_MEMBER_REGISTRATION", null, values);

    }

    // FETCH MEMBER DETAILS
    public ArrayList<MemberRegistrationModel> getMemberDetails() {

        // Lists every member row in the table, for all users. Only the names, ids and the creation
        // date (used as the screening date) are filled in, and the list is empty when the table is
        // empty.
        ArrayList<MemberRegistrationModel> memberRegistrationModelList = new ArrayList<MemberRegistrationModel>();

        Cursor cursor = database.query("TABLE_MEMBER_REGISTRATION", null, null, null, null, null, null);
        if (cursor != null && cursor.getCount() > 0) {
            // The second moveToFirst inside the check just positions the cursor on the first row
            // again, so iteration starts at row one.
            if (cursor.moveToFirst()) {
                // Iterate through the cursor rows.
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {

                    MemberRegistrationModel memberRegistrationModel = new MemberRegistrationModel();


                    memberRegistrationModel.setMemberName(cursor.getString(cursor.getColumnIndexOrThrow("MEM_MEMBER_NAME")));
                    memberRegistrationModel.setReferralID(cursor.getString(cursor.getColumnIndexOrThrow("MEM_REFERRAL_ID")));
                    memberRegistrationModel.setNewReferralID(cursor.getString(cursor.getColumnIndexOrThrow("NEW_MEM_REFERRAL_ID")));
                    memberRegistrationModel.setHouseholdID(cursor.getString(cursor.getColumnIndexOrThrow("HouseHold_Id")));
                    memberRegistrationModel.setMemberId(cursor.getString(cursor.getColumnIndexOrThrow("MEM_Member_Id")));
                    memberRegistrationModel.setNewMemberId(cursor.getString(cursor.getColumnIndexOrThrow("NEW_MEM_Member_Id")));
                    memberRegistrationModel.setScreeningDate(cursor.getString(cursor.getColumnIndexOrThrow("MEM_Created_DATE")));


                    memberRegistrationModelList.add(memberRegistrationModel);
                    cursor.moveToNext();
                }

            }
        }
        cursor.close();
        return memberRegistrationModelList;
    }

    // GET ALL HOUSE ON HOLD
    public ArrayList<HouseRegListModel> getHouseOnHoldList(String creaetdby) {
        // Lists the user's households that are on hold, each with its member count taken from the
        // member table. The scalar subquery counts member rows per household, so a household with
        // 3 member rows gets ScreenedMember 3 and one with none gets 0.
        ArrayList<HouseRegListModel> houseRegListModelList = new ArrayList<HouseRegListModel>();

        String query = "select DISTINCT HouseHold_Id,DOOR_NO,SURNAME,KEY_NO_OF_MEMBER,KEY_NO_Absent_MEMBER,\n" +
                "(select count(*) from TABLE_MEMBER_REGISTRATION hm where hm.HouseHold_Id = hh.HouseHold_Id) as ScreenedMember\n" +
                "from \n" +
                "HOUSE_REGISTRATION hh where hh.KEY_IS_SYNC = 9 and  upper(hh.KEY_CREATED_BY)=upper(?) ";

        Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(creaetdby)});
        if (cursor != null && cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                // Iterate through the cursor rows.
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {

                    HouseRegListModel houseRegListModel = new HouseRegListModel();
                    houseRegListModel.setDoorNo(cursor.getString(cursor.getColumnIndexOrThrow("DOOR_NO")));
                    houseRegListModel.setSurname(cursor.getString(cursor.getColumnIndexOrThrow("SURNAME")));

                    // Cursor column lookup ignores case, so HouseHold_ID finds the HouseHold_Id
                    // column selected above.
                    houseRegListModel.setHouseHoldId(cursor.getString(cursor.getColumnIndexOrThrow("HouseHold_ID")));
                    houseRegListModel.setNoOFMember(cursor.getString(cursor.getColumnIndexOrThrow("KEY_NO_OF_MEMBER")));
                    houseRegListModel.setNoOFAbsentMember(cursor.getString(cursor.getColumnIndexOrThrow("KEY_NO_Absent_MEMBER")));
                    // Index 5 is the sixth selected column, the ScreenedMember count. Adding or
                    // reordering a column in the query shifts this index.
                    houseRegListModel.setScreenedMember(cursor.getString(5));


                    houseRegListModelList.add(houseRegListModel);
                    cursor.moveToNext();
                }

            }
        }
        cursor.close();

        return houseRegListModelList;
    }

    // GET ALL HOUSE ON HOLD
    public ArrayList<HouseRegListModel> getHouseOnHoldChildList(String creaetdby) {
        // Child version of the on-hold list: the same filter and member count, but with the child
        // and absent-child numbers instead of the adult numbers.
        ArrayList<HouseRegListModel> houseRegListModelList = new ArrayList<HouseRegListModel>();

        String query = "select DISTINCT HouseHold_Id,DOOR_NO,SURNAME,KEY_NO_OF_CHILD,KEY_NO_OF_ABSENT_CHILD,\n" +
                "(select count(*) from TABLE_MEMBER_REGISTRATION hm where hm.HouseHold_Id = hh.HouseHold_Id) as ScreenedMember\n" +
                "from \n" +
                "HOUSE_REGISTRATION hh where hh.KEY_IS_SYNC = 9 and  upper(hh.KEY_CREATED_BY)=upper(?) ";

        Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(creaetdby)});
        if (cursor != null && cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                // Iterate through the cursor rows.
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {

                    HouseRegListModel houseRegListModel = new HouseRegListModel();
                    houseRegListModel.setDoorNo(cursor.getString(cursor.getColumnIndexOrThrow("DOOR_NO")));
                    houseRegListModel.setSurname(cursor.getString(cursor.getColumnIndexOrThrow("SURNAME")));

                    houseRegListModel.setHouseHoldId(cursor.getString(cursor.getColumnIndexOrThrow("HouseHold_ID")));
                    houseRegListModel.setNoOfChild(cursor.getString(cursor.getColumnIndexOrThrow("KEY_NO_OF_CHILD")));
                    houseRegListModel.setNoOFAbsentChild(cursor.getString(cursor.getColumnIndexOrThrow("KEY_NO_OF_ABSENT_CHILD")));
                    // ScreenedMember is again at index 5, because the query still selects five
                    // columns before it.
                    houseRegListModel.setScreenedMember(cursor.getString(5));


                    houseRegListModelList.add(houseRegListModel);
                    cursor.moveToNext();
                }

            }
        }
        cursor.close();

        return houseRegListModelList;
    }

    /**
     * Mixed version of the on-hold list, carrying both the adult and the child numbers for the
     * user's households on hold.
     */
    public ArrayList<HouseRegListModel> getHouseOnHoldMixedList(String creaetdby) {
        ArrayList<HouseRegListModel> houseRegListModelList = new ArrayList<HouseRegListModel>();

        String query = "select DISTINCT  HouseHold_Id,DOOR_NO,SURNAME,KEY_NO_OF_MEMBER,KEY_NO_Absent_MEMBER,KEY_NO_OF_CHILD,KEY_NO_OF_ABSENT_CHILD,\n" +
                "(select count(*) from TABLE_MEMBER_REGISTRATION hm where hm.HouseHold_Id = hh.HouseHold_Id) as ScreenedMember\n" +
                "from \n" +
                "HOUSE_REGISTRATION hh where hh.KEY_IS_SYNC = 9 and upper(hh.KEY_CREATED_BY)=upper(?) ";

        Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(creaetdby)});
        if (cursor != null && cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                // Iterate through the cursor rows.
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {

                    HouseRegListModel houseRegListModel = new HouseRegListModel();
                    houseRegListModel.setDoorNo(cursor.getString(cursor.getColumnIndexOrThrow("DOOR_NO")));
                    houseRegListModel.setSurname(cursor.getString(cursor.getColumnIndexOrThrow("SURNAME")));

                    houseRegListModel.setHouseHoldId(cursor.getString(cursor.getColumnIndexOrThrow("HouseHold_ID")));
                    houseRegListModel.setNoOFMember(cursor.getString(cursor.getColumnIndexOrThrow("KEY_NO_OF_MEMBER")));
                    houseRegListModel.setNoOfChild(cursor.getString(cursor.getColumnIndexOrThrow("KEY_NO_OF_CHILD")));
                    houseRegListModel.setNoOFAbsentChild(cursor.getString(cursor.getColumnIndexOrThrow("KEY_NO_OF_ABSENT_CHILD")));
                    houseRegListModel.setNoOFAbsentMember(cursor.getString(cursor.getColumnIndexOrThrow("KEY_NO_Absent_MEMBER")));
                    // Seven columns come before the count in this query, so ScreenedMember sits at
                    // index 7.
                    houseRegListModel.setScreenedMember(cursor.getString(7));


                    houseRegListModelList.add(houseRegListModel);
                    cursor.moveToNext();
                }

            }
        }
        cursor.close();

        return houseRegListModelList;
    }

    /* DISPLAY MEMBER CARDS WITH MEMBERS */
    public ArrayList<HouseRegAndMemberRegModel> getMemberlistCards(String createdby) {
        // Produces one card row per household member for the user's households. The left join
        // keeps a household with no members as a single row whose member fields are null.
        ArrayList<HouseRegAndMemberRegModel> memberRegistrationModelList = new ArrayList<HouseRegAndMemberRegModel>();

        String rawQuery = "select DISTINCT hh.DOOR_NO,hh.SURNAME,hh.KEY_IS_SYNC,hh.HouseHold_ID,hh.REFUSED_YES_NO," +
                "hh.KEY_CREATED_DATE,\n" +
                "hm.MEM_MEMBER_NAME,hm.MEM_REFERRAL_YES_NO,hm.MEM_Created_DATE," +
                "hm.MEM_REFUSED_MEMBER_YES_NO,hm.MEM_Member_Id,hm.HouseHold_Id,hm.MEM_REFERRAL_ID\n" +
                "from HOUSE_REGISTRATION hh left join TABLE_MEMBER_REGISTRATION hm\n" +
                "on hm.HouseHold_ID = hh.HouseHold_Id where upper(hh.KEY_CREATED_BY)=upper(?) ";
        Cursor cursor = database.rawQuery(rawQuery, new String[]{String.valueOf(createdby)});

        if (cursor != null && cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                // Iterate through the cursor rows.
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {

                    HouseRegAndMemberRegModel memberRegistrationModel = new HouseRegAndMemberRegModel();
                    memberRegistrationModel.setDoorNo(cursor.getString(cursor.getColumnIndexOrThrow("DOOR_NO")));
                    memberRegistrationModel.setSurname(cursor.getString(cursor.getColumnIndexOrThrow("SURNAME")));
                    memberRegistrationModel.setIsSync(cursor.getString(cursor.getColumnIndexOrThrow("KEY_IS_SYNC")));

                    memberRegistrationModel.setMemberName(cursor.getString(cursor.getColumnIndexOrThrow("MEM_MEMBER_NAME")));
                    memberRegistrationModel.setMemberReferral_Yes_OR_NO(cursor.getString(cursor.getColumnIndexOrThrow("MEM_REFERRAL_YES_NO")));
                    memberRegistrationModel.setScreeningDate(cursor.getString(cursor.getColumnIndexOrThrow("MEM_Created_DATE")));
                    memberRegistrationModel.setMemberID(cursor.getString(cursor.getColumnIndexOrThrow("MEM_Member_Id")));
                    // Both tables supply a household id column. The name lookup picks the first
                    // matching column, which is the household table's, and that value is present
                    // even when the join found no member.
                    memberRegistrationModel.setHouseholid(cursor.getString(cursor.getColumnIndexOrThrow("HouseHold_ID")));

                    memberRegistrationModel.setMemRefusedYesOrNo(cursor.getString(cursor.getColumnIndexOrThrow("MEM_REFUSED_MEMBER_YES_NO")));
                    memberRegistrationModel.setHouseRefusedYesNo(cursor.getString(cursor.getColumnIndexOrThrow("REFUSED_YES_NO")));

                    // A missing or empty referral id, including the null from a household with no
                    // members, is shown as NA.
                    if (cursor.getString(cursor.getColumnIndexOrThrow("MEM_REFERRAL_ID")) != null && !cursor.getString(cursor.getColumnIndexOrThrow("MEM_REFERRAL_ID")).equalsIgnoreCase("")) {
                        memberRegistrationModel.setMemReferralID(cursor.getString(cursor.getColumnIndexOrThrow("MEM_REFERRAL_ID")));

                    } else {
                        memberRegistrationModel.setMemReferralID("NA");
                    }

                    memberRegistrationModelList.add(memberRegistrationModel);
                    cursor.moveToNext();
                }

            }
        }
        cursor.close();

        return memberRegistrationModelList;
    }

    /* GET MEMBER INSERTED DETAILS*/
    public MemberRegistrationModel getMemberInsteredDetails(String memberID, String householdid) {
        // Loads one member by member id and household id. Most fields are read by column position,
        // so they depend on the table's column order; positions 0, 5 and 8 are not read, and a few
        // columns are read by name. With no match, the model is returned with its defaults.
        MemberRegistrationModel memberRegistrationModel = new MemberRegistrationModel();

        Cursor cursor = database.rawQuery("SELECT * FROM TABLE_MEMBER_REGISTRATION where MEM_Member_Id=? and HouseHold_Id=? ;", new String[]{String.valueOf(memberID), String.valueOf(householdid)});
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {

            memberRegistrationModel.setHouseholdID(cursor.getString(1));
            memberRegistrationModel.setMemberId(cursor.getString(2));
            memberRegistrationModel.setRefusedByMember(cursor.getString(3));
            memberRegistrationModel.setMemberName(cursor.getString(4));
            memberRegistrationModel.setMemberGender(cursor.getString(6));
            memberRegistrationModel.setMemberAge(cursor.getString(7));
            memberRegistrationModel.setMemberContactNo(cursor.getString(9));
            memberRegistrationModel.setEnrollmentSchoolYesNo(cursor.getString(10));
            memberRegistrationModel.setEnrollmentSchoolName(cursor.getString(11));
            memberRegistrationModel.setHeadOfFamily(cursor.getString(12));

            memberRegistrationModel.setRelationWithFamily(cursor.getString(13));
            memberRegistrationModel.setAnyComplatins(cursor.getString(14));
            memberRegistrationModel.setEysTested(cursor.getString(15));
            memberRegistrationModel.setTestedType(cursor.getString(16));
            memberRegistrationModel.setCataractOpertion(cursor.getString(17));
            memberRegistrationModel.setAnySpectacles(cursor.getString(18));
            memberRegistrationModel.setVisionRightEye(cursor.getString(19));
            memberRegistrationModel.setVisionLeftEye(cursor.getString(20));
            memberRegistrationModel.setAddtionalInfo(cursor.getString(21));

            memberRegistrationModel.setGlass_used(cursor.getString(22));
            memberRegistrationModel.setProblem_walkingInEvening(cursor.getString(23));
            memberRegistrationModel.setMeaslesVaccine(cursor.getString(24));
            memberRegistrationModel.setChildRubHisEyes(cursor.getString(25));
            memberRegistrationModel.setAnyComplaintMudWater(cursor.getString(26));
            memberRegistrationModel.setObvious_Squint(cursor.getString(27));
            memberRegistrationModel.setRedReflexRightEye(cursor.getString(28));
            memberRegistrationModel.setRedReflexLeftEye(cursor.getString(29));
            memberRegistrationModel.setAbnornalMovement(cursor.getString(30));
            memberRegistrationModel.setEyeShape(cursor.getString(31));
            memberRegistrationModel.setSwellingEyelid(cursor.getString(32));
            memberRegistrationModel.setDroopingEyelid(cursor.getString(33));
            memberRegistrationModel.setRednessEye(cursor.getString(34));
            memberRegistrationModel.setBitots_spot(cursor.getString(35));
            memberRegistrationModel.setCornealOpacity(cursor.getString(36));


            memberRegistrationModel.setReferralID(cursor.getString(37));
            memberRegistrationModel.setReferralYesNo(cursor.getString(38));
            // The referral reason is the only field in this run of reads that is looked up by name
            // instead of by position.
            memberRegistrationModel.setReferralReason(cursor.getString(cursor.getColumnIndexOrThrow("MEM_REFERRAL_REASON")));
            memberRegistrationModel.setRefferalType(cursor.getString(40));
            memberRegistrationModel.setReferralTo(cursor.getString(41));
            memberRegistrationModel.setRefferalfacility(cursor.getString(41));

            memberRegistrationModel.setCampDate(cursor.getString(42));

            memberRegistrationModel.setReferralVisionCenter(cursor.getString(43));
            memberRegistrationModel.setReferralEyeHospital(cursor.getString(44));

            memberRegistrationModel.setAppointmentDate(cursor.getString(45));
            memberRegistrationModel.setProjectCode(cursor.getString(46));
            memberRegistrationModel.setMem_ScreeningType(cursor.getString(47));
            // The two newer id columns are looked up by name, so they are read correctly wherever
            // they sit in the table.
            memberRegistrationModel.setNewMemberId(cursor.getString(cursor.getColumnIndexOrThrow("NEW_MEM_Member_Id")));

            memberRegistrationModel.setNewReferralID(cursor.getString(cursor.getColumnIndexOrThrow("NEW_MEM_REFERRAL_ID")));


            cursor.moveToNext();
        }
        // Make sure to close the cursor
        cursor.close();
        return memberRegistrationModel;
    }

    /* DISPLAY MEMBER DETAILS */
    // Check If Member Present

    public int checkNoOfMembers(String createdby) {

        // Counts the distinct member rows created by the user, matched case-insensitively.
        Cursor cursor = database.rawQuery("SELECT  DISTINCT  * FROM TABLE_MEMBER_REGISTRATION where   upper(MEM_Created_By)=upper(?) ", new String[]{String.valueOf(createdby)});

        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    // Check if any Member member Added to House
    public int checkNoOfHouseHoldMembers(String Hid, String createdBY) {
        // Counts the user's member rows in one household; 0 means no member has been added to it
        // yet.
        Cursor cursor = database.rawQuery("SELECT DISTINCT  * FROM TABLE_MEMBER_REGISTRATION where HouseHold_Id=? AND upper(MEM_Created_By)=upper(?) ", new String[]{String.valueOf(Hid), String.valueOf(createdBY)});

        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    // Check if any Member has referred
    public int checkNoOfReferralsMembers(String Hid, String createdBY) {
        // Counts the referred members of one household. Because of upper() on the flag, yes, Yes
        // and YES all count.
        Cursor cursor = database.rawQuery("SELECT * FROM TABLE_MEMBER_REGISTRATION  where HouseHold_Id=? AND upper(MEM_REFERRAL_YES_NO)='YES' AND upper(MEM_Created_By)=upper(?) ", new String[]{String.valueOf(Hid), String.valueOf(createdBY)});

        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Same referral count as checkNoOfReferralsMembers, but across all of the user's households.
     */
    public int checkReferrals(String createdBy) {
        Cursor cursor = database.rawQuery("SELECT * FROM TABLE_MEMBER_REGISTRATION  where upper(MEM_REFERRAL_YES_NO)='YES' AND upper(MEM_Created_By)=upper(?) ", new String[]{String.valueOf(createdBy)});

        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Counts the user's households whose sync flag is 9, the same rows that the on-hold lists
     * show.
     */
    public int checkNoOfHouseOnHold(String createdby) {
        Cursor cursor = database.rawQuery("SELECT DISTINCT  * FROM HOUSE_REGISTRATION  where KEY_IS_SYNC='9' AND upper(KEY_CREATED_BY)=upper(?) ", new String[]{String.valueOf(createdby)});

        int count = cursor.getCount();
        cursor.close();
        return count;
    }


    // GET REFERRAL ID
    public String checkForReferralId() {
        // Returns the referral id of the most recently created referred member of any user, or the
        // empty string. Ordering by MEM_Created_DATE works because getDateTime writes zero-padded
        // yyyy-MM-dd HH:mm:ss, where text order equals time order. LIMIT 1 means the loop runs at
        // most once.
        Cursor cursor = database.rawQuery("SELECT DISTINCT  MEM_REFERRAL_ID FROM TABLE_MEMBER_REGISTRATION  where upper(MEM_REFERRAL_YES_NO)='YES' order by MEM_Created_DATE desc limit 1", null);

        cursor.moveToFirst();
        String _REFId = "";

        while (!cursor.isAfterLast()) {
            String ref = cursor.getString(cursor.getColumnIndexOrThrow("MEM_REFERRAL_ID"));

            // A null or empty stored id gives the empty string rather than null.
            if (ref != null && !ref.equalsIgnoreCase("")) {
                _REFId = cursor.getString(cursor.getColumnIndexOrThrow("MEM_REFERRAL_ID"));
            } else {
                _REFId = "";
            }

            cursor.moveToNext();
        }
        cursor.close();

        return _REFId;
    }

    // FETCH MEMBER FOR SYNC

    public Cursor getMemberForSync(String createdby) {


        // Returns an open cursor over all of the user's member rows for upload; the caller must
        // close it.
        Cursor cursor = database.rawQuery("SELECT distinct  * FROM TABLE_MEMBER_REGISTRATION where  upper(MEM_Created_By)=upper(?) ", new String[]{String.valueOf(createdby)});
        return cursor;
    }

    // UPDATE MEMBER DETAILS
    public void updateMember(MemberRegistrationModel memberRegistrationModel) {
        // Rewrites the member row matched by household id and member id with the model's values.
        // It re-derives the date of birth from the age and resets the creator and creation time.
        // It returns nothing and closes the helper at the end, so open() is required before any
        // further call.
        dbHelper.onOpen(database);

        ContentValues values = new ContentValues();

        values.put("MEM_REFUSED_MEMBER_YES_NO", memberRegistrationModel.getRefusedByMember());
        values.put("MEM_MEMBER_NAME", memberRegistrationModel.getMemberName());
        if (memberRegistrationModel.getMemberImage() != null && !memberRegistrationModel.getMemberImage().equalsIgnoreCase("")) {
            values.put("MEM_MEMBER_IMAGE", memberRegistrationModel.getMemberImage());
        } else {
            values.put("MEM_MEMBER_IMAGE", "");
        }

        values.put("MEM_MEMBER_GENDER", memberRegistrationModel.getMemberGender());
        values.put("MEM_MEMBER_AGE", memberRegistrationModel.getMemberAge());
        // Same age rule as AddMemberDetails: non-numeric text throws NumberFormatException, and an
        // empty or null age gives an empty date of birth.
        if (memberRegistrationModel.getMemberAge() != null && !memberRegistrationModel.getMemberAge().equalsIgnoreCase("")) {
            values.put("MEM_MEMBER_DOB", GetDoB(Integer.parseInt(memberRegistrationModel.getMemberAge())));
        } else {
            values.put("MEM_MEMBER_DOB", "");
        }


        values.put("MEM_MEMBER_CONTACT_NO ", memberRegistrationModel.getMemberContactNo());

        values.put("MEM_ENROLLMENT_SCHOOL_YSE_NO ", memberRegistrationModel.getEnrollmentSchoolYesNo());
        values.put("MEM_ENROLLMENT_SCHOOL_NAME ", memberRegistrationModel.getEnrollmentSchoolName());
        values.put("MEM_HEAD_OF_FAMILY", memberRegistrationModel.getHeadOfFamily());
        values.put("KEY_RELATIONSHIP_WITH_FAMILY", memberRegistrationModel.getRelationWithFamily());
        values.put("MEM_ANY_COMPLAINTS ", memberRegistrationModel.getAnyComplatins());
        values.put("MEM_EYE_TESTED_BEFORE", memberRegistrationModel.getEysTested());
        values.put("MEM_EYE_TESTED_TYPE", memberRegistrationModel.getTestedType());

        values.put("MEM_ANY_SPECTACLES_USE", memberRegistrationModel.getAnySpectacles());
        values.put("MEM_RIGHT_EYE", memberRegistrationModel.getVisionRightEye());
        values.put("MEM_LEFT_EYE", memberRegistrationModel.getVisionLeftEye());
        values.put("MEM_ADDITIONAL_INFO", memberRegistrationModel.getAddtionalInfo());

        values.put("MEM_GLASS_USED", memberRegistrationModel.getGlass_used());
        values.put("MEM_PROBLEM_WALKING_EVENING", memberRegistrationModel.getProblem_walkingInEvening());
        values.put("MEM_MEASLES_VACCINE", memberRegistrationModel.getMeaslesVaccine());
        values.put("MEM_CHILD_RUB_HIS_EYES", memberRegistrationModel.getChildRubHisEyes());
        values.put("MEM_ANY_COMPLAINT_MUD_WATER", memberRegistrationModel.getAnyComplaintMudWater());
        values.put("MEM_OBVIOUS_SQUINT", memberRegistrationModel.getObvious_Squint());
        values.put("MEM_RED_REFLEX_RIGHT_EYE", memberRegistrationModel.getRedReflexRightEye());
        values.put("MEM_RED_REFLEX_LEFT_EYE", memberRegistrationModel.getRedReflexLeftEye());
        values.put("MEM_ABNORMAL_MOVEMENT", memberRegistrationModel.getAbnornalMovement());
        values.put("MEM_EYE_SHAPE", memberRegistrationModel.getEyeShape());
        values.put("MEM_SWELLING_EYELID", memberRegistrationModel.getSwellingEyelid());
        values.put("MEM_DROOPING_EYELID", memberRegistrationModel.getDroopingEyelid());
        values.put("MEM_REDNESS_EYE", memberRegistrationModel.getRednessEye());
        values.put("MEM_BITOTS_SPOT", memberRegistrationModel.getBitots_spot());
        values.put("MEM_CORNEAL_OPACITY", memberRegistrationModel.getCornealOpacity());

        values.put("MEM_REFERRAL_YES_NO", memberRegistrationModel.getReferralYesNo());
        values.put("MEM_REFERRAL_ID", memberRegistrationModel.getReferralID());
        values.put("MEM_REFERRAL_REASON", memberRegistrationModel.getReferralReason());
        values.put("MEM_REFERRAL_TYPE", memberRegistrationModel.getRefferalType());
        values.put("MEM_REFERRAL_FACILITY", memberRegistrationModel.getRefferalfacility());
        values.put("MEM_DATE_CAMP", memberRegistrationModel.getCampDate());
        values.put("MEM_VISION_CENTER", memberRegistrationModel.getReferralVisionCenter());
        values.put("MEM_EYE_HOSPITAL", memberRegistrationModel.getReferralEyeHospital());
        values.put("MEM_AppointMentDATE", memberRegistrationModel.getAppointmentDate());
        values.put("MEM_PROJECTCODE", memberRegistrationModel.getProjectCode());
        values.put("MEM_SCREENING_TYPE", memberRegistrationModel.getMem_ScreeningType());
        values.put("MEM_Created_By", GlobalModel.userName);
        values.put("MEM_Created_DATE", getDateTime("DateTime"));
        values.put("MEM_IsSync", String.valueOf(memberRegistrationModel.getMemIsSyn()));

        // NEW_MEM_Member_Id and NEW_MEM_REFERRAL_ID are not in the values, so the ids set at
        // insert time are kept.
        database.update("TABLE_MEMBER_REGISTRATION", values, "HouseHold_Id= ? AND MEM_Member_Id = ? ", new String[]{memberRegistrationModel.getHouseholdID(), memberRegistrationModel.getMemberId()});
        dbHelper.close();


    }

    /**
     * Counts the on-hold households of every user, unlike checkNoOfHouseOnHold, which filters by
     * creator.
     */
    public int checkIsAnyHouseOnHold() {
        Cursor cursor = database.rawQuery("SELECT * FROM HOUSE_REGISTRATION where KEY_IS_SYNC='9'", null);
        Log.i("test", "checkIsAnyHouseOnHold: " + cursor.getCount());
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    // DELETE TABLE
    public int truncateUserTable() {
        // Removes the current user's households, members and locations, and leaves other users'
        // rows in place. Deleting each table's sqlite_sequence entry resets its AUTOINCREMENT
        // counter, so SQLite next continues from the largest id still present, or starts at 1 when
        // the table is empty. Returns 1 whatever was deleted.
        database.execSQL("Delete from HOUSE_REGISTRATION where upper(KEY_CREATED_BY)=upper(?) ", new Object[]{String.valueOf(GlobalModel.userName)});
        database.execSQL("DELETE FROM SQLITE_SEQUENCE WHERE name='HOUSE_REGISTRATION';");

        database.execSQL("Delete from TABLE_MEMBER_REGISTRATION where upper(MEM_Created_By)=upper(?)  ", new Object[]{String.valueOf(GlobalModel.userName)});
        database.execSQL("DELETE FROM SQLITE_SEQUENCE WHERE name='TABLE_MEMBER_REGISTRATION';");

        database.execSQL("Delete from Location where upper(SetScreeningDateBy)=upper(?)  ", new Object[]{String.valueOf(GlobalModel.userName)});
        database.execSQL("DELETE FROM SQLITE_SEQUENCE WHERE name='Location';");

        return 1;
    }

    /**
     * Targets the current user's households with sync flag 1, then calls truncateForSyncOKay for
     * the member table before reading this cursor's count.
     */
    public int truncateForSyncOK() {

        Cursor cursor = database.rawQuery("delete from HOUSE_REGISTRATION where KEY_IS_SYNC='1' and upper(KEY_CREATED_BY)=upper(?) ", new String[]{String.valueOf(GlobalModel.userName)});
        truncateForSyncOKay();
        int count = cursor.getCount();
        cursor.close();
        return count;

    }

    public int truncateForSyncOKay() {
        // Targets the current user's member rows whose MEM_IsSync is 1, the value that
        // UpdateAllMemberForSyncNormal writes.
        Cursor cursor = database.rawQuery("delete from TABLE_MEMBER_REGISTRATION where MEM_IsSync='1' and upper(MEM_Created_By)=upper(?) ", new String[]{String.valueOf(GlobalModel.userName)});


        int count = cursor.getCount();
        cursor.close();
        return count;

    }


    /*AFTER HOUSEHOLD SUCCSEFULLY SYC_NORMAL*/
    public int UpdateAllMemberForSyncNormal(String houseid) {
        // Sends an update that sets MEM_IsSync to 1 for every member of the household, the value
        // that truncateForSyncOKay matches.
        Cursor cursor = database.rawQuery("update TABLE_MEMBER_REGISTRATION set MEM_IsSync = 1 where HouseHold_Id=?", new String[]{String.valueOf(houseid)});
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Counterpart that sends MEM_IsSync 9 for the household's members, a value that
     * truncateForSyncOKay does not match.
     */
    public int UpdateAllMemberForSyncHold(String houseid) {
        Cursor cursor = database.rawQuery("update TABLE_MEMBER_REGISTRATION set MEM_IsSync = 9 where HouseHold_Id=?", new String[]{String.valueOf(houseid)});
        int count = cursor.getCount();
        cursor.close();
        return count;
    }


    /* CHECK THE LAST PROJECT BEFORE ADDING THE NEW PROJECT USER*/
    public int CheckLastProject(String projectCode) {
        // Counts the current user's households stored under any project code other than the given
        // one. A result above 0 means rows from another project are still held locally.
        Cursor cursor = database.rawQuery("SELECT * FROM HOUSE_REGISTRATION where KEY_PROJECT_CODE != ? and upper(KEY_CREATED_BY)=upper(?) ", new String[]{String.valueOf(projectCode), String.valueOf(GlobalModel.userName)});

        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /* CHECK THE AGEWISE MEMBERS PRESENT IN THE HOUSEHOLD BEFORE ADDING*/
    public boolean CheckAgeWiseMember(String householdID, int Age, int maxChiuld, int maxAdults) {
        // Decides whether one more member of the given age fits within the household's limit. Ages
        // below 19 count as children and 19 and above as adults; the two queries use < 19 and >
        // 18, so every whole age falls into exactly one group. With maxChiuld 2 and two children
        // already stored, 2 + 1 = 3 exceeds the limit and the result is false; with one child
        // stored, 1 + 1 = 2 is allowed. Members from any creator are counted.
        boolean canAddMember = true;
        if (Age < 19) {
            Cursor cursor = database.rawQuery("SELECT * FROM TABLE_MEMBER_REGISTRATION where HouseHold_Id=? and MEM_MEMBER_AGE < 19", new String[]{String.valueOf(householdID)});
            Log.i("test", "CheckAgeWiseMember: Child " + (cursor.getCount() + 1));
            if (maxChiuld < cursor.getCount() + 1) {
                canAddMember = false;
            }
            cursor.close();

        } else {
            Cursor cursor = database.rawQuery("SELECT * FROM TABLE_MEMBER_REGISTRATION where HouseHold_Id=? and MEM_MEMBER_AGE > 18", new String[]{String.valueOf(householdID)});
            Log.i("test", "CheckAgeWiseMember: Adult " + (cursor.getCount() + 1));
            if (maxAdults < cursor.getCount() + 1) {
                canAddMember = false;
            }
            cursor.close();
        }
        return canAddMember;
    }

    /* CHECK THE AGEWISE MEMBERS PRESENT IN THE HOUSEHOLD BEFORE ADDING ADD ON UPDATE PART*/
    public boolean CheckAgeWiseMemberUpdate(String householdID, String memberID, int Age, int maxChiuld, int maxAdults) {
        // Edit-time variant. The member being edited is excluded with MEM_Member_Id != ?, so its
        // own row is not counted twice. For a household with two children, one of them the edited
        // member, and maxChiuld 2, the count is 1 + 1 = 2, so the edit is allowed even if the age
        // stays in the child range.
        boolean canAddMember = true;
        if (Age < 19) {
            Cursor cursor = database.rawQuery("SELECT * FROM TABLE_MEMBER_REGISTRATION where HouseHold_Id=? and MEM_MEMBER_AGE < 19 and MEM_Member_Id != ?", new String[]{String.valueOf(householdID), String.valueOf(memberID)});
            Log.i("test", "CheckAgeWiseMember: Child " + (cursor.getCount()));
            if (maxChiuld < cursor.getCount() + 1) {
                canAddMember = false;
            }
            cursor.close();

        } else {
            Cursor cursor = database.rawQuery("SELECT * FROM TABLE_MEMBER_REGISTRATION where HouseHold_Id=? and MEM_MEMBER_AGE > 18 and MEM_Member_Id != ?", new String[]{String.valueOf(householdID), String.valueOf(memberID)});
            Log.i("test", "CheckAgeWiseMember: Adult " + (cursor.getCount()));
            if (maxAdults < cursor.getCount() + 1) {
                canAddMember = false;
            }
            cursor.close();
        }
        return canAddMember;
    }


}
