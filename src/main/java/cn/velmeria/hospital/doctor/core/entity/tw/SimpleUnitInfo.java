/*
 * Carries a unit's name and code, filled from the JSON keys community_name and community_code and
 * passed between Android components as a Parcelable.
 */
package cn.velmeria.hospital.doctor.core.entity.tw;

import android.os.Parcel;
import android.os.Parcelable;

import cn.velmeria.doctorlibrary.util.json.JsonField;

public class SimpleUnitInfo implements Parcelable {
    /**
     * 单位名称
     */
    @JsonField(value = "community_name")
    private String communityName;
    /**
     * 单位编码
     */
    @JsonField(value = "community_code")
    private String communityCode;

    public String getCommunityCode() {
        return communityCode;
    }

    public String getCommunityName() {
        return communityName;
    }

    public void setCommunityCode(String communityCode) {
        this.communityCode = communityCode;
    }

    public void setCommunityName(String communityName) {
        this.communityName = communityName;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Name is written before code, and the Parcel constructor reads in this same order, so
        // reordering one side without the other swaps the two values.
        dest.writeString(this.communityName);
        dest.writeString(this.communityCode);
    }

    public SimpleUnitInfo() {
    }

    protected SimpleUnitInfo(Parcel in) {
        this.communityName = in.readString();
        this.communityCode = in.readString();
    }

    /**
     * Android looks up this static CREATOR to rebuild instances from a Parcel through the
     * protected constructor.
     */
    public static final Parcelable.Creator<SimpleUnitInfo> CREATOR = new Parcelable.Creator<SimpleUnitInfo>() {
        @Override
        public SimpleUnitInfo createFromParcel(Parcel source) {return new SimpleUnitInfo(source);}

        @Override
        public SimpleUnitInfo[] newArray(int size) {return new SimpleUnitInfo[size];}
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
