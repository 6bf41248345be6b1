/*
 * Holds one household member's registration and screening record as plain String fields plus an
 * int ID, filled either through one of the two long constructors or field by field through the
 * setters. No method reads or changes more than its own field, so the object enforces no rules
 * between values. Dates, ages, yes/no answers and vision readings are stored exactly as given,
 * with no parsing or checks. The constructors cover only part of the fields and the rest stay null
 * until their setters are called, so code that reads this record should expect null for any field
 * not yet filled.
 */
package d2d.v3m.in.model;

public class MemberRegistrationModel {
    /**
     * Package-private int with no modifier, so other classes in this package can read and write it
     * directly without the setter. It stays 0 when the String-only constructor or the no-argument
     * constructor is used.
     */
    int ID;
    /**
     * Every field here is a String, including the dates, the age and the yes/no answers, so any
     * format rule lives with the code that fills and reads them. Mem_ScreeningType, IdCardDetails,
     * Glass_used, Problem_walkingInEvening and TestedType are not set by either constructor and
     * are null until their setters run.
     */
    String Doorno, Surname, RefusedByMember, MemberName, MemberImage, MemberGender, MemberDOB, MemberAge, Mem_ScreeningType, IdCardDetails, Glass_used, Problem_walkingInEvening, MemberContactNo, HeadOfFamily, RelationWithFamily, TestedType, AnyComplatins, EysTested, CataractOpertion, AnySpectacles, VisionRightEye, VisionLeftEye, AddtionalInfo, ReferralYesNo, ReferralTo, ReferralDate, ReferralVisionCenter, ReferralEyeHospital, HouseholdAutoID, HouseholdID, ReferralID, Refferalfacility, ReferralReason, CampDate;
    /**
     * Of this group only RefferalType is set by the constructors; the others, including MemberId,
     * newMemberId, newReferralID, ScreeningDate, ProjectCode and MemIsSyn, start as null. MemberId
     * and newMemberId are separate fields, as are ReferralID and newReferralID, and nothing copies
     * one into the other.
     */
    String AbnornalMovement, ChildRubHisEyes, AppointmentDate, RedReflexRightEye, RedReflexLeftEye, EnrollmentSchoolName, EnrollmentSchoolYesNo, CornealOpacity, Bitots_spot, RednessEye, DroopingEyelid, SwellingEyelid, EyeShape, Obvious_Squint, AnyComplaintMudWater, MeaslesVaccine, MemberId, newMemberId, newReferralID, RefferalType, ScreeningDate, ProjectCode, MemIsSyn;

    /**
     * Leaves every String null and ID at 0, so callers that use it fill the record one setter at a
     * time.
     */
    public MemberRegistrationModel() {
    }

    /**
     * Copies 30 Strings and the id straight into fields without checks, so nulls and empty strings
     * are kept as given. Because every parameter after id is a String, the compiler cannot catch
     * two arguments passed in the wrong order. The last five run ReferralID, ReferralReason,
     * RefferalType, Refferalfacility, CampDate, which is not the order of the field declarations.
     */
    public MemberRegistrationModel(int id, String Doorno, String Surname, String RefusedByMember, String MemberName, String MemberImage, String MemberGender,
                                   String MemberDOB, String MemberAge, String MemberContactNo, String HeadOfFamily, String RelationWithFamily, String AnyComplatins,
                                   String EysTested, String CataractOpertion, String AnySpectacles, String VisionRightEye, String VisionLeftEye, String AddtionalInfo,
                                   String ReferralYesNo, String ReferralTo, String ReferralDate, String ReferralVisionCenter, String ReferralEyeHospital
            , String HouseholdAutoID, String HouseholdID, String ReferralID, String ReferralReason, String RefferalType, String Refferalfacility, String CampDate) {
        this.ID = id;
        this.Doorno = Doorno;
        this.Surname = Surname;
        this.RefusedByMember = RefusedByMember;
        this.MemberName = MemberName;
        this.MemberImage = MemberImage;
        this.MemberGender = MemberGender;
        this.MemberDOB = MemberDOB;
        this.MemberAge = MemberAge;
        this.MemberContactNo = MemberContactNo;
        this.HeadOfFamily = HeadOfFamily;
        this.RelationWithFamily = RelationWithFamily;
        this.AnyComplatins = AnyComplatins;
        this.EysTested = EysTested;
        this.CataractOpertion = CataractOpertion;
        this.AnySpectacles = AnySpectacles;
        this.VisionRightEye = VisionRightEye;
        this.VisionLeftEye = VisionLeftEye;
        this.AddtionalInfo = AddtionalInfo;
        this.ReferralYesNo = ReferralYesNo;
        this.ReferralTo = ReferralTo;
        this.ReferralDate = ReferralDate;
        this.ReferralVisionCenter = ReferralVisionCenter;
        this.ReferralEyeHospital = ReferralEyeHospital;
        this.HouseholdAutoID = HouseholdAutoID;
        this.HouseholdID = HouseholdID;
        this.ReferralID = ReferralID;
        this.RefferalType = RefferalType;
        this.Refferalfacility = Refferalfacility;
        this.ReferralReason = ReferralReason;
        this.CampDate = CampDate;
    }

