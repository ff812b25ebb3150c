/*
 * Sends a medical_id and a medical_info JSON object, ignores the response, and returns null as its
 * Void result. Its parameters match those of MedicalInfoUpdateRequest; only the fixed code, 102020
 * here, tells the two apart.
 */
package emr.request;

import app.http.BaseRequest;
import app.http.RequestCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提交电子病历表单数据
 * 
 */

public class MedicalInfoSubmitRequest extends BaseRequest<Void> {
    private int medicalId;
    private JSONObject medicalInfo;
    
    public MedicalInfoSubmitRequest(RequestCallback<Void> callback) {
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
        return getCode() + "";
    }

    @Override
    protected Void parseResponse(JSONObject jsonObject) throws JSONException {
        // The jsonObject argument is not read at all.
        return null;
    }

    @Override
    protected int getCode() {
        return 102020;
    }
}
