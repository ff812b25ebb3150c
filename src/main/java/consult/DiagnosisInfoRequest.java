/*
 * Sends the appointment id as the only parameter of command 100138 and turns the object under the
 * response's "data" key into a DoctorDiagnosisInfo through JsonHelper. setAppointmentId has to run
 * before the parameters are filled, because fillParams reads the field at the moment it is called.
 */
package consult;

import app.http.BaseRequest2;
import app.http.RequestCallback;
import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.consult.record.DoctorDiagnosisInfo;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：获取医生给出的诊断意见
 */
public class DiagnosisInfoRequest extends BaseRequest2<DoctorDiagnosisInfo> {

    /**
     * Stays 0 until setAppointmentId is called, and 0 is then what goes out as appointment_id.
     */
    private int appointmentId;

    public DiagnosisInfoRequest(RequestCallback<DoctorDiagnosisInfo> callback) {
        super(callback);
    }

    @Override
    protected void fillParams(Map<String, Object> params) {
        params.put("appointment_id", appointmentId);
    }

    @Override
    protected DoctorDiagnosisInfo parseResponse(JSONObject response) throws JSONException {
        // "data" must be an object, otherwise getJSONObject throws JSONException.
        return JsonHelper.toObject(response.getJSONObject("data"), DoctorDiagnosisInfo.class);
    }

    @Override
    protected String getCmdString() {
        return String.valueOf(getCmdId());
    }

    @Override
    protected int getCmdId() {
        return 100138;
    }

    public void setAppointmentId(int appointmentId) {
        this.appointmentId = appointmentId;
    }
}
