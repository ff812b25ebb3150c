/*
 * Sends command 100283 with a material id, an appointment id and an action type, all ints, and
 * yields no result.
 */
package app.request.doctor;

import app.http.BaseRequest2;
import app.http.RequestCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MaterialAppointActRequester extends BaseRequest2<Void> {

    public int materialId;
    public int appointmentId;
    public int actType;

    public MaterialAppointActRequester(RequestCallback<Void> callback) {
        super(callback);
    }

    @Override
    protected void fillParams(Map<String, Object> params) {
        // All three values come from public fields that have no setters, read when fillParams
        // runs. Any field not assigned goes in as 0.
        params.put("material_id", materialId);
        params.put("appointment_id", appointmentId);
        params.put("act_type", actType);
    }

    @Override
    protected String getCmdString() {
        return String.valueOf(getCmdId());
    }


    @Override
    protected Void parseResponse(JSONObject data) throws JSONException {
        return null;
    }

    @Override
    protected int getCmdId() {
        return 100283;
    }
}
