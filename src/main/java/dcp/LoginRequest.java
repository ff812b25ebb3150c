/*
 * Builds the parameters of a login call for ApiRequest from a user ID and login key given at
 * construction, plus the client version from ServerConfig and the current network type.
 */
package dcp;

import app.config.ServerConfig;

import cn.velmeria.utils.NetworkTypeUtils;

import ppcp.client.ApiRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginRequest implements ApiRequest {
    private int userId;
    private String loginAuthKey;

    public LoginRequest(int userId, String loginAuthKey) {
        this.userId = userId;
        this.loginAuthKey = loginAuthKey;
    }

    @Override
    public String getParams() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("_userID", userId);
            jsonObject.put("_loginAuthKey", loginAuthKey);
            // The version and network type are read on each getParams call, not at construction.
            jsonObject.put("_clientVersion", ServerConfig.VERSION_CODE);
            jsonObject.put("_netType", NetworkTypeUtils.getNetworkType());
            // Unlike most requests here, _reserved is the number 1, not an empty string.
            jsonObject.put("_reserved", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    @Override
    public String getFuncName() {
        return "login";
    }
}
