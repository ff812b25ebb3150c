/*
 * Implements PrescriptionApi as a thin remote layer. Each data method builds a fresh request
 * object from a single request class, copies its arguments onto it through setters, and calls
 * execute(). The caller gets the outcome only through the RequestCallback it passed in, since
 * nothing is returned directly. The class keeps no fields, so calls share no state and the class
 * itself imposes no call order. Picture lists pass through a private helper that turns them into a
 * JSONArray before upload, and the two status getters return statuses from LoadingStates bound to
 * this instance.
 */
package cn.velmeria.hospital.doctor.data.remote;

import app.api.LoadingStates;
import app.api.PrescriptionApi;
import app.http.RequestCallback;
import app.http.ResponseStatus;

import api.AddPrescriptionRequest;
import api.ApproveDoctorInfoRequest;
import api.ApproveStateRequest;
import api.AuditPreProjectListRequest;
import api.AuthStatusRequest;
import api.ClinicalDiagnosisListRequest;
import api.DutyVisitPlanItemsRequest;
import api.ElectronicSignStateRequest;
import api.FddVerifyRequest;
import api.FddVerifyResultRequest;
import api.InquiryDetailsRequest;
import api.OpenIdRequest;
import api.PreInquiryPatientInfoRequest;
import api.PreMedicineListRequest;
import api.PrescriptionDetailsListRequest;
import api.PrescriptionDoctorRequest;
import api.PrescriptionOrderStateRequest;
import api.PrescriptionOrderStateUpdateRequest;
import api.PrescriptionPayUrlRequest;
import api.PrescriptionTempItemsRequest;
import api.ProjectAppIdRequest;
import api.ProjectDetailRequest;
import api.ProjectItemListRequest;
import api.ProjectItemUpdateRequest;
import api.SignatureImageRequest;
import api.UploadPictureListRequest;
import api.UseWayFrequencyRequest;
import api.VerifyCodeRequest;
import api.CheckDetailsRequest;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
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
import cn.velmeria.utils.CollectionUtils;
import cn.velmeria.utils.StringUtils;

import java.util.List;

import org.json.JSONArray;

public class PrescriptionRemoteDataSource implements PrescriptionApi {

    /**
     * Serializes doctor picture entries for UploadPictureListRequest. A null or empty list yields
     * a new empty JSONArray, so the upload gets an array rather than null for those inputs.
     */
    private JSONArray toPictureJsonArray(List<PreDoctorPictureListInfo> list) {
        JSONArray jsonArray = new JSONArray();
        // The null test comes first, so short-circuiting keeps CollectionUtils from ever receiving
        // null. The negated isNotEmpty covers the empty-list case.
        if (list == null || !CollectionUtils.isNotEmpty(list)) {
            return jsonArray;
        }
        // Only a non-empty list reaches JsonHelper, and its array replaces the empty one built
        // above.
        jsonArray = JsonHelper.toJSONArray(list);
        return jsonArray;
    }


    @Override
    public void setPreProjectDetail(String openId, PreProjectDetail data) {

    }

    @Override
    public void setPreCheckDetails(String openId, PreCheckDetails details) {

    }

    @Override
    public void setPrescriptionDoctor(String openId, PrescriptionDoctor data) {

    }

    @Override
    public void setPreInquiryPatient(String openId, PreInquiryPatientInfo data) {

    }

    @Override
    public void listPreMedicines(String openId, String itemId, String medName, RequestCallback<List<PreMedicineItem>> callback) {
        // The search terms go straight through: medName is sent as the drug field, alongside
        // openId and itemId. The matching medicines arrive as a list in callback.
        PreMedicineListRequest listRequest = new PreMedicineListRequest(callback);
        listRequest.setOpenId(openId);
        listRequest.setDrug(medName);
        listRequest.setItemId(itemId);
        listRequest.execute();
    }

