/*
 * Keeps a minimum and a maximum as the strings read from JSON; nothing here parses them or checks
 * that min is not above max, and toString prints both in quotes.
 */
package cn.velmeria.hospital.doctor.core.entity.consult.remote;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;

/**
 * A minimum and maximum.
 */
public class StatisticInfo implements Serializable {

    @JsonField("min")
    private String min;
    @JsonField("max")
    private String max;

    public String getMin() {
        return min;
    }

    public String getMax() {
        return max;
    }

    @Override
    public String toString() {
        return "StatisticInfo{" +
                "min='" + min + '\'' +
                ", max='" + max + '\'' +
                '}';
    }
}
