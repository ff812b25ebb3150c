/*
 * Fetches a teaching class detail identified by a course id and a scheduing id. It sends both
 * through onPutParams and maps the data object of the response to a TeachClassDetail. Call both
 * setters first, because a field that is never set goes out as its int default of 0.
 */
package cn.velmeria.hospital.doctor.core.requests.teach;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.teach.TeachClassDetail;
import cn.velmeria.hospital.doctor.core.requests.BaseClientApiRequester;
import cn.velmeria.hospital.doctor.core.requests.OnResultCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：获取教学课详情
 */
public class GetEnterpriseClassDetailsRequester extends BaseClientApiRequester<TeachClassDetail> {

    private int scheduingId;

    private int courseId;

    public GetEnterpriseClassDetailsRequester(OnResultCallback<TeachClassDetail> onResultListener) {
        super(onResultListener);
    }

    @Override
    protected TeachClassDetail onDumpData(JSONObject data) throws JSONException {
        // A missing data object, or a data value that is not a JSON object, throws JSONException
        // from getJSONObject rather than yielding null.
        return JsonHelper.toObject(data.getJSONObject("data"), TeachClassDetail.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        // Both keys are written on every call, zeros included.
        params.put("course_id", courseId);
        params.put("scheduing_id", scheduingId);
    }

    public void setScheduingId(int scheduingId) {
        this.scheduingId = scheduingId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    @Override
    protected int getOpType() {
        return 100298;
    }

    @Override
    protected String getTaskId() {
        return getOpType() + "";
    }

}
