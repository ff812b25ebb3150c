/*
 * Carries one course record: its ID, number, name and state, a courseDt value in both raw and
 * formatted string forms, a duration, and a doctor's ID, name, hospital, department and level.
 * Every field is tagged with a JsonField key equal to its own name. The class offers getters only,
 * so its values cannot be changed through its own methods. Being Serializable, it can be
 * serialized along with CollegeItemInfo, which holds one as nearCourse.
 */
package cn.velmeria.hospital.doctor.core.entity.college;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;

public class CollegeCourseInfo implements Serializable {
    @JsonField("courseId")
    private int courseId;
    @JsonField("courseNum")
    private int courseNum;
    @JsonField("courseName")
    private String courseName;
    @JsonField("courseState")   // 课程状态
    private int courseState;
    @JsonField("courseDt")
    private String courseDt;
    @JsonField("duration")
    private int duration;
    /**
     * formatCourseDt is its own tagged field and is not computed from courseDt here, so the two
     * hold whatever values were supplied and can differ.
     */
    @JsonField("formatCourseDt")
    private String formatCourseDt;
    @JsonField("doctorId")
    private int doctorId;
    @JsonField("doctorName")
    private String doctorName;
    @JsonField("hospitalName")
    private String hospitalName;
    @JsonField("departmentName")
    private String departmentName;
    @JsonField("doctorLevel")
    private String doctorLevel;

    public String getCourseDt() {
        return courseDt;
    }

    public int getCourseId() {
        return courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public int getCourseNum() {
        return courseNum;
    }

    public int getCourseState() {
        return courseState;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public int getDoctorId() {
        return doctorId;
    }

    public String getDoctorLevel() {
        return doctorLevel;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public int getDuration() {
        return duration;
    }

    public String getFormatCourseDt() {
        return formatCourseDt;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes and int fields are left bare, so a null
        // string prints as 'null' inside the quotes.
        return "CollegeCourseInfo{" +
                "courseId=" + courseId +
                ", courseNum=" + courseNum +
                ", courseName='" + courseName + '\'' +
                ", courseState=" + courseState +
                ", courseDt='" + courseDt + '\'' +
                ", duration=" + duration +
                ", formatCourseDt='" + formatCourseDt + '\'' +
                ", doctorId=" + doctorId +
                ", doctorName='" + doctorName + '\'' +
                ", hospitalName='" + hospitalName + '\'' +
                ", departmentName='" + departmentName + '\'' +
                ", doctorLevel='" + doctorLevel + '\'' +
                '}';
    }
}
