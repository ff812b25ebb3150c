package emr;

import app.http.BaseRequest;
import app.http.RequestCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：以电子病历患者发起会诊查房。The one caller (EMRLaunchActivity through the data source) hands
 * in the chosen doctor's user id, the topic, the goal and the comma-joined medical ids, in the
 * order of the setters below.
 */
public class EmrPatientUpdateRequest extends BaseRequest<Void> {

    private int medicalId;
    private String patientName;
    private String idCard;
    private String phone;

    public EmrPatientUpdateRequest(RequestCallback<Void> callback) {
        super(callback);
    }

    @Override
    protected void putParams(Map<String, Object> params) {
        params.put("doctor_id", medicalId);
        params.put("topic", patientName);
        params.put("goal", idCard);
        params.put("medical_ids", phone);
    }

    @Override
    protected Void parseResponse(JSONObject response) throws JSONException {
        // The answer carries no data for this call.
        return null;
    }

    @Override
    protected String getCacheKey() {
        return getCode() + "";
    }

    @Override
    protected int getCode() {
        return 102022;
    }

    public void setMedicalId(int medicalId) {
        this.medicalId = medicalId;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
