/*
 * Gives callers one shared access point for patient records, hospital lookups and discharge
 * summaries by forwarding every PatientApi call to the remote source with the caller's callback
 * unchanged. It holds no cache or state beyond the singleton and the remote source. As a result,
 * each request reaches the remote side, and its results, errors and onFinish come straight from
 * there.
 */
package cn.velmeria.hospital.doctor.data.repositories;

import app.api.LoadingStates;
import app.api.PatientApi;

import cn.velmeria.hospital.doctor.core.entity.consult.DischargedSummaryInfo;
import cn.velmeria.hospital.doctor.core.entity.doctor.HospitalInfo;
import cn.velmeria.hospital.doctor.core.entity.user.PatientDataInfo;
import cn.velmeria.hospital.doctor.core.entity.user.PatientDataItem;
import cn.velmeria.hospital.doctor.data.local.PatientLocalDataSource;
import cn.velmeria.hospital.doctor.data.remote.PatientRemoteDataSource;

import java.util.List;

import app.http.ResponseStatus;
import app.http.RequestCallback;

/**
 * 病人数据仓库
 */
public class PatientRepository implements PatientApi {


    /**
     * Volatile singleton, filled by getInstance under double-checked locking.
     */
    private static volatile PatientRepository instance;

    private PatientApi remoteSource;

    /**
     * Only the remote source is kept; the local source argument is not stored.
     */
    private PatientRepository(PatientApi localSource, PatientApi remoteSource) {
        this.remoteSource = remoteSource;
    }

    /**
     * The lock is taken only while the instance is null. The second null check stops two racing
     * threads from each building a repository.
     */
    public static PatientRepository getInstance() {
        if (instance == null) {
            synchronized (PatientRepository.class) {
                if (instance == null) {
                    instance = new PatientRepository(new PatientLocalDataSource(), new PatientRemoteDataSource());
                }
            }
        }
        return instance;
    }

    /**
     * Paging and keyword filtering are left to the remote source, with the arguments passed in the
     * order they arrive.
     */
    @Override
    public void listPatientData(int pageIndex, int pageSize, String keyWords, RequestCallback<List<PatientDataItem>> callback) {
        remoteSource.listPatientData(pageIndex, pageSize, keyWords, callback);
    }

    @Override
    public void listHospitalsByName(String hospitalizaId, String patientName, RequestCallback<List<HospitalInfo>> callback) {
        remoteSource.listHospitalsByName(hospitalizaId, patientName, callback);
    }

    @Override
    public void listDischargedSummaries(String medicalId, RequestCallback<List<DischargedSummaryInfo>> callback) {
        remoteSource.listDischargedSummaries(medicalId, callback);
    }

    @Override
    public void getPatientData(String medicalId, RequestCallback<PatientDataInfo> callback) {
        remoteSource.getPatientData(medicalId, callback);
    }

    /**
     * Updates go straight to the remote source; nothing is cached here, so nothing local needs
     * refreshing afterwards.
     */
    @Override
    public void updatePatientInfo(String medicalId, String fileName, RequestCallback<Void> callback) {
        remoteSource.updatePatientInfo(medicalId, fileName, callback);
    }

    @Override
    public void updatePatientRecord(String recordInfo, String rid, RequestCallback<Void> callback) {
        remoteSource.updatePatientRecord(recordInfo, rid, callback);
    }

    /**
     * Status objects are built by LoadingStates from this repository instance.
     */
    @Override
    public ResponseStatus getDataState() {
        return LoadingStates.loadingStateIdle(this);
    }

    @Override
    public ResponseStatus getRefreshState() {
        return LoadingStates.loadingStateCancelled(this);
    }
}
