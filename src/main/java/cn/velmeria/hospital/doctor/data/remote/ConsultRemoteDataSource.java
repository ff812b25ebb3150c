/*
 * Sends consultation requests for the doctor app. Most methods build a new request around the
 * caller's callback, copy the arguments onto it with setters and start it with execute() or
 * send(), so answers reach the caller only through the callback. Two methods differ:
 * deleteFirstJourneyPic adapts an OnResultCallback-based requester to RequestCallback, and
 * uploadMaterialFile turns the raw upload answer into a ResponseStatus and a file name, then calls
 * back on the UI thread. Methods that set a doctor id take it as an argument, except
 * listAppointmentItems, which reads it from the current user session.
 */
package cn.velmeria.hospital.doctor.data.remote;

import app.api.ConsultApi;
import app.api.LoadingStates;
import app.http.ResponseStatus;
import app.http.RequestCallback;

import consult.AppointmentRequest;
import consult.AuxiliaryMaterialRequest;
import consult.AssessRequest;
import consult.CancelConsultRequest;
import consult.ConsultCountRequest;
import consult.ConsultIdListRequest;
import consult.ConsultResultRequest;
import consult.FilteredAppointmentRequest;
import consult.LaunchConsultRequest;
import consult.ScheduleRequest;
import consult.AppointmentItemSelectRequest;

import consultation.ConsultReportRequest;
import consultation.ConsultStatusRequest;

import common.PatientRequest;

import user.UserSession;

import app.upload.request.FileUploadResult;
import app.upload.request.MaterialFileUploadRequest;

import cn.velmeria.doctorlibrary.util.handler.AppHandlerProxy;
import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.requests.BaseResult;
import cn.velmeria.hospital.doctor.core.requests.OnResultCallback;
import cn.velmeria.hospital.doctor.core.requests.appointment.DeleteConsultPicRequester;
import cn.velmeria.upload.OnNginxUploadStateCallback;

import org.json.JSONException;
import org.json.JSONObject;

import consult.AppointmentRelateListRequest;
import consult.DiagnosisInfoRequest;
import relation.DiagnosisUploadRequest;
import consult.SaveRelationsRequest;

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

/**
 * 咨詢模塊遠程數據源
 */

public class ConsultRemoteDataSource implements ConsultApi {

    @Override
    public ResponseStatus getDataState() {
        // Both state getters delegate to LoadingStates with this instance.
        return LoadingStates.loadingStateIdle(this);
    }

    @Override
    public ResponseStatus getRefreshState() {
        return LoadingStates.loadingStateCancelled(this);
    }

    @Override
    public void getPatient(int consultId, RequestCallback<PatientInfo> callback) {
        PatientRequest request = new PatientRequest(callback);
        // The patient type is fixed to the string "0", and the consultId argument is sent as the
        // patient id.
        request.setPatientType("0");
        request.setPatientId(consultId);
        request.execute();
    }

    @Override
    public void setPatient(int consultId, PatientInfo data) {

    }

    @Override
    public void getAppointment(int appointmentId, RequestCallback<AppointmentInfo> callback) {
        AppointmentRequest request = new AppointmentRequest(callback);
        // Fetches one appointment by id, started with send().
        request.setAppointmentId(appointmentId);
        request.send();
    }

    @Override
    public void setAppointment(int consultId, AppointmentInfo data) {

    }

    @Override
    public void listAppointmentItems(int listType, int pageIndex, int pageSize, RequestCallback<List<AppointmentItemForSelectInfo>> callback) {
        AppointmentItemSelectRequest selectRequest = new AppointmentItemSelectRequest(callback);
        selectRequest.setListType(listType);
        // The doctor id is read from the UserSession manager at call time, so this needs a
        // logged-in session and always sends the current user's id.
        selectRequest.setDoctorId(AppApplication.getInstance().getManager(UserSession.class).getUserId());
        selectRequest.setPageIndex(pageIndex);
        selectRequest.setPageSize(pageSize);
        selectRequest.execute();
    }

    @Override
    public void getAuxiliaryMaterial(int id, RequestCallback<AuxiliaryMaterialResult> callback) {
        AuxiliaryMaterialRequest request = new AuxiliaryMaterialRequest(callback);
        // The id argument is sent as the consult id.
        request.setConsultId(id);
        request.send();
    }

    @Override
    public void setAuxiliaryMaterial(int id, AuxiliaryMaterialResult data) {

    }

    @Override
    public void uploadDiagnosis(int appointmentId, int diagnosisType, String diagnosisText, List<UploadDiagnosisInfo> uploadDiagnosisInfos, RequestCallback<Void> callback) {
        DiagnosisUploadRequest request = new DiagnosisUploadRequest(callback);
        // The diagnosis type, text and list of uploaded items travel together for one appointment.
        request.setAppointmentId(appointmentId);
        request.setDiagnosisType(diagnosisType);
        request.setDiagnosisText(diagnosisText);
        request.setItems(uploadDiagnosisInfos);
        request.execute();
    }

