/*
 * Builds the sendRoomAction API call; getParams sends the action's type as _type and the action as
 * _action, both plain ints, so new RoomActionRequest(2, 5) gives {"_type":2,"_action":5}.
 */
package app.request;

import ppcp.client.ApiRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发送房间动作
 */
public class RoomActionRequest implements ApiRequest {
    private int type;
    private int action;

    public RoomActionRequest(int type, int action) {
        this.type = type;
        this.action = action;
    }

    @Override
    public String getParams() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("_type", type);
            jsonObject.put("_action", action);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    @Override
    public String getFuncName() {
        return "sendRoomAction";
    }
}
