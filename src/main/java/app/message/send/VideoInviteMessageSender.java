/*
 * Sends a video call invitation whose payload carries an expiry time, posted to the server as soon
 * as it is saved.
 */
package app.message.send;

import cn.velmeria.hospital.doctor.core.entity.tw.MsgInfo;

public class VideoInviteMessageSender extends MessageSendTask {

    public VideoInviteMessageSender(int toDocId, String inquiryId) {
        super(MsgInfo.MSG_TYPE_VIDEO_INVITE, toDocId, inquiryId);
    }

    @Override
    protected void onDelivered(int state) {
        if (state == 0) {
            clearSending();
        }
    }

    @Override
    protected String toJson() {
        // The whole payload's string form is sent, including the did, iid and aid added by the
        // base constructor.
        return msgInfo.getMsgPayload().toString();
    }

    @Override
    protected void fillPayload(MsgInfo msgInfo) {
        // Expiry in epoch seconds, five minutes ahead: now plus 5 * 60 = 300 seconds.
        msgInfo.getMsgPayload().put("cd", System.currentTimeMillis() / 1000 + 5 * 60);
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
        finishSend(0, true);
    }
}
