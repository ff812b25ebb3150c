/*
 * Builds the parameters of a keepAlive call for ApiRequest, sending only the user ID given at
 * construction.
 */
package dcp;

import ppcp.client.ApiRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class KeepAliveRequest implements ApiRequest {
    private int userId;

    public KeepAliveRequest(int userId) {
        this.userId = userId;
    }

    @Override
    public String getParams() {
        JSONObject jsonObject = new JSONObject();
        try {
            // On a JSONException the trace is printed and "{}" is returned.
            jsonObject.put("_userID", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    @Override
    public String getFuncName() {
        return "keepAlive";
    }
}
