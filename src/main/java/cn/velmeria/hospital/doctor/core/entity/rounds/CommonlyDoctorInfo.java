/*
 * Holds a doctor id with a double score, read from doctor_id and score through @JsonField; getters
 * only, and toString prints both.
 */
package cn.velmeria.hospital.doctor.core.entity.rounds;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;

/**
 * A commonly used doctor with the score.
 */
public class CommonlyDoctorInfo implements Serializable {

    @JsonField("doctor_id")
    private int doctorId;
    /**
     * score is a double, so a whole number like 4 prints as 4.0 in toString.
     */
    @JsonField("score")
    private double score;

    public int getDoctorId() {
        return doctorId;
    }

    public double getScore() {
        return score;
    }

    @Override
    public String toString() {
        return "CommonlyDoctorInfo{" +
                "doctorId=" + doctorId +
                ", score=" + score +
                '}';
    }
}
