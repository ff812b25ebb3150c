/*
 * Describes a sign-in setup under JsonField-annotated keys: clock and place ids, holiday and
 * weekend values stored as ints, a scope value, an address with longitude and latitude, and a list
 * of TrainSignLockTime entries. Getters and setters pass values through unchecked. As a Parcelable
 * it is nested by TrainDetails through writeParcelable. writeToParcel and the Parcel constructor
 * mirror each other field by field, and the time list goes out as Parcelable elements that the
 * constructor reads back with TrainSignLockTime's class loader.
 */
package cn.velmeria.hospital.doctor.core.entity.train;

import android.os.Parcel;
import android.os.Parcelable;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.util.ArrayList;
import java.util.List;

/*
 * 签到打卡实体
 * */
public class TrainSignLockInfo implements Parcelable {

    @JsonField(value = "clock_id")
    private String clockId;
    @JsonField(value = "place_id")
    private String placeId;
    /**
     * Stored as raw ints; no value is checked or interpreted in this class.
     */
    @JsonField(value = "is_holiday")
    private int isHoliday;
    @JsonField(value = "is_weekend")
    private int isWeekend;
    @JsonField(value = "valid_scope")
    private int validScope; //位置限制
    @JsonField(value = "province")
    private String province;
    @JsonField(value = "city")
    private String city;
    @JsonField(value = "county")
    private String county;
    @JsonField(value = "address")
    private String address;
    /**
     * Plain doubles with no range check; an instance from the no-argument constructor holds 0.0
     * for both until set.
     */
    @JsonField(value = "longitude")
    private double longitude;
    @JsonField(value = "latitude")
    private double latitude;
    @JsonField(value = "insert_dt")
    private String insertDt;
    @JsonField(value = "time_list")
    private List<TrainSignLockTime> timeList;

    public TrainSignLockInfo() {
    }

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public String getClockId() {
        return clockId;
    }

    public String getCounty() {
        return county;
    }

    public String getInsertDt() {
        return insertDt;
    }

    public int getIsHoliday() {
        return isHoliday;
    }

    public int getIsWeekend() {
        return isWeekend;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getPlaceId() {
        return placeId;
    }

    public String getProvince() {
        return province;
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<TrainSignLockTime> getTimeList() {
        return timeList;
    }

    public int getValidScope() {
        return validScope;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setClockId(String clockId) {
        this.clockId = clockId;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public void setInsertDt(String insertDt) {
        this.insertDt = insertDt;
    }

    public void setIsHoliday(int isHoliday) {
        this.isHoliday = isHoliday;
    }

    public void setIsWeekend(int isWeekend) {
        this.isWeekend = isWeekend;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setPlaceId(String placeId) {
        this.placeId = placeId;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setTimeList(List<TrainSignLockTime> timeList) {
        this.timeList = timeList;
    }

    public void setValidScope(int validScope) {
        this.validScope = validScope;
    }

    @Override
    public String toString() {
        // timeList prints through each element's toString, and null fields print as null.
        return "TrainSignLockInfo{" +
                "clockId='" + clockId + '\'' +
                ", placeId='" + placeId + '\'' +
                ", isHoliday=" + isHoliday +
                ", isWeekend=" + isWeekend +
                ", validScope=" + validScope +
                ", province='" + province + '\'' +
                ", city='" + city + '\'' +
                ", county='" + county + '\'' +
                ", address='" + address + '\'' +
                ", longitude=" + longitude +
                ", latitude=" + latitude +
                ", insertDt='" + insertDt + '\'' +
                ", timeList=" + timeList +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Longitude is written before latitude here and read in that order in the Parcel
        // constructor; swapping them on one side only would silently exchange the coordinates.
        dest.writeString(this.clockId);
        dest.writeString(this.placeId);
        dest.writeInt(this.isHoliday);
        dest.writeInt(this.isWeekend);
        dest.writeInt(this.validScope);
        dest.writeString(this.province);
        dest.writeString(this.city);
        dest.writeString(this.county);
        dest.writeString(this.address);
        dest.writeDouble(this.longitude);
        dest.writeDouble(this.latitude);
        dest.writeString(this.insertDt);
        // writeList writes the size and then each element through writeValue, which stores a
        // Parcelable element's class name ahead of its data.
        dest.writeList(this.timeList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * A Parcel keeps no field names, so ints, doubles and strings must be read in writeToParcel's
     * exact order and type.
     */
    protected TrainSignLockInfo(Parcel in) {
        this.clockId = in.readString();
        this.placeId = in.readString();
        this.isHoliday = in.readInt();
        this.isWeekend = in.readInt();
        this.validScope = in.readInt();
        this.province = in.readString();
        this.city = in.readString();
        this.county = in.readString();
        this.address = in.readString();
        this.longitude = in.readDouble();
        this.latitude = in.readDouble();
        this.insertDt = in.readString();
        // The list is created before reading, so timeList is never null after unparceling, even
        // when the stream holds no elements.
        this.timeList = new ArrayList<TrainSignLockTime>();
        in.readList(this.timeList, TrainSignLockTime.class.getClassLoader());
    }

    /**
     * TrainDetails depends on this CREATOR when readParcelable rebuilds placeClockInfo.
     */
    public static final Parcelable.Creator<TrainSignLockInfo> CREATOR = new Parcelable.Creator<TrainSignLockInfo>() {
        @Override
        public TrainSignLockInfo createFromParcel(Parcel source) {
            return new TrainSignLockInfo(source);
        }

        @Override
        public TrainSignLockInfo[] newArray(int size) {
            return new TrainSignLockInfo[size];
        }
    };
}
