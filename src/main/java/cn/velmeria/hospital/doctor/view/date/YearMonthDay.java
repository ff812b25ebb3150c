package cn.velmeria.hospital.doctor.view.date;

import java.util.Locale;

/**
 * 年月日
 * <p>
 * A calendar day as the month views use it: month is 1-12, as in {@link DateMonthViewAdapter}.
 * Days are compared by year, then month, then day.
 */
public class YearMonthDay {

    public int year;
    public int month;//1-12
    public int day;

    public YearMonthDay(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    /**
     * @param date a date written "yyyy-MM-dd", for example "2017-03-05"
     */
    public YearMonthDay(String date) {
        String[] parts = date.trim().split("-");
        this.year = Integer.parseInt(parts[0].trim());
        this.month = Integer.parseInt(parts[1].trim());
        this.day = Integer.parseInt(parts[2].trim());
    }

    /**
     * 是否与给定日期是同一天
     */
    public boolean isToday(YearMonthDay other) {
        return compareTo(other) == 0;
    }

    /**
     * 是否早于给定日期
     */
    public boolean isPass(YearMonthDay other) {
        return compareTo(other) < 0;
    }

    /**
     * 是否晚于给定日期
     */
    public boolean isFuture(YearMonthDay other) {
        return compareTo(other) > 0;
    }

    /**
     * "yyyy-MM-dd", for example "2017-03-05".
     */
    public String toFormatStr() {
        return String.format(Locale.CHINA, "%04d-%02d-%02d", year, month, day);
    }

    /**
     * "yyyy-MM", for example "2017-03".
     */
    public String toFormatStrNoDay() {
        return String.format(Locale.CHINA, "%04d-%02d", year, month);
    }

    private int compareTo(YearMonthDay other) {
        if (year != other.year) {
            return year < other.year ? -1 : 1;
        }
        if (month != other.month) {
            return month < other.month ? -1 : 1;
        }
        if (day != other.day) {
            return day < other.day ? -1 : 1;
        }
        return 0;
    }
}
