/*
 * Fronts a local and a remote ConsultApi behind one lazily created shared instance. Appointments,
 * patients and auxiliary material are kept in memory in SparseArrays keyed by int id. Each of
 * these kinds has a single dirty flag that starts set. While a flag is set, lookups go to the
 * remote source, and a success stores the item in memory and in the local source before the
 * caller's onSuccess runs. With the flag clear, an id already in memory is answered from memory,
 * and a missing id is asked of the local source, falling back to the remote source on failure. The
 * remaining calls pass straight to the remote source.
 */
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

public class ConsultRepository implements ConsultApi {

    private ConsultApi localSource;
    private ConsultApi remoteSource;

    /**
     * One flag covers every appointment id, not a single entry. It starts true and is set again by
     * markAppointmentDirty.
     */
    private boolean appointmentDirty;

    /**
     * One flag for all patient ids. For example, once patient 7 has been fetched remotely the flag
     * is false. A request for patient 9, which is not in memory, then goes first to the local
     * source rather than the remote one.
     */
    private boolean patientDirty;

    /**
     * One flag for all auxiliary-material entries, which are keyed by appointment id.
     */
    private boolean materialDirty;

    /**
     * Stays null until the first patient is stored, so every lookup checks for null before calling
     * get.
     */
    private SparseArray<PatientInfo> patientCache;

    /**
     * Volatile, so the unlocked check in getInstance never sees a partly built repository.
     */
    private static volatile ConsultRepository instance;

    private SparseArray<AppointmentInfo> appointmentCache;

    private SparseArray<AuxiliaryMaterialResult> materialCache;

