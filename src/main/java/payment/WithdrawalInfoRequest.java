/*
 * Sends command 100289 with no parameters and reports success without a value. The parsed result
 * is always null, so callers learn only whether the call succeeded.
 */
package payment;

import app.http.BaseRequest2;
import app.http.RequestCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：请求提现信息
 */
public class WithdrawalInfoRequest extends BaseRequest2<Void> {

    public WithdrawalInfoRequest(RequestCallback<Void> callback) {
        super(callback);
    }

    /**
     * This request sends no parameters.
     */
    @Override
    protected void fillParams(Map<String, Object> params) {
    }

    /**
     * The response object is not read at all, so nothing in its body reaches the callback.
     */
    @Override
    protected Void parseResponse(JSONObject response) throws JSONException {
        // The answer carries no data for this call.
        return null;
    }

    @Override
    protected String getCmdString() {
        return String.valueOf(getCmdId());
    }

    @Override
    protected int getCmdId() {
        return 100289;
    }
}
