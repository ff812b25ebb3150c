/*
 * Implements DutyClinicApi without producing any data, so every request it answers ends on the
 * error path of its callback. Most methods call onError with a null status, but
 * getAdviceEditorInfo passes its LegacyCallback the status built by getRefreshState.
 * getProjectDetails and setOrderDetail return without calling anything. Each callback runs
 * synchronously on the caller's thread before the method returns. The class has no fields, so
 * calls may come in any order and a repeated call behaves exactly like the first.
 */
package cn.velmeria.hospital.doctor.data.local;

import app.api.DutyClinicApi;
import app.api.LoadingStates;

import app.http.LegacyCallback;
import app.http.RequestCallback;
import app.http.ResponseStatus;

import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCAdviceEditorInfo;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCCureTimeInfo;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCDrugInfo;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCDutyDifficultProblemsInfo;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCDutyPatientDiseaseItemInfo;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCDutyPatientItemInfo;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCDutyPrognoteDataInfo;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCDutyRoomPatientItem;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCDutyRoomPatientMedical;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCDutyScreeningPatientItemInfo;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCDutyVisitPlantItem;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCDutyVisitPlantTempItem;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCFollowUpTemplateInfo;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCInspectInfo;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCListInfo;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCMedicalInfo;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCOrderDetailInfo;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCProjectDetailsInfo;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCProjectDoctorListInfo;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCReferralDetailInfo;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCReturnVisitInfo;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCSuggestionDetailInfo;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.OutpatientReferralCallbackInfo;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.OutpatientReferralInfo;
import cn.velmeria.hospital.doctor.core.entity.enterprise.ELRCaseInfo;
import cn.velmeria.hospital.doctor.core.entity.enterprise.ELRItemDutyInfo;
import cn.velmeria.hospital.doctor.core.entity.enterprise.ELRMaterialTempInfo;

import java.util.List;

public class DcDutyLocalDataSource implements DutyClinicApi {

    /**
     * The error here is not null: getRefreshState builds it through
     * LoadingStates.loadingStateCancelled for this instance. A LegacyCallback that inspects its
     * status therefore sees that object, not the null that the RequestCallback methods below
     * deliver.
     */
    @Override
    public void getAdviceEditorInfo(int orderId, int adviceType, LegacyCallback<DCAdviceEditorInfo> legacyCallback) {
        legacyCallback.onError(getRefreshState());
    }

    /**
     * Whatever prescription fields and patient medical list are passed, the callback goes straight
     * to onError with a null status. The list may be null or empty without any exception arising
     * here.
     */
    @Override
    public void createPrescriptionText(int i, int i2, String str, String str2, int i3, int i4, String str3, String str4, List<DCDutyRoomPatientMedical> list, RequestCallback<String> requestCallback) {
        requestCallback.onError(null);
    }

    /**
     * Closing changes nothing, so closing the same orderId twice yields the same null-status error
     * both times.
     */
    @Override
    public void closeDutyRoom(int orderId, RequestCallback<Void> requestCallback) {
        requestCallback.onError(null);
    }

    /**
     * A null requestCallback throws NullPointerException at the onError call, as in each other
     * method here that calls onError on its callback.
     */
    @Override
    public void listDrugs(RequestCallback<List<DCDrugInfo>> requestCallback) {
        requestCallback.onError(null);
    }

    @Override
    public void listInspectItems(RequestCallback<List<DCInspectInfo>> requestCallback) {
        requestCallback.onError(null);
    }

    /**
     * The String argument is passed nowhere, so null or empty text causes no exception; any
     * combination of values ends in the same null-status error.
     */
    @Override
    public void listDutyPatients(int i, int i2, int i3, String str, RequestCallback<List<DCDutyPatientItemInfo>> requestCallback) {
        requestCallback.onError(null);
    }

    @Override
    public void listDutyPatientsByRoom(int i, int i2, int i3, int i4, RequestCallback<List<DCDutyPatientItemInfo>> requestCallback) {
        requestCallback.onError(null);
    }

    @Override
    public void listScreeningPatients(int i, int i2, int i3, int i4, RequestCallback<List<DCDutyScreeningPatientItemInfo>> requestCallback) {
        requestCallback.onError(null);
    }

    /**
     * Any roomId, including zero or negative, produces the same error because no room lookup
     * happens.
     */
    @Override
    public void listRoomPatients(int roomId, RequestCallback<List<DCDutyRoomPatientItem>> requestCallback) {
        requestCallback.onError(null);
    }

    @Override
    public void listVisitPlans(int itemId, RequestCallback<List<DCDutyVisitPlantItem>> requestCallback) {
        requestCallback.onError(null);
    }

