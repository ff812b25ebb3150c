/*
 * Groups two lists tied to one appointment: related appointment id entries and schedules.
 */
package cn.velmeria.hospital.doctor.core.entity.consult;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;
import java.util.List;

/**
 * Appointments and schedules related to an appointment.
 */
public class AppointRelateInfo implements Serializable {

    /**
     * Both lists stay null until filled. The getters return the stored list object itself, so
     * changes made through it also show up here.
     */
    @JsonField("appointment_list")
    private List<AppointmentIdInfo> appointmentList;
    @JsonField("schedule_list")
    private List<ScheduleInfo> scheduleList;

    public List<AppointmentIdInfo> getAppointmentList() {
        return appointmentList;
    }

    public List<ScheduleInfo> getScheduleList() {
        return scheduleList;
    }

    @Override
    public String toString() {
        return "AppointRelateInfo{" +
                "appointmentList=" + appointmentList +
                ", scheduleList=" + scheduleList +
                '}';
    }
}
