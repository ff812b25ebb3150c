/*
 * Submits five String values under request code 302018 and returns nothing, because parseResponse
 * always gives null. Each field goes out under a key unlike its name: periodId as "student_id",
 * studentId as "answer_dt", surveyTherapyStatus as "question_vid", surveyWorkingStatus as
 * "list_id" and content as "answer".
 */
package course;

import app.http.TrainRequest;
import app.http.RequestCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：提交课程问题的答案
 */
public class TrainCourseUpdateRequest extends TrainRequest<Void> {

    /**
     * The student id.
     */
    private String periodId;
    /**
     * The play time of the question.
     */
    private String studentId;
    /**
     * The question id.
     */
    private String surveyTherapyStatus;
    /**
     * The section (list) id.
     */
    private String surveyWorkingStatus;
    /**
     * The answer text.
     */
    private String content;

    public TrainCourseUpdateRequest(RequestCallback<Void> callback) {
        super(callback);
    }

    @Override
    protected void fillParams(Map<String, Object> params) {
        params.put("student_id", periodId);
        // studentId fills "answer_dt", not "student_id". The "student_id" value comes from
        // setPeriodId instead.
        params.put("answer_dt", studentId);
        params.put("question_vid", surveyTherapyStatus);
        params.put("list_id", surveyWorkingStatus);
        // content is sent exactly as given. An answer that was never set goes into the map as
        // null.
        params.put("answer", content);
    }

    @Override
    protected Void parseResponse(JSONObject response) throws JSONException {
        // The answer carries no data for this call.
        return null;
    }

    @Override
    protected int getRequestCode() {
        return 302018;
    }

    public void setPeriodId(String periodId) {
        this.periodId = periodId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public void setSurveyTherapyStatus(String surveyTherapyStatus) {
        this.surveyTherapyStatus = surveyTherapyStatus;
    }

    public void setSurveyWorkingStatus(String surveyWorkingStatus) {
        this.surveyWorkingStatus = surveyWorkingStatus;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
