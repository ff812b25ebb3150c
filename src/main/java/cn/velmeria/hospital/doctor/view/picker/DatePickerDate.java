package cn.velmeria.hospital.doctor.view.picker;

import java.util.Calendar;
import java.util.Locale;

/**
 * A date of the date picker: year, month (1 to 12) and day of month.
 */
public class DatePickerDate implements Cloneable {

    private int year;
    private int month;
    private int day;

    /**
     * Sets today's date.
     */
    public void init() {
        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Reads a date written year, month, day apart by "-", "." or "/", such as "2020-03-05".
     *
     * @return false, leaving the date as it was, when the text is not such a date
     */
    public boolean init(String date) {
        if (date == null) {
            return false;
        }
        String[] parts = date.trim().split("[-./]");
        if (parts.length != 3) {
            return false;
        }
        try {
            int y = Integer.parseInt(parts[0]);
            int m = Integer.parseInt(parts[1]);
            int d = Integer.parseInt(parts[2]);
            if (m < 1 || m > 12 || d < 1 || d > 31) {
                return false;
            }
            year = y;
            month = m;
            day = d;
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    @Override
    public DatePickerDate clone() {
        DatePickerDate copy = new DatePickerDate();
        copy.year = year;
        copy.month = month;
        copy.day = day;
        return copy;
    }

    /**
     * @return the date as yyyy-MM-dd
     */
    @Override
    public String toString() {
        return String.format(Locale.getDefault(), "%04d-%02d-%02d", year, month, day);
    }
}
