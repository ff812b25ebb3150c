/*
 * One course: ids, a title, a file name and a short description, each tagged with its JSON key.
 * Only the two ids have setters; title, file name and description can be read but not changed from
 * outside.
 */
package cn.velmeria.hospital.doctor.core.entity.college;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;

/**
 * A course.
 */
public class CourseListInfo implements Serializable {

    @JsonField("course_id")
    private int courseId;
    /**
     * Settable like courseId, so a caller can tie the course to an appointment after it is read.
     */
    @JsonField("appointment_id")
    private int appointmentId;
    @JsonField("course_title")
    private String courseTitle;
    /**
     * Only the name is held here; no download address is built in this class.
     */
    @JsonField("file_name")
    private String fileName;
    /**
     * 课程简介
     */
    @JsonField("course_desc")
    private String courseDesc;

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public int getAppointmentId() {
        return appointmentId;
    }

    public void setAppointmentId(int appointmentId) {
        this.appointmentId = appointmentId;
    }

    public String getCourseTitle() {
        return courseTitle;
    }

    public String getFileName() {
        return fileName;
    }

    public String getCourseDesc() {
        return courseDesc;
    }

    @Override
    public String toString() {
        // Fields left null print as 'null', for example fileName='null'.
        return "CourseListInfo{" +
                "courseId=" + courseId +
                ", appointmentId=" + appointmentId +
                ", courseTitle='" + courseTitle + '\'' +
                ", fileName='" + fileName + '\'' +
                ", courseDesc='" + courseDesc + '\'' +
                '}';
    }
}
