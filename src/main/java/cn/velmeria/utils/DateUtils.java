/*
 * Formats, parses and converts dates as text and epoch milliseconds, using the device's default
 * locale and time zone. Most entry points end in formatMillisWith, formatWith, parseMillis or
 * parseDate. The variants without a pattern create a new yyyy-MM-dd HH:mm:ss format on each call.
 * Two static objects are shared: a per-thread SimpleDateFormat reused by the pattern-based
 * methods, and one Calendar that getDayOfWeek mutates. formatTimeAgo turns a timestamp into
 * relative Chinese text, and the string variants parse their input before passing it on.
 */
package cn.velmeria.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class DateUtils {
    /**
     * Holds one SimpleDateFormat per thread; getCachedFormat re-applies the requested pattern on
     * each call, so a format it returns is valid only until the same thread asks for another
     * pattern.
     */
    private static final ThreadLocal<SimpleDateFormat> sdfCache = new ThreadLocal<>();
    private static Calendar calendar = Calendar.getInstance();

    public static String formatDateTime(Date date) {
        return formatWith(date, createDateTimeFormat());
    }

    public static String formatDate(Date d, String pattern) {
        DateFormat dfmt = new SimpleDateFormat(pattern, Locale.getDefault());
        return dfmt.format(d);
    }

    public static String formatWith(Date date, DateFormat format) {
        return format.format(date);
    }

    private static SimpleDateFormat getCachedFormat(String pattern) {
        SimpleDateFormat sdf = sdfCache.get();
        if (sdf == null) {
            // The locale is fixed when the thread's format is first created; later calls only
            // change the pattern.
            sdf = new SimpleDateFormat(pattern, Locale.getDefault());
            sdfCache.set(sdf);
        } else {
            sdf.applyPattern(pattern);
        }
        return sdf;
    }

    public static int getDaysInMonth(int year, int month) {
        Calendar cal = Calendar.getInstance();
        // Day 0 rolls a lenient Calendar back to the last day of the previous zero-based month, so
        // month is a one-based number: getDaysInMonth(2024, 2) sets March 0, which becomes 29
        // February, and returns 29.
        cal.set(year, month, 0);
        return cal.get(Calendar.DAY_OF_MONTH);
    }

    private static SimpleDateFormat createDateTimeFormat() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    }

    /**
     * 格式化动态的发表时间。
     *
     * @param time 系统时间毫秒
     */
    public static String formatTimeAgo(long time) {
        long interval = System.currentTimeMillis() - time;
        // A time in the future is printed in full with %tc rather than as relative text.
        if (interval < 0)
            return String.format("%tc", time);
        if (interval < 1000) {
            return "刚刚";
        } else if (interval < 1000 * 60) {
            return String.format(Locale.getDefault(), "%d秒前", interval / (1000));
        } else if (interval < 1000 * 60 * 60) {
            return String.format(Locale.getDefault(), "%d分钟前", interval / (1000 * 60));
        } else {
            // Past an hour the calendar day decides: from today's local midnight it is today, from
            // 24 hours before that it is yesterday, and anything earlier is a yyyy-MM-dd date via
            // %tF.
            long todayStart = getTodayStartMillis();
            if (time >= todayStart) {
                return String.format("今天%tR", time);
            } else if (time >= todayStart - 24 * 60 * 60 * 1000)
                return String.format("昨天%tR", time);
            else
                return String.format("%tF", time);
        }
    }

    /**
     * 格式化动态的发表时间。
     *
     * @param timestr 系统时间字符串
     * @see DateUtils#formatTimeAgo(long)
     */
    public static String formatDateStringAgo(String timestr) {
        return formatDateStringAgoWith(timestr, createDateTimeFormat());
    }

    /**
     * 格式化动态的发表时间。
     *
     * @param timestr 系统时间字符串
     * @param format 日期格式
     */
    public static String formatDateStringAgoWith(String timestr, DateFormat format) {
        // parseMillis yields -1 on a parse error, which formatTimeAgo treats as far in the past
        // and prints as a plain date.
        long time = parseMillis(timestr, format);
        return formatTimeAgo(time);
    }

    public static String getTodayDate() {
        DateFormat dfmt = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        return formatMillisWith(System.currentTimeMillis(), dfmt);
    }

    public static long nowMillis() {
        return System.currentTimeMillis();
    }


    public static String getNowDateTime() {
        return formatMillisWith(System.currentTimeMillis(), createDateTimeFormat());
    }

    private static long getTodayStartMillis() {
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.MILLISECOND, 0);
        return today.getTimeInMillis();
    }

    /**
     * 获取时间表示的星期。
     * 例如：星期一为1，星期六为6，星期日为7。
     */
    public static int getDayOfWeek(long timeMillis) {
        // This overwrites the shared calendar's time on every call.
        calendar.setTimeInMillis(timeMillis);
        // DAY_OF_WEEK runs from SUNDAY = 1 to SATURDAY = 7, so subtracting one gives Monday-based
        // numbering for every day except Sunday, which is handled first.
        int calendarDay = calendar.get(Calendar.DAY_OF_WEEK);
        if (calendarDay == 1) // 如果是星期日
            return 7;
        return calendarDay - 1;
    }

    /**
     * 将标准时间毫秒数格式化为标准时间形式。
     *
     * @param timeMillis 标准时间毫秒数
     * @return String
     */
    public static String formatMillis(long timeMillis) {
        return formatMillisWith(timeMillis, createDateTimeFormat());
    }

    public static String formatMillisPattern(long timeMillis, String pattern) {
        return formatMillisWith(timeMillis, getCachedFormat(pattern));
    }

    public static String formatMillisWith(long timeMillis, DateFormat format) {
        Date date = new Date(timeMillis);
        return format.format(date);
    }

    public static Date parseDateTime(String dateStr) {
        return parseDate(dateStr, createDateTimeFormat());
    }

    /**
     * 将标准日期格式串转化成Date类型数据。
     *
     * @param dateStr 日期串
     * @return Date
     */
    public static Date parseDate(String dateStr, DateFormat format) {
        Date date = null;
        try {
            // On a ParseException the stack trace is printed and null is returned, so callers must
            // check for null.
            date = format.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * 将标准日期格式串转化成日期的毫秒表示。
     *
     * @param dateStr 标准日期格式串
     * @return long
     */
    public static long parseDateTimeMillis(String dateStr) {
        return parseMillis(dateStr, createDateTimeFormat());
    }

    public static long parseMillisPattern(String timestr, String pattern) {
        return parseMillis(timestr, getCachedFormat(pattern));
    }

    public static long parseMillis(String timestr, DateFormat format) {
        long time = -1;
        try {
            time = format.parse(timestr).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }

    /**
     * 重新格式化时间字符串。
     *
     * @param time    时间字符串，该字符串用标准的{@link DateFormat}类格式表示，如 yyyy-MM-dd HH:mm:ss
     * @param pattern 目标的格式化字符串
     * @return 如果传入的time字符串为空或者空串，返回值为空字符串
     */
    public static String reformatDateTime(String time, String pattern) {
        if (StringUtils.isEmpty(time)) {
            return "";
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        // Parsing with a ParsePosition returns null instead of throwing, and stops at the first
        // character it cannot use, so text after a valid yyyy-MM-dd HH:mm:ss prefix is ignored.
        java.text.ParsePosition pp = new ParsePosition(0);
        java.util.Date d = sdf.parse(time, pp);
        if (d == null) {
            return "";
        }
        SimpleDateFormat targetFormat = new SimpleDateFormat(pattern, Locale.getDefault());
        return targetFormat.format(d);
    }

    public static String convertDatePattern(String dateStr, String src, String dst) {
        return convertDateFormat(dateStr,
                new SimpleDateFormat(src, Locale.getDefault()),
                new SimpleDateFormat(dst, Locale.getDefault()));
    }

    @Deprecated
    public static String formatAsDateTime(String timestr, DateFormat format) {
        // Returns null on failure, whereas reformatDateTime returns an empty string.
        Date d = format.parse(timestr, new ParsePosition(0));
        return d == null ? null : formatWith(d, createDateTimeFormat());
    }

    public static String convertDateFormat(String time, DateFormat src, DateFormat dst) {
        Date d = src.parse(time, new ParsePosition(0));
        return d == null ? null : formatWith(d, dst);
    }
}
