/*
 * Asks the server to send a patient a notice to complete their information for an inquiry.
 * setInquiryId and setPatientId must be called before the request goes out. An unset patient id is
 * sent as 0. The response is discarded.
 */
package cn.velmeria.hospital.doctor.core.requests.tw.refund;

import cn.velmeria.hospital.doctor.core.requests.OnResultCallback;
import cn.velmeria.hospital.doctor.core.requests.tw.BaseInquiryRequester;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SendPatientCompleteInfoNotice extends BaseInquiryRequester<Void> {

    private String inquiryId;
    private int patientId;

    public SendPatientCompleteInfoNotice(OnResultCallback<Void> onResultListener) {
        super(onResultListener);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("inquiry_id", inquiryId);
        params.put("patient_id", patientId);
        // Unlike the requesters that use MsgManager, this one takes the user id from the base
        // class's current-user info.
        params.put("user_id",getUserInfoManager().getCurrentUserInfo().getUserId());
    }


    public void setInquiryId(String inquiryId) {
        this.inquiryId = inquiryId;
    }

    public void setPatientId(int patientId) {
        this.patientId = patientId;
    }

    @Override
    protected Void onDumpData(JSONObject data) throws JSONException {
        return null;
    }

    @Override
    public String requestMethod() {
        return "notice/patient/complete";
    }
}
