package cn.velmeria.hospital.doctor.data;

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
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCMedicalInfo;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCOrderDetailInfo;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCProjectDetailsInfo;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCProjectDoctorListInfo;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCProjectInfo;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCReferralDetailInfo;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCSuggestionDetailInfo;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.OutpatientReferralCallbackInfo;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.OutpatientReferralInfo;
import cn.velmeria.hospital.doctor.core.requests.OnResultCallback;
import cn.velmeria.hospital.doctor.core.requests.OnResultListener;

import java.util.List;

/**
 * Every call in this data source reports its result through a callback, except
 * setDCAdviceEditState, which takes an OnResultListener. saveDCOrderDetail and
 * refreshDCOrderDetail take no callback, so they give nothing back to the caller. Because this
 * interface extends BaseDataSource, an implementation can be stored in RepositoryFactory. Callers
 * then have to cast what getDataSource returns back to DcDutyDataSource. Patient ids are int here,
 * except in createDCPatient, which takes patientId as a String.
 */
public interface DcDutyDataSource extends BaseDataSource {

    /**
     * 获取诊间患者列表
     *
     * @param roomId   诊间id
     * @param callback 回调
     */
    void getRoomPatientList(int roomId, OnResultCallback<List<DCDutyRoomPatientItem>> callback);

    /**
     * 获取诊间病历列表
     *
     * @param roomId   诊间id
     * @param callback 回调
     */
    void getDCRoomMedicalList(int roomId, OnResultCallback<List<DCMedicalInfo>> callback);

    /**
     * 病例删除
     *
     * @param medicalId 就诊阶段id
     * @param patientId 患者id
     * @param callback  回调
     */
    void deleteMedicalData(int medicalId, int patientId, OnResultCallback<Void> callback);

    /**
     * 更新病历数据
     *
     * @param medicalId 就诊阶段id
     * @param patientId 患者id
     * @param diagnosis 诊断
     * @param visitType 就诊类型
     * @param status    开口状态
     * @param callback  回调
     */
    void updateMedicalData(int medicalId, int patientId, String diagnosis, int visitType, int status, List<DCDutyPrognoteDataInfo> list, OnResultCallback<Void> callback);


    /**
     * 获取流程预览数据
     *
     * @param callback
     */
    void getVisitPlantListByMedical(int medicalId, OnResultCallback<List<DCDutyVisitPlantTempItem>> callback);

    /**
     * 获取流程预览数据
     *
     * @param callback
     */
    void getVisitPlantListByProject(int projectId, OnResultCallback<List<DCDutyVisitPlantItem>> callback);


    /**
     * 获取流程计划明细
     *
     * @param visitPlantId 流程id
     * @param callback
     */

    void getVisitPlantInfo(int visitPlantId, OnResultCallback<DCDutyVisitPlantItem> callback);

    /**
     * 保存流程预览数据
     *
     * @param medicalId   就诊阶段id
     * @param callback
     */

    void updateVisitPlants(int medicalId, int expend, String remark, List<DCDutyVisitPlantTempItem> visitPlants, OnResultCallback<Void> callback);

    /**
     * 获取就诊随访数据
     *
     * @param callback
     */
    void getDiseaseListInfo(int medicalId, OnResultCallback<List<DCDutyPatientDiseaseItemInfo>> callback);

    /**
     * 疾病诊断依据详情数据
     *
     * @param callback
     */
    void getDiseaseInfo(int id, OnResultCallback<DCDutyPatientDiseaseItemInfo> callback);

    /**
     * 复诊预约访视
     *
     * @param patientid
     * @param orderRevisitId
     * @param date
     * @param hour
     * @param type
     * @param content
     */
    void createDCRoomOrder(int roomId, int orderType, int patientid, String patientName, int orderRevisitId, String date, String hour, String type, String content, String doctorId, String doctorName, OnResultCallback<OutpatientReferralCallbackInfo> callback);

    /**
     * 更新患者资料状态
     *
     * @param id       资料id
     * @param callback 回调
     */
    void updatePatientDataState(int id, OnResultCallback<Void> callback);

    /**
     * 查询筛查患者列表
     */
    void getScreeningPatientList(int roomId, int pageIut, int pageSize, int status, OnResultCallback<List<DCDutyScreeningPatientItemInfo>> callback);

