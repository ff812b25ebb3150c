/*
 * Pairs a doctor id with a score, read-only, as an element of RecommendInfo's list.
 */
package cn.velmeria.hospital.doctor.core.entity.rounds;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;

/**
 * A recommended doctor with the recommendation score.
 */
public class RecommendDoctorInfo implements Serializable {

    @JsonField("doctor_id")
    private int doctorId;
    /**
     * The score is a double here, while SearchDoctorInfo keeps its score as an int.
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
        return "RecommendDoctorInfo{" +
                "doctorId=" + doctorId +
                ", score=" + score +
                '}';
    }
}
