/*
 * Submits a diagnosis and treatment record. The caller assigns the public fields directly,
 * buildParams copies every one of them into the parameter map under a snake_case key, and
 * parseResponse drops the answer and returns null as the Void result. The request id 100607 is
 * also used as the tag.
 */
package requests;

import app.http.BaseRequest;
import app.http.RequestCallback;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：提交诊疗登记（草稿时带表单）
 */
public class SubmitMedicalRecordRequest extends BaseRequest<Void> {

    /**
     * With no setters, all values must be assigned before the request is built; ints left alone
     * are put as 0 and Strings as null.
     */
    public int medicalId;
    public int itemId;
    public int recordId;
    public String chiefComplaint;
    public String medicalHistory;
    /**
     * materialFlag and formType are plain ints put as set; nothing here ties formType to whether
     * formInfoJson is filled.
     */
    public int materialFlag;
    public int followUpPlanId;
    public String physicalExamination;
    public String diagnosisAndTreatmentOpinions;
    public String guideSuggestion;
    public String treatmentSuggestion;
    public String diagnosisResult;
    public String inspectNames;
    /**
     * Null when no drug was checked.
     */
    public JSONArray drugs;
    public int formType;
    /**
     * Only a saved draft carries the form.
     */
    public String formInfoJson;

    public SubmitMedicalRecordRequest(RequestCallback<Void> callback) {
        super(callback);
    }

    @Override
    protected void buildParams(Map<String, Object> params) {
        params.put("medical_id", medicalId);
        params.put("item_id", itemId);
        params.put("record_id", recordId);
        params.put("chief_complaint", chiefComplaint);
        params.put("medical_history", medicalHistory);
        params.put("material_flag", materialFlag);
        params.put("follow_up_plan_id", followUpPlanId);
        params.put("physical_examination", physicalExamination);
        params.put("diagnosis_and_treatment_opinions", diagnosisAndTreatmentOpinions);
        params.put("guide_suggestion", guideSuggestion);
        params.put("treatment_suggestion", treatmentSuggestion);
        params.put("diagnosis_result", diagnosisResult);
        params.put("inspect_names", inspectNames);
        params.put("drugs", drugs);
        params.put("form_type", formType);
        // formInfoJson is put as a String, while drugs goes in as a JSONArray object.
        params.put("form_info_json", formInfoJson);
    }

    @Override
    protected Void parseResponse(JSONObject response) throws JSONException {
        // The answer carries no data for this call.
        return null;
    }

    @Override
    protected int getRequestId() {
        return 100607;
    }

    @Override
    protected String getTag() {
        return getRequestId() + "";
    }
}
