/*
 * Holds the outcome of one invited member joining a room: the user id, name, type, forbid type and
 * separate type, each read from a JSON key with a leading underscore. The field comments give the
 * userType codes and tie separateType to userType, but the class enforces neither. It stores
 * whatever it is given and prints all five values in toString.
 */
package cn.velmeria.hospital.doctor.core.entity.room;

import cn.velmeria.doctorlibrary.util.json.JsonField;

/**
 * Class describe 每个被邀请人加入的结果
 */
public class RoomResultMemberJoinRoom {

    @JsonField("_userID")
    private int userID;
    @JsonField("_userName")
    private String userName;
    @JsonField("_userType")
    private int userType; // 客户端需要的有 2 （初始化  ）1 （主持人或者实际为主持人角色的用户）4（专家） 100（学生）
    /**
     * RoomResultReserved documents the same kind of value as 1, 2 or 3, meaning a blacklisted
     * user, a banned device or a banned IP.
     */
    @JsonField("_forbidType")
    private int forbidType;
    /**
     * The rule that userType 2 gives separateType 0 is not checked here, and setting one field
     * never changes the other.
     */
    @JsonField("_separateType")
    private int separateType;   //是否隔离  userType 为2时，separateType 为0，否则就为1（上课隔离，课间不隔离）。

    /**
     * Without input, userType and separateType are both 0, which matches none of the userType
     * codes listed above.
     */
    public RoomResultMemberJoinRoom() {

    }

    public int getForbidType() {
        return forbidType;
    }

    public int getSeparateType() {
        return separateType;
    }

    public int getUserID() {
        return userID;
    }

    public String getUserName() {
        return userName;
    }

    public int getUserType() {
        return userType;
    }

    public void setForbidType(int forbidType) {
        this.forbidType = forbidType;
    }

    public void setSeparateType(int separateType) {
        this.separateType = separateType;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    @Override
    public String toString() {
        return "RoomResultMemberJoinRoom{" +
                "userID=" + userID +
                ", userName='" + userName + '\'' +
                ", userType=" + userType +
                ", forbidType=" + forbidType +
                ", separateType=" + separateType +
                '}';
    }
}
