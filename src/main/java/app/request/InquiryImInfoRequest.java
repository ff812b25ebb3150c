/*
 * Requests IM info for one inquiry and gives the callback the info field as a raw string, leaving
 * any further parsing to the caller.
 */
package app.request;

import java.util.Map;

import app.api.ApiRequest;
import app.http.RequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class InquiryImInfoRequest extends ApiRequest<String> {

    private String inquiryId;
    /**
     * Sent as inquiry_type on every call; the two-argument constructor keeps the default 1.
     */
    private int inquiryType = 1;

    public InquiryImInfoRequest(String inquiryId, RequestCallback<String> callback) {
        super(callback);
        this.inquiryId = inquiryId;
    }

    public InquiryImInfoRequest(String inquiryId, int inquiryType, RequestCallback<String> callback) {
        super(callback);
        this.inquiryId = inquiryId;
        this.inquiryType = inquiryType;
    }

    @Override
    protected void buildParams(Map<String, Object> params) {
        params.put("inquiry_id", inquiryId);
        params.put("inquiry_type", inquiryType);
    }

    @Override
    protected String parseResponse(JSONObject response) throws JSONException {
        // optString gives an empty string instead of failing when info is absent.
        return response.optString("info");
    }

    @Override
    public String getUrl() {
        return "im/info";
    }
}
