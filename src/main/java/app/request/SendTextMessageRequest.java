/*
 * Builds the sendVideoRoomMessage API call carrying the text as _msg; a null text is not sent as
 * null, because JSONObject.put with null removes the key and the params become {}.
 */
package app.request;

import ppcp.client.ApiRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发送房间文本消息
 */
public class SendTextMessageRequest implements ApiRequest {
    private String msg;

    public SendTextMessageRequest(String msg) {
        this.msg = msg;
    }

    @Override
    public String getParams() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("_msg", msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    @Override
    public String getFuncName() {
        return "sendVideoRoomMessage";
    }
}
