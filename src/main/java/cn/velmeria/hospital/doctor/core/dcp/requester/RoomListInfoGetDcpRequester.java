/*
 * Builds the getRoomListInfo request from an action type, sending it under _actionType along with
 * an empty _reserved string.
 */
package cn.velmeria.hospital.doctor.core.dcp.requester;

import cn.velmeria.hospital.doctor.core.dcp.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 说明:获取视频房间信息和列表(校验密码后)
 */
public class RoomListInfoGetDcpRequester implements BaseRequest {

    /**
     * Uses the same key as the action type in CheckPwdInfoDcpRequester, and no value is checked
     * here.
     */
    private int actionType;

    public RoomListInfoGetDcpRequester(int actionType) {
        this.actionType = actionType;
    }

    @Override
    public String params() {
        JSONObject object = new JSONObject();
        try {
            object.put("_actionType", actionType);
            object.put("_reserved", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    @Override
    public String funcName() {
        return "getRoomListInfo";
    }
}
