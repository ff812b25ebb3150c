/*
 * Declares the navigation calls a screen host provides: one that closes the current screen and the
 * rest that each open a given screen with the ids, flags and entities it needs. Many take a
 * trailing request code; those without one give the caller no way to ask for a result through this
 * interface. Several screens have overloads that differ only in what they receive, and some
 * related screens share the same flag set.
 */
package cn.velmeria.hospital.doctor;

import cn.velmeria.hospital.doctor.core.entity.consult.AppointmentInfo;
import cn.velmeria.hospital.doctor.core.entity.consult.FormForConsult;
import cn.velmeria.hospital.doctor.core.entity.consult.PatientBaseInfo;
import cn.velmeria.hospital.doctor.core.entity.consult.PatientInfo;
import cn.velmeria.hospital.doctor.core.entity.doctor.DoctorVisitingItem;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCDoctorInfo;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCDutyDifficultProblemsInfo;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCProjectInfo;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.OutpatientReferralInfo;
import cn.velmeria.hospital.doctor.core.entity.event.BrowserPicEvent;
import cn.velmeria.hospital.doctor.core.entity.rounds.BasicMedicalInfo;
import cn.velmeria.hospital.doctor.core.entity.rounds.FirstJourneyPicInfo;
import cn.velmeria.hospital.doctor.core.entity.rounds.OrderCureDtInfo;
import cn.velmeria.hospital.doctor.core.entity.rounds.RoundsAppointmentInfo;
import cn.velmeria.hospital.doctor.core.entity.rounds.WaitRoundsPatientInfo;
import cn.velmeria.hospital.doctor.core.entity.tw.InquiryItemConfigInfo;
import cn.velmeria.hospital.doctor.view.timetable.TimetableDayItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The screens the app can open, one method per screen and way of opening it. A request code of
 * 0 opens the screen without waiting for a result.
 */
public interface Display {

    /**
     * The only method that closes rather than opens a screen; it takes nothing.
     */
    void finish();

    void startDoctorDetailActivity(int doctorId, boolean isRounds, boolean toCheck, int requestCode);

    void startRoundsChoiceDoctorActivity(int requestCode);

    /**
     * Takes the same userType, courseUserType, isLiveVideo and isClinic flags as
     * startConsultRoomActivity, but is keyed by doctorId and orderId instead of an appointment id.
     */
    void startRoundsRoomActivity(int doctorId, int orderId, int userType, int courseUserType, boolean isLiveVideo, boolean isClinic, int requestCode);

    /**
     * The overload below adds isNeedPermissions; this form leaves it out.
     */
    void startBrowserActivity(String strLoadingUrl, String title, boolean useTitle, boolean is_my_data, int requestCode);

    /**
     * Unlike most methods here, the request code is not the last parameter: isNeedPermissions
     * follows it.
     */
    void startBrowserActivity(String strLoadingUrl, String title, boolean useTitle, boolean is_my_data, int requestCode, boolean isNeedPermissions);

    void startHospitalFilterByCityActivity(int requestCode);

    void startDoctorFilterByDepartmentActivity(int requestCode);

    void startHospitalFilterActivity(String strProvince, String strCity, int requestCode);

    /**
     * Its three lists are typed ArrayList rather than List, so callers must hand in ArrayList
     * instances.
     */
    void startRoundsMouldInfoActivity(int doctorId, ArrayList<String> intentionTimeList, ArrayList<String> intentionDepartmentList, ArrayList<Integer> lastLevelIdList, boolean isDiagnosis, String Remarks, int requestCode);

    /**
     * Opens the same screen with no doctor, lists, flags or request code.
     */
    void startRoundsMouldInfoActivity();

    void startSelectionTimeActivity(int doctorId, boolean isRevised, ArrayList<String> intentionTimeList, int requestCode);

    void startDoctorListActivity(boolean isShare, PatientBaseInfo patientBaseInfo, int requestCode);

    /**
     * Takes a list of OrderCureDtInfo but no request code, so no result can be asked for.
     */
    void startReceiveActivity(int orderId, int atthosId, ArrayList<OrderCureDtInfo> orderCureDtInfos);

    void startPasswordChangeActivity(int pageType);

    void startPatientManagerActivity();

    void startRoundsPatientAddActivity(int medicalId, int orderId, boolean isFromRounds, int requestCode);

    void startHospitalChooseActivity(int requestCode);

    void startRoundsPatientInfoActivity(BasicMedicalInfo basicMedicalInfo, int requestCode);

    void startPatientDataUploadActivity(int requestCode);

