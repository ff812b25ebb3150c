/*
 * Requests a signing page URL for a prescription under op type 301009 and returns it as a string.
 * Callers set open id, prescription number, type and return URL. onPutParams sends all four, and
 * onDumpData reads data.url from the reply.
 */
package cn.velmeria.hospital.doctor.core.requests.prescription;

import cn.velmeria.hospital.doctor.core.requests.BaseEpwsApiRequester;
import cn.velmeria.hospital.doctor.core.requests.OnResultCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * cn.velmeria.hospital.doctor.core.requests.prescription
 * 检测用户签章
 */
public class FDDPrescriptionNoteSignManualRequester extends BaseEpwsApiRequester<String> {

    private String openId;
    private String rpNo;
    /**
     * Left unset, type is sent as 0, which is neither 1 nor 2.
     */
    private int type; //手动，自动 type=1手动 type=2自动
    private String returnUrl;

    public FDDPrescriptionNoteSignManualRequester(OnResultCallback<String> callback) {
        super(callback);
    }

    @Override
    protected String onDumpData(JSONObject data) throws JSONException {
        // Only url is kept; other keys in data are ignored, and a missing url throws
        // JSONException.
        return data.getJSONObject("data").getString("url");
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("open_id", openId);
        params.put("rp_no", rpNo);
        params.put("type", type);
        params.put("return_url", returnUrl);
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setRpNo(String rpNo) {
        this.rpNo = rpNo;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setReturnUrl(String returnUrl) {
        this.returnUrl = returnUrl;
    }

    @Override
    protected int getOpType() {
        return 301009;
    }

    @Override
    protected String getTaskId() {
        return String.valueOf(getOpType());
    }
}
