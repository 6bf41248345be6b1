/*
 * Defines the app's local SQLite schema and creates or upgrades the database file named by
 * DATABASE_NAME. String constants name every table and column, and the private CREATE strings are
 * built by concatenating those constants, so a constant's string value is the name actually stored
 * on disk. Android's SQLiteOpenHelper calls onCreate the first time the database is opened on a
 * device, which runs all eighteen CREATE statements. When the installed database has a lower
 * version than DATABASE_VERSION, it calls onUpgrade instead. onUpgrade uses isColumnExists and
 * isTableExists to add two member columns and four tables only where they are missing. Because the
 * constants are public, code outside the class can name the same tables and columns.
 */
package d2d.v3m.in.LocalDatabase;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Database Helper Class
 */
public class MySQLiteHelper extends SQLiteOpenHelper {

    /**********************************************
     * ****************Public Constants
     *****************************************/
    private static final String DATABASE_NAME = "VCMS_DoorToDoor_DB";

    /**
     * SQLiteOpenHelper compares this number with the version stored in the database file. For
     * example, a device holding version 8 gets onUpgrade(db, 8, 9) on its next open, while a fresh
     * install gets onCreate and is stamped 9. Raise it whenever onUpgrade gains a step, or
     * existing installs never run that step. Lowering it below an installed version makes the
     * default onDowngrade throw an SQLiteException when the database is opened.
     */
    private static final int DATABASE_VERSION = 9;

    /**
     * Household table, one row per surveyed house; its CREATE statement defines no NOT NULL
     * columns, so a row may leave every field except the key empty.
     */
    public static final String TABLE_HOUSE_REGISTRATION = "HOUSE_REGISTRATION";
    /**
     * Declared INTEGER PRIMARY KEY, which makes this column an alias of SQLite's rowid; an insert
     * that omits it gets the next id automatically, and without AUTOINCREMENT the id of a deleted
     * highest row can be handed out again.
     */
    public static final String KEY_ID_Auto = "KEY_ID_Auto";

    /**
     * Text household identifier, separate from the numeric key; the rescreening table uses the
     * identical string for its Referral_HouseHold_ID column.
     */
    public static final String HouseHold_ID = "HouseHold_ID";
    /**
     * This constant and the four after it are columns of the CreateId table built by
     * CREATE_TABLE_COUNT_ID, not of the household table they are declared beside; all five are
     * stored as TEXT.
     */
    public static final String HOUSE_COUNT = "HOUSE_COUNT";
    public static final String MEMBER_COUNT = "MEMBER_COUNT";
    public static final String REFERRAL_COUNT = "REFERRAL_COUNT";
    public static final String DEVICE_ID = "DEVICE_ID";
    public static final String SCREENING_YEAR = "SCREENING_YEAR";

    /**
     * From here the stored names do not follow one pattern: some drop the KEY_ prefix (DOOR_NO)
     * and others keep it (KEY_NO_OF_MEMBER). Always refer to columns through these constants, and
     * never change a value, because onUpgrade renames nothing and existing databases keep the old
     * name.
     */
    public static final String KEY_DOOR_NO = "DOOR_NO";
    public static final String KEY_SURNAME = "SURNAME";
    public static final String KEY_REFUSED_YES_NO = "REFUSED_YES_NO";
    public static final String KEY_HIGHEST_EDUCATION = "HIGHEST_EDUCATION";
    public static final String KEY_ID_TYPE = "ID_TYPE";
    /**
     * This and the next three counts are TEXT columns, so SQLite compares them as strings; "10"
     * sorts before "9" in an ORDER BY unless the query casts them.
     */
    public static final String KEY_NO_OF_MEMBER = "KEY_NO_OF_MEMBER";
    public static final String KEY_NO_OF_CHILD = "KEY_NO_OF_CHILD";
    public static final String KEY_NO_OF_ABSENT_CHILD = "KEY_NO_OF_ABSENT_CHILD";
    public static final String KEY_NO_Absent_MEMBER = "KEY_NO_Absent_MEMBER";
    public static final String KEY_CREATED_DATE = "KEY_CREATED_DATE";
    public static final String KEY_CREATED_BY = "KEY_CREATED_BY";
    /**
     * Declared integer in the household table, whereas the member table's MEM_IsSync is TEXT; a
     * filter must use the type of the column it targets to match stored values.
     */
    public static final String KEY_IS_SYNC = "KEY_IS_SYNC";



    /**
     * Stored as a BLOB, so the image bytes live inside the database row itself rather than as a
     * path.
     */
    public static final String KEY_HOUSE_IMAGE = "KEY_HOUSE_IMAGE";
    /**
     * Latitude and longitude are TEXT columns, so any numeric comparison needs a cast in the
     * query.
     */
    public static final String KEY_LOC_lAT = "KEY_LOC_lAT";
    public static final String KEY_LOC_LONG = "KEY_LOC_LONG";
    public static final String KEY_ID_DETAILS = "ID_DETAILS";
    public static final String KEY_RegionCode="KEY_RegionCode";
    public static final String KEY_VCCode="KEY_VCCode";
    public static final String KEY_VillageID="KEY_VillageID";
    public static final String KEY_PROJECT_CODE="KEY_PROJECT_CODE";
    public static final String KEY_SCREENING_TYPE="KEY_SCREENING_TYPE";


    //Hospital Master
    public static final String TABLE_Hospital = "MstHospital";
    /**
     * "_id" recurs as the key name of most lookup tables; each lives in its own table, so the
     * shared name causes no clash.
     */
    public static final String MHS_ID = "_id";
    public static final String MHS_HospitalId = "HospitalId";
    public static final String MHS_HospitalName = "HospitalName";

    //VC Master
    public static final String TABLE_VisionCenter = "MstVisionCenter";
    public static final String VC_ID = "_id";
    public static final String VC_VisionCenterId = "VisionCenterId";
    public static final String VC_VisionCenterName = "VisionCenterName";


    //ReasonForReferral Master
    public static final String TABLE_ReasonForReferral = "MstReasonForReferral";
    public static final String RR_ID = "_id";
    public static final String RR_ReasonForReferralId = "ReasonForReferralId";
    public static final String RR_ReasonForReferralName = "ReasonForReferralName";


