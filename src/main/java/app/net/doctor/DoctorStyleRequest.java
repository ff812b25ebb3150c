/*
 * Loads style info for one doctor under operation type 100170, sending only doctor_id and mapping
 * the response's data object to DoctorStyleInfo.
 */
package app.net.doctor;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.doctor.DoctorStyleInfo;

import java.util.Map;

import app.http.BaseRequest2;
import app.http.RequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class DoctorStyleRequest extends BaseRequest2<DoctorStyleInfo> {

   private int doctorId;

    public DoctorStyleRequest(RequestCallback<DoctorStyleInfo> callback) {
        super(callback);
    }

    @Override
    protected void putParams(Map<String, Object> params) {
        // doctorId is 0 unless setDoctorId ran before the request was sent.
        params.put("doctor_id", doctorId);
    }

    @Override
    protected DoctorStyleInfo parseData(JSONObject data) throws JSONException {
        // A missing or non-object data field makes getJSONObject throw JSONException; there is no
        // empty fallback.
        return JsonHelper.toObject(data.getJSONObject("data"), DoctorStyleInfo.class);
    }

    public void setDoctorId(int doctorId) {
        this.doctorId = doctorId;
    }
    @Override
    protected int getOptType() {
        return 100170;
    }

    @Override
    protected String getTaskId() {
        return "111";
    }
}
