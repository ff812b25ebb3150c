/*
 * Most DutyClinicApi methods here follow one path: build a request object around the caller's
 * callback, copy the arguments onto its fields or setters, then call send(). Results therefore
 * arrive only through that callback, and the methods themselves return nothing.
 * getAdviceEditorInfo differs by taking a LegacyCallback and calling execute(). The class has no
 * fields, so calls share no state and may be made in any order. Private helpers reshape list
 * arguments before sending: checked drugs into a JSON array, checked inspection names into one
 * comma-separated string, and prognote and medical lists into JSON arrays of every element.
 */
package cn.velmeria.hospital.doctor.data.remote;

import app.api.DutyClinicApi;
import app.api.LoadingStates;
import app.http.LegacyCallback;
import app.http.RequestCallback;
import app.http.ResponseStatus;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.doctorlibrary.util.log.Logger;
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
import cn.velmeria.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import duty.request.AdviceEditorRequest;
import duty.request.CallStateUpdateRequest;
import requests.CreatePrescriptionTextRequest;
import duty.request.CureTimeListRequest;
import duty.request.DifficultProblemsRequest;
import duty.request.DrugListRequest;
import requests.DutyPatientByRoomListRequest;
import requests.DutyPatientListRequest;
import duty.request.DutyStateUpdateRequest;
import duty.request.EmailFileSendRequest;
import duty.request.FollowUpTemplateListRequest;
import duty.request.InspectListRequest;
import duty.request.MaterialTempRequest;
import duty.request.MedicalIdUpdateRequest;
import requests.MedicalInfoListRequest;
import duty.request.MedicalRecordSaveRequest;
import duty.request.MedicalReportSendRequest;
import duty.request.MessageSendRequest;
import duty.request.OrderDetailRequest;
import requests.OutpatientReferralListRequest;
import duty.request.OutpatientReferralQueryRequest;
import duty.request.OutpatientReferralSubmitRequest;
import duty.request.PatientDiseaseItemListRequest;
import duty.request.ProjectDetailsRequest;
import duty.request.ProjectDoctorListRequest;
import duty.request.ProjectListRequest;
import duty.request.QuestionAnswerUpdateRequest;
import requests.ReferralDetailRequest;
import requests.ReturnVisitRequest;
import requests.RoomPatientListRequest;
import requests.SavePatientRecordRequest;
import requests.SavePrognoteRequest;
import requests.SaveVisitPlanRequest;
import duty.request.ScreeningPatientItemRequest;
import requests.ScreeningPatientListRequest;
import requests.SubmitMedicalRecordRequest;
import requests.SuggestionDetailRequest;
import duty.request.UpdateOrderTempStateRequest;
import duty.request.VisitPlanItemListRequest;
import requests.VisitPlanTemplateListRequest;
import duty.request.VisitPlanTempItemListRequest;
import requests.ElrCaseListRequest;
import duty.request.DutyItemInfoRequest;

public class DcDutyRemoteDataSource implements DutyClinicApi {
    // Only the checked drugs are serialized; null when none is checked
    private JSONArray toDrugJsonArray(List<DCDrugInfo> drugs) {
        // A null list short-circuits to null. Otherwise isChecked() is called on each element, so
        // the list must not hold null entries; checked drugs keep their original order.
        if (drugs != null) {
            List<DCDrugInfo> selectedDrugs = new ArrayList<>();
            for (DCDrugInfo drug : drugs) {
                if (drug.isChecked()) {
                    selectedDrugs.add(drug);
                }
            }
            // An empty list, or one with nothing checked, also yields null rather than an empty
            // array. Example: three drugs with the first and third checked give a two-element
            // array in that order.
            return CollectionUtils.isNotEmpty(selectedDrugs) ? JsonHelper.toJSONArray(selectedDrugs) : null;
        }
        return null;
    }

