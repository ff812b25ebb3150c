/*
 * Sends one chat message in an inquiry by posting the inquiry id, sender id, message type and
 * content, and hands back the msg_id from the server.
 */
package app.request;

import java.util.Map;

import app.api.ApiRequest;
import app.http.RequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class SendMsgRequest extends ApiRequest<String> {

    private String inquiryId;
    private String senderId;
    private int msgType;
    private String msgContent;

    public SendMsgRequest(String inquiryId, String senderId, int msgType, String msgContent, RequestCallback<String> callback) {
        super(callback);
        this.inquiryId = inquiryId;
        this.senderId = senderId;
        this.msgType = msgType;
        this.msgContent = msgContent;
    }

    @Override
    protected void buildParams(Map<String, Object> params) {
        params.put("inquiry_id", inquiryId);
        params.put("sender_id", senderId);
        // Only the type is turned into a string here; the other values go into the map as given.
        params.put("msg_type", "" + msgType);
        params.put("msg_content", msgContent);
    }

    @Override
    public String parseResponse(JSONObject response) throws JSONException {
        // getString throws JSONException when msg_id is absent, so a reply without it fails
        // parsing instead of producing an empty id.
        return response.getString("msg_id");
    }

    @Override
    public String getUrl() {
        return "send/msg";
    }
}
