/*
 * Implements PrescriptionApi as a local data source that holds no data and keeps no state. Each
 * request method that takes a RequestCallback answers at once, on the calling thread, by calling
 * onError with a null argument, and it never delivers a success value. The four set methods take a
 * visit id and a value and store nothing, so a later get for the same visit id still reports an
 * error instead of returning what was set. The two state getters return the results LoadingStates
 * builds for this instance, idle for data and cancelled for refresh, and no field exists that
 * could change them between calls.
 */
package cn.velmeria.hospital.doctor.data.local;

import app.api.LoadingStates;
import app.api.PrescriptionApi;

import app.http.RequestCallback;

import cn.velmeria.hospital.doctor.core.entity.InquiryDetailsInfo;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCDutyVisitPlantItem;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCDutyVisitPlantTempItem;
import cn.velmeria.hospital.doctor.core.entity.prescription.AddPrescriptionDetailsRebackInfo;
import cn.velmeria.hospital.doctor.core.entity.prescription.AuditPreProjectItem;
import cn.velmeria.hospital.doctor.core.entity.prescription.ClinicalDiagnosisItem;
import cn.velmeria.hospital.doctor.core.entity.prescription.ElectronicSignState;
import cn.velmeria.hospital.doctor.core.entity.prescription.FDDVerifyResult;
import cn.velmeria.hospital.doctor.core.entity.prescription.PreApproveDoctorInfo;
import cn.velmeria.hospital.doctor.core.entity.prescription.PreCheckDetails;
import cn.velmeria.hospital.doctor.core.entity.prescription.PreDoctorPictureListInfo;
import cn.velmeria.hospital.doctor.core.entity.prescription.PreInquiryPatientInfo;
import cn.velmeria.hospital.doctor.core.entity.prescription.PreMedicineItem;
import cn.velmeria.hospital.doctor.core.entity.prescription.PreProjectAppIdInfo;
import cn.velmeria.hospital.doctor.core.entity.prescription.PreProjectDetail;
import cn.velmeria.hospital.doctor.core.entity.prescription.PreProjectItem;
import cn.velmeria.hospital.doctor.core.entity.prescription.PrescriptionApproveState;
import cn.velmeria.hospital.doctor.core.entity.prescription.PrescriptionDetails;
import cn.velmeria.hospital.doctor.core.entity.prescription.PrescriptionDoctor;
import cn.velmeria.hospital.doctor.core.entity.prescription.PrescriptionOrderState;
import cn.velmeria.hospital.doctor.core.entity.prescription.UseWayAndFrequency;

import java.util.List;

import app.http.ResponseStatus;

/**
 * Has no fields and only the default constructor, so any number of instances can be created and a
 * call on one never affects another.
 */
public class PrescriptionLocalDataSource implements PrescriptionApi {

    @Override
    public void listPreMedicines(String query, String param, String type, final RequestCallback<List<PreMedicineItem>> callback) {
        // The error argument is null, so an onError handler that reads a message or cause from it
        // must check for null first. The callback itself is called directly and must not be null.
        // The query, param and type arguments are not read.
        callback.onError(null);
    }

    @Override
    public void getFddVerifyResult(String requestNo, final RequestCallback<FDDVerifyResult> callback) {
        // requestNo is ignored, so every request number ends in the same error.
        callback.onError(null);
    }

    @Override
    public void getPreCount(final RequestCallback<Integer> callback) {
        // No count is produced, not even zero, so a caller gets no number to show and must handle
        // the error branch.
        callback.onError(null);
    }

    @Override
    public void getPreInquiryPatient(String visitId, final RequestCallback<PreInquiryPatientInfo> callback) {
        // setPreInquiryPatient stores nothing, so this is still an error right after a set for the
        // same visitId.
        callback.onError(null);
    }

    @Override
    public void getPreProjectDetail(final String visitId, String detailId, final RequestCallback<PreProjectDetail> callback) {
        // detailId and visitId are not used for any lookup; setPreProjectDetail keeps nothing this
        // could return.
        callback.onError(null);
    }

    @Override
    public void getPrescriptionToken(final RequestCallback<String> callback) {
        // No token is generated or cached, so repeated calls fail the same way each time.
        callback.onError(null);
    }

    @Override
    public void getPrescriptionText(String visitId, final RequestCallback<String> callback) {
        callback.onError(null);
    }

    @Override
    public void getPrescriptionOrderState(String visitId, int prescriptionState, int sourceType, int orderStatus, int typeId, final RequestCallback<PrescriptionOrderState> callback) {
        callback.onError(null);
    }

    @Override
    public void getPrescriptionDoctor(final String visitId, String doctorId, final RequestCallback<PrescriptionDoctor> callback) {
        // A doctor passed to setPrescriptionDoctor for this visitId is not returned here.
        callback.onError(null);
    }

    @Override
    public void getPreApproveDoctor(int type, final RequestCallback<PreApproveDoctorInfo> callback) {
        callback.onError(null);
    }

