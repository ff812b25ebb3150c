/*
 * Builds the request with message type 100194, which sends one item_id and turns the response's
 * "data" array into a list of DRAttendingDiseaseInfo; unlike the other request classes here, it
 * extends BaseRequest2.
 */
package app.request3;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.dualref.DRAttendingDiseaseInfo;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.http.BaseRequest2;
import app.http.RequestCallback;

public class AttendingDiseaseListRequest extends BaseRequest2<List<DRAttendingDiseaseInfo>> {

    private int itemId;

    public AttendingDiseaseListRequest(RequestCallback<List<DRAttendingDiseaseInfo>> requestCallback) {
        super(requestCallback);
    }

    @Override
    protected void fillParams(Map<String, Object> params) {
        // itemId is an int, so it goes out as 0 when setItemId is never called.
        params.put("item_id", itemId);
    }

    @Override
    protected List<DRAttendingDiseaseInfo> parseResponse(JSONObject response) throws JSONException {
        // getJSONArray throws JSONException when data is missing or not an array.
        return JsonHelper.toList(response.getJSONArray("data"), DRAttendingDiseaseInfo.class);
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    @Override
    protected int getMsgType() {
        // Keep this number and the string in getMsgCode equal.
        return 100194;
    }

    @Override
    protected String getMsgCode() {
        return "100194";
    }
}
