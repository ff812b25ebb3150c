/*
 * Builds the sendAction API call; getParams sends op and tag as strings under _op and _tag, and
 * the message content and type as ints under _msgContent and _msgType. JSONObject.put with a null
 * value removes the key, so a null op or tag leaves that key out rather than sending null.
 */
package app.request;

import ppcp.client.ApiRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发送互动请求
 */
public class SendInteractiveRequest implements ApiRequest {
    private String op;
    private String tag;
    private int msgContent;
    private int msgType;

    public SendInteractiveRequest(String op, String tag, int msgContent, int msgType) {
        this.op = op;
        this.tag = tag;
        this.msgContent = msgContent;
        this.msgType = msgType;
    }

    @Override
    public String getParams() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("_op", op);
            jsonObject.put("_tag", tag);
            jsonObject.put("_msgContent", msgContent);
            jsonObject.put("_msgType", msgType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    @Override
    public String getFuncName() {
        return "sendAction";
    }
}
