/*
 * Asks for a doctor's schedule list by doctor id and scheduling type under op type 100105, and
 * maps the answer's "data" object into a DoctorScheduleListInfo with JsonHelper. Both public
 * fields must hold their values before onPutParams reads them; unset ones go out as 0.
 */
package cn.velmeria.hospital.doctor.core.http.requester.consult.remote;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.consult.remote.DoctorScheduleListInfo;
import cn.velmeria.hospital.doctor.core.http.requester.HttpRequester;
import cn.velmeria.hospital.doctor.core.http.requester.OnResultListener;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取医生排班列表
 */
public class DoctorScheduleRequester extends HttpRequester<DoctorScheduleListInfo> {

    public int doctorId;
    public int scheduingType;

    public DoctorScheduleRequester(OnResultListener<DoctorScheduleListInfo> callback) {
        super(callback);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("doctor_id", doctorId);
        params.put("scheduing_type", scheduingType);
    }

    @Override
    protected DoctorScheduleListInfo onDumpData(JSONObject response) throws JSONException {
        // "data" must be an object, otherwise getJSONObject throws JSONException.
        return JsonHelper.toObject(response.getJSONObject("data"), DoctorScheduleListInfo.class);
    }

    /**
     * The task id is the op type as text, "100105", so every instance of this class reports the
     * same id.
     */
    @Override
    protected String getTaskId() {
        return String.valueOf(getOpType());
    }

    @Override
    protected int getOpType() {
        return 100105;
    }
}
