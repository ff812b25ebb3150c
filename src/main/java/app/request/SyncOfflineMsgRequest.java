/*
 * Pulls messages for a doctor starting from a message id and maps the whole reply object onto
 * SyncOfflineMsgInfo.
 */
package app.request;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.tw.SyncOfflineMsgInfo;

import java.util.Map;

import app.api.ApiRequest;
import app.http.RequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * params:doc_id,msg_id
 */
public class SyncOfflineMsgRequest extends ApiRequest<SyncOfflineMsgInfo> {
    private long msgId;
    private int docId;

    public SyncOfflineMsgRequest(long msgId, int docId, RequestCallback callback) {
        super(callback);
        this.msgId = msgId;
        this.docId = docId;
    }

    @Override
    protected void buildParams(Map<String, Object> params) {
        // Both ids go in as numbers here, not as strings as they do in MsgRecallRequest.
        params.put("doc_id", docId);
        params.put("msg_id", msgId);
    }

    @Override
    protected SyncOfflineMsgInfo parseResponse(JSONObject response) throws JSONException {
        // The top-level reply is mapped directly, without first reading a nested key.
        return JsonHelper.toObject(response, SyncOfflineMsgInfo.class);
    }

    @Override
    public String getUrl() {
        return "doctor/msg/list";
    }

    @Override
    protected boolean isAuthRequired() {
        // Answers false to the inherited isAuthRequired hook; every other request shown keeps the
        // inherited answer.
        return false;
    }
}