    @Override
    public void getFddVerifyResult(String returnUrl, RequestCallback<FDDVerifyResult> callback) {
        // Only returnUrl is sent, and the FDDVerifyResult is delivered through callback.
        FddVerifyRequest verifyRequest = new FddVerifyRequest(callback);
        verifyRequest.setReturnUrl(returnUrl);
        verifyRequest.execute();
    }

    @Override
    public void getPreCount(RequestCallback<Integer> callback) {
        // VerifyCodeRequest gets no parameters here, and its Integer result is what this method
        // hands to callback.
        VerifyCodeRequest verifyCodeRequest = new VerifyCodeRequest(callback);
        verifyCodeRequest.execute();
    }

    @Override
    public void getPreInquiryPatient(String inquiryId, RequestCallback<PreInquiryPatientInfo> callback) {
        // Keyed only by inquiryId, with the PreInquiryPatientInfo result passed to callback.
        PreInquiryPatientInfoRequest preInquiryPatientInfoRequest = new PreInquiryPatientInfoRequest(callback);
        preInquiryPatientInfoRequest.setInquiryId(inquiryId);
        preInquiryPatientInfoRequest.execute();
    }

    @Override
    public void getPreProjectDetail(String openId, String itemId, RequestCallback<PreProjectDetail> callback) {
        // Both itemId and openId are set on the request to select one PreProjectDetail.
        ProjectDetailRequest projectDetailRequest = new ProjectDetailRequest(callback);
        projectDetailRequest.setItemId(itemId);
        projectDetailRequest.setOpenId(openId);
        projectDetailRequest.execute();
    }

    @Override
    public void getPrescriptionToken(RequestCallback<String> callback) {
        // SignatureImageRequest needs no fields, so it is built and executed in one expression.
        // Its String result goes to callback.
        new SignatureImageRequest(callback).execute();
    }

    @Override
    public void getPrescriptionText(String appId, RequestCallback<String> callback) {
        // appId comes from the caller, but the role is fixed at 1 on every call from this method.
        // The String result is passed to callback.
        OpenIdRequest openIdRequest = new OpenIdRequest(callback);
        openIdRequest.setAppId(appId);
        openIdRequest.setRole(1);
        openIdRequest.execute();
    }

    @Override
    public void getPrescriptionOrderState(String openId, int orderId, int type, int state, int reason, RequestCallback<PrescriptionOrderState> callback) {
        // Sends a PrescriptionOrderStateUpdateRequest carrying all five caller values (openId,
        // orderId, type, state, reason). The resulting PrescriptionOrderState is delivered through
        // callback.
        PrescriptionOrderStateUpdateRequest prescriptionOrderStateRequest = new PrescriptionOrderStateUpdateRequest(callback);
        prescriptionOrderStateRequest.setOpenId(openId);
        prescriptionOrderStateRequest.setOrderId(orderId);
        prescriptionOrderStateRequest.setType(type);
        prescriptionOrderStateRequest.setState(state);
        prescriptionOrderStateRequest.setReason(reason);
        prescriptionOrderStateRequest.execute();
    }

    @Override
    public void getPrescriptionDoctor(String openId, String itemId, RequestCallback<PrescriptionDoctor> callback) {
        // openId and itemId together select the doctor record, which is returned as
        // PrescriptionDoctor.
        PrescriptionDoctorRequest prescriptionInfoRequest = new PrescriptionDoctorRequest(callback);
        prescriptionInfoRequest.setOpenId(openId);
        prescriptionInfoRequest.setItemId(itemId);
        prescriptionInfoRequest.execute();
    }

    @Override
    public void getPreApproveDoctor(int doctorId, RequestCallback<PreApproveDoctorInfo> callback) {
        // Keyed by the numeric doctorId alone.
        ApproveDoctorInfoRequest approveDoctorInfoRequest = new ApproveDoctorInfoRequest(callback);
        approveDoctorInfoRequest.setDoctorId(doctorId);
        approveDoctorInfoRequest.execute();
    }

