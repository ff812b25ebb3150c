/*
 * Sends a new temp state for one order and ignores the reply body. Both values are public fields
 * without setters, so callers assign orderId and tempState directly.
 */
package duty.request;

import app.http.BaseRequest;
import app.http.RequestCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：修改订单临时状态请求
 */
public class UpdateOrderTempStateRequest extends BaseRequest<Void> {

    public int orderId;
    public int tempState;

    public UpdateOrderTempStateRequest(RequestCallback<Void> callback) {
        super(callback);
    }

    @Override
    protected void buildParams(Map<String, Object> params) {
        // Each field is 0 if it was not assigned before the parameters are built.
        params.put("order_id", orderId);
        params.put("temp_state", tempState);
    }

    @Override
    protected String getTag() {
        return getRequestId() + "";
    }

    @Override
    protected Void parseResponse(JSONObject response) throws JSONException {
        return null;
    }

    @Override
    protected int getRequestId() {
        return 100581;
    }
}
