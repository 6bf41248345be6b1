/*
 * Stores and reads the app's offline data in one SQLite database reached through MySQLiteHelper.
 * That data covers login users in Offline_User, lookup lists such as card types, hospitals and
 * relations, a configuration row, and per-device counters in CreateId. A caller builds the object,
 * calls open() to get the writable handle kept in database, uses the other methods, then calls
 * close(). Create methods insert one row each from ContentValues, and list getters return a header
 * entry with value "0" followed by the table rows as ShareDomain text/value pairs. Counter methods
 * read the last CreateId row and write new values keyed on device id and screening year.
 */
package d2d.v3m.in.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import d2d.v3m.in.LocalDatabase.MySQLiteHelper;

import java.util.ArrayList;

public class MasterDataSource {

    /**
     * Null until open() runs, so every query method needs open() first; the counter update methods
     * replace it with a fresh handle after closing the helper.
     */
    private SQLiteDatabase database;
    /**
     * Built once per instance from the given Context; open(), close() and the counter update
     * methods all go through this helper.
     */
    private final MySQLiteHelper dbHelper;

    public MasterDataSource(Context context) {
        dbHelper = new MySQLiteHelper(context);
    }

    /**
     * getWritableDatabase throws SQLException when the database cannot be opened for writing; the
     * handle it returns is the one every other method uses.
     */
    public void open() throws SQLException {
        database = dbHelper.getWritableDatabase();
    }

    /**
     * Closes through the helper; the database field keeps its old reference, so open() has to be
     * called again before more queries.
     */
    public void close() {
        dbHelper.close();
    }

    /**
     * Empties nine lookup and mail-setting tables and removes their entries from SQLITE_SEQUENCE,
     * so AUTOINCREMENT keys of the next inserts start again from 1. Offline_User,
     * ConfigurationTable and CreateId are left untouched. It returns 1 whenever it finishes; a
     * failing statement throws from execSQL instead, and the tables already cleared before it stay
     * empty because no transaction wraps the steps.
     */
    public int truncateMasterTable() {
        database.execSQL("Delete from CardType");
        database.execSQL("DELETE FROM SQLITE_SEQUENCE WHERE name='CardType';");

        database.execSQL("Delete from HighestEducation");
        database.execSQL("DELETE FROM SQLITE_SEQUENCE WHERE name='HighestEducation';");

        database.execSQL("Delete from Relation");
        database.execSQL("DELETE FROM SQLITE_SEQUENCE WHERE name='Relation';");

        database.execSQL("Delete from MstHospital");
        database.execSQL("DELETE FROM SQLITE_SEQUENCE WHERE name='MstHospital';");

        database.execSQL("Delete from MstVisionCenter");
        database.execSQL("DELETE FROM SQLITE_SEQUENCE WHERE name='MstVisionCenter';");

        database.execSQL("Delete from EyeVisionPower");
        database.execSQL("DELETE FROM SQLITE_SEQUENCE WHERE name='EyeVisionPower';");

        database.execSQL("Delete from MstReasonForReferral");
        database.execSQL("DELETE FROM SQLITE_SEQUENCE WHERE name='MstReasonForReferral';");

        database.execSQL("Delete from TABLE_IdentityTYpe");
        database.execSQL("DELETE FROM SQLITE_SEQUENCE WHERE name='TABLE_IdentityTYpe';");

        database.execSQL("Delete from TABLE_MAIL_SETTING");
        database.execSQL("DELETE FROM SQLITE_SEQUENCE WHERE name='TABLE_MAIL_SETTING';");
        return 1;
    }

    // The first argument is not stored
    public long createMailSetting(String textField, String Mail_IncomingId, String MailBody,
                                  String Mail_OutgoingId, String Mail_Password,
                                  String Mail_Host, String Mail_Port, String Mail_SSLTSL) {

        // The second to eighth arguments map one to one onto the mail columns, and a null argument
        // is stored as NULL.
        ContentValues values = new ContentValues();
        values.put("MAIL_INCOMING_ID", Mail_IncomingId);
        values.put("MAIL_BODY", MailBody);
        values.put("MAIL_OUTGOING_ID", Mail_OutgoingId);
        values.put("MAIL_PASSWORD", Mail_Password);
        values.put("MAIL_HOST", Mail_Host);
        values.put("MAIL_PORT", Mail_Port);
        values.put("MAIL_SSL_TSL", Mail_SSLTSL);
        // Returns the new rowid, or -1 when SQLiteDatabase.insert fails.
        return database.insert("TABLE_MAIL_SETTING", null, values);
    }

