/*
 * Converts a group message for issuing medical advice to and from JSON. Each conversion lets the
 * base class handle the shared fields first. This class then adds a message type and a role,
 * carried in a nested object under _msgContent that is stored as a JSON string rather than as an
 * object.
 */
package cn.velmeria.hospital.doctor.core.entity.im;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 开具医嘱群内消息
 */
public class IssueAdviceGroupMessageInfo extends BaseGroupMessageInfo {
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
        // _msgContent holds JSON text. If the key is missing, optString yields an empty string and
        // this constructor throws JSONException to the caller.
        JSONObject msgContentObject = new JSONObject(jsonObject.optString("_msgContent"));
        // A missing st or role falls back to 0.
        setMessageType(msgContentObject.optInt("st",0));
        setRole(msgContentObject.optInt("role",0));
        return this;
    }

    @Override
    public JSONObject objectToJson() throws JSONException {
        JSONObject jsonObject = super.objectToJson();
        JSONObject msgContentObject = new JSONObject();
        // The nested object also takes the appointment id and IM id from the base getters, and is
        // then stored as text.
        msgContentObject.put("st",getMessageType());
        msgContentObject.put("aid",getAppointmentId());
        msgContentObject.put("IMid",getImId());
        msgContentObject.put("role",getRole());
        jsonObject.put("_msgContent",msgContentObject.toString());
        return jsonObject;
    }

    @Override
    public BaseGroupMessageInfo objectToObject(ChatMsgInfo chatMsgInfo) throws JSONException {
        super.objectToObject(chatMsgInfo);
        // The ChatMsgInfo content string is parsed the same way as _msgContent above.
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
        // This class's fields come first, and the base class text is appended after the closing
        // brace.
        return "IssueAdviceGroupMessageInfo{" +
                "messageType=" + messageType +
                ", role=" + role +
                "}" + super.toString();
    }
}
