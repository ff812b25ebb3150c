package app.api;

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

/**
 * Results reach the caller only through the callback. The set* methods other than
 * setPreDoctorPictures take no callback.
 */
public interface PrescriptionApi extends LifecycleApi {

    void getElectronicSignState(RequestCallback<ElectronicSignState> callback);

    void getPrescriptionDoctor(String prescriptionOrderId,
                               String doctorId,
                               RequestCallback<PrescriptionDoctor> callback);

    /**
     * Keyed only by prescriptionOrderId, while getPrescriptionDoctor also takes a doctorId.
     */
    void setPrescriptionDoctor(String prescriptionOrderId,
                               PrescriptionDoctor prescriptionDoctor);

    /**
     * Takes both a raw requestBody String and a PrescriptionDetails object.
     */
    void addPrescriptionDetails(String requestBody,
                                PrescriptionDetails prescriptionDetails,
                                RequestCallback<AddPrescriptionDetailsRebackInfo> callback);

    void listClinicalDiagnoses(String userId,
                               String clinicalDiagnosis,
                               String appId,
                               RequestCallback<List<ClinicalDiagnosisItem>> callback);

    /**
     * Delivers the same FDDVerifyResult type as getFddVerifyResult; only the lookup key differs.
     */
    void getFddVerifyByCode(int mTime,
                            String sign,
                            RequestCallback<FDDVerifyResult> callback);

    void getFddVerifyResult(String pToken,
                            RequestCallback<FDDVerifyResult> callback);

    /**
     * The number arrives as a String. receptionCount, csLayout and apiVersion are all Strings, so
     * their order is not checked.
     */
    void getPrescriptionNumber(String receptionCount,
                               String csLayout,
                               int bigCategory,
                               String apiVersion,
                               RequestCallback<String> callback);

    void getPreApproveDoctor(int isRz,
                             RequestCallback<PreApproveDoctorInfo> callback);

    void listPreProjects(int wsTypec,
                         RequestCallback<List<PreProjectItem>> callback);

    void getUseWayAndFrequency(String access,
                               RequestCallback<UseWayAndFrequency> callback);

    void getApproveState(RequestCallback<PrescriptionApproveState> callback);

    void getPreCheckDetails(String prescriptionId,
                            String projectId,
                            RequestCallback<PreCheckDetails> callback);

    /**
     * Keyed only by prescriptionId, while getPreCheckDetails also takes a projectId.
     */
    void setPreCheckDetails(String prescriptionId, PreCheckDetails details);

    void getPreInquiryPatient(String prescriptionId,
                              RequestCallback<PreInquiryPatientInfo> callback);

    void setPreInquiryPatient(String prescriptionId,
                              PreInquiryPatientInfo preInquiryPatientInfo);

    void getPrescriptionText(String prescriptionOrderId,
                             RequestCallback<String> callback);

    void listPreMedicines(String userName,
                          String mobile,
                          String hosRequest,
                          RequestCallback<List<PreMedicineItem>> callback);

    void getPreProjectAppId(String prescriptionId,
                            String projectId,
                            RequestCallback<PreProjectAppIdInfo> callback);

    void getPreProjectDetail(String prescriptionId,
                             String projectId,
                             RequestCallback<PreProjectDetail> callback);

    /**
     * Keyed only by prescriptionId, while getPreProjectDetail also takes a projectId.
     */
    void setPreProjectDetail(String prescriptionId,
                             PreProjectDetail preProjectDetail);

    void listAuditProjects(int cTPastYear,
                           int docClause,
                           int thisClause,
                           String nickname,
                           RequestCallback<List<AuditPreProjectItem>> callback);

    /**
     * The count arrives as a boxed Integer; unboxing a null value would throw
     * NullPointerException.
     */
    void getPreAuditCount(RequestCallback<Integer> callback);

    void getPreCount(RequestCallback<Integer> callback);

    /**
     * Delivers the same PrescriptionOrderState type as updatePrescriptionState. page, pageSize,
     * status and type are adjacent ints.
     */
    void getPrescriptionOrderState(String requestBody,
                                   int page,
                                   int pageSize,
                                   int status,
                                   int type,
                                   RequestCallback<PrescriptionOrderState> callback);

    void getPrescriptionToken(RequestCallback<String> callback);

    /**
     * body and prescriptionID are adjacent Strings, and auditID and readStatus are adjacent ints.
     * auditStatus is a String, unlike readStatus.
     */
    void updatePrescriptionState(String body,
                                 String prescriptionID,
                                 int auditID,
                                 int readStatus,
                                 String auditStatus,
                                 RequestCallback<PrescriptionOrderState> callback);

    /**
     * This setter takes a callback, unlike the other set* methods in this interface.
     */
    void setPreDoctorPictures(int iID,
                              List<PreDoctorPictureListInfo> docClause,
                              RequestCallback<Void> callback);

    void submitPrescription(String prescriptionNumber,
                            String preResubmitId,
                            RequestCallback<Void> callback);

    /**
     * Delivers the same element type as DutyClinicApi.listVisitPlans.
     */
    void listDutyVisitPlans(String basePath,
                            String signature,
                            RequestCallback<List<DCDutyVisitPlantItem>> callback);

    void getInquiryDetails(String inquiryId,
                           RequestCallback<InquiryDetailsInfo> callback);

    void listPrescriptionDetails(String prescriptionId,
                                 RequestCallback<List<PrescriptionDetails>> callback);

    void listTemplatesByText(String keyword,
                                RequestCallback<List<DCDutyVisitPlantTempItem>> callback);
}
