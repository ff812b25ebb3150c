package cn.velmeria.hospital.doctor.view.timetable;

import java.io.Serializable;

/**
 * 排班表中的一天: its date and its weekday name. It travels between screens in intents.
 */
public class TimetableDayItem implements Serializable {

    /** 日期, yyyy.MM.dd */
    public String date;

    /** 星期, the short Chinese name such as "周一" */
    public String week;
}
