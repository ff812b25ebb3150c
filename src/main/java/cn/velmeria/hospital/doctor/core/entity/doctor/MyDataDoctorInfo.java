/*
 * Pairs a doctor id, tagged doctor_id, with an election flag kept only in memory; both have
 * setters, so a list of these can be built in code and toggled entry by entry.
 */
package cn.velmeria.hospital.doctor.core.entity.doctor;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;

/**
 * A doctor that can be bound to my data.
 */
public class MyDataDoctorInfo implements Serializable {

    @JsonField("doctor_id")
    private int doctorId;
    private boolean election; // 界面选中状态，不从 JSON 读取

    public int getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(int doctorId) {
        this.doctorId = doctorId;
    }

    public boolean isElection() {
        return election;
    }

    public void setElection(boolean election) {
        this.election = election;
    }

    @Override
    public String toString() {
        // Prints both fields bare, for example doctorId=12, election=true.
        return "MyDataDoctorInfo{" +
                "doctorId=" + doctorId +
                ", election=" + election +
                '}';
    }
}
