/*
 * Sends request code 100603 with a medical id and a send type, both set through setters, and reads
 * nothing from the reply.
 */
package duty.request;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.http.BaseRequest;
import app.http.RequestCallback;

/**
 * 发送检验报告书 接口请求
 */
public class MedicalReportSendRequest extends BaseRequest<Void> {

    private int medicalId;
    /**
     * The value is put into the parameters unchecked; if setSendType is never called it goes out
     * as 0.
     */
    private int sendType;

    public MedicalReportSendRequest(RequestCallback<Void> callback) {
        super(callback);
    }

    @Override
    protected int getCode() {
        return 100603;
    }

    @Override
    protected String getFuncName() {
        return getCode() + "";
    }

    @Override
    protected void fillParams(Map<String, Object> params) {
        params.put("medical_id", medicalId);
        params.put("send_type", sendType);
    }

    @Override
    protected Void parseData(JSONObject data) throws JSONException {
        // The reply is not read; the result is null every time.
        return null;
    }

    public void setMedicalId(int medicalId) {
        this.medicalId = medicalId;
    }

    public void setSendType(int sendType) {
        this.sendType = sendType;
    }

}
