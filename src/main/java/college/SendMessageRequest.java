/*
 * Posts a message tied to a course and an appointment. The four public fields are copied into the
 * parameters under snake_case keys, and the reply body is never read.
 */
package college;

import java.util.Map;

import app.http.BaseRequest2;
import app.http.RequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class SendMessageRequest extends BaseRequest2<Void> {

    public int courseId;
    public int appointmentId;
    public String msgContent;
    /**
     * Only this field has a preset value, so callers that never assign it still send a message
     * type.
     */
    public int msgType = 301;

    public SendMessageRequest(RequestCallback<Void> callback) {
        super(callback);
    }

    @Override
    protected void putParams(Map<String, Object> params) {
        params.put("course_id",courseId);
        params.put("appointment_id",appointmentId);
        params.put("msg_content",msgContent);
        params.put("msg_type",msgType);
    }

    @Override
    protected String getRequestTag() {
        return getRequestType() + "";
    }

    @Override
    protected Void parseData(JSONObject data) throws JSONException {
        // The response is ignored, and the parsed result is always null.
        return null;
    }

    @Override
    protected int getRequestType() {
        return 100262;
    }
}