    @Override
    public void listRelatedRecords(int consultId, RequestCallback<List<AppointmentItemForRelateInfo>> callback) {
        AppointmentRelateListRequest request = new AppointmentRelateListRequest(callback);
        // consultId is sent as the appointment id of the relate list request.
        request.setAppointmentId(consultId);
        request.send();
    }

    @Override
    public void cancelConsult(int consultId, String cancelReason, RequestCallback<Void> callback) {
        CancelConsultRequest request = new CancelConsultRequest(callback);
        // The reason text travels with the consult id.
        request.setConsultId(consultId);
        request.setReason(cancelReason);
        request.execute();
    }

    @Override
    public void launchConsult(FormForConsult formForConsult, RequestCallback<LaunchConsultInfo> callback) {
        LaunchConsultRequest request = new LaunchConsultRequest(callback);
        // The whole form is passed as one object, and the answer is a LaunchConsultInfo.
        request.setForm(formForConsult);
        request.execute();
    }

    @Override
    public void getConsultResult(int consultId, int type, String resultKey, RequestCallback<String> callback) {
        ConsultResultRequest request = new ConsultResultRequest(callback);
        // The result comes back as a String for the consult id, type and result key.
        request.setConsultId(consultId);
        request.setType(type);
        request.setResultKey(resultKey);
        request.send();
    }

    @Override
    public void getConsultReport(int consultId, int reportType, String keyword, String date, int page, int pageSize, RequestCallback<String> callback) {
        // This report query takes a keyword, a date string and paging, and answers with a raw
        // String.
        ConsultReportRequest request = new ConsultReportRequest(callback);
        request.setConsultId(consultId);
        request.setReportType(reportType);
        request.setDate(date);
        request.setPage(page);
        request.setKeyword(keyword);
        request.setPageSize(pageSize);
        request.execute();
    }

    @Override
    public void getDoctorDiagnosis(int appointmentId, RequestCallback<DoctorDiagnosisInfo> callback) {
        DiagnosisInfoRequest request = new DiagnosisInfoRequest(callback);
        // Fetches the diagnosis info for one appointment.
        request.setAppointmentId(appointmentId);
        request.send();
    }

    @Override
    public void getSchedule(int doctorId, RequestCallback<ScheduleOrImageInfo> callback) {
        ScheduleRequest request = new ScheduleRequest(callback);
        // Fetches the schedule for the given doctor id, answered as ScheduleOrImageInfo.
        request.setDoctorId(doctorId);
        request.send();
    }

    @Override
    public void listConsultIds(int pageIndex, int pageSize,int status, RequestCallback<List<Integer>> callback) {
        ConsultIdListRequest request = new ConsultIdListRequest(callback);
        // Only consult ids come back, paged and filtered by status.
        request.setPageIndex(pageIndex);
        request.setPageSize(pageSize);
        request.setStatus(status);
        request.execute();
    }

    @Override
    public void getConsultCount(int doctorId, int type, RequestCallback<Integer> callback) {
        // The count comes back as an Integer for the doctor and type.
        ConsultCountRequest request = new ConsultCountRequest(callback);
        request.setDoctorId(doctorId);
        request.setType(type);
        request.execute();
    }
    @Override
    public void listFilteredAppointments(int doctorId, int state, int year, int month,
                                         String startDate, String endDate, int consultType,
                                         String keyword, int sortType, int pageIndex,
                                         int pageSize, int status, RequestCallback<List<AppointmentItemInfo>> callback) {
        FilteredAppointmentRequest request = new FilteredAppointmentRequest(callback);
        request.setDoctorId(doctorId);
        // The data source is fixed to 0; every other field comes straight from an argument,
        // including both the state and the status filters.
        request.setDataSource(0);
        request.setState(state);
        request.setYear(year);
        request.setMonth(month);
        request.setStartDate(startDate);
        request.setEndDate(endDate);
        request.setConsultType(consultType);
        request.setKeyword(keyword);
        request.setSortType(sortType);
        request.setPageIndex(pageIndex);
        request.setPageSize(pageSize);
        request.setStatus(status);
        request.send();
    }

    @Override
    public void getConsultDetail(int appointmentId, String relationIds, RequestCallback<String> callback) {
        // Sends a save-relations request with the appointment id and the relation ids as one
        // string, and hands back the String answer.
        SaveRelationsRequest request = new SaveRelationsRequest(callback);
        request.setAppointmentId(appointmentId);
        request.setRelationIds(relationIds);
        request.execute();
    }

