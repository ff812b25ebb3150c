/*
 * Fetches the details of one schedule, or service, under op type 100152. onPutParams sends
 * scheduingId, and onDumpData maps the "data" object onto a ScheduleOrImageInfo through
 * JsonHelper. Answers with codes other than 0 or 102 reach the listener with null data.
 */
package cn.velmeria.hospital.doctor.core.http.requester.appointment;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.consult.remote.ScheduleOrImageInfo;
import cn.velmeria.hospital.doctor.core.http.requester.HttpRequester;
import cn.velmeria.hospital.doctor.core.http.requester.OnResultListener;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取排班（服务）详情
 */
public class ScheduleServiceRequester extends HttpRequester<ScheduleOrImageInfo> {

    /**
     * Stays 0 when not set, and 0 is sent without a check.
     */
    public int scheduingId;

    public ScheduleServiceRequester(OnResultListener<ScheduleOrImageInfo> callback) {
        super(callback);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("scheduing_id", scheduingId);
    }

    @Override
    protected ScheduleOrImageInfo onDumpData(JSONObject response) throws JSONException {
        // "data" must be an object, otherwise getJSONObject throws JSONException.
        return JsonHelper.toObject(response.getJSONObject("data"), ScheduleOrImageInfo.class);
    }

    @Override
    protected String getTaskId() {
        return String.valueOf(getOpType());
    }

    @Override
    protected int getOpType() {
        return 100152;
    }
}
