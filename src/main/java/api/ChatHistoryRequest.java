package api;

import app.http.BaseRequest;
import app.http.RequestCallback;
import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.im.ChatMsgList;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：分页获取群聊历史消息
 * The next page starts after msgId/insertDt, the last message of the page before.
 */
public class ChatHistoryRequest extends BaseRequest<ChatMsgList> {

    public int groupId;
    public int msgId;
    public String insertDt;
    public int pageSize;

    public ChatHistoryRequest(RequestCallback<ChatMsgList> callback) {
        super(callback);
    }

    @Override
    protected void buildParams(Map<String, Object> params) {
        params.put("group_id", groupId);
        params.put("msg_id", msgId);
        params.put("insert_dt", insertDt);
        params.put("page_size", pageSize);
    }

    @Override
    protected ChatMsgList parseResponse(JSONObject response) throws JSONException {
        // The whole answer is mapped, so its top-level keys fill ChatMsgList.
        return JsonHelper.toObject(response, ChatMsgList.class);
    }

    @Override
    protected int getRequestId() {
        return 100611;
    }

    @Override
    protected String getTag() {
        return getRequestId() + "";
    }
}
