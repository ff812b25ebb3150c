/*
 * Builds the sendMessage request from a sender, a receiver, a message type and the content. Each
 * params call is stamped with a fresh sequence id from a class-wide counter. The setters let one
 * instance be changed and sent again, and every new params call gets a new sequence id.
 */
package cn.velmeria.hospital.doctor.core.dcp.requester;

import cn.velmeria.hospital.doctor.core.dcp.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求发送消息
 *
 */
public class MessageSendDcpRequester implements BaseRequest {
    private int senderID;
    private int recverID;
    /**
     * Written into the JSON as a number.
     */
    private byte msgType;
    private String msgContent;

    /**
     * Shared by all instances and guarded by the class lock in nextSeqID. It starts at 0, so the
     * first id issued is the current epoch second.
     */
    private static long lastSeqID;

    private static synchronized long nextSeqID() {
        long now = System.currentTimeMillis() / 1000;
        // Taking the max keeps ids strictly increasing even if the clock steps back: with
        // lastSeqID at 100 and now at 90, the result is 101.
        lastSeqID = Math.max(now, lastSeqID + 1);
        return lastSeqID;
    }

    public MessageSendDcpRequester(int senderID, int recverID, byte msgType, String msgContent) {
        this.senderID = senderID;
        this.recverID = recverID;
        this.msgType = msgType;
        this.msgContent = msgContent;
    }

    @Override
    public String params() {
        JSONObject object = new JSONObject();
        try {
            object.put("_senderID", senderID);
            object.put("_recverID", recverID);
            object.put("_msgType", msgType);
            // The sequence ID is the current time in whole seconds, raised past the last one issued
            // when two messages are built in the same second, e.g. 5500 ms and 5900 ms give 5 and 6.
            object.put("_seqID", nextSeqID());
            object.put("_msgContent", msgContent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    public void setSenderID(int senderID) {
        this.senderID = senderID;
    }

    public void setRecverID(int recverID) {
        this.recverID = recverID;
    }

    public void setMsgType(byte msgType) {
        this.msgType = msgType;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    @Override
    public String funcName() {
        return "sendMessage";
    }
}
