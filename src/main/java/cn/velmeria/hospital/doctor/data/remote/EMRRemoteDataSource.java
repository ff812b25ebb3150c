/*
 * Maps each EmrApi call onto one request object. Arguments are copied onto it with setters and
 * execute sends it, with the result or a Void reply returned only through the callback. The config
 * lookups take no arguments: provinces, nations, blood configs, family relationships, assist
 * checks and duty clinic items. The patient and medical record calls take ids, paging, JSON
 * payloads or date and description strings. Every call here uses execute. No state is kept, and
 * the refresh and data states are fixed at cancelled and idle.
 */
package cn.velmeria.hospital.doctor.data.remote;

import app.api.EmrApi;
import app.api.LoadingStates;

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

import app.http.RequestCallback;
import app.http.ResponseStatus;

import org.json.JSONObject;

import emr.request.AssistCheckConfigRequest;
import emr.request.BloodConfigRequest;
import emr.request.ConsultRequest;
import emr.request.DutyClinicRequest;
import emr.request.EmrPatientCreateRequest;
import emr.request.EmrPatientListRequest;
import emr.EmrPatientUpdateRequest;
import emr.request.EmrTodoListRequest;
import emr.request.FamilyRelationshipConfigRequest;
import emr.request.FuzzySearchRequest;
import emr.request.HandleDetailRequest;
import emr.request.MedicalCreateRequest;
import emr.request.MedicalBaseUpdateRequest;
import emr.request.MedicalHandleRequest;
import emr.request.MedicalInfoRequest;
import emr.request.MedicalInfoSubmitRequest;
import emr.request.MedicalInfoUpdateRequest;
import emr.request.NationConfigRequest;
import emr.request.ProvinceConfigRequest;
import emr.request.RecipeRequest;
import emr.request.ReferRequest;

public class EMRRemoteDataSource implements EmrApi {

    /**
     * handleId is set through setMedicalId, so the same number serves as the medical id on the
     * request. The other handle-based updates below follow the same mapping.
     */
    @Override
    public void updateEmrInfo(int handleId, String consultDt, String suggest, String materialList, RequestCallback<Void> callback) {
        ConsultRequest request = new ConsultRequest(callback);
        request.setMedicalId(handleId);
        request.setConsultDt(consultDt);
        request.setSuggest(suggest);
        request.setMaterialList(materialList);
        request.execute();
    }

    @Override
    public void listProvinces(RequestCallback<List<ProvinceConfigInfo>> callback) {
        ProvinceConfigRequest request = new ProvinceConfigRequest(callback);
        request.execute();
    }

    @Override
    public void listAssistCheckConfigs(RequestCallback<List<AssistCheckConfigInfo>> callback) {
        AssistCheckConfigRequest request = new AssistCheckConfigRequest(callback);
        request.execute();
    }

    @Override
    public void getEmrHandleDetail(int handleId, RequestCallback<EMRHandleDetailInfo> callback) {
        HandleDetailRequest request = new HandleDetailRequest(callback);
        request.setHandleId(handleId);
        request.execute();
    }

    /**
     * The recipe date and description are sent as given strings, so their format is the caller's
     * job.
     */
    @Override
    public void updateEmrSection(int handleId, String recipeDt, String recipeDesc, String materialList, RequestCallback<Void> callback) {
        RecipeRequest request = new RecipeRequest(callback);
        request.setMedicalId(handleId);
        request.setRecipeDt(recipeDt);
        request.setRecipeDesc(recipeDesc);
        request.setMaterialList(materialList);
        request.execute();
    }

    /**
     * The receiving hospital, department and user are three separate int ids, all sent
     * unconditionally, including 0.
     */
    @Override
    public void updateEmrRecord(int handleId, String referDt, int recvHosId, int recvDepId, int recvUid,
                                String referDesc, String materialList, RequestCallback<Void> callback) {
        ReferRequest request = new ReferRequest(callback);
        request.setMedicalId(handleId);
        request.setReferDt(referDt);
        request.setRecvHosId(recvHosId);
        request.setRecvDepId(recvDepId);
        request.setRecvUid(recvUid);
        request.setReferDesc(referDesc);
        request.setMaterialList(materialList);
        request.execute();
    }

    @Override
    public void getEmrPatientCreate(int medicalId, RequestCallback<EMRPatientCreateInfo> callback) {
        EmrPatientCreateRequest request = new EmrPatientCreateRequest(callback);
        request.setMedicalId(medicalId);
        request.execute();
    }

    /**
     * patientName is passed through with no blank check, after the paging values.
     */
    @Override
    public void listEmrPatients(int pageIndex, int pageSize, String patientName, RequestCallback<List<EMRPatientInfo>> callback) {
        EmrPatientListRequest request = new EmrPatientListRequest(callback);
        request.setPageIndex(pageIndex);
        request.setPageSize(pageSize);
        request.setPatientName(patientName);
        request.execute();
    }

