/*
 * Builds the parameters of a getRoomListInfo call for ApiRequest from an action type fixed at
 * construction.
 */
package dcp;

import ppcp.client.ApiRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class GetRoomListRequest implements ApiRequest {
    private int actionType;

    public GetRoomListRequest(int actionType) {
        this.actionType = actionType;
    }

    @Override
    public String getParams() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("_actionType", actionType);
            // _reserved is always the empty string, whatever the action type.
            jsonObject.put("_reserved", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    @Override
    public String getFuncName() {
        return "getRoomListInfo";
    }
}
