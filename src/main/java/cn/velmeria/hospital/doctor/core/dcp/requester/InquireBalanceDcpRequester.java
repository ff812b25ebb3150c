/*
 * Builds the inquireBalanceNew request. Its params are fixed and hold only _userType set to 2, so
 * every instance sends the same JSON.
 */
package cn.velmeria.hospital.doctor.core.dcp.requester;

import cn.velmeria.hospital.doctor.core.dcp.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 说明:查询余额
 */
public class InquireBalanceDcpRequester implements BaseRequest {

    @Override
    public String params() {
        JSONObject object = new JSONObject();
        try {
            object.put("_userType",2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    @Override
    public String funcName() {
        return "inquireBalanceNew";
    }
}
