/*
 * Builds the weekday rows of a weekly schedule and checks date ranges given as yyyy-MM-dd text.
 * getWeekTimetable shifts today by whole weeks, then sets each weekday in turn on the same
 * Calendar. Each day is labelled with its short Chinese day name and a yyyy.MM.dd date.
 */
package app.common;

import cn.velmeria.hospital.doctor.view.timetable.TimetableDayItem;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 排班表工具类
 */
public class TimetableUtils {

    /**
     * 获取一周排班时间表
     *
     * @param week 星期数 0代表本周，1代表下周,-1代表上周
     * @return 时间表
     */
    public static List<TimetableDayItem> getWeekTimetable(int week) {
        Calendar calendar = Calendar.getInstance();
        // Moving by week*7 days keeps the weekday, so -1 lands in the previous week and 1 in the
        // next.
        calendar.add(Calendar.DATE, week * 7);
        int offset = Calendar.SUNDAY;

        List<TimetableDayItem> data = new ArrayList<>();
        // Calendar.SUNDAY is 1, so offset + i runs from 2 to 6, the MONDAY to FRIDAY constants,
        // giving exactly five items.
        for (int i = 1; i <= 5; i++) {
            // Fills Monday to Friday of the current week, whichever day the locale starts
            // the week on.
            calendar.set(Calendar.DAY_OF_WEEK, offset + i);
            TimetableDayItem timetableDayItem = new TimetableDayItem();
            timetableDayItem.week = calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.CHINA);
            timetableDayItem.date = new SimpleDateFormat("yyyy.MM.dd").format(calendar.getTime());
            data.add(timetableDayItem);
        }
        return data;
    }

    /**
     * 判断开始日期是否不晚于结束日期
     * */
    public static boolean isValidDateRange(String srcDate, String endDate){
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date srcTime = null, endTime = null;
        try {
            // The default lenient parser rolls out-of-range fields over instead of failing. Only
            // text that does not fit the pattern returns false.
            srcTime = simpleDateFormat.parse(srcDate);
            endTime = simpleDateFormat.parse(endDate);
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
        // Equal dates give a difference of zero and pass, and a start later than the end gives a
        // positive difference and fails.
        long diff = srcTime.getTime() - endTime.getTime();
        return diff <= 0 && srcTime.getTime() <= endTime.getTime();
    }
}
