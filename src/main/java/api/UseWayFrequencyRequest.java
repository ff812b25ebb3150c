/*
 * Fetches the use-way and frequency data for an item id and maps the reply's data object onto
 * UseWayAndFrequency.
 */
package api;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.prescription.UseWayAndFrequency;

import app.http.ApiRequest;
import app.http.RequestCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UseWayFrequencyRequest extends ApiRequest<UseWayAndFrequency> {
    private String itemId;

    public UseWayFrequencyRequest(RequestCallback<UseWayAndFrequency> callback) {
        super(callback);
    }

    @Override
    protected void fillParams(Map<String, Object> params) {
        // item_id is the only parameter; without a setItemId call it is sent as null.
        params.put("item_id", itemId);
    }

    @Override
    protected UseWayAndFrequency parseResult(JSONObject jsonRoot) throws JSONException {
        // data must be a JSON object; if it is missing or of another type getJSONObject throws
        // JSONException before any mapping.
        return JsonHelper.toObject(jsonRoot.getJSONObject("data"),UseWayAndFrequency.class);
    }

    @Override
    protected int getCmd() {
        return 301049;
    }

    @Override
    protected String getApiName() {
        return "301049";
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }
}
