/*
 * Describes a member who joined a video room as five fields, each tied by @JsonField to an
 * underscore-prefixed key. The accessors copy values in and out unchanged, and toString lists
 * every field.
 */
package cn.velmeria.hospital.doctor.core.entity.dcp.room;

import cn.velmeria.doctorlibrary.util.json.JsonField;

@SuppressWarnings("unused")
public class MemberJoinVideoRoom {

    @JsonField("_userID")
    private int userID;

    /**
     * Stays null until set. toString then prints it as 'null' inside the quotes.
     */
    @JsonField("_userName")
    private String userName;

    @JsonField("_userType")
    private int userType;

    /**
     * Like the other int fields, this has no range check and reads 0 on an instance whose setter
     * was never called.
     */
    @JsonField("_forbidType")
    private int forbidType;

    @JsonField("_separateType")
    private int separateType;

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
        return "MemberJoinVideoRoom{" +
                "userID=" + userID +
                ", userName='" + userName + '\'' +
                ", userType=" + userType +
                ", forbidType=" + forbidType +
                ", separateType=" + separateType +
                '}';
    }
}
