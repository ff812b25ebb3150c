/*
 * Reads and writes a video-start group message, where the type code st and the role sit inside a
 * nested _msgContent JSON string on top of the base group message fields. Each conversion first
 * lets the base class handle its part, then handles the nested content, so the JSON path and the
 * ChatMsgInfo path both fill the same two fields.
 */
package cn.velmeria.hospital.doctor.core.entity.im;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoStartGroupMessageInfo extends BaseGroupMessageInfo {
    private int messageType;
    private int role;

    public int getMessageType() {
        return messageType;
    }

    @Override
    public int getRole() {
        return role;
    }

    @Override
    public BaseGroupMessageInfo jsonToObject(String json) throws JSONException {
        super.jsonToObject(json);
        JSONObject object = new JSONObject(json);
        // _msgContent is held as a JSON string, not a nested object; if it is missing, optString
        // gives an empty string and parsing it throws JSONException.
        JSONObject msgContentObject = new JSONObject(object.optString("_msgContent"));
        setMessageType(msgContentObject.optInt("st", 0));
        setRole(msgContentObject.optInt("role",0));
        return this;
    }

    @Override
    public JSONObject objectToJson() throws JSONException {
        JSONObject object = super.objectToJson();
        JSONObject msgContentObject = new JSONObject();
        // Only st and role are read back by this class; aid and IMid are taken from the base
        // getters.
        msgContentObject.put("st", getMessageType());
        msgContentObject.put("aid", getAppointmentId());
        msgContentObject.put("IMid", getImId());
        msgContentObject.put("role", getRole());
        object.put("_msgContent", msgContentObject.toString());
        return object;
    }

    @Override
    public BaseGroupMessageInfo objectToObject(ChatMsgInfo chatMsgInfo) throws JSONException {
        super.objectToObject(chatMsgInfo);
        JSONObject object = new JSONObject(chatMsgInfo.getMsgContent());
        setMessageType(object.optInt("st", 0));
        setRole(object.optInt("role", 0));
        return this;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    @Override
    public void setRole(int role) {
        this.role = role;
    }

    @Override
    public String toString() {
        return "VideoStartGroupMessageInfo{" +
                "messageType=" + messageType +
                ", role=" + role +
                "}"+
                super.toString();
    }
}
