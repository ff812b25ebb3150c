package cn.velmeria.doctorlibrary.util.common;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具
 * <p>
 * Server dates are text in the standard form "yyyy-MM-dd HH:mm:ss" (a shorter "yyyy-MM-dd HH:mm"
 * or "yyyy-MM-dd" is read too). Text that cannot be read gives 0 or "" rather than an exception.
 */
public class DateUtil {

    /** 标准时间格式 */
    private static final String STANDARD_FORMAT = "yyyy-MM-dd HH:mm:ss";
    private static final String YMD_FORMAT = "yyyy-MM-dd";
    private static final String[] PARSE_FORMATS = {STANDARD_FORMAT, "yyyy-MM-dd HH:mm", YMD_FORMAT};
    private static final String[] WEEK_NAMES = {"日", "一", "二", "三", "四", "五", "六"};

    private DateUtil() {
    }

    private static Date parse(CharSequence date) {
        if (date == null) {
            return null;
        }
        String text = date.toString().trim();
        for (String format : PARSE_FORMATS) {
            try {
                return new SimpleDateFormat(format, Locale.getDefault()).parse(text);
            } catch (ParseException ignored) {
                // try the next, shorter form
            }
        }
        return null;
    }

    private static String format(Date date, String format) {
        return new SimpleDateFormat(format, Locale.getDefault()).format(date);
    }

    /**
     * 按格式显示日期
     */
    public static String getTime(Date date, String format) {
        return date == null ? "" : format(date, format);
    }

    /**
     * Shows a server date text in the given format; "" when it cannot be read.
     */
    public static String getTime(CharSequence date, String format) {
        return getTime(parse(date), format);
    }

    /**
     * 标准时间转毫秒; 0 when the text cannot be read
     */
    public static long dateToMillisecond(CharSequence date) {
        Date d = parse(date);
        return d == null ? 0 : d.getTime();
    }

    /**
     * 日期转年月日 (yyyy-MM-dd)
     */
    public static String dateToYMD(Date date) {
        return getTime(date, YMD_FORMAT);
    }

    /**
     * 毫秒按格式显示
     */
    public static String getDateFormatCustom(long millis, String format) {
        return format(new Date(millis), format);
    }

    /**
     * Same as {@link #getDateFormatCustom(long, String)}.
     */
    public static String getTimeStringByMillisecondsWithFormatString(long millis, String format) {
        return getDateFormatCustom(millis, format);
    }

    /**
     * 是否同一年
     */
    public static boolean isSameYear(long millis1, long millis2) {
        Calendar c1 = Calendar.getInstance();
        c1.setTimeInMillis(millis1);
        Calendar c2 = Calendar.getInstance();
        c2.setTimeInMillis(millis2);
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR);
    }

    /**
     * 是否昨天 (the calendar day before today)
     */
    public static boolean isYesterday(long millis) {
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        return c.get(Calendar.YEAR) == yesterday.get(Calendar.YEAR)
                && c.get(Calendar.DAY_OF_YEAR) == yesterday.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * The first day (yyyy-MM-dd) of the month that lies the given number of months before the
     * date: 1 month before 2020-03-15 gives 2020-02-01.
     */
    public static String getMonthAgo(Date date, int months) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.add(Calendar.MONTH, -months);
        return dateToYMD(calendar.getTime());
    }

    /**
     * 标准时间转中文时间: "2020-03-05 08:30:00" gives "2020年03月05日 08:30". Text that cannot be
     * read is returned as it is ("" for null).
     */
    public static String standardDateToChinaDate(Context context, CharSequence date) {
        Date d = parse(date);
        if (d == null) {
            return date == null ? "" : date.toString();
        }
        return format(d, "yyyy年MM月dd日 HH:mm");
    }

    /**
     * 标准时间转毫秒 (the forms {@link #dateToMillisecond(CharSequence)} reads)
     *
     * @throws ParseException when the text is in none of them, where dateToMillisecond gives 0
     */
    public static long getTimeMilliseconds(String date) throws ParseException {
        Date d = parse(date);
        if (d == null) {
            throw new ParseException("Unparseable date: " + date, 0);
        }
        return d.getTime();
    }

    /**
     * 根据日期(yyyy-MM-dd)获取星期: "一" … "六", "日"; "" when the date cannot be read.
     */
    public static String getWeekByDate(Context context, String date) {
        Date d = parse(date);
        if (d == null) {
            return "";
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(d);
        return WEEK_NAMES[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * Seconds since the epoch shown as "yyyy-MM-dd HH:mm".
     */
    public static String getDateStringByDt(long seconds) {
        return getDateFormatCustom(seconds * 1000L, "yyyy-MM-dd HH:mm");
    }

    /**
     * Reads a date text in the given format; 0 when it does not match.
     */
    public static long getLongTimeFromDate(String date, String format) {
        if (date == null) {
            return 0;
        }
        try {
            Date d = new SimpleDateFormat(format, Locale.getDefault()).parse(date);
            return d == null ? 0 : d.getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * 毫秒转标准时间 (yyyy-MM-dd HH:mm:ss)
     */
    public static String millisecondToStandardDate(long millis) {
        return getDateFormatCustom(millis, STANDARD_FORMAT);
    }

    /**
     * 毫秒转年月日 (yyyy-MM-dd)
     */
    public static String millisecondToYMD(long millis) {
        return getDateFormatCustom(millis, YMD_FORMAT);
    }

    /**
     * A duration in milliseconds as "HH:mm:ss" ("mm:ss" under an hour).
     */
    public static String timeFormat(long millis) {
        long totalSeconds = Math.max(0, millis / 1000);
        long hours = totalSeconds / 3600;
        long minutes = totalSeconds % 3600 / 60;
        long seconds = totalSeconds % 60;
        if (hours > 0) {
            return String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds);
    }
}
