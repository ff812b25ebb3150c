/*
 * Fetches the order details of one appointment under op type 100163. onPutParams sends
 * appointment_id, and onDumpData maps the "data" object onto an AppointmentOrderInfo through
 * JsonHelper. Only codes 0 and 102 reach onDumpData; any other answer gives the listener null.
 */
package cn.velmeria.hospital.doctor.core.http.requester.appointment;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.consult.AppointmentOrderInfo;
import cn.velmeria.hospital.doctor.core.http.requester.HttpRequester;
import cn.velmeria.hospital.doctor.core.http.requester.OnResultListener;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取预约的订单信息
 */
public class AppointmentOrderRequester extends HttpRequester<AppointmentOrderInfo> {

    /**
     * Stays 0 when not set, and 0 is sent without a check.
     */
    public int appointmentId;

    public AppointmentOrderRequester(OnResultListener<AppointmentOrderInfo> callback) {
        super(callback);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("appointment_id", appointmentId);
    }

    @Override
    protected AppointmentOrderInfo onDumpData(JSONObject response) throws JSONException {
        // "data" must be an object, otherwise getJSONObject throws JSONException.
        return JsonHelper.toObject(response.getJSONObject("data"), AppointmentOrderInfo.class);
    }

    @Override
    protected String getTaskId() {
        // The task id is the op type as text, so every instance of this class has the id "100163".
        return String.valueOf(getOpType());
    }

    @Override
    protected int getOpType() {
        return 100163;
    }
}
