/*
 * Fetches the details of one course section. Student, course and list ids are sent as parameters,
 * and the reply's data object is mapped onto TrainCourseSectionDetails.
 */
package cn.velmeria.hospital.doctor.core.requests.train.course;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.train.course.TrainCourseSectionDetails;
import cn.velmeria.hospital.doctor.core.requests.BaseTrainRequester;
import cn.velmeria.hospital.doctor.core.requests.OnResultCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述：战训教程-获取章节详细信息
 */
public class TrainCourseSectionDetailsGetRequester extends BaseTrainRequester<TrainCourseSectionDetails> {
    private String studentId;
    private String courseId;
    private String listId;

    public TrainCourseSectionDetailsGetRequester(OnResultCallback<TrainCourseSectionDetails> onResultCallback) {
        super(onResultCallback);
    }

    @Override
    protected TrainCourseSectionDetails onDumpData(JSONObject jData) throws JSONException {
        // Throws JSONException when data is missing or not an object, and the exception propagates
        // out of onDumpData. JsonHelper performs the field mapping.
        return JsonHelper.toObject(jData.getJSONObject("data"), TrainCourseSectionDetails.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        // All three ids are read when parameters are collected, so each setter must run before the
        // request is sent; unset ones go out as null.
        params.put("student_id", studentId);
        params.put("course_id", courseId);
        params.put("list_id", listId);
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setListId(String listId) {
        this.listId = listId;
    }

    @Override
    protected int getOpType() {
        return 302016;
    }
}
