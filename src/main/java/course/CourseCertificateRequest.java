/*
 * Sends two parameters under request code 302019 and decodes the response's "data" object into a
 * TrainCourseCertificate. Like the other course requests, it extends TrainRequest and supplies a
 * request code from getRequestCode rather than a command id.
 */
package course;

import app.http.TrainRequest;
import app.http.RequestCallback;
import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.train.course.TrainCourseCertificate;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：获取课程学习证书
 */
public class CourseCertificateRequest extends TrainRequest<TrainCourseCertificate> {

    /**
     * The student id the certificate belongs to.
     */
    private String certificateId;
    /**
     * The student type.
     */
    private int startTime;

    public CourseCertificateRequest(RequestCallback<TrainCourseCertificate> callback) {
        super(callback);
    }

    @Override
    protected void fillParams(Map<String, Object> params) {
        // setCertificateId fills the "student_id" key and setStartTime fills the int
        // "student_type" key. startTime goes out as 0 when its setter is never called.
        params.put("student_id", certificateId);
        params.put("student_type", startTime);
    }

    @Override
    protected TrainCourseCertificate parseResponse(JSONObject response) throws JSONException {
        // "data" must be an object, otherwise getJSONObject throws JSONException.
        return JsonHelper.toObject(response.getJSONObject("data"), TrainCourseCertificate.class);
    }

    @Override
    protected int getRequestCode() {
        return 302019;
    }

    public void setCertificateId(String certificateId) {
        this.certificateId = certificateId;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }
}
