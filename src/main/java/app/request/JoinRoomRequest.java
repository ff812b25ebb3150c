/*
 * Builds the changeSelfAVType API call; getParams sends the room id as _roomID and the stream type
 * as _avType, so new JoinRoomRequest(15, 1) gives {"_roomID":15,"_avType":1}.
 */
package app.request;

import ppcp.client.ApiRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 改变自己在房间中的推流方式
 */
public class JoinRoomRequest implements ApiRequest {
    private int roomId;
    private int avType;

    public JoinRoomRequest(int roomId, int avType) {
        this.roomId = roomId;
        this.avType = avType;
    }

    @Override
    public String getParams() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("_roomID", roomId);
            jsonObject.put("_avType", avType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    @Override
    public String getFuncName() {
        return "changeSelfAVType";
    }
}
