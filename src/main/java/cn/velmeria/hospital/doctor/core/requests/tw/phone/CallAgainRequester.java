/*
 * Asks the "phone/redial" endpoint to redial a phone inquiry. callAgain stores the inquiry id and
 * posts. onPutParams sends that id with the user id taken from the application's MsgManager.
 * onDumpData reports the fixed value 2 to the callback regardless of the response content.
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
 * 请求 ： 重拨
 */

public class CallAgainRequester extends BaseInquiryRequester<Integer> {
    private String inquiryId;

    public CallAgainRequester(OnResultCallback<Integer> onResultListener) {
        super(onResultListener);
    }

    public void callAgain(String inquiryId) {
        this.inquiryId = inquiryId;
        doPost();
    }

    @Override
    protected Integer onDumpData(JSONObject data) throws JSONException {
        // The response body is not read: any response that reaches this method yields 2.
        return 2;
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("inquiry_id", inquiryId);
        params.put("doc_id", AppApplication.getInstance().getManager(MsgManager.class).getUserId());
    }

    @Override
    public String requestMethod() {
        return "phone/redial";
    }
}
