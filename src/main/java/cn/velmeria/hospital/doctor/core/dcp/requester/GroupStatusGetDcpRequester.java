/*
 * Builds the getGroupStatus request, putting the group id under _groupID and an empty string under
 * _reserved.
 */
package cn.velmeria.hospital.doctor.core.dcp.requester;

import cn.velmeria.hospital.doctor.core.dcp.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 说明:获取群状态
 */
public class GroupStatusGetDcpRequester implements BaseRequest {
    /**
     * Any int is accepted, and the id is written as a JSON number.
     */
    private int groupId;

    public GroupStatusGetDcpRequester(int groupId) {
        this.groupId = groupId;
    }

    @Override
    public String params() {
        JSONObject object = new JSONObject();
        try {
            object.put("_groupID", groupId);
            object.put("_reserved", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    @Override
    public String funcName() {
        return "getGroupStatus";
    }
}
