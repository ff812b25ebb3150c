/*
 * Asks the server to cancel one rounds order, sending the order id and a reason and expecting
 * nothing back. The request id is 100504, and getTag returns that id as the string "100504".
 */
package rounds;

import app.http.BaseRequest;
import app.http.RequestCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：取消查房订单
 */
public class CancelRoundsOrderRequest extends BaseRequest<Void> {

    private int orderId;
    private String reason;

    public CancelRoundsOrderRequest(RequestCallback<Void> callback) {
        super(callback);
    }

    @Override
    protected void buildParams(Map<String, Object> params) {
        // Both fields are read only when this map is built, so setOrderId and setReason must be
        // called before then; an unset order id goes out as 0.
        params.put("order_id", orderId);
        params.put("reason", reason);
    }

    @Override
    protected Void parseResponse(JSONObject response) throws JSONException {
        // The answer carries no data for this call.
        return null;
    }

    @Override
    protected int getRequestId() {
        return 100504;
    }

    @Override
    protected String getTag() {
        return getRequestId() + "";
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
