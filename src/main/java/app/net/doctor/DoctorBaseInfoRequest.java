/*
 * Fetches a doctor's base info under operation type 100173 for the doctorId set through
 * setDoctorId, mapping the response's data object to DoctorBaseInfo.
 */
package app.net.doctor;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.doctor.DoctorBaseInfo;

import java.util.Map;

import app.http.BaseRequest2;
import app.http.RequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class DoctorBaseInfoRequest extends BaseRequest2<DoctorBaseInfo> {

   private int doctorId;

    public DoctorBaseInfoRequest(RequestCallback<DoctorBaseInfo> callback) {
        super(callback);
    }

    @Override
    protected void putParams(Map<String, Object> params) {
        // The token sent is this fixed integer, not a value supplied by the caller.
        int token = 111;
        params.put("token",token);
        params.put("doctor_id", doctorId);
    }

    @Override
    protected DoctorBaseInfo parseData(JSONObject data) throws JSONException {
        // data must be a JSON object or getJSONObject throws. When the helper maps it to null an
        // empty DoctorBaseInfo is returned; otherwise the object is mapped again for the result.
        if (JsonHelper.toObject(data.getJSONObject("data"), DoctorBaseInfo.class) == null) {
            return new DoctorBaseInfo();
        }
        return JsonHelper.toObject(data.getJSONObject("data"), DoctorBaseInfo.class);
    }

    public void setDoctorId(int doctorId) {
        this.doctorId = doctorId;
    }

    @Override
    protected int getOptType() {
        return 100173;
    }

    @Override
    protected String getTaskId() {
        return "100173";
    }


}
