/*
 * Sends four integer values as a state report and expects no payload back. Callers fill the ids
 * and the state through the setters, buildParams copies them into the parameter map, parseResponse
 * yields nothing, and getRequestId gives the number that getTag also uses.
 */
package duty.request;

import app.http.BaseRequest;
import app.http.RequestCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通话状态上报
 */
public class CallStateUpdateRequest extends BaseRequest<Void> {

    private int orderId;
    private int launchUid;
    private int receiveUid;
    private int callState;


    public CallStateUpdateRequest(RequestCallback<Void> callback) {
        super(callback);
    }

    @Override
    protected void buildParams(Map<String, Object> params) {
        params.put("order_id", orderId);
        params.put("launch_uid", launchUid);
        params.put("receive_uid", receiveUid);
        params.put("call_state", callState);
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public void setLaunchUid(int launchUid) {
        this.launchUid = launchUid;
    }

    public void setReceiveUid(int receiveUid) {
        this.receiveUid = receiveUid;
    }

    public void setCallState(int callState) {
        this.callState = callState;
    }

    @Override
    protected Void parseResponse(JSONObject response) throws JSONException {
        return null;
    }

    @Override
    protected int getRequestId() {
        return 100604;
    }

    @Override
    protected String getTag() {
        return getRequestId() + "";
    }

}
