/*
 * Loads the details of one course for a student, sending the student and course ids and mapping
 * the reply's data object onto TrainCourseDetails.
 */
package cn.velmeria.hospital.doctor.core.requests.train.course;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.train.course.TrainCourseDetails;
import cn.velmeria.hospital.doctor.core.requests.BaseTrainRequester;
import cn.velmeria.hospital.doctor.core.requests.OnResultCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述：战训教程-获取课程详情
 */
public class TrainCourseDetailsGetRequester extends BaseTrainRequester<TrainCourseDetails> {
    private String studentId;
    private String courseId;

    public TrainCourseDetailsGetRequester(OnResultCallback<TrainCourseDetails> onResultCallback) {
        super(onResultCallback);
    }

    @Override
    protected TrainCourseDetails onDumpData(JSONObject jData) throws JSONException {
        // Only the nested data object is mapped, not the whole reply. getJSONObject throws
        // JSONException if data is absent or not an object.
        return JsonHelper.toObject(jData.getJSONObject("data"), TrainCourseDetails.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        // Ids whose setters were never called are sent as null values.
        params.put("student_id", studentId);
        params.put("course_id", courseId);
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    @Override
    protected int getOpType() {
        return 302015;
    }
}
