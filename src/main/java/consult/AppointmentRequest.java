/*
 * Fetches one appointment's details by id. It parses the answer's "data" object into an
 * AppointmentInfo for the constructor's callback. fillParams sends only the appointment id, which
 * is 0 if never set.
 */
package consult;

import app.http.BaseRequest2;
import app.http.RequestCallback;
import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.consult.AppointmentInfo;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：获取预约详情
 */
public class AppointmentRequest extends BaseRequest2<AppointmentInfo> {

    private int appointmentId;

    public AppointmentRequest(RequestCallback<AppointmentInfo> callback) {
        super(callback);
    }

    @Override
    protected void fillParams(Map<String, Object> params) {
        params.put("appointment_id", appointmentId);
    }

    @Override
    protected AppointmentInfo parseResponse(JSONObject response) throws JSONException {
        // "data" must be an object, otherwise getJSONObject throws JSONException.
        return JsonHelper.toObject(response.getJSONObject("data"), AppointmentInfo.class);
    }

    @Override
    protected String getCmdString() {
        // The command string is the decimal text of getCmdId, so the two always agree.
        return String.valueOf(getCmdId());
    }

    @Override
    protected int getCmdId() {
        return 100131;
    }

    public void setAppointmentId(int appointmentId) {
        this.appointmentId = appointmentId;
    }
}
