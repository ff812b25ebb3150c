package cn.velmeria.hospital.doctor.core.entity.user;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;

/**
 * An hour of a week day that can be chosen for a project.
 */
public class ProjectOptionalTimeInfo implements Serializable {

    @JsonField("week")
    private int week;
    @JsonField("hour")
    private int hour;

    public int getWeek() {
        return week;
    }

    public int getHour() {
        return hour;
    }

    @Override
    public String toString() {
        return "ProjectOptionalTimeInfo{" +
                "week=" + week +
                ", hour=" + hour +
                '}';
    }
}
