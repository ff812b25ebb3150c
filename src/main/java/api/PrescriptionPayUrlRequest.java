/*
 * Requests a URL for a prescription by open id, rp number, type and return URL. The callback
 * receives only the "url" string found inside "data".
 */
package api;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.http.ApiRequest;
import app.http.RequestCallback;

public class PrescriptionPayUrlRequest extends ApiRequest<String> {

    /**
     * Each String is sent as null and type as 0 if its setter is not called.
     */
    private String openId;
    private String rpNo;
    private int type;
    private String returnUrl;

    public PrescriptionPayUrlRequest(RequestCallback<String> callback) {
        super(callback);
    }

    @Override
    protected void fillParams(Map<String, Object> map) {
        map.put("open_id", openId);
        map.put("rp_no", rpNo);
        map.put("type", type);
        map.put("return_url", returnUrl);
    }

    @Override
    protected String parseResponse(JSONObject response) throws JSONException {
        // getJSONObject and getString both throw JSONException when "data" or "url" is missing, so
        // a reply without a URL fails parsing.
        return response.getJSONObject("data").getString("url");
    }

    /**
     * Must match the string id returned below.
     */
    @Override
    protected int getProtocolId() {
        return 301009;
    }

    @Override
    protected String getProtocolIdString() {
        return "301009";
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setReturnUrl(String returnUrl) {
        this.returnUrl = returnUrl;
    }

    public void setRpNo(String rpNo) {
        this.rpNo = rpNo;
    }

    public void setType(int type) {
        this.type = type;
    }
}
