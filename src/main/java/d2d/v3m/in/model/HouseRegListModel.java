/*
 * Bean for one row of a household list: its door number, surname, id, and counts of members,
 * absent members, children, absent children and screened members. There is no constructor logic,
 * and every field is null until set.
 */
package d2d.v3m.in.model;

public class HouseRegListModel {

    String DoorNo;
    String Surname;
    /**
     * The counts are stored as Strings, so any arithmetic or comparison needs parsing first. A
     * null or non-numeric value would fail there, not here.
     */
    String NoOFMember;
    String NoOFAbsentMember;
    String NoOfChild;
    String NoOFAbsentChild;
    String ScreenedMember;
    /**
     * HouseHoldId has no constructor and no check for uniqueness; it holds whatever the setter was
     * given.
     */
    String HouseHoldId;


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
    public String getHouseHoldId() {
        return HouseHoldId;
    }

    public void setHouseHoldId(String houseHoldId) {
        HouseHoldId = houseHoldId;
    }

    public String getNoOFMember() {
        return NoOFMember;
    }

    public void setNoOFMember(String noOFMember) {
        NoOFMember = noOFMember;
    }

    public String getNoOFAbsentMember() {
        return NoOFAbsentMember;
    }

    public void setNoOFAbsentMember(String noOFAbsentMember) {
        NoOFAbsentMember = noOFAbsentMember;
    }

    public String getNoOfChild() {
        return NoOfChild;
    }

    public void setNoOfChild(String noOfChild) {
        NoOfChild = noOfChild;
    }

    public String getNoOFAbsentChild() {
        return NoOFAbsentChild;
    }

    public void setNoOFAbsentChild(String noOFAbsentChild) {
        NoOFAbsentChild = noOFAbsentChild;
    }

    public String getScreenedMember() {
        return ScreenedMember;
    }

    public void setScreenedMember(String screenedMember) {
        ScreenedMember = screenedMember;
    }
}
