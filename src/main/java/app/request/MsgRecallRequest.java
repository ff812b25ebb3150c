/*
 * Asks the server to recall one of a doctor's messages, sending both ids as decimal strings; the
 * reply content is ignored.
 */
package app.request;

import java.util.Map;

import app.api.ApiRequest;
import app.http.RequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * params: msg_id, doc_id
 */
public class MsgRecallRequest extends ApiRequest<String> {

    private long msgId;
    private int docId;

    public MsgRecallRequest(long msgId, int docId, RequestCallback<String> callback) {
        super(callback);
        this.msgId = msgId;
        this.docId = docId;
    }

    @Override
    protected void buildParams(Map<String, Object> params) {
        params.put("msg_id", "" + msgId);
        params.put("doc_id", "" + docId);
    }

    @Override
    public String getUrl() {
        return "msg/recall";
    }

    @Override
    public String parseResponse(JSONObject response) throws JSONException {
        // Returns an empty string whatever the reply holds, so callers get no data from it.
        return "";
    }
}