    // Joins the names of the checked inspections with commas
    private String inspectNamesToString(List<DCInspectInfo> inspects) {
        // Unlike toDrugJsonArray, a list with nothing checked returns an empty string here; only a
        // null list returns null.
        if (inspects != null) {
            StringBuilder builder = new StringBuilder();
            for (DCInspectInfo inspect : inspects) {
                if (inspect.isChecked()) {
                    // Each checked name is followed by a comma, and the trailing comma is cut
                    // below. For checked names CT and MRI, the builder holds "CT,MRI," and the
                    // result is "CT,MRI". A null name is appended as the text "null".
                    builder.append(inspect.getInspect()).append(",");
                }
            }
            String names = builder.toString();
            // The length check stops substring from being called with an end of -1 when nothing
            // was checked.
            if (names.length() > 0) {
                names = names.substring(0, names.length() - 1);
            }
            // The joined string is logged on every call with a non-null list, whichever public
            // method asked for it.
            Logger.logD("tag_common", "IssueReferralAndSuggestionDialog->submitReferral()->inspectStr:" + names);
            return names;
        }
        return null;
    }

    private JSONArray prognoteJsonArray(List<DCDutyPrognoteDataInfo> prognoteList) {
        // Null in gives null out, but an empty list gives an empty JSONArray. Unlike the drug
        // helper, every element is serialized, with no checked filter.
        if (prognoteList == null) return null;
        JSONArray array = new JSONArray();
        for (DCDutyPrognoteDataInfo info : prognoteList) {
            // Each element is converted on its own and appended, so the array keeps the list's
            // order.
            array.put(JsonHelper.toJSONObject(info));
        }
        return array;
    }

    private JSONArray medicalJsonArray(List<DCDutyRoomPatientMedical> medicalList) {
        // Same rules as prognoteJsonArray: null gives null, an empty list gives an empty array,
        // and every element is included in list order.
        if (medicalList != null) {
            JSONArray array = new JSONArray();
            for (DCDutyRoomPatientMedical medical : medicalList) {
                array.put(JsonHelper.toJSONObject(medical));
            }
            return array;
        }
        return null;
    }

    @Override
    public void setOrderDetail(final int patientId, final DCOrderDetailInfo info) {
    }

    @Override
    public void getOrderDetail(int orderId, RequestCallback<DCOrderDetailInfo> callback) {
        // The order id is the only field set before send(). The DCOrderDetailInfo result comes
        // back through the RequestCallback.
        OrderDetailRequest request = new OrderDetailRequest(callback);
        request.orderId = orderId;
        request.send();
    }

    @Override
    public void getAdviceEditorInfo(int orderId, int adviceType, final LegacyCallback<DCAdviceEditorInfo> callback) {
        // The only method here that takes a LegacyCallback and starts its request with execute()
        // instead of send(). adviceType is stored as the request's editState.
        AdviceEditorRequest request = new AdviceEditorRequest(callback);
        request.orderId = orderId;
        request.editState = adviceType;
        request.execute();
    }

    @Override
    public void savePatientRecord(int doctorId, int patientUId, int groupId, String patientId, String ownerName,
                                  String contact, int sex, int age, String allergyDrug, String suggestionTime, String remark,
                                  String sugType, int itemId, String itemName, String itemText, String diagnoseText,
                                  List<DCInspectInfo> picFileList, RequestCallback<Void> callback) {
        // Only checked entries of picFileList reach the server, as their names joined by commas. A
        // null list leaves inspectNames null, and a list with nothing checked sends an empty
        // string. The remaining arguments are copied across unchanged.
        SavePatientRecordRequest request = new SavePatientRecordRequest(callback);
        request.patientUId = patientUId;
        request.groupId = groupId;
        request.ownerName = ownerName;
        request.contact = contact;
        request.sex = sex;
        request.age = age;
        request.remark = remark;
        request.sugType = sugType;
        request.itemId = itemId;
        request.itemName = itemName;
        request.itemText = itemText;
        request.inspectNames = inspectNamesToString(picFileList);
        request.diagnoseText = diagnoseText;
        request.patientId = patientId;
        request.allergyDrug = allergyDrug;
        request.suggestionTime = suggestionTime;
        request.doctorId = doctorId;
        request.send();
    }

