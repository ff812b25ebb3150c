package imrequest;

import app.http.BaseRequest;
import app.http.RequestCallback;
import app.http.ResponseStatus;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：加入订单的沟通组
 * <p>
 * Code 102 means the user is already a member. It reaches onSuccess like code 0, so callers open
 * the chat in both cases.
 */
public class JoinGroupRequest extends BaseRequest<Void> {

    /**
     * 已在沟通组中
     */
    private static final int CODE_ALREADY_JOINED = 102;

    public int orderId;
    /**
     * Role of the user in the group.
     */
    public int role;

    private final RequestCallback<Void> callback;

    public JoinGroupRequest(RequestCallback<Void> callback) {
        super(callback);
        this.callback = callback;
    }

    @Override
    protected void buildParams(Map<String, Object> params) {
        params.put("order_id", orderId);
        params.put("role", role);
    }

    @Override
    protected Void parseResponse(JSONObject response) throws JSONException {
        // The answer carries no data for this call.
        return null;
    }

    @Override
    protected void dispatchError(ResponseStatus status) {
        if (status.getCode() == CODE_ALREADY_JOINED) {
            callback.onSuccess(null, status);
        } else {
            super.dispatchError(status);
        }
    }

    @Override
    protected int getRequestId() {
        return 100613;
    }

    @Override
    protected String getTag() {
        return getRequestId() + "";
    }
}
