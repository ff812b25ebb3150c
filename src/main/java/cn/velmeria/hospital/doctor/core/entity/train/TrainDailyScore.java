/*
 * Holds three score values as Strings under keys whose text differs from the Java names: learn_1
 * feeds theory, learn_2 feeds clinical and learn_3 feeds practice. No numeric parsing happens
 * here.
 */
package cn.velmeria.hospital.doctor.core.entity.train;

import cn.velmeria.doctorlibrary.util.json.JsonField;

/**
 * 培训分数
 */

public class TrainDailyScore {
    @JsonField("learn_1")
    private String theory;
    @JsonField("learn_2")
    private String clinical;
    @JsonField("learn_3")
    private String practice;

    public String getClinical() {
        return clinical;
    }

    public String getPractice() {
        return practice;
    }

    public String getTheory() {
        return theory;
    }

    public void setClinical(String clinical) {
        this.clinical = clinical;
    }

    public void setPractice(String practice) {
        this.practice = practice;
    }

    public void setTheory(String theory) {
        this.theory = theory;
    }
}