    @Override
    public void getInquiryDetails(String visitId, final RequestCallback<InquiryDetailsInfo> callback) {
        callback.onError(null);
    }

    @Override
    public void getPreCheckDetails(final String visitId, String checkId, final RequestCallback<PreCheckDetails> callback) {
        // checkId is unused, and setPreCheckDetails keeps nothing, so the result is an error
        // whatever was set before.
        callback.onError(null);
    }

    @Override
    public void getPreProjectAppId(String visitId, String type, final RequestCallback<PreProjectAppIdInfo> callback) {
        callback.onError(null);
    }

    @Override
    public void listClinicalDiagnoses(String orgPk, String type, String param, RequestCallback<List<ClinicalDiagnosisItem>> callback) {
        // orgPk, type and param are not read, so an empty search text behaves exactly like a
        // non-empty one.
        callback.onError(null);
    }

    @Override
    public void getPreAuditCount(RequestCallback<Integer> callback) {
        callback.onError(null);
    }

    @Override
    public void getPrescriptionNumber(String visitId, String doctorId, int prescriptionState, String actionType, final RequestCallback<String> callback) {
        // No number is issued, so repeated calls never yield two numbers or a duplicate.
        callback.onError(null);
    }

    @Override
    public void getApproveState(RequestCallback<PrescriptionApproveState> callback) {
        callback.onError(null);
    }

    @Override
    public void submitPrescription(String pkId, String type, RequestCallback<Void> callback) {
        // The submission is not recorded, so a retry after onError meets the same error again.
        callback.onError(null);
    }

    @Override
    public void listAuditProjects(int page, int size, int approveState, String approveOrder, RequestCallback<List<AuditPreProjectItem>> callback) {
        // page and size are not range-checked, so zero or negative values do not throw and still
        // end in onError.
        callback.onError(null);
    }

    @Override
    public void addPrescriptionDetails(final String visitId, PrescriptionDetails info, final RequestCallback<AddPrescriptionDetailsRebackInfo> callback) {
        // info is neither validated nor kept, and no AddPrescriptionDetailsRebackInfo is created,
        // so a null info also reaches onError without an exception.
        callback.onError(null);
    }

    @Override
    public void listPrescriptionDetails(final String prescriptionId, RequestCallback<List<PrescriptionDetails>> callback) {
        callback.onError(null);
    }

    @Override
    public void getFddVerifyByCode(final int drugApplyInfoId, String code, final RequestCallback<FDDVerifyResult> callback) {
        callback.onError(null);
    }

    @Override
    public void getUseWayAndFrequency(String applyViewId, RequestCallback<UseWayAndFrequency> callback) {
        callback.onError(null);
    }

    @Override
    public void listDutyVisitPlans(String visitId, String doctorId, RequestCallback<List<DCDutyVisitPlantItem>> callback) {
        callback.onError(null);
    }

    @Override
    public void listPreProjects(int page, RequestCallback<List<PreProjectItem>> callback) {
        callback.onError(null);
    }

    @Override
    public void updatePrescriptionState(String visitId, String prescriptionId, int sourceType, int refId, String state, RequestCallback<PrescriptionOrderState> callback) {
        callback.onError(null);
    }

    @Override
    public void listTemplatesByText(String content, RequestCallback<List<DCDutyVisitPlantTempItem>> callback) {
        callback.onError(null);
    }

    @Override
    public void setPreDoctorPictures(int orgCode, List<PreDoctorPictureListInfo> list, RequestCallback<Void> callback) {
        // The list is not iterated, so a null list, an empty one and a long one all give the same
        // error.
        callback.onError(null);
    }

    @Override
    public void getElectronicSignState(RequestCallback<ElectronicSignState> callback) {
        callback.onError(null);
    }

    /**
     * Accepts the doctor for visitId and keeps nothing, so getPrescriptionDoctor for that visit
     * still calls onError afterwards.
     */
    @Override
    public void setPrescriptionDoctor(String visitId, PrescriptionDoctor data) {

    }

    /**
     * The detail is discarded, so getPreProjectDetail does not return it.
     */
    @Override
    public void setPreProjectDetail(String visitId, PreProjectDetail data) {

    }

    /**
     * The check details are discarded, so getPreCheckDetails stays an error.
     */
    @Override
    public void setPreCheckDetails(String visitId, PreCheckDetails data) {

    }

    /**
     * The patient info is discarded, so getPreInquiryPatient stays an error.
     */
    @Override
    public void setPreInquiryPatient(String visitId, PreInquiryPatientInfo data) {

    }

    @Override
    public ResponseStatus getDataState() {
        // Returns what LoadingStates.loadingStateIdle builds for this instance. No field can move
        // it to another state, so the result is built the same way on every call.
        return LoadingStates.loadingStateIdle(this);
    }

    @Override
    public ResponseStatus getRefreshState() {
        // Built by LoadingStates.loadingStateCancelled for this instance, so refresh is always
        // reported as cancelled.
        return LoadingStates.loadingStateCancelled(this);
    }
}
