/*
 * Asks for the duty state of an item_id (message 101008) and reads the single "data" object as a
 * DRDutyStateInfo.
 */
package app.request3;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.dualref.DRDutyStateInfo;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.http.BaseRequest;
import app.http.RequestCallback;

public class DutyStateRequest extends BaseRequest<DRDutyStateInfo> {

    private int itemId;

    public DutyStateRequest(RequestCallback<DRDutyStateInfo> requestCallback) {
        super(requestCallback);
    }

    @Override
    protected void fillParams(Map<String, Object> params) {
        // An unset itemId is sent as 0.
        params.put("item_id", itemId);
    }

    @Override
    protected DRDutyStateInfo parseResponse(JSONObject response) throws JSONException {
        // Unlike the list requests, this expects data to be one object; an array or a missing
        // value throws JSONException.
        return JsonHelper.toObject(response.getJSONObject("data"), DRDutyStateInfo.class);
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    @Override
    protected int getMsgType() {
        // Paired with "101008"; change both together.
        return 101008;
    }

    @Override
    protected String getMsgCode() {
        return "101008";
    }
}
