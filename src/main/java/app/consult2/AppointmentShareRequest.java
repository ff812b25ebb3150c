/*
 * Builds the request that fetches share information for one appointment as a RoomShareInfo: the
 * caller sets the appointment id, BaseRequest calls buildParams to send it, and parseResponse maps
 * the reply. The id must be set before the request is sent, since buildParams reads the field at
 * that point.
 */
package app.consult2;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.consult.RoomShareInfo;

import java.util.Map;

import app.http.BaseRequest;
import app.http.RequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class AppointmentShareRequest extends BaseRequest<RoomShareInfo> {
    /**
     * Stays 0 unless setAppointmentId is called, and 0 would then be sent as the appointment id.
     */
    private int appointmentId;

    public AppointmentShareRequest(RequestCallback<RoomShareInfo> callback) {
        super(callback);
    }

    @Override
    protected void buildParams(Map<String, Object> params) {
        params.put("appointment_id", appointmentId);
    }

    @Override
    protected RoomShareInfo parseResponse(JSONObject response) throws JSONException {
        // Only the nested "data" object is mapped; if the reply has no "data" object,
        // getJSONObject throws JSONException.
        return JsonHelper.toObject(response.getJSONObject("data"), RoomShareInfo.class);
    }

    @Override
    protected int getRequestCode() {
        return 100637;
    }

    public void setAppointmentId(int appointmentId) {
        this.appointmentId = appointmentId;
    }
}
