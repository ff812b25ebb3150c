/*
 * Sends three String ids under request code 302016 and decodes the response's "data" object into
 * TrainCourseSectionDetails through JsonHelper. periodId fills "student_id", csId fills
 * "course_id" and ptId fills "list_id". Each one is put as null when its setter was never called.
 */
package course;

import app.http.TrainRequest;
import app.http.RequestCallback;
import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.train.course.TrainCourseSectionDetails;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：获取课程小节详情
 */
public class CourseSectionRequest extends TrainRequest<TrainCourseSectionDetails> {

    /**
     * The student id.
     */
    private String periodId;
    /**
     * The course id.
     */
    private String csId;
    /**
     * The section (list) id.
     */
    private String ptId;

    public CourseSectionRequest(RequestCallback<TrainCourseSectionDetails> callback) {
        super(callback);
    }

    @Override
    protected void fillParams(Map<String, Object> params) {
        params.put("student_id", periodId);
        params.put("course_id", csId);
        // setPtId fills "list_id" here, while the setPtId of TrainNoticeRequest fills
        // "student_id", so check the key before reusing a value across the two.
        params.put("list_id", ptId);
    }

    @Override
    protected TrainCourseSectionDetails parseResponse(JSONObject response) throws JSONException {
        // "data" must be an object, otherwise getJSONObject throws JSONException.
        return JsonHelper.toObject(response.getJSONObject("data"), TrainCourseSectionDetails.class);
    }

    @Override
    protected int getRequestCode() {
        return 302016;
    }

    public void setPeriodId(String periodId) {
        this.periodId = periodId;
    }

    public void setCsId(String csId) {
        this.csId = csId;
    }

    public void setPtId(String ptId) {
        this.ptId = ptId;
    }
}