    @Override
    public void getConsultStatus(int status, int consultId, String date, int page, int pageSize, RequestCallback<Integer> callback) {
        // This status query uses the consult id, date and paging, and the answer is an Integer.
        ConsultStatusRequest request = new ConsultStatusRequest(callback);
        request.setConsultId(consultId);
        request.setDate(date);
        request.setStatus(status);
        request.setPage(page);
        request.setPageSize(pageSize);
        request.execute();
    }

    @Override
    public void getAssess(int doctorId, int consultId, RequestCallback<AssessInfo> callback) {
        // Fetches the assessment for one doctor and consult.
        AssessRequest request = new AssessRequest(callback);
        request.setDoctorId(doctorId);
        request.setConsultId(consultId);
        request.execute();
    }

    /**
     * The doctor's order pictures are the appointment's diagnosis pictures, so deleting one goes
     * through the diagnosis picture delete (op 100130) with the picture's server file name.
     */
    @Override
    public void deleteFirstJourneyPic(int appointmentId, String picName, RequestCallback<Void> callback) {
        // The requester reports through OnResultCallback, so this adapter forwards each event to
        // the RequestCallback: success with its data and BaseResult, failure to onError with the
        // same BaseResult, and onFinish as is.
        DeleteConsultPicRequester requester = new DeleteConsultPicRequester(new OnResultCallback<Void>() {
            @Override
            public void onSuccess(Void data, BaseResult result) {
                callback.onSuccess(data, result);
            }

            @Override
            public void onFail(BaseResult result) {
                callback.onError(result);
            }

            @Override
            public void onFinish() {
                callback.onFinish();
            }
        });
        requester.setAppointmentId(appointmentId);
        requester.setDiagnosisPicture(picName);
        // This requester is started with doPost(), after both fields are set.
        requester.doPost();
    }

    /**
     * The upload answers on its own thread; the callback is run on the UI thread like the other
     * requests. Success needs HTTP 200, code 0 and a file name, which is handed on; anything else
     * is an error with the answer's code (-1 when there is none), then onFinish.
     */
    @Override
    public void uploadMaterialFile(int appointmentId, int materialId, String filePath, String materialDate, int recurNum, int doctorId, RequestCallback<String> callback) {
        MaterialFileUploadRequest request = new MaterialFileUploadRequest(new OnNginxUploadStateCallback() {
            @Override
            public void onUploadProgresssChange(String localPath, long successBytes, long blockByte, long totalBytes) {
            }

            @Override
            public void onUploadComplete(String localPath, int code, String content) {
                FileUploadResult result = null;
                // The body is parsed only for HTTP 200, so any other status leaves result null.
                if (code == 200) {
                    try {
                        result = JsonHelper.toObject(new JSONObject(content), FileUploadResult.class);
                    } catch (JSONException e) {
                        // Bad JSON is only logged and result stays null, so the code below becomes
                        // -1 and the caller gets onError.
                        e.printStackTrace();
                    }
                }
                ResponseStatus status = new ResponseStatus();
                // The HTTP status goes in the status code and the server's own code in code.
                status.setStatusCode(code);
                status.setCode(result == null ? -1 : result.getCode());
                // Status and fileName are computed here, on the upload thread, and captured as
                // effectively final values by the UI-thread lambda.
                String fileName = result == null ? null : result.getFileName();
                AppHandlerProxy.runOnUIThread(() -> {
                    // HTTP 200 with code 0 and file name a.jpg calls onSuccess with a.jpg; HTTP
                    // 500 gives code -1 and onError; HTTP 200 with code 0 but an empty file name
                    // still calls onError.
                    if (status.getCode() == 0 && fileName != null && !fileName.isEmpty()) {
                        callback.onSuccess(fileName, status);
                    } else {
                        callback.onError(status);
                    }
                    // onFinish runs after either branch, so the caller sees one of success or
                    // error and then finish.
                    callback.onFinish();
                });
            }

            @Override
            public void onUploadException(String localPath, Exception e) {
                ResponseStatus status = new ResponseStatus();
                // Only the code is set: the exception is not handed to the callback, and the
                // status code keeps the value a new ResponseStatus starts with.
                status.setCode(-1);
                AppHandlerProxy.runOnUIThread(() -> {
                    callback.onError(status);
                    callback.onFinish();
                });
            }

            @Override
            public void onUploadCancle(String localPath) {
            }
        });
        // All request fields are filled before upload() starts the transfer.
        request.filePath = filePath;
        request.appointmentId = appointmentId;
        request.materialId = materialId;
        request.materialDate = materialDate;
        request.recurNum = recurNum;
        request.doctorId = doctorId;
        request.upload();
    }
}
