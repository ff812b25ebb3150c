/*
 * Holds one group member record as read from JSON: the user, group and appointment ids, the
 * member's role, and the insertion time. Each field is bound to its key by JsonField. The
 * accessors store and return these values unchanged.
 */
package cn.velmeria.hospital.doctor.core.entity.im;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;

/**
 * 群成员信息内实体类
 */
public class MemberListInfo implements Serializable {
    @JsonField("user_id")
    private int userId;
    @JsonField("group_id")
    private int groupId;
    /**
     * The appointment this member entry is tied to within the group.
     */
    @JsonField("appointment_id")
    private int appointmentId;  //预约id
    @JsonField("role")
    private int role;   //用户角色
    /**
     * Kept as the raw string from the payload; nothing here parses it as a date.
     */
    @JsonField("insert_dt")
    private String insertDt;    //插入时间

    public int getAppointmentId() {
        return appointmentId;
    }

    public int getGroupId() {
        return groupId;
    }

    public String getInsertDt() {
        return insertDt;
    }

    public int getRole() {
        return role;
    }

    public int getUserId() {
        return userId;
    }

    public void setAppointmentId(int appointmentId) {
        this.appointmentId = appointmentId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public void setInsertDt(String insertDt) {
        this.insertDt = insertDt;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        // insertDt is printed as is, so a null time appears as the text null.
        return "MemberListInfo{" +
                "userId=" + userId +
                ", groupId=" + groupId +
                ", appointmentId=" + appointmentId +
                ", role=" + role +
                ", insertDt=" + insertDt +
                '}';
    }
}