    /**
     * Saves one login user and replaces any earlier row found under the same trimmed user name.
     * Throws NullPointerException when UserName or employeeCode is null, because of the trim and
     * toUpperCase calls. Returns the rowid of the insert, or -1 when the insert fails.
     */
    public long createUser(String UserName, String Password, String PartnerCode, String visioncenterName,
                           String designation, String validFrom, String validTo, String fullName,
                           String vcCode, String employeeCode, String MobileNo, String RegisterBy,
                           String RegisterDate, String DeviceIME, String RegionName, String userGender) {

        ContentValues values = new ContentValues();
        values.put("UserName", UserName);
        values.put("Password", Password);
        values.put("HS_Code", PartnerCode);
        values.put("ValidFrom", validFrom);
        values.put("ValidTo", validTo);
        values.put("RoleName", designation);
        values.put("USER_FullName", fullName);
        values.put("USER_Gender", userGender);

        // The last sync date starts as an empty string rather than NULL.
        values.put("USER_LastSyncDate", "");
        values.put("VC_Code", vcCode);
        // The user code is stored upper-cased; updateUserPassword matches UserCode exactly, so a
        // caller there must pass the same upper-case form, e.g. "ab12" is stored and must be
        // matched as "AB12".
        values.put("UserCode", employeeCode.toUpperCase());
        values.put("MobileNo", MobileNo);
        values.put("RegisterBy", RegisterBy);
        values.put("RegisterDate", RegisterDate);
        values.put("DeviceIME", DeviceIME);
        values.put("USER_RegionName", RegionName);
        values.put("USER_VisionCenterName", visioncenterName);
        // IsValid 1 is what IsUserAlreadyRegister and updateUserPasswordForLogin require before
        // they accept the row.
        values.put("IsValid", 1);

        // Replace any existing row for this user name
        long ret = 0;
        // The existence check is an exact, case-sensitive match on the trimmed name, unlike the
        // upper() comparisons used by the login and lookup queries.
        Cursor cursor = database.rawQuery("Select * from Offline_User where UserName = ?",
                new String[]{UserName.trim()});
        if (cursor.getCount() == 0) {
            ret = database.insert("Offline_User", null, values);
        } else {

            // Deleting before the insert keeps one row per name under this exact match; the delete
            // and the insert are separate statements with no transaction around them.
            database.execSQL("delete from Offline_user where UserName = ?;", new Object[]{UserName.trim()});
            ret = database.insert("Offline_User", null, values);
        }
        // The cursor only served the row count and is closed after the insert.
        cursor.close();
        return ret;
    }