    @Override
    public void submitMedicalRecord(int medicalId, int itemId, int recordId, String chiefComplaint, String medicalHistory, int materialFlag, int followUpPlanId,
                                    String physicalExamination, String diagnosisAndTreatmentOpinions, String guideSuggestion,
                                    String treatmentSuggestion, String diagnosisResult, List<DCDrugInfo> drugHistory,
                                    List<DCInspectInfo> inspectInfoList, RequestCallback<Void> callback) {
        // Only checked drugs go into drugs, which stays null when none is checked, and only
        // checked inspections go into inspectNames. formInfoJson and formType are not set by this
        // method.
        SubmitMedicalRecordRequest request = new SubmitMedicalRecordRequest(callback);
        request.itemId = itemId;
        request.recordId = recordId;
        request.chiefComplaint = chiefComplaint;
        request.medicalHistory = medicalHistory;
        request.materialFlag = materialFlag;
        request.followUpPlanId = followUpPlanId;
        request.physicalExamination = physicalExamination;
        request.diagnosisAndTreatmentOpinions = diagnosisAndTreatmentOpinions;
        request.guideSuggestion = guideSuggestion;
        request.treatmentSuggestion = treatmentSuggestion;
        request.diagnosisResult = diagnosisResult;
        request.inspectNames = inspectNamesToString(inspectInfoList);
        request.drugs = toDrugJsonArray(drugHistory);
        request.medicalId = medicalId;
        request.send();
    }

    @Override
    public void saveMedicalDraft(int medicalId, int itemId, int recordId, String chiefComplaint, String medicalHistory, int materialFlag,
                                 int followUpPlanId, String physicalExamination, String diagnosisAndTreatmentOpinions,
                                 String guideSuggestion, String treatmentSuggestion, String diagnosisResult,
                                 List<DCDrugInfo> drugHistory, List<DCInspectInfo> inspectInfoList, int formType, String formInfoJson,
                                 RequestCallback<Void> callback) {
        // Builds the same SubmitMedicalRecordRequest with the same field mapping as
        // submitMedicalRecord, and additionally sets formType and formInfoJson. Those two fields
        // are the only difference between the two calls.
        SubmitMedicalRecordRequest request = new SubmitMedicalRecordRequest(callback);
        request.itemId = itemId;
        request.recordId = recordId;
        request.chiefComplaint = chiefComplaint;
        request.medicalHistory = medicalHistory;
        request.materialFlag = materialFlag;
        request.followUpPlanId = followUpPlanId;
        request.physicalExamination = physicalExamination;
        request.diagnosisAndTreatmentOpinions = diagnosisAndTreatmentOpinions;
        request.guideSuggestion = guideSuggestion;
        request.treatmentSuggestion = treatmentSuggestion;
        request.diagnosisResult = diagnosisResult;
        request.formInfoJson = formInfoJson;
        request.formType = formType;
        request.inspectNames = inspectNamesToString(inspectInfoList);
        request.drugs = toDrugJsonArray(drugHistory);
        request.medicalId = medicalId;
        request.send();
    }

    @Override
    public void listDutyPatients(final int doctorId, final int type, int flag, String uId, RequestCallback<List<DCDutyPatientItemInfo>> callback) {
        // type becomes the duty state, flag the shift state and uId the search keyword. The
        // matching patient list arrives in the callback.
        DutyPatientListRequest request = new DutyPatientListRequest(callback);
        request.setItemId(doctorId);
        request.setDutyState(type);
        request.setShiftState(flag);
        request.setKeyword(uId);
        request.send();
    }