    @Override
    public void getInquiryDetails(String inquiryId, RequestCallback<InquiryDetailsInfo> callback) {
        // inquiryId is the only field, and the InquiryDetailsInfo result arrives through callback.
        InquiryDetailsRequest inquiryDetailsRequest = new InquiryDetailsRequest(callback);
        inquiryDetailsRequest.setInquiryId(inquiryId);
        inquiryDetailsRequest.execute();
    }

    @Override
    public void getPreCheckDetails(String openId, String rId, RequestCallback<PreCheckDetails> callback) {
        // The rId argument is sent as the request's rpId, together with openId.
        CheckDetailsRequest checkDetailsRequest = new CheckDetailsRequest(callback);
        checkDetailsRequest.setRpId(rId);
        checkDetailsRequest.setOpenId(openId);
        checkDetailsRequest.execute();
    }

    @Override
    public void getPreProjectAppId(String itemId, String channelNo, RequestCallback<PreProjectAppIdInfo> callback) {
        // itemId and channelNo together select the PreProjectAppIdInfo returned.
        ProjectAppIdRequest projectAppIdRequest = new ProjectAppIdRequest(callback);
        projectAppIdRequest.setItemId(itemId);
        projectAppIdRequest.setChannelNo(channelNo);
        projectAppIdRequest.execute();
    }

    @Override
    public void listClinicalDiagnoses(String openId, String itemId, String disease, RequestCallback<List<ClinicalDiagnosisItem>> callback) {
        // disease is the search text, scoped by openId and itemId, and the matches come back as a
        // list.
        ClinicalDiagnosisListRequest clinicalDiagnosisRequest = new ClinicalDiagnosisListRequest(callback);
        clinicalDiagnosisRequest.setOpenId(openId);
        clinicalDiagnosisRequest.setItemId(itemId);
        clinicalDiagnosisRequest.setDisease(disease);
        clinicalDiagnosisRequest.execute();
    }

    @Override
    public void getPreAuditCount(RequestCallback<Integer> callback) {
        // AuthStatusRequest is given no fields, and its Integer result is what this method reports
        // through callback.
        AuthStatusRequest authStatusRequest = new AuthStatusRequest(callback);
        authStatusRequest.execute();
    }

    @Override
    public void getPrescriptionNumber(String openId, String rpNo, int type, String returnUrl, RequestCallback<String> callback) {
        // Sends openId, rpNo, returnUrl and type on a PrescriptionPayUrlRequest. The String handed
        // to callback is that request's response.
        PrescriptionPayUrlRequest prescriptionPayUrlRequest = new PrescriptionPayUrlRequest(callback);
        prescriptionPayUrlRequest.setOpenId(openId);
        prescriptionPayUrlRequest.setRpNo(rpNo);
        prescriptionPayUrlRequest.setReturnUrl(returnUrl);
        prescriptionPayUrlRequest.setType(type);
        prescriptionPayUrlRequest.execute();
    }

    @Override
    public void getApproveState(RequestCallback<PrescriptionApproveState> callback) {
        // ApproveStateRequest has no parameters, so it is constructed and executed inline.
        new ApproveStateRequest(callback).execute();
    }

    @Override
    public void submitPrescription(String openId, String itemId, RequestCallback<Void> callback) {
        // Uses ProjectItemUpdateRequest with itemId and openId. Because callback is typed Void,
        // only completion or failure is reported.
        ProjectItemUpdateRequest projectItemRequest = new ProjectItemUpdateRequest(callback);
        projectItemRequest.setItemId(itemId);
        projectItemRequest.setOpenId(openId);
        projectItemRequest.execute();
    }

