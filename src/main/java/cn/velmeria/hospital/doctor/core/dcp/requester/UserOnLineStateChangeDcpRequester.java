/*
 * Builds the request sent under the function name enterBackground, with the user id under _userID
 * and the given state under _enterType.
 */
package cn.velmeria.hospital.doctor.core.dcp.requester;

import cn.velmeria.hospital.doctor.core.dcp.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 说明:更改用户在线状态
 */
public class UserOnLineStateChangeDcpRequester implements BaseRequest {


    private int userId;
    private int state;

    public UserOnLineStateChangeDcpRequester(int userId, int state) {
        this.userId = userId;
        this.state = state;
    }

    @Override
    public String params() {
        JSONObject object = new JSONObject();
        try {
            object.put("_userID", userId);
            // The state argument is sent unchanged, and this class does not check which values are
            // allowed.
            object.put("_enterType", state);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    @Override
    public String funcName() {
        return "enterBackground";
    }
}
