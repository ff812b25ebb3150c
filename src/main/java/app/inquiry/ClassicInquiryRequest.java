/*
 * Sends an inquiry id and an operation type to "im/inquiry/classic" and returns the reply's
 * message text.
 */
package app.inquiry;

import java.util.Map;

import app.http.RequestCallback;

import app.api.ApiRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class ClassicInquiryRequest extends ApiRequest<String> {
    private String inquiryId;
    private int opType;

    public ClassicInquiryRequest(String inquiryId, int opType, RequestCallback<String> callback) {
        super(callback);
        this.inquiryId = inquiryId;
        this.opType = opType;
    }

    @Override
    protected void putParams(Map<String, Object> params) {
        params.put("inquiry_id", inquiryId);
        // Sent as a string, so opType 3 becomes "3".
        params.put("op_type", "" + opType);
    }

    @Override
    public String parseResponse(JSONObject responseJson) throws JSONException {
        // getString throws JSONException when the reply has no message key.
        return responseJson.getString("message");
    }

    @Override
    public String getApiPath() {
        return "im/inquiry/classic";
    }
}
