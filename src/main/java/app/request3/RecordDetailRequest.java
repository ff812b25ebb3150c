/*
 * Sends a record_id and detail_id pair (message 101015) and reads nothing back from the response.
 */
package app.request3;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.http.BaseRequest;
import app.http.RequestCallback;

public class RecordDetailRequest extends BaseRequest<Void> {

    private int recordId;
    private int detailId;

    public RecordDetailRequest(RequestCallback<Void> requestCallback) {
        super(requestCallback);
    }

    @Override
    protected void fillParams(Map<String, Object> params) {
        params.put("record_id", recordId);
        // Both ids are ints; one left unset is sent as 0.
        params.put("detail_id", detailId);
    }

    public void setDetailId(int detailId) {
        this.detailId = detailId;
    }

    public void setRecordId(int recordId) {
        this.recordId = recordId;
    }

    @Override
    protected Void parseResponse(JSONObject response) throws JSONException {
        // Returns null whatever the response holds.
        return null;
    }

    @Override
    protected int getMsgType() {
        // Keep equal to the "101015" code string.
        return 101015;
    }

    @Override
    protected String getMsgCode() {
        return "101015";
    }
}