    //Offline User Master
    public static final String TABLE_Offline_User = "Offline_User";
    /**
     * In CREATE_TABLE_OfflineUser most user columns are NOT NULL, so an insert lacking any of them
     * (for example ValidTo or UserCode) fails with a constraint error rather than storing a
     * partial user.
     */
    public static final String USER_ID = "_id";
    public static final String USER_VC_Code = "VC_Code";
    public static final String USER_Hospital_code = "HS_Code";
    public static final String USER_UserName = "UserName";
    /**
     * Declared text not null in the offline user table, so each stored user row must carry a value
     * here.
     */
    public static final String USER_Password = "Password";
    public static final String USER_RoleName = "RoleName";
    public static final String USER_ValidFrom = "ValidFrom";
    public static final String USER_ValidTo = "ValidTo";
    public static final String USER_FullName = "USER_FullName";
    public static final String USER_Gender = "USER_Gender";
    public static final String USER_UserCode = "UserCode";
    public static final String USER_MobileNo = "MobileNo";
    public static final String USER_RegisterBy = "RegisterBy";
    public static final String USER_RegisterDate = "RegisterDate";
    /**
     * Nullable text column, unlike the credential and validity columns above it.
     */
    public static final String USER_DeviceIME = "DeviceIME";
    public static final String USER_VisionCenterName = "USER_VisionCenterName";
    public static final String USER_RegionName = "USER_RegionName";
    /**
     * Nullable text column, so a user row can be inserted before any sync time is known.
     */
    public static final String USER_LastSyncDate = "USER_LastSyncDate";
    /**
     * The only integer column in the user table; every other user field is text.
     */
    public static final String USER_IsValid = "IsValid";


    //Highest Education Master
    public static final String TABLE_HighestEducation = "HighestEducation";
    public static final String HE_ID = "_id";
    public static final String HE_HighestEducationId = "HighestEducationId";
    /**
     * The stored column name is this exact string; any query text must use it unchanged or SQLite
     * reports no such column.
     */
    public static final String HE_HighestEducationlName = "HighestEducationlName";

    //Card Type Master
    public static final String TABLE_CardType = "CardType";
    public static final String CT_ID = "_id";
    public static final String CT_CardTypeId = "CardTypeId";
    /**
     * Card type, relation, eye vision power and identity type lookups share the same shape: an
     * autoincrement key plus a non-null id and a non-null name.
     */
    public static final String CT_CardTypeName = "CardTypeName";

    //Realtion Master
    public static final String TABLE_Relation = "Relation";
    public static final String REl_ID = "_id";
    public static final String REl_TypeID = "RelationTypeID";
    public static final String REL_Name = "RelationName";

    //Eye Vision Power Master
    public static final String TABLE_EYE_VISION_POWER = "EyeVisionPower";
    public static final String EVP_ID = "_id";
    public static final String EVP_TypeId = "EyeVisionPowerTypeId";
    public static final String EVP_Name = "EyeVisionPowerName";

    //Identity Type
    public static final String TABLE_IdentityTYpe = "TABLE_IdentityTYpe";
    /**
     * The identity type table is the only lookup whose key column is not "_id", so code that
     * expects "_id" cannot read its key.
     */
    public static final String ID_ID = "ID_ID";
    public static final String ID_TypeId = "ID_TypeId";
    public static final String ID_Name = "ID_Name";


    // Master Location
    public static final String TABLE_Location = "Location";
    /**
     * Location hierarchy table; state, district, block, grampanchayat and village id and name are
     * NOT NULL, while the codes, pincode, coordinates and the screening-date columns may be empty.
     */
    public static final String LOC_ID = "_id";
    public static final String LOC_ProjectId = "ProjectId";
    public static final String LOC_VisonCenterCode = "VisonCenterCode";
    public static final String LOC_StateId = "StateId";
    public static final String LOC_StateName = "StateName";
    public static final String LOC_StateCode = "StateCode";
    public static final String LOC_DistrictId = "DistrictId";
    public static final String LOC_DistrictName = "DistrictName";
    public static final String LOC_DistrictCode = "DistrictCode";
    public static final String LOC_BlockId = "BlockId";
    public static final String LOC_BlockName = "BlockName";
    public static final String LOC_BlockCode = "BlockCode";
    public static final String LOC_GrampanchayatId = "GrampanchayatId";
    public static final String LOC_GrampanchayatName = "GrampanchayatName";
    public static final String LOC_GrampanchayatCode = "GrampanchayatCode";
    public static final String LOC_VillageId = "VillageId";
    public static final String LOC_VillageName = "VillageName";
    public static final String LOC_VillageCode = "VillageCode";
    public static final String LOC_PinCode = "Pincode";
    public static final String LOC_lAT = "LOC_lAT";
    public static final String LOC_LONG = "LOC_LONG";
    public static final String LOC_Sync_Date = "LOC_Sync_Date";
    /**
     * Despite its prefix this is a column of the Location table, not a separate project table.
     */
    public static final String PROJECT_SCREENING_TYPE = "PROJECT_SCREENING_TYPE";
    public static final String LOC_SetScreeningDate = "SetScreeningDate";
    public static final String LOC_SetScreeningDateBy = "SetScreeningDateBy";

    // Configuration
    public static final String TABLE_CONFIGURATION = "ConfigurationTable";
    /**
     * Configuration table; its key is an INTEGER PRIMARY KEY, so the table does not limit itself
     * to a single row.
     */
    public static final String CONFIG_ID = "CONFIG_ID";
    public static final String HOUSE_ID = "HOUSE_ID";
    public static final String MEMBER_ID = "MEMBER_ID";
    public static final String REFERRAL_ID = "REFERRAL_ID";
    /**
     * AGE_LIMIT and CHILD_LIMIT are integer columns, while the three id columns above them are
     * TEXT.
     */
    public static final String AGE_LIMIT = "AGE_LIMIT";
    public static final String CHILD_LIMIT = "CHILD_LIMIT";
    public static final String CONFIG_KEY = "CONFIG_KEY";

    // CreateId
    public static final String TABLE_CREATE_ID = "CreateId";
    /**
     * Key of the CreateId table, whose other columns are the HOUSE_COUNT, MEMBER_COUNT,
     * REFERRAL_COUNT, DEVICE_ID and SCREENING_YEAR constants declared at the top of the class.
     */
    public static final String CREATE_ID = "CREATE_ID";


    // Member Registration
    public static final String TABLE_MEMBER_REGISTRATION = "TABLE_MEMBER_REGISTRATION";
    /**
     * Member table, one row per person in a household; it is the only table whose shape onUpgrade
     * alters.
     */
    public static final String MEM_AutoId = "MEM_AutoId";

