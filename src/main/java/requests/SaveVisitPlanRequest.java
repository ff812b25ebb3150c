/*
 * Saves a follow-up plan for a medical record: medical id, record id, plan name and a JSON array
 * of plan items are set through setters and copied by buildParams into the parameter map.
 * parseResponse ignores the answer and returns null; the id 100605 is also the tag.
 */
package requests;

import app.http.BaseRequest;
import app.http.RequestCallback;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：保存随访计划
 */
public class SaveVisitPlanRequest extends BaseRequest<Void> {

    private int medicalId;
    private int recordId;
    private String planName;
    /**
     * The caller's array is stored by reference, so any changes made to it before buildParams runs
     * are what get put; unset, it is null.
     */
    private JSONArray planItems;

    public SaveVisitPlanRequest(RequestCallback<Void> callback) {
        super(callback);
    }

    @Override
    protected void buildParams(Map<String, Object> params) {
        params.put("medical_id", medicalId);
        params.put("record_id", recordId);
        params.put("plan_name", planName);
        params.put("plan_items", planItems);
    }

    @Override
    protected Void parseResponse(JSONObject response) throws JSONException {
        // The answer carries no data for this call.
        return null;
    }

    @Override
    protected int getRequestId() {
        return 100605;
    }

    @Override
    protected String getTag() {
        return getRequestId() + "";
    }

    public void setMedicalId(int medicalId) {
        this.medicalId = medicalId;
    }

    public void setRecordId(int recordId) {
        this.recordId = recordId;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }

    public void setPlanItems(JSONArray planItems) {
        this.planItems = planItems;
    }
}