    @Override
    public void listAuditProjects(int pageIndex, int pageSize, int type, String channelNo, RequestCallback<List<AuditPreProjectItem>> callback) {
        // pageIndex and pageSize pass through unchanged, so this layer does no page arithmetic.
        // channelNo and type narrow the list.
        AuditPreProjectListRequest auditPreProjectListRequest = new AuditPreProjectListRequest(callback);
        auditPreProjectListRequest.setChannelNo(channelNo);
        auditPreProjectListRequest.setType(type);
        auditPreProjectListRequest.setPageIndex(pageIndex);
        auditPreProjectListRequest.setPageSize(pageSize);
        auditPreProjectListRequest.execute();
    }

    @Override
    public void addPrescriptionDetails(String openId, PrescriptionDetails data, RequestCallback<AddPrescriptionDetailsRebackInfo> callback) {
        // Flattens a PrescriptionDetails into AddPrescriptionRequest field by field. data must be
        // non-null: its getters are called directly, so a null would throw NullPointerException
        // before any request is sent.
        AddPrescriptionRequest addPrescriptionRequest = new AddPrescriptionRequest(callback);
        addPrescriptionRequest.setOpenId(openId);
        addPrescriptionRequest.setItemId(data.getItemId());
        addPrescriptionRequest.setRpType(data.getRpType());
        addPrescriptionRequest.setPatientName(data.getPatientName());
        // The entity's doctor department is sent as the request's department.
        addPrescriptionRequest.setDepartment(data.getDoctorDepartment());
        addPrescriptionRequest.setAge(data.getAge());
        // The age unit is fixed to 岁 (years), so whatever getAge() holds is labelled in years on
        // every request.
        addPrescriptionRequest.setAgeUnit("岁");
        addPrescriptionRequest.setGender(data.getGender());
        addPrescriptionRequest.setIdCard(data.getIdCard());
        addPrescriptionRequest.setAdviceDesc(data.getAdviceDesc());
        addPrescriptionRequest.setDiseaseList(data.getDiseaseList());
        // The entity's goods list is sent as the request's drug list.
        addPrescriptionRequest.setDrugList(data.getGoodsList());
        addPrescriptionRequest.setFileList(data.getFileList());
        // deliveryType is held as a String on the entity and converted to an integer here through
        // StringUtils.parseInteger.
        addPrescriptionRequest.setDeliveryType(StringUtils.parseInteger(data.getDeliveryType()));
        addPrescriptionRequest.setDcTempId(data.getDcTempId());
        addPrescriptionRequest.setDealerId(data.getDealerId());
        addPrescriptionRequest.setDstoreId(data.getDstoreId());
        addPrescriptionRequest.setPatientOpenId(data.getPatientOpenId());
        addPrescriptionRequest.setNoticeUrl(data.getNoticeUrl());
        addPrescriptionRequest.setPayUrl(data.getPayUrl());
        addPrescriptionRequest.setChannelNo(data.getChannelNo());
        // The entity's getInuqiryId value becomes the request's inquiry id.
        addPrescriptionRequest.setInquiryId(data.getInuqiryId());
        addPrescriptionRequest.setReserved(data.getReserved());
        addPrescriptionRequest.execute();
    }

    @Override
    public void listPrescriptionDetails(String inquiryId, RequestCallback<List<PrescriptionDetails>> callback) {
        // Lists the prescription details for one inquiryId.
        PrescriptionDetailsListRequest prescriptionDetailsListRequest = new PrescriptionDetailsListRequest(callback);
        prescriptionDetailsListRequest.setInquiryId(inquiryId);
        prescriptionDetailsListRequest.execute();
    }

    @Override
    public void getFddVerifyByCode(int accountType, String returnUrl, RequestCallback<FDDVerifyResult> callback) {
        // Unlike getFddVerifyResult, this path uses FddVerifyResultRequest and also sends
        // accountType alongside returnUrl.
        FddVerifyResultRequest fddVerifyResultRequest = new FddVerifyResultRequest(callback);
        fddVerifyResultRequest.setAccountType(accountType);
        fddVerifyResultRequest.setReturnUrl(returnUrl);
        fddVerifyResultRequest.execute();
    }

