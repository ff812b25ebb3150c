/*
 * Sets a user's display name through /wst-api/account/user/name. It sends the user id and name
 * from the setters and yields no value on success.
 */
package request;

import app.http.RequestCallback;
import http.ApiRequest;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：设置用户的显示名称
 */
public class NameRequest extends ApiRequest<Void> {

    private int userId;
    private String name;

    public NameRequest(RequestCallback<Void> callback) {
        super(callback);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        // This key is camelCase, unlike the snake_case keys of the other requests here.
        params.put("userId", userId);
        params.put("name", name);
    }

    /**
     * No extra headers are added for this call.
     */
    @Override
    protected void onPutHeaders(Map<String, Object> params) {
    }

    /**
     * The response is ignored, so a successful call passes null.
     */
    @Override
    protected Void parseData(JSONObject response) throws JSONException {
        // The answer carries no data for this call.
        return null;
    }

    @Override
    protected String getUrlPath() {
        return "/wst-api/account/user/name";
    }

    /**
     * Sends the request; same as execute().
     */
    public void send() {
        execute();
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setName(String name) {
        this.name = name;
    }
}
