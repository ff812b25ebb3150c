/*
 * Builds the getGroupList request, whose params hold the given operation type under _opType plus
 * an empty _reserved string.
 */
package cn.velmeria.hospital.doctor.core.dcp.requester;

import cn.velmeria.hospital.doctor.core.dcp.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 说明:获取群列表
 */
public class GroupListGetDcpRequester implements BaseRequest {
    /**
     * Passed through unchanged; no value range is checked here.
     */
    private int opType;

    public GroupListGetDcpRequester(int opType) {
        this.opType = opType;
    }

    @Override
    public String params() {
        JSONObject object = new JSONObject();
        try {
            object.put("_opType", opType);
            object.put("_reserved", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    @Override
    public String funcName() {
        return "getGroupList";
    }
}
