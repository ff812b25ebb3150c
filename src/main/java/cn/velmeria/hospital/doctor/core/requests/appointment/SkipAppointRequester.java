/*
 * Skips an appointment by sending its id under op type 100122, which also serves as the task id in
 * string form. Although the data type is String, no value is ever taken from the response.
 */
package cn.velmeria.hospital.doctor.core.requests.appointment;

import cn.velmeria.hospital.doctor.core.requests.BaseClientApiRequester;
import cn.velmeria.hospital.doctor.core.requests.OnResultCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 跳过预约
 */

public class SkipAppointRequester extends BaseClientApiRequester<String> {

    /**
     * 预约id
     */
    public int appointmentId;

    public SkipAppointRequester(OnResultCallback<String> onResultListener) {
        super(onResultListener);
    }

    @Override
    protected String getTaskId() {
        return String.valueOf(getOpType());
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        // An id that was never assigned is sent as 0.
        params.put("appointment_id", appointmentId);
    }

    @Override
    protected int getOpType() {
        return 100122;
    }

    @Override
    protected String onDumpData(JSONObject jsonObject) throws JSONException {
        // Always returns the empty string without reading jsonObject, so a parsed success carries
        // "" rather than null.
        return "";
    }
}