    /**
     * 查询筛查患者详情
     *
     * @param screeningId
     * @param callback
     */
    void getScreeningPatientDetails(int screeningId, int patientId, OnResultCallback<DCDutyScreeningPatientItemInfo> callback);

    /**
     * The callback is typed Void, so a caller learns only whether the state change succeeded or
     * failed. No updated order data comes back.
     */
    void setDCOrderTempState(int roomId, int id, OnResultCallback<Void> callback);

    /**
     * All answers go up as one String in a single call. The Void callback returns no data, so the
     * caller must keep its own copy of what it sent.
     */
    void updateAnswersToQuestions(int patientId, String answers, OnResultCallback<Void> callback);

    /**
     * 获取随访计划模板列表
     */
    void getFollowupList(int departmentCode, OnResultCallback<List<DCFollowUpTemplateInfo>> callbacks);

    /**
     * @param patientId
     * @param dataName
     * @param reportType
     * @param reportId
     */
    void createDCPatient(String patientId, String dataName, int dataId, int reportType, int reportId, String reportUrl, String serial, OnResultCallback<Void> callbacks);

    /**
     * 发送消息
     */
    void sendCommendMsg(int orderId, String msgJson, OnResultCallback<Void> callbacks);

    /**
     * ossTime and ossType are plain ints, and nothing here checks their range. The Void callback
     * only signals success or failure of the update.
     */
    void updateRoomCallRecording(int roomId, int medicalId, int ossTime, int ossType, OnResultCallback<Void> callbacks);

    /**
     * 发布疑问和建议
     *
     * @param medicalId 就诊阶段ID
     */
    void sendMsgForIssueAndSuggest(int medicalId, int issueType, OnResultCallback<Void> callbacks);

    /**
     * 获取医嘱详情
     *
     * @param orderId
     * @param callback
     */
    void getDCOrderDetail(int orderId, OnResultCallback<DCOrderDetailInfo> callback);

    /**
     * 从点击开始问诊到点击取消问诊中间可以修改医嘱
     *
     * @param orderId
     * @param advice
     */

    void saveDCOrderDetail(int orderId, DCOrderDetailInfo advice);

    /**
     * 取消修改医嘱
     */
    void refreshDCOrderDetail();

    /**
     * 获取值班时间内的患者ID列表
     */
    void getPatientList(int projectId, int type, int patientId, int status, OnResultCallback<List<DCDutyPatientItemInfo>> callbacks);

    /**
     * 搜索值班患者数据
     */
    void searchPatientList(int projectId, int type, int patientId, String keyword, OnResultCallback<List<DCDutyPatientItemInfo>> callbacks);

    /**
     * 根据就诊ID获取患者信息
     */
    void getPatientInfoByMedicalId(int medicalId, OnResultCallback<DCDutyPatientItemInfo> callbacks);

    /**
     * 更新诊间患者信息
     *
     * @param callback
     */
    void updateRoomPatient(int buildId, int buildType, String oldName, String newName, int patientAge, int patientGender, String diagnose, String remarket, List<DCDutyRoomPatientMedical> medicalRecords, OnResultCallback<String> callback);

    /**
     * 获取时间
     */
    void getDoctorTimeList(int doctorId, int buildType, int day, OnResultCallback<List<DCCureTimeInfo>> callbacks);

    /**
     * 设置医嘱的状态
     */
    void setDCAdviceEditState(int adviceId, int state, OnResultListener<DCAdviceEditorInfo> callbacks);

    /**
     * 创建转诊
     */
    void createDCReferral(
            int patientId,
            int doctorId,
            int deptId,
            String deptName,
            int hospitalId,
            String hospitalName,
            String diagnose,
            String visitNo,
            String symptom,
            String historyOfPresentIllness,
            int age,
            int sex,
            String phone,
            String patientPhone,
            List<DCInspectInfo> inspectInfos,
            String projectName,
            String doctorName,
            OnResultCallback<OutpatientReferralCallbackInfo> callback);

    /**
     * 获取转诊详情数据
     */
    void getDCReferralDetail(int patientId, OnResultCallback<DCReferralDetailInfo> callback);

