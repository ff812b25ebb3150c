/*
 * Records one sign-in of a training: the calendar day, the clock time text, a clock state code and
 * the address. All four have getters only and are printed by toString.
 */
package cn.velmeria.hospital.doctor.core.entity.train;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;

/**
 * A sign-in record of a training.
 */
public class TrainSignItem implements Serializable {

    @JsonField("calendar_day")
    private String calendarDay;
    /**
     * calendarDay and clockDt stay raw strings; no date parsing or format check happens here.
     */
    @JsonField("clock_dt")
    private String clockDt;
    /**
     * clockState is an int code, and this class defines no named values for it; a state that was
     * never set reads as 0.
     */
    @JsonField("clock_state")
    private int clockState;
    @JsonField("address")
    private String address;

    public String getCalendarDay() {
        return calendarDay;
    }

    public String getClockDt() {
        return clockDt;
    }

    public int getClockState() {
        return clockState;
    }

    public String getAddress() {
        return address;
    }

    @Override
    public String toString() {
        return "TrainSignItem{" +
                "calendarDay='" + calendarDay + '\'' +
                ", clockDt='" + clockDt + '\'' +
                ", clockState=" + clockState +
                ", address='" + address + '\'' +
                '}';
    }
}
