/*
 * Fetches the DCDutyVisitPlantTempItem entries for one rp id, sending only rp_id and converting
 * the "data" array into items.
 */
package api;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCDutyVisitPlantTempItem;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.http.ApiRequest;
import app.http.RequestCallback;

/**
 * 处方临时保存查询条目
 */
public class PrescriptionTempItemsRequest extends ApiRequest<List<DCDutyVisitPlantTempItem>> {

    /**
     * Sent as null if setRpId was not called.
     */
    private String rpId;

    public PrescriptionTempItemsRequest(RequestCallback<List<DCDutyVisitPlantTempItem>> callback) {
        super(callback);
    }

    @Override
    protected void fillParams(Map<String, Object> map) {
        map.put("rp_id",rpId);
    }

    @Override
    protected List<DCDutyVisitPlantTempItem> parseResponse(JSONObject response) throws JSONException {
        // getJSONArray throws JSONException if "data" is missing or not an array, so no empty-list
        // shortcut applies here.
        return JsonHelper.toList(response.getJSONArray("data"),DCDutyVisitPlantTempItem.class);
    }

    public void setRpId(String rpId) {
        this.rpId = rpId;
    }

    @Override
    protected String getProtocolIdString() {
        // Derived from getProtocolId, so "" + 301043 gives "301043" and only the int needs
        // editing.
        return "" + getProtocolId();
    }

    @Override
    protected int getProtocolId() {
        return 301043;
    }
}
