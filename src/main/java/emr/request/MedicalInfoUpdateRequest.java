/*
 * Carries a medical_id and a medical_info JSON object, reads nothing from the response, and
 * returns null. Apart from getCode returning 102009, its members match MedicalInfoSubmitRequest
 * line for line.
 */
package emr.request;

import app.http.BaseRequest;
import app.http.RequestCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 保存表单
 *
 */

public class MedicalInfoUpdateRequest extends BaseRequest<Void> {
    private int medicalId;
    private JSONObject medicalInfo;

    public MedicalInfoUpdateRequest(RequestCallback<Void> callback) {
        super(callback);
    }

    @Override
    protected void putParams(Map<String, Object> params) {
        params.put("medical_id", medicalId);
        params.put("medical_info", medicalInfo);
    }

    public void setMedicalId(int medicalId) {
        this.medicalId = medicalId;
    }

    public void setMedicalInfo(JSONObject medicalInfo) {
        this.medicalInfo = medicalInfo;
    }

    @Override
    protected String getCacheKey() {
        // The key "102009" does not depend on medicalId, so saves for different records share it.
        return getCode() + "";
    }

    @Override
    protected Void parseResponse(JSONObject response) throws JSONException {
        return null;
    }

    @Override
    protected int getCode() {
        return 102009;
    }
}