    /**
     * Makes the same assignments as the constructor above except ID, which keeps its default of 0.
     * The two overloads differ only by the leading int, so a call with 30 Strings lands here and
     * one with an int first lands above.
     */
    public MemberRegistrationModel(String Doorno, String Surname, String RefusedByMember, String MemberName, String MemberImage, String MemberGender,
                                   String MemberDOB, String MemberAge, String MemberContactNo, String HeadOfFamily, String RelationWithFamily, String AnyComplatins,
                                   String EysTested, String CataractOpertion, String AnySpectacles, String VisionRightEye, String VisionLeftEye, String AddtionalInfo,
                                   String ReferralYesNo, String ReferralTo, String ReferralDate, String ReferralVisionCenter, String ReferralEyeHospital
            , String HouseholdAutoID, String HouseholdID, String ReferralID, String ReferralReason, String RefferalType, String Refferalfacility, String CampDate) {
        this.Doorno = Doorno;
        this.Surname = Surname;
        this.RefusedByMember = RefusedByMember;
        this.MemberName = MemberName;
        this.MemberImage = MemberImage;
        this.MemberGender = MemberGender;
        this.MemberDOB = MemberDOB;
        this.MemberAge = MemberAge;
        this.MemberContactNo = MemberContactNo;
        this.HeadOfFamily = HeadOfFamily;
        this.RelationWithFamily = RelationWithFamily;
        this.AnyComplatins = AnyComplatins;
        this.EysTested = EysTested;
        this.CataractOpertion = CataractOpertion;
        this.AnySpectacles = AnySpectacles;
        this.VisionRightEye = VisionRightEye;
        this.VisionLeftEye = VisionLeftEye;
        this.AddtionalInfo = AddtionalInfo;
        this.ReferralYesNo = ReferralYesNo;
        this.ReferralTo = ReferralTo;
        this.ReferralDate = ReferralDate;
        this.ReferralVisionCenter = ReferralVisionCenter;
        this.ReferralEyeHospital = ReferralEyeHospital;
        this.HouseholdAutoID = HouseholdAutoID;
        this.HouseholdID = HouseholdID;
        this.ReferralID = ReferralID;
        this.RefferalType = RefferalType;
        this.Refferalfacility = Refferalfacility;
        this.ReferralReason = ReferralReason;
        this.CampDate = CampDate;
    }

    /**
     * Returns null until setMemIsSyn is called, since neither constructor assigns it.
     */
    public String getMemIsSyn() {
        return MemIsSyn;
    }

    /**
     * The parameter differs from the field only in case, so the bare name on the left resolves to
     * the field. Giving the parameter the field's exact name would turn this line into a
     * self-assignment that leaves the field unchanged, and the same holds for the other setters
     * that assign without this.
     */
    public void setMemIsSyn(String memIsSyn) {
        MemIsSyn = memIsSyn;
    }

