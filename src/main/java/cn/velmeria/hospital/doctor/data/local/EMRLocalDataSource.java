/*
 * Implements EmrApi with no data behind it: every request method, from the config lists to the
 * create, update and save calls, hands its callback an error with a null status synchronously
 * before returning. The JSONObject arguments are never parsed, so malformed or null JSON raises no
 * exception here. Nothing is kept between calls, so a save followed by a read still reports the
 * error.
 */
package cn.velmeria.hospital.doctor.data.local;

import app.api.EmrApi;
import app.api.LoadingStates;

import app.http.RequestCallback;
import app.http.ResponseStatus;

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

import java.util.List;

import org.json.JSONObject;

public class EMRLocalDataSource implements EmrApi {

    /**
     * This list and the blood, province and nation config lists all end in the same error, so
     * callers get no fallback values from here.
     */
    @Override
    public void listDutyClinicItems(RequestCallback<List<EMRDutyClinicItemInfo>> requestCallback) {
        requestCallback.onError(null);
    }

    @Override
    public void listAssistCheckConfigs(RequestCallback<List<AssistCheckConfigInfo>> requestCallback) {
        requestCallback.onError(null);
    }

    @Override
    public void listBloodConfigs(RequestCallback<List<BloodConfigInfo>> requestCallback) {
        requestCallback.onError(null);
    }

    @Override
    public void listProvinces(RequestCallback<List<ProvinceConfigInfo>> requestCallback) {
        requestCallback.onError(null);
    }

    @Override
    public void listNations(RequestCallback<List<NationConfigInfo>> requestCallback) {
        requestCallback.onError(null);
    }

    @Override
    public void listFamilyRelationships(RequestCallback<List<FamilyRelationshipConfigInfo>> requestCallback) {
        requestCallback.onError(null);
    }

    /**
     * pageIndex, pageSize and patientName are not checked; page 0 of size 0 with a null name
     * produces the same error as a normal query.
     */
    @Override
    public void listEmrPatients(int pageIndex, int pageSize, String patientName, RequestCallback<List<EMRPatientInfo>> requestCallback) {
        requestCallback.onError(null);
    }

    @Override
    public void getEmrPatientCreate(int medicalId, RequestCallback<EMRPatientCreateInfo> requestCallback) {
        requestCallback.onError(null);
    }

    /**
     * No matching is done for any searchType or keyword, and dataNum caps nothing since no results
     * exist.
     */
    @Override
    public void searchEmrPatients(int searchType, String searchKeyword, int dataNum, RequestCallback<List<FuzzySearchResultInfo>> requestCallback) {
        requestCallback.onError(null);
    }

    @Override
    public void getEmrMedical(int medicalId, RequestCallback<EMRMedicalInfo> requestCallback) {
        requestCallback.onError(null);
    }

    @Override
    public void listEmrTodos(int pageIndex, int pageSize, RequestCallback<List<EMRTodoInfo>> requestCallback) {
        requestCallback.onError(null);
    }

    @Override
    public void getEmrHandleDetail(int medicalID, RequestCallback<EMRHandleDetailInfo> requestCallback) {
        requestCallback.onError(null);
    }

    /**
     * No record is created, so no MedicalCreateResultInfo with a new id reaches the caller. Later
     * calls that need such an id end in the error as well.
     */
    @Override
    public void createEmrMedical(int i, JSONObject jSONObject, JSONObject jSONObject2, RequestCallback<MedicalCreateResultInfo> requestCallback) {
        requestCallback.onError(null);
    }

    @Override
    public void updateEmrMedical(int i, JSONObject jSONObject, RequestCallback<Void> requestCallback) {
        requestCallback.onError(null);
    }

    @Override
    public void updateEmrPatient(int medicalId, String patientName, String idCard, String phone, RequestCallback<Void> requestCallback) {
        requestCallback.onError(null);
    }

    /**
     * Referral fields, including the materialList string, are not parsed; a null referDt gives the
     * same null-status error as a well-formed one.
     */
    @Override
    public void updateEmrRecord(int handleId, String referDt, int recvHosId, int recvDepId, int recvUid, String referDesc, String materialList, RequestCallback<Void> requestCallback) {
        requestCallback.onError(null);
    }

    /**
     * The draft is not stored, so getEmrMedical for the same id afterwards still errors.
     */
    @Override
    public void saveEmrDraft(int i, JSONObject jSONObject, JSONObject jSONObject2, RequestCallback<Void> requestCallback) {
        requestCallback.onError(null);
    }

    @Override
    public void saveEmrNote(int i, JSONObject jSONObject, RequestCallback<Void> requestCallback) {
        requestCallback.onError(null);
    }

    /**
     * Any handleType value, known or not, produces the same error, since no branch depends on it.
     */
    @Override
    public void updateEmrItem(int handleId, int handleType, String handleDt, String handleDesc, String remark, RequestCallback<Void> requestCallback) {
        requestCallback.onError(null);
    }

    @Override
    public void updateEmrInfo(int handleId, String consultDt, String suggest, String materialList, RequestCallback<Void> requestCallback) {
        requestCallback.onError(null);
    }

    @Override
    public void updateEmrSection(int handleId, String recipeDt, String recipeDesc, String materialList, RequestCallback<Void> requestCallback) {
        requestCallback.onError(null);
    }

    /**
     * Requested from LoadingStates with this instance on each call. It pairs with getRefreshState,
     * which asks for the cancelled status instead.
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
