/*
 * Builds the joinVideoRoom request from a reservation ID, room ID, user type, user name and
 * network type. params() sends the first four as top-level keys, adds a fixed client version and
 * wraps the network type in a nested object.
 */
package cn.velmeria.hospital.doctor.core.dcp.requester.room;

import cn.velmeria.hospital.doctor.core.dcp.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 加入房间
 */
public class JoinVideoRoomDcpRequester implements BaseRequest {
    private int reserveID;
    private int roomID;
    private int userType;
    private String userName;
    private int netType;

    public JoinVideoRoomDcpRequester(int reserveID, int roomID, int userType, String userName, int netType) {
        this.reserveID = reserveID;
        this.roomID = roomID;
        this.userType = userType;
        this.userName = userName;
        this.netType = netType;
    }

    @Override
    public String params() {
        JSONObject object = new JSONObject();
        try {
            object.put("_reserveID", reserveID);
            object.put("_roomID", roomID);
            object.put("_userName", userName);
            object.put("_userType", userType);
            // The client version is a fixed constant, the same for every instance and not taken
            // from the constructor.
            object.put("_clientVersion", 102003);
            JSONObject reserved = new JSONObject();
            reserved.put("netType", netType);
            // _reserved holds the nested object as a string, not an object: netType 1 gives
            // "_reserved":"{\"netType\":1}".
            object.put("_reserved", reserved.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    @Override
    public String funcName() {
        return "joinVideoRoom";
    }
}
