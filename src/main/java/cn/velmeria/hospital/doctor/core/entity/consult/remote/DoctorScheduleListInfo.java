/*
 * Groups a doctor's schedules into three lists read from JSON under separate keys: not complete,
 * complete and limited. Each element is a ScheduleOrImageInfo, and the server's keys decide which
 * list a schedule lands in; nothing here moves entries between the lists.
 */
package cn.velmeria.hospital.doctor.core.entity.consult.remote;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;
import java.util.List;

/**
 * The schedules of a doctor, split into unfinished, finished and limited ones.
 */
public class DoctorScheduleListInfo implements Serializable {

    @JsonField("nocomplete_schedule_list")
    private List<ScheduleOrImageInfo> nocompleteScheduleList;
    @JsonField("complete_schedule_list")
    private List<ScheduleOrImageInfo> completeScheduleList;
    @JsonField("limit_schedule_list")
    private List<ScheduleOrImageInfo> limitScheduleList;

    /**
     * Returns the stored list itself, so changes made through it show in this object.
     */
    public List<ScheduleOrImageInfo> getNocompleteScheduleList() {
        return nocompleteScheduleList;
    }

    public List<ScheduleOrImageInfo> getCompleteScheduleList() {
        return completeScheduleList;
    }

    public List<ScheduleOrImageInfo> getLimitScheduleList() {
        return limitScheduleList;
    }

    @Override
    public String toString() {
        return "DoctorScheduleListInfo{" +
                "nocompleteScheduleList=" + nocompleteScheduleList +
                ", completeScheduleList=" + completeScheduleList +
                ", limitScheduleList=" + limitScheduleList +
                '}';
    }
}
