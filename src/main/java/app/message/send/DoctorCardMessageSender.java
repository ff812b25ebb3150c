/*
 * Sends a recommended doctor's card as a chat message. For a new message, fillPayload copies the
 * doctor's details into the payload under short cd* keys; after the base task saves it, onSaved
 * posts it to the server. toJson reads only the saved payload, so resending by local id works
 * without the doctor object. The result code decides success or failure before finishSend persists
 * the state.
 */
package app.message.send;

import cn.velmeria.hospital.doctor.core.entity.tw.MsgInfo;
import cn.velmeria.hospital.doctor.core.entity.tw.MsgPayload;
import cn.velmeria.hospital.doctor.core.entity.tw.RecommendDoctorInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class DoctorCardMessageSender extends MessageSendTask {

    /**
     * Null for the resend constructor. Only fillPayload reads it, and that runs only for new
     * messages.
     */
    private RecommendDoctorInfo recommendDoctor;

    public DoctorCardMessageSender(int toDocId, String inquiryId, RecommendDoctorInfo doctor) {
        super(MsgInfo.MSG_TYPE_CARD, toDocId, inquiryId);
        recommendDoctor = doctor;
    }

    /**
     * 以前已经发送失败过，现在需要重发
     * @param localId 本地消息id
     */
    public DoctorCardMessageSender(int localId) {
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
            // aid and iid come from the base constructor's payload and the cd* keys from
            // fillPayload. A JSONException here is only printed, so the body goes out with
            // whatever keys were added before the failing one.
            object.put("aid", payload.getInt("aid"));
            object.put("iid", payload.getLong("iid"));
            object.put("cdid", payload.getInt("cdid"));
            object.put("cdn", payload.getString("cdn"));
            object.put("cds", payload.getInt("cds"));
            object.put("cdj", payload.getString("cdj"));
            object.put("cdh", payload.getString("cdh"));
            object.put("cdd", payload.getString("cdd"));
            object.put("cdp", payload.getString("cdp"));
            object.put("cda", payload.getString("cda"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    @Override
    protected void fillPayload(MsgInfo msgInfo) {
        msgInfo.getMsgPayload().put("cdid", recommendDoctor.getDocId());
        msgInfo.getMsgPayload().put("cdn", recommendDoctor.getDocName());
        msgInfo.getMsgPayload().put("cds", recommendDoctor.getConvertGender());
        msgInfo.getMsgPayload().put("cdd", recommendDoctor.getDepartment());
        msgInfo.getMsgPayload().put("cdp", recommendDoctor.getImPrice());
        msgInfo.getMsgPayload().put("cdj", recommendDoctor.getJobTitle());
        msgInfo.getMsgPayload().put("cdh", recommendDoctor.getHospital());
        msgInfo.getMsgPayload().put("cda", recommendDoctor.getAvatarUrl());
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
        // State 0 makes onDelivered clear the sending flag once the database update finishes, so
        // the same task may be sent again.
        finishSend(0, true);
    }

}
