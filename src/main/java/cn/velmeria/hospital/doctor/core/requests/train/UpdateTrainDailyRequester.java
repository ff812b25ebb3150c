/*
 * Creates or changes a train daily entry and returns the learn id from the reply. The setters fill
 * ten fields, and onPutParams copies every one into the map. onDumpData then reads "learn_id" from
 * the "data" object. Unset strings go out as null and unset ints as 0.
 */
package cn.velmeria.hospital.doctor.core.requests.train;

import cn.velmeria.hospital.doctor.core.requests.BaseTrainRequester;
import cn.velmeria.hospital.doctor.core.requests.OnResultCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 日志：创建或修改日志内容
 */

public class UpdateTrainDailyRequester extends BaseTrainRequester<String> {

    /**
     * An int sent as "operation". It defaults to 0 when setOperation is never called, and the
     * value is not checked here.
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
     * A single string, sent unchanged as "learn_files".
     */
    private String learnFiles;

    public UpdateTrainDailyRequester(OnResultCallback<String> callback) {
        super(callback);
    }

    @Override
    protected String onDumpData(JSONObject data) throws JSONException {
        // Two lookups happen in sequence: getJSONObject("data") and then getString("learn_id").
        // Either one throws JSONException if its key is missing, so a reply without a learn id
        // fails instead of returning null.
        return data.getJSONObject("data").getString("learn_id");
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("operation", operation);
        // learn_id is always put, even when learnId was never set, in which case it is null.
        params.put("learn_id", learnId);
        params.put("student_id", studentId);
        params.put("pt_id", ptId);
        params.put("period_id", periodId);
        params.put("place_id", placeId);
        params.put("learn_type", learnType);
        params.put("content", content);
        params.put("teacher_uid", teacherUid);
        // Every key is written on each call, so a field cleared to null goes out as null, not
        // omitted.
        params.put("learn_files", learnFiles);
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

    @Override
    protected int getOpType() {
        return 302013;
    }
}