    public String getCampDate() {
        return CampDate;
    }

    public void setCampDate(String campDate) {
        CampDate = campDate;
    }

    public String getReferralID() {
        return ReferralID;
    }

    public void setReferralID(String referralID) {
        ReferralID = referralID;
    }

    /**
     * newReferralID is a field of its own, separate from ReferralID, and it is null until
     * setNewReferralID runs.
     */
    public String getNewReferralID() {
        return newReferralID;
    }

    /**
     * Although the parameter is named referralID, this writes only newReferralID and leaves
     * ReferralID as it was.
     */
    public void setNewReferralID(String referralID) {
        newReferralID = referralID;
    }

    public String getReferralReason() {
        return ReferralReason;
    }

    public void setReferralReason(String referralReason) {
        ReferralReason = referralReason;
    }

    public String getRefferalType() {
        return RefferalType;
    }

    public void setRefferalType(String refferalType) {
        RefferalType = refferalType;
    }

    public String getRefferalfacility() {
        return Refferalfacility;
    }

    public void setRefferalfacility(String refferalfacility) {
        Refferalfacility = refferalfacility;
    }

    /**
     * ScreeningDate is not set by either constructor, so this returns null until setScreeningDate
     * is called; CampDate and ReferralDate are held in fields of their own.
     */
    public String getScreeningDate() {
        return ScreeningDate;
    }

    public void setScreeningDate(String screeningDate) {
        ScreeningDate = screeningDate;
    }

    /**
     * MemberAge and MemberDOB are independent Strings and setting one never recomputes the other,
     * so a caller that changes the date of birth must update the age itself.
     */
    public String getMemberAge() {
        return MemberAge;
    }

    public void setMemberAge(String memberAge) {
        MemberAge = memberAge;
    }

    public String getHouseholdID() {
        return HouseholdID;
    }

    public void setHouseholdID(String householdID) {
        HouseholdID = householdID;
    }

    /**
     * HouseholdAutoID and HouseholdID are two separate values and no method links them; each comes
     * from the constructors or its own setter.
     */
    public String getHouseholdAutoID() {
        return HouseholdAutoID;
    }

    public void setHouseholdAutoID(String householdAutoID) {
        HouseholdAutoID = householdAutoID;
    }

    public String getAnyComplatins() {
        return AnyComplatins;
    }

    public void setAnyComplatins(String anyComplatins) {
        AnyComplatins = anyComplatins;
    }

    public String getEysTested() {
        return EysTested;
    }

    public void setEysTested(String eysTested) {
        EysTested = eysTested;
    }

    public String getCataractOpertion() {
        return CataractOpertion;
    }

    public void setCataractOpertion(String cataractOpertion) {
        CataractOpertion = cataractOpertion;
    }

    public String getAnySpectacles() {
        return AnySpectacles;
    }

    public void setAnySpectacles(String anySpectacles) {
        AnySpectacles = anySpectacles;
    }

    /**
     * Right and left eye readings are kept in separate fields with no shared format, so the value
     * is returned exactly as it was stored.
     */
    public String getVisionRightEye() {
        return VisionRightEye;
    }

    public void setVisionRightEye(String visionRightEye) {
        VisionRightEye = visionRightEye;
    }

    public String getVisionLeftEye() {
        return VisionLeftEye;
    }

    public void setVisionLeftEye(String visionLeftEye) {
        VisionLeftEye = visionLeftEye;
    }

    public String getAddtionalInfo() {
        return AddtionalInfo;
    }

    public void setAddtionalInfo(String addtionalInfo) {
        AddtionalInfo = addtionalInfo;
    }

    /**
     * ReferralYesNo is stored independently of the other referral fields. Setting it does not
     * clear or fill ReferralTo, ReferralDate, or the vision centre and eye hospital fields.
     */
    public String getReferralYesNo() {
        return ReferralYesNo;
    }