    /**
     * Differs from HouseHold_ID only in letter case; the constants are distinct but both spell a
     * valid column in their own tables, and SQLite matches column names case-insensitively in
     * queries.
     */
    public static final String HouseHold_Id = "HouseHold_Id";
    /**
     * HouseHold_Id and this member id are NOT NULL, so a member row cannot be inserted without
     * both identifiers.
     */
    public static final String MEM_Member_Id = "MEM_Member_Id";
    public static final String MEM_REFUSED_MEMBER_YES_NO = "MEM_REFUSED_MEMBER_YES_NO";
    public static final String MEM_MEMBER_NAME = "MEM_MEMBER_NAME";
    public static final String MEM_MEMBER_IMAGE = "MEM_MEMBER_IMAGE";
    public static final String MEM_MEMBER_GENDER = "MEM_MEMBER_GENDER";
    public static final String MEM_MEMBER_DOB = "MEM_MEMBER_DOB";
    /**
     * The age column is declared integer, so SQLite's type affinity converts a digit-only string
     * to a number when it is stored.
     */
    public static final String MEM_MEMBER_AGE = "MEM_MEMBER_AGE";
    public static final String MEM_MEMBER_CONTACT_NO = "MEM_MEMBER_CONTACT_NO";
    public static final String MEM_ENROLLMENT_SCHOOL_YSE_NO = "MEM_ENROLLMENT_SCHOOL_YSE_NO";
    public static final String MEM_ENROLLMENT_SCHOOL_NAME = "MEM_ENROLLMENT_SCHOOL_NAME";
    public static final String MEM_HEAD_OF_FAMILY = "MEM_HEAD_OF_FAMILY";
    /**
     * The stored column name keeps the KEY_ prefix even though the constant uses MEM_; queries
     * built from the constant get the right name.
     */
    public static final String MEM_RELATIONSHIP_WITH_FAMILY = "KEY_RELATIONSHIP_WITH_FAMILY";
    public static final String MEM_ANY_COMPLAINTS = "MEM_ANY_COMPLAINTS";
    public static final String MEM_EYE_TESTED_BEFORE = "MEM_EYE_TESTED_BEFORE";
    public static final String MEM_EYE_TESTED_TYPE = "MEM_EYE_TESTED_TYPE";
    public static final String MEM_ANY_CATARACT_OPERATIONS = "MEM_ANY_CATARACT_OPERATIONS";
    public static final String MEM_ANY_SPECTACLES_USE = "MEM_ANY_SPECTACLES_USE";
    public static final String MEM_RIGHT_EYE = "MEM_RIGHT_EYE";
    public static final String MEM_LEFT_EYE = "MEM_LEFT_EYE";
    public static final String MEM_ADDITIONAL_INFO = "MEM_ADDITIONAL_INFO";
    public static final String MEM_GLASS_USED = "MEM_GLASS_USED";
    public static final String MEM_PROBLEM_WALKING_EVENING = "MEM_PROBLEM_WALKING_EVENING";
    public static final String MEM_MEASLES_VACCINE = "MEM_MEASLES_VACCINE";
    public static final String MEM_CHILD_RUB_HIS_EYES = "MEM_CHILD_RUB_HIS_EYES";
    public static final String MEM_ANY_COMPLAINT_MUD_WATER = "MEM_ANY_COMPLAINT_MUD_WATER";
    public static final String MEM_OBVIOUS_SQUINT = "MEM_OBVIOUS_SQUINT";
    public static final String MEM_RED_REFLEX_RIGHT_EYE = "MEM_RED_REFLEX_RIGHT_EYE";
    public static final String MEM_RED_REFLEX_LEFT_EYE = "MEM_RED_REFLEX_LEFT_EYE";
    public static final String MEM_ABNORMAL_MOVEMENT = "MEM_ABNORMAL_MOVEMENT";
    public static final String MEM_EYE_SHAPE = "MEM_EYE_SHAPE";
    public static final String MEM_SWELLING_EYELID = "MEM_SWELLING_EYELID";
    public static final String MEM_DROOPING_EYELID = "MEM_DROOPING_EYELID";
    public static final String MEM_REDNESS_EYE = "MEM_REDNESS_EYE";
    public static final String MEM_BITOTS_SPOT = "MEM_BITOTS_SPOT";
    public static final String MEM_CORNEAL_OPACITY = "MEM_CORNEAL_OPACITY";

    /**
     * Referral id and the referral fields that follow are plain nullable TEXT columns on the
     * member row, so a member without a referral leaves them null.
     */
    public static final String MEM_REFERRAL_ID= "MEM_REFERRAL_ID";

    public static final String MEM_REFERRAL_YES_NO = "MEM_REFERRAL_YES_NO";
    public static final String MEM_REFERRAL_REASON = "MEM_REFERRAL_REASON";
    public static final String MEM_REFERRAL_TYPE = "MEM_REFERRAL_TYPE";
    public static final String MEM_REFERRAL_FACILITY = "MEM_REFERRAL_FACILITY";
    public static final String MEM_DATE_CAMP = "MEM_DATE_CAMP";
    public static final String MEM_VISION_CENTER = "MEM_VISION_CENTER";
    public static final String MEM_EYE_HOSPITAL = "MEM_EYE_HOSPITAL";

    public static final String MEM_AppointMentDATE = "MEM_AppointMentDATE";
    public static final String MEM_Created_By = "MEM_Created_By";
    public static final String MEM_Created_DATE = "MEM_Created_DATE";

    /**
     * Sync flag of member rows, stored as TEXT, unlike the integer KEY_IS_SYNC of the household
     * table.
     */
    public static final String MEM_IsSync = "MEM_IsSync";
    public static final String MEM_SCREENING_TYPE = "MEM_SCREENING_TYPE";
    public static final String MEM_PROJECTCODE = "MEM_PROJECTCODE";

    /**
     * These two columns exist in fresh installs via CREATE_MEMBER_REGISTRATION_TABLE and are added
     * to older databases by onUpgrade. Both paths declare them NOT NULL with default 'NA', so rows
     * inserted without them and rows that predate the upgrade both read 'NA'.
     */
    public static final String NEW_MEM_Member_Id= "NEW_MEM_Member_Id";
    public static final String NEW_MEM_REFERRAL_ID = "NEW_MEM_REFERRAL_ID";

    //MAIL SETTING DATA
    public static final String TABLE_MAIL_SETTING = "TABLE_MAIL_SETTING";
    /**
     * Mail settings table; it has no key or constraints, so the table itself does not limit the
     * number of rows.
     */
    public static final String MAIL_INCOMING_ID = "MAIL_INCOMING_ID";
    public static final String MAIL_BODY = "MAIL_BODY";
    public static final String MAIL_OUTGOING_ID = "MAIL_OUTGOING_ID";
    public static final String MAIL_PASSWORD = "MAIL_PASSWORD";
    public static final String MAIL_HOST = "MAIL_HOST";
    public static final String MAIL_PORT = "MAIL_PORT";
    public static final String MAIL_SSL_TSL = "MAIL_SSL_TSL";


