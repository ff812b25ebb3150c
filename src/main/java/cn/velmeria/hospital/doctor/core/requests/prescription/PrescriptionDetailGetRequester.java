/*
 * Loads one prescription by its id and open id. The caller sets both, they are sent as rp_id and
 * open_id, and the data object of the reply is mapped to PreCheckDetails.
 */
package cn.velmeria.hospital.doctor.core.requests.prescription;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.prescription.PreCheckDetails;
import cn.velmeria.hospital.doctor.core.requests.BaseEpwsApiRequester;
import cn.velmeria.hospital.doctor.core.requests.OnResultCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * 获取处方单信息
 */
public class PrescriptionDetailGetRequester extends BaseEpwsApiRequester<PreCheckDetails> {
    /**
     *开具处方单号
     */
    private String openId;
    /**
     * 处方单ID
     */
    private String rpId;

    public PrescriptionDetailGetRequester(OnResultCallback<PreCheckDetails> onResultListener) {
        super(onResultListener);
    }

    @Override
    protected PreCheckDetails onDumpData(JSONObject data) throws JSONException {
        // getJSONObject throws JSONException when data is missing or is not an object, so this
        // method never returns a partly read result.
        return JsonHelper.toObject(data.getJSONObject("data"), PreCheckDetails.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("rp_id",rpId);
        // Both keys are put even when unset, so a skipped setter sends null.
        params.put("open_id",openId);
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setRpId(String rpId) {
        this.rpId = rpId;
    }

    @Override
    protected int getOpType() {
        return 301028;
    }

    @Override
    protected String getTaskId() {
        // This matches getOpType only by hand, so change both together.
        return "301028";
    }
}
