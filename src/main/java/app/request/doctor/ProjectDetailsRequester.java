/*
 * Fetches the details of one item by its id through command 100533 and returns a
 * ProjectDetailsInfo built from the reply's data object. itemId is a public int, so it is sent as
 * 0 if never assigned.
 */
package app.request.doctor;

import app.config.ServerConfig;
import app.http.BaseRequest;
import app.http.RequestCallback;
import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.user.ProjectDetailsInfo;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * app项目列表详情接口
 */

public class ProjectDetailsRequester extends BaseRequest<ProjectDetailsInfo> {

    public int itemId;

    public ProjectDetailsRequester(RequestCallback<ProjectDetailsInfo> callback) {
        super(callback);
    }

    @Override
    protected String getBaseUrl() {
        // Sends this request to the URL from ServerConfig.getApiV1Base instead of the base class
        // default, as the course schedule requester also does.
        return ServerConfig.getApiV1Base();
    }

    @Override
    protected void fillParams(Map<String, Object> params) {
        params.put("item_id", itemId);
    }

    @Override
    protected String getCmdString() {
        return String.valueOf(getCmdId());
    }

    @Override
    protected ProjectDetailsInfo parseResponse(JSONObject data) throws JSONException {
        // There is no empty fallback here. A missing or non-object data value throws
        // JSONException.
        return JsonHelper.toObject(data.getJSONObject("data"), ProjectDetailsInfo.class);
    }

    @Override
    protected int getCmdId() {
        return 100533;
    }
}
