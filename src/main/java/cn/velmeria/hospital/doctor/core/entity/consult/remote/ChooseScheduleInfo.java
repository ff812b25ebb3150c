/*
 * Describes the schedule chosen when a consultation is launched: apply mode, hospital, department,
 * doctor name, title and level, begin and end time, and pay. Every field has a JSON key and a
 * setter, so it can be read from a response or filled by hand, and SubmitSuccessInfo embeds it to
 * show the choice again. Times and pay are kept as the strings given; nothing here parses them or
 * checks that begin comes before end.
 */
package cn.velmeria.hospital.doctor.core.entity.consult.remote;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;

/**
 * The schedule chosen when a consultation is launched.
 */
public class ChooseScheduleInfo implements Serializable {

    @JsonField("apply_mode")
    private int applyMode;
    @JsonField("hospital_name")
    private String hospitalName;
    @JsonField("department")
    private String department;
    @JsonField("doctor_name")
    private String doctorName;
    @JsonField("doctor_title")
    private String doctorTitle;
    /**
     * doctorLevel has a setter but no getter, so apart from toString it cannot be read back from
     * this class.
     */
    @JsonField("doctor_level")
    private String doctorLevel;
    @JsonField("begin_time")
    private String beginTime;
    @JsonField("end_time")
    private String endTime;
    /**
     * Pay is a String rather than a number, unlike the float prices in ScheduleRelateInfo and
     * ServiceInfo, so the caller has to parse it before doing any arithmetic.
     */
    @JsonField("pay")
    private String pay;

    public int getApplyMode() {
        return applyMode;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public String getDepartment() {
        return department;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public String getDoctorTitle() {
        return doctorTitle;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getPay() {
        return pay;
    }

    public void setApplyMode(int applyMode) {
        this.applyMode = applyMode;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public void setDoctorTitle(String doctorTitle) {
        this.doctorTitle = doctorTitle;
    }

    public void setDoctorLevel(String doctorLevel) {
        this.doctorLevel = doctorLevel;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setPay(String pay) {
        this.pay = pay;
    }

    @Override
    public String toString() {
        return "ChooseScheduleInfo{" +
                "applyMode=" + applyMode +
                ", hospitalName='" + hospitalName + '\'' +
                ", department='" + department + '\'' +
                ", doctorName='" + doctorName + '\'' +
                ", doctorTitle='" + doctorTitle + '\'' +
                ", doctorLevel='" + doctorLevel + '\'' +
                ", beginTime='" + beginTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", pay='" + pay + '\'' +
                '}';
    }
}
