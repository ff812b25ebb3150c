/*
 * Describes one appointment entry in a list, with its schedule id, data type, count, promoter,
 * serial number and time. Unlike the other appointment types, most fields have setters, so client
 * code can also build or edit entries after parsing.
 */
package cn.velmeria.hospital.doctor.core.entity.consult;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;

/**
 * An appointment id with the schedule it belongs to and its list position data.
 */
public class AppointmentIdInfo implements Serializable {

    @JsonField("appointment_id")
    private int appointmentId;
    @JsonField("scheduing_id")
    private int scheduingId;
    @JsonField("data_type")
    private int dataType;
    @JsonField("num")
    private int num;
    /**
     * promoter has a setter but no getter, so its value is visible only through toString.
     */
    @JsonField("promoter")
    private int promoter;
    /**
     * serialNumber is an int here, while the same key "serial_number" is a String in
     * AppointmentBaseInfo and LaunchConsultInfo. It has a getter but no setter.
     */
    @JsonField("serial_number")
    private int serialNumber;
    @JsonField("time")
    private String time;

    public int getAppointmentId() {
        return appointmentId;
    }

    public void setAppointmentId(int appointmentId) {
        this.appointmentId = appointmentId;
    }

    public int getScheduingId() {
        return scheduingId;
    }

    public void setScheduingId(int scheduingId) {
        this.scheduingId = scheduingId;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setPromoter(int promoter) {
        this.promoter = promoter;
    }

    public int getSerialNumber() {
        return serialNumber;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * Includes promoter, the one field that has no getter.
     */
    @Override
    public String toString() {
        return "AppointmentIdInfo{" +
                "appointmentId=" + appointmentId +
                ", scheduingId=" + scheduingId +
                ", dataType=" + dataType +
                ", num=" + num +
                ", promoter=" + promoter +
                ", serialNumber=" + serialNumber +
                ", time='" + time + '\'' +
                '}';
    }
}
