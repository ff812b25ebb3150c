/*
 * Sends a doctor's decision to pass or refuse a refund for one inquiry. toVerify stores the
 * inquiry id, status and reason and then calls doPost. The base class builds the parameters from
 * those fields. The response body is ignored.
 */
package cn.velmeria.hospital.doctor.core.requests.tw.refund;

import cn.velmeria.hospital.doctor.core.requests.OnResultCallback;
import cn.velmeria.hospital.doctor.core.requests.tw.BaseInquiryRequester;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PassOrRefuseRefundRequester extends BaseInquiryRequester<String> {

    /**
     * These status codes are sent as-is in the "status" parameter. VERIFY_REFUSE is the only
     * status that also adds a reason.
     */
    public static final int VERIFY_PASS = 4;
    public static final int VERIFY_REFUSE = 5;

    private int status;
    private String inquiry_id;
    private String reason;

    public PassOrRefuseRefundRequester(OnResultCallback<String> onResultListener) {
        super(onResultListener);
    }

    public void toVerify(String inquiryId, int status, String reason) {
        this.inquiry_id = inquiryId;
        this.status = status;
        this.reason = reason;
        doPost();
    }

    @Override
    protected String onDumpData(JSONObject data) throws JSONException {
        // Returns null whatever the server sends, so callers learn success only from the callback
        // path and not from a value.
        return null;
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("inquiry_id", inquiry_id);
        params.put("status", status);

        // For a refusal (5) the reason is added. For a pass (4) or any other status, the "reason"
        // key is left out and the reason argument is dropped.
        switch (status) {
            case VERIFY_PASS:
                break;
            case VERIFY_REFUSE:
                params.put("reason", reason);
                break;
            default:
                break;
        }

    }


    @Override
    public String requestMethod() {
        return "im/record/refund_verify";
    }
}
