/*
 * Asks for a doctor's scheduling statistics for one service type under op type 100162 and maps the
 * answer's "data" object into a ScheduleStatisticInfo through JsonHelper. It sends the same
 * doctor_id key as the schedule list request, but its second key is "service_type", not
 * "scheduing_type".
 */
package cn.velmeria.hospital.doctor.core.http.requester.consult.remote;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.consult.remote.ScheduleStatisticInfo;
import cn.velmeria.hospital.doctor.core.http.requester.HttpRequester;
import cn.velmeria.hospital.doctor.core.http.requester.OnResultListener;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取医生排班统计（价格区间）
 */
public class SchedulingStatisticRequester extends HttpRequester<ScheduleStatisticInfo> {

    /**
     * Both ints are sent as they stand; left unset, they go out as 0.
     */
    public int doctorId;
    public int serviceType;

    public SchedulingStatisticRequester(OnResultListener<ScheduleStatisticInfo> callback) {
        super(callback);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("doctor_id", doctorId);
        params.put("service_type", serviceType);
    }

    @Override
    protected ScheduleStatisticInfo onDumpData(JSONObject response) throws JSONException {
        // "data" must be an object, otherwise getJSONObject throws JSONException.
        return JsonHelper.toObject(response.getJSONObject("data"), ScheduleStatisticInfo.class);
    }

    @Override
    protected String getTaskId() {
        return String.valueOf(getOpType());
    }

    @Override
    protected int getOpType() {
        return 100162;
    }
}