    /**
     * mMedicalId is a String here, while other screens take medicalId as an int.
     */
    void startPatientDataDetailActivity(String mMedicalId, int orderId);

    void startWaitRoundsPatientActivity(int atthosId, ArrayList<WaitRoundsPatientInfo> waitRoundsPatientList, int requestCode);

    void startPicBrowseActivity(BrowserPicEvent browserPicEvent, int requestCode);

    void startRoundsDataManagerActivity(int medicalId, boolean isFromRounds, boolean isClinic, int requestCode);

    void startIssueDoctorOrderActivity(AppointmentInfo appointmentInfo, int requestCode);

    void startPatientDataListActivity(int requestCode);

    void startCourseTableActivity();

    void startSettingActivity();

    void startMessageCenterActivity();

    void startMyAssessActivity();

    void startConsultationAccountActivity(int id, boolean isFriomMyRouses, int requestCode);

    void startAccountVerificationActivity();

    void startRepresentFunctionActivity();

    void startPersonalMaterialActivity(String filePath, int type, int requestCode);

    void startPatientMaterialManagerActivity(String filePath);

    /**
     * The int id comes last and is named id, not requestCode.
     */
    void startUploadPictureActivity(boolean homepage, List<String> list, int id);

    void startRoundsInfoConfirmActivity(RoundsAppointmentInfo roundsInfo, int requestCode);

    void startMyPatientActivity();

    void startConsultAddActivity(int mExpertId, PatientInfo patientBaseInfo, int requestCode);

    void startSubmitSuccessfulActivity(FormForConsult formForConsult, int requestCode);

    /**
     * Shares its flag set with startRoundsRoomActivity; see that method.
     */
    void startConsultRoomActivity(int appointmentId, int userType, int courseUserType, boolean isLiveVideo, boolean isClinic, int requestCode);

    void startDoctorSearchActivity(int filterType, int requestCode);

    /**
     * Receives both the patient and appointment entities as well as the appointment id.
     */
    void startConsultDataManageActivity(boolean isFromRounds, boolean isFromClinic, PatientInfo patientInfo, AppointmentInfo mAppointmentInfo, int mApoointmentId, int requestCode);

    void startPatientInformationActivity(int appointmentId, boolean isVideoRoomEnter, boolean isRelateRecord, boolean isClinic, boolean projectIsCourse, int requestCode);

    void startSearchActivityForResult(int searchType, String hint, boolean isShare, PatientBaseInfo patientBaseInfo, int requestCode);

    void startSelectRelateRecordActivity(int appointmentId, int mRoomDoctorId, ArrayList<Integer> relatedRecordInfoMap, int requestCode);

    void startDCDoctorListActivity(DCProjectInfo projectInfo);

    /**
     * One of two forms: this one is keyed by orderId and projectIsFilling, the next by project,
     * visiting item and timetable day; both take the doctor.
     */
    void startDCInputPatientInfoActivity(int orderId, int projectIsFilling, DCDoctorInfo doctorInfo);

    /**
     * Same parameter list as startDCReferralInputPatientInfoActivity.
     */
    void startDCInputPatientInfoActivity(DCProjectInfo projectInfo, DoctorVisitingItem doctorVisitingItem, TimetableDayItem weekDayInfo, DCDoctorInfo doctorInfo);

    void startDCDutyListActivity(String mProjectId);

    void startDCRoomActivity(DCDoctorInfo dcDoctorInfo, int orderId, int userType, int requestCode);

    /**
     * The overload below takes a project instead and no request code.
     */
    void startDCDutyProjectDetailActivity(int requestCode);

    void startDCDutyProjectDetailActivity(DCProjectInfo projectInfo);

    void startProjectOfPatientListActivity(DCProjectInfo projectInfo);

    void startDCReferralDoctorListActivity(DCProjectInfo projectInfo);

    void startDCReferralInputPatientInfoActivity(DCProjectInfo projectInfo, DoctorVisitingItem doctorVisitingItem, TimetableDayItem weekDayInfo, DCDoctorInfo doctorInfo);

    void startPatientScreeningFinishUI(int patientScreeningID);

    /**
     * Paired with startSeeDiagnosisAndTreatmentOpinionsActivity, which has no canBeEdit flag; the
     * same pairing holds for the two DCReferral patient info methods below.
     */
    void startDiagnosisAndTreatmentOpinionsActivity(OutpatientReferralInfo OutpatientReferralInfo, boolean canBeEdit);

    void startSeeDiagnosisAndTreatmentOpinionsActivity(OutpatientReferralInfo OutpatientReferralInfo);

