/*
 * Builds the getRoomMember API call for a room's member list; getParams sends only the room id as
 * _roomID, so room 15 gives {"_roomID":15}, built anew on each call.
 */
package app.request;

import ppcp.client.ApiRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取房间成员列表
 */
public class GetRoomMembersRequest implements ApiRequest {
    private int roomId;

    public GetRoomMembersRequest(int roomId) {
        this.roomId = roomId;
    }

    @Override
    public String getParams() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("_roomID", roomId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    @Override
    public String getFuncName() {
        return "getRoomMember";
    }
}
