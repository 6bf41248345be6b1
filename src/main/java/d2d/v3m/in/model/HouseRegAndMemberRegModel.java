/*
 * Mutable bean that puts household fields and one member's fields in a single object, so one
 * instance can describe a house row together with one of its members. Every value is a String with
 * no checks, and fields stay null until their setter is called.
 */
package d2d.v3m.in.model;

public class HouseRegAndMemberRegModel {

    /**
     * Household-level fields come first. Referral, refusal and date values are kept as raw
     * strings, not booleans or dates.
     */
    String DoorNo;
    String Surname;
    String HouseRefusedYesNo;
    String ScreeningDate;
    String Householid;
    String IsSync;
    String MemReferralID;


    /**
     * Member-level fields; one instance holds at most one member.
     */
    String MemberName;
    String MemRefusedYesOrNo;
    String MemberReferral_Yes_OR_NO;
    String Member_CreatedDate;



    String MemberID;


    public String getDoorNo() {
        return DoorNo;
    }

    public void setDoorNo(String doorNo) {
        DoorNo = doorNo;
    }

    public String getSurname() {
        return Surname;
    }

    public void setSurname(String surname) {
        Surname = surname;
    }

    public String getIsSync() {
        return IsSync;
    }

    public void setIsSync(String isSync) {
        IsSync = isSync;
    }

    public String getScreeningDate() {
        return ScreeningDate;
    }

    public void setScreeningDate(String screeningDate) {
        ScreeningDate = screeningDate;
    }

    public String getMemberName() {
        return MemberName;
    }

    public void setMemberName(String memberName) {
        MemberName = memberName;
    }

    public String getMemberReferral_Yes_OR_NO() {
        return MemberReferral_Yes_OR_NO;
    }

    public void setMemberReferral_Yes_OR_NO(String memberReferral_Yes_OR_NO) {
        MemberReferral_Yes_OR_NO = memberReferral_Yes_OR_NO;
    }

    public String getMember_CreatedDate() {
        return Member_CreatedDate;
    }

    public void setMember_CreatedDate(String member_CreatedDate) {
        Member_CreatedDate = member_CreatedDate;
    }

    public String getMemberID() {
        return MemberID;
    }

    public void setMemberID(String memberID) {
        MemberID = memberID;
    }

    /**
     * The accessor names follow the field spelling Householid, so any code that maps by property
     * name must use that spelling.
     */
    public String getHouseholid() {
        return Householid;
    }

    public void setHouseholid(String householid) {
        Householid = householid;
    }

    public String getMemReferralID() {
        return MemReferralID;
    }

    public void setMemReferralID(String memReferralID) {
        MemReferralID = memReferralID;
    }

    public String getMemRefusedYesOrNo() {
        return MemRefusedYesOrNo;
    }

    public void setMemRefusedYesOrNo(String memRefusedYesOrNo) {
        MemRefusedYesOrNo = memRefusedYesOrNo;
    }

    public String getHouseRefusedYesNo() {
        return HouseRefusedYesNo;
    }

    public void setHouseRefusedYesNo(String houseRefusedYesNo) {
        HouseRefusedYesNo = houseRefusedYesNo;
    }

}