    @Override
    public void listScreeningPatients(int doctorId, int requestId, int startDateTime, int endDateTime, RequestCallback<List<DCDutyScreeningPatientItemInfo>> callback) {
        ScreeningPatientListRequest request = new ScreeningPatientListRequest(callback);
        request.setItemId(doctorId);
        request.setDoctorId(requestId);
        request.setPageIndex(startDateTime);
        request.setPageSize(endDateTime);
        request.send();
    }

    @Override
    public void getScreeningPatient(int userId, final int orderId, RequestCallback<DCDutyScreeningPatientItemInfo> callback) {
        ScreeningPatientItemRequest request = new ScreeningPatientItemRequest(callback);
        request.setPatientId(userId);
        request.setMedicalId(orderId);
        request.send();
    }

    @Override
    public void updateScreeningStatus(final int orderId, final int doctorId, int userId, int type, RequestCallback<Void> callback) {
        // The doctor is recorded as the launching user and userId as the receiving user. type is
        // sent as the call state with no range check.
        CallStateUpdateRequest request = new CallStateUpdateRequest(callback);
        request.setOrderId(orderId);
        request.setLaunchUid(doctorId);
        request.setReceiveUid(userId);
        request.setCallState(type);
        request.send();
    }

    @Override
    public void setPatientStatus(final int orderId, final int tempState, RequestCallback<Void> callback) {
        // tempState is passed through unchanged, without validation, for the given order.
        UpdateOrderTempStateRequest request = new UpdateOrderTempStateRequest(callback);
        request.orderId = orderId;
        request.tempState = tempState;
        request.send();
    }

    @Override
    public void getDutyList(int roomId, String sex, int age, RequestCallback<DCListInfo> callback) {
        ProjectListRequest request = new ProjectListRequest(callback);
        request.setType(roomId);
        request.setItemId(sex);
        request.setSource(age);
        request.send();
    }

    @Override
    public void getProjectDetails(int itemId, RequestCallback<DCProjectDetailsInfo> callback) {
        // Only the item id is sent, and the project details are delivered to the callback.
        ProjectDetailsRequest request = new ProjectDetailsRequest(callback);
        request.setItemId(itemId);
        request.send();
    }

    @Override
    public void getReturnVisit(int itemId, RequestCallback<DCReturnVisitInfo> callback) {
        // Sends just the item id. The DCReturnVisitInfo result comes through the callback.
        ReturnVisitRequest request = new ReturnVisitRequest(callback);
        request.setItemId(itemId);
        request.send();
    }

    @Override
    public void listProjectDoctors(int itemId, int type, int business, RequestCallback<List<DCProjectDoctorListInfo>> callback) {
        // All three ints are passed through unchanged, and the doctor list arrives in the
        // callback.
        ProjectDoctorListRequest request = new ProjectDoctorListRequest(callback);
        request.setItemId(itemId);
        request.setType(type);
        request.setBusiness(business);
        request.send();
    }

    @Override
    public void listInspectItems(RequestCallback<List<DCInspectInfo>> callback) {
        // Takes no arguments. The entries returned are the DCInspectInfo type whose checked flag
        // inspectNamesToString reads when selections are sent back.
        InspectListRequest request = new InspectListRequest(callback);
        request.send();
    }

    @Override
    public void listDrugs(RequestCallback<List<DCDrugInfo>> callback) {
        // Returns DCDrugInfo entries, the type whose checked flag toDrugJsonArray filters on when
        // drug history is submitted.
        DrugListRequest request = new DrugListRequest(callback);
        request.send();
    }

    @Override
    public void getSuggestionDetail(int itemId, RequestCallback<DCSuggestionDetailInfo> callback) {
        // Looks up the suggestion detail by item id alone.
        SuggestionDetailRequest request = new SuggestionDetailRequest(callback);
        request.setItemId(itemId);
        request.send();
    }

    @Override
    public void confirmVisitPlan(int medicalId, int valId, RequestCallback<Void> callback) {
        // valId is sent as the send type alongside the medical id.
        MedicalReportSendRequest request = new MedicalReportSendRequest(callback);
        request.setMedicalId(medicalId);
        request.setSendType(valId);
        request.send();
    }

