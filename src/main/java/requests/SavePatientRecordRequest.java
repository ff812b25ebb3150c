/*
 * Saves a patient's registration: the caller assigns the public fields directly, buildParams
 * copies each of them into the parameter map under its snake_case key, and parseResponse ignores
 * the answer and returns null as the Void result. The id 100600 is also the tag.
 */
package requests;

import app.http.BaseRequest;
import app.http.RequestCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：保存患者登记信息
 */
public class SavePatientRecordRequest extends BaseRequest<Void> {

    /**
     * There are no setters; every field is public and must be assigned before the request is
     * built. Int fields left alone are put as 0, String fields as null.
     */
    public int doctorId;
    public int patientUId;
    public int groupId;
    /**
     * patientId is a String, unlike the int patientUId, and the two go under separate keys.
     */
    public String patientId;
    public String ownerName;
    public String contact;
    public int sex;
    public int age;
    public String allergyDrug;
    public String suggestionTime;
    public String remark;
    public String sugType;
    public int itemId;
    public String itemName;
    public String itemText;
    public String inspectNames;
    public String diagnoseText;

    public SavePatientRecordRequest(RequestCallback<Void> callback) {
        super(callback);
    }

    @Override
    protected void buildParams(Map<String, Object> params) {
        params.put("doctor_id", doctorId);
        params.put("patient_uid", patientUId);
        params.put("group_id", groupId);
        params.put("patient_id", patientId);
        params.put("owner_name", ownerName);
        params.put("contact", contact);
        params.put("sex", sex);
        params.put("age", age);
        params.put("allergy_drug", allergyDrug);
        params.put("suggestion_time", suggestionTime);
        params.put("remark", remark);
        params.put("sug_type", sugType);
        params.put("item_id", itemId);
        params.put("item_name", itemName);
        params.put("item_text", itemText);
        params.put("inspect_names", inspectNames);
        params.put("diagnose_text", diagnoseText);
    }

    @Override
    protected Void parseResponse(JSONObject response) throws JSONException {
        // The answer carries no data for this call.
        return null;
    }

    @Override
    protected int getRequestId() {
        return 100600;
    }

    @Override
    protected String getTag() {
        return getRequestId() + "";
    }
}
