/*
 * Holds one group chat record with its group id, appointment id, status code and update time, each
 * bound to a snake_case JSON key through @JsonField; it has getters only.
 */
package cn.velmeria.hospital.doctor.core.entity.im;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;

/**
 * A group chat of an appointment.
 */
public class ChatGroupInfo implements Serializable {

    @JsonField("group_id")
    private int groupId;
    @JsonField("appointment_id")
    private int appointmentId;
    /**
     * 群组状态：0 待会诊、1 会诊中、2 已拒绝、3 已完成、4 随访中
     */
    @JsonField("status")
    private int status;
    @JsonField("upd_dt")
    private String updDt;

    public int getGroupId() {
        return groupId;
    }

    public int getAppointmentId() {
        return appointmentId;
    }

    public int getStatus() {
        return status;
    }

    public String getUpdDt() {
        return updDt;
    }

    /**
     * The printed text carries just groupId and appointmentId; status and updDt do not appear in
     * it.
     */
    @Override
    public String toString() {
        return "ChatGroupInfo{" +
                "groupId=" + groupId +
                ", appointmentId=" + appointmentId +
                '}';
    }
}
