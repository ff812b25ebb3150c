/*
 * Submits one answer to a course test question. The five setters fill the fields that onPutParams
 * copies into the request parameters, and the reply carries nothing, so the callback receives null
 * on success.
 */
package cn.velmeria.hospital.doctor.core.requests.train.course;

import cn.velmeria.hospital.doctor.core.requests.BaseTrainRequester;
import cn.velmeria.hospital.doctor.core.requests.OnResultCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述：战训教程-题目答案提交
 */
public class TrainCourseAnswerCommitRequester extends BaseTrainRequester<Void> {
    private String studentId;
    private String answerDt;
    private String questionVid;
    private String listId;
    private String answer;

    public TrainCourseAnswerCommitRequester(OnResultCallback<Void> onResultCallback) {
        super(onResultCallback);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        // Every key is put even if its setter was never called, which leaves a null value.
        // student_id, answer_dt and list_id are the same keys the question list requester sends.
        params.put("student_id", studentId);
        params.put("answer_dt", answerDt);
        params.put("list_id", listId);
        params.put("question_vid", questionVid);
        params.put("answer", answer);
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public void setAnswerDt(String answerDt) {
        this.answerDt = answerDt;
    }

    public void setQuestionVid(String questionVid) {
        this.questionVid = questionVid;
    }

    public void setListId(String listId) {
        this.listId = listId;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    @Override
    protected int getOpType() {
        return 302018;
    }

    @Override
    protected Void onDumpData(JSONObject jData) throws JSONException {
        // Nothing in the reply is parsed, so success is signalled by the callback alone.
        return null;
    }
}
