/*
 * Converts a group message carrying a medical advice sheet to and from JSON, using the same layout
 * as the issue-advice message. The base class fills the shared fields first. The message type and
 * role then come from, or go into, a nested object kept as a string under _msgContent.
 */
package cn.velmeria.hospital.doctor.core.entity.im;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 医嘱单群内消息
 */
public class MedicalAdviceGroupMessageInfo extends BaseGroupMessageInfo {
    private int messageType;    //消息类型
    private int role;   //角色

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
        JSONObject jsonObject = new JSONObject(json);
        // _msgContent must be JSON object text. An absent key gives an empty string, and this
        // constructor then throws JSONException.
        JSONObject msgContentObject = new JSONObject(jsonObject.optString("_msgContent"));
        // st and role default to 0 when they are absent.
        setMessageType(msgContentObject.optInt("st",0));
        setRole(msgContentObject.optInt("role",0));
        return this;
    }

    @Override
    public JSONObject objectToJson() throws JSONException {
        JSONObject jsonObject = super.objectToJson();
        JSONObject msgContentObject = new JSONObject();
        msgContentObject.put("st",getMessageType());
        // The appointment id and IM id from the base getters are written beside st and role, and
        // the whole object is stored as a string.
        msgContentObject.put("aid",getAppointmentId());
        msgContentObject.put("IMid",getImId());
        msgContentObject.put("role",getRole());
        jsonObject.put("_msgContent",msgContentObject.toString());
        return jsonObject;
    }

    @Override
    public BaseGroupMessageInfo objectToObject(ChatMsgInfo chatMsgInfo) throws JSONException {
        super.objectToObject(chatMsgInfo);
        // Expects the message content to be the same nested JSON object text that objectToJson
        // writes.
        JSONObject msgContentObject = new JSONObject(chatMsgInfo.getMsgContent());
        setMessageType(msgContentObject.optInt("st",0));
        setRole(msgContentObject.optInt("role",0));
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
        return "MedicalAdviceGroupMessageInfo{" +
                "messageType=" + messageType +
                ", role=" + role +
                "}" + super.toString();
    }
}
