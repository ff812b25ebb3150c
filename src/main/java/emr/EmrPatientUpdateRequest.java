package emr;

import app.http.BaseRequest;
import app.http.RequestCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：修改电子病历患者的基本信息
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
        params.put("medical_id", medicalId);
        params.put("patient_name", patientName);
        params.put("id_card", idCard);
        params.put("phone", phone);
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
