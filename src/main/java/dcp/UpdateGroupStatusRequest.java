/*
 * Builds the parameters of an updateGroupStatus call for ApiRequest from a group ID and a status
 * fixed at construction.
 */
package dcp;

import ppcp.client.ApiRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateGroupStatusRequest implements ApiRequest {
    private int groupId;
    private int status;

    public UpdateGroupStatusRequest(int groupId, int status) {
        this.groupId = groupId;
        this.status = status;
    }

    @Override
    public String getParams() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("_groupID", groupId);
            jsonObject.put("_status", status);
            // _reserved is always the empty string; only the group ID and status vary.
            jsonObject.put("_reserved", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    @Override
    public String getFuncName() {
        return "updateGroupStatus";
    }
}
