/*
 * Loads one patient's base information by medical_id (message 101009), mapping the response's
 * "data" object to a DRPatientBaseInfo.
 */
package app.request3;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.dualref.DRPatientBaseInfo;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.http.BaseRequest;
import app.http.RequestCallback;

public class PatientBaseInfoRequest extends BaseRequest<DRPatientBaseInfo> {

    private int medicalId;

    public PatientBaseInfoRequest(RequestCallback<DRPatientBaseInfo> requestCallback) {
        super(requestCallback);
    }

    @Override
    protected void fillParams(Map<String, Object> params) {
        // Keyed by medical_id; an unset id is sent as 0.
        params.put("medical_id", medicalId);
    }

    @Override
    protected DRPatientBaseInfo parseResponse(JSONObject response) throws JSONException {
        // Throws JSONException when data is absent or not an object.
        return JsonHelper.toObject(response.getJSONObject("data"), DRPatientBaseInfo.class);
    }

    public void setMedicalId(int medicalId) {
        this.medicalId = medicalId;
    }

    @Override
    protected int getMsgType() {
        // Keep equal to the "101009" code string.
        return 101009;
    }

    @Override
    protected String getMsgCode() {
        return "101009";
    }
}
