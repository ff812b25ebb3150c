/*
 * Fetches one rounds medical record under op type 100510, sending only its id, and maps the
 * answer's "data" object into a RoundsMedicalDetailsInfo through JsonHelper.
 */
package cn.velmeria.hospital.doctor.core.http.requester.rounds;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.rounds.RoundsMedicalDetailsInfo;
import cn.velmeria.hospital.doctor.core.http.requester.HttpRequester;
import cn.velmeria.hospital.doctor.core.http.requester.OnResultListener;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取查房病历详情
 */
public class RoundsMedicalDetailsRequester extends HttpRequester<RoundsMedicalDetailsInfo> {

    /**
     * The same "medical_id" key that the modify and link requests send; unset, it is 0.
     */
    public int medicalId;

    public RoundsMedicalDetailsRequester(OnResultListener<RoundsMedicalDetailsInfo> callback) {
        super(callback);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("medical_id", medicalId);
    }

    @Override
    protected RoundsMedicalDetailsInfo onDumpData(JSONObject response) throws JSONException {
        // "data" must be an object, otherwise getJSONObject throws JSONException.
        return JsonHelper.toObject(response.getJSONObject("data"), RoundsMedicalDetailsInfo.class);
    }

    /**
     * Returns "100510", the same for all instances.
     */
    @Override
    protected String getTaskId() {
        return String.valueOf(getOpType());
    }

    @Override
    protected int getOpType() {
        return 100510;
    }
}
