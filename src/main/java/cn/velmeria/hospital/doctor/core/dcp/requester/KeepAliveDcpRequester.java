/*
 * Builds the keepAlive request for one user id, sending only _userID. setUserId lets one instance
 * be reused for another user, and params reads the current id on each call.
 */
package cn.velmeria.hospital.doctor.core.dcp.requester;

import cn.velmeria.hospital.doctor.core.dcp.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求保活Requester
 *
 */
public class KeepAliveDcpRequester implements BaseRequest {
    private int userId;

    public KeepAliveDcpRequester(int userId) {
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

    public void setUserId(int userId) {
        this.userId = userId;
    }

    @Override
    public String funcName() {
        return "keepAlive";
    }

}
