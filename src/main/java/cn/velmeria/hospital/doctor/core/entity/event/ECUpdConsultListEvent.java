/*
 * Event carrying one int appointment id, set in the constructor and only read afterwards.
 */
package cn.velmeria.hospital.doctor.core.entity.event;

public class ECUpdConsultListEvent {

    private int appointmentId;

    public ECUpdConsultListEvent(int appointmentId) {
        this.appointmentId = appointmentId;
    }

    public int getAppointmentId() {
        return appointmentId;
    }
}
