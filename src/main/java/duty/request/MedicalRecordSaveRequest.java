/*
 * Sends request code 100596 with the medical id and record id set through its setters, and reads
 * no data from the reply.
 */
package duty.request;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.http.BaseRequest;
import app.http.RequestCallback;

/**
 * 保存出门诊重要信息 接口请求
 */
public class MedicalRecordSaveRequest extends BaseRequest<Void> {

    private int medicalId;
    /**
     * Both ids default to 0 if their setters are skipped, and fillParams sends them anyway.
     */
    private int recordId;

    public MedicalRecordSaveRequest(RequestCallback<Void> callback) {
        super(callback);
    }

    @Override
    protected int getCode() {
        return 100596;
    }

    @Override
    protected String getFuncName() {
        return getCode() + "";
    }

    @Override
    protected void fillParams(Map<String, Object> params) {
        params.put("medical_id", medicalId);
        params.put("record_id", recordId);
    }

    @Override
    protected Void parseData(JSONObject data) throws JSONException {
        // Nothing is parsed; the result is always null.
        return null;
    }

    public void setMedicalId(int medicalId) {
        this.medicalId = medicalId;
    }

    public void setRecordId(int recordId) {
        this.recordId = recordId;
    }
}
