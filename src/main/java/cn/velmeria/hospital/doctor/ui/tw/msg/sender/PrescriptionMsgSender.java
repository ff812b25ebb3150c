/*
 * Records a prescription message of type 108 whose server message id is already known. It copies
 * name, diagnosis, medicines and id from the prescription result into the payload. It follows the
 * MsgSendTask create path but sets state 3 right after creation and never calls send, so this
 * class makes no upload and no send request.
 */
package cn.velmeria.hospital.doctor.ui.tw.msg.sender;

import cn.velmeria.hospital.doctor.core.entity.prescription.AddPrescriptionDetailsRebackInfo;
import cn.velmeria.hospital.doctor.core.entity.tw.MsgInfo;
import cn.velmeria.hospital.doctor.core.entity.tw.MsgPayload;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处方单消息发送
 * */
public class PrescriptionMsgSender extends MsgSendTask {
    private AddPrescriptionDetailsRebackInfo detailsRebackInfo;
    /**
     * The message id given by the caller, stored on the record when it is created.
     */
    private long msgId;

    public PrescriptionMsgSender(int receiverId, String inquiryId, long msgId, AddPrescriptionDetailsRebackInfo rebackInfo) {
        super(108, receiverId, inquiryId);
        detailsRebackInfo = rebackInfo;
        this.msgId = msgId;
    }

    /**
     * 消息继续发送重载
     * */
    public PrescriptionMsgSender(int localId) {
        // On this path the payload and message id come from the stored record.
        super(localId);
    }

    @Override
    protected void onFirstCreateMsgInfo(MsgInfo msgInfo) {
        msgInfo.getMsgPayload().put("pt", detailsRebackInfo.getRpName());
        msgInfo.getMsgPayload().put("pd", detailsRebackInfo.getRpDiagnosis());
        msgInfo.getMsgPayload().put("rp", detailsRebackInfo.getRpMedicine());
        msgInfo.getMsgPayload().put("rpid", detailsRebackInfo.getRpId());
        // The sender id is set again as in the base constructor, and the given message id goes on
        // the record without a send.
        msgInfo.setSenderId(msgManager.getUid());
        msgInfo.setMsgId(msgId);
    }

    @Override
    protected void onMsgCreateSuccess() {
        // Marks success straight away and saves it; the update's request 0 ends the task.
        msgInfo.setState(3);
        changeMsgInfo(0, true);
    }

    @Override
    protected void onChangeMsgInfoSuccess(int requestId) {
        if (requestId == 0){
            finish();
        }
    }

    @Override
    protected String onCreateMsgContent() {
        // Puts aid, iid and the prescription fields from the payload into a JSON string; a
        // JSONException is printed and the partial object is returned.
        JSONObject jsonObject = new JSONObject();
        MsgPayload payload = msgInfo.getMsgPayload();

        try {
            jsonObject.put("aid", payload.getInt("aid"));
            jsonObject.put("iid", payload.getLong("iid"));
            jsonObject.put("pt", payload.getString("pt"));
            jsonObject.put("pd", payload.getString("pd"));
            jsonObject.put("rp", payload.getString("rp"));
            jsonObject.put("rpid", payload.getString("rpid"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    @Override
    protected void onSendToPesResult(int result) {
    }
}
