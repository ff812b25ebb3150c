/*
 * Fetches one assistant doctor's details under op type 100107 and maps the answer's "data" object
 * into an AssistantDoctorInfo through JsonHelper.
 */
package cn.velmeria.hospital.doctor.core.http.requester.doctor;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.doctor.AssistantDoctorInfo;
import cn.velmeria.hospital.doctor.core.http.requester.HttpRequester;
import cn.velmeria.hospital.doctor.core.http.requester.OnResultListener;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取助理医生信息
 */
public class AssistantDoctorRequester extends HttpRequester<AssistantDoctorInfo> {

    /**
     * Sent under the key "assistant_doctor_id", which differs from the field name; an unset field
     * sends 0.
     */
    public int assistantId;

    public AssistantDoctorRequester(OnResultListener<AssistantDoctorInfo> callback) {
        super(callback);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("assistant_doctor_id", assistantId);
    }

    @Override
    protected AssistantDoctorInfo onDumpData(JSONObject response) throws JSONException {
        // "data" must be an object, otherwise getJSONObject throws JSONException.
        return JsonHelper.toObject(response.getJSONObject("data"), AssistantDoctorInfo.class);
    }

    /**
     * The task id is "100107", the op type as text, so it never varies between instances.
     */
    @Override
    protected String getTaskId() {
        return String.valueOf(getOpType());
    }

    @Override
    protected int getOpType() {
        return 100107;
    }
}
