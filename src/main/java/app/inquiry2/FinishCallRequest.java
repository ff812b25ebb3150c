/*
 * Tells the server that the doctor ended the current call. setInquiryId stores the id and starts
 * the request straight away. buildParams then adds the current user's id from MsgManager.
 */
package app.inquiry2;

import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.manager.imtext.MsgManager;

import java.util.Map;

import app.api.ApiRequest;
import app.http.RequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 医生结束本次通话
 */
public class FinishCallRequest extends ApiRequest<Integer> {
    private String inquiryId;

    public FinishCallRequest(RequestCallback<Integer> callback) {
        super(callback);
    }

    @Override
    protected void buildParams(Map<String, Object> params) {
        params.put("inquiry_id", inquiryId);
        params.put("doc_id",AppApplication.getInstance().getManager(MsgManager.class).getUserId());
    }

    public void setInquiryId(String inquiryId) {
        this.inquiryId = inquiryId;
        // The assignment must come before execute so that buildParams sends this inquiry id and
        // not a stale one.
        execute();
    }

    @Override
    protected Integer parseData(JSONObject response) throws JSONException {
        // The response is ignored, and 3 is returned every time parseData runs. RedialRequest uses
        // 2 in the same way, so callers can tell the two results apart.
        return 3;
    }

    @Override
    public String getPath() {
        return "doctor/call/finish";
    }
}
