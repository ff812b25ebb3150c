/*
 * Loads a complete electronic medical record by medical ID through BaseRequest. It sends
 * medical_id and reads the data object of the response into an EMRMedicalInfo.
 */
package emr.request;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.emr.EMRMedicalInfo;

import app.http.BaseRequest;
import app.http.RequestCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取完整电子病历信息
 */

public class MedicalInfoRequest extends BaseRequest<EMRMedicalInfo> {

    /**
     * Defaults to 0 until setMedicalId is called; putParams sends the value held when it runs.
     */
    private int medicalId;

    public MedicalInfoRequest(RequestCallback<EMRMedicalInfo> callback) {
        super(callback);
    }

    @Override
    protected void putParams(Map<String, Object> map) {
        map.put("medical_id", medicalId);
    }

    @Override
    protected EMRMedicalInfo parseResponse(JSONObject data) throws JSONException {
        // There is no blank check; data must be a JSON object for parsing to succeed.
        return JsonHelper.toObject(data.getJSONObject("data"), EMRMedicalInfo.class);
    }

    @Override
    protected String getCommand() {
        // The command is the request code as text, "102010".
        return String.valueOf(getRequestCode());
    }

    @Override
    protected int getRequestCode() {
        return 102010;
    }

    public void setMedicalId(int medicalId) {
        this.medicalId = medicalId;
    }
}
