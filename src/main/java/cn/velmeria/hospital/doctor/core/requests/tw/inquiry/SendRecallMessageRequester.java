/*
 * Recalls a sent message by its id on behalf of a doctor, and sends both numbers as strings.
 */
package cn.velmeria.hospital.doctor.core.requests.tw.inquiry;

import cn.velmeria.hospital.doctor.core.requests.OnResultCallback;
import cn.velmeria.hospital.doctor.core.requests.tw.BaseInquiryRequester;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SendRecallMessageRequester extends BaseInquiryRequester<String> {
    private long msgId;
    private int doctorId;

    public SendRecallMessageRequester(long msgId, int doctorId, OnResultCallback<String> onHttpResponseListener) {
        super(onHttpResponseListener);
        this.msgId = msgId;
        this.doctorId = doctorId;
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("msg_id", "" + msgId);
        params.put("doc_id", "" + doctorId);
    }

    @Override
    public String onDumpData(JSONObject data) throws JSONException {
        // The response data is ignored, and success is reported with an empty string.
        return "";
    }

    @Override
    public String requestMethod() {
        return "msg/recall";
    }
}
