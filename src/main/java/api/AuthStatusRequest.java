/*
 * Queries an auth status for the current user and hands back only the integer auth field of the
 * reply's data object.
 */
package api;

import java.util.Map;

import app.http.ApiRequest;
import app.http.RequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthStatusRequest extends ApiRequest<Integer> {

    public AuthStatusRequest(RequestCallback<Integer> callback) {
        super(callback);
    }

    @Override
    protected void fillParams(Map<String, Object> params) {
        params.put("user_id", getUserInfoManager().getCurrentUserInfo().getUserId());
    }

    @Override
    protected Integer parseResult(JSONObject jsonRoot) throws JSONException {
        // getInt throws JSONException if auth is missing or not numeric, so such a reply fails
        // instead of yielding a default value.
        return jsonRoot.getJSONObject("data").getInt("auth");
    }

    @Override
    protected int getCmd() {
        return 301029;
    }

    @Override
    protected String getApiName() {
        return "301029";
    }
}
