package common;

import android.content.Context;

import java.util.Calendar;
import java.util.Date;

/**
 * Names the day of a date relative to today: 今天, 明天, 后天, or else its weekday (周一 … 周日).
 */
public class DateFormatter {

    private static final String[] WEEK_NAMES = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    private DateFormatter() {
    }

    public static String format(Date date, Context context) {
        Calendar day = Calendar.getInstance();
        day.setTime(date);
        Calendar today = Calendar.getInstance();
        for (String name : new String[]{"今天", "明天", "后天"}) {
            if (day.get(Calendar.YEAR) == today.get(Calendar.YEAR)
                    && day.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR)) {
                return name;
            }
            today.add(Calendar.DAY_OF_YEAR, 1);
        }
        return WEEK_NAMES[day.get(Calendar.DAY_OF_WEEK) - 1];
    }
}
