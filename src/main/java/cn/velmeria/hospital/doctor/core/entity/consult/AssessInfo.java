/*
 * Holds a doctor's average score, the count of assessments and the list of single assessments,
 * each an AssessItem. Both the outer object and each item expose getters only.
 */
package cn.velmeria.hospital.doctor.core.entity.consult;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;
import java.util.List;

/**
 * Assessments of a doctor's appointments: the average score, their count and the assessments
 * themselves (all of the doctor's, or the one of a single appointment).
 */
public class AssessInfo implements Serializable {

    /**
     * The average is a double, while each item's score under the same key is an int. For example,
     * items scored 4 and 5 can average to 4.5.
     */
    @JsonField("score")
    private double score;
    /**
     * assessNum is stored apart from the list, so nothing here keeps it equal to
     * assessList.size(). The list may hold fewer items than the count.
     */
    @JsonField("assess_num")
    private int assessNum;
    /**
     * The list is null until filled, and the getter returns the stored list itself, not a copy.
     */
    @JsonField("assess_list")
    private List<AssessItem> assessList;

    public double getScore() {
        return score;
    }

    public int getAssessNum() {
        return assessNum;
    }

    public List<AssessItem> getAssessList() {
        return assessList;
    }

    @Override
    public String toString() {
        return "AssessInfo{" +
                "score=" + score +
                ", assessNum=" + assessNum +
                ", assessList=" + assessList +
                '}';
    }

    /**
     * One patient's assessment of one appointment.
     */
    public static class AssessItem implements Serializable {

        /**
         * appointmentId ties each assessment to its appointment, which lets callers match an item
         * to a single order.
         */
        @JsonField("appointment_id")
        private int appointmentId;
        @JsonField("user_name")
        private String userName;
        @JsonField("score")
        private int score;
        @JsonField("content")
        private String content;
        @JsonField("insert_dt")
        private String insertDt;

        public int getAppointmentId() {
            return appointmentId;
        }

        public String getUserName() {
            return userName;
        }

        public int getScore() {
            return score;
        }

        public String getContent() {
            return content;
        }

        public String getInsertDt() {
            return insertDt;
        }

        @Override
        public String toString() {
            return "AssessItem{" +
                    "appointmentId=" + appointmentId +
                    ", userName='" + userName + '\'' +
                    ", score=" + score +
                    ", content='" + content + '\'' +
                    ", insertDt='" + insertDt + '\'' +
                    '}';
        }
    }
}
