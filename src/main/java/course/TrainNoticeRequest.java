/*
 * Sends two String ids under request code 302020 and returns no data, because parseResponse always
 * gives null. ptId fills "student_id" and dailyId fills "list_id". In CourseSectionRequest, the
 * field of the same name, ptId, fills "list_id" instead.
 */
package course;

import app.http.TrainRequest;
import app.http.RequestCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：提交课程小节学习完成
 */
public class TrainNoticeRequest extends TrainRequest<Void> {

    /**
     * The student id.
     */
    private String ptId;
    /**
     * The finished section (list) id.
     */
    private String dailyId;

    public TrainNoticeRequest(RequestCallback<Void> callback) {
        super(callback);
    }

    @Override
    protected void fillParams(Map<String, Object> params) {
        params.put("student_id", ptId);
        params.put("list_id", dailyId);
    }

    @Override
    protected Void parseResponse(JSONObject response) throws JSONException {
        // The answer carries no data for this call.
        return null;
    }

    @Override
    protected int getRequestCode() {
        return 302020;
    }

    public void setPtId(String ptId) {
        this.ptId = ptId;
    }

    public void setDailyId(String dailyId) {
        this.dailyId = dailyId;
    }
}
