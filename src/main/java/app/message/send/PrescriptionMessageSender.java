/*
 * Records a prescription state message locally without posting it to the server. The caller
 * supplies the message id. fillPayload stores the prescription's name, diagnosis, medicine and id,
 * plus the sender and that message id, before the base task inserts the row. onSaved then marks it
 * successful and persists it through finishSend, whose state 0 lets onDelivered clear the sending
 * flag.
 */
package app.message.send;

import cn.velmeria.hospital.doctor.core.entity.prescription.AddPrescriptionDetailsRebackInfo;
import cn.velmeria.hospital.doctor.core.entity.tw.MsgInfo;
import cn.velmeria.hospital.doctor.core.entity.tw.MsgPayload;

import org.json.JSONException;
import org.json.JSONObject;

public class PrescriptionMessageSender extends MessageSendTask {

    private AddPrescriptionDetailsRebackInfo prescription;
    /**
     * Written onto the message in fillPayload, so the inserted row already has this id.
     */
    private long msgId;

    public PrescriptionMessageSender(int toDocId, String inquiryId, long msgId,
                                     AddPrescriptionDetailsRebackInfo prescription) {
        super(MsgInfo.MSG_TYPE_PRESCRIPTION_STATE, toDocId, inquiryId);

        this.prescription = prescription;
        this.msgId = msgId;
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
            object.put("pt", payload.getString("pt"));
            object.put("pd", payload.getString("pd"));
            object.put("rp", payload.getString("rp"));
            object.put("rpid", payload.getString("rpid"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    @Override
    protected void fillPayload(MsgInfo msgInfo) {
        msgInfo.getMsgPayload().put("pt", prescription.getRpName());
        msgInfo.getMsgPayload().put("pd", prescription.getRpDiagnosis());
        msgInfo.getMsgPayload().put("rp", prescription.getRpMedicine());
        msgInfo.getMsgPayload().put("rpid", prescription.getRpId());
        // Sets the sender to the same user id the base constructor already used.
        msgInfo.setSenderId(chatManager.getUserId());
        msgInfo.setMsgId(msgId);
    }

    @Override
    protected void onSaved() {
        // 不发到服务器，msgId已经标记明
        msgInfo.setState(MsgInfo.STATE_S_SUCCESS);
        finishSend(0, true);
    }

    @Override
    protected void onSendResult(int code) {

    }
}
