/*
 * Sends one doctor id under op type 100523 and maps the answer's "data" array into a list of
 * CommonlyDoctorInfo with JsonHelper.toList. Only the doctor id is sent, so two calls with the
 * same id send the same parameters.
 */
package cn.velmeria.hospital.doctor.core.http.requester.rounds;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.rounds.CommonlyDoctorInfo;
import cn.velmeria.hospital.doctor.core.http.requester.HttpRequester;
import cn.velmeria.hospital.doctor.core.http.requester.OnResultListener;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取常用（推荐）查房专家
 */
public class GetCommonlyDoctorRequester extends HttpRequester<List<CommonlyDoctorInfo>> {

    /**
     * The doctor who books the rounds; the experts are those this doctor commonly invites.
     */
    public int doctorId;

    public GetCommonlyDoctorRequester(OnResultListener<List<CommonlyDoctorInfo>> callback) {
        super(callback);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        // Unset, the id goes out as 0.
        params.put("doctor_id", doctorId);
    }

    @Override
    protected List<CommonlyDoctorInfo> onDumpData(JSONObject response) throws JSONException {
        // "data" must be an array, otherwise getJSONArray throws JSONException.
        return JsonHelper.toList(response.getJSONArray("data"), CommonlyDoctorInfo.class);
    }

    /**
     * The task id, "100523", is the op type as text and is the same for all instances.
     */
    @Override
    protected String getTaskId() {
        return String.valueOf(getOpType());
    }

    @Override
    protected int getOpType() {
        return 100523;
    }
}
