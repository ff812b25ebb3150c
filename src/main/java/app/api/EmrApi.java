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

/**
 * Results reach the caller only through the callback. Several methods take org.json.JSONObject
 * bodies rather than entities, so their shape is not checked at compile time.
 */
public interface EmrApi extends LifecycleApi {

    void listDutyClinicItems(RequestCallback<List<EMRDutyClinicItemInfo>> callback);

    void listEmrTodos(int department,
                      int status,
                      RequestCallback<List<EMRTodoInfo>> callback);

    void listEmrPatients(int groupID,
                         int deptID,
                         String keyword,
                         RequestCallback<List<EMRPatientInfo>> callback);

    void searchEmrPatients(int lDoctor,
                           String keyword,
                           int lUser,
                           RequestCallback<List<FuzzySearchResultInfo>> callback);

    void getEmrHandleDetail(int medicalID,
                            RequestCallback<EMRHandleDetailInfo> callback);

    void getEmrMedical(int wQuery,
                       RequestCallback<EMRMedicalInfo> callback);

    /**
     * medicalEmr and draft are both JSONObject and adjacent; passing them swapped compiles.
     */
    void createEmrMedical(int iInternID,
                          org.json.JSONObject medicalEmr,
                          org.json.JSONObject draft,
                          RequestCallback<MedicalCreateResultInfo> callback);

    void updateEmrMedical(int medicalID,
                         org.json.JSONObject medicalEmr,
                         RequestCallback<Void> callback);

    /**
     * updateEmrPatient, updateEmrSection and updateEmrInfo share one signature. Choosing the wrong
     * method is not a compile error, and field and value are adjacent Strings.
     */
    void updateEmrPatient(int medicalID,
                          String field,
                          String value,
                          String remark,
                          RequestCallback<Void> callback);

    void getEmrPatientCreate(int idUser,
                             RequestCallback<EMRPatientCreateInfo> callback);

    /**
     * auditTime is passed as a String, not a numeric time. auditOpinion, auditTime and remark are
     * adjacent Strings.
     */
    void updateEmrItem(int auditStatus,
                          int medicalID,
                          String auditOpinion,
                          String auditTime,
                          String remark,
                          RequestCallback<Void> callback);

    void updateEmrSection(int medicalID,
                          String field,
                          String value,
                          String remark,
                          RequestCallback<Void> callback);

    void updateEmrInfo(int medicalID,
                       String field,
                       String value,
                       String remark,
                       RequestCallback<Void> callback);

    void listAssistCheckConfigs(RequestCallback<List<AssistCheckConfigInfo>> callback);

    void listFamilyRelationships(RequestCallback<List<FamilyRelationshipConfigInfo>> callback);

    void listBloodConfigs(RequestCallback<List<BloodConfigInfo>> callback);

    void listNations(RequestCallback<List<NationConfigInfo>> callback);

    void listProvinces(RequestCallback<List<ProvinceConfigInfo>> callback);

    /**
     * criticalItem and reserve are both JSONObject; their order is the only thing that
     * distinguishes them.
     */
    void saveEmrDraft(int guardianAge, org.json.JSONObject criticalItem,
                      org.json.JSONObject reserve, RequestCallback<Void> callback);

    void saveEmrNote(int clause, org.json.JSONObject outItemID,
                     RequestCallback<Void> callback);

    /**
     * gender, age and type are adjacent ints, and phone and address are adjacent Strings, so swaps
     * compile.
     */
    void updateEmrRecord(int medicalID,
                        String name,
                        int gender,
                        int age,
                        int type,
                        String phone,
                        String address,
                        RequestCallback<Void> callback);
}