    @Override
    public void listVisitPlanTemplates(int itemId, RequestCallback<List<DCDutyVisitPlantTempItem>> requestCallback) {
        requestCallback.onError(null);
    }

    /**
     * Templates are not stored by doctor here, so this gives the same error as
     * listVisitPlanTemplates whatever the id.
     */
    @Override
    public void listTemplatesByDoctor(int i, RequestCallback<List<DCDutyVisitPlantTempItem>> requestCallback) {
        requestCallback.onError(null);
    }

    @Override
    public void listMedicalInfos(int i, RequestCallback<List<DCMedicalInfo>> requestCallback) {
        requestCallback.onError(null);
    }

    @Override
    public void listFollowUpTemplates(int itemId, RequestCallback<List<DCFollowUpTemplateInfo>> requestCallback) {
        requestCallback.onError(null);
    }

    /**
     * Paging values are not checked: pageIndex 0 with pageSize 20 and pageIndex -1 with pageSize 0
     * both end in the same null-status error.
     */
    @Override
    public void listElrCases(int itemId, int pageIndex, int pageSize, RequestCallback<List<ELRCaseInfo>> requestCallback) {
        requestCallback.onError(null);
    }

    @Override
    public void listDifficultProblems(int i, RequestCallback<List<DCDutyDifficultProblemsInfo>> requestCallback) {
        requestCallback.onError(null);
    }

    @Override
    public void listPatientDiseases(int medicalId, RequestCallback<List<DCDutyPatientDiseaseItemInfo>> requestCallback) {
        requestCallback.onError(null);
    }

    /**
     * Three integer arguments of any value produce the error; there is no range check.
     */
    @Override
    public void listCureTimes(int i, int i2, int i3, RequestCallback<List<DCCureTimeInfo>> requestCallback) {
        requestCallback.onError(null);
    }

    @Override
    public void listOutpatientReferrals(int i, int i2, int i3, int i4, RequestCallback<List<OutpatientReferralInfo>> requestCallback) {
        requestCallback.onError(null);
    }

    @Override
    public void listProjectDoctors(int itemId, int type, int business, RequestCallback<List<DCProjectDoctorListInfo>> requestCallback) {
        requestCallback.onError(null);
    }

    /**
     * None of the patient fields are validated or persisted, and picFileList may be null. An empty
     * contact or a negative age reaches the same error as complete input.
     */
    @Override
    public void savePatientRecord(int doctorId, int patientUId, int groupId, String patientId, String ownerName, String contact, int sex, int age, String allergyDrug, String suggestionTime, String remark, String sugType, int itemId, String itemName, String itemText, String diagnoseText, List<DCInspectInfo> picFileList, RequestCallback<Void> requestCallback) {
        requestCallback.onError(null);
    }

    @Override
    public void getDutyList(int i, String str, int i2, RequestCallback<DCListInfo> requestCallback) {
        requestCallback.onError(null);
    }

    /**
     * Saving keeps nothing, so a following listVisitPlans still reports the error rather than the
     * saved plan.
     */
    @Override
    public void saveVisitPlan(int i, int i2, String str, List<DCDutyVisitPlantTempItem> list, RequestCallback<Void> requestCallback) {
        requestCallback.onError(null);
    }

    @Override
    public void updatePlanRemark(int i, String str, String str2, int i2, RequestCallback<Void> requestCallback) {
        requestCallback.onError(null);
    }

    @Override
    public void confirmVisitPlan(int medicalId, int valId, RequestCallback<Void> requestCallback) {
        requestCallback.onError(null);
    }

    /**
     * cancelVisitPlan and confirmVisitPlan both end in the error, so no plan changes state through
     * this source.
     */
    @Override
    public void cancelVisitPlan(int screeningId, int type, RequestCallback<Void> requestCallback) {
        requestCallback.onError(null);
    }

    @Override
    public void renameVisitPlan(int i, String str, RequestCallback<Void> requestCallback) {
        requestCallback.onError(null);
    }

    /**
     * setOrderDetail retains nothing, so this errors even straight after a set call with the same
     * orderId.
     */
    @Override
    public void getOrderDetail(int orderId, RequestCallback<DCOrderDetailInfo> requestCallback) {
        requestCallback.onError(null);
    }

    /**
     * The given order detail is discarded, and with no callback the caller receives no signal
     * either way.
     */
    @Override
    public void setOrderDetail(int i, DCOrderDetailInfo dCOrderDetailInfo) {
    }

    @Override
    public void savePrognote(int i, int i2, String str, int i3, int i4, List<DCDutyPrognoteDataInfo> list, RequestCallback<Void> requestCallback) {
        requestCallback.onError(null);
    }

