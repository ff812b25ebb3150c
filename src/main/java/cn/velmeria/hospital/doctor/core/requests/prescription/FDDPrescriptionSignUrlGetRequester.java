/*
 * Gets the signing page URL for a prescription under op type 301010, sending open_id and rp_no and
 * returning data.url. Apart from the op type, it has the same parameters and reply shape as the
 * note upload page requester.
 */
package cn.velmeria.hospital.doctor.core.requests.prescription;

import cn.velmeria.hospital.doctor.core.requests.BaseEpwsApiRequester;
import cn.velmeria.hospital.doctor.core.requests.OnResultCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * cn.velmeria.hospital.doctor.core.requests.prescription
 * API 301010:医生电子签章（手动退回方式）页面URL
 */
public class FDDPrescriptionSignUrlGetRequester extends BaseEpwsApiRequester<String> {

    private String openId;
    private String rpNo;

    public FDDPrescriptionSignUrlGetRequester(OnResultCallback<String> callback) {
        super(callback);
    }

    @Override
    protected String onDumpData(JSONObject data) throws JSONException {
        return data.getJSONObject("data").getString("url");
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("open_id", openId);
        // Both values are null unless their setters ran first.
        params.put("rp_no", rpNo);
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setRpNo(String rpNo) {
        this.rpNo = rpNo;
    }

    @Override
    protected int getOpType() {
        return 301010;
    }

    @Override
    protected String getTaskId() {
        // Yields "301010".
        return String.valueOf(getOpType());
    }
}
