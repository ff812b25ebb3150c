/*
 * Saves the current doctor's inquiry status and price. status and price are public fields with no
 * setters, so the caller assigns them after construction and before sending; otherwise 0 and 0.0
 * are sent. The response is not read, and the result is always null.
 */
package cn.velmeria.hospital.doctor.core.requests.tw.inquiry;

import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.manager.imtext.MsgManager;
import cn.velmeria.hospital.doctor.core.requests.OnResultCallback;
import cn.velmeria.hospital.doctor.core.requests.tw.BaseInquiryRequester;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desc : 设置问诊费用
 */
public class SetInquiryConfigureRequester extends BaseInquiryRequester<Void> {
    //状态
    public int status;
    //价格
    public float price;

    public SetInquiryConfigureRequester(OnResultCallback<Void> onResultListener) {
        super(onResultListener);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        // The doctor id is read from MsgManager when the parameters are built, not when the
        // requester is created.
        params.put("doc_id", AppApplication.getInstance().getManager(MsgManager.class).getUserId());
        params.put("status", status);
        params.put("price", price);
    }

    @Override
    protected Void onDumpData(JSONObject data) throws JSONException {
        return null;
    }

    @Override
    public String requestMethod() {
        return "/doctor/inquiry/set_inquiry_info";
    }
}
