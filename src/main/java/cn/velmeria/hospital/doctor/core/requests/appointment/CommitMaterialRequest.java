/*
 * Submits supplementary material for one appointment. Only appointmentId is sent, as
 * "appointment_id". The op type 100154 doubles as the task id, and the response is discarded, so
 * the Void callback sees the result alone.
 */
package cn.velmeria.hospital.doctor.core.requests.appointment;

import cn.velmeria.hospital.doctor.core.requests.BaseClientApiRequester;
import cn.velmeria.hospital.doctor.core.requests.OnResultCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 补充资料提交
 */
public class CommitMaterialRequest extends BaseClientApiRequester<Void> {
    /**
     * The field is public and has no setter, so assign it directly before sending; left
     * unassigned, 0 goes out.
     */
    public int appointmentId;


    public CommitMaterialRequest(OnResultCallback<Void> onResultListener) {
        super(onResultListener);
    }

    @Override
    protected String getTaskId() {
        return String.valueOf(getOpType());
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("appointment_id", appointmentId);
    }

    @Override
    protected int getOpType() {
        return 100154;
    }

    @Override
    protected Void onDumpData(JSONObject jsonObject) throws JSONException {
        return null;
    }
}
