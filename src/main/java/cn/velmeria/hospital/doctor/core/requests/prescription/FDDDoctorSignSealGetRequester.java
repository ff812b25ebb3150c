/*
 * Fetches the current doctor's seal image under op type 301007 and hands back its base64 text as
 * the result string.
 */
package cn.velmeria.hospital.doctor.core.requests.prescription;

import cn.velmeria.hospital.doctor.core.requests.BaseEpwsApiRequester;
import cn.velmeria.hospital.doctor.core.requests.OnResultCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * cn.velmeria.hospital.doctor.core.requests.prescription
 * 获取医生章
 */
public class FDDDoctorSignSealGetRequester extends BaseEpwsApiRequester<String> {

    public FDDDoctorSignSealGetRequester(OnResultCallback<String> callback) {
        super(callback);
    }

    @Override
    protected String onDumpData(JSONObject data) throws JSONException {
        // The reply needs a data object holding signature_img_base64, or getJSONObject or
        // getString throws JSONException. The text is passed on undecoded.
        return data.getJSONObject("data").getString("signature_img_base64");
    }


    @Override
    protected void onPutParams(Map<String, Object> params) {
        // The user id is read from the signed-in user's info when parameters are built, not when
        // the requester is constructed.
        params.put("user_id", getUserInfoManager().getCurrentUserInfo().getUserId());
    }

    @Override
    protected int getOpType() {
        return 301007;
    }

    @Override
    protected String getTaskId() {
        return String.valueOf(getOpType());
    }
}
