/*
 * Requests the payment settings of one schedule entry as operation 100305. onPutParams sends
 * scheduingId under "scheduing_id", and onDumpData turns the answer's "data" object into a
 * SchedulePaymentInfo for the callback. Call setScheduingId before start(), since the field is
 * only read when onPutParams runs.
 */
package cn.velmeria.hospital.doctor.core.requests.consultant;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.consultant.SchedulePaymentInfo;
import cn.velmeria.hospital.doctor.core.requests.BaseClientApiRequester;
import cn.velmeria.hospital.doctor.core.requests.OnResultCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取会诊排班设置
 */
public class GetSchedulePaymentRequester extends BaseClientApiRequester<SchedulePaymentInfo> {

    /**
     * Defaults to 0, which is the value sent if the setter is never called.
     */
    private int scheduingId;

    public GetSchedulePaymentRequester(OnResultCallback<SchedulePaymentInfo> callback) {
        super(callback);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("scheduing_id", scheduingId);
    }

    @Override
    protected SchedulePaymentInfo onDumpData(JSONObject response) throws JSONException {
        // "data" must be an object, otherwise getJSONObject throws JSONException.
        return JsonHelper.toObject(response.getJSONObject("data"), SchedulePaymentInfo.class);
    }

    @Override
    protected String getTaskId() {
        // The task id sent is the operation id as text, "100305".
        return String.valueOf(getOpType());
    }

    @Override
    protected int getOpType() {
        return 100305;
    }

    /**
     * Sends the request; same as doPost().
     */
    public void start() {
        doPost();
    }

    public void setScheduingId(int scheduingId) {
        this.scheduingId = scheduingId;
    }
}
