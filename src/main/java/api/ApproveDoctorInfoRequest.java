/*
 * Asks for a doctor's approval information, identified by the doctor id given through setDoctorId,
 * and maps the reply's data object onto PreApproveDoctorInfo.
 */
package api;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.prescription.PreApproveDoctorInfo;

import app.http.ApiRequest;
import app.http.RequestCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ApproveDoctorInfoRequest extends ApiRequest<PreApproveDoctorInfo> {

    private int doctorId;

    public ApproveDoctorInfoRequest(RequestCallback<PreApproveDoctorInfo> callback) {
        super(callback);
    }

    @Override
    protected void fillParams(Map<String, Object> params) {
        // doctorId is a primitive int, so if setDoctorId is never called the request still goes
        // out with doctor_id 0 rather than without the key.
        params.put("doctor_id", doctorId);
    }

    @Override
    protected PreApproveDoctorInfo parseResult(JSONObject jsonRoot) throws JSONException {
        return JsonHelper.toObject(jsonRoot.getJSONObject("data"), PreApproveDoctorInfo.class);
    }

    @Override
    protected int getCmd() {
        return 301031;
    }

    @Override
    protected String getApiName() {
        return "301031";
    }

    public void setDoctorId(int doctorId) {
        this.doctorId = doctorId;
    }
}
