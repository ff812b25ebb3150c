package dcp;

import ppcp.client.ApiRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class SendMessageRequest implements ApiRequest {
    private int senderId;
    private int recverId;
    private byte msgType;
    private String msgContent;

    public SendMessageRequest(int senderId, int recverId, byte msgType, String msgContent) {
        this.senderId = senderId;
        this.recverId = recverId;
        this.msgType = msgType;
        this.msgContent = msgContent;
    }

    @Override
    public String getParams() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("_senderID", senderId);
            jsonObject.put("_recverID", recverId);
            jsonObject.put("_msgType", msgType);
            // The sequence ID is the current time in whole seconds. For example, 1700000000999 ms
            // gives 1700000000, so two sends in one second share an ID.
            jsonObject.put("_seqID", System.currentTimeMillis() / 1000L);
            // A null msgContent makes JSONObject drop the _msgContent key.
            jsonObject.put("_msgContent", msgContent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    @Override
    public String getFuncName() {
        return "sendMessage";
    }
}
