/*
 * Builds the checkPwdInfo request from an action type, a room id and a password. The password is
 * sent only as its MD5 hex digest, next to an empty reserved field.
 */
package cn.velmeria.hospital.doctor.core.dcp.requester;

import cn.velmeria.hospital.doctor.core.dcp.BaseRequest;
import cn.velmeria.utils.EncryptUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 说明:校验当前视频密码，以确认管理员权限
 */
public class CheckPwdInfoDcpRequester implements BaseRequest {

    private int actionType;
    private int roomId;
    private String password;

    public CheckPwdInfoDcpRequester(int actionType, int roomId, String password) {
        this.actionType = actionType;
        this.roomId = roomId;
        this.password = password;
    }

    @Override
    public String params() {
        JSONObject object = new JSONObject();
        try {
            object.put("_actionType", actionType);
            object.put("_roomID", roomId);
            // The plain password never goes into the JSON; it is hashed again on every params
            // call.
            object.put("_password", EncryptUtils.md5HexOfString(password));
            object.put("_reserved", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    @Override
    public String funcName() {
        return "checkPwdInfo";
    }
}
