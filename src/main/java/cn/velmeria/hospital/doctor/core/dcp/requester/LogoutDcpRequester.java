/*
 * Builds the logout request for the user id given at construction, sending it as _userID and
 * nothing else.
 */
package cn.velmeria.hospital.doctor.core.dcp.requester;

import cn.velmeria.hospital.doctor.core.dcp.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求登出Requester
 *
 */
public class LogoutDcpRequester implements BaseRequest {
    /**
     * Fixed for the life of the object, since there is no setter.
     */
    private int userId;

    public LogoutDcpRequester(int userId) {
        this.userId = userId;
    }

    @Override
    public String params() {
        JSONObject object = new JSONObject();
        try {
            object.put("_userID", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    @Override
    public String funcName() {
        return "logout";
    }
}
