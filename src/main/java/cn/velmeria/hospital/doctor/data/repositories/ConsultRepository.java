package cn.velmeria.hospital.doctor.data.repositories;

import app.api.ConsultApi;
import app.api.LoadingStates;

import app.http.RequestCallback;
import app.http.ResponseStatus;

import android.util.SparseArray;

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
import cn.velmeria.hospital.doctor.data.local.ConsultLocalDataSource;
import cn.velmeria.hospital.doctor.data.remote.ConsultRemoteDataSource;

import java.util.List;

/**
 * Repository for consultation data behind ConsultApi. Appointments, patients and auxiliary
 * materials are cached per id in memory and backed by the local source, then the remote one. Every
 * other call is forwarded unchanged to the remote source.
 */
public class ConsultRepository implements ConsultApi {

    private ConsultApi localSource;
    private ConsultApi remoteSource;

    private boolean appointmentDirty;

    private boolean patientDirty;

    private boolean materialDirty;

    /**
     * Keyed by patient id. It is created on the first cache write, so it stays null until then.
     */
    private SparseArray<PatientInfo> patientCache;

    /**
     * volatile, so the unlocked null check in getInstance() never sees a partly constructed
     * repository.
     */
    private static volatile ConsultRepository instance;

    /**
     * Keyed by appointment id. It is created on the first cache write.
     */
    private SparseArray<AppointmentInfo> appointmentCache;

    /**
     * Also keyed by appointment id and created on the first cache write.
     */
    private SparseArray<AuxiliaryMaterialResult> materialCache;

    /**
     * The flags start true, so the first request of each kind goes to the remote source.
     */
    private ConsultRepository(ConsultApi local, ConsultApi remote) {
        appointmentDirty = true;
        patientDirty = true;
        materialDirty = true;
        localSource = local;
        remoteSource = remote;
    }

    /**
     * Status passed to callbacks when an answer is served from memory.
     */
    @Override
    public ResponseStatus getDataState() {
        return LoadingStates.loadingStateIdle(this);
    }

    @Override
    public ResponseStatus getRefreshState() {
        return LoadingStates.loadingStateCancelled(this);
    }

    /**
     * Double-checked locking. The outer check avoids taking the lock once the instance exists.
     */
    public static ConsultRepository getInstance() {
        if (instance == null) {
            synchronized (AccountRepository.class) {
                if (instance == null) {
                    instance = new ConsultRepository(new ConsultLocalDataSource(), new ConsultRemoteDataSource());
                }
            }
        }
        return instance;
    }

    @Override
    public void cancelConsult(int userId, String cancelledByDoctor, RequestCallback<Void> callback) {
        remoteSource.cancelConsult(userId, cancelledByDoctor, callback);
    }

    @Override
    public void launchConsult(FormForConsult consultForm, RequestCallback<LaunchConsultInfo> callback) {
        remoteSource.launchConsult(consultForm, callback);
    }

    @Override
    public void getConsultResult(int appointmentId, int userId, String userSig, RequestCallback<String> callback) {
        remoteSource.getConsultResult(appointmentId, userId, userSig, callback);
    }

    @Override
    public void getConsultReport(int appointmentId, int appointmentType, String userId, String androidAppKey, int userType, int iosAppKey, RequestCallback<String> callback) {
        remoteSource.getConsultReport(appointmentId, appointmentType, userId, androidAppKey, userType, iosAppKey, callback);
    }

    /**
     * An entry counts as cached only when the array exists, holds a non-null value for this id and
     * the flag is clear. SparseArray.get returns null for an absent key, so a stored null behaves
     * like a miss.
     */
    @Override
    public void getAppointment(int appointmentId, RequestCallback<AppointmentInfo> callback) {
        if (appointmentCache == null || appointmentCache.get(appointmentId) == null || appointmentDirty) {
            if (appointmentDirty) {
                fetchAppointment(appointmentId, callback);
            } else {
                localSource.getAppointment(appointmentId, new RequestCallback<AppointmentInfo>() {
                    @Override
                    public void onSuccess(AppointmentInfo appointment, ResponseStatus status) {
                        cacheAppointment(appointmentId, appointment);
                        callback.onSuccess(appointment, status);
                    }

                    @Override
                    public void onError(ResponseStatus status) {
                        // A local failure is swallowed and retried against the remote source. Only
                        // the remote error reaches the caller.
                        fetchAppointment(appointmentId, callback);
                    }

                    @Override
                    public void onFinish() {
                        callback.onFinish();
                    }
                });
            }
        } else {
            // This hit path builds its own status with code 0 rather than using dataState().
            ResponseStatus status = new ResponseStatus();
            status.setCode(0);
            callback.onSuccess(appointmentCache.get(appointmentId), status);
            callback.onFinish();
        }
    }

