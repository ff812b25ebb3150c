/*
 * Adds a remote consultation schedule for a doctor between beginDt and endDt under op type 100158,
 * with the services passed in as a ready JSONArray. onDumpData reads data.scheduing_id through opt
 * calls, so a missing object or key yields 0 rather than a parse failure.
 */
package cn.velmeria.hospital.doctor.core.http.requester.consult.remote;

import cn.velmeria.hospital.doctor.core.http.requester.HttpRequester;
import cn.velmeria.hospital.doctor.core.http.requester.OnResultListener;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加远程会诊排班
 */
public class AddSchedulingRequester extends HttpRequester<Integer> {

    public int doctorId;
    public String beginDt;
    public String endDt;
    public JSONArray serviceInfoList;

    public AddSchedulingRequester(OnResultListener<Integer> callback) {
        super(callback);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("doctor_id", doctorId);
        params.put("begin_dt", beginDt);
        params.put("end_dt", endDt);
        // The caller builds serviceInfoList itself; the same array object is put into the
        // parameters, unchanged by this class.
        params.put("service_info_list", serviceInfoList);
    }

    @Override
    protected Integer onDumpData(JSONObject response) throws JSONException {
        // A missing "data" object gives 0.
        JSONObject data = response.optJSONObject("data");
        return data == null ? 0 : data.optInt("scheduing_id");
    }

    @Override
    protected String getTaskId() {
        return String.valueOf(getOpType());
    }

    @Override
    protected int getOpType() {
        return 100158;
    }
}
