package cn.velmeria.hospital.doctor.view.timetable;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日历工具 of the month grid: month lengths and where a month starts in a week row that begins
 * on Sunday.
 */
public class CalendarUtils {

    /**
     * 是否闰年
     */
    public static boolean isLeapYear(int year) {
        return (year % 4 == 0 && year % 100 != 0) || year % 400 == 0;
    }

    /**
     * 当月天数
     *
     * @param leapYear whether the year is a leap year
     * @param month    1 to 12; 0 is the December before
     */
    public static int getDaysOfMonth(boolean leapYear, int month) {
        switch (month) {
            case 2:
                return leapYear ? 29 : 28;
            case 4:
            case 6:
            case 9:
            case 11:
                return 30;
            default:
                return 31;
        }
    }

    /**
     * 当月第一天是星期几: 0 for Sunday to 6 for Saturday, the number of cells before it in a week
     * row that starts on Sunday.
     *
     * @param month 1 to 12
     */
    public static int getFirstDayOffset(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        return calendar.get(Calendar.DAY_OF_WEEK) - 1;
    }

    /**
     * 按格式显示毫秒时间
     */
    public String formatDate(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }
}
