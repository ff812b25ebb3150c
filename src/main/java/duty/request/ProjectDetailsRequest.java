/*
 * Loads the details of one item as a DCProjectDetailsInfo built from the reply's "data" object.
 * itemId is public and also has a setter, so it can be assigned either way before the request
 * runs.
 */
package duty.request;

import app.http.BaseRequest;
import app.http.RequestCallback;
import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCProjectDetailsInfo;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：项目详情
 */
public class ProjectDetailsRequest extends BaseRequest<DCProjectDetailsInfo> {

    public int itemId;

    public ProjectDetailsRequest(RequestCallback<DCProjectDetailsInfo> callback) {
        super(callback);
    }

    @Override
    protected void buildParams(Map<String, Object> params) {
        // An itemId that was never assigned is sent as 0.
        params.put("item_id", itemId);
    }

    @Override
    protected DCProjectDetailsInfo parseResponse(JSONObject response) throws JSONException {
        // optJSONObject yields null rather than throwing if "data" is absent or not an object.
        JSONObject data = response.optJSONObject("data");
        return JsonHelper.toObject(data, DCProjectDetailsInfo.class);
    }

    @Override
    protected String getTag() {
        return getRequestId() + "";
    }

    @Override
    protected int getRequestId() {
        return 100627;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }
}
