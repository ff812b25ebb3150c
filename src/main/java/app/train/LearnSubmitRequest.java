/*
 * Creates or edits a learning entry through the TrainRequest base and returns the entry's
 * learn_id. The setters fill ten fields that fillParams copies into the request map under
 * snake_case keys. Unset String fields go in as null and unset int fields as 0.
 */
package app.train;

import java.util.Map;

import app.http.TrainRequest;
import app.http.RequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * Description : 学习新增修改
 */
public class LearnSubmitRequest extends TrainRequest<String> {

    /**
     * Sent as "operation". It is an int, so leaving it unset sends 0.
     */
    private int operation;
    private String learnId;
    private String studentId;
    private String ptId;
    private String periodId;
    private String placeId;
    private int learnType;
    private String content;
    private String teacherUid;
    /**
     * Passed through as one string, so any list of files must already be encoded by the caller.
     */
    private String learnFiles;

    public LearnSubmitRequest(RequestCallback<String> callback) {
        super(callback);
    }

    @Override
    protected void fillParams(Map<String, Object> data) {
        data.put("operation", operation);
        data.put("learn_id", learnId);
        data.put("student_id", studentId);
        data.put("pt_id", ptId);
        data.put("period_id", periodId);
        data.put("place_id", placeId);
        data.put("learn_type", learnType);
        data.put("content", content);
        data.put("teacher_uid", teacherUid);
        data.put("learn_files", learnFiles);
    }

    @Override
    protected String parseResponse(JSONObject data) throws JSONException {
        // Requires a "data" object containing "learn_id"; for example, {"data":{"learn_id":"42"}}
        // yields "42". If either key is missing, org.json throws a JSONException.
        return data.getJSONObject("data").getString("learn_id");
    }

    @Override
    protected int getRequestCode() {
        return 302013;
    }

    public void setOperation(int operation) {
        this.operation = operation;
    }

    public void setLearnId(String learnId) {
        this.learnId = learnId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public void setPtId(String ptId) {
        this.ptId = ptId;
    }

    public void setPeriodId(String periodId) {
        this.periodId = periodId;
    }

    public void setPlaceId(String placeId) {
        this.placeId = placeId;
    }

    public void setLearnType(int learnType) {
        this.learnType = learnType;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setTeacherUid(String teacherUid) {
        this.teacherUid = teacherUid;
    }

    public void setLearnFiles(String learnFiles) {
        this.learnFiles = learnFiles;
    }
}
