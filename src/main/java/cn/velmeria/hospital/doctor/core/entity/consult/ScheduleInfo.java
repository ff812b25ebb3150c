/*
 * Carries one schedule slot read from JSON: its id and its begin and end times, kept as the
 * strings the server sends, with read-only getters and a toString that quotes both times.
 */
package cn.velmeria.hospital.doctor.core.entity.consult;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;

/**
 * A schedule time slot.
 */
public class ScheduleInfo implements Serializable {

    /**
     * Starts at 0, like any int field, until the JSON mapping writes it.
     */
    @JsonField("scheduing_id")
    private int scheduingId;
    @JsonField("begin_dt")
    private String beginDt;
    @JsonField("end_dt")
    private String endDt;

    public int getScheduingId() {
        return scheduingId;
    }

    public String getBeginDt() {
        return beginDt;
    }

    public String getEndDt() {
        return endDt;
    }

    @Override
    public String toString() {
        return "ScheduleInfo{" +
                "scheduingId=" + scheduingId +
                ", beginDt='" + beginDt + '\'' +
                ", endDt='" + endDt + '\'' +
                '}';
    }
}
