/*
 * Deletes one diagnosis recording, or material, of an appointment under op type 100130 by sending
 * the appointment id and the address to remove. onDumpData reads nothing and returns null, so the
 * listener judges the outcome by the result code alone.
 */
package cn.velmeria.hospital.doctor.core.http.requester.consult.record;

import cn.velmeria.hospital.doctor.core.http.requester.HttpRequester;
import cn.velmeria.hospital.doctor.core.http.requester.OnResultListener;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 删除诊断录音（资料）
 */
public class DeleteVoiceRecordRequester extends HttpRequester<Void> {

    /**
     * 预约id
     */
    public int appointmentId;
    /**
     * 删除的地址
     */
    public String diagnosisPicture;

    public DeleteVoiceRecordRequester(OnResultListener<Void> callback) {
        super(callback);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("appointment_id", appointmentId);
        // Null when unset, and then put into the parameters as null.
        params.put("diagnosis_picture", diagnosisPicture);
    }

    @Override
    protected Void onDumpData(JSONObject response) throws JSONException {
        // The answer carries no data for this call.
        return null;
    }

    @Override
    protected String getTaskId() {
        return String.valueOf(getOpType());
    }

    @Override
    protected int getOpType() {
        return 100130;
    }
}
