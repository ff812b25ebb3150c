/*
 * Sends a text message under request code 100602, putting the receiver id and the content into
 * receiver_id and content, and reads nothing back.
 */
package duty.request;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.http.BaseRequest;
import app.http.RequestCallback;

/**
 * 发送通用文本消息 接口请求
 */
public class MessageSendRequest extends BaseRequest<Void> {

    private int receiverId;
    /**
     * Stays null until setContent is called; fillParams puts it into the map even then.
     */
    private String content;

    public MessageSendRequest(RequestCallback<Void> callback) {
        super(callback);
    }

    @Override
    protected int getCode() {
        return 100602;
    }

    @Override
    protected String getFuncName() {
        return getCode() + "";
    }

    @Override
    protected void fillParams(Map<String, Object> params) {
        params.put("receiver_id", receiverId);
        params.put("content", content);
    }

    @Override
    protected Void parseData(JSONObject data) throws JSONException {
        // No reply data is parsed, so the result is always null.
        return null;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setReceiverId(int receiverId) {
        this.receiverId = receiverId;
    }

}
