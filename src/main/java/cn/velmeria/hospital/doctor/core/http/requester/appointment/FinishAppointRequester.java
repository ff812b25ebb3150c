/*
 * Ends an appointment under op type 100153 and reports back an appointment id taken from the
 * answer. The caller sets appointmentId, onPutParams sends it, and onDumpData reads
 * data.appointment_id.
 */
package cn.velmeria.hospital.doctor.core.http.requester.appointment;

import cn.velmeria.hospital.doctor.core.http.requester.HttpRequester;
import cn.velmeria.hospital.doctor.core.http.requester.OnResultListener;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 结束当前预约
 */
public class FinishAppointRequester extends HttpRequester<Integer> {

    /**
     * 预约id
     */
    public int appointmentId;

    public FinishAppointRequester(OnResultListener<Integer> callback) {
        super(callback);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("appointment_id", appointmentId);
    }

    @Override
    protected Integer onDumpData(JSONObject response) throws JSONException {
        // A missing "data" object gives 0.
        JSONObject data = response.optJSONObject("data");
        // optInt also yields 0 when the key is absent or not a number, so {"data":{}} gives 0
        // while {"data":{"appointment_id":7}} gives 7.
        return data == null ? 0 : data.optInt("appointment_id");
    }

    @Override
    protected String getTaskId() {
        return String.valueOf(getOpType());
    }

    @Override
    protected int getOpType() {
        return 100153;
    }
}
