/*
 * Sends a student_id and a course_id under request code 302015 and decodes the response's "data"
 * object into TrainCourseDetails through JsonHelper.
 */
package course;

import app.http.TrainRequest;
import app.http.RequestCallback;
import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.train.course.TrainCourseDetails;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：获取网络课程详情
 */
public class TrainCourseDetailsRequest extends TrainRequest<TrainCourseDetails> {

    /**
     * The student id.
     */
    private String periodId;
    /**
     * Sent under "course_id", and put as null if setCourseId was never called.
     */
    private String courseId;

    public TrainCourseDetailsRequest(RequestCallback<TrainCourseDetails> callback) {
        super(callback);
    }

    @Override
    protected void fillParams(Map<String, Object> params) {
        // The "student_id" value comes from setPeriodId. This matches CourseSectionRequest, where
        // periodId fills the same key.
        params.put("student_id", periodId);
        params.put("course_id", courseId);
    }

    @Override
    protected TrainCourseDetails parseResponse(JSONObject response) throws JSONException {
        // "data" must be an object, otherwise getJSONObject throws JSONException.
        return JsonHelper.toObject(response.getJSONObject("data"), TrainCourseDetails.class);
    }

    @Override
    protected int getRequestCode() {
        return 302015;
    }

    public void setPeriodId(String periodId) {
        this.periodId = periodId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }
}
