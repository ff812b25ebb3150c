/*
 * Passes requests for DR patients, records, doctors, orders and configuration straight to a
 * DRRemoteDataSource held by one lazily created shared instance. No method caches or transforms
 * anything. Each forwards its arguments in order along with the caller's callback, so results,
 * errors and onFinish all come from the remote source. Several public names differ from the remote
 * methods they call, which matters when tracing a request.
 */
package cn.velmeria.hospital.doctor.data.repositories;

import app.api.LifecycleApi;
import app.api.LoadingStates;

import cn.velmeria.hospital.doctor.core.entity.dualref.DRAttendingDiseaseInfo;
import cn.velmeria.hospital.doctor.core.entity.dualref.DRConfigInfo;
import cn.velmeria.hospital.doctor.core.entity.dualref.DRCreatePatientInfo;
import cn.velmeria.hospital.doctor.core.entity.dualref.DRCreateResultInfo;
import cn.velmeria.hospital.doctor.core.entity.dualref.DRDoctorBaseInfo;
import cn.velmeria.hospital.doctor.core.entity.dualref.DRDoctorListInfo;
import cn.velmeria.hospital.doctor.core.entity.dualref.DROrderListInfo;
import cn.velmeria.hospital.doctor.core.entity.dualref.DRPatientBaseInfo;
import cn.velmeria.hospital.doctor.core.entity.dualref.DRPatientInfo;
import cn.velmeria.hospital.doctor.core.entity.dualref.DRRecordInfo;
import cn.velmeria.hospital.doctor.core.entity.dualref.DRRecordListInfo;
import cn.velmeria.hospital.doctor.core.entity.dualref.DRSupplementResultInfo;
import cn.velmeria.hospital.doctor.data.local.DRLocalDataSource;
import cn.velmeria.hospital.doctor.data.remote.DRRemoteDataSource;

import java.util.List;

import app.http.RequestCallback;
import app.http.ResponseStatus;

import org.json.JSONObject;

public class DRRepository implements LifecycleApi {

    /**
     * Volatile, so the unlocked check in getInstance never sees a partly built repository.
     */
    private static volatile DRRepository instance;

    /**
     * The only source this class keeps. Every data method in the class delegates to it.
     */
    private DRRemoteDataSource remoteSource;

    private DRRepository(DRLocalDataSource local, DRRemoteDataSource remote) {
        remoteSource = remote;
    }

    @Override
    public ResponseStatus getDataState() {
        return LoadingStates.loadingStateIdle(this);
    }

    @Override
    public ResponseStatus getRefreshState() {
        return LoadingStates.loadingStateCancelled(this);
    }

    /**
     * Uses double-checked locking on the class object. The second null check under the lock keeps
     * two threads from each creating a repository.
     */
    public static DRRepository getInstance() {
        if (instance == null) {
            synchronized (DRRepository.class) {
                if (instance == null) {
                    instance = new DRRepository(new DRLocalDataSource(), new DRRemoteDataSource());
                }
            }
        }
        return instance;
    }

    public void getRecords(int patientId, int recordNo, RequestCallback<List<DRRecordInfo>> callback) {
        remoteSource.getRecordInfoList(patientId, recordNo, callback);
    }

    public void getConfigs(int itemId, int type, RequestCallback<List<DRConfigInfo>> callback) {
        remoteSource.getConfigList(itemId, type, callback);
    }

    public void getAttendingDiseases(int itemId, RequestCallback<List<DRAttendingDiseaseInfo>> callback) {
        remoteSource.getAttendingDiseases(itemId, callback);
    }

    public void getPatientList(int itemId, String patientName, int pageIndex, int pageSize, RequestCallback<List<DRPatientInfo>> callback) {
        remoteSource.getPatientList(itemId, patientName, pageIndex, pageSize, callback);
    }

    /**
     * Deletion goes through the remote source's updateRecordStatus with the patient and user ids.
     * No remote method named for deletion is called.
     */
    public void deletePatient(int patientId, int userId, RequestCallback<Void> callback) {
        remoteSource.updateRecordStatus(patientId, userId, callback);
    }

    public void getRecordList(int medicalId, int recordId, RequestCallback<DRRecordListInfo> callback) {
        remoteSource.getRecordList(medicalId, recordId,  callback);
    }

    public void getPatientBaseInfo(int medicalId, RequestCallback<DRPatientBaseInfo> callback) {
        remoteSource.getPatientBaseInfo(medicalId, callback);
    }

    public void getDoctorList(int itemId, RequestCallback<List<DRDoctorListInfo>> callback) {
        remoteSource.getDoctorList(itemId, callback);
    }

    public void getDoctorBaseInfo(int doctorId, RequestCallback<DRDoctorBaseInfo> callback) {
        remoteSource.getDoctorBaseInfo(doctorId, callback);
    }

    public void getOrderList(int itemId, int flag, int pageIndex, int pageSize, RequestCallback<List<DROrderListInfo>> callback) {
        remoteSource.getOrderList(itemId, flag, pageIndex, pageSize, callback);
    }

    /**
     * The JSONObject is passed as is to the remote source's uploadData, and the callback receives
     * an Integer result.
     */
    public void uploadJsonData(int userId, JSONObject json, RequestCallback<Integer> callback) {
        remoteSource.uploadData(userId, json,callback);
    }

    /**
     * Forwards to submitConsultResult. The data map, submit date and file paths are passed as the
     * strings the caller built, unchanged.
     */
    public void submitDiagnosis(int appointmentId, int doctorSignature, int status, String userName, String dataMap, String submitDate, String filePaths, RequestCallback<Void> callback) {
        remoteSource.submitConsultResult(appointmentId, doctorSignature, status, userName, dataMap, submitDate, filePaths, callback);
    }

    /**
     * Forwards to the remote source's submitFeedback with all five values in the same order.
     */
    public void submitPatientRecord(int userId, int patientId, String patientName, String basicInfo, String userSource, RequestCallback<Void> callback) {
        remoteSource.submitFeedback(userId, patientId, patientName, basicInfo, userSource, callback);
    }

    /**
     * Forwards to the remote source's saveRecord. The document id is passed as a string while the
     * other flags are ints.
     */
    public void updateRecord(int appointmentId, int authenticate, int docInteraction, int docMode, String docId, RequestCallback<Void> callback) {
        remoteSource.saveRecord(appointmentId, authenticate, docInteraction, docMode, docId, callback);
    }

    /**
     * Forwards to getSupplementResult. userId and userIds are separate arguments and reach the
     * remote source in that order.
     */
    public void supplementRecord(int userId, int patientId, int userIds, int authenticate, String data, String realname, String birthDate, RequestCallback<DRSupplementResultInfo> callback) {
        remoteSource.getSupplementResult(userId, patientId, userIds, authenticate, data, realname, birthDate, callback);
    }

    /**
     * Passes the DRCreatePatientInfo object through to the remote source's createPatient along
     * with the item id.
     */
    public void createPatient(int itemId, DRCreatePatientInfo patientInfo, RequestCallback<DRCreateResultInfo> callback) {
        remoteSource.createPatient(itemId, patientInfo, callback);
    }


}
