/*
 * Pairs an integer appeal id with its name; both are read-only once set, and toString prints them
 * together.
 */
package cn.velmeria.hospital.doctor.core.entity.rounds;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;

/**
 * An appeal option of rounds.
 */
public class RoundsAppeal implements Serializable {

    /**
     * appealId is an int, while RoundsAppointmentInfo carries its appeal as a String.
     */
    @JsonField("appeal_id")
    private int appealId;
    @JsonField("appeal_name")
    private String appealName;

    public int getAppealId() {
        return appealId;
    }

    public String getAppealName() {
        return appealName;
    }

    @Override
    public String toString() {
        return "RoundsAppeal{" +
                "appealId=" + appealId +
                ", appealName='" + appealName + '\'' +
                '}';
    }
}