    //Referral Re-Screening Member
    public static final String TABLE_REFERRAL_RESCREENING = "REFERRAL_RESCREENING_MEMBER";
    /**
     * Rescreening table: a flat row combining household, location, member, referral and child
     * screening fields plus rescreening results; it has no primary key or uniqueness rule, so
     * inserting the same member twice yields two rows.
     */
    public static final String Referral_CentralCode = "CentralCode";
    public static final String Referral_RegionCode = "RegionCode";
    public static final String Referral_RegionName = "RegionName";
    public static final String Referral_VCCode = "VCCode";
    public static final String Referral_VisionCenterName = "VisionCenterName";
    /**
     * Same stored name as HouseHold_ID, but it is a column of the rescreening table, not a link
     * enforced by SQLite.
     */
    public static final String Referral_HouseHold_ID = "HouseHold_ID";
    public static final String Referral_DoorNo_Address = "DoorNo_Address";
    public static final String Referral_Surname = "Surname";
    public static final String Referral_Refused = "Refused";
    public static final String Referral_HighestEducation = "HighestEducation";
    public static final String Referral_QualificationName = "QualificationName";
    public static final String Referral_IdentityTYPE = "IdentityTYPE";
    public static final String Referral_CardTypeName = "CardTypeName";
    public static final String Referral_IdentityDetails = "IdentityDetails";
    /**
     * Counts in the rescreening table are TEXT, matching the household table's count columns.
     */
    public static final String Referral_NoOfMember = "NoOfMember";
    public static final String Referral_NoOfAbsentMember = "NoOfAbsentMember";
    public static final String Referral_NoOfChild = "NoOfChild";
    public static final String Referral_NoOfAbsentChild = "NoOfAbsentChild";
    public static final String Referral_Latitude = "Latitude";
    public static final String Referral_Longitude = "Longitude";
    public static final String Referral_RegistrationBy = "RegistrationBy";
    public static final String Referral_RegistrationDate = "RegistrationDate";

    public static final String Referral_AreaVillage = "AreaVillage";
    public static final String Referral_AreaName = "AreaName";
    /**
     * The state, district and block names and ids here are TEXT copies in this table, with no
     * reference to the Location table.
     */
    public static final String Referral_StateName = "StateName";
    public static final String Referral_StateId = "StateId";
    public static final String Referral_DistrictName = "DistrictName";
    public static final String Referral_DistrictId = "DistrictId";
    public static final String Referral_BlockName = "BlockName";
    public static final String Referral_BlockId = "BlockId";
    public static final String Referral_ActivityProjectName = "ActivityProjectName";
    public static final String Referral_ProjectCode = "ProjectCode";
    public static final String Referral_ScreeningType = "ScreeningType";

    /**
     * Member fields of the rescreening row start here; Mem_Age is TEXT in this table, whereas the
     * member table stores age as integer.
     */
    public static final String Referral_Mem_ID = "Mem_ID";
    public static final String Referral_Mem_Refused = "Mem_Refused";
    public static final String Referral_Mem_Name = "Mem_Name";
    public static final String Referral_Mem_Gender = "Mem_Gender";
    public static final String Referral_Mem_Age = "Mem_Age";
    public static final String Referral_Mem_DOB = "Mem_DOB";
    public static final String Referral_Mem_ContactNo = "Mem_ContactNo";
    public static final String Referral_Mem_HeadOfFamily = "Mem_HeadOfFamily";
    public static final String Referral_Mem_RelationWithFamily = "Mem_RelationWithFamily";
    public static final String Referral_Relation = "Relation";
    public static final String Referral_Mem_AnyComplaint = "Mem_AnyComplaint";
    public static final String Referral_Mem_EyeTestedBefore = "Mem_EyeTestedBefore";
    public static final String Referral_Mem_EyeTestedType = "Mem_EyeTestedType";
    public static final String Referral_Mem_AnyCataractOperation = "Mem_AnyCataractOperation";
    public static final String Referral_Mem_SpectaclesUsed = "Mem_SpectaclesUsed";
    public static final String Referral_Mem_RightEye = "Mem_RightEye";
    public static final String Referral_Mem_LeftEye = "Mem_LeftEye";
    public static final String Referral_Mem_AdditionalInfo = "Mem_AdditionalInfo";

    public static final String Referral_Mem_ReferralId = "Mem_ReferralId";
    /**
     * Referral fields of the rescreening row; ReasonForReferral sits beside Mem_ReferralReason as
     * a separate column.
     */
    public static final String Referral_Mem_IsReferred= "Mem_IsReferred";
    public static final String Referral_Mem_ReferralReason = "Mem_ReferralReason";
    public static final String Referral_ReasonForReferral= "ReasonForReferral";
    public static final String Referral_Mem_ReferralType = "Mem_ReferralType";
    public static final String Referral_Mem_ReferralFacilityCenter = "Mem_ReferralFacilityCenter";
    public static final String Referral_Mem_ReferralCampDate = "Mem_ReferralCampDate";
    public static final String Referral_Mem_ReferralVisionCenter = "Mem_ReferralVisionCenter";
    /**
     * Child screening fields of the rescreening row, all nullable TEXT.
     */
    public static final String Referral_Child_Enroll = "Child_Enroll";
    public static final String Referral_Child_Enroll_SchoolName = "Child_Enroll_SchoolName";
    public static final String Referral_Child_Red_Reflex_RE = "Child_Red_Reflex_RE";
    public static final String Referral_Child_Red_Reflex_LE = "Child_Red_Reflex_LE";
    public static final String Referral_Child_DailyUseHours = "Child_DailyUseHours";
    public static final String Referral_Child_ProbleWalkingEvening = "Child_ProbleWalkingEvening";
    public static final String Referral_Child_MeaslesVaccine = "Child_MeaslesVaccine";
    public static final String Referral_Child_RubHisEye = "Child_RubHisEye";
    public static final String Referral_Child_AnyComplaintMudWater = "Child_AnyComplaintMudWater";
    public static final String Referral_Child_ObviousSquint = "Child_ObviousSquint";
    public static final String Referral_Child_AbnormalMovement = "Child_AbnormalMovement";
    public static final String Referral_Child_EyeShape = "Child_EyeShape";
    public static final String Referral_Child_Swelling_EyeLID = "Child_Swelling_EyeLID";
    public static final String Referral_Child_Drooping_EyeLID = "Child_Drooping_EyeLID";
    public static final String Referral_Child_RedNessEye = "Child_RedNessEye";
    public static final String Referral_Child_Bitots_Spot = "Child_Bitots_Spot";
    public static final String Referral_Child_Corneal_Opacity = "Child_Corneal_Opacity";
    public static final String Referral_Child_ScreeningType = "Child_ScreeningType";

