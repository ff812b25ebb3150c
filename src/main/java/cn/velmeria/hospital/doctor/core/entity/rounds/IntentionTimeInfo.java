/*
 * Holds one duration option as two strings, duration and unit, read through @JsonField; getters
 * only, and toString prints both.
 */
package cn.velmeria.hospital.doctor.core.entity.rounds;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;

/**
 * An intended duration option.
 */
public class IntentionTimeInfo implements Serializable {

    /**
     * duration is text, not a number, so arithmetic on it needs parsing.
     */
    @JsonField("duration")
    private String duration;
    @JsonField("unit")
    private String unit;

    public String getDuration() {
        return duration;
    }

    public String getUnit() {
        return unit;
    }

    @Override
    public String toString() {
        return "IntentionTimeInfo{" +
                "duration='" + duration + '\'' +
                ", unit='" + unit + '\'' +
                '}';
    }
}
