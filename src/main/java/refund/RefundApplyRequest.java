/*
 * Submits a refund application for an inquiry to im/record/refund. setArgs stores the inquiry id
 * and reason, and fillParams adds the user id taken from the MsgManager held by AppApplication.
 */
package refund;

import cn.velmeria.hospital.doctor.core.AppApplication;

import java.util.Map;

import app.http.RequestCallback;

import cn.velmeria.hospital.doctor.core.manager.imtext.MsgManager;

import org.json.JSONException;
import org.json.JSONObject;

public class RefundApplyRequest extends api.ApiRequest<api.ApiResponse<String>> {
    private String inquiryId;
    private String reason;

    public RefundApplyRequest(RequestCallback<api.ApiResponse<String>> callback) {
        super(callback);
    }

    @Override
    public String getPath() {
        return "im/record/refund";
    }

    @Override
    protected void fillParams(Map<String, Object> params) {
        params.put("inquiry_id", inquiryId);
        params.put("reason", reason);
        // doc_id is looked up at fill time, not kept in a field, so the MsgManager must be
        // reachable from AppApplication when the request is built.
        params.put("doc_id", AppApplication.getInstance().getManager(MsgManager.class).getUserId());
    }

    public void setArgs(String inquiryId, String reason) {
        this.inquiryId = inquiryId;
        this.reason = reason;
    }

    @Override
    protected api.ApiResponse<String> parseResponse(JSONObject jsonObject) throws JSONException {
        // Returns null instead of an ApiResponse, so no parsed content reaches the callback.
        return null;
    }
}
