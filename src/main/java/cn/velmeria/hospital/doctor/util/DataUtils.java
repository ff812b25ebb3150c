/*
 * Date helpers for the timetable. getWeekDay builds Monday-to-Friday day items for a week shifted
 * from today, and isDate2Bigger orders two yyyy-MM-dd strings. Each call makes its own Calendar
 * and SimpleDateFormat, so calls share no state.
 */
package cn.velmeria.hospital.doctor.util;

import cn.velmeria.hospital.doctor.view.timetable.TimetableDayItem;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DataUtils {

    /**
     * count moves today by whole weeks before the weekdays are set: 0 keeps the current week, 2
     * adds 14 days and -1 goes back 7, and the five days then come from the week holding that
     * shifted date.
     */
    public static List<TimetableDayItem> getWeekDay(int count) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, count * 7);
        int firstDay = Calendar.SUNDAY;
        List<TimetableDayItem> weekDays = new ArrayList<>();
        for (int i = 1; i <= 5; i++) {
            // Offsets 1..5 past Sunday set days 2..6, Monday to Friday, whichever day the locale
            // starts the week on.
            calendar.set(Calendar.DAY_OF_WEEK, firstDay + i);
            TimetableDayItem weekDayInfo = new TimetableDayItem();
            // week gets the short day name in Locale.CHINA, while date uses a dotted
            // year.month.day pattern.
            weekDayInfo.week = calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.CHINA);
            weekDayInfo.date = new SimpleDateFormat("yyyy.MM.dd").format(calendar.getTime());
            weekDays.add(weekDayInfo);
        }
        return weekDays;
    }

    /**
     * Returns true when the first date is not after the second one.
     */
    public static boolean isDate2Bigger(String startDate, String endDate) {
        // The dashed pattern differs from getWeekDay's dotted output, so a date string from
        // getWeekDay fails to parse here and yields false.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date beginDateTime = null;
        Date endDateTime = null;
        try {
            beginDateTime = format.parse(startDate);
            endDateTime = format.parse(endDate);
        } catch (ParseException e) {
            e.printStackTrace();
            // Unparsable input returns false, the same answer as a start after the end, so callers
            // cannot tell the two cases apart.
            return false;
        }
        // Equal dates give true because the millisecond times are compared with <=.
        return beginDateTime.getTime() <= endDateTime.getTime();
    }
}
