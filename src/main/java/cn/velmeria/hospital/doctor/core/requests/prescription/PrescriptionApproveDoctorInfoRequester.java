/*
 * Fetches information about a reviewing doctor by id. setDoctorId stores the id, onPutParams sends
 * it as doctor_id, and the data object of the reply becomes a PreApproveDoctorInfo.
 */
package cn.velmeria.hospital.doctor.core.requests.prescription;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.prescription.PreApproveDoctorInfo;
import cn.velmeria.hospital.doctor.core.requests.BaseEpwsApiRequester;
import cn.velmeria.hospital.doctor.core.requests.OnResultCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处方审核（获取审核医生信息）
 */
public class PrescriptionApproveDoctorInfoRequester extends BaseEpwsApiRequester<PreApproveDoctorInfo> {

    /**
     * 医生ID
     */
    private int doctorId;

    public PrescriptionApproveDoctorInfoRequester(OnResultCallback<PreApproveDoctorInfo> onResultListener) {
        super(onResultListener);
    }

    @Override
    protected PreApproveDoctorInfo onDumpData(JSONObject data) throws JSONException {
        // getJSONObject throws JSONException if data is missing or is not an object.
        return JsonHelper.toObject(data.getJSONObject("data"), PreApproveDoctorInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        // doctorId is an int, so an id that was never set is sent as 0 rather than left out.
        params.put("doctor_id", doctorId);
    }

    public void setDoctorId(int doctorId) {
        this.doctorId = doctorId;
    }

    /**
     * Returns the same id that onPutParams will send.
     */
    public int getDoctorId() {
        return doctorId;
    }

    @Override
    protected int getOpType() {
        return 301031;
    }

    @Override
    protected String getTaskId() {
        // This is a hard-coded copy of the value in getOpType.
        return "301031";
    }
}