    /**
     * The stored name is spelled exactly as this string, which differs from the member table's
     * MEM_AppointMentDATE, so the two tables cannot share one column constant.
     */
    public static final String Referral_MEM_AppoinmentDate = "MEM_AppoinmentDate";
    public static final String Referral_HoldStatus = "HoldStatus";
    public static final String Referral_New_Mem_Id = "New_Mem_Id";
    public static final String Referral_New_Mem_Referral_Id = "New_Mem_Referral_Id";
    /**
     * The stored name is this exact string; it must not be respelled, or existing rows lose the
     * column.
     */
    public static final String Referral_Rescreeing_Id = "Rescreeing_Id";
    public static final String Referral_HouseType = "HouseType";
    /**
     * The trailing rescreening outcome columns (status, outside treatment, hospital name and type,
     * remark) are nullable TEXT like the rest of the table.
     */
    public static final String Referral_ReScreening_MemberStatus = "ReScreening_MemberStatus";
    public static final String Referral_Treatment_taken_other_hospital = "Treatment_Taken_Other_Hospital";
    public static final String Referral_Treatment_taken_hospital_name="Treatment_Taken_Hospital_Name";
    public static final String Referral_Treatment_Taken_Hospital_Type="Treatment_Taken_Hospital_Type";
    public static final String Referral_Re_Screening_Remark="Re_Screening_Remark";

    //Referral Re-Screening Project List
    public static final String Table_Referral_ReScreening_Project_List = "Referral_ReScreening_Project_List";
    /**
     * Project list table with four TEXT columns and no key; "VC_Code" is also the stored name of
     * USER_VC_Code, but in a different table.
     */
    public static final String Referral_ReScreening_Region_Code = "Region_Code";
    public static final String Referral_ReScreening_VC_Code = "VC_Code";
    public static final String Referral_ReScreening_Project_Name = "Project_Name";
    public static final String Referral_ReScreening_Project_Id = "Project_Id";

    //Referral Re-Screening Dashboard
    public static final String Referral_Dashboard_Table= "REFERRAL_DASHBOARD";
    /**
     * Dashboard columns; "Project_ID" here and "Project_Id" in the project list differ only in
     * case, which SQLite treats as the same name when matching columns.
     */
    public static final String Referral_Dashboard_Project_Name="Project_Name";
    public static final String Referral_Dashboard_Project_Id="Project_ID";
    /**
     * The three dashboard counts are TEXT, so numeric sorting or summing needs a cast in the
     * query.
     */
    public static final String Referral_Dashboard_Total_count="Total_Count";
    public static final String Referral_Dashboard_Re_Screening_Done="Re_Screening_Done";
    public static final String Referral_Dashboard_Re_Screening_referrals="Re_Screening_Referral";

    /**********************************************
     * ****************create Queries
     *****************************************/
    private static final String CREATE_HOUSE_REGISTRATION_TABLE = "CREATE TABLE "
            + TABLE_HOUSE_REGISTRATION + "("
            + KEY_ID_Auto + " INTEGER PRIMARY KEY,"
            + HouseHold_ID + " TEXT,"
            + KEY_DOOR_NO + " TEXT,"
            + KEY_SURNAME + " TEXT,"
            + KEY_HOUSE_IMAGE + " BLOB,"
            + KEY_REFUSED_YES_NO + " TEXT,"
            + KEY_HIGHEST_EDUCATION + " TEXT,"
            + KEY_ID_TYPE + " TEXT,"
            + KEY_NO_OF_MEMBER + " TEXT,"
            + KEY_NO_OF_CHILD + " TEXT,"
            + KEY_NO_OF_ABSENT_CHILD + " TEXT,"
            + KEY_NO_Absent_MEMBER + " TEXT,"
            + KEY_CREATED_DATE + " TEXT,"
            + KEY_CREATED_BY + " TEXT,"
            + KEY_LOC_lAT + " TEXT,"
            + KEY_LOC_LONG + " TEXT,"
            + KEY_IS_SYNC + " integer,"
            + KEY_ID_DETAILS + " TEXT,"
            + KEY_RegionCode+" TEXT,"
            + KEY_VCCode+" TEXT,"
            + KEY_VillageID+" TEXT,"
            + KEY_PROJECT_CODE+" TEXT,"
            + KEY_SCREENING_TYPE+" TEXT"
            + ")";


    /**
     * Builds the member table with NEW_MEM_Member_Id and NEW_MEM_REFERRAL_ID already present,
     * using the same definition as the ALTER statements in onUpgrade, so fresh and upgraded
     * databases end with matching columns.
     */
    private static final String CREATE_MEMBER_REGISTRATION_TABLE = "CREATE TABLE "
            + TABLE_MEMBER_REGISTRATION + "("
            + MEM_AutoId + " INTEGER PRIMARY KEY,"
            + HouseHold_Id + " TEXT Not Null,"
            + MEM_Member_Id + " TEXT Not Null,"
            + MEM_REFUSED_MEMBER_YES_NO + " TEXT,"
            + MEM_MEMBER_NAME + " TEXT,"
            + MEM_MEMBER_IMAGE + " BLOB,"
            + MEM_MEMBER_GENDER + " TEXT,"
            + MEM_MEMBER_AGE + " integer,"
            + MEM_MEMBER_DOB + " TEXT,"
            + MEM_MEMBER_CONTACT_NO + " TEXT,"
            + MEM_ENROLLMENT_SCHOOL_YSE_NO + " TEXT,"
            + MEM_ENROLLMENT_SCHOOL_NAME + " TEXT,"
            + MEM_HEAD_OF_FAMILY + " TEXT,"
            + MEM_RELATIONSHIP_WITH_FAMILY + " TEXT,"
            + MEM_ANY_COMPLAINTS + " TEXT,"
            + MEM_EYE_TESTED_BEFORE +" TEXT,"
            + MEM_EYE_TESTED_TYPE +" TEXT,"
            + MEM_ANY_CATARACT_OPERATIONS +" TEXT,"
            + MEM_ANY_SPECTACLES_USE +" TEXT,"
            + MEM_RIGHT_EYE +" TEXT,"
            + MEM_LEFT_EYE +" TEXT,"
            + MEM_ADDITIONAL_INFO +" TEXT,"
            + MEM_GLASS_USED +" TEXT,"
            + MEM_PROBLEM_WALKING_EVENING +" TEXT,"
            + MEM_MEASLES_VACCINE +" TEXT,"
            + MEM_CHILD_RUB_HIS_EYES +" TEXT,"
            + MEM_ANY_COMPLAINT_MUD_WATER +" TEXT,"
            + MEM_OBVIOUS_SQUINT +" TEXT,"
            + MEM_RED_REFLEX_RIGHT_EYE +" TEXT,"
            + MEM_RED_REFLEX_LEFT_EYE +" TEXT,"
            + MEM_ABNORMAL_MOVEMENT +" TEXT,"
            + MEM_EYE_SHAPE +" TEXT,"
            + MEM_SWELLING_EYELID +" TEXT,"
            + MEM_DROOPING_EYELID +" TEXT,"
            + MEM_REDNESS_EYE +" TEXT,"
            + MEM_BITOTS_SPOT +" TEXT,"
            + MEM_CORNEAL_OPACITY +" TEXT,"
            + MEM_REFERRAL_ID +" TEXT,"
            + MEM_REFERRAL_YES_NO +" TEXT,"
            + MEM_REFERRAL_REASON +" TEXT,"
            + MEM_REFERRAL_TYPE +" TEXT,"
            + MEM_REFERRAL_FACILITY +" TEXT,"
            + MEM_DATE_CAMP +" TEXT,"
            + MEM_VISION_CENTER +" TEXT,"
            + MEM_EYE_HOSPITAL +" TEXT,"
            + MEM_AppointMentDATE +" TEXT,"
            + MEM_PROJECTCODE +" TEXT,"
            + MEM_SCREENING_TYPE +" TEXT,"
            + MEM_Created_By + " TEXT,"
            + MEM_Created_DATE + " TEXT,"
            + MEM_IsSync +" TEXT,"
            + NEW_MEM_Member_Id+" TEXT Not Null Default 'NA',"
            + NEW_MEM_REFERRAL_ID+" TEXT Not Null Default 'NA'"
            + ")";

