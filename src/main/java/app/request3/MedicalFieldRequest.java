/*
 * Sends a JSONObject of field values for one medical_id (message 101013) and returns the
 * medical_id found in the response.
 */
package app.request3;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.http.BaseRequest;
import app.http.RequestCallback;

public class MedicalFieldRequest extends BaseRequest<Integer> {

    private int medicalId;
    private JSONObject field;

    public MedicalFieldRequest(RequestCallback<Integer> requestCallback) {
        super(requestCallback);
    }

    @Override
    protected void fillParams(Map<String, Object> params) {
        params.put("medical_id", medicalId);
        // field is put into params as a JSONObject and stays null unless setField was called.
        params.put("field", field);
    }

    @Override
    protected Integer parseResponse(JSONObject response) throws JSONException {
        // Reads medical_id from the top level, not from data. optInt yields 0 when the key is
        // missing or not a number, so a 0 result cannot be told apart from an absent id.
        return response.optInt("medical_id", 0);
    }

    public void setField(JSONObject field) {
        this.field = field;
    }

    public void setMedicalId(int medicalId) {
        this.medicalId = medicalId;
    }

    @Override
    protected int getMsgType() {
        return 101013;
    }

    @Override
    protected String getMsgCode() {
        return "101013";
    }
}
