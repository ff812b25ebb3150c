/*
 * Asks for an integer flag for the current user. onPutParams takes user_id from getCurrentUserInfo
 * when the map is filled, and onDumpData returns the "auth" field inside the nested "data" object.
 */
package cn.velmeria.hospital.doctor.core.requests.prescription;

import cn.velmeria.hospital.doctor.core.requests.BaseEpwsApiRequester;
import cn.velmeria.hospital.doctor.core.requests.OnResultCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PrescriptionMedicineAuthGetRequester extends BaseEpwsApiRequester<Integer> {

    public PrescriptionMedicineAuthGetRequester(OnResultCallback<Integer> onResultListener) {
        super(onResultListener);
    }

    @Override
    protected Integer onDumpData(JSONObject data) throws JSONException {
        // getInt throws JSONException when "auth" is missing or cannot be read as an int, so the
        // returned Integer is not null.
        return data.getJSONObject("data").getInt("auth");
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("user_id", getUserInfoManager().getCurrentUserInfo().getUserId());
    }

    @Override
    protected int getOpType() {
        return 301029;
    }

    @Override
    protected String getTaskId() {
        return "301029";
    }
}
