/*
 * Declares the prescription-side data contract: visit-plan records, prescription signing and
 * notes, real-name verification and signature seals, medicine lookup, diagnosis lists,
 * prescription and order state updates, and the audit list. Each method returns void. Every method
 * except the save and refresh ones hands its result to an OnResultCallback typed by that result,
 * and Void means no data comes back. Each save method takes a key and a value and sits beside a
 * no-argument refresh method for the same data: prescription detail, project detail, inquiry
 * patient info and doctor info.
 */
package cn.velmeria.hospital.doctor.data;

import cn.velmeria.hospital.doctor.core.entity.InquiryDetailsInfo;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCDutyVisitPlantItem;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCDutyVisitPlantTempItem;
import cn.velmeria.hospital.doctor.core.entity.prescription.AddPrescriptionDetailsRebackInfo;
import cn.velmeria.hospital.doctor.core.entity.prescription.AuditPreProjectItem;
import cn.velmeria.hospital.doctor.core.entity.prescription.ClinicalDiagnosisItem;
import cn.velmeria.hospital.doctor.core.entity.prescription.ElectronicSignState;
import cn.velmeria.hospital.doctor.core.entity.prescription.FDDRealNameVerifyState;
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
import cn.velmeria.hospital.doctor.core.entity.prescription.PrescriptionDiagnosisState;
import cn.velmeria.hospital.doctor.core.entity.prescription.PrescriptionDoctor;
import cn.velmeria.hospital.doctor.core.entity.prescription.PrescriptionOrderState;
import cn.velmeria.hospital.doctor.core.entity.prescription.UseWayAndFrequency;
import cn.velmeria.hospital.doctor.core.requests.OnResultCallback;

import java.util.List;

/**
 * Extending BaseDataSource lets an implementation be stored in RepositoryFactory's map.
 * Prescription numbers are Strings in most methods, but getPreVisitPlantDetailsInfo takes an int.
 * Savers are keyed differently from their getters, e.g. getPrescriptionDetail uses prescriptionNo
 * and variety while savePrescriptionDetail uses inquiryId.
 */
public interface PrescriptionDataSource extends BaseDataSource {
    /**
     * @param inquiryId
     * @param callback
     */
    void getQuickPreVisitPlanRecord(String inquiryId, OnResultCallback<List<DCDutyVisitPlantTempItem>> callback);


    /**
     * @param inquiryId
     * @param callback
     */
    void getSignPrescriptionNote(String inquiryId, String prescriptionNo, int openPrescription, String msgIds, OnResultCallback<String> callback);

    /**
     * Takes no input besides the callback and reports an Integer, whose values are set by the
     * implementation, not by this declaration.
     */
    void realNameApply(OnResultCallback<Integer> callbacks);

    /**
     * Sends the PreDoctorPictureListInfo list together with an int pageIndex, the same parameter
     * getApplyRealNameDoctorInfo takes. The result is Void, so the callback carries no data.
     */
    void applyRealName(int pageIndex, List<PreDoctorPictureListInfo> pictureList, OnResultCallback<Void> callback);

    /**
     * Returns PreApproveDoctorInfo for the given page index.
     */
    void getApplyRealNameDoctorInfo(int pageIndex, OnResultCallback<PreApproveDoctorInfo> callbacks);

    /**
     * Takes only the callback and reports a String; getUploadDoctorSignSealUrl also yields a
     * String but needs a childCode.
     */
    void createDoctorSignSeal(OnResultCallback<String> callbacks);

    /**
     * Takes the ids as one String rather than a list, so callers must build the form the
     * implementation expects. The ways and frequencies come back together in one
     * UseWayAndFrequency.
     */
    void getMedicineUseWayAndFrequency(String ids, OnResultCallback<UseWayAndFrequency> callbacks);

    /**
     * 处方签中医生电子签名
     */

    void getElectronicSignState(OnResultCallback<ElectronicSignState> callback);


    /**
     * Department id and telephone are both Strings, and with a Void result the callback carries no
     * data back.
     */
    void prescripAuthApply(String deptId, String telephone, OnResultCallback<Void> callbacks);

    /**
     * Reports the verification state as an FDDRealNameVerifyState with no input but the callback.
     * The three URL methods below each take a childCode.
     */
    void getRealNameVerifyState(OnResultCallback<FDDRealNameVerifyState> callbacks);

    /**
     * childCode is an int here, while getRealNameVerifyUrl and getUploadDoctorSignSealUrl take it
     * as a String, so a caller holding one form must convert.
     */
    void getRealNameVerifyAndApplyUrl(int childCode, String url, OnResultCallback<FDDVerifyResult> callbacks);

    /**
     * Same FDDVerifyResult result as getRealNameVerifyAndApplyUrl, but with no url argument and a
     * String childCode.
     */
    void getRealNameVerifyUrl(String childCode, OnResultCallback<FDDVerifyResult> callbacks);

    /**
     * The result is a plain String rather than an FDDVerifyResult.
     */
    void getUploadDoctorSignSealUrl(String childCode, OnResultCallback<String> callbacks);

    /**
     * Page index and size are Strings here, unlike the int paging of getPrescriptionList and
     * getAuditPrescriptionList; distNo is passed alongside them.
     */
    void getClinicalDiagnosisList(String pageIndex, String pageSize, String distNo, OnResultCallback<List<ClinicalDiagnosisItem>> callback);

