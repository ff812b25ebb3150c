/*
 * Gets a page URL for uploading a prescription note under op type 301011. Callers set open id and
 * prescription number, and the result is the url string inside the reply's data object.
 */
package cn.velmeria.hospital.doctor.core.requests.prescription;

import cn.velmeria.hospital.doctor.core.requests.BaseEpwsApiRequester;
import cn.velmeria.hospital.doctor.core.requests.OnResultCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * cn.velmeria.hospital.doctor.core.requests.prescription
 * API 301011:上传“医嘱单”页面URL
 */
public class FDDPrescriptionNoteuploadUrlGetRequester extends BaseEpwsApiRequester<String> {

    private String openId;
    private String rpNo;

    public FDDPrescriptionNoteuploadUrlGetRequester(OnResultCallback<String> callback) {
        super(callback);
    }

    @Override
    protected String onDumpData(JSONObject data) throws JSONException {
        // getString throws JSONException when url is absent, so such a reply yields no string.
        return data.getJSONObject("data").getString("url");
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("open_id", openId);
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
        return 301011;
    }

    @Override
    protected String getTaskId() {
        // Yields "301011".
        return String.valueOf(getOpType());
    }
}
