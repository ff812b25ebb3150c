/*
 * Fetches system notices through command 100205 with no parameters, and maps the reply's
 * system_notice array to a list of MessageListInfo.
 */
package app.request.doctor;

import app.http.BaseRequest2;
import app.http.RequestCallback;
import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.user.MessageListInfo;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * app系统通知接口
 */

public class SystemNoticeRequester extends BaseRequest2<List<MessageListInfo>> {

    public SystemNoticeRequester(RequestCallback<List<MessageListInfo>> callback) {
        super(callback);
    }

    @Override
    protected String getCmdString() {
        return String.valueOf(getCmdId());
    }

    @Override
    protected void fillParams(Map<String, Object> params) {}

    @Override
    protected List<MessageListInfo> parseResponse(JSONObject data) throws JSONException {
        // Reads the top-level system_notice array directly with no blank check. A missing or
        // non-array value therefore throws JSONException instead of giving an empty list.
        return JsonHelper.toList(data.getJSONArray("system_notice"), MessageListInfo.class);
    }

    @Override
    protected int getCmdId() {
        return 100205;
    }
}
