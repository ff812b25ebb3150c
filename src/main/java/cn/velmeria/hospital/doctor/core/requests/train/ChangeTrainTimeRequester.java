/*
 * Sends a student's new begin and end times and expects no result back. Callers fill the three
 * fields through the setters, then onPutParams copies them into the params map under snake_case
 * keys. Any field left unset goes into the map as null.
 */
package cn.velmeria.hospital.doctor.core.requests.train;

import cn.velmeria.hospital.doctor.core.requests.BaseTrainRequester;
import cn.velmeria.hospital.doctor.core.requests.OnResultCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 日志：修改出科时间
 */

public class ChangeTrainTimeRequester extends BaseTrainRequester<Void> {
    private String studentId;
    private String beginDt;
    private String endDt;

    public ChangeTrainTimeRequester(OnResultCallback<Void> onResultListener) {
        super(onResultListener);
    }

    @Override
    protected Void onDumpData(JSONObject data) throws JSONException {
        // The callback type is Void, so the JSON object passed in is ignored and the result is
        // null in every case.
        return null;
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("student_id", studentId);
        params.put("begin_dt", beginDt);
        params.put("end_dt", endDt);
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public void setBeginDt(String beginDt) {
        this.beginDt = beginDt;
    }

    public void setEndDt(String endDt) {
        this.endDt = endDt;
    }

    @Override
    protected int getOpType() {
        return 302010;
    }
}
