/*
 * Loads the details of one student for a given pt and period. studentId, ptId and periodId are
 * copied into the params, and the "data" object of the reply becomes a TrainStudent. All three ids
 * should be set before the params are built, or they are sent as null.
 */
package cn.velmeria.hospital.doctor.core.requests.train;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.train.TrainStudent;
import cn.velmeria.hospital.doctor.core.requests.BaseTrainRequester;
import cn.velmeria.hospital.doctor.core.requests.OnResultCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 进修：老师获取某位学生当期进修详细内容
 */

public class GetTrainStudentDetailsRequester extends BaseTrainRequester<TrainStudent> {
    private String studentId;
    private String ptId;
    private String periodId;

    public GetTrainStudentDetailsRequester(OnResultCallback<TrainStudent> callback) {
        super(callback);
    }

    @Override
    protected TrainStudent onDumpData(JSONObject data) throws JSONException {
        // Throws JSONException from getJSONObject if "data" is absent or not a JSON object.
        return JsonHelper.toObject(data.getJSONObject("data"), TrainStudent.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        // The setters can be called in any order. Only the field values present when onPutParams
        // runs are sent.
        params.put("student_id", studentId);
        params.put("pt_id", ptId);
        params.put("period_id", periodId);
    }

    public void setPtId(String ptId) {
        this.ptId = ptId;
    }

    public void setPeriodId(String periodId) {
        this.periodId = periodId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    @Override
    protected int getOpType() {
        return 302009;
    }
}
