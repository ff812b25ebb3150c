/*
 * Fetches the list of doctors for an item_id (message 101002), turning the response's "data" array
 * into DRDoctorListInfo entries.
 */
package app.request3;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.dualref.DRDoctorListInfo;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.http.BaseRequest;
import app.http.RequestCallback;

public class DoctorListRequest extends BaseRequest<List<DRDoctorListInfo>> {

    private int itemId;

    public DoctorListRequest(RequestCallback<List<DRDoctorListInfo>> requestCallback) {
        super(requestCallback);
    }

    @Override
    protected void fillParams(Map<String, Object> params) {
        // The only parameter; an unset itemId is sent as 0.
        params.put("item_id", itemId);
    }

    @Override
    protected List<DRDoctorListInfo> parseResponse(JSONObject response) throws JSONException {
        // getJSONArray fails with JSONException on a missing or non-array data field.
        return JsonHelper.toList(response.getJSONArray("data"), DRDoctorListInfo.class);
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    @Override
    protected int getMsgType() {
        // Keep equal to the "101002" code string.
        return 101002;
    }

    @Override
    protected String getMsgCode() {
        return "101002";
    }
}
