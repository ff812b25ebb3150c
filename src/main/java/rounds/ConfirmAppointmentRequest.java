/*
 * Confirms one rounds appointment by sending its id with a status code. parseResponse yields null
 * whatever the reply holds.
 */
package rounds;

import app.http.BaseRequest;
import app.http.RequestCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：确认查房预约
 */
public class ConfirmAppointmentRequest extends BaseRequest<Void> {

    private int appointmentId;
    private int status;

    public ConfirmAppointmentRequest(RequestCallback<Void> callback) {
        super(callback);
    }

    @Override
    protected void buildParams(Map<String, Object> params) {
        // Both values are ints that start at 0, so a forgotten setter sends 0 under the key rather
        // than leaving the key out.
        params.put("appointment_id", appointmentId);
        params.put("status", status);
    }

    @Override
    protected Void parseResponse(JSONObject response) throws JSONException {
        // The answer carries no data for this call.
        return null;
    }

    @Override
    protected int getRequestId() {
        return 100506;
    }

    @Override
    protected String getTag() {
        return getRequestId() + "";
    }

    public void setAppointmentId(int appointmentId) {
        this.appointmentId = appointmentId;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
