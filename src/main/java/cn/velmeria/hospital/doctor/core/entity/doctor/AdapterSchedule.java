/*
 * Plain holder that groups a week label and a date string with the list of ScheduleOrImageInfo
 * entries that belong to them.
 */
package cn.velmeria.hospital.doctor.core.entity.doctor;

import cn.velmeria.hospital.doctor.core.entity.consult.remote.ScheduleOrImageInfo;

import java.util.List;

public class AdapterSchedule {
    public String week;
    public String date;
    public List<ScheduleOrImageInfo> list;
}
