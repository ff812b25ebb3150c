/*
 * Requests the DCDutyVisitPlantItem list for an item_id and open_id pair. Both ids are fields set
 * by setItemId and setOpenId, and they are read only when onPutParams fills the map, so both
 * setters must run first. An id left unset is sent as null. Parsing follows the same pattern as
 * PrescriptionListGetRequester: an empty "data" gives an empty list, and anything else is read as
 * a JSON array.
 */
package cn.velmeria.hospital.doctor.core.requests.prescription;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCDutyVisitPlantItem;
import cn.velmeria.hospital.doctor.core.requests.BaseEpwsApiRequester;
import cn.velmeria.hospital.doctor.core.requests.OnResultCallback;
import cn.velmeria.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PrescriptionVisitPlanGetRequester extends BaseEpwsApiRequester<List<DCDutyVisitPlantItem>> {

    private String itemId;
    private String openId;

    public PrescriptionVisitPlanGetRequester(OnResultCallback<List<DCDutyVisitPlantItem>> onResultListener) {
        super(onResultListener);
    }

    @Override
    protected List<DCDutyVisitPlantItem> onDumpData(JSONObject data) throws JSONException {
        // new ArrayList<>(0) gives a mutable empty list, so an empty reply reaches the caller as a
        // list rather than as null or an exception.
        if (StringUtils.isEmpty(data.getString("data"))) {
            return new ArrayList<>(0);
        }
        return JsonHelper.toList(data.getJSONArray("data"), DCDutyVisitPlantItem.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("item_id", itemId);
        params.put("open_id", openId);
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    @Override
    protected int getOpType() {
        return 301034;
    }

    @Override
    protected String getTaskId() {
        return "301034";
    }
}
