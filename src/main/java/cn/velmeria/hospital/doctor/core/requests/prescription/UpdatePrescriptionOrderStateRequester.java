/*
 * Sends a state change for one order and reads the resulting PrescriptionOrderState from the
 * reply's nested "data" object. The five values come from setters into fields, and onPutParams
 * copies all of them into the map. Each must therefore be set before the request is built. Int
 * fields left unset go as 0, and an unset openId goes as null.
 */
package cn.velmeria.hospital.doctor.core.requests.prescription;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.prescription.PrescriptionOrderState;
import cn.velmeria.hospital.doctor.core.requests.BaseEpwsApiRequester;
import cn.velmeria.hospital.doctor.core.requests.OnResultCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdatePrescriptionOrderStateRequester extends BaseEpwsApiRequester<PrescriptionOrderState> {

    private String openId;
    /**
     * Sent under the key "order_id"; its setter is setOderId.
     */
    private int oderId;
    private int type;
    private int state;
    private int reason;

    public UpdatePrescriptionOrderStateRequester(OnResultCallback<PrescriptionOrderState> onResultListener) {
        super(onResultListener);
    }

    @Override
    protected PrescriptionOrderState onDumpData(JSONObject data) throws JSONException {
        return JsonHelper.toObject(data.getJSONObject("data"), PrescriptionOrderState.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("order_id", oderId);
        params.put("type", type);
        params.put("state", state);
        // Here reason is an int code, unlike the string state_desc that
        // UpdatePrescriptionStateRequester sends.
        params.put("reason", reason);
        params.put("open_id", openId);
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setOderId(int oderId) {
        this.oderId = oderId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setReason(int reason) {
        this.reason = reason;
    }

    @Override
    protected int getOpType() {
        return 301038;
    }

    @Override
    protected String getTaskId() {
        return "301038";
    }
}
