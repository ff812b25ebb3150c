/*
 * Builds the getMessage request. Its params hold only the user id given to the constructor, under
 * _userID.
 */
package cn.velmeria.hospital.doctor.core.dcp.requester;

import cn.velmeria.hospital.doctor.core.dcp.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求获取消息
 *
 */
public class MessageGetDcpRequester implements BaseRequest {
    /**
     * Never changes after construction, so params returns the same JSON on every call.
     */
    private int userId;

    public MessageGetDcpRequester(int userId) {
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
        return "getMessage";
    }
}
