/*
 * Tells "doctor/call/finish" that the doctor's call for an inquiry has ended. callFinish records
 * the inquiry id and calls doPost. onPutParams sends that id with the MsgManager user id as
 * doc_id. onDumpData ignores the response body and yields the fixed value 3.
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
 * 请求 ： 医生端呼叫完成
 */

public class DoctorCallFinishRequester extends BaseInquiryRequester<Integer> {
    private String inquiryId;

    public DoctorCallFinishRequester(OnResultCallback<Integer> onResultListener) {
        super(onResultListener);
    }

    public void callFinish(String inquiryId) {
        this.inquiryId = inquiryId;
        doPost();
    }

    @Override
    protected Integer onDumpData(JSONObject data) throws JSONException {
        return 3;
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("inquiry_id", inquiryId);
        // doc_id here comes from MsgManager, not from getUid() as in the settings requesters.
        params.put("doc_id", AppApplication.getInstance().getManager(MsgManager.class).getUserId());
    }

    @Override
    public String requestMethod() {
        return "doctor/call/finish";
    }
}
