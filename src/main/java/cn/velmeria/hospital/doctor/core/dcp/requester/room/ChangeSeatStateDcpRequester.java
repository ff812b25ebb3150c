/*
 * Builds the changeSeatState request: the constructor keeps one seat value, and params()
 * serializes it as JSON object text that pairs with the name from funcName().
 */
package cn.velmeria.hospital.doctor.core.dcp.requester.room;

import cn.velmeria.hospital.doctor.core.dcp.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 房间改变会话坐席状态
 */
public class ChangeSeatStateDcpRequester implements BaseRequest {
    private int userSeat;

    public ChangeSeatStateDcpRequester(int userSeat) {
        this.userSeat = userSeat;
    }

    @Override
    public String params() {
        JSONObject object = new JSONObject();
        // A JSONException is only printed, so the call then returns "{}" rather than throwing.
        try {
            object.put("_userSeat", userSeat);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    @Override
    public String funcName() {
        return "changeSeatState";
    }
}
