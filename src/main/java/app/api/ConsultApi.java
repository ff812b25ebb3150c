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
    void getConsultCount(int month, int hospitalId, RequestCallback<Integer> callback);

    void cancelConsult(int consultId, String content, RequestCallback<Void> callback);

    /**
     * getConsultStatus, getConsultResult and getConsultReport all lead with consultId and a flag
     * but differ in the rest.
     */
    void getConsultStatus(int consultId, int flag, String f, int id, int status, RequestCallback<Integer> callback);

    void listConsultIds(int month, int hospitalId, int level, RequestCallback<List<Integer>> callback);

    void getDoctorDiagnosis(int consultId, RequestCallback<DoctorDiagnosisInfo> callback);

    void uploadDiagnosis(int consultId, int flag, String suggestion, List<UploadDiagnosisInfo> diagnosisList, RequestCallback<Void> callback);

    void getConsultResult(int consultId, int flag, String content, RequestCallback<String> callback);

    void getConsultReport(int consultId, int flag, String content, String remark, int id, int status, RequestCallback<String> callback);

    void getAssess(int appointmentType, int appointmentId, RequestCallback<AssessInfo> callback);

    void getAuxiliaryMaterial(int appointmentId, RequestCallback<AuxiliaryMaterialResult> callback);

    /**
     * getPatient takes a patient id, not an appointment id, though setPatient is keyed by appointmentId.
     */
    void getPatient(int patientId, RequestCallback<PatientInfo> callback);

    void getSchedule(int appointmentId, RequestCallback<ScheduleOrImageInfo> callback);

    void getConsultDetail(int appointmentType, String content, RequestCallback<String> callback);

    /**
     * setAuxiliaryMaterial, setPatient and setAppointment take data keyed by appointmentId and no
     * callback.
     */
    void setAuxiliaryMaterial(int appointmentId, AuxiliaryMaterialResult data);

    void setPatient(int appointmentId, PatientInfo data);

    /**
     * Twelve positional filters come before the callback, a mix of ints and Strings, so an
     * argument in the wrong slot still compiles.
     */
    void listFilteredAppointments(int status, int appointmentType, int pageIndex, int pageSize, String patientName, String patientPhone, int patientSex, String department, int doctorTitle, int month, int value, int value1, RequestCallback<List<AppointmentItemInfo>> callback);

    void getAppointment(int verifyId, RequestCallback<AppointmentInfo> callback);

    void setAppointment(int appointmentId, AppointmentInfo data);

    void listRelatedRecords(int patientId, RequestCallback<List<AppointmentItemForRelateInfo>> callback);

    /**
     * exposureDate is an int here but a String in ConsultantApi.getVisit.
     */
    void listAppointmentItems(int medicalHistoryId, int exposureDate, int id, RequestCallback<List<AppointmentItemForSelectInfo>> callback);

    void launchConsult(FormForConsult form, RequestCallback<LaunchConsultInfo> callback);

    /**
     * 删除预约的一张诊断（医嘱）图片，picName 为上传时服务端给出的文件名
     */
    void deleteFirstJourneyPic(int appointmentId, String picName, RequestCallback<Void> callback);

    /**
     * 上传患者病情资料的一个文件，成功时给出服务端的文件名
     */
    void uploadMaterialFile(int appointmentId, int materialId, String filePath, String materialDate, int recurNum, int doctorId, RequestCallback<String> callback);

}