    /**
     * 提交转诊数据
     */
    void submitDCReferral(int hospitalId,
                          int deptId,
                          int doctorId,
                          String doctorName,
                          String deptName,
                          String hospitalName,
                          int age,
                          int sex,
                          String symptom,
                          String historyOfPresentIllness,
                          String gaPastdiathesis,
                          String address,
                          int projectStatus,
                          int referralType,
                          String phone,
                          String remark,
                          List<DCInspectInfo> list,
                          OnResultCallback<Void> callback);

    /**
     * 获取会诊申请项目列表
     */
    void getProjectList(int consultationType, String keyword, OnResultCallback<List<DCProjectInfo>> callback);

    /**
     * 获取指定项目的会诊医生列表
     *
     * @param projectId
     * @param departmentId
     * @param hospitalId
     * @param callback
     */
    void getDoctorList(int projectId, int departmentId, int hospitalId, OnResultCallback<List<DCProjectDoctorListInfo>> callback);

    /**
     * 获取会诊项目详情
     *
     * @param callback
     */
    void getDCProjectDetails(int projectId, OnResultCallback<DCProjectDetailsInfo> callback);

    /**
     * 设置会诊项目的离值班状态
     *
     * @param moderateId
     * @param status
     * @param callback
     */
    void setDCProjectDutyState(int moderateId, int status, OnResultCallback<Void> callback);

    /**
     * 获取患者疑难问题列表
     *
     * @param patientId
     * @param callback
     */
    void getDifficultProblemsList(int patientId, OnResultCallback<List<DCDutyDifficultProblemsInfo>> callback);

    /**
     * 获取诊间默认开始医嘱列表
     *
     * @param callback
     */
    void getDCDefaultDrugList(OnResultCallback<List<DCDrugInfo>> callback);

    /**
     * 获取检查申请单列表
     *
     * @param callback
     */
    void getDCDefaultInspecList(OnResultCallback<List<DCInspectInfo>> callback);

    /**
     * 准备向科室请求门诊转诊列表
     *
     * @param departmentId
     * @param hospitalId
     * @param pageIndex
     * @param pageSize
     * @param callback
     */
    void getDepartmentReferralList(int departmentId, int hospitalId, int pageIndex, int pageSize, OnResultCallback<List<OutpatientReferralInfo>> callback);

    /**
     * 获取疑难帮请求详情数据
     *
     * @param callback
     */
    void getDCSuggestionDetail(int patientId, OnResultCallback<DCSuggestionDetailInfo> callback);

    /**
     * 【提交】建议数据
     *
     * @param patientId
     * @param doctorId
     * @param deptType
     * @param docName
     * @param doctorTitle
     * @param actualAge
     * @param sex
     * @param tentativeDiagnosis
     * @param symptom
     * @param historyOfPresentIllness
     * @param pastHistory
     * @param treatmentOpinion
     * @param drugsId
     * @param checkTitle
     * @param callback
     */
    void submitDCSuggestion(
            int patientId,
            int doctorId,
            int deptType,
            String docName,
            String doctorTitle,
            int actualAge,
            int sex,
            String tentativeDiagnosis,
            String symptom,
            String historyOfPresentIllness,
            String pastHistory,
            String treatmentOpinion,
            List<DCDrugInfo> drugsId,
            List<DCInspectInfo> checkTitle,
            OnResultCallback<Void> callback);

    /**
     * 【提交】建议数据
     *
     * @param patientId
     * @param doctorId
     * @param deptType
     * @param docName
     * @param doctorTitle
     * @param actualAge
     * @param sex
     * @param tentativeDiagnosis
     * @param symptom
     * @param historyOfPresentIllness
     * @param pastHistory
     * @param treatmentOpinion
     * @param drugsId
     * @param checkTitle
     * @param templateId
     * @param templateName
     * @param callback
     */
    void submitDCSuggestionTemp(
            int patientId,
            int doctorId,
            int deptType,
            String docName,
            String doctorTitle,
            int actualAge,
            int sex,
            String tentativeDiagnosis,
            String symptom,
            String historyOfPresentIllness,
            String pastHistory,
            String treatmentOpinion,
            List<DCDrugInfo> drugsId,
            List<DCInspectInfo> checkTitle,
            int templateId,
            String templateName,
            OnResultCallback<Void> callback);
}
