package dcp;

import ppcp.client.ApiRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class SendMessageRequest implements ApiRequest {
    private int senderId;
    private int recverId;
    private byte msgType;
    private String msgContent;
    private long seqId;

    private static long lastSeqId;

    private static synchronized long nextSeqId() {
        long now = System.currentTimeMillis() / 1000L;
        lastSeqId = Math.max(now, lastSeqId + 1);
        return lastSeqId;
    }

    public SendMessageRequest(int senderId, int recverId, byte msgType, String msgContent) {
        this.senderId = senderId;
        this.recverId = recverId;
        this.msgType = msgType;
        this.msgContent = msgContent;
        this.seqId = nextSeqId();
    }

    @Override
    public String getParams() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("_senderID", senderId);
            jsonObject.put("_recverID", recverId);
            jsonObject.put("_msgType", msgType);
            // The sequence ID is the current time in whole seconds, raised past the last one issued
            // when two messages are built in the same second, e.g. 1700000000999 ms gives 1700000000
            // and a second message in that second gives 1700000001.
            jsonObject.put("_seqID", seqId);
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
