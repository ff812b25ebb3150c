/*
 * Sends a medical_id together with two JSON objects, base_info and medical_info, and produces no
 * result value. The JSON objects go into the parameter map as the same references the setters
 * received, so edits made to them between the setter and the parameter step show up in the map.
 */
package emr.request;

import app.http.BaseRequest;
import app.http.RequestCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MedicalBaseUpdateRequest extends BaseRequest<Void> {
    private int medicalId;
    private JSONObject baseInfo;
    private JSONObject medicalInfo;

    public MedicalBaseUpdateRequest(RequestCallback<Void> callback) {
        super(callback);
    }

    @Override
    protected void putParams(Map<String, Object> params) {
        params.put("medical_id", medicalId);
        params.put("base_info", baseInfo);
        params.put("medical_info", medicalInfo);
    }

    public void setBaseInfo(JSONObject baseInfo) {
        this.baseInfo = baseInfo;
    }

    public void setMedicalId(int medicalId) {
        this.medicalId = medicalId;
    }

    public void setMedicalInfo(JSONObject medicalInfo) {
        this.medicalInfo = medicalInfo;
    }

    @Override
    protected String getCacheKey() {
        return getCode() + "";
    }

    @Override
    protected Void parseResponse(JSONObject response) throws JSONException {
        // The response body is never read, so callers always receive null for the Void type.
        return null;
    }

    @Override
    protected int getCode() {
        return 102019;
    }
}
