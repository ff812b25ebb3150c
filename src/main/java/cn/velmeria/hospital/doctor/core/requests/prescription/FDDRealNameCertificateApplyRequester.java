/*
 * Applies for a certificate for the current user under op type 301004 and returns the integer code
 * found in the reply's data object.
 */
package cn.velmeria.hospital.doctor.core.requests.prescription;

import cn.velmeria.hospital.doctor.core.requests.BaseEpwsApiRequester;
import cn.velmeria.hospital.doctor.core.requests.OnResultCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * cn.velmeria.hospital.doctor.core.requests.prescription
 * 申请数字证书
 */

public class FDDRealNameCertificateApplyRequester extends BaseEpwsApiRequester<Integer> {

    public FDDRealNameCertificateApplyRequester(OnResultCallback<Integer> callback) {
        super(callback);
    }

    @Override
    protected Integer onDumpData(JSONObject data) throws JSONException {
        // The code is read from inside data, not from the top level of the reply. getInt throws
        // JSONException when it is absent or not a number.
        return data.getJSONObject("data").getInt("code");
    }


    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("user_id", getUserInfoManager().getCurrentUserInfo().getUserId());
    }

    @Override
    protected int getOpType() {
        return 301004;
    }

    @Override
    protected String getTaskId() {
        // Yields "301004".
        return String.valueOf(getOpType());
    }
}
