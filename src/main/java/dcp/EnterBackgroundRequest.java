/*
 * Builds the parameters of an enterBackground call for ApiRequest from a user ID and an enter
 * type, both fixed at construction.
 */
package dcp;

import ppcp.client.ApiRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发送进入后台
 */

public class EnterBackgroundRequest implements ApiRequest {
    private int userId;
    private int enterType;

    public EnterBackgroundRequest(int userId, int enterType) {
        this.userId = userId;
        this.enterType = enterType;
    }

    @Override
    public String getParams() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("_userID", userId);
            // Both values are written as JSON numbers; if a put fails, the trace is printed and
            // the partial object is returned.
            jsonObject.put("_enterType", enterType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    @Override
    public String getFuncName() {
        return "enterBackground";
    }
}
