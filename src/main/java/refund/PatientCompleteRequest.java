/*
 * Sends a patient-complete notice to notice/patient/complete from the inquiry id and patient id
 * given to the setters, plus the current user's id read from the app.
 */
package refund;

import java.util.Map;

import app.http.RequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class PatientCompleteRequest extends api.ApiRequest<Void> {

    private String inquiryId;
    private int patientId;

    public PatientCompleteRequest(RequestCallback<Void> callback) {
        super(callback);
    }

    @Override
    public String getPath() {
        return "notice/patient/complete";
    }

    @Override
    protected void fillParams(Map<String, Object> params) {
        params.put("inquiry_id", inquiryId);
        params.put("patient_id", patientId);
        // The user id is read when the parameters are filled, not stored, so getUserInfo must
        // return a non-null object at that moment.
        params.put("user_id", getApp().getUserInfo().getUserId());
    }

    public void setInquiryId(String inquiryId) {
        this.inquiryId = inquiryId;
    }

    public void setPatientId(int patientId) {
        this.patientId = patientId;
    }

    @Override
    protected Void parseResponse(JSONObject jsonObject) throws JSONException {
        // Nothing is parsed, and null is the only Void value.
        return null;
    }
}
