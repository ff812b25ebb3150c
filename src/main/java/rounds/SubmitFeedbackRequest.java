/*
 * Submits a rating and written feedback for one appointment. The reply body is ignored, and
 * parseResponse always returns null.
 */
package rounds;

import app.http.BaseRequest;
import app.http.RequestCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：提交查房评价
 */
public class SubmitFeedbackRequest extends BaseRequest<Void> {

    private int appointmentId;
    private int rating;
    private String content;

    public SubmitFeedbackRequest(RequestCallback<Void> callback) {
        super(callback);
    }

    @Override
    protected void buildParams(Map<String, Object> params) {
        params.put("appointment_id", appointmentId);
        // rating is sent as the int given, with no range check here. An unset rating goes out as
        // 0, and an unset content is passed to put as null.
        params.put("rating", rating);
        params.put("content", content);
    }

    @Override
    protected Void parseResponse(JSONObject response) throws JSONException {
        // The answer carries no data for this call.
        return null;
    }

    @Override
    protected int getRequestId() {
        return 100517;
    }

    @Override
    protected String getTag() {
        return getRequestId() + "";
    }

    public void setAppointmentId(int appointmentId) {
        this.appointmentId = appointmentId;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
