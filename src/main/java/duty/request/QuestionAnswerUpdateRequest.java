/*
 * Sends an answer text for one question id and expects no payload back.
 */
package duty.request;

import app.http.BaseRequest;
import app.http.RequestCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改评估答案
 */
public class QuestionAnswerUpdateRequest extends BaseRequest<Void> {

    private int qId;
    private String answer;

    public QuestionAnswerUpdateRequest(RequestCallback<Void> callback) {
        super(callback);
    }

    @Override
    protected void buildParams(Map<String, Object> params) {
        // qId goes out as 0 and answer as null when their setters were not called.
        params.put("q_id", qId);
        params.put("answer", answer);
    }

    public void setQId(int qId) {
        this.qId = qId;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    @Override
    protected Void parseResponse(JSONObject response) throws JSONException {
        // Void admits only null, so nothing from the reply is read.
        return null;
    }

    @Override
    protected int getRequestId() {
        return 100634;
    }

    @Override
    protected String getTag() {
        // Produces "100634".
        return getRequestId() + "";
    }
}
