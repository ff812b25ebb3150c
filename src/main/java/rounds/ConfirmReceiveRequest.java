/*
 * Sets the visit time on a rounds order by sending the order id and a time string to the server.
 * The reply body is ignored.
 */
package rounds;

import app.http.BaseRequest;
import app.http.RequestCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：查房专家接诊，确认查房订单的就诊时间
 */
public class ConfirmReceiveRequest extends BaseRequest<Void> {

    private int orderId;
    /**
     * 就诊时间，与意向时间同一格式
     */
    private String cureDt;

    public ConfirmReceiveRequest(RequestCallback<Void> callback) {
        super(callback);
    }

    @Override
    protected void buildParams(Map<String, Object> params) {
        params.put("order_id", orderId);
        // cureDt is sent exactly as the caller gives it, with no check or reformatting here, so
        // getting the format right is the caller's job.
        params.put("cure_dt", cureDt);
    }

    @Override
    protected Void parseResponse(JSONObject response) throws JSONException {
        // The answer carries no data for this call.
        return null;
    }

    @Override
    protected int getRequestId() {
        return 100524;
    }

    @Override
    protected String getTag() {
        return getRequestId() + "";
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public void setCureDt(String cureDt) {
        this.cureDt = cureDt;
    }
}
