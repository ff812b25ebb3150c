/*
 * Duty clinic doctor record with identity, level, hospital and department names, a duty flag, a
 * reserve flag and a list of DCCureTimeInfo, each tagged with its JSON key. Besides the getters,
 * two overloaded initWithDoctorSessionInfo methods fill it in place, one from a
 * DCDoctorSectionInfo row and one from a DoctorBaseInfo. Both return this, so a call can follow
 * construction in one expression.
 */
package cn.velmeria.hospital.doctor.core.entity.dutyclinic;

import cn.velmeria.doctorlibrary.util.json.JsonField;
import cn.velmeria.hospital.doctor.core.entity.doctor.DoctorBaseInfo;

import java.io.Serializable;
import java.util.List;

/**
 * A duty clinic doctor.
 */
public class DCDoctorInfo implements Serializable {

    @JsonField("user_id")
    private int userId;
    @JsonField("real_name")
    private String realName;
    @JsonField("doctor_level")
    private String doctorLevel;
    @JsonField("hospital_name")
    private String hospitalName;
    @JsonField("department_name")
    private String departmentName;
    /**
     * Named duty_state, with the getter getDuty_state, unlike the camel case of the other fields.
     */
    @JsonField("duty_state")
    private int duty_state; // 0 非值班，1 值班
    @JsonField("is_reserve")
    private int isReserve; // 0 无预约，1 已预约
    @JsonField("user_cure_time_info")
    private List<DCCureTimeInfo> userCureTimeInfo;

    public int getUserId() {
        return userId;
    }

    public String getRealName() {
        return realName;
    }

    public String getDoctorLevel() {
        return doctorLevel;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public int getDuty_state() {
        return duty_state;
    }

    public int getIsReserve() {
        return isReserve;
    }

    public List<DCCureTimeInfo> getUserCureTimeInfo() {
        return userCureTimeInfo;
    }

    /**
     * Copies the doctor of a list row into this object and returns it.
     */
    public DCDoctorInfo initWithDoctorSessionInfo(DCDoctorSectionInfo sectionInfo) {
        // Each of the eight fields is overwritten from the row, so calling this on an object used
        // earlier replaces all its state.
        this.userId = sectionInfo.getUserId();
        this.realName = sectionInfo.getRealName();
        this.doctorLevel = sectionInfo.getDoctorLevel();
        this.hospitalName = sectionInfo.getHospitalName();
        this.departmentName = sectionInfo.getDepartmentName();
        this.duty_state = sectionInfo.getDuty_state();
        this.isReserve = sectionInfo.getIsReserve();
        // Stores the reference that the row's getter returns; no new list is created here.
        this.userCureTimeInfo = sectionInfo.getUserCureTimeInfo();
        return this;
    }

    /**
     * Copies a doctor's base information into this object and returns it.
     */
    public DCDoctorInfo initWithDoctorSessionInfo(DoctorBaseInfo doctorBaseInfo) {
        // Only five fields are set from the base info; duty_state, isReserve and userCureTimeInfo
        // keep the values they had before, which on a new instance are 0, 0 and null.
        this.userId = doctorBaseInfo.getUserId();
        this.realName = doctorBaseInfo.getRealName();
        this.doctorLevel = doctorBaseInfo.getDoctorLevel();
        this.hospitalName = doctorBaseInfo.getHospitalName();
        this.departmentName = doctorBaseInfo.getDepartmentName();
        return this;
    }

    @Override
    public String toString() {
        return "DCDoctorInfo{" +
                "userId=" + userId +
                ", realName='" + realName + '\'' +
                ", doctorLevel='" + doctorLevel + '\'' +
                ", hospitalName='" + hospitalName + '\'' +
                ", departmentName='" + departmentName + '\'' +
                ", duty_state=" + duty_state +
                ", isReserve=" + isReserve +
                ", userCureTimeInfo=" + userCureTimeInfo +
                '}';
    }
}
