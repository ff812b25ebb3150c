/*
 * Fetches the recommended events for the signed-in doctor. buildParams adds the current user id
 * from MsgManager as doc_uid, getUrl names the endpoint, and parseResponse turns the reply's list
 * array into RecommendEventInfo objects for the callback passed to the constructor.
 */
package app.request;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.entity.tw.RecommendEventInfo;
import cn.velmeria.hospital.doctor.core.manager.imtext.MsgManager;

import java.util.List;
import java.util.Map;

import app.api.ApiRequest;
import app.http.RequestCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * params:doc_uid
 */
public class ActivityListRequest extends ApiRequest<List<RecommendEventInfo>> {

    public ActivityListRequest(RequestCallback<List<RecommendEventInfo>> callback) {
        super(callback);
    }

    @Override
    protected void buildParams(Map<String, Object> params) {
        params.put("doc_uid", AppApplication.getInstance().getManager(MsgManager.class).getUserId());
    }

    @Override
    protected List<RecommendEventInfo> parseResponse(JSONObject response) throws JSONException {
        // getJSONArray throws JSONException when list is absent or is not an array, so a reply
        // without it fails parsing instead of yielding an empty list.
        JSONArray array = response.getJSONArray("list");
        return JsonHelper.toList(array, RecommendEventInfo.class);
    }

    @Override
    public String getUrl() {
        return "app/activity/list";
    }
}
