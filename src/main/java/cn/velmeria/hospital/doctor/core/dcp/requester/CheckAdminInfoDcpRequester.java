/*
 * Builds the checkAdminInfo request. It takes no arguments, and params always returns an empty
 * JSON object, {}.
 */
package cn.velmeria.hospital.doctor.core.dcp.requester;

import cn.velmeria.hospital.doctor.core.dcp.BaseRequest;

import org.json.JSONObject;

/**
 * 说明:校验当前视频的管理员权限
 */
public class CheckAdminInfoDcpRequester implements BaseRequest {

    @Override
    public String params() {
        JSONObject object = new JSONObject();
        return object.toString();
    }

    @Override
    public String funcName() {
        return "checkAdminInfo";
    }
}
