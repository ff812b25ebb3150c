/*
 * Builds the parameters of a queryUserOnline call for ApiRequest from two user IDs fixed at
 * construction.
 */
package dcp;

import ppcp.client.ApiRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryUserOnlineRequest implements ApiRequest {
    private int userId;
    private int queryUserId;

    public QueryUserOnlineRequest(int userId, int queryUserId) {
        this.userId = userId;
        this.queryUserId = queryUserId;
    }

    @Override
    public String getParams() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("_userID", userId);
            // _userID carries the first constructor argument and _queryUserID the second, so
            // swapping the arguments swaps the keys.
            jsonObject.put("_queryUserID", queryUserId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    @Override
    public String getFuncName() {
        return "queryUserOnline";
    }
}
