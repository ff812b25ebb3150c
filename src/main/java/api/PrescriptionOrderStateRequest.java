/*
 * Sends open id, rp id, type, state and a state description, and maps the "data" object to a
 * PrescriptionOrderState. All five values come from setters, so callers must set each one they
 * need before sending.
 */
package api;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.prescription.PrescriptionOrderState;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.http.ApiRequest;
import app.http.RequestCallback;

public class PrescriptionOrderStateRequest extends ApiRequest<PrescriptionOrderState> {

    /**
     * Unset Strings go out as null and unset ints as 0, so an unset state looks the same as state
     * 0 on the wire.
     */
    private String openId;
    private String rpId;
    private int type;
    private int state;
    private String stateDesc;

    public PrescriptionOrderStateRequest(RequestCallback<PrescriptionOrderState> callback) {
        super(callback);
    }

    @Override
    protected void fillParams(Map<String, Object> map) {
        map.put("open_id", openId);
        map.put("rp_id", rpId);
        map.put("type", type);
        map.put("state", state);
        map.put("state_desc", stateDesc);
    }

    @Override
    protected PrescriptionOrderState parseResponse(JSONObject response) throws JSONException {
        // Throws JSONException if "data" is missing or not an object.
        return JsonHelper.toObject(response.getJSONObject("data"), PrescriptionOrderState.class);
    }

    /**
     * Differs from the update request's 301038; keep the string id below matched.
     */
    @Override
    protected int getProtocolId() {
        return 301039;
    }

    @Override
    protected String getProtocolIdString() {
        return "301039";
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setRpId(String rpId) {
        this.rpId = rpId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setStateDesc(String stateDesc) {
        this.stateDesc = stateDesc;
    }
}
