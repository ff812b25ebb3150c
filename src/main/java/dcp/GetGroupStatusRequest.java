/*
 * Builds the parameters of a getGroupStatus call for ApiRequest from a group ID fixed at
 * construction.
 */
package dcp;

import ppcp.client.ApiRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class GetGroupStatusRequest implements ApiRequest {
    private int groupId;

    public GetGroupStatusRequest(int groupId) {
        this.groupId = groupId;
    }

    @Override
    public String getParams() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("_groupID", groupId);
            // _reserved is always the empty string; it is not a constructor argument.
            jsonObject.put("_reserved", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    @Override
    public String getFuncName() {
        return "getGroupStatus";
    }
}
