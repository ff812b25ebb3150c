/*
 * Loads one order's detail as a DCOrderDetailInfo built from the reply's "data" object. The order
 * id is a public field with no setter, so callers assign orderId directly before the request runs.
 */
package duty.request;

import app.http.BaseRequest;
import app.http.RequestCallback;
import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCOrderDetailInfo;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：订单详情
 */
public class OrderDetailRequest extends BaseRequest<DCOrderDetailInfo> {

    public int orderId;

    public OrderDetailRequest(RequestCallback<DCOrderDetailInfo> callback) {
        super(callback);
    }

    @Override
    protected void buildParams(Map<String, Object> params) {
        // orderId is 0 when it was never assigned.
        params.put("order_id", orderId);
    }

    @Override
    protected DCOrderDetailInfo parseResponse(JSONObject response) throws JSONException {
        // optJSONObject returns null, not an exception, when "data" is missing or not an object.
        JSONObject data = response.optJSONObject("data");
        return JsonHelper.toObject(data, DCOrderDetailInfo.class);
    }

    @Override
    protected String getTag() {
        return getRequestId() + "";
    }

    @Override
    protected int getRequestId() {
        return 100582;
    }

}
