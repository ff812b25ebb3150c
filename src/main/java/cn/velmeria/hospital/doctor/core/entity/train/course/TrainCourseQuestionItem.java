/*
 * Records one question attached to a course together with the user's answer to it. It holds
 * identifiers, the answer time and text, an int answer state and the nested
 * TrainCourseQuestionConfig that carries the question itself. Setters store values exactly as
 * given, and nothing links userAnswer to answerState.
 */
package cn.velmeria.hospital.doctor.core.entity.train.course;

import cn.velmeria.doctorlibrary.util.json.JsonField;

public class TrainCourseQuestionItem {
    @JsonField("list_id")
    private String listId;
    @JsonField("question_vid")
    private String questionVid;
    @JsonField("course_id")
    private String courseId;
    @JsonField("answer_dt")
    private String answerDt;
    /**
     * answerState is an int that is 0 on a new object, and this class attaches no meaning to
     * particular values.
     */
    @JsonField("answer_state")
    private int answerState;
    @JsonField("user_answer")
    private String userAnswer;
    /**
     * The nested question is held by reference, and the getter returns that same object, so
     * changes made through it affect this item.
     */
    @JsonField("question")
    private TrainCourseQuestionConfig question;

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

    public TrainCourseQuestionConfig getQuestion() {
        return question;
    }

    public String getQuestionVid() {
        return questionVid;
    }

    public String getUserAnswer() {
        return userAnswer;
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

    public void setQuestion(TrainCourseQuestionConfig question) {
        this.question = question;
    }

    public void setQuestionVid(String questionVid) {
        this.questionVid = questionVid;
    }

    public void setUserAnswer(String userAnswer) {
        this.userAnswer = userAnswer;
    }

    @Override
    public String toString() {
        // question is appended through its own toString and prints as null when no question was
        // set.
        return "TrainCourseQuestionItem{" +
                "listId='" + listId + '\'' +
                ", questionVid='" + questionVid + '\'' +
                ", courseId='" + courseId + '\'' +
                ", answerDt='" + answerDt + '\'' +
                ", answerState=" + answerState +
                ", userAnswer='" + userAnswer + '\'' +
                ", question=" + question +
                '}';
    }
}
