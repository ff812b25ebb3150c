/*
 * Holds one time window of a sign-in setup: a clock id, a week number, begin and end strings, and
 * an insert time, read from the keys in the JsonField annotations. As a Parcelable it can be
 * written as a list element inside TrainSignLockInfo. writeToParcel and the Parcel constructor
 * share the same five-field order: string, int, string, string, string.
 */
package cn.velmeria.hospital.doctor.core.entity.train;

import android.os.Parcel;
import android.os.Parcelable;

import cn.velmeria.doctorlibrary.util.json.JsonField;

public class TrainSignLockTime implements Parcelable {

    @JsonField(value = "clock_id")
    private String clockId;
    /**
     * A raw int with no range check in this class.
     */
    @JsonField(value = "week_num")
    private int weekNum;
    @JsonField(value = "begin_dt")
    private String beginDt;
    @JsonField(value = "end_dt")
    private String endDt;
    @JsonField(value = "insert_dt")
    private String insertDt;

    public TrainSignLockTime() {
    }

    public String getBeginDt() {
        return beginDt;
    }

    public String getClockId() {
        return clockId;
    }

    public String getEndDt() {
        return endDt;
    }

    public String getInsertDt() {
        return insertDt;
    }

    public int getWeekNum() {
        return weekNum;
    }

    public void setBeginDt(String beginDt) {
        this.beginDt = beginDt;
    }

    public void setClockId(String clockId) {
        this.clockId = clockId;
    }

    public void setEndDt(String endDt) {
        this.endDt = endDt;
    }

    public void setInsertDt(String insertDt) {
        this.insertDt = insertDt;
    }

    public void setWeekNum(int weekNum) {
        this.weekNum = weekNum;
    }

    @Override
    public String toString() {
        return "TrainSignLockTime{" +
                "clockId='" + clockId + '\'' +
                ", weekNum=" + weekNum +
                ", beginDt='" + beginDt + '\'' +
                ", endDt='" + endDt + '\'' +
                ", insertDt='" + insertDt + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order here and in the Parcel constructor must stay identical; a field inserted in only
        // one of them shifts every later read.
        dest.writeString(this.clockId);
        dest.writeInt(this.weekNum);
        dest.writeString(this.beginDt);
        dest.writeString(this.endDt);
        dest.writeString(this.insertDt);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    protected TrainSignLockTime(Parcel in) {
        // Reads in writeToParcel's order; beginDt and endDt keep whatever text was written, with
        // no date parsing.
        this.clockId = in.readString();
        this.weekNum = in.readInt();
        this.beginDt = in.readString();
        this.endDt = in.readString();
        this.insertDt = in.readString();
    }

    /**
     * TrainSignLockInfo's readList reaches this through the class loader it passes and uses it to
     * build each list element.
     */
    public static final Parcelable.Creator<TrainSignLockTime> CREATOR = new Parcelable.Creator<TrainSignLockTime>() {
        @Override
        public TrainSignLockTime createFromParcel(Parcel source) {
            return new TrainSignLockTime(source);
        }

        @Override
        public TrainSignLockTime[] newArray(int size) {
            return new TrainSignLockTime[size];
        }
    };
}
