/*
 * Holds one promotional activity entry bound to JSON keys through @JsonField, and passes it
 * between Android components as a Parcelable. All six values are Strings, the end date included,
 * so nothing here parses or checks them. writeToParcel and the protected Parcel constructor keep
 * the same six-field order, and CREATOR rebuilds instances through that constructor.
 */
package cn.velmeria.hospital.doctor.core.entity.tw;

import android.os.Parcel;
import android.os.Parcelable;

import cn.velmeria.doctorlibrary.util.json.JsonField;

public class RecommendEventInfo implements Parcelable {
    @JsonField("activity_id")
    private String activityId;
    @JsonField("activity_title")
    private String activityTitle;
    @JsonField("activity_describe")
    private String activityDescribe;
    @JsonField("activity_pic_address")
    private String activityPicAddress;
    @JsonField("activity_jump_link")
    private String activityJumpLink;
    /**
     * The end date stays as received text; whether the activity has ended is not evaluated in this
     * class.
     */
    @JsonField("activity_end_dt")
    private String activityEndDt;

    /**
     * Kept because declaring the Parcel constructor removes the implicit no-argument one; every
     * field starts null.
     */
    public RecommendEventInfo() {
    }

    public String getActivityDescribe() {
        return activityDescribe;
    }

    public String getActivityEndDt() {
        return activityEndDt;
    }

    public String getActivityId() {
        return activityId;
    }

    public String getActivityJumpLink() {
        return activityJumpLink;
    }

    public String getActivityPicAddress() {
        return activityPicAddress;
    }

    public String getActivityTitle() {
        return activityTitle;
    }

    public void setActivityDescribe(String activityDescribe) {
        this.activityDescribe = activityDescribe;
    }

    public void setActivityEndDt(String activityEndDt) {
        this.activityEndDt = activityEndDt;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public void setActivityJumpLink(String activityJumpLink) {
        this.activityJumpLink = activityJumpLink;
    }

    public void setActivityPicAddress(String activityPicAddress) {
        this.activityPicAddress = activityPicAddress;
    }

    public void setActivityTitle(String activityTitle) {
        this.activityTitle = activityTitle;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the six Strings from activityId to activityEndDt; the Parcel constructor must read
     * them in this same order, and flags is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.activityId);
        dest.writeString(this.activityTitle);
        dest.writeString(this.activityDescribe);
        dest.writeString(this.activityPicAddress);
        dest.writeString(this.activityJumpLink);
        dest.writeString(this.activityEndDt);
    }

    protected RecommendEventInfo(Parcel in) {
        this.activityId = in.readString();
        this.activityTitle = in.readString();
        this.activityDescribe = in.readString();
        this.activityPicAddress = in.readString();
        this.activityJumpLink = in.readString();
        this.activityEndDt = in.readString();
    }

    /**
     * Looked up by Android under the name CREATOR to rebuild instances and to make arrays whose
     * slots start null.
     */
    public static final Parcelable.Creator<RecommendEventInfo> CREATOR = new Parcelable.Creator<RecommendEventInfo>() {
        @Override
        public RecommendEventInfo createFromParcel(Parcel source) {
            return new RecommendEventInfo(source);
        }

        @Override
        public RecommendEventInfo[] newArray(int size) {
            return new RecommendEventInfo[size];
        }
    };
}
