/*
 * Pairs an appointment status string with an integer status type in a mutable holder, filled
 * through the two-argument constructor or the setters.
 */
package cn.velmeria.hospital.doctor.core.entity.consult;

/**
 * 预约状态和预约状态类型
 */
public class AppointmentStatus {

    private String appointmentStatus;
    private int statusType;

    /**
     * Leaves the status null and the type 0 until the setters are called.
     */
    public AppointmentStatus() {
    }
    public String getAppointmentStatus() {
        return appointmentStatus;
    }

    public int getStatusType() {
        return statusType;
    }

    public void setAppointmentStatus(String appointmentStatus) {
        this.appointmentStatus = appointmentStatus;
    }

    public void setStatusType(int statusType) {
        this.statusType = statusType;
    }

    public AppointmentStatus(String appointmentStatus, int statusType) {

        this.appointmentStatus = appointmentStatus;
        this.statusType = statusType;
    }
}
