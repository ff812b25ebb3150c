/*
 * Carries the extra part of an appointment: the service and schedule types, the id of a top
 * appointment, a room id and a remind date kept as text. Like the base part it has getters only,
 * and AppointmentInfo holds it under "appointment_extends".
 */
package cn.velmeria.hospital.doctor.core.entity.consult;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;

/**
 * The extended part of an appointment.
 */
public class AppointmentExtendsInfo implements Serializable {

    @JsonField("service_type")
    private int serviceType;
    @JsonField("scheduing_type")
    private int scheduingType;
    /**
     * topAppointmentId and roomId read as 0 when left unfilled, so that case cannot be told apart
     * from a zero that was actually sent.
     */
    @JsonField("top_appointment_id")
    private int topAppointmentId;
    @JsonField("room_id")
    private int roomId;
    @JsonField("recure_remind_dt")
    private String recureRemindDt;

    public int getServiceType() {
        return serviceType;
    }

    public int getScheduingType() {
        return scheduingType;
    }

    public int getTopAppointmentId() {
        return topAppointmentId;
    }

    public int getRoomId() {
        return roomId;
    }

    public String getRecureRemindDt() {
        return recureRemindDt;
    }

    @Override
    public String toString() {
        return "AppointmentExtendsInfo{" +
                "serviceType=" + serviceType +
                ", scheduingType=" + scheduingType +
                ", topAppointmentId=" + topAppointmentId +
                ", roomId=" + roomId +
                ", recureRemindDt='" + recureRemindDt + '\'' +
                '}';
    }
}
