/*
 * Requests assistant info for assistantDoctorId under operation type 100107 and turns the
 * response's data object into an AssistantDoctorInfo.
 */
package app.net.doctor;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.doctor.AssistantDoctorInfo;

import java.util.Map;

import app.http.BaseRequest2;
import app.http.RequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class AssistantDoctorRequest extends BaseRequest2<AssistantDoctorInfo> {

    //小助手的docid
    public int assistantDoctorId;

    public AssistantDoctorRequest(RequestCallback<AssistantDoctorInfo> callback) {
        super(callback);
    }

    @Override
    protected void putParams(Map<String, Object> params) {
        params.put("assistant_doctor_id",assistantDoctorId);
    }

    @Override
    protected AssistantDoctorInfo parseData(JSONObject data) throws JSONException {
        // A missing or empty-string data field yields a blank AssistantDoctorInfo. Any other value
        // must be a JSON object, or getJSONObject throws JSONException.
        if (!"".equals(data.optString("data").toString())){
           return JsonHelper.toObject(data.getJSONObject("data"), AssistantDoctorInfo.class);
        }else {
            return new AssistantDoctorInfo();
        }
    }

    @Override
    protected String getTaskId() {
        return getOptType() + "";
    }

    @Override
    protected int getOptType() {
        return 100107;
    }
}
