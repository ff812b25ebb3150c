/*
 * Fetches one doctor's base information by doctor_id (message 101003) and maps the response's
 * "data" object to a DRDoctorBaseInfo.
 */
package app.request3;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.dualref.DRDoctorBaseInfo;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.http.BaseRequest;
import app.http.RequestCallback;

public class DoctorInfoRequest extends BaseRequest<DRDoctorBaseInfo> {

    private int doctorId;

    public DoctorInfoRequest(RequestCallback<DRDoctorBaseInfo> requestCallback) {
        super(requestCallback);
    }

    @Override
    protected void fillParams(Map<String, Object> params) {
        // Keyed by doctor_id rather than item_id; 0 is sent if setDoctorId was never called.
        params.put("doctor_id", doctorId);
    }

    @Override
    protected DRDoctorBaseInfo parseResponse(JSONObject response) throws JSONException {
        // Throws JSONException if data is missing or not a JSON object.
        return JsonHelper.toObject(response.getJSONObject("data"), DRDoctorBaseInfo.class);
    }

    public void setDoctorId(int doctorId) {
        this.doctorId = doctorId;
    }

    @Override
    protected int getMsgType() {
        // Keep equal to the "101003" code string.
        return 101003;
    }

    @Override
    protected String getMsgCode() {
        return "101003";
    }
}