    /**
     * Takes the same referral entity and canBeEdit flag as the diagnosis opinion screen.
     */
    void startReferralBillActivity(OutpatientReferralInfo OutpatientReferralInfo, boolean canBeEdit);

    void startDCReferralEditOrInputPatientInfoActivity(OutpatientReferralInfo OutpatientReferralInfo, boolean canBeEdit);

    void startDCReferralSeePatientInfoActivity(OutpatientReferralInfo OutpatientReferralInfo);

    /**
     * The DCDuty methods from here take projectId as an int, while startDCDutyListActivity takes
     * mProjectId as a String.
     */
    void startDCDutyDoctorListActivity(int projectId, int requestCode);

    void startDCDutyPatientListActivity(int projectId, int requestCode);

    /**
     * The planId and planName pair recurs in the upload method below.
     */
    void startDCDutyPatientDetailActivity(int medicalId, int projectId, int patientId, int planId, String planName, int requestCode);

    void startDCDutyPatientDataUpLoadActivity(int projectId, int medicalId, int diseaseId, int planId, String planName, int requestCode);

    void startDCDutyPatientDiseaseCheckActivity(int medicalId, int disease, int requestCode);

    void startDcDutyVisitPlanListActivity(int projectId, int medicalId, int departmentType, int requestCode);

    void startDcDutyVisitPlanDetailsActivity(int medicalId, int planId, int requestCode);

    /**
     * Ends with requestcode, in the position other methods give to requestCode; urls and
     * firstJourneyPicInfos are separate lists.
     */
    void startFirstJourneyPicBrowseActivity(List<String> urls, List<FirstJourneyPicInfo> firstJourneyPicInfos, boolean isDoctorOrder, int mIndex, int appointmentId, int requestcode);

    void startDcDutyVisitPlanDetailsRedactActivity(int appointmentId, int medicalId, String hospitalName, int requestCode);

    void startPDFActivity(String url, String title, int appointmentId, int requestCode);

    /**
     * scheduingId and id appear together again in startTeachClassDetailActivity.
     */
    void startTeachRoomActivity(int appointmentId, int userType, int scheduingId, int id, boolean isClinic, int requestCode);

    void startTeachClassDetailActivity(int scheduingId, int id, int requestCode);

    void startInquiryConfigureActivity();

    /**
     * The detail and setting screens both take one InquiryItemConfigInfo plus a request code.
     */
    void startConfigureDetailActivity(InquiryItemConfigInfo inquiryConfigureInfo, int requestCode);

    void startConfigureSettingActivity(InquiryItemConfigInfo inquiryConfigureInfo, int requestCode);

    void startInquiryRecordActivity();

    /**
     * The prescription and pre-visit methods from here take their ids as Strings, such as
     * mProjectId and mChannelNo, not ints.
     */
    void startPrescriptionApplyOnlineProjectActivity(int enterType);

    void startPrescriptionApplyOnlineDetailsActivity(String mDoctorId, String mChannelNo, int requestCode);

    void startRealNameApplyActivity();

    void startRealNameAuthStateActivity();

    /**
     * Its last int is named postion, not a request code.
     */
    void startPrescriptionDoctorAdviceActivity(String mProjectId, String mProjectOpenId, int postion);

    /**
     * These prescription methods end with eventCode instead of requestCode.
     */
    void startPrescriptionClinicalDiagnActivity(String mProjectId, String mChannelNo, int eventCode);

    void startPrescriptionAddMedicineActivity(String mProjectId, String mChannelNo, int eventCode);

    /**
     * isMedicineDoctor sits between the channel and the eventCode.
     */
    void startPrescriptionDetailsActivity(String mRpId, String mItemId, String mChannelNo, boolean isMedicineDoctor, int eventCode);

    /**
     * Ends with position; startPreVisitPlanDetailsActivity does the same.
     */
    void startPreVisitPlanListActivity(String mProjectOpenId, String mProjectId, int position);

    void startPreVisitPlanDetailsActivity(int mVisitTempId, int position);

    void startPreVisitPlanRecordActivity(String mRpId);

    void startPrescriptionMineAuditListActivity();

    /**
     * Like the account and inquiry methods around it, it takes no parameters.
     */
    void startMyAccountActivity();

    void startInquiryAccountActivity();

    /**
     * Receives the whole difficult-problem entity rather than its id.
     */
    void startFollowUpDifficultReplyActivity(DCDutyDifficultProblemsInfo difficultProblem);

    /**
     * Keyed only by mPatientId, an int, with no request code.
     */
    void startChoiceFollowUpTemplateActivity(int mPatientId);
}
