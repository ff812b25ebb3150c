/*
 * Fetches the detail of one item for a given open id and maps the reply's data object onto
 * PreProjectDetail.
 */
package api;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.prescription.PreProjectDetail;

import app.http.ApiRequest;
import app.http.RequestCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ProjectDetailRequest extends ApiRequest<PreProjectDetail> {
    private String itemId;
    private String openId;
    public ProjectDetailRequest(RequestCallback<PreProjectDetail> callback) {
        super(callback);
    }

    @Override
    protected void fillParams(Map<String, Object> params) {
        // Both parameters come from setters and are null when those were not called.
        params.put("item_id",itemId);
        params.put("open_id",openId);
    }

    @Override
    protected PreProjectDetail parseResult(JSONObject jsonRoot) throws JSONException {
        // JsonHelper.toObject is handed data as a JSONObject, so a data value that is absent or of
        // another type stops at getJSONObject with a JSONException.
        return JsonHelper.toObject(jsonRoot.getJSONObject("data"),PreProjectDetail.class);
    }

    @Override
    protected int getCmd() {
        return 301022;
    }

    @Override
    protected String getApiName() {
        return "301022";
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }
}
