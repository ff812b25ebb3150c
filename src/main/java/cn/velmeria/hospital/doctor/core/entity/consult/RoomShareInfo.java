/*
 * Holds a meeting room's share data: appointment, meeting and live IDs, poster, meeting, live and
 * QR-code URLs, and a membership value, each tagged with a JsonField key, plus theme and
 * canWatchLive, which are set through setters. It implements Android Parcelable so it can be
 * written to and rebuilt from a Parcel. writeToParcel writes all ten fields in a fixed order, and
 * both the Parcel constructor and readFromParcel read them back in that same order. Any field that
 * is added or moved must change all three places together, or later values land in the wrong
 * fields.
 */
package cn.velmeria.hospital.doctor.core.entity.consult;

import android.os.Parcel;
import android.os.Parcelable;

import cn.velmeria.doctorlibrary.util.json.JsonField;

/**
 * 会议室分享信息实体
 */

public class RoomShareInfo implements Parcelable {
    @JsonField(value = "appointment_id")
    private int appointmentId;
    @JsonField(value = "meeting_id")
    private int meetingId;
    @JsonField(value = "live_id")
    private int liveId;
    @JsonField(value = "poster_url")
    private String posterFile;
    /**
     * isMember is an int rather than a boolean, and it is parceled as an int as well.
     */
    @JsonField(value = "is_member")
    private int isMember;
    @JsonField(value = "meeting_url")
    private String meetingUrl;
    @JsonField(value = "live_url")
    private String liveUrl;
    @JsonField(value = "meeting_qrcode_url")
    private String meetingQrcodeUrl;
    /**
     * Unlike the fields above, theme and canWatchLive carry no JsonField key; setters and parcel
     * reads set them.
     */
    private String theme;
    private boolean canWatchLive;

    public int getAppointmentId() {
        return appointmentId;
    }

    public int getIsMember() {
        return isMember;
    }

    public int getLiveId() {
        return liveId;
    }

    public String getLiveUrl() {
        return liveUrl;
    }

    public int getMeetingId() {
        return meetingId;
    }

    public String getMeetingQrcodeUrl() {
        return meetingQrcodeUrl;
    }

    public String getMeetingUrl() {
        return meetingUrl;
    }

    public String getPosterFile() {
        return posterFile;
    }

    public String getTheme() {
        return theme;
    }

    public boolean isCanWatchLive() {
        return canWatchLive;
    }

    /**
     * Refills an existing instance from a Parcel in the same read order as the Parcel constructor,
     * so it must stay in step with writeToParcel.
     */
    public void readFromParcel(Parcel in) {
        appointmentId = in.readInt();
        meetingId = in.readInt();
        liveId = in.readInt();
        posterFile = in.readString();
        isMember = in.readInt();
        meetingUrl = in.readString();
        liveUrl = in.readString();
        meetingQrcodeUrl = in.readString();
        theme = in.readString();
        // Booleans travel as a byte: writeToParcel sends 1 for true and 0 for false, and any
        // non-zero byte reads back as true.
        canWatchLive = in.readByte() != 0;
    }

    public void setAppointmentId(int appointmentId) {
        this.appointmentId = appointmentId;
    }

    public void setCanWatchLive(boolean canWatchLive) {
        this.canWatchLive = canWatchLive;
    }

    public void setIsMember(int isMember) {
        this.isMember = isMember;
    }

    public void setLiveId(int liveId) {
        this.liveId = liveId;
    }

    public void setLiveUrl(String liveUrl) {
        this.liveUrl = liveUrl;
    }

    public void setMeetingId(int meetingId) {
        this.meetingId = meetingId;
    }

    public void setMeetingQrcodeUrl(String meetingQrcodeUrl) {
        this.meetingQrcodeUrl = meetingQrcodeUrl;
    }

    public void setMeetingUrl(String meetingUrl) {
        this.meetingUrl = meetingUrl;
    }

    public void setPosterFile(String posterFile) {
        this.posterFile = posterFile;
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }

    @Override
    public String toString() {
        return "RoomShareInfo{" +
                "appointmentId=" + appointmentId +
                ", meetingId=" + meetingId +
                ", liveId=" + liveId +
                ", posterFile='" + posterFile + '\'' +
                ", isMember=" + isMember +
                ", meetingUrl='" + meetingUrl + '\'' +
                ", liveUrl='" + liveUrl + '\'' +
                ", meetingQrcodeUrl='" + meetingQrcodeUrl + '\'' +
                ", theme='" + theme + '\'' +
                ", canWatchLive=" + canWatchLive +
                '}';
    }

    public RoomShareInfo() {
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(appointmentId);
        dest.writeInt(meetingId);
        dest.writeInt(liveId);
        dest.writeString(posterFile);
        dest.writeInt(isMember);
        dest.writeString(meetingUrl);
        dest.writeString(liveUrl);
        dest.writeString(meetingQrcodeUrl);
        dest.writeString(theme);
        // This is last in the write order, matching the last read in both readers; for example,
        // canWatchLive true writes byte 1, which reads back as true.
        dest.writeByte(canWatchLive ? (byte) 1 : (byte) 0);
    }

    /**
     * Called by CREATOR.createFromParcel and mirrors readFromParcel field for field.
     */
    protected RoomShareInfo(Parcel in) {
        appointmentId = in.readInt();
        meetingId = in.readInt();
        liveId = in.readInt();
        posterFile = in.readString();
        isMember = in.readInt();
        meetingUrl = in.readString();
        liveUrl = in.readString();
        meetingQrcodeUrl = in.readString();
        theme = in.readString();
        canWatchLive = in.readByte() != 0;
    }

    /**
     * Android's Parcelable contract requires this static CREATOR field; it builds single instances
     * through the Parcel constructor and typed arrays through newArray.
     */
    public static final Creator<RoomShareInfo> CREATOR = new Creator<RoomShareInfo>() {
        @Override
        public RoomShareInfo createFromParcel(Parcel in) {
            return new RoomShareInfo(in);
        }

        @Override
        public RoomShareInfo[] newArray(int size) {
            // Returns an array of the requested size whose entries are all null, for the caller to
            // fill.
            return new RoomShareInfo[size];
        }
    };
}
