/*
 * Requests the DRConfigInfo list (message 101004) for an item_id and a type, reading it from the
 * response's "data" array.
 */
package app.request3;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.dualref.DRConfigInfo;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.http.BaseRequest;
import app.http.RequestCallback;

public class ConfigListRequest extends BaseRequest<List<DRConfigInfo>> {

    private int itemId;
    private int type;

    public ConfigListRequest(RequestCallback<List<DRConfigInfo>> requestCallback) {
        super(requestCallback);
    }

    @Override
    protected void fillParams(Map<String, Object> params) {
        params.put("item_id", itemId);
        // Both fields are plain ints, so an unset item or type goes out as 0.
        params.put("type", type);
    }

    @Override
    protected List<DRConfigInfo> parseResponse(JSONObject response) throws JSONException {
        // A missing or non-array data field makes getJSONArray throw JSONException.
        return JsonHelper.toList(response.getJSONArray("data"), DRConfigInfo.class);
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    protected int getMsgType() {
        // Must stay equal to the code string 101004 below.
        return 101004;
    }

    @Override
    protected String getMsgCode() {
        return "101004";
    }
}
