/*
 * Static mutable holder for session state and the logged-in employee's details, shared by any code
 * that uses it. Every field starts at 0 or an empty string, never null, so reading a field before
 * it is set gives those defaults.
 */
package d2d.v3m.in.model;

public class MainModel {

    /**
     * A starting value of 0 cannot be told apart from a real reading at latitude or longitude 0.
     */
    public static double Long=0,Lat=0;
    public static String USERTYPE="";
    public static String loginstatus="";
    public static String TempHouseholdId="";
    public static String TempMemberId="";
    public static String GenratedHuseeholdId="";
    public static String DashboardType="";

    /**
     * The employee fields are plain Strings, including age and the ids, so numeric use needs
     * parsing.
     */
    public static String EmpCode="";
    public static String EmpFisrtName="";
    public static String EmpLastName="";
    public static String EmpAddress="";
    public static String EmpMobile="";
    public static String EmpEmail="";
    public static String EmpIdProofId="";
    public static String EmpAge="";
    public static String EmpGender="";
    public static String EmpQualificationId="";
    public static String EmpIdProof="";
    public static String EmpIdProofDetails="";
    public static String EmpQualification="";
    public static String EmpOtherActivityInvolved="";

}
