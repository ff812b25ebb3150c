/*
 * Declares consultation operations: appointment lists and details, patient info, case remarks,
 * diagnoses, related appointments, chat lists, assessments, attached materials, schedules, new
 * consultations and statistics. Methods return void and hand results to OnResultCallback, except
 * the save methods, which take the data to store. Auxiliary examination material, appointment
 * info, patient info and appointment order each form a trio: a get keyed by an id, a save taking
 * that id with the data, and a refresh with no arguments.
 */
package cn.velmeria.hospital.doctor.data;

import cn.velmeria.hospital.doctor.core.entity.consult.AppointRelateInfo;
import cn.velmeria.hospital.doctor.core.entity.consult.AppointmentInfo;
import cn.velmeria.hospital.doctor.core.entity.consult.AppointmentItemInfo;
import cn.velmeria.hospital.doctor.core.entity.consult.AppointmentOrderInfo;
import cn.velmeria.hospital.doctor.core.entity.consult.AssessInfo;
import cn.velmeria.hospital.doctor.core.entity.consult.AuxiliaryMaterialResult;
import cn.velmeria.hospital.doctor.core.entity.consult.CaseRemarkInfo;
import cn.velmeria.hospital.doctor.core.entity.consult.FormForConsult;
import cn.velmeria.hospital.doctor.core.entity.consult.LaunchConsultInfo;
import cn.velmeria.hospital.doctor.core.entity.consult.PatientInfo;
import cn.velmeria.hospital.doctor.core.entity.consult.record.AppointmentItemForRelateInfo;
import cn.velmeria.hospital.doctor.core.entity.consult.record.AppointmentItemForSelectInfo;
import cn.velmeria.hospital.doctor.core.entity.consult.record.DoctorDiagnosisInfo;
import cn.velmeria.hospital.doctor.core.entity.consult.record.UploadDiagnosisInfo;
import cn.velmeria.hospital.doctor.core.entity.consult.remote.ScheduleOrImageInfo;
import cn.velmeria.hospital.doctor.core.entity.doctor.AppointmentStatisticDataInfo;
import cn.velmeria.hospital.doctor.core.entity.im.ChatGroupList;
import cn.velmeria.hospital.doctor.core.requests.OnResultCallback;

import java.util.List;

/**
 * Extends BaseDataSource, so implementations are lifecycle observers and inherit the default
 * success and failure results.
 */
public interface ConsultDataSource extends BaseDataSource {
    /**
     * Takes no appointId, so the call itself names no single appointment.
     */
    void refreshAuxiliaryAssistExamine();

    void getAuxiliaryAssistExamine(int appointId, OnResultCallback<AuxiliaryMaterialResult> requestCallback);

    /**
     * Keyed by the same appointId that getAuxiliaryAssistExamine takes.
     */
    void saveAuxiliaryAssistExamine(int appointId, AuxiliaryMaterialResult data);


    /**
     * Eleven positional filters come before the callback, among them adjacent ints (pageIndex,
     * pageNum, orderBy, sortCond) and string date bounds, so argument order must match exactly.
     */
    void getAppointmentList(int pageIndex, int pageNum, int orderBy, int sortCond, String startDate, String endDate, int configId, String condValue, int type, int doctorId, int orderRemark, OnResultCallback<List<AppointmentItemInfo>> requestCallback);

    /**
     * Pages with pageIndex and pageNum like getAppointmentList, but orderRemark is the only
     * filter.
     */
    void getAppointmentListByPatientId(int orderRemark, int pageIndex, int pageNum, OnResultCallback<List<AppointmentItemForSelectInfo>> requestCallback);

    /**
     * 方法名：getAppointmentListByFilterAndDate
     * 功能描述：根据过滤信息获取患者数据
     * 参数说明：pageIndex - 列表索引
     */
    void getAppointmentListByFilterAndDate(int doctorId, int filterType, String date, int pageIndex, int pageSize, OnResultCallback<AppointRelateInfo> requestCallback);


