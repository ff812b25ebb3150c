/*
 * Loads the refund detail for one inquiry and business type. getRefundDetail stores both values
 * and posts at once. The reply is read from two levels: the "content" object becomes a
 * RefundDetailInfo, and the top-level "time_out" string is copied onto it.
 */
package cn.velmeria.hospital.doctor.core.requests.tw.refund;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.tw.RefundDetailInfo;
import cn.velmeria.hospital.doctor.core.requests.OnResultCallback;
import cn.velmeria.hospital.doctor.core.requests.tw.BaseInquiryRequester;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RefundDetailRequester extends BaseInquiryRequester<RefundDetailInfo> {
    /**
     * These are the bus_type values callers pass to getRefundDetail: 11 for phone inquiries and 9
     * for text/image ones.
     */
    public static final int BUS_TYPE_PHONE = 11;
    public static final int BUS_TYPE_TX_IMG = 9;

    private String inquiryId;
    private int busType;

    public RefundDetailRequester(OnResultCallback<RefundDetailInfo> onResultListener) {
        super(onResultListener);
    }


    public void getRefundDetail(String inquiryId, int busType) {
        this.inquiryId = inquiryId;
        this.busType = busType;
        doPost();
    }

    @Override
    protected RefundDetailInfo onDumpData(JSONObject data) throws JSONException {
        // getJSONObject and getString throw JSONException when "content" or "time_out" is missing,
        // unlike opt* lookups.
        JSONObject contentJsonObject=  data.getJSONObject("content");
        RefundDetailInfo detailInfo=  JsonHelper.toObject(contentJsonObject, RefundDetailInfo.class);
        detailInfo.setTime_out(data.getString("time_out"));
        return detailInfo;
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("inquiry_id", inquiryId);
        // bus_type is put as an int, not converted to a string.
        params.put("bus_type", busType);
    }


    @Override
    public String requestMethod() {
        return "/order/refund/detail";
    }
}
