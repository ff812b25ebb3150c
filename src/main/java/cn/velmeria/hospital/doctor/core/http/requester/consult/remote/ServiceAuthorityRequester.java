/*
 * Fetches the service permissions of one doctor under op type 100104, sending only "doctor_id",
 * and turns the answer's "data" array into a list of ServiceAuthorityInfo with JsonHelper.toList.
 */
package cn.velmeria.hospital.doctor.core.http.requester.consult.remote;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.doctor.ServiceAuthorityInfo;
import cn.velmeria.hospital.doctor.core.http.requester.HttpRequester;
import cn.velmeria.hospital.doctor.core.http.requester.OnResultListener;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取医生的服务权限
 */
public class ServiceAuthorityRequester extends HttpRequester<List<ServiceAuthorityInfo>> {

    /**
     * Spelled doctorID here, but it fills the same "doctor_id" key that doctorId fills in the
     * other requests; unset, it sends 0.
     */
    public int doctorID;

    public ServiceAuthorityRequester(OnResultListener<List<ServiceAuthorityInfo>> callback) {
        super(callback);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("doctor_id", doctorID);
    }

    @Override
    protected List<ServiceAuthorityInfo> onDumpData(JSONObject response) throws JSONException {
        // "data" must be an array, otherwise getJSONArray throws JSONException.
        return JsonHelper.toList(response.getJSONArray("data"), ServiceAuthorityInfo.class);
    }

    /**
     * Gives "100104", the op type turned into text, for every instance.
     */
    @Override
    protected String getTaskId() {
        return String.valueOf(getOpType());
    }

    @Override
    protected int getOpType() {
        return 100104;
    }
}
