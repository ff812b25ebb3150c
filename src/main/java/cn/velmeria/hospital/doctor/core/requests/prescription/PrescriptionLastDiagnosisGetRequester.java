/*
 * Requests a PrescriptionDiagnosisState for one open_id. The id is held in a field from setOpenId
 * and read only when onPutParams fills the map, so it must be set first. The reply's nested "data"
 * object is mapped by JsonHelper into the result.
 */
package cn.velmeria.hospital.doctor.core.requests.prescription;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.prescription.PrescriptionDiagnosisState;
import cn.velmeria.hospital.doctor.core.requests.BaseEpwsApiRequester;
import cn.velmeria.hospital.doctor.core.requests.OnResultCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PrescriptionLastDiagnosisGetRequester extends BaseEpwsApiRequester<PrescriptionDiagnosisState> {

    private String openId;

    public PrescriptionLastDiagnosisGetRequester(OnResultCallback<PrescriptionDiagnosisState> onResultListener) {
        super(onResultListener);
    }

    @Override
    protected PrescriptionDiagnosisState onDumpData(JSONObject data) throws JSONException {
        return JsonHelper.toObject(data.getJSONObject("data"), PrescriptionDiagnosisState.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("open_id", openId);
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    @Override
    protected int getOpType() {
        // getOpType returns this number as an int, and getTaskId returns the same digits as a
        // String.
        return 301033;
    }

    @Override
    protected String getTaskId() {
        return "301033";
    }
}
