/*
 * Records a doctor's agree or refuse decision on a phone-inquiry refund. verifyRefundRequest turns
 * the boolean into a status code, stores the inputs and posts at once. The doctor id, inquiry id,
 * status and reason are sent on every call.
 */
package cn.velmeria.hospital.doctor.core.requests.tw.refund;

import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.manager.imtext.MsgManager;
import cn.velmeria.hospital.doctor.core.requests.OnResultCallback;
import cn.velmeria.hospital.doctor.core.requests.tw.BaseInquiryRequester;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VerifyPhoneInquiryRefundApi extends BaseInquiryRequester<String> {

    private String inquiryId;
    private int status;
    private String reason;

    public VerifyPhoneInquiryRefundApi(OnResultCallback<String> onResultListener) {
        super(onResultListener);
    }

    public void verifyRefundRequest(String inquiryId,boolean isAgreement,String reason){
        this.inquiryId = inquiryId;
        // Agreement maps to 4 and refusal to 5, the same codes as PassOrRefuseRefundRequester's
        // VERIFY_PASS and VERIFY_REFUSE.
        this.status = isAgreement?4:5;
        this.reason = reason;
        doPost();
    }


    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("inquiry_id", inquiryId);
        params.put("status", status);
        params.put("doc_uid", AppApplication.getInstance().getManager(MsgManager.class).getUserId());
        // The reason is sent for both outcomes, including on agreement, unlike
        // PassOrRefuseRefundRequester.
        params.put("reason", reason);
    }

    @Override
    protected String onDumpData(JSONObject data) throws JSONException {
        // Returns an empty string for any response, so only the callback path reports the outcome.
        return "";
    }

    @Override
    public String requestMethod() {
        return "order/refund/verify";
    }
}
