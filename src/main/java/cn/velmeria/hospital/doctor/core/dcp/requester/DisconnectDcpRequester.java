/*
 * Builds the disconnect request. It carries no fields, so params always returns an empty JSON
 * object, {}.
 */
package cn.velmeria.hospital.doctor.core.dcp.requester;

import cn.velmeria.hospital.doctor.core.dcp.BaseRequest;

import org.json.JSONObject;

public class DisconnectDcpRequester implements BaseRequest {

    @Override
    public String params() {
        JSONObject object = new JSONObject();
        return object.toString();
    }

    @Override
    public String funcName() {
        return "disconnect";
    }
}
