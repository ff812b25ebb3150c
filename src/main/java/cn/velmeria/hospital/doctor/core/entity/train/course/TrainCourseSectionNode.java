/*
 * Holds one answer record for a course section: the section and course ids as Strings, an answer
 * time String and an int answer state. Instances are the elements of the questionNode list in
 * TrainCourseSectionDetails, and each field carries a @JsonField key.
 */
package cn.velmeria.hospital.doctor.core.entity.train.course;

import cn.velmeria.doctorlibrary.util.json.JsonField;

/**
 * desc: 培训课程小节作答详情信息
 */

public class TrainCourseSectionNode {
    @JsonField(value = "list_id")
    private String listId;
    @JsonField(value = "course_id")
    private String courseId;
    @JsonField(value = "answer_dt")
    private String answerDt;
    /**
     * An int, so a record whose state was never set reads as 0.
     */
    @JsonField(value = "answer_state")
    private int answerState;

    public TrainCourseSectionNode() {
    }

    public String getAnswerDt() {
        return answerDt;
    }

    public int getAnswerState() {
        return answerState;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getListId() {
        return listId;
    }

    public void setAnswerDt(String answerDt) {
        this.answerDt = answerDt;
    }

    public void setAnswerState(int answerState) {
        this.answerState = answerState;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setListId(String listId) {
        this.listId = listId;
    }

    /**
     * Strings are single-quoted and answerState is not, so an empty record prints listId='null',
     * courseId='null', answerDt='null', answerState=0.
     */
    @Override
    public String toString() {
        return "TrainCourseSectionNode{" +
                "listId='" + listId + '\'' +
                ", courseId='" + courseId + '\'' +
                ", answerDt='" + answerDt + '\'' +
                ", answerState=" + answerState +
                '}';
    }
}
