/*
 * Records a referral to either a doctor or a department as a local chat message, without posting
 * it to the server. The message id comes from the caller and is written in fillPayload. onSaved
 * marks the message successful at once and persists it through finishSend. The constructor used
 * decides the payload shape: the doctor one leads to tt 1, the department one to tt 2.
 */
package app.message.send;

import cn.velmeria.hospital.doctor.core.entity.tw.DepartmentDetailInfo;
import cn.velmeria.hospital.doctor.core.entity.tw.MsgInfo;
import cn.velmeria.hospital.doctor.core.entity.tw.RecommendDoctorInfo;

public class DoctorDepartmentMessageSender extends MessageSendTask {

    /**
     * Each constructor sets only one of recommendDoctor and department. The other stays null, and
     * fillPayload skips its block.
     */
    private RecommendDoctorInfo recommendDoctor;
    private DepartmentDetailInfo department;
    private String content;
    /**
     * Id assigned by the caller; fillPayload stores it on the message before the insert, so the
     * saved row already carries it.
     */
    private long msgId;

    public DoctorDepartmentMessageSender(int toDocId, String inquiryId, long msgId,
                                              String content, RecommendDoctorInfo doctor) {
        super(MsgInfo.MSG_TYPE_REFERRAL, toDocId, inquiryId);

        recommendDoctor = doctor;
        this.content = content;
        this.msgId = msgId;
    }

    public DoctorDepartmentMessageSender(int toDocId, String inquiryId, long msgId,
                                         String content, DepartmentDetailInfo department) {
        super(MsgInfo.MSG_TYPE_REFERRAL, toDocId, inquiryId);

        this.department = department;
        this.content = content;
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
        return "";
    }

    @Override
    protected void fillPayload(MsgInfo msgInfo) {
        // The two blocks share the keys tdid and tda, so if both objects were set the department
        // values would overwrite the doctor's.
        if (recommendDoctor != null) {
            msgInfo.getMsgPayload().put("tdn", recommendDoctor.getDocName());
            msgInfo.getMsgPayload().put("tdid", recommendDoctor.getDocId());
            msgInfo.getMsgPayload().put("td", recommendDoctor.getDepartment());
            msgInfo.getMsgPayload().put("tj", recommendDoctor.getJobTitle());
            msgInfo.getMsgPayload().put("pr", recommendDoctor.getImPrice());
            msgInfo.getMsgPayload().put("tdh", recommendDoctor.getHospital());
            msgInfo.getMsgPayload().put("tda", recommendDoctor.getAvatarUrl());
            msgInfo.getMsgPayload().put("tt", 1);
        }

        if (department != null) {
            msgInfo.getMsgPayload().put("tds", department.getDepartmentDesc());
            msgInfo.getMsgPayload().put("tdid", department.getDepartmentId());
            msgInfo.getMsgPayload().put("tda", department.getDepartmentAvatar());
            msgInfo.getMsgPayload().put("tt", 2);
        }

        // For both referral kinds ts is written as 0 and tct carries the caller's text.
        msgInfo.getMsgPayload().put("ts", 0);
        msgInfo.getMsgPayload().put("tct", content);
        msgInfo.setMsgId(msgId);
    }

    @Override
    protected void onSaved() {
        // 不发到服务器，msgId已经标记明
        msgInfo.setState(MsgInfo.STATE_S_SUCCESS);
        // State 0 lets onDelivered clear the sending flag after the update and dispatch.
        finishSend(0, true);
    }

    @Override
    protected void onSendResult(int code) {

    }

}
