/*
 * Fetches learning statistics for one student within a pt_id and period_id and parses the "data"
 * object into a TrainStudent. The three setters fill the ids that fillParams sends as student_id,
 * pt_id and period_id, and any id left unset goes in as null.
 */
package app.train;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.train.TrainStudent;

import java.util.Map;

import app.http.TrainRequest;
import app.http.RequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * Description : 个人学习统计
 */
public class TrainStudentRequest extends TrainRequest<TrainStudent> {

    private String studentId;
    private String ptId;
    private String periodId;

    public TrainStudentRequest(RequestCallback<TrainStudent> callback) {
        super(callback);
    }

    @Override
    protected void fillParams(Map<String, Object> data) {
        data.put("student_id", studentId);
        data.put("pt_id", ptId);
        data.put("period_id", periodId);
    }

    @Override
    protected TrainStudent parseResponse(JSONObject data) throws JSONException {
        // A "data" value that is not an object makes getJSONObject throw a JSONException, which
        // ends parsing.
        return JsonHelper.toObject(data.getJSONObject("data"), TrainStudent.class);
    }

    @Override
    protected int getRequestCode() {
        return 302009;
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
}
