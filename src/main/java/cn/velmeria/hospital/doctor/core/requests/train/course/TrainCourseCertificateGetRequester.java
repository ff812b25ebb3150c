/*
 * Fetches a student's course certificate. Student id and type go out as parameters, and JsonHelper
 * maps the data object of the reply onto TrainCourseCertificate.
 */
package cn.velmeria.hospital.doctor.core.requests.train.course;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.train.course.TrainCourseCertificate;
import cn.velmeria.hospital.doctor.core.requests.BaseTrainRequester;
import cn.velmeria.hospital.doctor.core.requests.OnResultCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述：获取证书
 */
public class TrainCourseCertificateGetRequester extends BaseTrainRequester<TrainCourseCertificate> {
    private String studentId;
    private int studentType;

    public TrainCourseCertificateGetRequester(OnResultCallback<TrainCourseCertificate> onResultCallback) {
        super(onResultCallback);
    }

    @Override
    protected TrainCourseCertificate onDumpData(JSONObject jData) throws JSONException {
        // getJSONObject throws JSONException when data is missing or not an object, so a reply
        // without a certificate surfaces as that exception rather than as a null result.
        return JsonHelper.toObject(jData.getJSONObject("data"), TrainCourseCertificate.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("student_id", studentId);
        // studentType is a primitive, so it is sent as 0 when setStudentType was never called.
        params.put("student_type", studentType);
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public void setStudentType(int studentType) {
        this.studentType = studentType;
    }

    @Override
    protected int getOpType() {
        return 302019;
    }
}
