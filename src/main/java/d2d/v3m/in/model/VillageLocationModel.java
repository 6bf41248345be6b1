/*
 * Carries one screening location as sixteen text values, each with a setter that stores the given
 * reference and a getter that returns it unchanged. Nothing validates or converts a value, so an
 * unset field reads back as null. A caller that needs a number, such as the coordinates or the
 * pincode, must parse the string itself and handle text that is not numeric.
 */
package d2d.v3m.in.model;

/**
 * The screening location chosen by a user: one row of the Location table (see
 * HouseholdAndMemberDataSource.SetLocationDetails and getLocationDetails). All values are text;
 * Loc_ProjectScreeningType is "ADULT", "CHILD" or "MIXED MODE".
 */
public class VillageLocationModel {

    private String ProjectID;
    private String VisionCenterCode;
    /**
     * Each level of the place (state, district, block, village) is kept twice, as an ID and as a
     * display name; the class does not check that the two agree, so both must be set from the same
     * source row.
     */
    private String StateID;
    private String StateName;
    private String DistrictID;
    private String DistrictName;
    private String BlockID;
    private String BlockName;
    private String VillageID;
    private String VillageName;
    private String Loc_pincode;
    /**
     * Latitude and longitude are text here, while GpsTracker gives doubles, so any conversion
     * between the two forms is up to the caller.
     */
    private String Loc_Lat;
    private String Loc_Long;
    /**
     * The screening date and the user who set it are stored as given; no date format is enforced,
     * so whatever format the writer used is what readers get back.
     */
    private String Loc_SetScreeningDate;
    private String Loc_SetScreeningDateBy;
    /**
     * The setter accepts any text, including null, so a reader comparing this against the three
     * known values should handle a value that matches none of them.
     */
    private String Loc_ProjectScreeningType;

    public void setProjectID(String ProjectID) {
        this.ProjectID = ProjectID;
    }

    public String getProjectID() {
        return this.ProjectID;
    }

    public void setVisionCenterCode(String VisionCenterCode) {
        this.VisionCenterCode = VisionCenterCode;
    }

    public String getVisionCenterCode() {
        return this.VisionCenterCode;
    }

    public void setStateID(String StateID) {
        this.StateID = StateID;
    }

    public String getStateID() {
        return this.StateID;
    }

    public void setStateName(String StateName) {
        this.StateName = StateName;
    }

    public String getStateName() {
        return this.StateName;
    }

    public void setDistrictID(String DistrictID) {
        this.DistrictID = DistrictID;
    }

    public String getDistrictID() {
        return this.DistrictID;
    }

    public void setDistrictName(String DistrictName) {
        this.DistrictName = DistrictName;
    }

    public String getDistrictName() {
        return this.DistrictName;
    }

    public void setBlockID(String BlockID) {
        this.BlockID = BlockID;
    }

    public String getBlockID() {
        return this.BlockID;
    }

    public void setBlockName(String BlockName) {
        this.BlockName = BlockName;
    }

    public String getBlockName() {
        return this.BlockName;
    }

    public void setVillageID(String VillageID) {
        this.VillageID = VillageID;
    }

    public String getVillageID() {
        return this.VillageID;
    }

    public void setVillageName(String VillageName) {
        this.VillageName = VillageName;
    }

    public String getVillageName() {
        return this.VillageName;
    }

    public void setLoc_pincode(String Loc_pincode) {
        this.Loc_pincode = Loc_pincode;
    }

    public String getLoc_pincode() {
        return this.Loc_pincode;
    }

    public void setLoc_Lat(String Loc_Lat) {
        this.Loc_Lat = Loc_Lat;
    }

    public String getLoc_Lat() {
        return this.Loc_Lat;
    }

    public void setLoc_Long(String Loc_Long) {
        this.Loc_Long = Loc_Long;
    }

    public String getLoc_Long() {
        return this.Loc_Long;
    }

    public void setLoc_SetScreeningDate(String Loc_SetScreeningDate) {
        this.Loc_SetScreeningDate = Loc_SetScreeningDate;
    }

    public String getLoc_SetScreeningDate() {
        return this.Loc_SetScreeningDate;
    }

    public void setLoc_SetScreeningDateBy(String Loc_SetScreeningDateBy) {
        this.Loc_SetScreeningDateBy = Loc_SetScreeningDateBy;
    }

    public String getLoc_SetScreeningDateBy() {
        return this.Loc_SetScreeningDateBy;
    }

    public void setLoc_ProjectScreeningType(String Loc_ProjectScreeningType) {
        this.Loc_ProjectScreeningType = Loc_ProjectScreeningType;
    }

    public String getLoc_ProjectScreeningType() {
        return this.Loc_ProjectScreeningType;
    }
}
