/*
 * Builds the exitVideoRoom request, whose params() serializes the room ID given to the constructor
 * under the key _roomID.
 */
package cn.velmeria.hospital.doctor.core.dcp.requester.room;

import cn.velmeria.hospital.doctor.core.dcp.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 退出房间
 */
public class ExitVideoRoomDcpRequester implements BaseRequest {
    private int roomID;

    public ExitVideoRoomDcpRequester(int roomID) {
        this.roomID = roomID;
    }

    @Override
    public String params() {
        JSONObject object = new JSONObject();
        // A JSONException is caught and printed, so the method still returns JSON text, at worst
        // "{}".
        try {
            object.put("_roomID", roomID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    @Override
    public String funcName() {
        return "exitVideoRoom";
    }
}
