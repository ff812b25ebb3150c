/*
 * Fetches one DCDutyScreeningPatientItemInfo for a patient id and a medical id. Both ids are set
 * through setters and sent together by buildParams, and parseResponse maps the reply's "data"
 * object with JsonHelper.toObject.
 */
package duty.request;

import app.http.BaseRequest;
import app.http.RequestCallback;
import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCDutyScreeningPatientItemInfo;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ScreeningPatientItemRequest extends BaseRequest<DCDutyScreeningPatientItemInfo> {

    private int patientId;
    private int medicalId;

    /**
     * Instantiates a new Base request.
     *
     * @param callback 请求回调
     */
    public ScreeningPatientItemRequest(RequestCallback<DCDutyScreeningPatientItemInfo> callback) {
        super(callback);
    }

    @Override
    protected void buildParams(Map<String, Object> params) {
        // Both keys are always sent, and an id that was never set goes out as 0.
        params.put("patient_id", patientId);
        params.put("medical_id", medicalId);
    }

    @Override
    protected DCDutyScreeningPatientItemInfo parseResponse(JSONObject response) throws JSONException {
        // optJSONObject returns null instead of throwing when "data" is missing or not an object.
        return JsonHelper.toObject(response.optJSONObject("data"), DCDutyScreeningPatientItemInfo.class);
    }

    @Override
    protected int getRequestId() {
        return 100629;
    }

    @Override
    protected String getTag() {
        // The tag is "100629", the request id as text.
        return getRequestId() + "";
    }

    public void setMedicalId(int medicalId) {
        this.medicalId = medicalId;
    }

    public void setPatientId(int patientId) {
        this.patientId = patientId;
    }
}
