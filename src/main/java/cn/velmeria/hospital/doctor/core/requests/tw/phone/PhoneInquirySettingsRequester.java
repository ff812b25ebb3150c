/*
 * Updates the doctor's phone-inquiry settings through "doctor/inquiry/phone/set_pi_info".
 * modifySettings turns the open flag into 1 or 0, stores it with the price and call state, then
 * posts. onPutParams sends those values with doc_id from getUid(), and onDumpData gives the
 * callback an empty string.
 */
package cn.velmeria.hospital.doctor.core.requests.tw.phone;

import cn.velmeria.hospital.doctor.core.requests.OnResultCallback;
import cn.velmeria.hospital.doctor.core.requests.tw.BaseInquiryRequester;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改电话问诊设置
 */

public class PhoneInquirySettingsRequester extends BaseInquiryRequester<String> {
    private int status;
    private int callState;
    private String price;

    public PhoneInquirySettingsRequester(OnResultCallback<String> onHttpResponseListener) {
        super(onHttpResponseListener);
    }

    /**
     * 修改电话问诊设置
     *
     * @param isOpen    是否开放
     * @param price     价格
     * @param callState 电话问诊状态
     */
    public void modifySettings(boolean isOpen, String price, int callState) {
        // The boolean is sent as an integer: true becomes status 1 and false becomes 0.
        this.status = isOpen ? 1 : 0;
        this.price = price;
        this.callState = callState;
        doPost();
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("doc_id", getUid());
        // The callState argument travels as pi_status, while the open flag goes as status. The
        // price is passed on as the caller's string, unchanged.
        params.put("pi_status", callState);
        params.put("status", status);
        params.put("price", price);
    }

    @Override
    protected String onDumpData(JSONObject jsonObject) throws JSONException {
        return "";
    }

    @Override
    public String requestMethod() {
        return "doctor/inquiry/phone/set_pi_info";
    }
}