    @Override
    public void listEmrTodos(int pageIndex, int pageSize, RequestCallback<List<EMRTodoInfo>> callback) {
        EmrTodoListRequest request = new EmrTodoListRequest(callback);
        request.setPageIndex(pageIndex);
        request.setPageSize(pageSize);
        request.execute();
    }

    /**
     * searchType, searchKeyword and dataNum are passed unchanged, with no blank or range check.
     */
    @Override
    public void searchEmrPatients(int searchType, String searchKeyword, int dataNum, RequestCallback<List<FuzzySearchResultInfo>> callback) {
        FuzzySearchRequest request = new FuzzySearchRequest(callback);
        request.setSearchType(searchType);
        request.setKeyWords(searchKeyword);
        request.setDataNum(dataNum);
        request.execute();
    }

    @Override
    public void listFamilyRelationships(RequestCallback<List<FamilyRelationshipConfigInfo>> callback) {
        FamilyRelationshipConfigRequest request = new FamilyRelationshipConfigRequest(callback);
        request.execute();
    }

    /**
     * Sends only the medical info object. saveEmrDraft below also sends base info.
     */
    @Override
    public void saveEmrNote(int medicalId, JSONObject medicalInfo, RequestCallback<Void> callback) {
        MedicalInfoSubmitRequest request = new MedicalInfoSubmitRequest(callback);
        request.setMedicalId(medicalId);
        request.setMedicalInfo(medicalInfo);
        request.execute();
    }

    @Override
    public void listBloodConfigs(RequestCallback<List<BloodConfigInfo>> callback) {
        BloodConfigRequest request = new BloodConfigRequest(callback);
        request.execute();
    }

    @Override
    public void getEmrMedical(int medicalId, RequestCallback<EMRMedicalInfo> callback) {
        MedicalInfoRequest request = new MedicalInfoRequest(callback);
        request.setMedicalId(medicalId);
        request.execute();
    }

    @Override
    public void listDutyClinicItems(RequestCallback<List<EMRDutyClinicItemInfo>> callback) {
        DutyClinicRequest request = new DutyClinicRequest(callback);
        request.execute();
    }

    @Override
    public void listNations(RequestCallback<List<NationConfigInfo>> callback) {
        NationConfigRequest request = new NationConfigRequest(callback);
        request.execute();
    }

    /**
     * Two separate JSON objects are sent. caseInfo becomes the base info and medicalInfo becomes
     * the medical info, so swapping the arguments swaps their roles.
     */
    @Override
    public void saveEmrDraft(int medicalId, JSONObject caseInfo, JSONObject medicalInfo, RequestCallback<Void> callback) {
        MedicalBaseUpdateRequest request = new MedicalBaseUpdateRequest(callback);
        request.setMedicalId(medicalId);
        request.setBaseInfo(caseInfo);
        request.setMedicalInfo(medicalInfo);
        request.execute();
    }

    /**
     * Sends caseInfo as the base info and medicalInfo as the medical info, as saveEmrDraft does.
     * It replies with a MedicalCreateResultInfo instead of Void.
     */
    @Override
    public void createEmrMedical(int medicalId, JSONObject caseInfo, JSONObject medicalInfo, RequestCallback<MedicalCreateResultInfo> callback) {
        MedicalCreateRequest request = new MedicalCreateRequest(callback);
        request.setSchema(medicalId);
        request.setBaseInfo(caseInfo);
        request.setMedicalInfo(medicalInfo);
        request.execute();
    }

    /**
     * Sends only medicalInfo for an existing record, with handleId again set as the medical id.
     */
    @Override
    public void updateEmrMedical(int handleId, JSONObject medicalInfo, RequestCallback<Void> callback) {
        MedicalInfoUpdateRequest request = new MedicalInfoUpdateRequest(callback);
        request.setMedicalId(handleId);
        request.setMedicalInfo(medicalInfo);
        request.execute();
    }

    @Override
    public void updateEmrItem(int handleId, int handleType, String handleDt, String handleDesc, String remark, RequestCallback<Void> callback) {
        MedicalHandleRequest request = new MedicalHandleRequest(callback);
        request.setMedicalId(handleId);
        request.setHandleType(handleType);
        request.setHandleDt(handleDt);
        request.setHandleDesc(handleDesc);
        request.setMaterialList(remark);
        request.execute();
    }

    /**
     * Patient name, ID card number and phone are all set on one request, with no validation here.
     */
    @Override
    public void updateEmrPatient(int medicalId, String patientName, String idCard, String phone, RequestCallback<Void> callback) {
        EmrPatientUpdateRequest request = new EmrPatientUpdateRequest(callback);
        request.setMedicalId(medicalId);
        request.setPatientName(patientName);
        request.setIdCard(idCard);
        request.setPhone(phone);
        request.execute();
    }

    /**
     * Always the cancelled state, built for this instance.
     */
    @Override
    public ResponseStatus getRefreshState() {
        return LoadingStates.loadingStateCancelled(this);
    }

    /**
     * Always the idle state, as the class holds no loaded data.
     */
    @Override
    public ResponseStatus getDataState() {
        return LoadingStates.loadingStateIdle(this);
    }

}
