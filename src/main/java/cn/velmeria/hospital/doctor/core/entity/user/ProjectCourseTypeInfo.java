/*
 * Groups the courses of one course type: a type string and a list of CourseContentInfo. Each
 * nested course carries its int id, its name, its appointment and class counts, the weekly slots
 * it can be booked in as ProjectOptionalTimeInfo entries, and the times already booked as strings.
 * All fields are read-only. Both toString methods print the nested lists through each element's
 * own toString.
 */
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
        /**
         * 预约或取消预约时作为 course_id 发送
         */
        @JsonField("course_id")
        private int courseId;
        @JsonField("course_name")
        private String courseName;
        /**
         * appointNum and classNum are separate ints; this class neither compares them nor derives
         * one from the other.
         */
        @JsonField("appoint_num")
        private int appointNum;
        @JsonField("class_num")
        private int classNum;
        /**
         * 可预约的时段：星期几与几点
         */
        @JsonField("optional_time_infos")
        private List<ProjectOptionalTimeInfo> optionalTimeInfos;
        /**
         * 已预约的时间，格式 yyyy-MM-dd HH:mm:ss
         */
        @JsonField("appoint_times")
        private List<String> appointTimes;

        public int getCourseId() {
            return courseId;
        }

        public String getCourseName() {
            return courseName;
        }

        public int getAppointNum() {
            return appointNum;
        }

        public int getClassNum() {
            return classNum;
        }

        /**
         * Returns the held list itself, not a copy.
         */
        public List<ProjectOptionalTimeInfo> getOptionalTimeInfos() {
            return optionalTimeInfos;
        }

        /**
         * Each entry stays a string, and nothing here parses it. Because the format is
         * fixed-width, comparing two entries as text gives the same order as comparing the times
         * they stand for.
         */
        public List<String> getAppointTimes() {
            return appointTimes;
        }

        @Override
        public String toString() {
            return "CourseContentInfo{" +
                    "courseId=" + courseId +
                    ", courseName='" + courseName + '\'' +
                    ", appointNum=" + appointNum +
                    ", classNum=" + classNum +
                    ", optionalTimeInfos=" + optionalTimeInfos +
                    ", appointTimes=" + appointTimes +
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
