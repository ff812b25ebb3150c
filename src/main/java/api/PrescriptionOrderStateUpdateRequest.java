/*
 * Sends an order id, type, state, reason and open id, and maps "data" to a PrescriptionOrderState.
 * It shares the result type with the state request but sends an int order id and an int reason
 * code instead of an rp id and a state description.
 */
package api;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.prescription.PrescriptionOrderState;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.http.ApiRequest;
import app.http.RequestCallback;

public class PrescriptionOrderStateUpdateRequest extends ApiRequest<PrescriptionOrderState> {

    private String openId;
    /**
     * An int here, unlike the String ids elsewhere; it is sent as 0 if unset, as are type, state
     * and reason.
     */
    private int orderId;
    private int type;
    private int state;
    private int reason;

    public PrescriptionOrderStateUpdateRequest(RequestCallback<PrescriptionOrderState> callback) {
        super(callback);
    }

    @Override
    protected void fillParams(Map<String, Object> map) {
        map.put("order_id", orderId);
        map.put("type", type);
        map.put("state", state);
        map.put("reason", reason);
        map.put("open_id", openId);
    }

    @Override
    protected PrescriptionOrderState parseResponse(JSONObject response) throws JSONException {
        // getJSONObject throws JSONException if "data" is missing or not an object.
        return JsonHelper.toObject(response.getJSONObject("data"), PrescriptionOrderState.class);
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setReason(int reason) {
        this.reason = reason;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Keep this and the string id below the same number.
     */
    @Override
    protected int getProtocolId() {
        return 301038;
    }

    @Override
    protected String getProtocolIdString() {
        return "301038";
    }
}
