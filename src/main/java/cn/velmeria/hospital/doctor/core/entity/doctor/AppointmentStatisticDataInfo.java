/*
 * Carries four independent int counters tagged launch_count, receive_count, recure_count and
 * scheduing_count; the class does no arithmetic on them. All four are 0 on a new instance and have
 * no setters.
 */
package cn.velmeria.hospital.doctor.core.entity.doctor;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;

/**
 * Appointment counts of a doctor.
 */
public class AppointmentStatisticDataInfo implements Serializable {

    @JsonField("launch_count")
    private int launchCount;
    @JsonField("receive_count")
    private int receiveCount;
    @JsonField("recure_count")
    private int recureCount;
    @JsonField("scheduing_count")
    private int scheduingCount;

    public int getLaunchCount() {
        return launchCount;
    }

    public int getReceiveCount() {
        return receiveCount;
    }

    public int getRecureCount() {
        return recureCount;
    }

    public int getScheduingCount() {
        return scheduingCount;
    }

    @Override
    public String toString() {
        // Lists the four counts in field order, for example launchCount=3, receiveCount=5,
        // recureCount=0, scheduingCount=2.
        return "AppointmentStatisticDataInfo{" +
                "launchCount=" + launchCount +
                ", receiveCount=" + receiveCount +
                ", recureCount=" + recureCount +
                ", scheduingCount=" + scheduingCount +
                '}';
    }
}
