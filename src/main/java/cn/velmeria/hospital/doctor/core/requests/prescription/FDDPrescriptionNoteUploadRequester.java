/*
 * Uploads a prescription note link under op type 301008. Callers set the prescription number,
 * document URL and open id. onPutParams sends them as rp_no, doc_url and open_id, and nothing is
 * read from the reply.
 */
package cn.velmeria.hospital.doctor.core.requests.prescription;

import cn.velmeria.hospital.doctor.core.requests.BaseEpwsApiRequester;
import cn.velmeria.hospital.doctor.core.requests.OnResultCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * cn.velmeria.hospital.doctor.core.requests.prescription
 * 上传医嘱单
 */
public class FDDPrescriptionNoteUploadRequester extends BaseEpwsApiRequester<Void> {

    /**
     * The getters return these same values, so a caller can read back what was sent; unset ones
     * are null.
     */
    private String rpNo;
    private String docUrl;
    private String openId;

    public FDDPrescriptionNoteUploadRequester(OnResultCallback<Void> callback) {
        super(callback);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("rp_no", rpNo);
        params.put("doc_url", docUrl);
        params.put("open_id", openId);
    }

    public void setRpNo(String rpNo) {
        this.rpNo = rpNo;
    }

    public void setDocUrl(String docUrl) {
        this.docUrl = docUrl;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getRpNo() {
        return rpNo;
    }

    public String getDocUrl() {
        return docUrl;
    }

    public String getOpenId() {
        return openId;
    }


    @Override
    protected int getOpType() {
        return 301008;
    }

    @Override
    protected String getTaskId() {
        // Yields "301008".
        return String.valueOf(getOpType());
    }

    @Override
    protected Void onDumpData(JSONObject data) throws JSONException {
        // On success the callback result is null.
        return null;
    }
}
