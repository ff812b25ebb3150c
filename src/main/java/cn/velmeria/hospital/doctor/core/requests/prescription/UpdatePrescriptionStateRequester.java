/*
 * Sends a state change for one prescription, identified by the string rp_id, and reads back the
 * same PrescriptionOrderState type as the order-state update. The setters fill five fields, which
 * onPutParams copies into the map under snake_case keys. All of them must be set before the map is
 * filled; unset strings go as null and unset ints as 0.
 */
package cn.velmeria.hospital.doctor.core.requests.prescription;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.prescription.PrescriptionOrderState;
import cn.velmeria.hospital.doctor.core.requests.BaseEpwsApiRequester;
import cn.velmeria.hospital.doctor.core.requests.OnResultCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdatePrescriptionStateRequester extends BaseEpwsApiRequester<PrescriptionOrderState> {

    private String rpId;
    private int type;
    private int state;
    /**
     * Free text sent as "state_desc" beside the numeric state; nothing here checks that the two
     * agree.
     */
    private String stateDesc;
    private String openId;

    public UpdatePrescriptionStateRequester(OnResultCallback<PrescriptionOrderState> onResultListener) {
        super(onResultListener);
    }

    @Override
    protected PrescriptionOrderState onDumpData(JSONObject data) throws JSONException {
        // getJSONObject throws JSONException when "data" is missing or is not an object.
        return JsonHelper.toObject(data.getJSONObject("data"), PrescriptionOrderState.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("open_id", openId);
        params.put("rp_id", rpId);
        params.put("type", type);
        params.put("state", state);
        params.put("state_desc", stateDesc);
    }

    public void setRpId(String rpId) {
        this.rpId = rpId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setStateDesc(String stateDesc) {
        this.stateDesc = stateDesc;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    @Override
    protected int getOpType() {
        return 301039;
    }

    @Override
    protected String getTaskId() {
        return "301039";
    }
}
