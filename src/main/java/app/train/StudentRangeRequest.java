/*
 * Sends a student id with a begin and an end date as student_id, begin_dt and end_dt. Unset values
 * go in as null.
 */
package app.train;

import java.util.Map;

import app.http.TrainRequest;
import app.http.RequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class StudentRangeRequest extends TrainRequest<Void> {

    private String studentId;
    private String beginDt;
    private String endDt;

    public StudentRangeRequest(RequestCallback<Void> callback) {
        super(callback);
    }

    @Override
    protected void fillParams(Map<String, Object> data) {
        data.put("student_id", studentId);
        data.put("begin_dt", beginDt);
        data.put("end_dt", endDt);
    }

    @Override
    protected Void parseResponse(JSONObject data) throws JSONException {
        // The response body is not parsed, so a successful call delivers null as data.
        return null;
    }

    @Override
    protected int getRequestCode() {
        return 302010;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public void setBeginDt(String beginDt) {
        this.beginDt = beginDt;
    }

    public void setEndDt(String endDt) {
        this.endDt = endDt;
    }
}
