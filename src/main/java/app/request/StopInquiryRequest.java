/*
 * Ends an inquiry, sending its id and the is_classic flag as a string, and passes the server's
 * message text to the callback.
 */
package app.request;

import java.util.Map;

import app.api.ApiRequest;
import app.http.RequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class StopInquiryRequest extends ApiRequest<String> {

    private String inquiryId;
    private int isClassic;

    public StopInquiryRequest(String inquiryId, int isClassic, RequestCallback<String> callback) {
        super(callback);
        this.inquiryId = inquiryId;
        this.isClassic = isClassic;

    }

    @Override
    protected void buildParams(Map<String, Object> params) {
        params.put("inquiry_id", inquiryId);
        params.put("is_classic", "" + isClassic);

    }

    @Override
    public String parseResponse(JSONObject response) throws JSONException {
        // Unlike the opt calls used in other requests, getString throws JSONException if message
        // is missing.
        return response.getString("message");
    }

    @Override
    public String getUrl() {
        return "stop/inquiry";
    }
}
