/*
 * Builds the queryUserOnline request, in which one user asks about another. The asking user's id
 * goes under _userID and the id being looked up under _queryUserID.
 */
package cn.velmeria.hospital.doctor.core.dcp.requester;

import cn.velmeria.hospital.doctor.core.dcp.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 说明:获取用户在线状态
 */
public class UserOnLineStateGetDcpRequester implements BaseRequest {
    private int userId;
    /**
     * May equal userId, since nothing here rules that out.
     */
    private int queryUserId;

    public UserOnLineStateGetDcpRequester(int userId, int queryUserId) {
        this.userId = userId;
        this.queryUserId = queryUserId;
    }

    @Override
    public String params() {
        JSONObject object = new JSONObject();
        try {
            object.put("_userID", userId);
            object.put("_queryUserID", queryUserId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    @Override
    public String funcName() {
        return "queryUserOnline";
    }
}
