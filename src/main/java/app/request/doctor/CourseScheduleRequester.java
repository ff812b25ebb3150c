/*
 * Sends command 100535 with the same course id and appointment time parameters as the
 * course-appointment request, and parses no result. It addresses the URL from
 * ServerConfig.getApiV1Base instead of the inherited base URL.
 */
package app.request.doctor;

import app.config.ServerConfig;
import app.http.BaseRequest;
import app.http.RequestCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * app课程日程接口
 */

public class CourseScheduleRequester extends BaseRequest<Void> {

    public int courseId;
    public String appointTime;

    public CourseScheduleRequester(RequestCallback<Void> callback) {
        super(callback);
    }

    @Override
    protected String getBaseUrl() {
        // This override affects only this requester. Requesters that do not override getBaseUrl
        // keep the base class URL.
        return ServerConfig.getApiV1Base();
    }

    @Override
    protected void fillParams(Map<String, Object> params) {
        params.put("course_id", courseId);
        params.put("appoint_time", appointTime);
    }

    @Override
    protected String getCmdString() {
        return String.valueOf(getCmdId());
    }


    @Override
    protected Void parseResponse(JSONObject data) throws JSONException {
        return null;
    }

    @Override
    protected int getCmdId() {
        return 100535;
    }
}
