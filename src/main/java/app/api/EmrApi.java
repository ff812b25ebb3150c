/*
 * Declares medical-record operations as an interface that extends LifecycleApi: paged lists and
 * searches, single-record reads, creation, updates and reference-list lookups. Results arrive
 * through RequestCallback, and the update and save methods use Void callbacks that carry no
 * payload. createEmrMedical is the one create call and delivers a MedicalCreateResultInfo. The
 * bodies for the create, update, draft and note calls are passed as org.json.JSONObject, not as
 * typed entities.
 */
package app.api;

import app.http.RequestCallback;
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

public interface EmrApi extends LifecycleApi {

    void listDutyClinicItems(RequestCallback<List<EMRDutyClinicItemInfo>> callback);

    /**
     * Paged by pageIndex then pageSize with no filter; listEmrPatients puts the same pair first
     * and adds a patientName.
     */
    void listEmrTodos(int pageIndex,
                      int pageSize,
                      RequestCallback<List<EMRTodoInfo>> callback);

    void listEmrPatients(int pageIndex,
                         int pageSize,
                         String patientName,
                         RequestCallback<List<EMRPatientInfo>> callback);

    /**
     * Takes searchType, searchKeyword and dataNum in that order and delivers
     * FuzzySearchResultInfo, not EMRPatientInfo.
     */
    void searchEmrPatients(int searchType,
                           String searchKeyword,
                           int dataNum,
                           RequestCallback<List<FuzzySearchResultInfo>> callback);

    void getEmrHandleDetail(int handleId,
                            RequestCallback<EMRHandleDetailInfo> callback);

    void getEmrMedical(int medicalId,
                       RequestCallback<EMRMedicalInfo> callback);

    /**
     * medicalEmr and draft are both JSONObject, so swapping them still compiles; iInternID comes
     * first.
     */
    void createEmrMedical(int iInternID,
                          org.json.JSONObject medicalEmr,
                          org.json.JSONObject draft,
                          RequestCallback<MedicalCreateResultInfo> callback);

    /**
     * Unlike createEmrMedical, takes only one JSONObject and delivers no result payload.
     */
    void updateEmrMedical(int medicalID,
                         org.json.JSONObject medicalEmr,
                         RequestCallback<Void> callback);

    /**
     * updateEmrPatient, updateEmrSection and updateEmrInfo share one signature. Choosing the wrong
     * method is not a compile error, and patientName and idCard are adjacent Strings.
     */
    void updateEmrPatient(int medicalId,
                          String patientName,
                          String idCard,
                          String phone,
                          RequestCallback<Void> callback);

    /**
     * Reads by the same int medicalId that updateEmrPatient takes.
     */
    void getEmrPatientCreate(int medicalId,
                             RequestCallback<EMRPatientCreateInfo> callback);

    /**
     * handleDesc is passed as a String, not a numeric time. handleDt, handleDesc and remark are
     * adjacent Strings.
     */
    void updateEmrItem(int handleId,
                          int handleType,
                          String handleDt,
                          String handleDesc,
                          String remark,
                          RequestCallback<Void> callback);

    /**
     * Has the same shape as updateEmrInfo: an int handleId, then three Strings, with materialList
     * last in both.
     */
    void updateEmrSection(int handleId,
                          String recipeDt,
                          String recipeDesc,
                          String materialList,
                          RequestCallback<Void> callback);

    void updateEmrInfo(int handleId,
                       String consultDt,
                       String suggest,
                       String materialList,
                       RequestCallback<Void> callback);

    /**
     * This and the next four reference-list reads take no arguments, only a callback typed with
     * their config entity.
     */
    void listAssistCheckConfigs(RequestCallback<List<AssistCheckConfigInfo>> callback);

    void listFamilyRelationships(RequestCallback<List<FamilyRelationshipConfigInfo>> callback);

    void listBloodConfigs(RequestCallback<List<BloodConfigInfo>> callback);

    void listNations(RequestCallback<List<NationConfigInfo>> callback);

    void listProvinces(RequestCallback<List<ProvinceConfigInfo>> callback);

    /**
     * guardianAge is the only int; criticalItem and reserve are both JSONObject, so only their
     * position tells them apart.
     */
    void saveEmrDraft(int guardianAge, org.json.JSONObject criticalItem,
                      org.json.JSONObject reserve, RequestCallback<Void> callback);

    /**
     * clause is an int, and outItemID is passed as a JSONObject.
     */
    void saveEmrNote(int clause, org.json.JSONObject outItemID,
                     RequestCallback<Void> callback);

    /**
     * recvHosId, recvDepId and recvUid are adjacent ints, and referDesc and materialList are adjacent Strings, so swaps
     * compile.
     */
    void updateEmrRecord(int handleId,
                        String referDt,
                        int recvHosId,
                        int recvDepId,
                        int recvUid,
                        String referDesc,
                        String materialList,
                        RequestCallback<Void> callback);
}
