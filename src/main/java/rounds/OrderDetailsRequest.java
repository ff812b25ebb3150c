/*
 * Fetches the details of one rounds order by its order id. JsonHelper maps the reply's "data"
 * object into an OrderDetailsInfo.
 */
package rounds;

import app.http.BaseRequest;
import app.http.RequestCallback;
import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.rounds.OrderDetailsInfo;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：获取查房订单详情
 */
public class OrderDetailsRequest extends BaseRequest<OrderDetailsInfo> {

    private int orderId;

    public OrderDetailsRequest(RequestCallback<OrderDetailsInfo> callback) {
        super(callback);
    }

    @Override
    protected void buildParams(Map<String, Object> params) {
        // Only this one key is sent. orderId is read at build time, so setOrderId must come first
        // or the server receives 0.
        params.put("order_id", orderId);
    }

    @Override
    protected OrderDetailsInfo parseResponse(JSONObject response) throws JSONException {
        // "data" must be an object, otherwise getJSONObject throws JSONException.
        return JsonHelper.toObject(response.getJSONObject("data"), OrderDetailsInfo.class);
    }

    @Override
    protected int getRequestId() {
        return 100511;
    }

    @Override
    protected String getTag() {
        return getRequestId() + "";
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }
}
