/*
 * Exposes the EmrApi operations as a process-wide singleton that forwards each call unchanged to
 * the remote source. The caller's callback is handed straight through, so results, errors and
 * completion all come from the remote. No cache and no state besides the remote source are kept,
 * so calls may be made in any order and each one reaches the remote. The two state getters return
 * LoadingStates values built for this repository.
 */
package cn.velmeria.hospital.doctor.data.repositories;

import app.api.LoadingStates;
import app.api.EmrApi;

import cn.velmeria.hospital.doctor.core.entity.base.AssistCheckConfigInfo;
import cn.velmeria.hospital.doctor.core.entity.base.BloodConfigInfo;
import cn.velmeria.hospital.doctor.core.entity.base.FamilyRelationshipConfigInfo;
import cn.velmeria.hospital.doctor.core.entity.base.FuzzySearchResultInfo;
import cn.velmeria.hospital.doctor.core.entity.base.NationConfigInfo;
import cn.velmeria.hospital.doctor.core.entity.base.ProvinceConfigInfo;
import cn.velmeria.hospital.doctor.core.entity.emr.EMRDutyClinicItemInfo;
import cn.velmeria.hospital.doctor.core.entity.emr.EMRHandleDetailInfo;
import cn.velmeria.hospital.doctor.core.entity.emr.EMRMedicalInfo;
import cn.velmeria.hospital.doctor.core.entity.emr.EMRPatientCreateInfo;
import cn.velmeria.hospital.doctor.core.entity.emr.EMRPatientInfo;
import cn.velmeria.hospital.doctor.core.entity.emr.EMRTodoInfo;
import cn.velmeria.hospital.doctor.core.entity.emr.MedicalCreateResultInfo;
import cn.velmeria.hospital.doctor.data.local.EMRLocalDataSource;
import cn.velmeria.hospital.doctor.data.remote.EMRRemoteDataSource;

import java.util.List;

import app.http.ResponseStatus;
import app.http.RequestCallback;

import org.json.JSONObject;

public class EMRRepository implements EmrApi {
    /**
     * Volatile so that the double-checked lock in getInstance hands other threads a fully built
     * repository.
     */
    private static volatile EMRRepository INSTANCE = null;
    /**
     * The only collaborator; every EmrApi method below delegates to it.
     */
    private EmrApi remoteSource;

    private EMRRepository(EmrApi emrLocalDataSource, EmrApi emrRemoteDataSource) {
        remoteSource = emrRemoteDataSource;
    }

    /**
     * The outer check skips locking once built; the inner check keeps two racing threads from
     * creating two instances.
     */
    public static EMRRepository getInstance() {
        if (INSTANCE == null) {
            synchronized (EMRRepository.class) {
                if (INSTANCE == null) {
                    INSTANCE = new EMRRepository(new EMRLocalDataSource(), new EMRRemoteDataSource());
                }
            }
        }
        return INSTANCE;
    }

    @Override
    public ResponseStatus getDataState() {
        return LoadingStates.loadingStateIdle(this);
    }

    @Override
    public ResponseStatus getRefreshState() {
        return LoadingStates.loadingStateCancelled(this);
    }

    @Override
    public void listEmrTodos(int pageIndex, int pageSize, RequestCallback<List<EMRTodoInfo>> cb) {
        // Paging values go through as given; no range check is made here.
        remoteSource.listEmrTodos(pageIndex, pageSize, cb);
    }

    @Override
    public void listEmrPatients(int pageIndex, int pageSize, String patientName, RequestCallback<List<EMRPatientInfo>> cb) {
        // A null or empty patientName is forwarded unchanged; any filtering happens past this
        // class.
        remoteSource.listEmrPatients(pageIndex, pageSize, patientName, cb);
    }

    @Override
    public void getEmrPatientCreate(int medicalId, RequestCallback<EMRPatientCreateInfo> cb) {
        remoteSource.getEmrPatientCreate(medicalId, cb);
    }

    @Override
    public void searchEmrPatients(int searchType, String sex, int dataNum, RequestCallback<List<FuzzySearchResultInfo>> cb) {
        remoteSource.searchEmrPatients(searchType, sex, dataNum, cb);
    }

