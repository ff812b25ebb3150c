/*
 * Declares operations on duty lists, room patients, visit plans, screening, medical records,
 * prescriptions, referrals and orders as an interface that extends LifecycleApi. Almost every
 * method returns void and delivers its outcome through a RequestCallback. Callbacks typed Void
 * carry no payload, and createPrescriptionText delivers a String. getAdviceEditorInfo is the only
 * method that takes a LegacyCallback instead, and setOrderDetail is the only one with no callback.
 * Most parameters are positional ints and Strings, so callers must match the declared order.
 */
package app.api;

import app.http.LegacyCallback;
import app.http.RequestCallback;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCAdviceEditorInfo;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCCureTimeInfo;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCDrugInfo;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCDutyDifficultProblemsInfo;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCDutyPatientDiseaseItemInfo;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCDutyPatientItemInfo;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCDutyPrognoteDataInfo;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCDutyRoomPatientItem;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCDutyRoomPatientMedical;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCDutyScreeningPatientItemInfo;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCDutyVisitPlantItem;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCDutyVisitPlantTempItem;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCFollowUpTemplateInfo;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCInspectInfo;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCListInfo;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCMedicalInfo;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCOrderDetailInfo;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCProjectDetailsInfo;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCProjectDoctorListInfo;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCReferralDetailInfo;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCReturnVisitInfo;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCSuggestionDetailInfo;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.OutpatientReferralCallbackInfo;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.OutpatientReferralInfo;
import cn.velmeria.hospital.doctor.core.entity.enterprise.ELRCaseInfo;
import cn.velmeria.hospital.doctor.core.entity.enterprise.ELRItemDutyInfo;
import cn.velmeria.hospital.doctor.core.entity.enterprise.ELRMaterialTempInfo;

import java.util.List;

public interface DutyClinicApi extends LifecycleApi {

    /**
     * sourceProxyPath is a String between two ints, and orderClause is a plain int, so any
     * ordering choice is passed as a number.
     */
    void getDutyList(int deptId, String sourceProxyPath, int orderClause,
                     RequestCallback<DCListInfo> callback);

    /**
     * Paged by pageIndex and pageSize, with itemId choosing the set being paged.
     */
    void listElrCases(int itemId, int pageIndex, int pageSize,
                      RequestCallback<List<ELRCaseInfo>> callback);

    void listRoomPatients(int roomId,
                          RequestCallback<List<DCDutyRoomPatientItem>> callback);

    /**
     * roomId then doctorId, two adjacent ints; the Void callback reports only completion, with no
     * payload.
     */
    void updateRoomStatus(int roomId, int doctorId,
                          RequestCallback<Void> callback);

    /**
     * orderId and tempState are both int, so the state is an unnamed number that must go in
     * second.
     */
    void setPatientStatus(int orderId, int tempState, RequestCallback<Void> callback);

    /**
     * The four adjacent ints statusCode, addInt, limitInt and addInt2 are told apart only by
     * position.
     */
    void listDutyPatientsByRoom(int statusCode, int addInt, int limitInt, int addInt2,
                                RequestCallback<List<DCDutyPatientItemInfo>> callback);

    void listFollowUpTemplates(int itemId,
                               RequestCallback<List<DCFollowUpTemplateInfo>> callback);

    void listVisitPlans(int itemId,
                        RequestCallback<List<DCDutyVisitPlantItem>> callback);

    /**
     * Delivers the same DCDutyVisitPlantTempItem type as listVisitPlanTemplates but is keyed by
     * clauseInt instead of itemId.
     */
    void listTemplatesByDoctor(int clauseInt,
                               RequestCallback<List<DCDutyVisitPlantTempItem>> callback);

    /**
     * Has the same itemId-keyed signature as listVisitPlans but delivers DCDutyVisitPlantTempItem,
     * the element type that saveVisitPlan takes in visitPlantArray.
     */
    void listVisitPlanTemplates(int itemId,
                                RequestCallback<List<DCDutyVisitPlantTempItem>> callback);

    /**
     * wHosCode and ciPlantType are adjacent ints, and wPlanContext is the one String before the
     * template list.
     */
    void saveVisitPlan(int wHosCode,
                       int ciPlantType,
                       String wPlanContext,
                       List<DCDutyVisitPlantTempItem> visitPlantArray,
                       RequestCallback<Void> callback);

    /**
     * Takes only tmpClause and a new wPlanContext, the same parameter name that saveVisitPlan
     * takes.
     */
    void renameVisitPlan(int tmpClause,
                         String wPlanContext,
                         RequestCallback<Void> callback);