    /**
     * Compares the argument case-insensitively with UserName and copies seven columns into one
     * ShareDomain. With no match, the ShareDomain comes back with nothing set. With several
     * matches, its fields hold the last row read.
     */
    public ShareDomain getUserDetails(String PartnerCode) {
        ShareDomain samitiCode = new ShareDomain();


        Cursor cursor = database.rawQuery("SELECT * FROM Offline_User"
                + "  where upper(UserName)=upper(?) ;", new String[]{PartnerCode.trim()});

        // isAfterLast is true for an empty cursor, so the loop body never runs when nothing
        // matched.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {

            samitiCode.setTextField(cursor.getString(cursor.getColumnIndexOrThrow("UserName")));
            samitiCode.setValueField(cursor.getString(cursor.getColumnIndexOrThrow("HS_Code")));
            samitiCode.setValueField2(cursor.getString(cursor.getColumnIndexOrThrow("RoleName")));
            samitiCode.setValueField3(cursor.getString(cursor.getColumnIndexOrThrow("VC_Code")));
            samitiCode.setValueField4(cursor.getString(cursor.getColumnIndexOrThrow("USER_FullName")));
            samitiCode.setValueField5(cursor.getString(cursor.getColumnIndexOrThrow("UserCode")));
            samitiCode.setValueField7(cursor.getString(cursor.getColumnIndexOrThrow("USER_Gender")));
            cursor.moveToNext();
        }
        // make sure to close the cursor
        cursor.close();
        return samitiCode;
    }

    /**
     * Unlike the other user queries, this one compares against the PartnerCode column,
     * case-insensitively. Returns 1 when at least one row matches and -1 otherwise.
     */
    public int checkBasicConfiguration(String PartnerCode) {
        Cursor cursor = database.rawQuery("SELECT * FROM Offline_User"
                + "  where upper(PartnerCode)=upper(?) ;", new String[]{PartnerCode.trim()});
        int count = cursor.getCount();
        cursor.close();
        if (count == 0) {

            return -1;
        }

        return 1;
    }

    /**
     * Returns 1 only for a row whose UserName matches case-insensitively, whose IsValid is 1 and
     * whose ValidTo lies after today, otherwise -1.
     */
    public int IsUserAlreadyRegister(String UserName) {
        String query = "SELECT * FROM Offline_User  where upper(UserName)=upper(?)"
                + " and IsValid = 1 " +
                "and date('now') < ValidTo;";
        Cursor cursor = database.rawQuery(query, new String[]{UserName.trim()});
        int count = cursor.getCount();
        cursor.close();
        if (count == 0) {

            return -1;
        }

        return 1;
    }

    /**
     * Checks password and role for the user rows matched case-insensitively by name. A missing
     * name gives 5 without reading any row. For each matching row, a different password gives 4,
     * an empty RoleName gives 3, and a matching password with a role gives 1 or 3 from a date
     * query. When several rows match, the code of the last row read is returned.
     */
    public int checkValidUser(String username, String password) {
        //1: Successfully Login
        //3: Invalid designation Configuration
        //4: Invalid Password
        //5: Invalid UserName


        int result = 0;
        Cursor cursor = database.rawQuery("SELECT * FROM Offline_User"
                + "  where upper(UserName)=upper(?) ;", new String[]{username.trim()});
        if (cursor.getCount() == 0) {
            result = 5;
        } else {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {

                // equals compares exactly, so the password is case-sensitive while the user name
                // is not; a NULL Password column makes getString return null and this call throw.
                if (cursor.getString(cursor.getColumnIndexOrThrow("Password")).equals(password)) {

                    // A role with at least one character is needed to go on to the date check.
                    if (cursor.getString(cursor.getColumnIndexOrThrow("RoleName")).length() != 0
                            && (cursor.getString(cursor.getColumnIndexOrThrow("RoleName")) != "")) {
                        String userValidFrom = cursor.getString(cursor.getColumnIndexOrThrow("ValidFrom"));
                        String userValidTo = cursor.getString(cursor.getColumnIndexOrThrow("ValidTo"));
                        // The row's stored ValidFrom and ValidTo are bound as the range for
                        // date('now'); the result is 1 when this query returns at least one row
                        // and 3 when it returns none.
                        Cursor userData = database.rawQuery("SELECT * FROM Offline_User  where date('now') between ? and  ?;",
                                new String[]{String.valueOf(userValidFrom), String.valueOf(userValidTo)});
                        if (userData.getCount() == 0) {
                            result = 3;        //Invalid designation Configuration
                        } else {
                            result = 1;
                        }
                        userData.close();
                    } else {
                        result = 3;    //Invalid designation Configuration
                    }
                } else {
                    result = 4;       //Invalid Password
                }

                cursor.moveToNext();
            }
        }

        // make sure to close the cursor
        cursor.close();
        return result;
    }

    /**
     * Inserts one card type with the code in CardTypeId and the name in CardTypeName; returns the
     * rowid or -1.
     */
    public long createCardData(String CardTypeCode, String CardTypeName) {

        ContentValues values = new ContentValues();
        values.put("CardTypeId", CardTypeCode);
        values.put("CardTypeName", CardTypeName);
        return database.insert("CardType", null, values);
    }

    /**
     * Returns a list whose first entry carries headerText with value "0", followed by one entry
     * per CardType row sorted by name. An empty table gives a list holding only that first entry,
     * never an empty list.
     */
    public ArrayList<ShareDomain> getMasterCardData(String headerText) {
        ArrayList<ShareDomain> lstShareDomain = new ArrayList<ShareDomain>();

        Cursor cursor = database.rawQuery("SELECT * FROM CardType order by CardTypeName asc;", null);
        ShareDomain sd = new ShareDomain();
        sd.setTextField(headerText);
        sd.setValueField("0");
        lstShareDomain.add(sd);

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {

            ShareDomain shareDomain = cursorToCardMaster(cursor);
            lstShareDomain.add(shareDomain);
            cursor.moveToNext();
        }
        // make sure to close the cursor
        cursor.close();
        return lstShareDomain;
    }

    /**
     * Maps the current cursor row without moving it, name to text field and id to value field; the
     * calling loop advances the cursor.
     */
    private ShareDomain cursorToCardMaster(Cursor cursor) {
        ShareDomain queue = new ShareDomain();
        queue.setTextField(cursor.getString(cursor.getColumnIndexOrThrow("CardTypeName")));
        queue.setValueField(cursor.getString(cursor.getColumnIndexOrThrow("CardTypeId")));

        return queue;
    }

    /**
     * Inserts one hospital; the id and name are stored as the given strings.
     */
    public long createHospital(String HospitalId, String HospitalName) {

        ContentValues values = new ContentValues();
        values.put("HospitalId", HospitalId);
        values.put("HospitalName", HospitalName);
        return database.insert("MstHospital", null, values);
    }

    /**
     * Same header-then-rows shape as getMasterCardData, read from MstHospital sorted by
     * HospitalName.
     */
    public ArrayList<ShareDomain> getHospital(String headerText) {
        ArrayList<ShareDomain> lstShareDomain = new ArrayList<ShareDomain>();

        Cursor cursor = database.rawQuery("SELECT * FROM MstHospital order by HospitalName asc;", null);
        ShareDomain sd = new ShareDomain();
        sd.setTextField(headerText);
        sd.setValueField("0");
        lstShareDomain.add(sd);

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {

            ShareDomain shareDomain = cursorHospital(cursor);
            lstShareDomain.add(shareDomain);
            cursor.moveToNext();
        }
        // make sure to close the cursor
        cursor.close();
        return lstShareDomain;
    }

    private ShareDomain cursorHospital(Cursor cursor) {
        ShareDomain queue = new ShareDomain();
        queue.setTextField(cursor.getString(cursor.getColumnIndexOrThrow("HospitalName")));
        queue.setValueField(cursor.getString(cursor.getColumnIndexOrThrow("HospitalId")));

        return queue;
    }

    /**
     * Inserts one vision center; getVisionCenter later filters these rows by VisionCenterId.
     */
    public long createVisionCenter(String VisionCenterId, String VisionCenterName) {

        ContentValues values = new ContentValues();
        values.put("VisionCenterId", VisionCenterId);
        values.put("VisionCenterName", VisionCenterName);
        return database.insert("MstVisionCenter", null, values);
    }

    public long createProjectName(String VisionCenterId, String VisionCenterName) {

        ContentValues values = new ContentValues();
        values.put("VisionCenterId", VisionCenterId);
        values.put("VisionCenterName", VisionCenterName);
        return database.insert("MstVisionCenter", null, values);
    }

    /**
     * After the header entry, only rows whose VisionCenterId equals vcCode are listed.
     * String.valueOf turns a null vcCode into the text "null", so a null code matches no row
     * unless an id holds that very text.
     */
    public ArrayList<ShareDomain> getVisionCenter(String headerText, String vcCode) {
        ArrayList<ShareDomain> lstShareDomain = new ArrayList<ShareDomain>();

        Cursor cursor = database.rawQuery("SELECT * FROM MstVisionCenter where VisionCenterId= ?"
                + " order by VisionCenterName asc;", new String[]{String.valueOf(vcCode)});
        ShareDomain sd = new ShareDomain();
        sd.setTextField(headerText);
        sd.setValueField("0");
        lstShareDomain.add(sd);

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {

            ShareDomain shareDomain = cursorVisionCenter(cursor);
            lstShareDomain.add(shareDomain);
            cursor.moveToNext();
        }
        // make sure to close the cursor
        cursor.close();
        return lstShareDomain;
    }

    private ShareDomain cursorVisionCenter(Cursor cursor) {
        ShareDomain queue = new ShareDomain();
        queue.setTextField(cursor.getString(cursor.getColumnIndexOrThrow("VisionCenterName")));
        queue.setValueField(cursor.getString(cursor.getColumnIndexOrThrow("VisionCenterId")));

        return queue;
    }


    /**
     * Inserts one reason for referral with its id and display name.
     */
    public long createReasonForReferral(String ReasonForReferralId, String ReasonForReferralName) {

        ContentValues values = new ContentValues();
        values.put("ReasonForReferralId", ReasonForReferralId);
        values.put("ReasonForReferralName", ReasonForReferralName);
        return database.insert("MstReasonForReferral", null, values);
    }

    /**
     * Header entry first, then MstReasonForReferral rows sorted by name.
     */
    public ArrayList<ShareDomain> getReasonForReferral(String headerText) {
        ArrayList<ShareDomain> lstShareDomain = new ArrayList<ShareDomain>();

        Cursor cursor = database.rawQuery("SELECT * FROM MstReasonForReferral order by "
                + "ReasonForReferralName asc;", null);
        ShareDomain sd = new ShareDomain();
        sd.setTextField(headerText);
        sd.setValueField("0");
        lstShareDomain.add(sd);

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {

            ShareDomain shareDomain = cursorReasonForReferral(cursor);
            lstShareDomain.add(shareDomain);
            cursor.moveToNext();
        }
        // make sure to close the cursor
        cursor.close();
        return lstShareDomain;
    }

    private ShareDomain cursorReasonForReferral(Cursor cursor) {
        ShareDomain queue = new ShareDomain();
        queue.setTextField(cursor.getString(cursor.getColumnIndexOrThrow("ReasonForReferralName")));
        queue.setValueField(cursor.getString(cursor.getColumnIndexOrThrow("ReasonForReferralId")));

        return queue;
    }

    /**
     * Inserts one eye vision power entry keyed by its type id.
     */
    public long createEyeVisionPower(String EyeVisionPowerTypeId, String EyeVisionPowerName) {

        ContentValues values = new ContentValues();
        values.put("EyeVisionPowerTypeId", EyeVisionPowerTypeId);
        values.put("EyeVisionPowerName", EyeVisionPowerName);
        return database.insert("EyeVisionPower", null, values);
    }

    /**
     * Header entry first, then EyeVisionPower rows sorted by name.
     */
    public ArrayList<ShareDomain> getEyeVisionPower(String headerText) {
        ArrayList<ShareDomain> lstShareDomain = new ArrayList<ShareDomain>();

        Cursor cursor = database.rawQuery("SELECT * FROM EyeVisionPower order by EyeVisionPowerName asc;", null);
        ShareDomain sd = new ShareDomain();
        sd.setTextField(headerText);
        sd.setValueField("0");
        lstShareDomain.add(sd);

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            ShareDomain shareDomain = cursorEyeVisionPower(cursor);
            lstShareDomain.add(shareDomain);
            cursor.moveToNext();
        }
        // make sure to close the cursor
        cursor.close();
        return lstShareDomain;
    }

    private ShareDomain cursorEyeVisionPower(Cursor cursor) {
        ShareDomain queue = new ShareDomain();
        queue.setTextField(cursor.getString(cursor.getColumnIndexOrThrow("EyeVisionPowerName")));
        queue.setValueField(cursor.getString(cursor.getColumnIndexOrThrow("EyeVisionPowerTypeId")));

        return queue;
    }

    /**
     * The name column is used as spelled, HighestEducationlName, both here and in
     * cursorQualification, so renaming it in one place alone would break the read.
     */
    public long createQualification(String HighestEducationId, String HighestEducationlName) {

        ContentValues values = new ContentValues();
        values.put("HighestEducationId", HighestEducationId);
        values.put("HighestEducationlName", HighestEducationlName);
        return database.insert("HighestEducation", null, values);
    }

    /**
     * Unlike most lists, this one is ordered by _id rather than by name, so entries keep the order
     * of the table key.
     */
    public ArrayList<ShareDomain> getQualification(String headerText) {
        ArrayList<ShareDomain> lstShareDomain = new ArrayList<ShareDomain>();

        Cursor cursor = database.rawQuery("SELECT * FROM HighestEducation order by _id asc;", null);
        ShareDomain sd = new ShareDomain();
        sd.setTextField(headerText);
        sd.setValueField("0");
        lstShareDomain.add(sd);

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {

            ShareDomain shareDomain = cursorQualification(cursor);
            lstShareDomain.add(shareDomain);
            cursor.moveToNext();
        }
        // make sure to close the cursor
        cursor.close();
        return lstShareDomain;
    }

    private ShareDomain cursorQualification(Cursor cursor) {
        ShareDomain queue = new ShareDomain();
        queue.setTextField(cursor.getString(cursor.getColumnIndexOrThrow("HighestEducationlName")));
        queue.setValueField(cursor.getString(cursor.getColumnIndexOrThrow("HighestEducationId")));

        return queue;
    }

    public long createIdentityType(String ID_TypeId, String ID_Name) {

        ContentValues values = new ContentValues();
        values.put("ID_TypeId", ID_TypeId);
        values.put("ID_Name", ID_Name);
        return database.insert("TABLE_IdentityTYpe", null, values);
    }

    /**
     * Ordered by ID_ID rather than by name; the header entry still comes first.
     */
    public ArrayList<ShareDomain> getIdentityType(String headerText) {
        ArrayList<ShareDomain> lstShareDomain = new ArrayList<ShareDomain>();

        Cursor cursor = database.rawQuery("SELECT * FROM TABLE_IdentityTYpe order by ID_ID asc;", null);
        ShareDomain sd = new ShareDomain();
        sd.setTextField(headerText);
        sd.setValueField("0");
        lstShareDomain.add(sd);

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {

            ShareDomain shareDomain = cursorIdentityType(cursor);
            lstShareDomain.add(shareDomain);
            cursor.moveToNext();
        }
        // make sure to close the cursor
        cursor.close();
        return lstShareDomain;
    }

    private ShareDomain cursorIdentityType(Cursor cursor) {
        ShareDomain queue = new ShareDomain();
        queue.setTextField(cursor.getString(cursor.getColumnIndexOrThrow("ID_Name")));
        queue.setValueField(cursor.getString(cursor.getColumnIndexOrThrow("ID_TypeId")));

        return queue;
    }

    /**
     * Inserts one relation type with its id and name.
     */
    public long createRelation(String RelationTypeID, String RelationName) {

        ContentValues values = new ContentValues();
        values.put("RelationTypeID", RelationTypeID);
        values.put("RelationName", RelationName);
        return database.insert("Relation", null, values);
    }

    /**
     * Header entry first, then Relation rows sorted by name.
     */
    public ArrayList<ShareDomain> getRelation(String headerText) {
        ArrayList<ShareDomain> lstShareDomain = new ArrayList<ShareDomain>();

        Cursor cursor = database.rawQuery("SELECT * FROM Relation order by RelationName asc;", null);
        ShareDomain sd = new ShareDomain();
        sd.setTextField(headerText);
        sd.setValueField("0");
        lstShareDomain.add(sd);

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {

            ShareDomain shareDomain = cursorRelation(cursor);
            lstShareDomain.add(shareDomain);
            cursor.moveToNext();
        }
        // make sure to close the cursor
        cursor.close();
        return lstShareDomain;
    }

    private ShareDomain cursorRelation(Cursor cursor) {
        ShareDomain queue = new ShareDomain();
        queue.setTextField(cursor.getString(cursor.getColumnIndexOrThrow("RelationName")));
        queue.setValueField(cursor.getString(cursor.getColumnIndexOrThrow("RelationTypeID")));

        return queue;
    }

    /**
     * Adds a configuration row; nothing in this class deletes older rows, and
     * getMasterConfiguration keeps the values of the last row it reads.
     */
    public long createMasterConfiguration(String HOUSE_ID, String MEMBER_ID, String REFERRAL_ID, String AGE_LIMIT, String CHILD_LIMIT) {

        ContentValues values = new ContentValues();
        values.put("HOUSE_ID", HOUSE_ID);
        values.put("MEMBER_ID", MEMBER_ID);
        values.put("REFERRAL_ID", REFERRAL_ID);
        values.put("AGE_LIMIT", AGE_LIMIT);
        values.put("CHILD_LIMIT", CHILD_LIMIT);
        return database.insert("ConfigurationTable", null, values);
    }

    /**
     * Maps HOUSE_ID to the text field and MEMBER_ID, REFERRAL_ID, AGE_LIMIT and CHILD_LIMIT to
     * value fields 1 to 4. With several rows, the last row read wins; with none, an empty
     * ShareDomain is returned.
     */
    public ShareDomain getMasterConfiguration() {

        ShareDomain samitiCode = new ShareDomain();

        Cursor cursor = database.rawQuery("SELECT * FROM ConfigurationTable", null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            samitiCode.setTextField(cursor.getString(cursor.getColumnIndexOrThrow("HOUSE_ID")));
            samitiCode.setValueField(cursor.getString(cursor.getColumnIndexOrThrow("MEMBER_ID")));
            samitiCode.setValueField2(cursor.getString(cursor.getColumnIndexOrThrow("REFERRAL_ID")));
            samitiCode.setValueField3(cursor.getString(cursor.getColumnIndexOrThrow("AGE_LIMIT")));
            samitiCode.setValueField4(cursor.getString(cursor.getColumnIndexOrThrow("CHILD_LIMIT")));
            cursor.moveToNext();
        }
        // make sure to close the cursor
        cursor.close();
        return samitiCode;
    }

    /* Counters used to create house, member and referral ids per device and screening year */
    public long createMasterCountID(String HOUSE_COUNT, String MEMBER_COUNT, String REFERRAL_COUNT, String DeviceID, String ScreeningYear) {
        // The counts are stored as given; the update methods further down overwrite them on the
        // row with this device id and screening year.
        ContentValues values = new ContentValues();
        values.put("HOUSE_COUNT", HOUSE_COUNT);
        values.put("MEMBER_COUNT", MEMBER_COUNT);
        values.put("REFERRAL_COUNT", REFERRAL_COUNT);
        values.put("DEVICE_ID", DeviceID);
        values.put("SCREENING_YEAR", ScreeningYear);

        return database.insert("CreateId", null, values);
    }

    /**
     * Returns HOUSE_COUNT of the last CreateId row read, or "" when the table is empty; a NULL
     * column comes back as null.
     */
    public String getHouseCountFromTable() {

        String HouseId = "";

        Cursor cursor = database.rawQuery("SELECT * FROM CreateId ", null);
        // The count check lets an empty table skip the loop and keep the "" default.
        if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
            cursor.moveToFirst();

            while (!cursor.isAfterLast()) {
                HouseId = cursor.getString(cursor.getColumnIndexOrThrow("HOUSE_COUNT"));
                cursor.moveToNext();
            }
        }
        // make sure to close the cursor
        cursor.close();
        if (HouseId != null) {
            HouseId.equalsIgnoreCase("");
        }
        return HouseId;

    }


    /**
     * Returns MEMBER_COUNT of the last CreateId row read, or "" when the table is empty.
     */
    public String getMemberCountFromTable() {

        String MemberCount = "";

        Cursor cursor = database.rawQuery("SELECT * FROM CreateId ", null);
        if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
            cursor.moveToFirst();

            while (!cursor.isAfterLast()) {
                MemberCount = cursor.getString(cursor.getColumnIndexOrThrow("MEMBER_COUNT"));
                cursor.moveToNext();
            }
            // make sure to close the cursor
            cursor.close();
        }
        if (MemberCount != null) {
            MemberCount.equalsIgnoreCase("");
        }
        return MemberCount;

    }

    /**
     * Returns REFERRAL_COUNT of the last CreateId row read, or "" when the table is empty.
     */
    public String getReferralCount() {

        String ReferralCount = "";

        Cursor cursor = database.rawQuery("SELECT * FROM CreateId ", null);
        if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
            cursor.moveToFirst();

            while (!cursor.isAfterLast()) {
                ReferralCount = cursor.getString(cursor.getColumnIndexOrThrow("REFERRAL_COUNT"));
                cursor.moveToNext();
            }
            // make sure to close the cursor
            cursor.close();
        }
        if (ReferralCount != null) {
            ReferralCount.equalsIgnoreCase("");
        }
        return ReferralCount;

    }


    /**
     * Returns DEVICE_ID of the last CreateId row read, or "" when the table is empty; this is the
     * key the counter updates filter on.
     */
    public String getDeviceCode() {

        String DeviceCode = "";

        Cursor cursor = database.rawQuery("SELECT * FROM CreateId ", null);
        if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
            cursor.moveToFirst();

            while (!cursor.isAfterLast()) {
                DeviceCode = cursor.getString(cursor.getColumnIndexOrThrow("DEVICE_ID"));
                cursor.moveToNext();
            }
            // make sure to close the cursor
            cursor.close();
        }
        if (DeviceCode != null) {
            DeviceCode.equalsIgnoreCase("");
        }
        return DeviceCode;

    }


    /**
     * Returns SCREENING_YEAR of the last CreateId row read, or "" when the table is empty.
     */
    public String getScreeningYear() {

        String ScreeningYear = "";

        Cursor cursor = database.rawQuery("SELECT * FROM CreateId ", null);
        if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
            cursor.moveToFirst();

            while (!cursor.isAfterLast()) {
                ScreeningYear = cursor.getString(cursor.getColumnIndexOrThrow("SCREENING_YEAR"));
                cursor.moveToNext();
            }
            // make sure to close the cursor
            cursor.close();
        }
        if (ScreeningYear != null) {
            ScreeningYear.equalsIgnoreCase("");
        }
        return ScreeningYear;

    }


    /**
     * Copies the counters of the last CreateId row: HOUSE_COUNT as text field, then MEMBER_COUNT,
     * REFERRAL_COUNT, DEVICE_ID and SCREENING_YEAR as value fields 1 to 4. An empty table gives a
     * ShareDomain with nothing set.
     */
    public ShareDomain getMasterCountID() {

        ShareDomain masterCountIDDomain = new ShareDomain();

        Cursor cursor = database.rawQuery("SELECT * FROM CreateId", null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            masterCountIDDomain.setTextField(cursor.getString(cursor.getColumnIndexOrThrow("HOUSE_COUNT")));
            masterCountIDDomain.setValueField(cursor.getString(cursor.getColumnIndexOrThrow("MEMBER_COUNT")));
            masterCountIDDomain.setValueField2(cursor.getString(cursor.getColumnIndexOrThrow("REFERRAL_COUNT")));
            masterCountIDDomain.setValueField3(cursor.getString(cursor.getColumnIndexOrThrow("DEVICE_ID")));
            masterCountIDDomain.setValueField4(cursor.getString(cursor.getColumnIndexOrThrow("SCREENING_YEAR")));
            cursor.moveToNext();
        }
        // make sure to close the cursor
        cursor.close();
        return masterCountIDDomain;
    }

    /**
     * Verifies hsCode and password through checkValidUser, which compares hsCode with UserName.
     * Only on code 1 does it write newPassword to rows whose UserCode equals userCode exactly.
     * Codes 3, 4 or 5 are passed back unchanged, and 1 is returned after the update even when no
     * row has that UserCode.
     */
    public int updateUserPassword(String hsCode, String userCode, String password, String newPassword) {
        int ret = 0;
        int result = checkValidUser(hsCode, password);
        if (result == 1) {
            ContentValues cv = new ContentValues();
            cv.put("Password", newPassword);
            database.update("Offline_User", cv, "UserCode=?", new String[]{userCode});
            ret = 1;
        } else {
            ret = result;
        }
        return ret;
    }

    /**
     * Sets a new password without checking the old one. It updates every row whose UserName
     * matches hsCode case-insensitively, provided at least one such row has IsValid 1. Returns -1
     * when no valid row matches and 1 otherwise.
     */
    public int updateUserPasswordForLogin(String hsCode, String password) {
        int ret = 0;

        Cursor cursor = database.rawQuery("SELECT * FROM Offline_User"
                + "  where upper(UserName)=upper(?)"
                + " and IsValid = 1;", new String[]{hsCode.trim()});
        if (cursor.getCount() == 0) {
            ret = -1;
        } else {
            ContentValues cv = new ContentValues();
            cv.put("Password", password);
            database.update("Offline_User", cv, "upper(UserName)=upper(?)", new String[]{hsCode.trim()});
            ret = 1;
        }
        cursor.close();
        return ret;
    }

    /**
     * Counts every row in Offline_User regardless of IsValid or ValidTo.
     */
    public int checkNoOfOfflineUser() {
        Cursor cursor = database.rawQuery("SELECT * FROM Offline_User ", null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Writes the three counters as given, without adding 1, to the CreateId row for DeviceCode and
     * ScreeningYear. Returns 1 after the write and 0 if any step throws; an update matching no row
     * still returns 1.
     */
    public int UpdateHouseMemberReferralCount(String HouseCount, String MemberCount, String ReferralCount, String DeviceCode, String ScreeningYear) {
        int result = 0;
        try {
            // Calls the helper's onOpen hook with the current handle before the write.
            dbHelper.onOpen(database);
            ContentValues values = new ContentValues();
            values.put("HOUSE_COUNT", HouseCount);
            values.put("MEMBER_COUNT", MemberCount);
            values.put("REFERRAL_COUNT", ReferralCount);
            database.update("CreateId", values, "DEVICE_ID= ? AND SCREENING_YEAR = ? ", new String[]{DeviceCode, ScreeningYear});
            // Closing the helper closes the handle held in database, so a new writable handle is
            // fetched and stored; without the reassignment, later calls on this object would use a
            // closed database.
            dbHelper.close();
            database = dbHelper.getWritableDatabase();
            result = 1;
        } catch (Exception e) {
            Log.i("test", "UpdateMemberAdded: " + e);
            result = 0;
        }
        return result;
    }


    /**
     * Stores HouseCount plus one, e.g. "7" is written as 8 on the row matching DeviceCode and
     * ScreeningYear. A null or non-numeric HouseCount makes parseInt throw NumberFormatException,
     * which is caught, so nothing is written and 0 is returned.
     */
    public int UpdateHouseCount(String HouseCount, String DeviceCode, String ScreeningYear) {
        int result = 0;
        try {
            dbHelper.onOpen(database);
            ContentValues values = new ContentValues();
            // The value goes in as an Integer, while the getters read it back with getString, e.g.
            // as "8".
            values.put("HOUSE_COUNT", Integer.parseInt(HouseCount) + 1);
            database.update("CreateId", values, "DEVICE_ID= ? AND SCREENING_YEAR = ? ", new String[]{DeviceCode, ScreeningYear});
            dbHelper.close();
            database = dbHelper.getWritableDatabase();
            result = 1;
        } catch (Exception e) {
            Log.i("test", "Update House data: " + e);
            result = 0;
        }
        return result;
    }

    /**
     * Same steps as UpdateHouseCount for MEMBER_COUNT, e.g. "12" is written as 13; a non-numeric
     * count returns 0 without writing.
     */
    public int UpdateMemberCountCount(String MemberCount, String DeviceCode, String ScreeningYear) {
        int result = 0;
        try {
            dbHelper.onOpen(database);
            ContentValues values = new ContentValues();
            values.put("MEMBER_COUNT", Integer.parseInt(MemberCount) + 1);
            database.update("CreateId", values, "DEVICE_ID= ? AND SCREENING_YEAR = ? ", new String[]{DeviceCode, ScreeningYear});
            dbHelper.close();
            database = dbHelper.getWritableDatabase();
            result = 1;
        } catch (Exception e) {
            Log.i("test", "Update Member data: " + e);
            result = 0;
        }
        return result;
    }

    /**
     * Same steps for REFERRAL_COUNT, e.g. "0" is written as 1; a non-numeric count returns 0
     * without writing.
     */
    public int UpdateReferralCount(String ReferralCount, String DeviceCode, String ScreeningYear) {
        int result = 0;
        try {
            dbHelper.onOpen(database);
            ContentValues values = new ContentValues();
            values.put("REFERRAL_COUNT", Integer.parseInt(ReferralCount) + 1);
            database.update("CreateId", values, "DEVICE_ID= ? AND SCREENING_YEAR = ? ", new String[]{DeviceCode, ScreeningYear});
            dbHelper.close();
            database = dbHelper.getWritableDatabase();
            result = 1;
        } catch (Exception e) {
            Log.i("test", "Update Referral data: " + e);
            result = 0;
        }
        return result;

    }
    /**
     * Starts a new screening year for every CreateId row of DeviceCode: sets SCREENING_YEAR and
     * resets the three counters to "0", whatever year the row held before. Failures are only
     * logged, and the caller gets no result back.
     */
    public void UpdateScreeningYear(String DeviceCode, String ScreeningYear) {
        try {
            dbHelper.onOpen(database);
            ContentValues values = new ContentValues();
            values.put("SCREENING_YEAR", ScreeningYear);
            values.put("REFERRAL_COUNT", "0");
            values.put("MEMBER_COUNT", "0");
            values.put("HOUSE_COUNT", "0");
            database.update("CreateId", values, "DEVICE_ID= ? ", new String[]{DeviceCode});
            dbHelper.close();
            database = dbHelper.getWritableDatabase();
            Log.i("test", "Update ScreeningYear data: " + ScreeningYear);
        } catch (Exception e) {
            Log.i("test", "Update ScreeningYear data: " + e);
        }
    }
}
