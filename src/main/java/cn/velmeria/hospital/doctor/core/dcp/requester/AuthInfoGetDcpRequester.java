/*
 * Builds the getAuthenticationInfo request for DCPClient.execute. It carries no fields, so params
 * always serializes an empty JSON object, {}.
 */
package cn.velmeria.hospital.doctor.core.dcp.requester;

import cn.velmeria.hospital.doctor.core.dcp.BaseRequest;

import org.json.JSONObject;

/**
 * 获取认证信息RequesterAuthinfoGetDcpRequester
 */
public class AuthInfoGetDcpRequester implements BaseRequest {

    @Override
    public String params() {
        JSONObject object = new JSONObject();
        return object.toString();
    }

    @Override
    public String funcName() {
        return "getAuthenticationInfo";
    }
}
