/*
 * Sends the doctor's confirm choice for a phone inquiry to "phone/doctor/confirm".
 * responsePhoneInquiry stores the inquiry id and the choice, then posts. onPutParams sends
 * is_confirm as 1 or 0 with the MsgManager user id, and onDumpData passes that same 1 or 0 back to
 * the callback.
 */
package cn.velmeria.hospital.doctor.core.requests.tw.phone;

import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.manager.imtext.MsgManager;
import cn.velmeria.hospital.doctor.core.requests.OnResultCallback;
import cn.velmeria.hospital.doctor.core.requests.tw.BaseInquiryRequester;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求 ： 响应电话问诊
 */

public class ResponsePhoneInquiryRequester extends BaseInquiryRequester<Integer> {
    private String inquiryId;
    /**
     * Holds true until responsePhoneInquiry assigns the caller's choice.
     */
    private boolean isConfirm = true;

    public ResponsePhoneInquiryRequester(OnResultCallback<Integer> onResultListener) {
        super(onResultListener);
    }

    public void responsePhoneInquiry(String inquiryId, boolean isConfirm) {
        this.inquiryId = inquiryId;
        this.isConfirm = isConfirm;
        doPost();
    }

    @Override
    protected Integer onDumpData(JSONObject data) throws JSONException {
        // The result comes from the stored flag, not from the response body: confirming yields 1
        // and declining yields 0.
        return isConfirm ? 1 : 0;
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("inquiry_id", inquiryId);
        params.put("is_confirm", isConfirm ? 1 : 0);
        params.put("doc_id", AppApplication.getInstance().getManager(MsgManager.class).getUserId());
    }

    @Override
    public String requestMethod() {
        return "phone/doctor/confirm";
    }
}
