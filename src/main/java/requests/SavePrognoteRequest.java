/*
 * Saves a progress note for a medical record. The setters fill ids, text, status, source and a
 * JSON array of notes, buildParams puts all six into the parameter map, and parseResponse returns
 * null because the answer is not read; the request id 100601 is also the tag.
 */
package requests;

import app.http.BaseRequest;
import app.http.RequestCallback;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：保存病程记录
 */
public class SavePrognoteRequest extends BaseRequest<Void> {

    private int medicalId;
    private int recordId;
    private String content;
    /**
     * status and source are put as the given ints; unset, both are 0.
     */
    private int status;
    private int source;
    /**
     * setPrognoteList keeps the caller's array itself, not a copy, so edits made to it before
     * buildParams runs show up in what is put.
     */
    private JSONArray prognoteList;

    public SavePrognoteRequest(RequestCallback<Void> callback) {
        super(callback);
    }

    @Override
    protected void buildParams(Map<String, Object> params) {
        params.put("medical_id", medicalId);
        params.put("record_id", recordId);
        params.put("content", content);
        params.put("status", status);
        params.put("source", source);
        params.put("prognote_list", prognoteList);
    }

    @Override
    protected Void parseResponse(JSONObject response) throws JSONException {
        // The answer carries no data for this call.
        return null;
    }

    @Override
    protected int getRequestId() {
        return 100601;
    }

    @Override
    protected String getTag() {
        return getRequestId() + "";
    }

    public void setMedicalId(int medicalId) {
        this.medicalId = medicalId;
    }

    public void setRecordId(int recordId) {
        this.recordId = recordId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public void setPrognoteList(JSONArray prognoteList) {
        this.prognoteList = prognoteList;
    }
}
