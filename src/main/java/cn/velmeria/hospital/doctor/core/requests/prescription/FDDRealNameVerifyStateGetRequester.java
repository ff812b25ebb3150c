/*
 * Reads the current user's real-name verification state under op type 301005 and maps the data
 * object to FDDRealNameVerifyState. There are no setters, and user_id is the only parameter.
 */
package cn.velmeria.hospital.doctor.core.requests.prescription;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.prescription.FDDRealNameVerifyState;
import cn.velmeria.hospital.doctor.core.requests.BaseEpwsApiRequester;
import cn.velmeria.hospital.doctor.core.requests.OnResultCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * cn.velmeria.hospital.doctor.core.requests.prescription
 * API 301005:法大大实名认证状态获取
 */
public class FDDRealNameVerifyStateGetRequester extends BaseEpwsApiRequester<FDDRealNameVerifyState> {

    public FDDRealNameVerifyStateGetRequester(OnResultCallback<FDDRealNameVerifyState> callback) {
        super(callback);
    }

    @Override
    protected FDDRealNameVerifyState onDumpData(JSONObject data) throws JSONException {
        // If data is missing or not an object, getJSONObject throws JSONException before any
        // mapping.
        return JsonHelper.toObject(data.getJSONObject("data"), FDDRealNameVerifyState.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("user_id", getUserInfoManager().getCurrentUserInfo().getUserId());
    }

    @Override
    protected int getOpType() {
        return 301005;
    }

    @Override
    protected String getTaskId() {
        // Yields "301005".
        return String.valueOf(getOpType());
    }
}
