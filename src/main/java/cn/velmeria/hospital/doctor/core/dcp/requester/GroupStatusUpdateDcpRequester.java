/*
 * Builds the updateGroupStatus request for one group. It sends the group id and the new status as
 * JSON numbers under _groupID and _status, together with an empty _reserved.
 */
package cn.velmeria.hospital.doctor.core.dcp.requester;

import cn.velmeria.hospital.doctor.core.dcp.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 说明:更新群状态
 */
public class GroupStatusUpdateDcpRequester implements BaseRequest {
    private int groupId;
    /**
     * The status code is passed through as given; nothing here validates it.
     */
    private int status;

    public GroupStatusUpdateDcpRequester(int groupId, int status) {
        this.groupId = groupId;
        this.status = status;
    }

    @Override
    public String params() {
        JSONObject object = new JSONObject();
        try {
            object.put("_groupID", groupId);
            object.put("_status", status);
            object.put("_reserved", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    @Override
    public String funcName() {
        return "updateGroupStatus";
    }
}
