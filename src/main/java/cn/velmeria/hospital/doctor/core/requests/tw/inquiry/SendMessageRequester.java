/*
 * Sends one message in an inquiry, with the sender, type and content fixed at construction, and
 * returns the msg_id from the response data.
 */
package cn.velmeria.hospital.doctor.core.requests.tw.inquiry;

import cn.velmeria.hospital.doctor.core.requests.OnResultCallback;
import cn.velmeria.hospital.doctor.core.requests.tw.BaseInquiryRequester;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SendMessageRequester extends BaseInquiryRequester<String> {
    private String inquiryId;
    private String senderId;
    private int msgType;
    private String msgContent;

    public SendMessageRequester(String inquiryId, String senderId, int msgType, String msgContent, OnResultCallback<String> l) {
        super(l);
        this.inquiryId = inquiryId;
        this.senderId = senderId;
        this.msgType = msgType;
        this.msgContent = msgContent;
    }

    @Override
    public String onDumpData(JSONObject data) throws JSONException {
        // getString throws JSONException when msg_id is absent, so a reply without an id is
        // treated as a failure rather than as an empty id.
        return data.getString("msg_id");
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("inquiry_id", inquiryId);
        params.put("sender_id", senderId);
        // msgType is sent as a string, so 3 becomes "3"; the other three values are already
        // strings.
        params.put("msg_type", "" + msgType);
        params.put("msg_content", msgContent);

    }

    @Override
    public String requestMethod() {
        return "send/msg";
    }
}
