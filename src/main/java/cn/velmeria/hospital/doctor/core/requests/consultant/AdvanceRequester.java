package cn.velmeria.hospital.doctor.core.requests.consultant;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.consultant.AdvanceResultInfo;
import cn.velmeria.hospital.doctor.core.requests.BaseClientApiRequester;
import cn.velmeria.hospital.doctor.core.requests.OnResultCallback;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 会诊预约提前
 */
public class AdvanceRequester extends BaseClientApiRequester<AdvanceResultInfo> {

    private List<Integer> appointmentIdList;

    public AdvanceRequester(OnResultCallback<AdvanceResultInfo> callback) {
        super(callback);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        // The ids go out as one JSON array; a list that was never set sends null.
        params.put("appointment_id_list", appointmentIdList == null ? null : new JSONArray(appointmentIdList));
    }

    @Override
    protected AdvanceResultInfo onDumpData(JSONObject response) throws JSONException {
        // "data" must be an object, otherwise getJSONObject throws JSONException.
        return JsonHelper.toObject(response.getJSONObject("data"), AdvanceResultInfo.class);
    }

    @Override
    protected String getTaskId() {
        return String.valueOf(getOpType());
    }

    @Override
    protected int getOpType() {
        return 100304;
    }

    /**
     * Sends the request; same as doPost().
     */
    public void start() {
        doPost();
    }

    public void setAppointmentIdList(List<Integer> appointmentIdList) {
        this.appointmentIdList = appointmentIdList;
    }
}
