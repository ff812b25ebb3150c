/*
 * Pairs a found doctor's id with an int score; unlike RecommendDoctorInfo it has setters for both
 * fields.
 */
package cn.velmeria.hospital.doctor.core.entity.rounds;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;

/**
 * A doctor found by name, with the match score.
 */
public class SearchDoctorInfo implements Serializable {

    /**
     * The field is named doctorId but is filled from the key user_id, so the key name and the Java
     * name differ.
     */
    @JsonField("user_id")
    private int doctorId;
    @JsonField("score")
    private int score;

    public int getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(int doctorId) {
        this.doctorId = doctorId;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    @Override
    public String toString() {
        return "SearchDoctorInfo{" +
                "doctorId=" + doctorId +
                ", score=" + score +
                '}';
    }
}
