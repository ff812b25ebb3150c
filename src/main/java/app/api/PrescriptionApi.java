/*
 * Declares prescription, signature-verification and audit operations as an interface that extends
 * LifecycleApi. Reads deliver typed results through RequestCallback. Four setters keyed by a
 * String openId take no callback, while setPreDoctorPictures uses an int doctorId and a Void
 * callback. Several calls deliver bare values: getPrescriptionNumber, getPrescriptionText and
 * getPrescriptionToken give a String, and getPreAuditCount and getPreCount give an Integer. Most
 * keys are Strings, and counts, types and states are ints.
 */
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

public interface PrescriptionApi extends LifecycleApi {

    /**
     * Takes no arguments and delivers the state as an ElectronicSignState.
     */
    void getElectronicSignState(RequestCallback<ElectronicSignState> callback);

    /**
     * openId then itemId, two Strings, so they must be passed in this order.
     */
    void getPrescriptionDoctor(String openId,
                               String itemId,
                               RequestCallback<PrescriptionDoctor> callback);

    /**
     * Keyed only by openId, while getPrescriptionDoctor also takes a doctorId.
     */
    void setPrescriptionDoctor(String openId,
                               PrescriptionDoctor prescriptionDoctor);

    /**
     * requestBody is a raw String passed alongside a typed PrescriptionDetails, and the result
     * arrives as AddPrescriptionDetailsRebackInfo.
     */
    void addPrescriptionDetails(String requestBody,
                                PrescriptionDetails prescriptionDetails,
                                RequestCallback<AddPrescriptionDetailsRebackInfo> callback);

    /**
     * openId, itemId and disease are three adjacent Strings.
     */
    void listClinicalDiagnoses(String openId,
                               String itemId,
                               String disease,
                               RequestCallback<List<ClinicalDiagnosisItem>> callback);

    /**
     * Delivers the same FDDVerifyResult type as getFddVerifyResult but adds an int accountType
     * before returnUrl.
     */
    void getFddVerifyByCode(int accountType,
                            String returnUrl,
                            RequestCallback<FDDVerifyResult> callback);

    void getFddVerifyResult(String returnUrl,
                            RequestCallback<FDDVerifyResult> callback);

    /**
     * The number arrives as a String. openId, rpNo and returnUrl are all Strings, so
     * their order is not checked.
     */
    void getPrescriptionNumber(String openId,
                               String rpNo,
                               int type,
                               String returnUrl,
                               RequestCallback<String> callback);

    /**
     * Keyed by an int doctorId, unlike most lookups here, which take String ids.
     */
    void getPreApproveDoctor(int doctorId,
                             RequestCallback<PreApproveDoctorInfo> callback);

    /**
     * Filtered by a single int serviceType.
     */
    void listPreProjects(int serviceType,
                         RequestCallback<List<PreProjectItem>> callback);

    void getUseWayAndFrequency(String itemId,
                               RequestCallback<UseWayAndFrequency> callback);

    void getApproveState(RequestCallback<PrescriptionApproveState> callback);

    /**
     * openId and rId are adjacent Strings.
     */
    void getPreCheckDetails(String openId,
                            String rId,
                            RequestCallback<PreCheckDetails> callback);

    /**
     * Keyed only by openId, while getPreCheckDetails also takes a projectId.
     */
    void setPreCheckDetails(String openId, PreCheckDetails details);

    void getPreInquiryPatient(String inquiryId,
                              RequestCallback<PreInquiryPatientInfo> callback);

    /**
     * Keyed by openId, while getPreInquiryPatient takes inquiryId, so the getter and setter share
     * no key parameter.
     */
    void setPreInquiryPatient(String openId,
                              PreInquiryPatientInfo preInquiryPatientInfo);

    void getPrescriptionText(String appId,
                             RequestCallback<String> callback);

    /**
     * openId, itemId and medName are three adjacent Strings.
     */
    void listPreMedicines(String openId,
                          String itemId,
                          String medName,
                          RequestCallback<List<PreMedicineItem>> callback);

    /**
     * itemId and channelNo are adjacent Strings.
     */
    void getPreProjectAppId(String itemId,
                            String channelNo,
                            RequestCallback<PreProjectAppIdInfo> callback);

    void getPreProjectDetail(String openId,
                             String itemId,
                             RequestCallback<PreProjectDetail> callback);

    /**
     * Keyed only by openId, while getPreProjectDetail also takes a projectId.
     */
    void setPreProjectDetail(String openId,
                             PreProjectDetail preProjectDetail);

    /**
     * pageIndex, pageSize and type are adjacent ints, followed by channelNo as a String.
     */
    void listAuditProjects(int pageIndex,
                           int pageSize,
                           int type,
                           String channelNo,
                           RequestCallback<List<AuditPreProjectItem>> callback);

    /**
     * This and getPreCount take no arguments and deliver a boxed Integer; unboxing a null Integer
     * into an int throws NullPointerException.
     */
    void getPreAuditCount(RequestCallback<Integer> callback);

    void getPreCount(RequestCallback<Integer> callback);

    /**
     * Delivers the same PrescriptionOrderState type as updatePrescriptionState. orderId, type,
     * state and reason are adjacent ints.
     */
    void getPrescriptionOrderState(String openId,
                                   int orderId,
                                   int type,
                                   int state,
                                   int reason,
                                   RequestCallback<PrescriptionOrderState> callback);

    /**
     * Takes no arguments and delivers the token as a plain String.
     */
    void getPrescriptionToken(RequestCallback<String> callback);

    /**
     * rpId and openId are adjacent Strings, and type and state are adjacent ints.
     * stateDesc is a String, unlike state.
     */
    void updatePrescriptionState(String rpId,
                                 String openId,
                                 int type,
                                 int state,
                                 String stateDesc,
                                 RequestCallback<PrescriptionOrderState> callback);

    /**
     * Unlike the openId setters, keyed by an int doctorId, and it reports completion through a
     * Void callback.
     */
    void setPreDoctorPictures(int doctorId,
                              List<PreDoctorPictureListInfo> docClause,
                              RequestCallback<Void> callback);

    /**
     * openId and itemId, both Strings; the Void callback carries no result.
     */
    void submitPrescription(String openId,
                            String itemId,
                            RequestCallback<Void> callback);

    /**
     * Delivers DCDutyVisitPlantItem, the type DutyClinicApi.listVisitPlans also delivers, but is
     * keyed here by two Strings, not an int itemId.
     */
    void listDutyVisitPlans(String openId,
                            String itemId,
                            RequestCallback<List<DCDutyVisitPlantItem>> callback);

    void getInquiryDetails(String inquiryId,
                           RequestCallback<InquiryDetailsInfo> callback);

    /**
     * Shares the String inquiryId key with getInquiryDetails and delivers PrescriptionDetails, the
     * type addPrescriptionDetails accepts.
     */
    void listPrescriptionDetails(String inquiryId,
                                 RequestCallback<List<PrescriptionDetails>> callback);

    /**
     * Delivers DCDutyVisitPlantTempItem, as DutyClinicApi.listTemplatesByDoctor does, but is keyed
     * by a String rpId.
     */
    void listTemplatesByText(String rpId,
                                RequestCallback<List<DCDutyVisitPlantTempItem>> callback);
}
