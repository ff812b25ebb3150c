/*
 * Posts a refund verification for an inquiry to im/record/refund_verify. send stores the inquiry
 * id, status and reason and then calls execute, and fillParams reads those same fields.
 */
package refund;

import java.util.Map;

import app.http.RequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class ImRefundVerifyRequest extends api.ApiRequest<String> {
    private String inquiryId;
    private int status;
    private String reason;

    public ImRefundVerifyRequest(RequestCallback<String> callback) {
        super(callback);
    }

    @Override
    public String getPath() {
        return "im/record/refund_verify";
    }

    @Override
    protected void fillParams(Map<String, Object> params) {
        params.put("inquiry_id", inquiryId);
        params.put("status", status);
        // the reason is only sent along with status 5
        switch (status) {
            case 5:
                params.put("reason", reason);
                break;
        }
    }
    /**
     * These fields are the only source of the parameters, so they are set before execute. A reason
     * passed with any status other than 5 is stored but not sent.
     */
    public void send(String inquiryId, int status, String reason) {
        this.inquiryId = inquiryId;
        this.status = status;
        this.reason = reason;
        execute();
    }
    @Override
    protected String parseResponse(JSONObject jsonObject) throws JSONException {
        // The response body is not read, and the parsed result is null.
        return null;
    }
}
