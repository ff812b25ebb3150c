/*
 * Builds and sends an activity-recommendation chat message. onFirstCreateMsgInfo copies the stored
 * RecommendEventInfo into the payload, and once creation succeeds the inherited send() runs.
 * onCreateMsgContent turns selected payload keys into JSON text. onSendToPesResult records the
 * outcome as a message state and saves it through changeMsgInfo, whose type-0 success callback
 * ends the task.
 */
package cn.velmeria.hospital.doctor.ui.tw.msg.sender;

import cn.velmeria.doctorlibrary.util.common.DateUtil;
import cn.velmeria.hospital.doctor.core.entity.tw.MsgInfo;
import cn.velmeria.hospital.doctor.core.entity.tw.MsgPayload;
import cn.velmeria.hospital.doctor.core.entity.tw.RecommendEventInfo;

import java.text.ParseException;

import org.json.JSONException;
import org.json.JSONObject;

public class RecommendActivityMsgSender extends MsgSendTask {
    private RecommendEventInfo info;

    public RecommendActivityMsgSender(int msgLocID) {
        super(msgLocID);
    }

    public RecommendActivityMsgSender(int msgTargetID, String inquiryNo, RecommendEventInfo info) {
        // Registers the message under type 8 with the target and inquiry number; info is read
        // later by onFirstCreateMsgInfo.
        super(8, msgTargetID, inquiryNo);
        this.info = info;
    }

    @Override
    protected void onFirstCreateMsgInfo(MsgInfo msgInfo) {
        msgInfo.getMsgPayload().put("i", this.info.getActivityPicAddress());
        msgInfo.getMsgPayload().put("t", this.info.getActivityTitle());
        msgInfo.getMsgPayload().put("ct", this.info.getActivityDescribe());
        msgInfo.getMsgPayload().put("l", this.info.getActivityJumpLink());
        try {
            // The end time is stored in whole seconds, so a parsed 86,400,000 ms becomes 86,400. A
            // date that fails to parse stores 0 instead, so et is always set.
            msgInfo.getMsgPayload().put("et", DateUtil.getTimeMilliseconds(this.info.getActivityEndDt()) / 1000);
        } catch (ParseException e) {
            e.printStackTrace();
            msgInfo.getMsgPayload().put("et", 0);
        }

    }

    @Override
    protected void onMsgCreateSuccess() {
        send();
    }

    @Override
    protected void onChangeMsgInfoSuccess(int msgInfoType) {
        if (msgInfoType == 0) {
            finish();
        }
    }

    @Override
    protected String onCreateMsgContent() {
        JSONObject object = new JSONObject();
        MsgPayload msgPayload = msgInfo.getMsgPayload();
        try {
            // A JSONException skips the remaining keys, but the partly filled object is still
            // returned as text.
            object.put("aid", msgPayload.getInt("aid"));
            object.put("iid", msgPayload.getLong("iid"));
            object.put("i", msgPayload.getString("i"));
            object.put("t", msgPayload.getString("t"));
            object.put("ct", msgPayload.getString("ct"));
            object.put("l", msgPayload.getString("l"));
            object.put("et", msgPayload.getString("et"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    @Override
    protected void onSendToPesResult(int result) {
        // Result 0 gives state 3 and any other result gives state 2. Saving with type 0 makes
        // onChangeMsgInfoSuccess call finish().
        if (result == 0) {
            msgInfo.setState(3);
        } else {
            msgInfo.setState(2);
        }
        changeMsgInfo(0, true);
    }
}
