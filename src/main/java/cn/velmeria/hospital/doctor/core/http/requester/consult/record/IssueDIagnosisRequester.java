/*
 * Submits a doctor's diagnosis for an appointment under op type 100151, with a recure date and a
 * list of diagnosis items. onPutParams sends the plain fields as they are and turns
 * diagnosisInfoList into a JSONArray through JsonHelper. onDumpData reads nothing back, so the
 * listener always gets null data and must rely on the result code.
 */
package cn.velmeria.hospital.doctor.core.http.requester.consult.record;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.consult.record.UploadDiagnosisInfo;
import cn.velmeria.hospital.doctor.core.http.requester.HttpRequester;
import cn.velmeria.hospital.doctor.core.http.requester.OnResultListener;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提交诊断意见
 */
public class IssueDIagnosisRequester extends HttpRequester<Void> {

    public int appointmentId;
    public int doctorId;
    /**
     * 复诊日期
     */
    public String recureDt;
    public List<UploadDiagnosisInfo> diagnosisInfoList;

    public IssueDIagnosisRequester(OnResultListener<Void> callback) {
        super(callback);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("appointment_id", appointmentId);
        params.put("doctor_id", doctorId);
        // recureDt is null when unset, and then put into the parameters as null.
        params.put("recure_dt", recureDt);
        // The diagnosis items go out as one JSON array of their mapped fields.
        params.put("diagnosis_info_list", JsonHelper.toJSONArray(diagnosisInfoList));
    }

    @Override
    protected Void onDumpData(JSONObject response) throws JSONException {
        // The answer carries no data for this call.
        return null;
    }

    @Override
    protected String getTaskId() {
        return String.valueOf(getOpType());
    }

    @Override
    protected int getOpType() {
        return 100151;
    }
}
