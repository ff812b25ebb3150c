/*
 * Asks for the remaining time of an inquiry and returns it as an Integer. The result becomes -1
 * for an inquiry of type 1 that has no first reply time. Only inquiry_id is sent; the inquiry type
 * chosen in the constructor, which defaults to 1, is used only when the response is read.
 */
package cn.velmeria.hospital.doctor.core.requests.tw.inquiry;

import cn.velmeria.hospital.doctor.core.requests.OnResultCallback;
import cn.velmeria.hospital.doctor.core.requests.tw.BaseInquiryRequester;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetInquiryFinishTimeRequester extends BaseInquiryRequester<Integer> {
    private String inquiryId;
    private int inquiryType = INQUIRY_TYPE_TX_IMG;

    public static final int INQUIRY_TYPE_TX_IMG = 1;
    public static final int INQUIRY_TYPE_PHONE = 2;
    public static final int INQUIRY_TYPE_VIDEO = 3;

    public @interface InquiryType {

    }

    public GetInquiryFinishTimeRequester(String inquiryId, @InquiryType int inquiryType, OnResultCallback<Integer> l) {
        super(l);
        this.inquiryId = inquiryId;
        this.inquiryType = inquiryType;
    }

    public GetInquiryFinishTimeRequester(String inquiryId, OnResultCallback<Integer> l) {
        super(l);
        this.inquiryId = inquiryId;
    }

    @Override
    protected Integer onDumpData(JSONObject jsonObject) throws JSONException {
        int restTime = jsonObject.optInt("rest_time");
        long docFirstReplyT = jsonObject.optLong("doc_first_reply_dt");
        // optLong returns 0 for a missing key, so an absent doc_first_reply_dt counts as no reply.
        // For type 1 with rest_time 600 and no reply time, the result is -1; for type 2 it stays
        // 600.
        restTime = inquiryType == 1 && docFirstReplyT == 0 ? -1 : restTime;
        return restTime;
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("inquiry_id", "" + inquiryId);
    }

    @Override
    public String requestMethod() {
        return "doc/rest/time";
    }
}
