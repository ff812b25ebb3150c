/*
 * Holds a question-and-answer record with thirteen fields bound by @JsonField to snake_case keys.
 * The fields cover ids for the record, item and medical entries, a phone number, the ids and names
 * of the asking and answering doctors, the question text and its answer, an answered flag and two
 * time strings. Each field has a matching getter and setter that read or replace it with no
 * validation, and toString lists all of them; the class is Serializable.
 */
package cn.velmeria.hospital.doctor.core.entity.dutyclinic;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;

public class DCDutyDifficultProblemsInfo implements Serializable {

    /**
     * id and medicalId are int while itemId and the doctor ids are strings, so code comparing ids
     * must match the type each field uses; an int left unset stays 0.
     */
    @JsonField("id") private int id;
    @JsonField("item_id") private String itemId;
    @JsonField("medical_id") private int medicalId;
    @JsonField("phone_num") private String phoneNum;
    @JsonField("ask_doc_id") private String askDocId;
    @JsonField("answer_doc_id") private String answerDocId;
    @JsonField("question_desc") private String questionDesc;
    @JsonField("question_answer") private String questionAnswer;
    /**
     * isAnswer is an int flag rather than a boolean, nothing here limits it to particular values,
     * and it is 0 when never set.
     */
    @JsonField("is_answer") private int isAnswer;
    /**
     * answerDt and insertDt stay unparsed strings, so any date ordering or formatting must be done
     * by the caller.
     */
    @JsonField("answer_dt") private String answerDt;
    @JsonField("insert_dt") private String insertDt;
    /**
     * The doctor names are stored apart from the doctor ids, so setting an id does not update the
     * matching name and the two can disagree.
     */
    @JsonField("answer_doc_name") private String answerDocName;
    @JsonField("ask_doc_name") private String askDocName;

    public String getAnswerDocId() {
        return answerDocId;
    }

    public String getAnswerDocName() {
        return answerDocName;
    }

    public String getAnswerDt() {
        return answerDt;
    }

    public String getAskDocId() {
        return askDocId;
    }

    public String getAskDocName() {
        return askDocName;
    }

    public int getId() {
        return id;
    }

    public String getInsertDt() {
        return insertDt;
    }

    public int getIsAnswer() {
        return isAnswer;
    }

    public String getItemId() {
        return itemId;
    }

    public int getMedicalId() {
        return medicalId;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public String getQuestionAnswer() {
        return questionAnswer;
    }

    public String getQuestionDesc() {
        return questionDesc;
    }

    public void setAnswerDocId(String answerDocId) {
        this.answerDocId = answerDocId;
    }

    public void setAnswerDocName(String answerDocName) {
        this.answerDocName = answerDocName;
    }

    public void setAnswerDt(String answerDt) {
        this.answerDt = answerDt;
    }

    public void setAskDocId(String askDocId) {
        this.askDocId = askDocId;
    }

    public void setAskDocName(String askDocName) {
        this.askDocName = askDocName;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setInsertDt(String insertDt) {
        this.insertDt = insertDt;
    }

    public void setIsAnswer(int isAnswer) {
        this.isAnswer = isAnswer;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setMedicalId(int medicalId) {
        this.medicalId = medicalId;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public void setQuestionAnswer(String questionAnswer) {
        this.questionAnswer = questionAnswer;
    }

    public void setQuestionDesc(String questionDesc) {
        this.questionDesc = questionDesc;
    }

    @Override
    public String toString() {
        // Every value, including the int fields id, medicalId and isAnswer, is wrapped in single
        // quotes, so id 5 prints as id='5' and a null string prints as 'null'.
        return "DCDutyDifficultProblemsInfo{" +
                "id='" + id + '\'' +
                ", itemId='" + itemId + '\'' +
                ", medicalId='" + medicalId + '\'' +
                ", phoneNum='" + phoneNum + '\'' +
                ", askDocId='" + askDocId + '\'' +
                ", answerDocId='" + answerDocId + '\'' +
                ", questionDesc='" + questionDesc + '\'' +
                ", questionAnswer='" + questionAnswer + '\'' +
                ", isAnswer='" + isAnswer + '\'' +
                ", answerDt='" + answerDt + '\'' +
                ", insertDt='" + insertDt + '\'' +
                ", answerDocName='" + answerDocName + '\'' +
                ", askDocName='" + askDocName + '\'' +
                '}';
    }
}
