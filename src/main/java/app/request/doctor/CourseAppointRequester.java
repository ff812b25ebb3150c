/*
 * Sends command 100536 with a course id and an appointment time string. It extends BaseRequest
 * rather than BaseRequest2 and yields no result.
 */
package app.request.doctor;

import app.http.BaseRequest;
import app.http.RequestCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CourseAppointRequester extends BaseRequest<Void> {

    public int courseId;
    public String appointTime;

    public CourseAppointRequester(RequestCallback<Void> callback) {
        super(callback);
    }

    @Override
    protected void fillParams(Map<String, Object> params) {
        // Both values come from public fields at the moment fillParams runs, so courseId defaults
        // to 0 and appointTime to null.
        params.put("course_id", courseId);
        params.put("appoint_time", appointTime);
    }

    @Override
    protected String getCmdString() {
        return String.valueOf(getCmdId());
    }

    @Override
    protected int getCmdId() {
        return 100536;
    }

    @Override
    protected Void parseResponse(JSONObject data) throws JSONException {
        return null;
    }
}