    private ConsultRepository(ConsultApi local, ConsultApi remote) {
        appointmentDirty = true;
        patientDirty = true;
        materialDirty = true;
        localSource = local;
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
     * Uses double-checked locking. The second null check inside the synchronized block stops two
     * threads that both saw null from each constructing an instance.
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
    public void cancelConsult(int consultId, String cancelledByDoctor, RequestCallback<Void> callback) {
        remoteSource.cancelConsult(consultId, cancelledByDoctor, callback);
    }

    @Override
    public void launchConsult(FormForConsult consultForm, RequestCallback<LaunchConsultInfo> callback) {
        remoteSource.launchConsult(consultForm, callback);
    }

    @Override
    public void getConsultResult(int consultId, int type, String resultKey, RequestCallback<String> callback) {
        remoteSource.getConsultResult(consultId, type, resultKey, callback);
    }

    @Override
    public void getConsultReport(int consultId, int reportType, String keyword, String date, int page, int pageSize, RequestCallback<String> callback) {
        remoteSource.getConsultReport(consultId, reportType, keyword, date, page, pageSize, callback);
    }

    /**
     * Goes to the remote source if the flag is set. If the flag is clear and the id is missing, it
     * reads locally, and remotely if that fails. Otherwise it answers from memory. A stored null
     * entry counts as missing.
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
                        fetchAppointment(appointmentId, callback);
                    }

                    @Override
                    public void onFinish() {
                        callback.onFinish();
                    }
                });
            }
        } else {
            // The cache-hit status is built by hand with code 0, and both callbacks run
            // synchronously before the method returns.
            ResponseStatus status = new ResponseStatus();
            status.setCode(0);
            callback.onSuccess(appointmentCache.get(appointmentId), status);
            callback.onFinish();
        }
    }

    /**
     * The result is cached in memory, then written locally, then passed to the caller, in that
     * order. On error nothing is stored and the caller's status is passed through unchanged.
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
    public void getDoctorDiagnosis(int appointmentId, RequestCallback<DoctorDiagnosisInfo> callback) {
        remoteSource.getDoctorDiagnosis(appointmentId, callback);
    }

    @Override
    public void uploadDiagnosis(int appointmentId, int diagnosisType, String diagnosisText, List<UploadDiagnosisInfo> diagnosisInfo, RequestCallback<Void> callback) {
        remoteSource.uploadDiagnosis(appointmentId, diagnosisType, diagnosisText, diagnosisInfo, callback);
    }

    @Override
    public void listAppointmentItems(int listType, int pageIndex, int pageSize, RequestCallback<List<AppointmentItemForSelectInfo>> callback) {
        remoteSource.listAppointmentItems(listType, pageIndex, pageSize, callback);
    }

    @Override
    public void getSchedule(int doctorId, RequestCallback<ScheduleOrImageInfo> callback) {
        remoteSource.getSchedule(doctorId, callback);
    }

    @Override
    public void listConsultIds(int pageIndex, int pageSize, int status, RequestCallback<List<Integer>> callback) {
        remoteSource.listConsultIds(pageIndex, pageSize, status, callback);
    }

    @Override
    public void getConsultCount(int doctorId, int type, RequestCallback<Integer> callback) {
        remoteSource.getConsultCount(doctorId, type, callback);
    }

    @Override
    public void listFilteredAppointments(int doctorId, int state, int year, int month, String startDate, String endDate, int consultType, String keyword, int sortType,int pageIndex, int pageSize,int status ,RequestCallback<List<AppointmentItemInfo>> callback) {
        remoteSource.listFilteredAppointments(doctorId, state, year, month, startDate, endDate, consultType, keyword, sortType,pageIndex,pageSize,status,callback);
    }

    @Override
    public void getConsultDetail(int appointmentId, String relationIds, RequestCallback<String> callback) {
        remoteSource.getConsultDetail(appointmentId, relationIds, callback);
    }

    /**
     * Applies the same three-way choice as getAppointment, per patient id. Because cachePatient
     * clears the shared flag, which path runs depends on whether any patient has been fetched
     * before, not only this one.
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
                        // A local failure is retried once against the remote source. The caller
                        // then sees that remote result or error.
                        fetchPatient(patientId, callback);
                    }

                    @Override
                    public void onFinish() {
                        callback.onFinish();
                    }
                });
            }
        } else {
            // A cache hit returns the stored PatientInfo object itself, with a hand-built status
            // of code 0.
            ResponseStatus status = new ResponseStatus();
            status.setCode(0);
            callback.onSuccess(patientCache.get(patientId), status);
            callback.onFinish();
        }

    }

    /**
     * Works like fetchAppointment. It caches in memory and writes to the local source before the
     * caller's onSuccess, and caches nothing on error.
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
     * The memory-hit test is written first here, in positive form, but the three paths match
     * getAppointment. A hit uses getDataState() as its status instead of a hand-built code 0.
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
                        // A local failure falls back to the remote fetch for the same appointment
                        // id.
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
     * On success the result is stored in memory and in the local source, keyed by appointment id,
     * before the caller is told.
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
    public void getAssess(int doctorId, int consultId, RequestCallback<AssessInfo> callback) {
        remoteSource.getAssess(doctorId, consultId, callback);
    }

    @Override
    public void getConsultStatus(int status, int consultId, String date, int page, int pageSize, RequestCallback<Integer> callback) {
        remoteSource.getConsultStatus(status, consultId, date, page, pageSize, callback);
    }

    /**
     * Writes through the local source's setAppointment. It is called only after a remote success.
     */
    private void saveAppointment(int appointmentId, AppointmentInfo appointment){
        localSource.setAppointment(appointmentId, appointment);
    }

    /**
     * Creates the SparseArray on first use. Calling put with an id that is already present
     * replaces the old entry.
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

    /**
     * Stores the patient and clears the single patient flag. This affects lookups for every
     * patient id, not just this one.
     */
    private void cachePatient(int patientId, PatientInfo patient){
        if (patientCache == null) {
            patientCache = new SparseArray<>();
        }
        patientCache.put(patientId, patient);
        patientDirty = false;
    }

    /**
     * Public and not part of ConsultApi. It makes the next getAppointment, for any id, go to the
     * remote source.
     */
    public void markAppointmentDirty(){
        appointmentDirty = true;
    }

    /**
     * Writes the patient through the local source's setPatient after a remote success.
     */
    private void savePatientLocal(int patientId, PatientInfo patient){
        localSource.setPatient(patientId, patient);
    }

}