    @Override
    public void updateRoomStatus(int roomId, int doctorId, RequestCallback<Void> callback) {
        MedicalRecordSaveRequest request = new MedicalRecordSaveRequest(callback);
        request.setMedicalId(roomId);
        request.setRecordId(doctorId);
        request.send();
    }

    @Override
    public void getElrItemDuty(int itemId, RequestCallback<ELRItemDutyInfo> callback) {
        // Fetches the ELR duty info for one item id.
        DutyItemInfoRequest request = new DutyItemInfoRequest(callback);
        request.setItemId(itemId);
        request.send();
    }

    @Override
    public void listElrCases(int itemId, int pageIndex, int pageSize, RequestCallback<List<ELRCaseInfo>> callback) {
        // Paging values are forwarded unchanged, with no bounds check on pageIndex or pageSize.
        ElrCaseListRequest request = new ElrCaseListRequest(callback);
        request.setItemId(itemId);
        request.setPageIndex(pageIndex);
        request.setPageSize(pageSize);
        request.send();
    }

    @Override
    public void getMaterialTemplate(int itemId, RequestCallback<ELRMaterialTempInfo> callback) {
        // Fetches the material template for one item id.
        MaterialTempRequest request = new MaterialTempRequest(callback);
        request.setItemId(itemId);
        request.send();
    }

    @Override
    public void saveVisitPlan(int recordId, int doctorId, String time, List<DCDutyVisitPlantTempItem> dashboard, RequestCallback<Void> callback) {
        SaveVisitPlanRequest request = new SaveVisitPlanRequest(callback);
        request.setMedicalId(recordId);
        request.setRecordId(doctorId);
        request.setPlanName(time);
        // Every template item is converted with JsonHelper.toJSONArray. No checked filter is
        // applied, unlike the drug helper.
        request.setPlanItems(JsonHelper.toJSONArray(dashboard));
        request.send();
    }

    @Override
    public void listVisitPlanTemplates(int itemId, RequestCallback<List<DCDutyVisitPlantTempItem>> callback) {
        // Loads the visit-plan templates for one item id.
        VisitPlanTemplateListRequest request = new VisitPlanTemplateListRequest(callback);
        request.setItemId(itemId);
        request.send();
    }

    @Override
    public void listVisitPlans(int itemId, RequestCallback<List<DCDutyVisitPlantItem>> callback) {
        // Loads the visit-plan items for one item id.
        VisitPlanItemListRequest request = new VisitPlanItemListRequest(callback);
        request.setItemId(itemId);
        request.send();
    }

    @Override
    public void listPatientDiseases(int medicalId, RequestCallback<List<DCDutyPatientDiseaseItemInfo>> callback) {
        // Loads the disease entries attached to one medical id.
        PatientDiseaseItemListRequest request = new PatientDiseaseItemListRequest(callback);
        request.setMedicalId(medicalId);
        request.send();
    }

    @Override
    public void renameVisitPlan(int visitplantId, String visitplantName, RequestCallback<Void> callback) {
        QuestionAnswerUpdateRequest request = new QuestionAnswerUpdateRequest(callback);
        request.setQId(visitplantId);
        request.setAnswer(visitplantName);
        request.send();
    }

    @Override
    public void cancelVisitPlan(int screeningId, int type, RequestCallback<Void> callback) {
        DutyStateUpdateRequest request = new DutyStateUpdateRequest(callback);
        request.setItemId(screeningId);
        request.setDutyState(type);
        request.send();
    }

    @Override
    public void updatePlanRemark(int itemId, String content, String remarks, int cureTime, RequestCallback<Void> callback) {
        EmailFileSendRequest request = new EmailFileSendRequest(callback);
        request.setItemId(itemId);
        request.setEmail(content);
        request.setFileName(remarks);
        request.setFileType(cureTime);
        request.send();
    }