    //Hospital
    private static final String DATABASE_Create_TABLE_Hospital = "create table "
            + TABLE_Hospital + "(" + MHS_ID + " integer primary key autoincrement,"
            + MHS_HospitalId + " text not null, " + MHS_HospitalName + " text not null);";

    //VisionCenter
    private static final String DATABASE_CREATE_TABLE_VisionCenter = "create table "
            + TABLE_VisionCenter + "(" + VC_ID + " integer primary key autoincrement,"
            + VC_VisionCenterId + " text not null, " + VC_VisionCenterName + " text not null);";

    //Offline User Master
    private static final String DATABASE_CREATE_OfflineUser = "create table "
            + TABLE_Offline_User + "(" + USER_ID + " integer primary key autoincrement, "
            + USER_Hospital_code + " text not null,"
            + USER_VC_Code + " text not null, "
            + USER_UserName + " text not null,"
            + USER_Password + " text not null, "
            + USER_RoleName + " text not null,"
            + USER_ValidFrom + " text not null, "
            + USER_ValidTo + " text not null,"
            + USER_FullName + " text, "
            + USER_Gender + " text ,"
            + USER_UserCode + " text not null,"
            + USER_MobileNo + " text,"
            + USER_RegisterBy + " text, "
            + USER_RegisterDate + " text not null,"
            + USER_DeviceIME + " text,"
            + USER_VisionCenterName + " text,"
            + USER_RegionName + " text,"
            + USER_LastSyncDate + " text, "
            + USER_IsValid + " integer);";

    //Reason for Referral Master
    private static final String DATABASE_CREATE_TABLE_ReasonForReferral = "create table "
            + TABLE_ReasonForReferral + "(" + RR_ID + " integer primary key autoincrement,"
            + RR_ReasonForReferralId + " text not null, " + RR_ReasonForReferralName + " text not null);";

    //Highest Education
    private static final String CREATE_TABLE_HighestEducation = "create table "
            + TABLE_HighestEducation + "(" + HE_ID + " integer primary key autoincrement,"
            + HE_HighestEducationId + " text not null, " + HE_HighestEducationlName + " text not null);";

    //Card Type
    private static final String CREATE_TABLE_CardType = "create table "
            + TABLE_CardType + "(" + CT_ID + " integer primary key autoincrement,"
            + CT_CardTypeId + " text not null, " + CT_CardTypeName + " text not null);";


    //Relation
    private static final String CREATE_TABLE_Relation = "create table " + TABLE_Relation
            + "(" + REl_ID + " integer primary key autoincrement," + REl_TypeID + " text not null, "
            + REL_Name + " text not null);";

    //Eye vision Power
    private static final String CREATE_TABLE_EYE_VISION_POWER = "create table "
            + TABLE_EYE_VISION_POWER + "(" + EVP_ID + " integer primary key autoincrement,"
            + EVP_TypeId + " text not null, " + EVP_Name + " text not null);";

    //Identity Type
    private static final String CREATE_TABLE_IdentityTYpe = "create table "
            + TABLE_IdentityTYpe + "(" + ID_ID + " integer primary key autoincrement,"
            + ID_TypeId + " text not null, " + ID_Name + " text not null);";

    //Location
    private static final String CREATE_TABLE_Location = "create table "
            + TABLE_Location + "(" + LOC_ID + " integer primary key autoincrement,"
            + LOC_ProjectId + " text, "
            + LOC_VisonCenterCode + " text, "
            + LOC_StateId + " text not null, "
            + LOC_StateName + " text not null, "
            + LOC_StateCode + " text, "
            + LOC_DistrictId + " text not null, "
            + LOC_DistrictName + " text not null, "
            + LOC_DistrictCode + " text, "
            + LOC_BlockId + " text not null, "
            + LOC_BlockName + " text not null, "
            + LOC_BlockCode + " text, "
            + LOC_GrampanchayatId + " text not null, "
            + LOC_GrampanchayatName + " text not null, "
            + LOC_GrampanchayatCode + " text, "
            + LOC_VillageId + " text not null, "
            + LOC_VillageName + " text not null, "
            + LOC_VillageCode + " text, "
            + LOC_PinCode + " text , "
            + LOC_lAT + " text, "
            + LOC_LONG + " text, "
            + LOC_Sync_Date + " text, "
            + PROJECT_SCREENING_TYPE + " text, "
            + LOC_SetScreeningDate + " text, "
            + LOC_SetScreeningDateBy + " text);";


    // Configuration
    private static final String CREATE_TABLE_CONFIGURATION = "CREATE TABLE " + TABLE_CONFIGURATION + "("
            + CONFIG_ID + " INTEGER PRIMARY KEY,"
            + HOUSE_ID + " TEXT,"
            + MEMBER_ID + " TEXT,"
            + REFERRAL_ID + " TEXT,"
            + AGE_LIMIT + " integer,"
            + CHILD_LIMIT + " integer,"
            + CONFIG_KEY + " TEXT"
            + ")";


    /**
     * Builds the CreateId table; the key is an INTEGER PRIMARY KEY and the four count and id
     * columns are TEXT.
     */
    private static final String CREATE_TABLE_COUNT_ID = "CREATE TABLE " + TABLE_CREATE_ID + "("
            + CREATE_ID + " INTEGER PRIMARY KEY,"
            + HOUSE_COUNT + " TEXT,"
            + MEMBER_COUNT + " TEXT,"
            + REFERRAL_COUNT + " TEXT,"
            + DEVICE_ID + " TEXT,"
            + SCREENING_YEAR + " TEXT"
            + ")";

