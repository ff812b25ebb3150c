/*
 * Sends a single medical id as an update and ignores the reply body, since parseResponse returns
 * null, the only value Void allows.
 */
package duty.request;

import app.http.BaseRequest;
import app.http.RequestCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改接诊id
 */
public class MedicalIdUpdateRequest extends BaseRequest<Void> {

    private int medicalId;

    public MedicalIdUpdateRequest(RequestCallback<Void> callback) {
        super(callback);
    }

    @Override
    protected void buildParams(Map<String, Object> params) {
        // Sent as 0 unless setMedicalId was called first.
        params.put("medical_id", medicalId);
    }

    public void setMedicalId(int medicalId) {
        this.medicalId = medicalId;
    }

    @Override
    protected Void parseResponse(JSONObject response) throws JSONException {
        return null;
    }

    @Override
    protected int getRequestId() {
        return 100593;
    }

    @Override
    protected String getTag() {
        // Gives the tag "100593".
        return getRequestId() + "";
    }

}