    /**
     * Returns without invoking requestCallback, so neither success nor error reaches the caller
     * from this source.
     */
    @Override
    public void getProjectDetails(int itemId, RequestCallback<DCProjectDetailsInfo> requestCallback) {
    }

    /**
     * The draft, including formType and formInfoJson, is not kept. A following submitMedicalRecord
     * with the same medicalId starts from nothing and errors as well.
     */
    @Override
    public void saveMedicalDraft(int medicalId, int itemId, int recordId, String chiefComplaint, String medicalHistory, int materialFlag, int followUpPlanId, String physicalExamination, String diagnosisAndTreatmentOpinions, String guideSuggestion, String treatmentSuggestion, String diagnosisResult, List<DCDrugInfo> drugHistory, List<DCInspectInfo> inspectInfoList, int formType, String formInfoJson, RequestCallback<Void> requestCallback) {
        requestCallback.onError(null);
    }

    @Override
    public void submitMedicalRecord(int medicalId, int itemId, int recordId, String chiefComplaint, String medicalHistory, int materialFlag, int followUpPlanId, String physicalExamination, String diagnosisAndTreatmentOpinions, String guideSuggestion, String treatmentSuggestion, String diagnosisResult, List<DCDrugInfo> drugHistory, List<DCInspectInfo> inspectInfoList, RequestCallback<Void> requestCallback) {
        requestCallback.onError(null);
    }

    @Override
    public void getElrItemDuty(int itemId, RequestCallback<ELRItemDutyInfo> requestCallback) {
        requestCallback.onError(null);
    }

    @Override
    public void getMaterialTemplate(int itemId, RequestCallback<ELRMaterialTempInfo> requestCallback) {
        requestCallback.onError(null);
    }

    @Override
    public void updateRoomStatus(int roomId, int doctorId, RequestCallback<Void> requestCallback) {
        requestCallback.onError(null);
    }

    @Override
    public void updatePatientRemark(int itemId, String content, RequestCallback<Void> requestCallback) {
        requestCallback.onError(null);
    }

    @Override
    public void getReturnVisit(int itemId, RequestCallback<DCReturnVisitInfo> requestCallback) {
        requestCallback.onError(null);
    }

    @Override
    public void setPatientStatus(int orderId, int tempState, RequestCallback<Void> requestCallback) {
        requestCallback.onError(null);
    }

    /**
     * No referral is created and no OutpatientReferralCallbackInfo is produced. The callback gets
     * a null-status error whatever the inspectInfoList or date strings contain.
     */
    @Override
    public void submitReferral(int launchMode, int itemId, int doctorId, String pId, int gender, String age, String patientName, String phoneNum, String cardNo, String cureDt, int referral, int receive, String referralDesc, String picList, List<DCInspectInfo> inspectInfoList, String cBt, String cEt, RequestCallback<OutpatientReferralCallbackInfo> requestCallback) {
        requestCallback.onError(null);
    }

    @Override
    public void updateScreeningStatus(int orderId, int doctorId, int userId, int type, RequestCallback<Void> requestCallback) {
        requestCallback.onError(null);
    }

    @Override
    public void getScreeningPatient(int i, int i2, RequestCallback<DCDutyScreeningPatientItemInfo> requestCallback) {
        requestCallback.onError(null);
    }

    /**
     * Ends the same way as submitReferral, so a caller chaining the two gets an error at each
     * step.
     */
    @Override
    public void submitReferralCallback(int itemId, int launchMode, int doctorId, String pId, int gender, String age, String patientName, String phoneNum, String cardNo, String cBt, String cEt, RequestCallback<OutpatientReferralCallbackInfo> requestCallback) {
        requestCallback.onError(null);
    }

    @Override
    public void getSuggestionDetail(int itemId, RequestCallback<DCSuggestionDetailInfo> requestCallback) {
        requestCallback.onError(null);
    }

    @Override
    public void getReferralDetail(int itemId, RequestCallback<DCReferralDetailInfo> requestCallback) {
        requestCallback.onError(null);
    }

    /**
     * Each call asks LoadingStates.loadingStateIdle for a status tied to this instance; no status
     * is kept in a field here.
     */
    @Override
    public ResponseStatus getDataState() {
        return LoadingStates.loadingStateIdle(this);
    }

    /**
     * This is also the status handed to getAdviceEditorInfo's callback, so changing it changes
     * what that caller receives on error.
     */
    @Override
    public ResponseStatus getRefreshState() {
        return LoadingStates.loadingStateCancelled(this);
    }
}