    /**
     * On remote success the appointment goes into memory, then local storage, then to the caller,
     * so the caller's onSuccess can already read it back. Remote errors leave both copies
     * untouched.
     */
    private void fetchAppointment(int appointmentId, RequestCallback<AppointmentInfo> callback) {
        remoteSource.getAppointment(appointmentId, new RequestCallback<AppointmentInfo>() {
            @Override
            public void onSuccess(AppointmentInfo appointment, ResponseStatus status) {
                cacheAppointment(appointmentId, appointment);
                saveAppointment(appointmentId, appointment);
                callback.onSuccess(appointment, status);
            }

            @Override
            public void onError(ResponseStatus status) {
                callback.onError(status);
            }

            @Override
            public void onFinish() {
                callback.onFinish();
            }
        });
    }

    @Override
    public void setAppointment(int appointmentId, AppointmentInfo appointmentInfo) {
    }

    @Override
    public void getDoctorDiagnosis(int consultId, RequestCallback<DoctorDiagnosisInfo> callback) {
        remoteSource.getDoctorDiagnosis(consultId, callback);
    }

    @Override
    public void uploadDiagnosis(int userId, int appointmentId, String dataMap, List<UploadDiagnosisInfo> diagnosisInfo, RequestCallback<Void> callback) {
        remoteSource.uploadDiagnosis(userId, appointmentId, dataMap, diagnosisInfo, callback);
    }

    @Override
    public void listAppointmentItems(int userId, int appointmentDate, int flag, RequestCallback<List<AppointmentItemForSelectInfo>> callback) {
        remoteSource.listAppointmentItems(userId, appointmentDate, flag, callback);
    }

    @Override
    public void getSchedule(int userId, RequestCallback<ScheduleOrImageInfo> callback) {
        remoteSource.getSchedule(userId, callback);
    }

    @Override
    public void listConsultIds(int userId, int counselingType, int consultingType, RequestCallback<List<Integer>> callback) {
        remoteSource.listConsultIds(userId, counselingType, consultingType, callback);
    }

    @Override
    public void getConsultCount(int sign, int userId, RequestCallback<Integer> callback) {
        remoteSource.getConsultCount(sign, userId, callback);
    }

    @Override
    public void listFilteredAppointments(int counselingType, int consultingType, int userId, int departmentId, String priority, String departmentName, int beginCreateTime, String endCreateTime, int lastAppointmentId,int sendSettingsId, int dfrId,int record ,RequestCallback<List<AppointmentItemInfo>> callback) {
        remoteSource.listFilteredAppointments(counselingType, consultingType, userId, departmentId, priority, departmentName, beginCreateTime, endCreateTime, lastAppointmentId,sendSettingsId,dfrId,record,callback);
    }

    @Override
    public void getConsultDetail(int sign, String userId, RequestCallback<String> callback) {
        remoteSource.getConsultDetail(sign, userId, callback);
    }

    /**
     * Same three-step lookup as getAppointment, keyed by patient id.
     */
    @Override
    public void getPatient(int patientId, RequestCallback<PatientInfo> callback) {
        if (patientCache == null || patientCache.get(patientId) == null || patientDirty) {
            if (patientDirty) {
                fetchPatient(patientId, callback);
            } else {
                localSource.getPatient(patientId, new RequestCallback<PatientInfo>() {
                    @Override
                    public void onSuccess(PatientInfo patient, ResponseStatus status) {
                        cachePatient(patientId, patient);
                        callback.onSuccess(patient, status);
                    }

                    @Override
                    public void onError(ResponseStatus status) {
                        // A local failure falls back to the remote source.
                        fetchPatient(patientId, callback);
                    }

                    @Override
                    public void onFinish() {
                        callback.onFinish();
                    }
                });
            }
        } else {
            ResponseStatus status = new ResponseStatus();
            status.setCode(0);
            callback.onSuccess(patientCache.get(patientId), status);
            callback.onFinish();
        }

    }

    /**
     * Same ordering as fetchAppointment: memory, then local storage, then the caller. Errors
     * change nothing.
     */
    private void fetchPatient(int patientId, RequestCallback<PatientInfo> callback){
        remoteSource.getPatient(patientId, new RequestCallback<PatientInfo>() {
            @Override
            public void onSuccess(PatientInfo patient, ResponseStatus status) {
                cachePatient(patientId, patient);
                savePatientLocal(patientId, patient);
                callback.onSuccess(patient, status);
            }

            @Override
            public void onError(ResponseStatus status) {
                callback.onError(status);
            }

            @Override
            public void onFinish() {
                callback.onFinish();
            }
        });
    }

    @Override
    public void setPatient(int userId, PatientInfo patientInfo) {

    }

