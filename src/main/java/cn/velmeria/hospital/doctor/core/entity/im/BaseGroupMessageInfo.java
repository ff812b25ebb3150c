package cn.velmeria.hospital.doctor.core.entity.im;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * Common part of the group chat messages. Subclasses add the fields of their message content.
 */
public abstract class BaseGroupMessageInfo implements Serializable {

    private int imId; // 群组id
    private int appointmentId;
    private int senderId;
    private int msgType;
    private long msgId;
    private String insertDt;

    public int getImId() {
        return imId;
    }

    public int getAppointmentId() {
        return appointmentId;
    }

    public int getMsgType() {
        return msgType;
    }

    public int getSenderId() {
        return senderId;
    }

    public long getMsgId() {
        return msgId;
    }

    public String getInsertDt() {
        return insertDt;
    }

    /**
     * The group id; same value as {@link #getImId()}.
     */
    public int getGroupId() {
        return imId;
    }

    public abstract int getRole();

    public abstract void setRole(int role);

    /**
     * Reads the common fields of a group message sent by the signalling server. The appointment
     * id is read from the message content when the content is a JSON object.
     */
    public BaseGroupMessageInfo jsonToObject(String json) throws JSONException {
        JSONObject jsonObject = new JSONObject(json);
        imId = jsonObject.optInt("_IMid");
        senderId = jsonObject.optInt("_senderID");
        msgType = jsonObject.optInt("_msgType");
        msgId = jsonObject.optLong("_msgID");
        insertDt = jsonObject.optString("_sendDT");
        String content = jsonObject.optString("_msgContent");
        if (content.startsWith("{")) {
            appointmentId = new JSONObject(content).optInt("aid", appointmentId);
        }
        return this;
    }

    /**
     * Writes the common fields; subclasses add the message content.
     */
    public JSONObject objectToJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("_IMid", imId);
        jsonObject.put("_msgType", msgType);
        return jsonObject;
    }

    /**
     * Takes the common fields from a message of the chat history.
     */
    public BaseGroupMessageInfo objectToObject(ChatMsgInfo chatMsgInfo) throws JSONException {
        msgId = chatMsgInfo.getMsgId();
        msgType = chatMsgInfo.getMsgType();
        insertDt = chatMsgInfo.getInsertDt();
        return this;
    }

    @Override
    public String toString() {
        return "BaseGroupMessageInfo{" +
                "imId=" + imId +
                ", appointmentId=" + appointmentId +
                ", senderId=" + senderId +
                ", msgType=" + msgType +
                ", msgId=" + msgId +
                ", insertDt='" + insertDt + '\'' +
                '}';
    }
}
