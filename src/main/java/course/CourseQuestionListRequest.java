/*
 * Sends three String values under request code 302017 and decodes the response's "data" array into
 * a list of TrainCourseQuestionItem. Each field goes out under a key that differs from its name:
 * courseId as "student_id", schedId as "answer_dt" and sectionId as "list_id". All three are
 * Strings, so any unset one is put as null.
 */
package course;

import app.http.TrainRequest;
import app.http.RequestCallback;
import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.train.course.TrainCourseQuestionItem;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：获取课程小节的问题列表
 */
public class CourseQuestionListRequest extends TrainRequest<List<TrainCourseQuestionItem>> {

    /**
     * The student id.
     */
    private String courseId;
    /**
     * The play time the questions belong to.
     */
    private String schedId;
    /**
     * The section (list) id.
     */
    private String sectionId;

    public CourseQuestionListRequest(RequestCallback<List<TrainCourseQuestionItem>> callback) {
        super(callback);
    }

    @Override
    protected void fillParams(Map<String, Object> params) {
        params.put("student_id", courseId);
        // schedId is passed through as text exactly as the caller set it. Nothing here parses or
        // formats it.
        params.put("answer_dt", schedId);
        params.put("list_id", sectionId);
    }

    @Override
    protected List<TrainCourseQuestionItem> parseResponse(JSONObject response) throws JSONException {
        // "data" must be an array, otherwise getJSONArray throws JSONException.
        return JsonHelper.toList(response.getJSONArray("data"), TrainCourseQuestionItem.class);
    }

    @Override
    protected int getRequestCode() {
        return 302017;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setSchedId(String schedId) {
        this.schedId = schedId;
    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }
}
