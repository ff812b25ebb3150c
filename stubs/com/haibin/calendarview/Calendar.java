/*
 * Stand-in for CalendarView 3.x (not served by any registry here): only the members this app
 * calls, written from its callers.
 */
package com.haibin.calendarview;

import java.io.Serializable;

/**
 * A day of the calendar (month 1-12), with the colour of its mark when it has one.
 */
public final class Calendar implements Serializable {

    int year;
    int month;
    int day;
    int schemeColor;

    public int getMonth() {
        return month;
    }

    public void setYear(int year) {
        this.year = year;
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

    public void setSchemeColor(int schemeColor) {
        this.schemeColor = schemeColor;
    }

    /**
     * The day as yyyyMMdd, e.g. 20190305; the key of the marks given to
     * {@link CalendarView#setSchemeDate(java.util.Map)}.
     */
    @Override
    public String toString() {
        return year + "" + (month < 10 ? "0" + month : month) + "" + (day < 10 ? "0" + day : day);
    }
}
