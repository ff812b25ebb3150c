/*
 * Builds the changeSelfAVType request from a room ID and a stream type, which params() writes as a
 * JSON object with the keys _roomID and _avType.
 */
package cn.velmeria.hospital.doctor.core.dcp.requester.room;

import cn.velmeria.hospital.doctor.core.dcp.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 改变自己推流方式
 */
public class ChangeSelfAVTypeDcpRequester implements BaseRequest {
    private int roomID;
    private int avType;

    public ChangeSelfAVTypeDcpRequester(int roomID, int avType) {
        this.roomID = roomID;
        this.avType = avType;
    }

    @Override
    public String params() {
        JSONObject object = new JSONObject();
        // If a put throws, the keys added before it stay, so the result may hold only _roomID.
        try {
            object.put("_roomID", roomID);
            object.put("_avType", avType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    @Override
    public String funcName() {
        return "changeSelfAVType";
    }
}
