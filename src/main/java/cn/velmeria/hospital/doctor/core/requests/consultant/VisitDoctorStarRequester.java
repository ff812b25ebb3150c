/*
 * Marks or unmarks a doctor as operation 100309. onPutParams sends doctor_id and edit_type, and
 * onDumpData returns null, so success reports only the status. Set both fields before start(),
 * because they are read when onPutParams runs.
 */
package cn.velmeria.hospital.doctor.core.requests.consultant;

import cn.velmeria.hospital.doctor.core.requests.BaseClientApiRequester;
import cn.velmeria.hospital.doctor.core.requests.OnResultCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 标记或取消标记会诊专家
 */
public class VisitDoctorStarRequester extends BaseClientApiRequester<Void> {

    private int doctorId;
    /**
     * Sent unchanged as edit_type; an unset value goes out as 0.
     */
    private int editType;

    public VisitDoctorStarRequester(OnResultCallback<Void> callback) {
        super(callback);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("doctor_id", doctorId);
        params.put("edit_type", editType);
    }

    @Override
    protected Void onDumpData(JSONObject response) throws JSONException {
        // The answer carries no data for this call.
        return null;
    }

    @Override
    protected String getTaskId() {
        // The task id sent is "100309".
        return String.valueOf(getOpType());
    }

    @Override
    protected int getOpType() {
        return 100309;
    }

    /**
     * Sends the request; same as doPost().
     */
    public void start() {
        doPost();
    }

    public void setDoctorId(int doctorId) {
        this.doctorId = doctorId;
    }

    public void setEditType(int editType) {
        this.editType = editType;
    }
}
