/*
 * A doctor entry for choice lists with id, name, avater token, hospital, department, level and
 * skill text, each tagged with its JSON key. Most fields have setters, so a caller can build or
 * adjust an entry in code, but avaterToken and doctorSkill have getters only and stay null on a
 * new instance.
 */
package cn.velmeria.hospital.doctor.core.entity.doctor;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;

/**
 * A doctor of a choice list.
 */
public class DoctorItemInfo implements Serializable {

    @JsonField("doctor_id")
    private int doctorId;
    @JsonField("real_name")
    private String realName;
    @JsonField("avater_token")
    private String avaterToken;
    @JsonField("hospital_name")
    private String hospitalName;
    @JsonField("department_name")
    private String departmentName;
    @JsonField("doctor_level")
    private String doctorLevel;
    @JsonField("doctor_skill")
    private String doctorSkill;

    public int getDoctorId() {
        return doctorId;
    }

    /**
     * Setters store values as given, with no null or range check; setting doctorId to 0 makes it
     * match the default of a never-set entry.
     */
    public void setDoctorId(int doctorId) {
        this.doctorId = doctorId;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getAvaterToken() {
        return avaterToken;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public String getDoctorLevel() {
        return doctorLevel;
    }

    public void setDoctorLevel(String doctorLevel) {
        this.doctorLevel = doctorLevel;
    }

    public String getDoctorSkill() {
        return doctorSkill;
    }

    @Override
    public String toString() {
        // Every field prints with strings quoted, so an entry built only through setters shows
        // avaterToken='null' and doctorSkill='null'.
        return "DoctorItemInfo{" +
                "doctorId=" + doctorId +
                ", realName='" + realName + '\'' +
                ", avaterToken='" + avaterToken + '\'' +
                ", hospitalName='" + hospitalName + '\'' +
                ", departmentName='" + departmentName + '\'' +
                ", doctorLevel='" + doctorLevel + '\'' +
                ", doctorSkill='" + doctorSkill + '\'' +
                '}';
    }
}
