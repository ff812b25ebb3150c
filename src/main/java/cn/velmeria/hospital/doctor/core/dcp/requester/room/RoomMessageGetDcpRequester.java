/*
 * Builds the getRoomMessage request, sending a message ID and a message type under _msgID and
 * _msgType.
 */
package cn.velmeria.hospital.doctor.core.dcp.requester.room;

import cn.velmeria.hospital.doctor.core.dcp.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取会诊房间消息列表
 */
public class RoomMessageGetDcpRequester implements BaseRequest {
    private int msgId;
    private int msgType;

    public RoomMessageGetDcpRequester(int msgId, int msgType) {
        this.msgId = msgId;
        this.msgType = msgType;
    }

    @Override
    public String params() {
        JSONObject object = new JSONObject();
        try {
            // Both values are sent as given with no range check, so zero or negative values reach
            // the payload unchanged, e.g. (0, 1) gives an object with _msgID 0 and _msgType 1.
            object.put("_msgID", msgId);
            object.put("_msgType", msgType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    @Override
    public String funcName() {
        return "getRoomMessage";
    }
}
