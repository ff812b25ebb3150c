/*
 * Sends a schedule id, a user id and a fixed date parameter through BaseNdwsRequester, and yields
 * no result. The result type is Void and onDumpData always returns null, so any value passed on
 * from this requester is null.
 */
package cn.velmeria.hospital.doctor.core.requests.room;

import cn.velmeria.hospital.doctor.core.requests.BaseNdwsRequester;
import cn.velmeria.hospital.doctor.core.requests.OnResultCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetScheduleListRequester extends BaseNdwsRequester<Void> {

    private int scheduleId;
    private int userId;

    public GetScheduleListRequester(OnResultCallback<Void> onResultListener) {
        super(onResultListener);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        // The key "scheduing_id" carries the id set through setSchedulId.
        params.put("scheduing_id", scheduleId);
        params.put("user_id", userId);
        // date is not a field, so every request sends the same constant value and callers cannot
        // choose it.
        params.put("date", "");
    }

    public void setSchedulId(int scheduleId) {
        this.scheduleId = scheduleId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    @Override
    protected int getOpType() {
        return 2035;
    }

    @Override
    protected String getTaskId() {
        return "2035";
    }

    @Override
    protected Void onDumpData(JSONObject data) throws JSONException {
        return null;
    }
}