    /**
     * medicalId and valId are both int, so only their position tells them apart.
     */
    void confirmVisitPlan(int medicalId,
                          int valId,
                          RequestCallback<Void> callback);

    /**
     * screeningId and type are both int, and type is a bare number with no enum behind it.
     */
    void cancelVisitPlan(int screeningId,
                         int type,
                         RequestCallback<Void> callback);

    /**
     * Four adjacent ints, iGroupCode, country, provinceProxy and cityProxy, so region values go in
     * as numbers in that order.
     */
    void listOutpatientReferrals(int iGroupCode,
                                 int country,
                                 int provinceProxy,
                                 int cityProxy,
                                 RequestCallback<List<OutpatientReferralInfo>> callback);

    void getProjectDetails(int itemId,
                           RequestCallback<DCProjectDetailsInfo> callback);

    /**
     * itemId, type and business are three adjacent ints.
     */
    void listProjectDoctors(int itemId,
                            int type,
                            int business,
                            RequestCallback<List<DCProjectDoctorListInfo>> callback);

    void getReturnVisit(int itemId, RequestCallback<DCReturnVisitInfo> callback);

    /**
     * visitClause and clauseInt are ints at either end, with dcBlock and finRecord as adjacent
     * Strings between them.
     */
    void updatePlanRemark(int visitClause,
                          String dcBlock,
                          String finRecord,
                          int clauseInt,
                          RequestCallback<Void> callback);

    /**
     * clause, countWord, cPage and fromCare are four adjacent ints, matched only by position.
     */
    void listScreeningPatients(int clause,
                               int countWord,
                               int cPage,
                               int fromCare,
                               RequestCallback<List<DCDutyScreeningPatientItemInfo>> callback);

    /**
     * orderId, doctorId, userId and type are four adjacent ints, matched only by position.
     */
    void updateScreeningStatus(int orderId,
                               int doctorId,
                               int userId,
                               int type,
                               RequestCallback<Void> callback);

    /**
     * Delivers a single DCDutyScreeningPatientItemInfo, the element type that
     * listScreeningPatients delivers in its list, keyed by tableID and tClause.
     */
    void getScreeningPatient(int tableID,
                             int tClause,
                             RequestCallback<DCDutyScreeningPatientItemInfo> callback);

    void listMedicalInfos(int patientID,
                          RequestCallback<List<DCMedicalInfo>> callback);

    /**
     * Eighteen positional arguments with many adjacent ints and Strings. A swapped pair such as
     * groupId and itemId, or allergyDrug and suggestionTime, compiles without error.
     */
    void savePatientRecord(int doctorId,
                           int patientUId,
                           int groupId,
                           String patientId,
                           String ownerName,
                           String contact,
                           int sex,
                           int age,
                           String allergyDrug,
                           String suggestionTime,
                           String remark,
                           String sugType,
                           int itemId,
                           String itemName,
                           String itemText,
                           String diagnoseText,
                           List<DCInspectInfo> picFileList,
                           RequestCallback<Void> callback);

    /**
     * The first fourteen parameters match saveMedicalDraft in type and order.
     */
    void submitMedicalRecord(int medicalId,
                          int itemId,
                          int recordId,
                          String chiefComplaint,
                          String medicalHistory,
                          int materialFlag,
                          int followUpPlanId,
                          String physicalExamination,
                          String diagnosisAndTreatmentOpinions,
                          String guideSuggestion,
                          String treatmentSuggestion,
                          String diagnosisResult,
                          List<DCDrugInfo> drugHistory,
                          List<DCInspectInfo> inspectInfoList,
                          RequestCallback<Void> callback);

    /**
     * abloClause, locnPartCode, writer and cid are ints, context is the only String among them,
     * and idngItem carries the DCDutyPrognoteDataInfo entries.
     */
    void savePrognote(int abloClause,
                      int locnPartCode,
                      String context,
                      int writer,
                      int cid,
                      List<DCDutyPrognoteDataInfo> idngItem,
                      RequestCallback<Void> callback);

    void listDifficultProblems(int evlCode,
                               RequestCallback<List<DCDutyDifficultProblemsInfo>> callback);

    /**
     * Takes the same single itemId as getMaterialTemplate; the two differ only in the ELR result
     * type they deliver.
     */
    void getElrItemDuty(int itemId,
                        RequestCallback<ELRItemDutyInfo> callback);

    /**
     * Takes no filter and delivers DCInspectInfo, the element type that savePatientRecord,
     * submitMedicalRecord, saveMedicalDraft and submitReferral accept in their inspection or
     * picture lists.
     */
    void listInspectItems(RequestCallback<List<DCInspectInfo>> callback);

