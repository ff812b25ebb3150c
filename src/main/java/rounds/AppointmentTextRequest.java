/*
 * Fetches the text of an appointment for a topic: the appointment id and the topic go into the
 * parameters, and parseResponse returns a single String taken from the answer. The id 100501 is
 * also the tag.
 */
package rounds;

import app.http.BaseRequest;
import app.http.RequestCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：获取预约的文字说明
 */
public class AppointmentTextRequest extends BaseRequest<String> {

    private int appointmentId;
    private String topic;

    public AppointmentTextRequest(RequestCallback<String> callback) {
        super(callback);
    }

    @Override
    protected void buildParams(Map<String, Object> params) {
        params.put("appointment_id", appointmentId);
        params.put("topic", topic);
    }

    /**
     * getJSONObject throws JSONException when "data" is missing or not an object, but a missing
     * "text" does not throw: optString then returns an empty string.
     */
    @Override
    protected String parseResponse(JSONObject response) throws JSONException {
        // The text is read from the "text" field of the "data" object.
        return response.getJSONObject("data").optString("text");
    }

    @Override
    protected int getRequestId() {
        return 100501;
    }

    @Override
    protected String getTag() {
        return getRequestId() + "";
    }

    public void setAppointmentId(int appointmentId) {
        this.appointmentId = appointmentId;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }
}
