/*
 * Builds the changeSeatState API call; getParams sends the new seat value as its only key,
 * _userSeat, so new ChangeSeatRequest(2) gives {"_userSeat":2}, with a fresh JSON object on every
 * call.
 */
package app.request;

import ppcp.client.ApiRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 改变会话坐席状态
 */
public class ChangeSeatRequest implements ApiRequest {
    private int newSeat;

    public ChangeSeatRequest(int newSeat) {
        this.newSeat = newSeat;
    }

    @Override
    public String getParams() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("_userSeat", newSeat);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    @Override
    public String getFuncName() {
        return "changeSeatState";
    }
}
