/*
 * Requests the info string for an inquiry by sending its id and type. The type defaults to 1 when
 * the two-argument constructor is used.
 */
package cn.velmeria.hospital.doctor.core.requests.tw.inquiry;

import cn.velmeria.hospital.doctor.core.requests.OnResultCallback;
import cn.velmeria.hospital.doctor.core.requests.tw.BaseInquiryRequester;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetMsgInquiryInfoRequester extends BaseInquiryRequester<String> {
    private String inquiryId;
    private int inquiryType = INQUIRY_TYPE_TX_IMG;

    public static final int INQUIRY_TYPE_TX_IMG = 1;
    public static final int INQUIRY_TYPE_PHONE = 2;
    public static final int INQUIRY_TYPE_VIDEO = 3;

    /**
     * The annotation has no members. It marks which int parameters should hold the INQUIRY_TYPE
     * constants, but it does not restrict them.
     */
    public @interface InquiryType {

    }

    public GetMsgInquiryInfoRequester(String inquiryId, @InquiryType int inquiryType, OnResultCallback<String> l) {
        super(l);
        this.inquiryId = inquiryId;
        this.inquiryType = inquiryType;
    }

    public GetMsgInquiryInfoRequester(String inquiryId, OnResultCallback<String> l) {
        super(l);
        this.inquiryId = inquiryId;
    }

    @Override
    protected String onDumpData(JSONObject data) throws JSONException {
        // optString returns an empty string instead of throwing when info is missing, so callers
        // see "" rather than an error.
        return data.optString("info");
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("inquiry_id", inquiryId);
        params.put("inquiry_type", inquiryType);
    }

    @Override
    public String requestMethod() {
        return "im/info";
    }
}
