/*
 * Submits a refund for an inquiry with a reason and the current doctor's id. This class never
 * calls doPost itself. setRequeatParams must run before the request is sent, or inquiry_id and
 * reason are put as null. The result type is a ResultList, but nothing is parsed from the
 * response.
 */
package cn.velmeria.hospital.doctor.core.requests.tw.refund;

import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.manager.imtext.MsgManager;
import cn.velmeria.hospital.doctor.core.requests.OnResultCallback;
import cn.velmeria.hospital.doctor.core.requests.tw.BaseInquiryRequester;
import cn.velmeria.hospital.doctor.core.requests.tw.ResultList;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RefundConfirmRequester extends BaseInquiryRequester<ResultList<String>> {

    private String inquiryId;
    private String reason;

    public RefundConfirmRequester(OnResultCallback<ResultList<String>> onResultListener) {
        super(onResultListener);
    }

    public void setRequeatParams(String inquiryId,String reason) {
        this.inquiryId = inquiryId;
        this.reason = reason;
    }


    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("inquiry_id", inquiryId);
        params.put("reason", reason);
        // The doctor id comes from MsgManager when the request is built, not from a value the
        // caller passes.
        params.put("doc_id",AppApplication.getInstance().getManager(MsgManager.class).getUserId());
    }

    @Override
    protected ResultList<String> onDumpData(JSONObject data) throws JSONException {
        // Always null, so callers get no list back even though the callback is typed for one.
        return null;
    }

    @Override
    public String requestMethod() {
        return "im/record/refund";
    }
}