    //Referral Re-Screening
    private static final String CREATE_REFERRAL_SCREENING = "CREATE TABLE " + TABLE_REFERRAL_RESCREENING + "("
            + Referral_CentralCode + " TEXT,"
            + Referral_RegionCode + " TEXT,"
            + Referral_RegionName + " TEXT,"
            + Referral_VCCode     + " TEXT,"
            + Referral_VisionCenterName + " TEXT,"
            + Referral_HouseHold_ID + " TEXT,"
            + Referral_DoorNo_Address + " TEXT,"
            + Referral_Surname + " TEXT,"
            + Referral_Refused + " TEXT,"
            + Referral_HighestEducation + " TEXT,"
            + Referral_QualificationName + " TEXT,"
            + Referral_IdentityTYPE + " TEXT,"
            + Referral_CardTypeName + " TEXT,"
            + Referral_IdentityDetails + " TEXT,"
            + Referral_NoOfMember + " TEXT,"
            + Referral_NoOfAbsentMember + " TEXT,"
            + Referral_NoOfChild + " TEXT,"
            + Referral_NoOfAbsentChild + " TEXT,"
            + Referral_Latitude + " TEXT,"
            + Referral_Longitude + " TEXT,"
            + Referral_RegistrationBy + " TEXT,"
            + Referral_RegistrationDate + " TEXT,"
            + Referral_AreaVillage + " TEXT,"
            + Referral_AreaName + " TEXT,"
            + Referral_BlockId +  " TEXT,"
            + Referral_DistrictId + " TEXT,"
            + Referral_StateId + " TEXT,"
            + Referral_BlockName +  " TEXT,"
            + Referral_DistrictName + " TEXT,"
            + Referral_StateName + " TEXT,"
            + Referral_ProjectCode + " TEXT,"
            + Referral_ActivityProjectName + " TEXT,"
            + Referral_ScreeningType + " TEXT,"

            + Referral_Mem_ID + " TEXT,"
            + Referral_Mem_Refused + " TEXT,"
            + Referral_Mem_Name + " TEXT,"
            + Referral_Mem_Gender + " TEXT,"
            + Referral_Mem_Age + " TEXT,"
            + Referral_Mem_DOB + " TEXT,"
            + Referral_Mem_ContactNo + " TEXT,"
            + Referral_Mem_HeadOfFamily + " TEXT,"
            + Referral_Mem_RelationWithFamily + " TEXT,"
            + Referral_Relation + " TEXT,"
            + Referral_Mem_AnyComplaint + " TEXT,"
            + Referral_Mem_EyeTestedBefore + " TEXT,"
            + Referral_Mem_EyeTestedType + " TEXT,"
            + Referral_Mem_AnyCataractOperation + " TEXT,"
            + Referral_Mem_SpectaclesUsed + " TEXT,"
            + Referral_Mem_RightEye + " TEXT,"
            + Referral_Mem_LeftEye + " TEXT,"
            + Referral_Mem_AdditionalInfo + " TEXT,"

            + Referral_Mem_ReferralId + " TEXT,"
            + Referral_Mem_IsReferred + " TEXT,"
            + Referral_Mem_ReferralReason + " TEXT,"
            + Referral_ReasonForReferral + " TEXT,"
            + Referral_Mem_ReferralType + " TEXT,"
            + Referral_Mem_ReferralFacilityCenter + " TEXT,"
            + Referral_Mem_ReferralCampDate + " TEXT,"
            + Referral_Mem_ReferralVisionCenter + " TEXT,"

            + Referral_Child_Enroll + " TEXT,"
            + Referral_Child_Enroll_SchoolName + " TEXT,"
            + Referral_Child_Red_Reflex_RE + " TEXT,"
            + Referral_Child_Red_Reflex_LE + " TEXT,"
            + Referral_Child_DailyUseHours + " TEXT,"
            + Referral_Child_ProbleWalkingEvening + " TEXT,"
            + Referral_Child_MeaslesVaccine + " TEXT,"
            + Referral_Child_RubHisEye + " TEXT,"
            + Referral_Child_AnyComplaintMudWater + " TEXT,"
            + Referral_Child_ObviousSquint + " TEXT,"
            + Referral_Child_AbnormalMovement + " TEXT,"
            + Referral_Child_EyeShape + " TEXT,"
            + Referral_Child_Swelling_EyeLID + " TEXT,"
            + Referral_Child_Drooping_EyeLID + " TEXT,"
            + Referral_Child_RedNessEye + " TEXT,"
            + Referral_Child_Bitots_Spot + " TEXT,"
            + Referral_Child_Corneal_Opacity + " TEXT,"
            + Referral_Child_ScreeningType + " TEXT,"

            + Referral_MEM_AppoinmentDate + " TEXT,"
            + Referral_HoldStatus + " TEXT,"

            + Referral_New_Mem_Id + " TEXT,"
            + Referral_New_Mem_Referral_Id + " TEXT,"
            + Referral_Rescreeing_Id + " TEXT,"
            + Referral_HouseType + " TEXT,"
            + Referral_ReScreening_MemberStatus + " TEXT,"
            + Referral_Treatment_taken_other_hospital + " TEXT,"
            + Referral_Treatment_taken_hospital_name+ " TEXT,"
            + Referral_Treatment_Taken_Hospital_Type + " TEXT,"
            + Referral_Re_Screening_Remark + " TEXT"
            + ")";

    //Referral Re-Screening Project List
    private static final String CREATE_REFERRAL_SCREENING_PROJECT_LIST = "CREATE TABLE " + Table_Referral_ReScreening_Project_List + "("
            + Referral_ReScreening_Region_Code + " TEXT,"
            + Referral_ReScreening_VC_Code + " TEXT,"
            + Referral_ReScreening_Project_Name + " TEXT,"
            + Referral_ReScreening_Project_Id + " TEXT"
            + ")";

    //Referral Re-Screening Dashboard
    private static final String CREATE_REFERRAL_DASHBOARD = "CREATE TABLE " + Referral_Dashboard_Table + "("
            + Referral_Dashboard_Project_Name + " TEXT,"
            + Referral_Dashboard_Project_Id + " TEXT,"
            + Referral_Dashboard_Total_count + " TEXT,"
            + Referral_Dashboard_Re_Screening_Done + " TEXT,"
            + Referral_Dashboard_Re_Screening_referrals + " TEXT"
            + ")";

    //MAIL SETTING
    private static final String CREATE_TABLE_MAIL = "CREATE TABLE " + TABLE_MAIL_SETTING + "("
            + MAIL_INCOMING_ID + " TEXT,"
            + MAIL_BODY + " TEXT,"
            + MAIL_OUTGOING_ID + " TEXT,"
            + MAIL_PASSWORD + " TEXT,"
            + MAIL_HOST + " TEXT,"
            + MAIL_PORT + " TEXT,"
            + MAIL_SSL_TSL + " TEXT"
            + ")";


