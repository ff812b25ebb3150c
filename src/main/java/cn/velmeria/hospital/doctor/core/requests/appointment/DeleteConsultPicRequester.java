/*
 * Asks the server to delete one diagnosis picture from an appointment by sending the appointment
 * id and the picture address. Op type 100130 doubles as the task id, and no response data is
 * parsed. The fields are public and also have setters, and either way of assigning them feeds
 * onPutParams.
 */
package cn.velmeria.hospital.doctor.core.requests.appointment;

import cn.velmeria.hospital.doctor.core.requests.BaseClientApiRequester;
import cn.velmeria.hospital.doctor.core.requests.OnResultCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 删除诊断图片
 */
public class DeleteConsultPicRequester extends BaseClientApiRequester<Void> {
    /**
     * 预约id
     */
    public int appointmentId;

    /**
     * 删除的地址
     */
    public String diagnosisPicture;

    public DeleteConsultPicRequester(OnResultCallback<Void> onResultListener) {
        super(onResultListener);
    }

    @Override
    protected String getTaskId() {
        return String.valueOf(getOpType());
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("appointment_id", appointmentId);
        // A picture address that was never assigned enters the map as null.
        params.put("diagnosis_picture", diagnosisPicture);
    }

    public void setAppointmentId(int appointmentId) {
        this.appointmentId = appointmentId;
    }

    public void setDiagnosisPicture(String diagnosisPicture) {
        this.diagnosisPicture = diagnosisPicture;
    }

    @Override
    protected int getOpType() {
        return 100130;
    }

    @Override
    protected Void onDumpData(JSONObject jsonObject) throws JSONException {
        // The reply is not read, so success carries null data.
        return null;
    }
}
