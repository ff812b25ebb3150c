/*
 * Sends the value set through setId as "activate_code" under request code 302014, and returns the
 * "student_id" string read from the response's "data" object.
 */
package course;

import app.http.TrainRequest;
import app.http.RequestCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：用激活码激活网络课程，返回学员id
 */
public class TrainSignResultRequest extends TrainRequest<String> {

    /**
     * The activation code.
     */
    private String id;

    public TrainSignResultRequest(RequestCallback<String> callback) {
        super(callback);
    }

    @Override
    protected void fillParams(Map<String, Object> params) {
        params.put("activate_code", id);
    }

    /**
     * A "data" object with no "student_id" makes optString return an empty string, not null, so
     * callers should test for an empty result.
     */
    @Override
    protected String parseResponse(JSONObject response) throws JSONException {
        // The student id issued on activation; "data" must be an object.
        return response.getJSONObject("data").optString("student_id");
    }

    @Override
    protected int getRequestCode() {
        return 302014;
    }

    public void setId(String id) {
        this.id = id;
    }
}
