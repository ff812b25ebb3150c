/*
 * Declares the consultation calls a doctor client makes: counts and status, diagnoses and reports,
 * patient, appointment and auxiliary-material details, launching or cancelling a consult, and
 * uploading or deleting files. Each request method returns void and hands its outcome to a
 * RequestCallback typed by the result, such as Integer for counts, String for raw reports and Void
 * where only success or failure matters. The set methods take data and no callback, so they report
 * nothing back. Extending LifecycleApi makes every implementation a lifecycle observer with
 * refresh and data states.
 */
package app.api;

import cn.velmeria.hospital.doctor.core.entity.consult.AppointmentInfo;
import cn.velmeria.hospital.doctor.core.entity.consult.AppointmentItemInfo;
import cn.velmeria.hospital.doctor.core.entity.consult.AssessInfo;
import cn.velmeria.hospital.doctor.core.entity.consult.AuxiliaryMaterialResult;
import cn.velmeria.hospital.doctor.core.entity.consult.FormForConsult;
import cn.velmeria.hospital.doctor.core.entity.consult.LaunchConsultInfo;
import cn.velmeria.hospital.doctor.core.entity.consult.PatientInfo;
import cn.velmeria.hospital.doctor.core.entity.consult.record.AppointmentItemForRelateInfo;
import cn.velmeria.hospital.doctor.core.entity.consult.record.AppointmentItemForSelectInfo;
import cn.velmeria.hospital.doctor.core.entity.consult.record.DoctorDiagnosisInfo;
import cn.velmeria.hospital.doctor.core.entity.consult.record.UploadDiagnosisInfo;
import cn.velmeria.hospital.doctor.core.entity.consult.remote.ScheduleOrImageInfo;

import java.util.List;

import app.http.RequestCallback;

/**
 * 会诊相关接口.
 *
 */
public interface ConsultApi extends LifecycleApi {
    void getConsultCount(int doctorId, int type, RequestCallback<Integer> callback);

    void cancelConsult(int consultId, String cancelReason, RequestCallback<Void> callback);

    /**
     * Although it takes a date and paging arguments, the result delivered is a single Integer, not
     * a list.
     */
    void getConsultStatus(int status, int consultId, String date, int page, int pageSize, RequestCallback<Integer> callback);

    void listConsultIds(int pageIndex, int pageSize, int status, RequestCallback<List<Integer>> callback);

    void getDoctorDiagnosis(int appointmentId, RequestCallback<DoctorDiagnosisInfo> callback);

    /**
     * The diagnosis text and the list of UploadDiagnosisInfo entries travel in one call, together
     * with a numeric diagnosisType.
     */
    void uploadDiagnosis(int appointmentId, int diagnosisType, String diagnosisText, List<UploadDiagnosisInfo> uploadDiagnosisInfos, RequestCallback<Void> callback);

    void getConsultResult(int consultId, int type, String resultKey, RequestCallback<String> callback);

    /**
     * The report arrives as an unparsed String, so the caller does its own parsing.
     */
    void getConsultReport(int consultId, int reportType, String keyword, String date, int page, int pageSize, RequestCallback<String> callback);

    void getAssess(int doctorId, int consultId, RequestCallback<AssessInfo> callback);

    void getAuxiliaryMaterial(int appointmentId, RequestCallback<AuxiliaryMaterialResult> callback);

    /**
     * getPatient takes a patient id, not an appointment id, though setPatient is keyed by appointmentId.
     */
    void getPatient(int consultId, RequestCallback<PatientInfo> callback);

    void getSchedule(int doctorId, RequestCallback<ScheduleOrImageInfo> callback);

    /**
     * relationIds is passed as one String rather than a list, and the detail comes back as a raw
     * String.
     */
    void getConsultDetail(int appointmentId, String relationIds, RequestCallback<String> callback);

    void setAuxiliaryMaterial(int appointmentId, AuxiliaryMaterialResult data);

    void setPatient(int consultId, PatientInfo data);

    /**
     * Twelve positional arguments precede the callback, nine of them ints and three Strings, so
     * two swapped ints still compile.
     */
    void listFilteredAppointments(int doctorId, int state, int year, int month, String startDate, String endDate, int consultType, String keyword, int sortType, int pageIndex, int pageSize, int status, RequestCallback<List<AppointmentItemInfo>> callback);

    void getAppointment(int appointmentId, RequestCallback<AppointmentInfo> callback);

    /**
     * Takes a consultId, while getAppointment reads by appointmentId.
     */
    void setAppointment(int consultId, AppointmentInfo data);

    void listRelatedRecords(int consultId, RequestCallback<List<AppointmentItemForRelateInfo>> callback);

    void listAppointmentItems(int listType, int pageIndex, int pageSize, RequestCallback<List<AppointmentItemForSelectInfo>> callback);

    void launchConsult(FormForConsult formForConsult, RequestCallback<LaunchConsultInfo> callback);

    /**
     * 删除预约的一张诊断（医嘱）图片，picName 为上传时服务端给出的文件名
     */
    void deleteFirstJourneyPic(int appointmentId, String picName, RequestCallback<Void> callback);

    /**
     * 上传患者病情资料的一个文件，成功时给出服务端的文件名
     */
    void uploadMaterialFile(int appointmentId, int materialId, String filePath, String materialDate, int recurNum, int doctorId, RequestCallback<String> callback);

}
