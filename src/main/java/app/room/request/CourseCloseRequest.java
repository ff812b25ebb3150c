/*
 * Sends an appointment id to the course close-check API path and parses the response's data object
 * into a CourseCloseInfo for the callback given to the constructor.
 */
package app.room.request;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.room.CourseCloseInfo;

import java.util.Map;

import http.ApiRequest;
import app.http.RequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class CourseCloseRequest extends ApiRequest<CourseCloseInfo> {

    private int appointmentId;

    public CourseCloseRequest(RequestCallback<CourseCloseInfo> callback) {
        super(callback);
    }

    /**
     * appointmentId stays 0 unless it is set before the params are collected.
     */
    public void setAppointmentId(int appointmentId) {
        this.appointmentId = appointmentId;
    }

    @Override
    protected String getUrlPath() {
        return "/wst-api/course/check/close";
    }

    /**
     * No extra headers are added.
     */
    @Override
    protected void onPutHeaders(Map<String, Object> params) {
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("appointmentId", appointmentId);
    }

    @Override
    protected CourseCloseInfo parseData(JSONObject response) throws JSONException {
        return JsonHelper.toObject(response.getJSONObject("data"), CourseCloseInfo.class);
    }
}
