/*
 * Sends a record id, an id and a text, and returns a single string read from the reply. The
 * callback therefore gets plain text rather than a model object.
 */
package rounds;

import app.http.BaseRequest;
import app.http.RequestCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：查询查房文字内容
 */
public class QueryRoundsTextRequest extends BaseRequest<String> {

    private int recordId;
    private int id;
    private String text;

    public QueryRoundsTextRequest(RequestCallback<String> callback) {
        super(callback);
    }

    @Override
    protected void buildParams(Map<String, Object> params) {
        params.put("record_id", recordId);
        params.put("id", id);
        params.put("text", text);
    }

    /**
     * optString gives "" when "data" has no text field, so the callback sees an empty string
     * rather than null. A missing "data" object still throws JSONException.
     */
    @Override
    protected String parseResponse(JSONObject response) throws JSONException {
        // The text is read from the "text" field of the "data" object.
        return response.getJSONObject("data").optString("text");
    }

    @Override
    protected int getRequestId() {
        return 100513;
    }

    @Override
    protected String getTag() {
        return getRequestId() + "";
    }

    public void setRecordId(int recordId) {
        this.recordId = recordId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setText(String text) {
        this.text = text;
    }
}
