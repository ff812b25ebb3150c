/*
 * Fetches one PatientDataInfo for a medical record id through command 100562. setMedicalId must
 * run before fillParams reads the field, or medical_id is sent as null.
 */
package app.request.doctor;

import app.http.BaseRequest;
import app.http.RequestCallback;
import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.user.PatientDataInfo;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PatientDataRequester extends BaseRequest<PatientDataInfo> {

    private String medicalId;

    public PatientDataRequester(RequestCallback<PatientDataInfo> callback) {
        super(callback);
    }

    @Override
    protected void fillParams(Map<String, Object> params) {
        params.put("medical_id", medicalId);
    }

    @Override
    protected PatientDataInfo parseResponse(JSONObject data) throws JSONException {
        // Reads the nested data object with no empty fallback, unlike the list requesters. If data
        // is absent or is not an object, getJSONObject throws JSONException.
        return JsonHelper.toObject(data.getJSONObject("data"), PatientDataInfo.class);
    }

    public void setMedicalId(String medicalId) {
        this.medicalId = medicalId;
    }

    @Override
    protected int getCmdId() {
        return 100562;
    }

    @Override
    protected String getCmdString() {
        return "123";
    }
}