    //CONSTRUCTOR METHOD
    public MySQLiteHelper(Context context) {
        // Passes the fixed name and version to SQLiteOpenHelper with the default cursor factory;
        // no database is opened here, only on the first getReadableDatabase or getWritableDatabase
        // call.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Runs only when the database file has no tables yet, so plain CREATE TABLE statements without
     * existence checks cannot collide. SQLiteOpenHelper wraps this call in a transaction, so if
     * any statement throws, none of the tables are kept and creation is retried on the next open.
     */
    @Override
    public void onCreate(SQLiteDatabase database) {
        // No CREATE statement references another table, so the order of these calls does not
        // affect the result.
        database.execSQL(CREATE_HOUSE_REGISTRATION_TABLE);
        database.execSQL(CREATE_MEMBER_REGISTRATION_TABLE);
        database.execSQL(DATABASE_Create_TABLE_Hospital);
        database.execSQL(DATABASE_CREATE_TABLE_VisionCenter);
        database.execSQL(DATABASE_CREATE_TABLE_ReasonForReferral);
        database.execSQL(DATABASE_CREATE_OfflineUser);
        database.execSQL(CREATE_TABLE_HighestEducation);
        database.execSQL(CREATE_TABLE_CardType);
        database.execSQL(CREATE_TABLE_Relation);
        database.execSQL(CREATE_TABLE_EYE_VISION_POWER);
        database.execSQL(CREATE_TABLE_IdentityTYpe);
        database.execSQL(CREATE_TABLE_Location);
        database.execSQL(CREATE_TABLE_CONFIGURATION);
        // Creates the CreateId table defined by CREATE_TABLE_COUNT_ID.
        database.execSQL(CREATE_TABLE_COUNT_ID);
        // The three rescreening tables and the mail table created below are the same four that
        // onUpgrade creates for older installs.
        database.execSQL(CREATE_REFERRAL_SCREENING);
        database.execSQL(CREATE_REFERRAL_SCREENING_PROJECT_LIST);
        database.execSQL(CREATE_REFERRAL_DASHBOARD);
        // A table added to the schema later must also be created in onUpgrade, or devices
        // upgrading from an older version never get it.
        database.execSQL(CREATE_TABLE_MAIL);
    }

    /**
     * Called by SQLiteOpenHelper inside a transaction when the stored version is lower than
     * DATABASE_VERSION. Every step checks first and changes only what is missing, so one pass
     * brings any older database to the current shape. For example, a database that already has
     * NEW_MEM_Member_Id but lacks the mail table skips the first ALTER and runs only the steps
     * that are still needed.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // SQLiteOpenHelper calls this method only when the stored version is lower than the
        // requested one, so the check holds whenever the framework is the caller.
        if (newVersion > oldVersion) {
            // Add new columns
            if (!isColumnExists(db, TABLE_MEMBER_REGISTRATION, NEW_MEM_Member_Id)) {
                // SQLite requires a non-null default when ADD COLUMN declares NOT NULL; the 'NA'
                // default also fills this column in every existing member row.
                String addNEW_MEM_Member_Id = "ALTER TABLE " + TABLE_MEMBER_REGISTRATION + " ADD COLUMN "
                        + NEW_MEM_Member_Id + " TEXT Not Null Default 'NA'";
                db.execSQL(addNEW_MEM_Member_Id);
            }

            // Same guarded pattern for the second new column, with the same 'NA' default as
            // CREATE_MEMBER_REGISTRATION_TABLE.
            if (!isColumnExists(db, TABLE_MEMBER_REGISTRATION, NEW_MEM_REFERRAL_ID)) {
                String addNEW_MEM_REFERRAL_ID = "ALTER TABLE " + TABLE_MEMBER_REGISTRATION + " ADD COLUMN "
                        + NEW_MEM_REFERRAL_ID + " TEXT Not Null Default 'NA'";
                db.execSQL(addNEW_MEM_REFERRAL_ID);
            }

            // Create new tables if not exist
            if (!isTableExists(db, TABLE_REFERRAL_RESCREENING)) {
                // Reuses the CREATE string from onCreate, so an upgraded database gets the same
                // columns as a fresh install.
                db.execSQL(CREATE_REFERRAL_SCREENING);
            }
            // Each table is checked separately, so a database that already has some of the four
            // tables gets only the ones it lacks.
            if (!isTableExists(db, Table_Referral_ReScreening_Project_List)) {
                db.execSQL(CREATE_REFERRAL_SCREENING_PROJECT_LIST);
            }
            if (!isTableExists(db, Referral_Dashboard_Table)) {
                db.execSQL(CREATE_REFERRAL_DASHBOARD);
            }
            // The mail table is created last and is independent of the other three; the order of
            // these checks has no effect.
            if (!isTableExists(db, TABLE_MAIL_SETTING)) {
                db.execSQL(CREATE_TABLE_MAIL);
            }
        }
    }

    // Method to check if a column exists in a table
    private boolean isColumnExists(SQLiteDatabase db, String tableName, String columnName) {
        Cursor cursor = db.rawQuery("PRAGMA table_info(" + tableName + ")", null);
        // A null cursor is treated as "column absent", which leads the caller to run the ALTER.
        if (cursor != null) {
            // Scans the column rows one by one; on a missing table the loop never runs and the
            // method returns false.
            while (cursor.moveToNext()) {
                // table_info always has a "name" column, so the throwing index lookup finds it
                // here.
                String name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                // equals is case-sensitive, so columnName must be spelled exactly as in the CREATE
                // string; "new_mem_member_id" would not match a column created as
                // NEW_MEM_Member_Id.
                if (name.equals(columnName)) {
                    // The cursor is closed before the early return, so a found column does not
                    // leave it open.
                    cursor.close();
                    return true;
                }
            }
            // Reached after every column has been checked without a match.
            cursor.close();
        }
        // Returned both when no column matched and when the cursor was null.
        return false;
    }

    // Method to check if a table exists
    private boolean isTableExists(SQLiteDatabase db, String tableName) {
        // The table name is bound as a query argument; sqlite_master holds one row per schema
        // object, and the type filter keeps indexes and views with the same name from counting.
        Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name=?", new String[]{tableName});
        if (cursor != null) {
            // At most one table can carry a given name, so the count is either 0 or 1; the text
            // comparison in the query is case-sensitive.
            boolean exists = (cursor.getCount() > 0);
            cursor.close();
            return exists;
        }
        // A null cursor is treated as "table absent", so the caller would attempt the CREATE.
        return false;
    }

}