    /**
     * Same lookup as getAppointment with the test written the other way round. The hit check comes
     * first and uses dataState() as its status.
     */
    @Override
    public void getAuxiliaryMaterial(int appointmentId, RequestCallback<AuxiliaryMaterialResult> callback) {
        if (materialCache != null && materialCache.get(appointmentId) != null && !materialDirty) {
            callback.onSuccess(materialCache.get(appointmentId), getDataState());
            callback.onFinish();
        } else {
            if (materialDirty) {
                fetchAuxiliaryMaterial(appointmentId, callback);
            } else {
                localSource.getAuxiliaryMaterial(appointmentId, new RequestCallback<AuxiliaryMaterialResult>() {
                    @Override
                    public void onSuccess(AuxiliaryMaterialResult result, ResponseStatus status) {
                        cacheAuxiliaryMaterial(appointmentId, result);
                        callback.onSuccess(result, status);
                    }

                    @Override
                    public void onError(ResponseStatus status) {
                        // A local failure falls back to the remote source, and only a remote error
                        // reaches the caller.
                        fetchAuxiliaryMaterial(appointmentId, callback);
                    }

                    @Override
                    public void onFinish() {
                        callback.onFinish();
                    }
                });
            }
        }
    }

    /**
     * Same ordering as fetchAppointment: memory, then local storage, then the caller.
     */
    private void fetchAuxiliaryMaterial(int appointmentId, RequestCallback<AuxiliaryMaterialResult> callback) {
        remoteSource.getAuxiliaryMaterial(appointmentId, new RequestCallback<AuxiliaryMaterialResult>() {
            @Override
            public void onSuccess(AuxiliaryMaterialResult result, ResponseStatus status) {
                cacheAuxiliaryMaterial(appointmentId, result);
                saveAuxiliaryMaterial(appointmentId, result);
                callback.onSuccess(result, status);
            }

            @Override
            public void onError(ResponseStatus status) {
                callback.onError(status);
            }

            @Override
            public void onFinish() {
                callback.onFinish();
            }
        });
    }

    @Override
    public void setAuxiliaryMaterial(int appointmentId, AuxiliaryMaterialResult result) {
    }

    @Override
    public void listRelatedRecords(int userId, RequestCallback<List<AppointmentItemForRelateInfo>> callback) {
        remoteSource.listRelatedRecords(userId, callback);
    }

    @Override
    public void deleteFirstJourneyPic(int appointmentId, String picName, RequestCallback<Void> callback) {
        remoteSource.deleteFirstJourneyPic(appointmentId, picName, callback);
    }

    @Override
    public void uploadMaterialFile(int appointmentId, int materialId, String filePath, String materialDate, int recurNum, int doctorId, RequestCallback<String> callback) {
        remoteSource.uploadMaterialFile(appointmentId, materialId, filePath, materialDate, recurNum, doctorId, callback);
    }

    @Override
    public void getAssess(int userId, int appointmentId, RequestCallback<AssessInfo> callback) {
        remoteSource.getAssess(userId, appointmentId, callback);
    }

    @Override
    public void getConsultStatus(int userId, int userSig, String patientId, int appointmentId, int appointmentType, RequestCallback<Integer> callback) {
        remoteSource.getConsultStatus(userId, userSig, patientId, appointmentId, appointmentType, callback);
    }

    private void saveAppointment(int appointmentId, AppointmentInfo appointment){
        localSource.setAppointment(appointmentId, appointment);
    }

    /**
     * Creates the array on first use. put replaces any earlier entry for the same id, so a later
     * fetch overwrites an earlier one.
     */
    private void cacheAppointment(int appointmentId, AppointmentInfo appointment){
        if (appointmentCache == null) {
            appointmentCache = new SparseArray<>();
        }
        appointmentCache.put(appointmentId, appointment);
        appointmentDirty = true;
    }

    private void cacheAuxiliaryMaterial(int appointmentId, AuxiliaryMaterialResult result){
        if (materialCache == null) {
            materialCache = new SparseArray<>();
        }
        materialCache.put(appointmentId, result);
        materialDirty = true;
    }

    private void saveAuxiliaryMaterial(int appointmentId, AuxiliaryMaterialResult result){
        localSource.setAuxiliaryMaterial(appointmentId, result);
    }

    private void cachePatient(int patientId, PatientInfo patient){
        if (patientCache == null) {
            patientCache = new SparseArray<>();
        }
        patientCache.put(patientId, patient);
        patientDirty = false;
    }

    /**
     * Makes the next getAppointment, for any id, skip memory and local storage and request the
     * remote source.
     */
    public void markAppointmentDirty(){
        appointmentDirty = true;
    }

    private void savePatientLocal(int patientId, PatientInfo patient){
        localSource.setPatient(patientId, patient);
    }

}
