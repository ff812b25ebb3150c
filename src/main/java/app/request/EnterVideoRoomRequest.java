package app.request;

import app.config.ServerConfig;
import ppcp.client.ApiRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 加入视频房间
 * The appointment (reservation) id goes as the reserve id, beside the room id and the user's
 * type in the room; the network type goes nested, as a JSON string, under _reserved.
 */
public class EnterVideoRoomRequest implements ApiRequest {
    private int reserveId;
    private int roomId;
    private int userType;
    private String userName;
    private int netType;

    public EnterVideoRoomRequest(int reserveId, int roomId, int userType, String userName, int netType) {
        this.reserveId = reserveId;
        this.roomId = roomId;
        this.userType = userType;
        this.userName = userName;
        this.netType = netType;
    }

    @Override
    public String getParams() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("_reserveID", reserveId);
            jsonObject.put("_roomID", roomId);
            jsonObject.put("_userType", userType);
            jsonObject.put("_userName", userName);
            jsonObject.put("_clientVersion", ServerConfig.VERSION_CODE);
            JSONObject reserved = new JSONObject();
            reserved.put("netType", netType);
            jsonObject.put("_reserved", reserved.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    @Override
    public String getFuncName() {
        return "joinVideoRoom";
    }
}