    @Override
    public void updatePatientRemark(int itemId, String content, RequestCallback<Void> callback) {
        MessageSendRequest request = new MessageSendRequest(callback);
        request.setReceiverId(itemId);
        request.setContent(content);
        request.send();
    }

    @Override
    public void getReferralDetail(int itemId, RequestCallback<DCReferralDetailInfo> callback) {
        // Loads the referral detail for one item id.
        ReferralDetailRequest request = new ReferralDetailRequest(callback);
        request.setItemId(itemId);
        request.send();
    }

    @Override
    public void listDutyPatientsByRoom(int doctorId, int roomId, int type, int time, RequestCallback<List<DCDutyPatientItemInfo>> callback) {
        DutyPatientByRoomListRequest request = new DutyPatientByRoomListRequest(callback);
        request.setDoctorId(doctorId);
        request.setRoomId(roomId);
        request.setState(type);
        request.setDutyState(time);
        request.send();
    }

    @Override
    public void submitReferral(int launchMode, int itemId, int doctorId, String pId, int gender, String age, String patientName,
                               String phoneNum, String cardNo, String cureDt, int referral, int receive, String referralDesc,
                               String picList, List<DCInspectInfo> inspectInfoList, String cBt, String cEt,
                               RequestCallback<OutpatientReferralCallbackInfo> callback) {
        // Only checked inspections are sent, as a comma-joined string in inspect. A list with
        // nothing checked sends an empty string, and a null list sends null. picList is forwarded
        // unchanged as the caller's string, and launchMode, the patient fields and the cBt/cEt
        // pair also pass through untouched.
        OutpatientReferralSubmitRequest request = new OutpatientReferralSubmitRequest(callback);
        request.patientName = patientName;
        request.phoneNum = phoneNum;
        request.cardNo = cardNo;
        request.cureDt = cureDt;
        request.referral = referral;
        request.receive = receive;
        request.referralDesc = referralDesc;
        request.inspect = inspectNamesToString(inspectInfoList);
        request.picList = picList;
        request.itemId = itemId;
        request.doctorId = doctorId;
        request.gender = gender;
        request.age = age;
        request.pId = pId;
        request.cBt = cBt;
        request.cEt = cEt;
        request.launchMode = launchMode;
        request.send();
    }

    @Override
    public void submitReferralCallback(int itemId, int launchMode, int doctorId, String pId, int gender,
                                       String age, String patientName, String phoneNum, String cardNo,
                                       String cBt, String cEt,
                                       RequestCallback<OutpatientReferralCallbackInfo> callback) {
        // Carries the same patient and doctor identity fields as submitReferral, plus launchMode
        // and cBt/cEt. It sends none of the referral, receive, description, inspection or picture
        // fields.
        OutpatientReferralQueryRequest request = new OutpatientReferralQueryRequest(callback);
        request.itemId = itemId;
        request.doctorId = doctorId;
        request.patientName = patientName;
        request.phoneNum = phoneNum;
        request.cardNo = cardNo;
        request.gender = gender;
        request.age = age;
        request.pId = pId;
        request.cBt = cBt;
        request.cEt = cEt;
        request.launchMode = launchMode;
        request.send();
    }

    @Override
    public void listOutpatientReferrals(int doctorId, int author, int type, int doctorUserId, RequestCallback<List<OutpatientReferralInfo>> callback) {
        OutpatientReferralListRequest request = new OutpatientReferralListRequest(callback);
        request.setItemId(doctorId);
        request.setPageIndex(author);
        request.setStartDate(type);
        request.setEndDate(doctorUserId);
        request.send();
    }

    @Override
    public void listRoomPatients(int roomId, RequestCallback<List<DCDutyRoomPatientItem>> callback) {
        // Launch type and order type are fixed at 0, so callers can choose only the room.
        RoomPatientListRequest request = new RoomPatientListRequest(callback);
        request.setRoomId(roomId);
        request.setLaunchType(0);
        request.setOrderType(0);
        request.send();
    }

