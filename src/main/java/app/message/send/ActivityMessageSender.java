/*
 * Sends an activity recommendation as a chat message. On first send, fillPayload copies the
 * event's picture, title, description, link and end time into the payload, the base task saves it,
 * and onSaved posts it straight to the server. toJson rebuilds the request body only from that
 * saved payload, so a resend built from a local id needs no event object. The server's result code
 * sets success or failure, and finishSend stores the state and frees the task.
 */
package app.message.send;

import cn.velmeria.doctorlibrary.util.common.DateUtil;
import cn.velmeria.hospital.doctor.core.entity.tw.MsgInfo;
import cn.velmeria.hospital.doctor.core.entity.tw.MsgPayload;
import cn.velmeria.hospital.doctor.core.entity.tw.RecommendEventInfo;

import java.text.ParseException;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityMessageSender extends MessageSendTask {

    /**
     * Set only by the new-message constructor and null for a resend. That is enough because
     * fillPayload, its only reader, runs only for new messages.
     */
    private RecommendEventInfo recommendEvent;

    public ActivityMessageSender(int toDocId, String inquiryId, RecommendEventInfo event) {
        super(MsgInfo.MSG_TYPE_EVENT, toDocId, inquiryId);

        recommendEvent = event;
    }

    /**
     * 以前已经发送失败过，现在需要重发
     * @param localId 本地消息id
     */
    public ActivityMessageSender(int localId) {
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
            object.put("i", payload.getString("i"));
            object.put("t", payload.getString("t"));
            object.put("ct", payload.getString("ct"));
            object.put("l", payload.getString("l"));
            object.put("et", payload.getString("et"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    @Override
    protected void fillPayload(MsgInfo msgInfo) {
        msgInfo.getMsgPayload().put("i", recommendEvent.getActivityPicAddress());
        msgInfo.getMsgPayload().put("t", recommendEvent.getActivityTitle());
        msgInfo.getMsgPayload().put("ct", recommendEvent.getActivityDescribe());
        msgInfo.getMsgPayload().put("l", recommendEvent.getActivityJumpLink());
        try {
            // The end date is parsed to milliseconds and divided by 1000, truncating to whole
            // seconds (1,999 ms gives 1). If parsing fails, the field is stored as 0 instead.
            msgInfo.getMsgPayload().put("et", DateUtil.getTimeMilliseconds(recommendEvent.getActivityEndDt()) / 1000);
        } catch (ParseException e) {
            e.printStackTrace();
            msgInfo.getMsgPayload().put("et", 0);
        }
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
        // finishSend gets state 0 on both branches, so onDelivered clears the sending flag after
        // the database update whichever state was set.
        finishSend(0, true);
    }

}
