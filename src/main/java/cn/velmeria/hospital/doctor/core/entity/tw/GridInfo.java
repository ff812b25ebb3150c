/*
 * Holds an area name and an area code as Strings with @JsonField keys and makes them parcelable
 * for Android, writing and reading the two strings in a fixed order.
 */
package cn.velmeria.hospital.doctor.core.entity.tw;

import android.os.Parcel;
import android.os.Parcelable;

import cn.velmeria.doctorlibrary.util.json.JsonField;

public class GridInfo implements Parcelable{

    @JsonField(value = "area_name")
    private String areaName;

    @JsonField(value = "area_code")
    private String areaCode;

    public GridInfo() {
    }

    public String getAreaCode() {
        return areaCode;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * areaName is written first and areaCode second; the Parcel constructor reads them in that
     * order, and swapping either side would exchange the two values.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.areaName);
        dest.writeString(this.areaCode);
    }

    /**
     * Null strings written by writeToParcel come back as null from readString.
     */
    protected GridInfo(Parcel in) {
        this.areaName = in.readString();
        this.areaCode = in.readString();
    }

    /**
     * Android rebuilds instances through this public static CREATOR; newArray returns an array of
     * nulls.
     */
    public static final Parcelable.Creator<GridInfo> CREATOR = new Parcelable.Creator<GridInfo>() {
        @Override
        public GridInfo createFromParcel(Parcel source) {
            return new GridInfo(source);
        }

        @Override
        public GridInfo[] newArray(int size) {
            return new GridInfo[size];
        }
    };
}
