/*
 * Checks the review state for the current user and needs no setters. onPutParams takes the doctor
 * id from the user info manager when the parameters are built. The data object of the reply
 * becomes a PrescriptionApproveState.
 */
package cn.velmeria.hospital.doctor.core.requests.prescription;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.prescription.PrescriptionApproveState;
import cn.velmeria.hospital.doctor.core.requests.BaseEpwsApiRequester;
import cn.velmeria.hospital.doctor.core.requests.OnResultCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * 获取审核医生状态
 */
public class PrescriptionApproveStateGetRequester extends BaseEpwsApiRequester<PrescriptionApproveState> {

    public PrescriptionApproveStateGetRequester(OnResultCallback<PrescriptionApproveState> onResultListener) {
        super(onResultListener);
    }

    @Override
    protected PrescriptionApproveState onDumpData(JSONObject data) throws JSONException {
        return JsonHelper.toObject(data.getJSONObject("data"), PrescriptionApproveState.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        // The id is read when the request is sent, not when it is built, so it reflects whichever
        // user is current at that moment.
        params.put("doctor_id", getUserInfoManager().getCurrentUserInfo().getUserId());
    }

    @Override
    protected int getOpType() {
        return 301030;
    }

    @Override
    protected String getTaskId() {
        // This repeats the digits of getOpType as a literal, so the two must be changed together.
        return "301030";
    }
}
