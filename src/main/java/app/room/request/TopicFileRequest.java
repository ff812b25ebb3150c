/*
 * Sends an appointment id and a topic under operation type 100638, and returns the file_url string
 * from the response's data object.
 */
package app.room.request;

import java.util.Map;

import app.http.BaseRequest;
import app.http.RequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class TopicFileRequest extends BaseRequest<String> {

    private int appointmentId;
    private String topic;

    public TopicFileRequest(RequestCallback<String> callback) {
        super(callback);
    }

    public void setAppointmentId(int appointmentId) {
        this.appointmentId = appointmentId;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    @Override
    protected int getOptType() {
        return 100638;
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        // topic is put as stored, so it is null unless setTopic was called first.
        params.put("appointment_id", appointmentId);
        params.put("topic", topic);
    }

    @Override
    protected String parseData(JSONObject response) throws JSONException {
        // optString gives an empty string when file_url is absent, while a missing data object
        // throws JSONException.
        JSONObject data = response.getJSONObject("data");
        return data.optString("file_url");
    }
}
