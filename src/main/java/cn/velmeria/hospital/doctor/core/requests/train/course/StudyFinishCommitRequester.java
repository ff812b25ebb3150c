/*
 * Marks a course section as finished for a student. The caller sets the student and list ids, and
 * the base training requester collects them through onPutParams. The reply body is ignored, so
 * success reaches the callback as a null Void result.
 */
package cn.velmeria.hospital.doctor.core.requests.train.course;

import cn.velmeria.hospital.doctor.core.requests.BaseTrainRequester;
import cn.velmeria.hospital.doctor.core.requests.OnResultCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述：提交学习完成
 */
public class StudyFinishCommitRequester extends BaseTrainRequester<Void> {
    private String studentId;
    private String listId;

    public StudyFinishCommitRequester(OnResultCallback<Void> onResultCallback) {
        super(onResultCallback);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        // Both fields are read only here, so the setters must be called before the request is
        // sent, and an unset id goes out as null.
        params.put("student_id", studentId);
        params.put("list_id", listId);
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public void setListId(String listId) {
        this.listId = listId;
    }

    @Override
    protected int getOpType() {
        return 302020;
    }

    @Override
    protected Void onDumpData(JSONObject jData) throws JSONException {
        return null;
    }
}
