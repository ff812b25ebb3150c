/*
 * Loads refund details for an inquiry and business type from /order/refund/detail. send stores
 * both values and calls execute, and parseResponse maps the content object to RefundDetailInfo and
 * copies the top-level time_out string onto it.
 */
package refund;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.tw.RefundDetailInfo;

import java.util.Map;

import app.http.RequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class RefundDetailRequest extends api.ApiRequest<RefundDetailInfo> {
    private String inquiryId;
    private int busType;

    public RefundDetailRequest(RequestCallback<RefundDetailInfo> callback) {
        super(callback);
    }

    @Override
    public String getPath() {
        return "/order/refund/detail";
    }

    @Override
    protected void fillParams(Map<String, Object> params) {
        params.put("inquiry_id", inquiryId);
        params.put("bus_type", busType);
    }

    public void send(String inquiryId, int busType){
        this.inquiryId = inquiryId;
        this.busType = busType;
        execute();
    }

    @Override
    protected RefundDetailInfo parseResponse(JSONObject jsonObject) throws JSONException {
        // Both content and time_out are required, because getJSONObject and getString throw
        // JSONException when their key is missing.
        RefundDetailInfo refundDetailInfo = JsonHelper.toObject(jsonObject.getJSONObject("content"), RefundDetailInfo.class);
        // time_out is read from the top-level object, not from content, so it is set on the mapped
        // object separately.
        refundDetailInfo.setTime_out(jsonObject.getString("time_out"));
        return refundDetailInfo;
    }

}
