/*
 * Sends a refund decision for an inquiry to order/refund/verify. send turns the boolean decision
 * into a status code, stores it with the inquiry id and reason, and calls execute, and fillParams
 * then reads those fields.
 */
package refund;

import cn.velmeria.hospital.doctor.core.AppApplication;

import java.util.Map;

import app.http.RequestCallback;

import cn.velmeria.hospital.doctor.core.manager.imtext.MsgManager;

import org.json.JSONException;
import org.json.JSONObject;

public class RefundVerifyRequest extends api.ApiRequest<String> {
    private String inquiryId;
    private int status;
    private String reason;

    public RefundVerifyRequest(RequestCallback<String> callback) {
        super(callback);
    }

    @Override
    protected void fillParams(Map<String, Object> params) {
        params.put("inquiry_id", inquiryId);
        params.put("status", status);
        // doc_uid is looked up from MsgManager at fill time rather than stored.
        params.put("doc_uid", AppApplication.getInstance().getManager(MsgManager.class).getUserId());
        // The reason is sent with either status, unlike the IM verify request, which sends it only
        // with status 5.
        params.put("reason",reason);
    }

    @Override
    public String getPath() {
        return "order/refund/verify";
    }

    public void send(String inquiryId, boolean verify, String reason) {
        this.inquiryId = inquiryId;
        // status 4 when verified, 5 otherwise
        status = verify ? 4 : 5;
        this.reason = reason;
        execute();
    }

    @Override
    protected String parseResponse(JSONObject jsonObject) throws JSONException {
        // The body is ignored, and the parsed result is an empty string rather than null.
        return "";
    }
}
