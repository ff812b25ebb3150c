/*
 * Wraps the int id of an appointment tied to a medical record; an id that was never set reads 0.
 */
package cn.velmeria.hospital.doctor.core.entity.user;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;

/**
 * An appointment related to a medical record.
 */
public class RelationMedicalInfo implements Serializable {

    @JsonField("appointment_id")
    private int appointmentId;

    public int getAppointmentId() {
        return appointmentId;
    }

    @Override
    public String toString() {
        return "RelationMedicalInfo{" +
                "appointmentId=" + appointmentId +
                '}';
    }
}