    public void setReferralYesNo(String referralYesNo) {
        ReferralYesNo = referralYesNo;
    }

    public String getReferralTo() {
        return ReferralTo;
    }

    public void setReferralTo(String referralTo) {
        ReferralTo = referralTo;
    }

    public String getReferralDate() {
        return ReferralDate;
    }

    public void setReferralDate(String referralDate) {
        ReferralDate = referralDate;
    }

    public String getReferralVisionCenter() {
        return ReferralVisionCenter;
    }

    public void setReferralVisionCenter(String referralVisionCenter) {
        ReferralVisionCenter = referralVisionCenter;
    }

    public String getReferralEyeHospital() {
        return ReferralEyeHospital;
    }

    public void setReferralEyeHospital(String referralEyeHospital) {
        ReferralEyeHospital = referralEyeHospital;
    }

    public String getRefusedByMember() {
        return RefusedByMember;
    }

    public void setRefusedByMember(String refusedByMember) {
        RefusedByMember = refusedByMember;
    }

    public String getMemberName() {
        return MemberName;
    }

    public void setMemberName(String memberName) {
        MemberName = memberName;
    }

    public String getMemberImage() {
        return MemberImage;
    }

    public void setMemberImage(String memberImage) {
        MemberImage = memberImage;
    }

    public String getMemberGender() {
        return MemberGender;
    }

    public void setMemberGender(String memberGender) {
        MemberGender = memberGender;
    }

    public String getMemberDOB() {
        return MemberDOB;
    }

    public void setMemberDOB(String memberDOB) {
        MemberDOB = memberDOB;
    }

    public String getMemberContactNo() {
        return MemberContactNo;
    }

    public void setMemberContactNo(String memberContactNo) {
        MemberContactNo = memberContactNo;
    }

    public String getHeadOfFamily() {
        return HeadOfFamily;
    }

    public void setHeadOfFamily(String headOfFamily) {
        HeadOfFamily = headOfFamily;
    }

    public String getRelationWithFamily() {
        return RelationWithFamily;
    }

    public void setRelationWithFamily(String relationWithFamily) {
        RelationWithFamily = relationWithFamily;
    }

    public String getSurname() {
        return Surname;
    }

    public void setSurname(String surname) {
        Surname = surname;
    }

    /**
     * Returns the primitive id, which is 0 rather than null when it was never set, so 0 is the
     * only sign that no id was given.
     */
    public int getID() {
        return ID;
    }

    /**
     * Here the parameter has the field's exact name, so this is needed to reach the field; without
     * it the value would be assigned to the parameter itself.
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

    /**
     * MemberId is a String distinct from the int ID. No constructor fills it, so it is null until
     * setMemberId runs.
     */
    public String getMemberId() {
        return MemberId;
    }

    public void setMemberId(String memberId) {
        MemberId = memberId;
    }

    public String getNewMemberId() {
        return newMemberId;
    }

    /**
     * Writes only newMemberId; MemberId keeps its value.
     */
    public void setNewMemberId(String NewMemberId) {
        newMemberId = NewMemberId;
    }

    /**
     * TestedType can be reached only through this getter and its setter, since no constructor
     * assigns it.
     */
    public String getTestedType() {
        return TestedType;
    }

    public void setTestedType(String testedType) {
        TestedType = testedType;
    }

    public String getIdCardDetails() {
        return IdCardDetails;
    }

    public void setIdCardDetails(String idCardDetails) {
        IdCardDetails = idCardDetails;
    }

    public String getGlass_used() {
        return Glass_used;
    }

    public void setGlass_used(String glass_used) {
        Glass_used = glass_used;
    }

    public String getProblem_walkingInEvening() {
        return Problem_walkingInEvening;
    }

    public void setProblem_walkingInEvening(String problem_walkingInEvening) {
        Problem_walkingInEvening = problem_walkingInEvening;
    }

