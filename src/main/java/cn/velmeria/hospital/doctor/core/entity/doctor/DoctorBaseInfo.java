/*
 * Read-only profile of a doctor: identity, phone, avater token, hospital and department as id and
 * name pairs, level, title and an int status, each field tagged with its JSON key.
 * DCDoctorInfo.initWithDoctorSessionInfo(DoctorBaseInfo) reads userId, realName, doctorLevel,
 * hospitalName and departmentName from it, leaving the ids, phone, token, title and realStat
 * behind.
 */
package cn.velmeria.hospital.doctor.core.entity.doctor;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;

/**
 * Base information of a doctor.
 */
public class DoctorBaseInfo implements Serializable {

    @JsonField("user_id")
    private int userId;
    @JsonField("real_name")
    private String realName;
    @JsonField("phone_num")
    private String phoneNum;
    @JsonField("avater_token")
    private String avaterToken;
    /**
     * Hospital and department each arrive as both an id and a name, and nothing here checks that
     * the two agree.
     */
    @JsonField("hospital_id")
    private int hospitalId;
    @JsonField("hospital_name")
    private String hospitalName;
    @JsonField("department_id")
    private int departmentId;
    @JsonField("department_name")
    private String departmentName;
    @JsonField("doctor_level")
    private String doctorLevel;
    @JsonField("doctor_title")
    private String doctorTitle;
    @JsonField("real_stat")
    private int realStat; // 实名认证状态

    public int getUserId() {
        return userId;
    }

    public String getRealName() {
        return realName;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public String getAvaterToken() {
        return avaterToken;
    }

    public int getHospitalId() {
        return hospitalId;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public int getDepartmentId() {
        return departmentId;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public String getDoctorLevel() {
        return doctorLevel;
    }

    public String getDoctorTitle() {
        return doctorTitle;
    }

    public int getRealStat() {
        return realStat;
    }

    @Override
    public String toString() {
        // Every field, phone number included, goes into the string; null strings print as 'null'
        // in quotes and ints print bare, for example realStat=0.
        return "DoctorBaseInfo{" +
                "userId=" + userId +
                ", realName='" + realName + '\'' +
                ", phoneNum='" + phoneNum + '\'' +
                ", avaterToken='" + avaterToken + '\'' +
                ", hospitalId=" + hospitalId +
                ", hospitalName='" + hospitalName + '\'' +
                ", departmentId=" + departmentId +
                ", departmentName='" + departmentName + '\'' +
                ", doctorLevel='" + doctorLevel + '\'' +
                ", doctorTitle='" + doctorTitle + '\'' +
                ", realStat=" + realStat +
                '}';
    }
}
