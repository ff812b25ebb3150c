/*
 * Sends command 100207 with an appointment id and a patient name, and its result type is Void, so
 * parseResponse returns nothing. Call both setters before fillParams runs, because it reads the
 * private fields at that moment. Any field left unset goes into the map as null.
 */
package app.request.doctor;

import app.http.BaseRequest2;
import app.http.RequestCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AppointmentUpdateRequester extends BaseRequest2<Void> {

    private String appointmentId;
    private String patientName;

    public AppointmentUpdateRequester(RequestCallback<Void> callback) {
        super(callback);
    }

    @Override
    protected void fillParams(Map<String, Object> params) {
        params.put("appointment_id", appointmentId);
        params.put("patient_name", patientName);
    }

    @Override
    protected String getCmdString() {
        // The command string is the decimal text of getCmdId, here "100207", so changing getCmdId
        // changes both.
        return String.valueOf(getCmdId());
    }

    @Override
    protected Void parseResponse(JSONObject data) throws JSONException {
        return null;
    }

    @Override
    protected int getCmdId() {
        return 100207;
    }

    public void setAppointmentId(String appointmentId) {
        this.appointmentId = appointmentId;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }
}