    /**
     * This field and the child-screening fields below it, from MeaslesVaccine to AppointmentDate,
     * are never set by a constructor and are null until their setters run.
     */
    public String getMeaslesVaccine() {
        return MeaslesVaccine;
    }

    public void setMeaslesVaccine(String measlesVaccine) {
        MeaslesVaccine = measlesVaccine;
    }

    public String getAnyComplaintMudWater() {
        return AnyComplaintMudWater;
    }

    public void setAnyComplaintMudWater(String anyComplaintMudWater) {
        AnyComplaintMudWater = anyComplaintMudWater;
    }

    public String getObvious_Squint() {
        return Obvious_Squint;
    }

    public void setObvious_Squint(String obvious_Squint) {
        Obvious_Squint = obvious_Squint;
    }

    public String getEyeShape() {
        return EyeShape;
    }

    public void setEyeShape(String eyeShape) {
        EyeShape = eyeShape;
    }

    public String getSwellingEyelid() {
        return SwellingEyelid;
    }

    public void setSwellingEyelid(String swellingEyelid) {
        SwellingEyelid = swellingEyelid;
    }

    public String getDroopingEyelid() {
        return DroopingEyelid;
    }

    public void setDroopingEyelid(String droopingEyelid) {
        DroopingEyelid = droopingEyelid;
    }

    public String getRednessEye() {
        return RednessEye;
    }

    public void setRednessEye(String rednessEye) {
        RednessEye = rednessEye;
    }

    public String getBitots_spot() {
        return Bitots_spot;
    }

    public void setBitots_spot(String bitots_spot) {
        Bitots_spot = bitots_spot;
    }

    public String getCornealOpacity() {
        return CornealOpacity;
    }

    public void setCornealOpacity(String cornealOpacity) {
        CornealOpacity = cornealOpacity;
    }

    public String getEnrollmentSchoolYesNo() {
        return EnrollmentSchoolYesNo;
    }

    public void setEnrollmentSchoolYesNo(String enrollmentSchoolYesNo) {
        EnrollmentSchoolYesNo = enrollmentSchoolYesNo;
    }

    public String getEnrollmentSchoolName() {
        return EnrollmentSchoolName;
    }

    public void setEnrollmentSchoolName(String enrollmentSchoolName) {
        EnrollmentSchoolName = enrollmentSchoolName;
    }

    /**
     * The right and left red-reflex values are separate fields and are set independently.
     */
    public String getRedReflexRightEye() {
        return RedReflexRightEye;
    }

    public void setRedReflexRightEye(String redReflexRightEye) {
        RedReflexRightEye = redReflexRightEye;
    }

    public String getRedReflexLeftEye() {
        return RedReflexLeftEye;
    }

    public void setRedReflexLeftEye(String redReflexLeftEye) {
        RedReflexLeftEye = redReflexLeftEye;
    }

    public String getAbnornalMovement() {
        return AbnornalMovement;
    }

    public void setAbnornalMovement(String abnornalMovement) {
        AbnornalMovement = abnornalMovement;
    }

    public String getChildRubHisEyes() {
        return ChildRubHisEyes;
    }

    public void setChildRubHisEyes(String childRubHisEyes) {
        ChildRubHisEyes = childRubHisEyes;
    }

    public String getAppointmentDate() {
        return AppointmentDate;
    }

    public void setAppointmentDate(String appointmentDate) {
        AppointmentDate = appointmentDate;
    }

    /**
     * ProjectCode is set only through its setter, so records built by either constructor carry
     * null here until it is filled.
     */
    public String getProjectCode() {
        return ProjectCode;
    }

    public void setProjectCode(String projectCode) {
        ProjectCode = projectCode;
    }
    /**
     * Mem_ScreeningType is declared among the constructor-filled fields but has no constructor
     * parameter, so it is null until setMem_ScreeningType is called.
     */
    public String getMem_ScreeningType() {
        return Mem_ScreeningType;
    }
    public void setMem_ScreeningType(String mem_ScreeningType) {
        Mem_ScreeningType = mem_ScreeningType;
    }
}
