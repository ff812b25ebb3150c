package cn.velmeria.hospital.doctor.core.http.requester.im;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.im.ChatGroupList;
import cn.velmeria.hospital.doctor.core.http.requester.HttpRequester;
import cn.velmeria.hospital.doctor.core.http.requester.OnResultListener;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取沟通组列表
 */
public class GetChatGroupListRequester extends HttpRequester<ChatGroupList> {

    /**
     * Comma-separated group states, e.g. "0,1,2,4".
     */
    public String status;
    public int mode;
    public int pageSize;
    public int orderType;
    /**
     * Update time of the last group of the page before.
     */
    public String groupDt;
    /**
     * Id of the last group of the page before.
     */
    public int groupMarkId;

    public GetChatGroupListRequester(OnResultListener<ChatGroupList> callback) {
        super(callback);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("status", status);
        params.put("mode", mode);
        params.put("page_size", pageSize);
        params.put("order_type", orderType);
        params.put("group_dt", groupDt);
        params.put("group_mark_id", groupMarkId);
    }

    @Override
    protected ChatGroupList onDumpData(JSONObject response) throws JSONException {
        // The whole answer is mapped, so its top-level keys fill ChatGroupList.
        return JsonHelper.toObject(response, ChatGroupList.class);
    }

    @Override
    protected String getTaskId() {
        return String.valueOf(getOpType());
    }

    @Override
    protected int getOpType() {
        return 100614;
    }
}
