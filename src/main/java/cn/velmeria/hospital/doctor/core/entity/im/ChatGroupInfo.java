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

    public int getGroupId() {
        return groupId;
    }

    public int getAppointmentId() {
        return appointmentId;
    }

    @Override
    public String toString() {
        return "ChatGroupInfo{" +
                "groupId=" + groupId +
                ", appointmentId=" + appointmentId +
                '}';
    }
}
