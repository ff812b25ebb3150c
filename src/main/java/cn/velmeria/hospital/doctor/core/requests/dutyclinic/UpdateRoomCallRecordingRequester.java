/*
 * Builds a request with op type 100604 that sends an order id, two user ids and a call state, and
 * reads nothing back. A caller creates it with a result callback and sets the four values through
 * the setters. onPutParams then copies them into the parameter map, and the callback receives
 * null.
 */
package cn.velmeria.hospital.doctor.core.requests.dutyclinic;

import cn.velmeria.hospital.doctor.core.requests.BaseApiUrlRequester;
import cn.velmeria.hospital.doctor.core.requests.OnResultCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * cn.velmeria.hospital.doctor.core.requests.dutyclinic
 */
public class UpdateRoomCallRecordingRequester extends BaseApiUrlRequester<Void> {

    /**
     * All four values default to 0 until their setters run, so a skipped setter sends 0 for that
     * key.
     */
    private int orderId;
    private int launchUid;
    private int receiveUid;
    private int callState;

    public UpdateRoomCallRecordingRequester(OnResultCallback<Void> onResultListener) {
        super(onResultListener);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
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
    protected int getOpType() {
        return 100604;
    }

    @Override
    protected String getTaskId() {
        // The task id is the op type as text, so "100604".
        return String.valueOf(getOpType());
    }

    @Override
    protected Void onDumpData(JSONObject data) throws JSONException {
        // Response data is not read; the result handed on is always null.
        return null;
    }
}