    @Override
    public void getUseWayAndFrequency(String itemId, RequestCallback<UseWayAndFrequency> callback) {
        // Keyed by itemId alone, returning one UseWayAndFrequency.
        UseWayFrequencyRequest useWayFrequencyRequest = new UseWayFrequencyRequest(callback);
        useWayFrequencyRequest.setItemId(itemId);
        useWayFrequencyRequest.execute();
    }

    @Override
    public void listDutyVisitPlans(String openId, String itemId, RequestCallback<List<DCDutyVisitPlantItem>> callback) {
        // openId and itemId scope the duty visit plans, which are returned as a list.
        DutyVisitPlanItemsRequest dutyVisitPlanItemsRequest = new DutyVisitPlanItemsRequest(callback);
        dutyVisitPlanItemsRequest.setOpenId(openId);
        dutyVisitPlanItemsRequest.setItemId(itemId);
        dutyVisitPlanItemsRequest.execute();
    }

    @Override
    public void listPreProjects(int serviceType, RequestCallback<List<PreProjectItem>> callback) {
        // serviceType is sent as the request's type field.
        ProjectItemListRequest projectItemListRequest = new ProjectItemListRequest(callback);
        projectItemListRequest.setType(serviceType);
        projectItemListRequest.execute();
    }

    @Override
    public void updatePrescriptionState(String rpId, String openId, int type, int state, String stateDesc, RequestCallback<PrescriptionOrderState> callback) {
        // Takes an rpId string and a free-text stateDesc, where getPrescriptionOrderState takes a
        // numeric orderId and reason. Both report a PrescriptionOrderState.
        PrescriptionOrderStateRequest prescriptionOrderStateRequest = new PrescriptionOrderStateRequest(callback);
        prescriptionOrderStateRequest.setRpId(rpId);
        prescriptionOrderStateRequest.setOpenId(openId);
        prescriptionOrderStateRequest.setStateDesc(stateDesc);
        prescriptionOrderStateRequest.setState(state);
        prescriptionOrderStateRequest.setType(type);
        prescriptionOrderStateRequest.execute();
    }

    @Override
    public void listTemplatesByText(String rpId, RequestCallback<List<DCDutyVisitPlantTempItem>> callback) {
        // The rpId argument is the only field, and the results come back as
        // DCDutyVisitPlantTempItem entries.
        PrescriptionTempItemsRequest prescriptionTempItemsRequest = new PrescriptionTempItemsRequest(callback);
        prescriptionTempItemsRequest.setRpId(rpId);
        prescriptionTempItemsRequest.execute();
    }

    @Override
    public void setPreDoctorPictures(int doctorId, List<PreDoctorPictureListInfo> list, RequestCallback<Void> callback) {
        // The picture list goes through toPictureJsonArray, so passing null or an empty list still
        // uploads an empty JSONArray for doctorId.
        UploadPictureListRequest uploadPictureListRequest = new UploadPictureListRequest(callback);
        uploadPictureListRequest.setDoctorId(doctorId);
        uploadPictureListRequest.setPictureList(toPictureJsonArray(list));
        uploadPictureListRequest.execute();
    }

    @Override
    public void getElectronicSignState(RequestCallback<ElectronicSignState> callback) {
        // No fields are set, and the ElectronicSignState result goes to callback.
        ElectronicSignStateRequest electronicSignStateRequest = new ElectronicSignStateRequest(callback);
        electronicSignStateRequest.execute();
    }

    @Override
    public ResponseStatus getDataState() {
        // Returns the idle status that LoadingStates creates for this instance.
        return LoadingStates.loadingStateIdle(PrescriptionRemoteDataSource.this);
    }

    @Override
    public ResponseStatus getRefreshState() {
        // The refresh status is the cancelled one from LoadingStates, tied to this instance.
        return LoadingStates.loadingStateCancelled(PrescriptionRemoteDataSource.this);
    }
}
