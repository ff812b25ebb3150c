/*
 * Builds the login request from a user id and a login auth key. It adds a fixed client version
 * number, the current network type and a reserved value of 1.
 */
package cn.velmeria.hospital.doctor.core.dcp.requester;

import cn.velmeria.hospital.doctor.core.dcp.BaseRequest;
import cn.velmeria.utils.NetworkTypeUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 医生登录DCP Requester
 */
public class LoginDcpRequester implements BaseRequest {

    private int userId;
    private String loginAuthKey;

    public LoginDcpRequester(int userId, String loginAuthKey) {
        this.userId = userId;
        this.loginAuthKey = loginAuthKey;
    }

    @Override
    public String params() {
        JSONObject object = new JSONObject();
        try {
            object.put("_userID", userId);
            object.put("_loginAuthKey", loginAuthKey);
            object.put("_clientVersion", 102003);
            // The network type is read when params is called, not at construction, so it reflects
            // the network at send time.
            object.put("_netType", NetworkTypeUtils.getNetworkType());
            object.put("_reserved", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    @Override
    public String funcName() {
        return "login";
    }
}
