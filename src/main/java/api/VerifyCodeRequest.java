/*
 * Requests a code for the current user and returns the int "code" field of "data", boxed as an
 * Integer for the callback.
 */
package api;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.http.ApiRequest;
import app.http.RequestCallback;

/**
 * 获取认证码
 */
public class VerifyCodeRequest extends ApiRequest<Integer> {

    public VerifyCodeRequest(RequestCallback<Integer> callback) {
        super(callback);
    }

    @Override
    protected void fillParams(Map<String, Object> map) {
        map.put("user_id",getApp().getUserManager().getUserId());
    }

    @Override
    protected Integer parseResponse(JSONObject response) throws JSONException {
        // getInt throws JSONException if "code" is missing or cannot be read as a number.
        return response.getJSONObject("data").getInt("code");
    }

    @Override
    protected int getProtocolId() {
        return 301004;
    }

    @Override
    protected String getProtocolIdString() {
        return "301004";
    }
}
