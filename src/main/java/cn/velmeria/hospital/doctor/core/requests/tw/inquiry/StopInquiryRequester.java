/*
 * Stops an inquiry by sending its id and the is_classic value, and returns the message text from
 * the response data.
 */
package cn.velmeria.hospital.doctor.core.requests.tw.inquiry;

import cn.velmeria.hospital.doctor.core.requests.OnResultCallback;
import cn.velmeria.hospital.doctor.core.requests.tw.BaseInquiryRequester;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class StopInquiryRequester extends BaseInquiryRequester<String> {
    private String inquiryId;
    private int isClassic;

    public StopInquiryRequester(String inquiryId, int isClassic, OnResultCallback<String> onHttpResponseListener) {
        super(onHttpResponseListener);
        this.inquiryId = inquiryId;
        this.isClassic = isClassic;
    }

    @Override
    public String onDumpData(JSONObject data) throws JSONException {
        // getString throws JSONException if message is missing, so the request fails rather than
        // returning empty text.
        return data.getString("message");
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("inquiry_id", inquiryId);
        // isClassic is sent as a string, so 1 becomes "1"; inquiryId is sent as it is.
        params.put("is_classic", "" + isClassic);
    }

    @Override
    public String requestMethod() {
        return "stop/inquiry";
    }
}
