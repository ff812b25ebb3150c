/*
 * One interaction message under a course, with ids of the message, course, appointment and sender,
 * a type, the text and the insert date. Code can fill every field through setters, for example to
 * build a message before it is posted.
 */
package cn.velmeria.hospital.doctor.core.entity.college;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;

/**
 * One interaction message under a course.
 */
public class InteractionInfo implements Serializable {

    @JsonField("msg_id")
    private int msgId;
    @JsonField("course_id")
    private int courseId;
    /**
     * courseId, appointmentId and msgType have setters and no getters; inside this class they are
     * read back only by toString.
     */
    @JsonField("appointment_id")
    private int appointmentId;
    /**
     * The sending user's id, left at 0 until set.
     */
    @JsonField("user_id")
    private int userId;
    @JsonField("msg_type")
    private int msgType;
    @JsonField("msg_content")
    private String msgContent;
    /**
     * Kept as a string; no date parsing is done here.
     */
    @JsonField("insert_dt")
    private String insertDt;

    public int getMsgId() {
        return msgId;
    }

    public void setMsgId(int msgId) {
        this.msgId = msgId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public void setAppointmentId(int appointmentId) {
        this.appointmentId = appointmentId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public String getInsertDt() {
        return insertDt;
    }

    public void setInsertDt(String insertDt) {
        this.insertDt = insertDt;
    }

    @Override
    public String toString() {
        return "InteractionInfo{" +
                "msgId=" + msgId +
                ", courseId=" + courseId +
                ", appointmentId=" + appointmentId +
                ", userId=" + userId +
                ", msgType=" + msgType +
                ", msgContent='" + msgContent + '\'' +
                ", insertDt='" + insertDt + '\'' +
                '}';
    }
}