    @Override
    public void createPrescriptionText(int patientId, int medicalId, String itemText, String diagnoseResult,
                                       int cureId, int cureDeptId, String allergyDrugName, String receppro,
                                       List<DCDutyRoomPatientMedical> drugInfoList,
                                       RequestCallback<String> callback) {
        // itemText is sent as the chief complaint, diagnoseResult as the diagnosis, receppro as
        // the remark, and cureId and cureDeptId as the doctor and department ids. Every drug entry
        // is serialized, and a null list sends a null medical list.
        CreatePrescriptionTextRequest request = new CreatePrescriptionTextRequest(callback);
        request.setPatientId(patientId);
        request.setMedicalId(medicalId);
        request.setChiefComplaint(itemText);
        request.setDiagnosis(diagnoseResult);
        request.setAllergy(allergyDrugName);
        request.setRemark(receppro);
        request.setDoctorId(cureId);
        request.setDeptId(cureDeptId);
        request.setMedicalList(medicalJsonArray(drugInfoList));
        request.send();
    }

    @Override
    public void listMedicalInfos(int doctorId, RequestCallback<List<DCMedicalInfo>> callback) {
        MedicalInfoListRequest request = new MedicalInfoListRequest(callback);
        request.patientId = doctorId;
        request.send();
    }

    @Override
    public void listTemplatesByDoctor(final int doctorId, RequestCallback<List<DCDutyVisitPlantTempItem>> callback) {
        VisitPlanTempItemListRequest request = new VisitPlanTempItemListRequest(callback);
        request.setMedicalId(doctorId);
        request.send();
    }

    @Override
    public void listDifficultProblems(int time, RequestCallback<List<DCDutyDifficultProblemsInfo>> callback) {
        DifficultProblemsRequest request = new DifficultProblemsRequest(callback);
        request.setIsAnswer(time);
        request.send();
    }

    @Override
    public void closeDutyRoom(int orderId, RequestCallback<Void> callback) {
        MedicalIdUpdateRequest request = new MedicalIdUpdateRequest(callback);
        request.setMedicalId(orderId);
        request.send();
    }

    @Override
    public void listCureTimes(int itemId, int doctorId, int state, RequestCallback<List<DCCureTimeInfo>> callback) {
        // state is sent as the request's type together with the item and doctor ids.
        CureTimeListRequest request = new CureTimeListRequest(callback);
        request.setItemId(itemId);
        request.setDoctorId(doctorId);
        request.setType(state);
        request.send();
    }

    @Override
    public void listFollowUpTemplates(int itemId, RequestCallback<List<DCFollowUpTemplateInfo>> callback) {
        // Loads the follow-up templates for one item id.
        FollowUpTemplateListRequest request = new FollowUpTemplateListRequest(callback);
        request.setItemId(itemId);
        request.send();
    }

    @Override
    public void savePrognote(int orderId, int ts, String prognoteInfo, int status, int id, List<DCDutyPrognoteDataInfo> prognoteDataList, RequestCallback<Void> callback) {
        SavePrognoteRequest request = new SavePrognoteRequest(callback);
        request.setMedicalId(orderId);
        request.setRecordId(ts);
        request.setContent(prognoteInfo);
        request.setStatus(status);
        request.setSource(id);
        // The whole prognote list is serialized without filtering; a null list sends null, and an
        // empty one sends an empty array.
        request.setPrognoteList(prognoteJsonArray(prognoteDataList));
        request.send();
    }

    @Override
    public ResponseStatus getDataState() {
        // Makes no request and builds the status from LoadingStates' idle helper, passing this
        // source.
        return LoadingStates.loadingStateIdle(this);
    }

    @Override
    public ResponseStatus getRefreshState() {
        // Also makes no request and reports LoadingStates' cancelled status for this source.
        return LoadingStates.loadingStateCancelled(this);
    }
}
