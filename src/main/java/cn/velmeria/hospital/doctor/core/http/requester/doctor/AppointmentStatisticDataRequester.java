/*
 * Requests a doctor's appointment statistics under op type 100124, filtered by a type and a date,
 * and maps the answer's "data" object into an AppointmentStatisticDataInfo. The three fields are
 * copied into the parameters as they stand, with no check on the date text.
 */
package cn.velmeria.hospital.doctor.core.http.requester.doctor;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.doctor.AppointmentStatisticDataInfo;
import cn.velmeria.hospital.doctor.core.http.requester.HttpRequester;
import cn.velmeria.hospital.doctor.core.http.requester.OnResultListener;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取医生预约统计数据
 */
public class AppointmentStatisticDataRequester extends HttpRequester<AppointmentStatisticDataInfo> {

    public int doctorId;
    public int filterType;
    /**
     * Sent unchanged under "filter_date"; left unset it is null, while the two ints default to 0.
     */
    public String filterDate;

    public AppointmentStatisticDataRequester(OnResultListener<AppointmentStatisticDataInfo> callback) {
        super(callback);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("doctor_id", doctorId);
        params.put("filter_type", filterType);
        params.put("filter_date", filterDate);
    }

    @Override
    protected AppointmentStatisticDataInfo onDumpData(JSONObject response) throws JSONException {
        // "data" must be an object, otherwise getJSONObject throws JSONException.
        return JsonHelper.toObject(response.getJSONObject("data"), AppointmentStatisticDataInfo.class);
    }

    /**
     * Returns "100124", the same for every instance.
     */
    @Override
    protected String getTaskId() {
        return String.valueOf(getOpType());
    }

    @Override
    protected int getOpType() {
        return 100124;
    }
}