    @Override
    public void updateEmrPatient(int medicalId, String patientName, String idCard, String phone, RequestCallback<Void> cb) {
        // The write operations are typed Void, so callers learn the outcome only from the status
        // and completion callbacks.
        remoteSource.updateEmrPatient(medicalId, patientName, idCard, phone, cb);
    }

    @Override
    public void getEmrMedical(int medicalId, RequestCallback<EMRMedicalInfo> cb) {
        remoteSource.getEmrMedical(medicalId, cb);
    }

    @Override
    public void updateEmrMedical(int id, JSONObject medicalInfo, RequestCallback<Void> cb) {
        // JSON objects are handed over as the same references; this class neither reads nor copies
        // them.
        remoteSource.updateEmrMedical(id, medicalInfo, cb);
    }

    @Override
    public void createEmrMedical(int doctorId, JSONObject template, JSONObject medicalInfo, RequestCallback<MedicalCreateResultInfo> cb) {
        remoteSource.createEmrMedical(doctorId, template, medicalInfo, cb);
    }

    @Override
    public void getEmrHandleDetail(int handleId, RequestCallback<EMRHandleDetailInfo> cb) {
        remoteSource.getEmrHandleDetail(handleId, cb);
    }

    @Override
    public void updateEmrItem(int medicalId, int handleType, String handleDt, String handleDesc, String jiuZhengUserId, RequestCallback<Void> cb) {
        // Date and description strings are passed as given, with no format check made here.
        remoteSource.updateEmrItem(medicalId, handleType, handleDt, handleDesc, jiuZhengUserId, cb);
    }

    @Override
    public void updateEmrRecord(int id, String referDt, int recvHosId, int recvDepId, int recvUid, String referDesc, String materialList, RequestCallback<Void> cb) {
        remoteSource.updateEmrRecord(id, referDt, recvHosId, recvDepId, recvUid, referDesc, materialList, cb);
    }

    @Override
    public void updateEmrInfo(int id, String consultDt, String suggest, String materialList, RequestCallback<Void> cb) {
        remoteSource.updateEmrInfo(id, consultDt, suggest, materialList, cb);
    }

    @Override
    public void updateEmrSection(int id, String recipeDt, String recipeDesc, String materialList, RequestCallback<Void> cb) {
        remoteSource.updateEmrSection(id, recipeDt, recipeDesc, materialList, cb);
    }

    @Override
    public void saveEmrDraft(int medicalId, JSONObject params, JSONObject medicalInfo, RequestCallback<Void> cb) {
        // The draft and note saves send the JSON straight to the remote; nothing is kept locally
        // between calls.
        remoteSource.saveEmrDraft(medicalId, params, medicalInfo, cb);
    }

    @Override
    public void saveEmrNote(int medicalId, JSONObject medicalInfo, RequestCallback<Void> cb) {
        remoteSource.saveEmrNote(medicalId, medicalInfo, cb);
    }

    @Override
    public void listDutyClinicItems(RequestCallback<List<EMRDutyClinicItemInfo>> cb) {
        // The config lists are fetched from the remote on every call, since nothing is held in
        // memory here.
        remoteSource.listDutyClinicItems(cb);
    }

    @Override
    public void listAssistCheckConfigs(RequestCallback<List<AssistCheckConfigInfo>> cb) {
        remoteSource.listAssistCheckConfigs(cb);
    }

    @Override
    public void listBloodConfigs(RequestCallback<List<BloodConfigInfo>> cb) {
        remoteSource.listBloodConfigs(cb);
    }

    @Override
    public void listFamilyRelationships(RequestCallback<List<FamilyRelationshipConfigInfo>> cb) {
        remoteSource.listFamilyRelationships(cb);
    }

    @Override
    public void listNations(RequestCallback<List<NationConfigInfo>> cb) {
        remoteSource.listNations(cb);
    }

    @Override
    public void listProvinces(RequestCallback<List<ProvinceConfigInfo>> cb) {
        remoteSource.listProvinces(cb);
    }
}
