/*
 * Reads the current user's signature image as the base64 string in data.signature_img_base64. The
 * user id is the only parameter.
 */
package api;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.http.ApiRequest;
import app.http.RequestCallback;

/**
 * 获取签名图图片
 */
public class SignatureImageRequest extends ApiRequest<String> {

    public SignatureImageRequest(RequestCallback<String> callback) {
        super(callback);
    }

    @Override
    protected void fillParams(Map<String, Object> map) {
        map.put("user_id",getApp().getUserManager().getUserId());
    }

    @Override
    protected String parseResponse(JSONObject response) throws JSONException {
        // The string is handed back undecoded, and JSONException is thrown if "data" or the field
        // is missing.
        return response.getJSONObject("data").getString("signature_img_base64");
    }

    @Override
    protected int getProtocolId() {
        return 301007;
    }

    @Override
    protected String getProtocolIdString() {
        return "301007";
    }
}
