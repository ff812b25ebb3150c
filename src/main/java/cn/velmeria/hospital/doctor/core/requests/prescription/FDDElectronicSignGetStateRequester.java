/*
 * Asks for the current user's signing state under op type 301001 and maps the reply's data object
 * to an ElectronicSignState. It takes no caller inputs: the only parameter, user_id, is read from
 * the user info manager when parameters are built.
 */
package cn.velmeria.hospital.doctor.core.requests.prescription;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.prescription.ElectronicSignState;
import cn.velmeria.hospital.doctor.core.requests.BaseEpwsApiRequester;
import cn.velmeria.hospital.doctor.core.requests.OnResultCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * cn.velmeria.hospital.doctor.core.requests.prescription
 * 获取签约状态
 */
public class FDDElectronicSignGetStateRequester extends BaseEpwsApiRequester<ElectronicSignState> {

    public FDDElectronicSignGetStateRequester(OnResultCallback<ElectronicSignState> onResultListener) {
        super(onResultListener);
    }

    @Override
    protected ElectronicSignState onDumpData(JSONObject data) throws JSONException {
        // If data is missing or not an object, getJSONObject throws JSONException before
        // JsonHelper runs.
        return JsonHelper.toObject(data.getJSONObject("data"), ElectronicSignState.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("user_id", getUserInfoManager().getCurrentUserInfo().getUserId());
    }

    @Override
    protected int getOpType() {
        return 301001;
    }

    @Override
    protected String getTaskId() {
        // Yields "301001".
        return String.valueOf(getOpType());
    }
}
