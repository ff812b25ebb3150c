/*
 * Fetches InquiryDetailsInfo for one inquiry id. It extends BaseRequest2 rather than ApiRequest
 * but overrides the same fillParams, parseResponse and protocol id hooks.
 */
package api;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.InquiryDetailsInfo;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.http.BaseRequest2;
import app.http.RequestCallback;

/**
 * 问诊详情
 */
public class InquiryDetailsRequest extends BaseRequest2<InquiryDetailsInfo> {
    /**
     * Sent as inquiry_id, or as null if it was never set.
     */
    private String inquiryId;

    public InquiryDetailsRequest(RequestCallback<InquiryDetailsInfo> callback) {
        super(callback);
    }

    @Override
    protected void fillParams(Map<String, Object> map) {
        map.put("inquiry_id", inquiryId);
    }

    @Override
    protected InquiryDetailsInfo parseResponse(JSONObject response) throws JSONException {
        // A missing or non-object "data" throws JSONException rather than yielding null.
        return JsonHelper.toObject(response.getJSONObject("data"), InquiryDetailsInfo.class);
    }

    public void setInquiryId(String inquiryId) {
        this.inquiryId = inquiryId;
    }

    /**
     * The int id and the string id below must name the same number.
     */
    @Override
    protected int getProtocolId() {
        return 100184;
    }

    @Override
    protected String getProtocolIdString() {
        return "100184";
    }
}
