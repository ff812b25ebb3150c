package cn.velmeria.hospital.doctor.core.entity.user;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;
import java.util.List;

/**
 * A course type of a project with its courses.
 */
public class ProjectCourseTypeInfo implements Serializable {

    @JsonField("course_type")
    private String courseType;
    @JsonField("course_content_infos")
    private List<CourseContentInfo> courseContentInfos;

    public String getCourseType() {
        return courseType;
    }

    public List<CourseContentInfo> getCourseContentInfos() {
        return courseContentInfos;
    }

    /**
     * A course of the type, with its appointment count and class count.
     */
    public static class CourseContentInfo implements Serializable {
        @JsonField("course_name")
        private String courseName;
        @JsonField("appoint_num")
        private int appointNum;
        @JsonField("class_num")
        private int classNum;

        public String getCourseName() {
            return courseName;
        }

        public int getAppointNum() {
            return appointNum;
        }

        public int getClassNum() {
            return classNum;
        }

        @Override
        public String toString() {
            return "CourseContentInfo{" +
                    "courseName='" + courseName + '\'' +
                    ", appointNum=" + appointNum +
                    ", classNum=" + classNum +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "ProjectCourseTypeInfo{" +
                "courseType='" + courseType + '\'' +
                ", courseContentInfos=" + courseContentInfos +
                '}';
    }
}
