/*
 * Holds the detail of one teaching class: the project and course names, the course number, the
 * start time text, the length, the enterprise logo, the doctors on it and the room appointment id.
 * Only scheduleId has a setter, and every other field has only a getter. toString writes the
 * fields out in one line.
 */
package cn.velmeria.hospital.doctor.core.entity.teach;

import cn.velmeria.doctorlibrary.util.json.JsonField;
import cn.velmeria.hospital.doctor.core.entity.doctor.DoctorBaseInfo;

import java.io.Serializable;
import java.util.List;

/**
 * Detail of a teaching class of an enterprise project.
 */
public class TeachClassDetail implements Serializable {

    @JsonField("scheduing_id")
    private int scheduleId;
    @JsonField("item_name")
    private String itemName;
    @JsonField("course_name")
    private String courseName;
    @JsonField("course_num")
    private String courseNum;
    @JsonField("course_dt")
    private String courseDt;
    @JsonField("duration")
    private int duration; // 时长，分钟
    @JsonField("enterprise_logo")
    private String enterpriseLogo;
    /**
     * getDoctorList hands back this same list object, not a copy, so a change made through it
     * shows in this instance.
     */
    @JsonField("doctor_list")
    private List<DoctorBaseInfo> doctorList;
    /**
     * 课堂房间的预约id
     */
    @JsonField("appointment_id")
    private int appointmentId;

    public void setScheduleId(int scheduleId) {
        this.scheduleId = scheduleId;
    }

    public int getAppointmentId() {
        return appointmentId;
    }

    public String getItemName() {
        return itemName;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getCourseNum() {
        return courseNum;
    }

    public String getCourseDt() {
        return courseDt;
    }

    public int getDuration() {
        return duration;
    }

    public String getEnterpriseLogo() {
        return enterpriseLogo;
    }

    public List<DoctorBaseInfo> getDoctorList() {
        return doctorList;
    }

    @Override
    public String toString() {
        // Prints every field except appointmentId. Each string value is wrapped in single quotes,
        // and a null string prints as null.
        return "TeachClassDetail{" +
                "scheduleId=" + scheduleId +
                ", itemName='" + itemName + '\'' +
                ", courseName='" + courseName + '\'' +
                ", courseNum='" + courseNum + '\'' +
                ", courseDt='" + courseDt + '\'' +
                ", duration=" + duration +
                ", enterpriseLogo='" + enterpriseLogo + '\'' +
                ", doctorList=" + doctorList +
                '}';
    }
}
