package cn.velmeria.hospital.doctor.util;

import android.content.Context;

import cn.velmeria.hospital.doctor.R;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * 查房时间的常用工具：星期名称和按时段划分的小时
 * <p>
 * A rounds time proposed before the order is accepted is shown only by its half-day period: the
 * two-digit hour ("HH") of the time is looked up in the four period lists below, which together
 * hold every hour of the day exactly once.
 */
public class CommonlyUtil {

    /**
     * 上午：06 点到 11 点
     */
    private static final List<String> MORNING_HOURS = Collections.unmodifiableList(Arrays.asList(
            "06", "07", "08", "09", "10", "11"));
    /**
     * 中午：12 点和 13 点
     */
    private static final List<String> NOON_HOURS = Collections.unmodifiableList(Arrays.asList(
            "12", "13"));
    /**
     * 下午：14 点到 17 点
     */
    private static final List<String> AFTERNOON_HOURS = Collections.unmodifiableList(Arrays.asList(
            "14", "15", "16", "17"));
    /**
     * 其他：18 点到次日 05 点
     */
    private static final List<String> OTHER_HOURS = Collections.unmodifiableList(Arrays.asList(
            "18", "19", "20", "21", "22", "23", "00", "01", "02", "03", "04", "05"));

    private CommonlyUtil() {
    }

    /**
     * Returns the short weekday name of the date ("周日" to "周六"), read from the
     * rounds_week_names array, whose first entry is Sunday.
     */
    public static String getWeek(Date date, Context context) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        String[] weekNames = context.getResources().getStringArray(R.array.rounds_week_names);
        return weekNames[calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY];
    }

    public static List<String> getMorningTimeList() {
        return MORNING_HOURS;
    }

    public static List<String> getNoonTimeList() {
        return NOON_HOURS;
    }

    public static List<String> getAfternoonTimeList() {
        return AFTERNOON_HOURS;
    }

    public static List<String> getOtherTimeList() {
        return OTHER_HOURS;
    }
}
