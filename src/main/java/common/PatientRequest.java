/*
 * Requests one patient's information by patient type and id. It parses the answer's "data" object
 * into a PatientInfo for the callback given to the constructor. fillParams copies the two fields
 * into the request parameters, so they must be set beforehand.
 */
package common;

import app.http.BaseRequest2;
import app.http.RequestCallback;
import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.consult.PatientInfo;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：获取患者信息
 */
public class PatientRequest extends BaseRequest2<PatientInfo> {

    private String patientType;
    private int patientId;

    public PatientRequest(RequestCallback<PatientInfo> callback) {
        super(callback);
    }

    @Override
    protected void fillParams(Map<String, Object> params) {
        // An unset type is put as null, and an unset id as 0.
        params.put("patient_type", patientType);
        params.put("patient_id", patientId);
    }

    @Override
    protected PatientInfo parseResponse(JSONObject response) throws JSONException {
        // "data" must be an object, otherwise getJSONObject throws JSONException.
        return JsonHelper.toObject(response.getJSONObject("data"), PatientInfo.class);
    }

    /**
     * The command string is the decimal text of getCmdId, so the two always name the same command.
     */
    @Override
    protected String getCmdString() {
        return String.valueOf(getCmdId());
    }

    @Override
    protected int getCmdId() {
        return 100149;
    }

    public void setPatientType(String patientType) {
        this.patientType = patientType;
    }

    public void setPatientId(int patientId) {
        this.patientId = patientId;
    }
}
