/*
 * Sends a plain text message: fillPayload stores the text under ct, onSaved posts it immediately,
 * and the server code decides success or failure. toJson builds the body only from the saved
 * payload, so the resend constructor, which has no content, still sends the original text.
 */
package app.message.send;

import cn.velmeria.hospital.doctor.core.entity.tw.MsgInfo;
import cn.velmeria.hospital.doctor.core.entity.tw.MsgPayload;

import org.json.JSONException;
import org.json.JSONObject;

public class TextMessageSender extends MessageSendTask {

    /**
     * Null when resending. fillPayload, its only reader, runs only for new messages.
     */
    private String content;

    /**
     * 发送的是新消息
     * @param content 纯文本
     */
    public TextMessageSender(int toDocId, String inquiryId, String content) {
        super(MsgInfo.MSG_TYPE_TEXT, toDocId, inquiryId);

        this.content = content;
    }

    /**
     * 以前已经发送失败过，现在需要重发
     * @param localId 本地消息id
     */
    public TextMessageSender(int localId) {
        super(localId);
    }

    @Override
    protected void onDelivered(int state) {
        if (state == 0) {
            clearSending();
        }
    }

    @Override
    protected String toJson() {
        JSONObject object = new JSONObject();
        MsgPayload payload = msgInfo.getMsgPayload();
        try {
            object.put("aid", payload.getInt("aid"));
            object.put("iid", payload.getLong("iid"));
            object.put("ct", payload.getString("ct"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    @Override
    protected void fillPayload(MsgInfo msgInfo) {
        msgInfo.getMsgPayload().put("ct", content);
    }

    @Override
    protected void onSaved() {
        sendToServer();
    }

    @Override
    protected void onSendResult(int code) {
        if (code == 0) {
            msgInfo.setState(MsgInfo.STATE_S_SUCCESS);
        } else {
            msgInfo.setState(MsgInfo.STATE_S_FAILED);
        }
        // State 0 makes onDelivered clear the sending flag once the update and dispatch finish.
        finishSend(0, true);
    }

}