    /**
     * Its result arrives as an Integer rather than Void.
     */
    void finishAppoint(int statusCode, int orderId, OnResultCallback<Integer> requestCallback);


    void getAppointmentInfo(final int orderId, final OnResultCallback<AppointmentInfo> requestCallback);

    void refreshAppointment();

    /**
     * Keyed by the same orderId that getAppointmentInfo takes.
     */
    void saveAppointment(int orderId, AppointmentInfo data);


    void getPatientInfo(int orderId, OnResultCallback<PatientInfo> requestCallback);

    void refreshPatientInfo();

    /**
     * Keyed by the same orderId that getPatientInfo takes.
     */
    void savePatientInfo(final int orderId, final PatientInfo data);


    void getCaseRemarks(int type, final OnResultCallback<List<CaseRemarkInfo>> requestCallback);

    void addNewRemark(int orderId, int accountId, String remark, final OnResultCallback<Void> requestCallback);

    // 诊断
    /**
     * 获取诊断内容
     *
     * @param orderId
     * @param requestCallback
     */
    void getDoctorDiagnosis(int orderId, final OnResultCallback<DoctorDiagnosisInfo> requestCallback);

    /**
     * Diagnosis text and its photos are sent in one call, the photos as a list of
     * UploadDiagnosisInfo entries.
     */
    void issueDiagnosis(int orderId, int orderType, String iDiagnose, List<UploadDiagnosisInfo> photo, OnResultCallback<Void> requestCallback);


    void getRelateAppointmentList(int pageIndex, final OnResultCallback<List<AppointmentItemForRelateInfo>> requestCallback);

    /**
     * pageIndex is a String here, unlike the int page indexes elsewhere in this interface.
     */
    void bindRecord(int expertize, String pageIndex, OnResultCallback<String> requestCallback);

    /**
     * pageNum is a String while pageSize is an int, and seven arguments come before the callback.
     */
    void getAppointmentIMList(String replyTo, int pageSize, int orderRemark, String messageID, int fromUserID, int doctorId, String pageNum, OnResultCallback<ChatGroupList> requestCallback);

    // 会诊、预约续诊、复诊接口
    void getAssessInfo(int userType, int orderType, OnResultCallback<AssessInfo> requestCallback);

    void getAppointmentOrder(final int orderId, final OnResultCallback<AppointmentOrderInfo> requestCallback);

    void refreshAppointmentOrderInfo();

    /**
     * Keyed by the same orderId that getAppointmentOrder takes.
     */
    void saveAppointmentOrder(int orderId, AppointmentOrderInfo data);


    // 上传附件
    void uploadMaterial(int appointId, int type, String filePath, String fileName, int width, int height, OnResultCallback<String> requestCallback);

    /**
     * The confirmation result comes back as an Integer, and certType is passed as a String.
     */
    void uploadMaterialConfirm(int orderId, int accountId, String certType, int departId, int fileSize, OnResultCallback<Integer> requestCallback);

    // 删除资料
    void deleteMaterial(int orderId, int accountId, String fileId, OnResultCallback<String> requestCallback);

    /**
     * Identifies the picture by its URL, whereas deleteMaterial identifies a file by fileId.
     */
    void deleteConsultPic(int doctorId, String imgUrl, OnResultCallback<Void> requestCallback);



    // 会诊选择档期相关
    void getScheduleService(int orderId, OnResultCallback<ScheduleOrImageInfo> requestCallback);


    // 指定档期预约列表
    void getScheduleAppointIDs(int doctorId, int pageIndex, int pageNum, final OnResultCallback<List<Integer>> requestCallback);

    // 创建新的会诊
    void createNewConsult(FormForConsult data, OnResultCallback<LaunchConsultInfo> requestCallback);

    // 统计相关
    void getAppointmentStatisticsData(int year, int month, String userId, OnResultCallback<AppointmentStatisticDataInfo> requestCallback);


}
