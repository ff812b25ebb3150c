/*
 * Reads an order's remaining confirmation time from "order/confirm_time". Unlike the other
 * requesters here, the constructor itself stores the inquiry id and calls doPost, so creating an
 * instance sends the request at once. onDumpData returns the "surplus_dt" value.
 */
package cn.velmeria.hospital.doctor.core.requests.tw.phone;

import cn.velmeria.hospital.doctor.core.requests.OnResultCallback;
import cn.velmeria.hospital.doctor.core.requests.tw.BaseInquiryRequester;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取剩余确认时间
 */

public class GetOrderConfirmTimeRequester extends BaseInquiryRequester<Integer> {
    private String inquiryId;

    public GetOrderConfirmTimeRequester(String inquiryId, OnResultCallback<Integer> onResultListener) {
        super(onResultListener);
        // The id is assigned before doPost because onPutParams reads it.
        this.inquiryId = inquiryId;
        doPost();
    }

    @Override
    protected Integer onDumpData(JSONObject data) throws JSONException {
        // optInt returns 0 when "surplus_dt" is absent or not numeric, so a missing value reads as
        // zero time left.
        return data.optInt("surplus_dt");
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("inquiry_id", inquiryId);
    }

    @Override
    public String requestMethod() {
        return "order/confirm_time";
    }
}
