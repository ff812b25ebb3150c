/*
 * Fetches the test questions of a course section for a student, keyed by student id, answer_dt and
 * list id, and turns the reply's data array into a list of TrainCourseQuestionItem.
 */
package cn.velmeria.hospital.doctor.core.requests.train.course;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.train.course.TrainCourseQuestionItem;
import cn.velmeria.hospital.doctor.core.requests.BaseTrainRequester;
import cn.velmeria.hospital.doctor.core.requests.OnResultCallback;
import cn.velmeria.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述：战训教程-获取测试题列表
 */
public class TrainCourseQuestionListGetRequester extends BaseTrainRequester<List<TrainCourseQuestionItem>> {
    private String studentId;
    private String answerDt;
    private String listId;

    public TrainCourseQuestionListGetRequester(OnResultCallback<List<TrainCourseQuestionItem>> onResultCallback) {
        super(onResultCallback);
    }

    @Override
    protected List<TrainCourseQuestionItem> onDumpData(JSONObject jData) throws JSONException {
        // The data value is read as a string first, so a blank value yields an empty list instead
        // of being parsed as an array. A missing data key still throws JSONException from
        // getString.
        if (StringUtils.isBlank(jData.getString("data"))) {
            // Zero capacity, since nothing is added here; the list is still mutable for the
            // caller.
            return new ArrayList<>(0);
        }
        return JsonHelper.toList(jData.getJSONArray("data"), TrainCourseQuestionItem.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("student_id", studentId);
        params.put("answer_dt", answerDt);
        params.put("list_id", listId);
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public void setAnswerDt(String answerDt) {
        this.answerDt = answerDt;
    }

    public void setListId(String listId) {
        this.listId = listId;
    }

    @Override
    protected int getOpType() {
        return 302017;
    }
}
