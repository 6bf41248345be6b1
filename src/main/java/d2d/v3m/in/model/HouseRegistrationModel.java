/*
 * Mutable record for one household registration. Two constructors fill the core identity,
 * education and ID-card fields, and setters fill the rest. The constructors never set VillageID,
 * ChildNumber, AbsentChild, HHScreeningType, ProjectIDorCode, IsSync or AbsentMember, so those
 * stay null until their setters run. Every value except ID is a String with no checks.
 */
package d2d.v3m.in.model;

public class HouseRegistrationModel {

    /**
     * An int field, so it is 0 unless the first constructor or setID sets it.
     */
    int ID;

    String HouseHoldID;
    String  Doorno;
    String Surname;
    String RefusedByHouse;
    String MemberNumbers;
    String HighestEducation;


    String IdCardType;
    String IdCardDetails;
    String RegionCode;
    String VCcode ;

    /**
     * None of the constructors sets these fields, so only their setters give them a value.
     */
    String VillageID,ChildNumber,AbsentChild,HHScreeningType,ProjectIDorCode;
    String IsSync,AbsentMember;

    /**
     * The only constructor that sets ID. Note that the memberNo parameter is stored in
     * MemberNumbers.
     */
    public HouseRegistrationModel(int id, String doorno, String surname, String refusedByHouse, String memberNo, String highestEducation,  String idCardType, String idCardDetails, String regionCode, String VCcode, String houseHoldId) {
        this.ID = id;
        Doorno = doorno;
        Surname = surname;
        RefusedByHouse = refusedByHouse;
        this.MemberNumbers = memberNo;
        HighestEducation = highestEducation;
        IdCardType = idCardType;
        IdCardDetails = idCardDetails;
        RegionCode = regionCode;
        // The this. prefix is needed because the parameter VCcode has the same name as the field;
        // without it the assignment would change only the parameter.
        this.VCcode = VCcode;
        HouseHoldID = houseHoldId;
    }

    /**
     * Leaves every String null and ID at 0, for callers that fill the object with setters.
     */
    public HouseRegistrationModel() {

    }

    /**
     * Same as the first constructor but without the id, so ID stays 0. Code that treats 0 as "not
     * yet stored" can tell these objects apart.
     */
    public HouseRegistrationModel(String doorno, String surname, String refusedByHouse, String memberNo, String highestEducation, String idCardType, String idCardDetails, String regionCode, String VCcode, String houseHoldId) {
        Doorno = doorno;
        Surname = surname;
        RefusedByHouse = refusedByHouse;
        this.MemberNumbers = memberNo;
        HighestEducation = highestEducation;
        IdCardType = idCardType;
        IdCardDetails = idCardDetails;
        RegionCode = regionCode;
        this.VCcode = VCcode;
        HouseHoldID = houseHoldId;
    }

    public String getIsSync() {
        return IsSync;
    }

    public void setIsSync(String isSync) {
        IsSync = isSync;
    }

    public String getSurname() {
        return Surname;
    }

    public void setSurname(String surname) {
        Surname = surname;
    }

    public String getRefusedByHouse() {
        return RefusedByHouse;
    }

    public void setRefusedByHouse(String refusedByHouse) {
        RefusedByHouse = refusedByHouse;
    }

    public String getHighestEducation() {
        return HighestEducation;
    }

    public void setHighestEducation(String highestEducation) {
        HighestEducation = highestEducation;
    }

    public String getMemberNumbers() {
        return MemberNumbers;
    }

    public void setMemberNumbers(String memberNumbers) {
        MemberNumbers = memberNumbers;
    }

    public int getID() {
        return ID;
    }

    /**
     * this. is needed here for the same shadowing reason as with VCcode.
     */
    public void setID(int ID) {
        this.ID = ID;
    }

    public String getDoorno() {
        return Doorno;
    }

    public void setDoorno(String doorno) {
        Doorno = doorno;
    }


    public String getIdCardType() {
        return IdCardType;
    }

    public void setIdCardType(String idCardType) {
        IdCardType = idCardType;
    }

    public String getIdCardDetails() {
        return IdCardDetails;
    }

    public void setIdCardDetails(String idCardDetails) {
        IdCardDetails = idCardDetails;
    }

    public String getRegionCode() {
        return RegionCode;
    }

    public void setRegionCode(String regionCode) {
        RegionCode = regionCode;
    }

    public String getVCcode() {
        return VCcode;
    }

    public void setVCcode(String VCcode) {
        this.VCcode = VCcode;
    }

    public String getHouseHoldID() {
        return HouseHoldID;
    }

    public void setHouseHoldID(String houseHoldID) {
        HouseHoldID = houseHoldID;
    }

    public String getAbsentMember() {
        return AbsentMember;
    }

    public void setAbsentMember(String absentMember) {
        AbsentMember = absentMember;
    }

    public String getVillageID() {
        return VillageID;
    }

    public void setVillageID(String villageID) {
        this.VillageID = villageID;
    }

    public String getChildNumber() {
        return ChildNumber;
    }

    public void setChildNumber(String childNumber) {
        this.ChildNumber = childNumber;
    }

    public String getAbsentChild() {
        return AbsentChild;
    }

    public void setAbsentChild(String absentChild) {
        this.AbsentChild = absentChild;
    }

    public String getHHScreeningType() {
        return HHScreeningType;
    }

    public void setHHScreeningType(String HHScreeningType) {
        this.HHScreeningType = HHScreeningType;
    }

    public String getProjectIDorCode() {
        return ProjectIDorCode;
    }

    public void setProjectIDorCode(String projectIDorCode) {
        this.ProjectIDorCode = projectIDorCode;
    }
}
