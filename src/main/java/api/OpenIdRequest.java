/*
 * Obtains an open id for the current user under a given role and app id, returning just the
 * open_id string from the reply.
 */
package api;

import java.util.Map;

import app.http.ApiRequest;
import app.http.RequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenIdRequest extends ApiRequest<String> {

    public OpenIdRequest(RequestCallback<String> callback) {
        super(callback);
    }

    private int role;
    private String appId;

    @Override
    protected void fillParams(Map<String, Object> params) {
        params.put("role", role);
        params.put("app_id", appId);
        // Only role 1 adds doctor_id; for that role doctor_id and user_id carry the same
        // current-user id, while any other role, including the unset default 0, sends user_id
        // alone.
        if (role == 1) {
            params.put("doctor_id", getUserInfoManager().getCurrentUserInfo().getUserId());
        }
        params.put("user_id", getUserInfoManager().getCurrentUserInfo().getUserId());

    }

    @Override
    protected String parseResult(JSONObject jsonRoot) throws JSONException {
        // data is read as text and then parsed again as an object, so its content must be JSON
        // object text; otherwise the JSONObject constructor throws JSONException, as does a
        // missing open_id.
        String data = jsonRoot.getString("data");

        JSONObject jsonObject = new JSONObject(data);
        return jsonObject.getString("open_id");
    }


    @Override
    protected int getCmd() {
        return 301000;
    }

    @Override
    protected String getApiName() {
        return "301000";
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setRole(int role) {
        this.role = role;
    }
}
