/*
 * Fetches one order's details: addParams sends order_id, parseResponse maps the reply's "data"
 * object into a YHBYOrderDetailInfo, and getCmdString renders getCmd as "100195". Unlike
 * BaseConfigRequest and CreateOrderRequest, it extends BaseRequest2 rather than BaseRequest. Call
 * setOrderId first, because orderId has no initializer and is otherwise sent as 0.
 */
package app.order.request;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.enterprise.YHBYOrderDetailInfo;

import java.util.Map;

import app.http.BaseRequest2;
import app.http.RequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetailRequest extends BaseRequest2<YHBYOrderDetailInfo> {

    private int orderId;

    public OrderDetailRequest(RequestCallback<YHBYOrderDetailInfo> callback) {
        super(callback);
    }

    @Override
    protected void addParams(final Map<String, Object> params) {
        params.put("order_id",orderId);
    }

    @Override
    protected YHBYOrderDetailInfo parseResponse(JSONObject response) throws JSONException {
        return JsonHelper.toObject(response.getJSONObject("data"),YHBYOrderDetailInfo.class);
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    @Override
    protected String getCmdString() {
        return getCmd()+"";
    }

    @Override
    protected int getCmd() {
        return 100195;
    }
}
