/*
 * Builds a request that sends one medical_id and turns the response's data object into an
 * EMRPatientCreateInfo through JsonHelper. setMedicalId must be called before the parameters are
 * read, or the field's default of 0 is sent.
 */
package emr.request;

import app.http.BaseRequest;
import app.http.RequestCallback;
import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.emr.EMRPatientCreateInfo;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 按病历id获取电子病历患者创建信息
 *
 */

public class EmrPatientCreateRequest extends BaseRequest<EMRPatientCreateInfo> {
    private int medicalId;

    public EmrPatientCreateRequest(RequestCallback<EMRPatientCreateInfo> callback) {
        super(callback);
    }

    @Override
    protected void putParams(Map<String, Object> params) {
        params.put("medical_id", medicalId);
    }

    @Override
    protected EMRPatientCreateInfo parseResponse(JSONObject response) throws JSONException {
        // getJSONObject throws JSONException when data is absent or is not an object, so the
        // exception leaves this method instead of a null result.
        return JsonHelper.toObject(response.getJSONObject("data"), EMRPatientCreateInfo.class);
    }

    public void setMedicalId(int medicalId) {
        this.medicalId = medicalId;
    }

    @Override
    protected String getCacheKey() {
        // The key is only the fixed code, e.g. "102018", so it is the same for every medicalId.
        return getCode() + "";
    }

    @Override
    protected int getCode() {
        return 102018;
    }
}
