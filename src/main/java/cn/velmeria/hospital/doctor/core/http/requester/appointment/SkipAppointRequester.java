/*
 * Skips an appointment under op type 100122, sending only appointment_id. onDumpData always
 * returns "", so non-null data tells the listener the answer had code 0 or 102; any other code
 * brings null.
 */
package cn.velmeria.hospital.doctor.core.http.requester.appointment;

import cn.velmeria.hospital.doctor.core.http.requester.HttpRequester;
import cn.velmeria.hospital.doctor.core.http.requester.OnResultListener;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 跳过预约
 */
public class SkipAppointRequester extends HttpRequester<String> {

    /**
     * 预约id
     */
    public int appointmentId;

    public SkipAppointRequester(OnResultListener<String> callback) {
        super(callback);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        // Sent unchecked; when appointmentId is not set, 0 is sent.
        params.put("appointment_id", appointmentId);
    }

    @Override
    protected String onDumpData(JSONObject response) throws JSONException {
        // Nothing is read from the answer; success gives an empty string.
        return "";
    }

    @Override
    protected String getTaskId() {
        return String.valueOf(getOpType());
    }

    @Override
    protected int getOpType() {
        return 100122;
    }
}