    /**
     * Returns an Integer, while getMedicineAuthState below returns a PrescriptionApproveState.
     * Neither takes input besides the callback.
     */
    void getPrescriptionMedicineAuth(OnResultCallback<Integer> callbacks);

    void getMedicineAuthState(OnResultCallback<PrescriptionApproveState> callbacks);

    /**
     * 处方相关
     *
     * @param listener
     */
    void getVisitPlant(String prescriptionNo, String childDept, OnResultCallback<List<DCDutyVisitPlantItem>> listener);

    /**
     * 处方相关
     *
     * @param listener
     */
    void getPrescriptionList(int pageIndex, OnResultCallback<List<PreProjectItem>> listener);

    /**
     * 处方相关
     *
     * @param listener
     */
    void getProjectDetail(String prescriptionNo, String variety, OnResultCallback<PreProjectDetail> listener);


    /**
     * 处方相关
     *
     * @param listener
     */
    void getPrescriptionDetail(String prescriptionNo, String variety, OnResultCallback<PreCheckDetails> listener);


    /**
     * 处方相关
     */
    void refreshPrescriptionDetail();


    /**
     * 处方相关
     */
    void savePrescriptionDetail(String inquiryId, PreCheckDetails projectDetailsInfo);

    /**
     * 处方相关
     */
    void refreshProjectDetail();


    /**
     * 处方相关
     */
    void saveProjectDetails(String inquiryId, PreProjectDetail projectDetailsInfo);

    /**
     * 处方相关
     *
     * @param listener
     */
    void getPreVisitPlantDetailsInfo(int prescriptionNo, OnResultCallback<DCDutyVisitPlantItem> listener);

    /**
     * 药品搜索
     *
     * @param listener
     */
    void getMedicineList(String keyword, String type, String orgNo, OnResultCallback<List<PreMedicineItem>> listener);

    /**
     * 处方签申请
     *
     * @param TableCode
     * @param details
     * @param listener
     */
    public void addPrescription(String TableCode, PrescriptionDetails details, OnResultCallback<AddPrescriptionDetailsRebackInfo> listener);

    /**
     * 处方申请状态结果回调：专题同意申请
     *
     * @param callback
     */
    void getInquiryPreRpStateRequester(String callId, OnResultCallback<List<PrescriptionDetails>> callback);

    /**
     * 获取处方OpenId
     *
     * @param callback
     */
    void getPrescripOpenId(String inquiryId, OnResultCallback<String> callback);

    /**
     * 获取问诊结果ID
     *
     * @param callId
     * @param callback
     */
    void getInquiryPreOpenIdRequester(String callId, OnResultCallback<PreInquiryPatientInfo> callback);

    /**
     * 保存问诊患者信息
     */
    void savePreInquiryPatientInfo(String callId, PreInquiryPatientInfo patientInfo);

    /**
     * 刷新问诊患者信息
     */
    void refreshPreInquiryPatientInfo();

    /**
     * 获取问诊结果详情信息
     *
     * @param callback
     */
    void getInquiryDetails(String inquiryId, OnResultCallback<InquiryDetailsInfo> callback);


    /**
     * 获取处方AppId
     *
     * @param callback
     */
    void getPrescriptionAppid(String prescriptionNo, String domain, OnResultCallback<PreProjectAppIdInfo> callback);

    /**
     * 获取上次诊断结果
     *
     * @param callback
     */
    void getLastPrescriptionDiagnosis(String callId, OnResultCallback<PrescriptionDiagnosisState> callback);


    /**
     * 获取处方签名
     */
    void getPrescriptionSign(String prescriptionNo, String msgIds, OnResultCallback<String> callback);

    /**
     * 获取医生详细信息逻辑流程
     *
     * @param callback
     */
    void getDoctorInfo(String prescriptionNo, String openCode, OnResultCallback<PrescriptionDoctor> callback);

    /**
     * 保存医生详细信息
     */
    void saveDoctorInfo(String hospcode, PrescriptionDoctor doctorInfo);

    /**
     * 刷新医生详细信息
     */
    void refreshDoctorInfo();

    /**
     * 从服务器下载处方PDF文件，保存本地为指定的文件名
     *
     * @param listener
     */
    void downLoadPrescriptionNote(String url, String fileName, OnResultCallback<String> listener);

    /**
     * 上传处方PDF文件到服务器
     *
     * @param listener
     */
    void uploadPrescriptionNote(String prescriptionNo, String filePath, OnResultCallback<Void> listener);

    /**
     * 处方状态更新
     *
     * @param prescription
     * @param time
     * @param callback
     */
    void updatePrescriptionState(String prescription, String time, int status, int pass, String content, OnResultCallback<PrescriptionOrderState> callback);


    /**
     * 更新订单状态
     *
     * @param prescription
     * @param callback
     */
    void updatePrescriptionOrderState(String prescription, int status, int pass, int statec, int status2, OnResultCallback<PrescriptionOrderState> callback);


    /**
     * 获取待审核列表
     *
     * @param page
     * @param pageSize
     * @param type
     * @param orderId
     * @param callback
     */
    void getAuditPrescriptionList(int page, int pageSize, int type, String orderId, OnResultCallback<List<AuditPreProjectItem>> callback);


}
