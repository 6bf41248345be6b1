package d2d.v3m.`in`.ui.rescreening.models

import java.io.Serializable

/**
 * One member downloaded for referral re-screening (FetchReferralData) and stored in / read back
 * from the local re-screening table (HouseholdAndMemberDataSource). All 88 values are text, in the
 * column order of that table; the last four (treatment and remark) are filled during re-screening.
 */
class GetScreeningMemberDomain(
    val centralCode: String,
    val regionCode: String,
    val regionName: String,
    val vCCode: String,
    val visionCenterName: String,
    val houseHold_ID: String,
    val doorNo_Address: String,
    val surname: String,
    val refused: String,
    val highestEducation: String,
    val qualificationName: String,
    val identityTYPE: String,
    val cardTypeName: String,
    val identityDetails: String,
    val noOfMember: String,
    val noOfAbsentMember: String,
    val noOfChild: String,
    val noOfAbsentChild: String,
    val latitude: String,
    val longitude: String,
    val registrationBy: String,
    val registrationDate: String,
    val areaVillage: String,
    val areaName: String,
    val blockId: String,
    val districtId: String,
    val stateId: String,
    val blockName: String,
    val districtName: String,
    val stateName: String,
    val projectCode: String,
    val activityProjectName: String,
    val screeningType: String,
    val mem_ID: String,
    val mem_Refused: String,
    val mem_Name: String,
    val mem_Gender: String,
    val mem_Age: String,
    val mem_DOB: String,
    val mem_ContactNo: String,
    val mem_HeadOfFamily: String,
    val mem_RelationWithFamily: String,
    val relation: String,
    val mem_AnyComplaint: String,
    val mem_EyeTestedBefore: String,
    val mem_EyeTestedType: String,
    val mem_AnyCataractOperation: String,
    val mem_SpectaclesUsed: String,
    val mem_RightEye: String,
    val mem_LeftEye: String,
    val mem_AdditionalInfo: String,
    val mem_ReferralId: String,
    val mem_IsReferred: String,
    val mem_ReferralReason: String,
    val reasonForReferral: String,
    val mem_ReferralType: String,
    val mem_ReferralFacilityCenter: String,
    val mem_ReferralCampDate: String,
    val mem_ReferralVisionCenter: String,
    val child_Enroll: String,
    val child_Enroll_SchoolName: String,
    val child_Red_Reflex_RE: String,
    val child_Red_Reflex_LE: String,
    val child_DailyUseHours: String,
    val child_ProbleWalkingEvening: String,
    val child_MeaslesVaccine: String,
    val child_RubHisEye: String,
    val child_AnyComplaintMudWater: String,
    val child_ObviousSquint: String,
    val child_AbnormalMovement: String,
    val child_EyeShape: String,
    val child_Swelling_EyeLID: String,
    val child_Drooping_EyeLID: String,
    val child_RedNessEye: String,
    val child_Bitots_Spot: String,
    val child_Corneal_Opacity: String,
    val child_ScreeningType: String,
    val mEM_AppoinmentDate: String,
    val holdStatus: String,
    val new_Mem_Id: String,
    val new_Mem_Referral_Id: String,
    val rescreeing_Id: String,
    val houseType: String,
    val reScreening_MemberStatus: String,
    val treatment_Other_Hospital: String,
    val hospital_Name: String,
    val hospital_Type: String,
    val remark_Comment: String
) : Serializable {

    /**
     * Upper-case spelling of [mEM_AppoinmentDate] read by ChildReScreening. Its JVM getter is renamed
     * because both properties would otherwise compile to getMEM_AppoinmentDate().
     */
    @get:JvmName("getMEM_AppoinmentDateAlias")
    val MEM_AppoinmentDate: String
        get() = mEM_AppoinmentDate
}
