/*
 * Adds a remark to an appointment's case under op type 100179, sending the appointment id, the
 * user type and the remark text. The listener gets null data on every outcome, so success can be
 * read only from the result code.
 */
package cn.velmeria.hospital.doctor.core.http.requester.consult.record;

import cn.velmeria.hospital.doctor.core.http.requester.HttpRequester;
import cn.velmeria.hospital.doctor.core.http.requester.OnResultListener;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加病例备注
 */
public class AddRemarkRequester extends HttpRequester<Void> {

    public int appointmentId;
    public int userType;
    /**
     * Null when unset, and then put into the parameters as null.
     */
    public String remark;

    public AddRemarkRequester(OnResultListener<Void> callback) {
        super(callback);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("appointment_id", appointmentId);
        params.put("user_type", userType);
        params.put("remark", remark);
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
        return 100179;
    }
}