    void getMaterialTemplate(int itemId,
                             RequestCallback<ELRMaterialTempInfo> callback);

    /**
     * Its ints (medicalID, orderCode, id, someCodbox) and Strings (orderCount, prescription,
     * wCharge, remark) alternate in the parameter list, so orderCount is text while orderCode is a
     * number. It is also the only method here whose callback carries a String.
     */
    void createPrescriptionText(int medicalID,
                                int orderCode,
                                String orderCount,
                                String prescription,
                                int id,
                                int someCodbox,
                                String wCharge,
                                String remark,
                                List<DCDutyRoomPatientMedical> medicals,
                                RequestCallback<String> callback);

    /**
     * itemId keys the update, and content is passed as one String.
     */
    void updatePatientRemark(int itemId,
                       String content,
                       RequestCallback<Void> callback);

    void listPatientDiseases(int medicalId,
                             RequestCallback<List<DCDutyPatientDiseaseItemInfo>> callback);

    /**
     * Eighteen positional arguments. doctorId and referral are both int, and several String
     * fields sit side by side, so ordering mistakes are not caught at compile time.
     */
    void submitReferral(int launchMode,
                        int itemId,
                        int doctorId,
                        String pId,
                        int gender,
                        String age,
                        String patientName,
                        String phoneNum,
                        String cardNo,
                        String cureDt,
                        int referral,
                        int receive,
                        String referralDesc,
                        String picList,
                        List<DCInspectInfo> inspectInfoList,
                        String cBt,
                        String cEt,
                        RequestCallback<OutpatientReferralCallbackInfo> callback);

    /**
     * Reads by itemId, which submitReferralCallback also takes as its first parameter.
     */
    void getReferralDetail(int itemId,
                           RequestCallback<DCReferralDetailInfo> callback);

    /**
     * Delivers the same OutpatientReferralCallbackInfo type as submitReferral.
     */
    void submitReferralCallback(int itemId,
                                int launchMode,
                                int doctorId,
                                String pId,
                                int gender,
                                String age,
                                String patientName,
                                String phoneNum,
                                String cardNo,
                                String cBt,
                                String cEt,
                                RequestCallback<OutpatientReferralCallbackInfo> callback);

    /**
     * Takes a LegacyCallback, not a RequestCallback, so callers need a different callback type
     * here; orderId and adviceType are adjacent ints.
     */
    void getAdviceEditorInfo(int orderId,
                             int adviceType,
                             LegacyCallback<DCAdviceEditorInfo> callback);

    void getOrderDetail(int orderId,
                        RequestCallback<DCOrderDetailInfo> callback);

    /**
     * Keyed by patientId, while getOrderDetail takes orderId; with no callback, the caller gets no
     * completion signal.
     */
    void setOrderDetail(int patientId, DCOrderDetailInfo custom);

    /**
     * Takes an orderId, not the roomId that listRoomPatients and updateRoomStatus use.
     */
    void closeDutyRoom(int orderId,
                          RequestCallback<Void> callback);

    /**
     * Same first fourteen parameters as submitMedicalRecord, followed by formType and formInfoJson
     * before the callback.
     */
    void saveMedicalDraft(int medicalId,
                           int itemId,
                           int recordId,
                           String chiefComplaint,
                           String medicalHistory,
                           int materialFlag,
                           int followUpPlanId,
                           String physicalExamination,
                           String diagnosisAndTreatmentOpinions,
                           String guideSuggestion,
                           String treatmentSuggestion,
                           String diagnosisResult,
                           List<DCDrugInfo> drugHistory,
                           List<DCInspectInfo> inspectInfoList,
                           int formType,
                           String formInfoJson,
                           RequestCallback<Void> callback);

    void getSuggestionDetail(int itemId,
                             RequestCallback<DCSuggestionDetailInfo> callback);

    /**
     * Delivers the DCDrugInfo type used by the drugs lists of saveMedicalDraft and
     * submitMedicalRecord.
     */
    void listDrugs(RequestCallback<List<DCDrugInfo>> callback);

    /**
     * roomId, pageIndex and pageSize are adjacent ints before keyword; delivers the same
     * DCDutyPatientItemInfo list type as listDutyPatientsByRoom.
     */
    void listDutyPatients(int roomId,
                            int pageIndex,
                            int pageSize,
                            String keyword,
                            RequestCallback<List<DCDutyPatientItemInfo>> callback);

    /**
     * beginDate and endDate are ints, so dates go in as numbers, and the signature does not
     * require beginDate to come before endDate.
     */
    void listCureTimes(int doctorId,
                       int beginDate,
                       int endDate,
                       RequestCallback<List<DCCureTimeInfo>> callback);
}
