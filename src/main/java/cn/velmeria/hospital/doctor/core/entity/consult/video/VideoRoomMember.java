/*
 * Describes one member of a video room, with each JSON-annotated field mapped to a key such as
 * "_userID" or "phoneStatus". Most members are plain getters and setters. isSeparated derives a
 * yes/no answer from separateType. The subscribed flag is changed only through the no-argument
 * setSubscribed and setUnsubscribed. The class overrides neither equals nor hashCode, so two
 * member objects compare by reference even when all their fields match.
 */
package cn.velmeria.hospital.doctor.core.entity.consult.video;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;

/**
 * Serializable through Java serialization; every field, including subscribed and videoType, is
 * non-transient and so is written out.
 */
public class VideoRoomMember implements Serializable {

    /**
     * Fixed so that streams written by a compatible class layout still read back; changing the
     * number makes reading older streams fail with InvalidClassException.
     */
    private static final long serialVersionUID = -2582737149792128780L;

    @JsonField("_userID")
    private int userId;
    @JsonField("_userName")
    private String userName;
    @JsonField("_userType")
    private int userType;
    @JsonField("_avType")
    private int avType = 0;
    /**
     * The field name and its "_userSeat" key differ; code that builds JSON by hand must use the
     * key, not the field name.
     */
    @JsonField("_userSeat")
    private byte userState;
    @JsonField("_forbidType")
    private int forbidType;
    @JsonField("_separateType")
    private int separateType;
    @JsonField("_status")
    private byte status;
    /**
     * Starts at 1, so a member whose JSON lacks "_camera" keeps the value 1.
     */
    @JsonField("_camera")
    private int cameraOpenCode = 1;
    @JsonField("_operation")
    private int operation;
    /**
     * Has no JSON key; give it a value with setVideoType.
     */
    private int videoType;
    @JsonField("_userSound")
    private int userSound;
    /**
     * This key has no leading underscore, unlike every other key in the class.
     */
    @JsonField("phoneStatus")
    private int phoneStatus;
    private boolean subscribed; // 是否已订阅该成员的视频，不从 JSON 读取

    public int getAvType() {
        return avType;
    }

    public int getCameraOpenCode() {
        return cameraOpenCode;
    }

    public int getForbidType() {
        return forbidType;
    }

    public int getOperation() {
        return operation;
    }

    public int getPhoneStatus() {
        return phoneStatus;
    }

    public int getSeparateType() {
        return separateType;
    }

    public byte getStatus() {
        return status;
    }

    public int getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public int getUserSound() {
        return userSound;
    }

    public byte getUserState() {
        return userState;
    }

    public int getUserType() {
        return userType;
    }

    public int getVideoType() {
        return videoType;
    }

    /**
     * Whether the member's separate type marks it as separated (any value other than 0).
     */
    public boolean isSeparated() {
        return separateType != 0;
    }

    public boolean isSubscribed() {
        return subscribed;
    }

    /**
     * Takes no argument; together with setUnsubscribed it is the only way to change subscribed, so
     * the flag just flips between true and false.
     */
    public void setSubscribed() {
        subscribed = true;
    }

    public void setUnsubscribed() {
        subscribed = false;
    }

    public void setAvType(int avType) {
        this.avType = avType;
    }

    public void setCameraOpenCode(int cameraOpenCode) {
        this.cameraOpenCode = cameraOpenCode;
    }

    public void setForbidType(int forbidType) {
        this.forbidType = forbidType;
    }

    public void setOperation(int operation) {
        this.operation = operation;
    }

    public void setPhoneStatus(int phoneStatus) {
        this.phoneStatus = phoneStatus;
    }

    public void setSeparateType(int separateType) {
        this.separateType = separateType;
    }

    public void setStatus(byte status) {
        this.status = status;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserSound(int userSound) {
        this.userSound = userSound;
    }

    public void setUserState(byte userState) {
        this.userState = userState;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    @Override
    public String toString() {
        // Prints videoType first and leaves out subscribed, so the log does not show whether the
        // member's video is subscribed.
        return "VideoRoomMember{" +
                "videoType=" + videoType +
                ", userId=" + userId +
                ", userName='" + userName + '\'' +
                ", userType=" + userType +
                ", avType=" + avType +
                ", userState=" + userState +
                ", forbidType=" + forbidType +
                ", separateType=" + separateType +
                ", status=" + status +
                ", cameraOpenCode=" + cameraOpenCode +
                ", operation=" + operation +
                ", userSound=" + userSound +
                ", phoneStatus=" + phoneStatus +
                '}';
    }
}
