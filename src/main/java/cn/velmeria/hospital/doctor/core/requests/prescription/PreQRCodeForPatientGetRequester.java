/*
 * Gets the URL of a prescription QR code for the patient. openId and rpId are sent as open_id and
 * rp_id, and onDumpData returns only the qrcode_url string from the reply.
 */
package cn.velmeria.hospital.doctor.core.requests.prescription;

import cn.velmeria.hospital.doctor.core.requests.BaseEpwsApiRequester;
import cn.velmeria.hospital.doctor.core.requests.OnResultCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * Description : 获取开处方单患者处方单二维码接口
 */
public class PreQRCodeForPatientGetRequester extends BaseEpwsApiRequester<String> {

    /**
     * 开处方单号
     */
    private String openId;
    /**
     * 处方单ID
     */
    private String rpId;

    public PreQRCodeForPatientGetRequester(OnResultCallback<String> onResultListener) {
        super(onResultListener);
    }

    @Override
    protected String onDumpData(JSONObject data) throws JSONException {
        // data is read as text and parsed again into an object, so it must hold JSON object text.
        // Each step, and the qrcode_url lookup as well, throws JSONException when the reply does
        // not match.
        JSONObject jsonObject = new JSONObject(data.getString("data"));
        return jsonObject.getString("qrcode_url");
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("open_id",openId);
        params.put("rp_id",rpId);
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setRpId(String rpId) {
        this.rpId = rpId;
    }

    @Override
    protected int getOpType() {
        return 301042;
    }

    @Override
    protected String getTaskId() {
        // This repeats the digits of getOpType as a literal, so the two must be changed together.
        return "301042";
    }
}
