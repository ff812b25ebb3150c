/*
 * Builds the selfInterrupted request, carrying one integer interrupt state.
 */
package cn.velmeria.hospital.doctor.core.dcp.requester.room;

import cn.velmeria.hospital.doctor.core.dcp.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接收/拒绝打断
 */
public class SelfInterruptedDcpRequester implements BaseRequest {
    private int interruptState;

    public SelfInterruptedDcpRequester(int interruptState) {
        this.interruptState = interruptState;
    }

    @Override
    public String params() {
        JSONObject object = new JSONObject();
        try {
            // The state is sent as a plain number under interruptState, a key without the leading
            // underscore, and no range is checked.
            object.put("interruptState", interruptState);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    @Override
    public String funcName() {
        return "selfInterrupted";
    }
}
