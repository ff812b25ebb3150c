/*
 * Fetches the follow-up plan entries for one prescription. The caller sets rpId, onPutParams sends
 * it as rp_id, and onDumpData turns the data array of the reply into the list given to the
 * callback.
 */
package cn.velmeria.hospital.doctor.core.requests.prescription;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCDutyVisitPlantTempItem;
import cn.velmeria.hospital.doctor.core.requests.BaseEpwsApiRequester;
import cn.velmeria.hospital.doctor.core.requests.OnResultCallback;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 快速开方查询随访计划
 */
public class GetQuickPreVisitPlanRecordRequest extends BaseEpwsApiRequester<List<DCDutyVisitPlantTempItem>> {

    //处方单ID
    private String rpId;

    public GetQuickPreVisitPlanRecordRequest(OnResultCallback<List<DCDutyVisitPlantTempItem>> onResultListener) {
        super(onResultListener);
    }

    @Override
    protected List<DCDutyVisitPlantTempItem> onDumpData(JSONObject data) throws JSONException {
        // getJSONArray throws JSONException if data is missing or is not an array, so an empty
        // result must arrive as an empty array.
        return JsonHelper.toList(data.getJSONArray("data"), DCDutyVisitPlantTempItem.class);
    }

    @Override
    protected int getOpType() {
        return 301043;
    }

    @Override
    protected String getTaskId() {
        // Built from getOpType, so the task id always matches the operation code: 301043 becomes
        // "301043".
        return "" + getOpType();
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("rp_id", rpId);
    }

    public void setRpId(String rpId) {
        this.rpId = rpId;
    }
}
