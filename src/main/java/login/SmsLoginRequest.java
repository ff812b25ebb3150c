/*
 * Logs in with an SMS code. The setters store the code id, phone, code, code type and device id,
 * and onPutParams copies all five into the parameter map under the same keys. parseData maps the
 * answer's "data" object to an AccountLoginInfo, as the password and meeting logins do. smsCodeId
 * has the same name as the value SmsCodeRequest reads from its answer. The setters must run before
 * the parameters are put; unset fields go in as 0 or null.
 */
package login;

import app.http.RequestCallback;
import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.account.AccountLoginInfo;
import http.ApiRequest;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：短信验证码登录
 */
public class SmsLoginRequest extends ApiRequest<AccountLoginInfo> {

    private int smsCodeId;
    private String phone;
    private String code;
    private byte type;
    /**
     * Id of this device.
     */
    private String devId;

    public SmsLoginRequest(RequestCallback<AccountLoginInfo> callback) {
        super(callback);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        // smsCodeId is autoboxed to an Integer and type to a Byte in the Object map.
        params.put("smsCodeId", smsCodeId);
        params.put("phone", phone);
        params.put("code", code);
        params.put("type", type);
        params.put("devId", devId);
    }

    @Override
    protected void onPutHeaders(Map<String, Object> params) {
    }

    @Override
    protected AccountLoginInfo parseData(JSONObject response) throws JSONException {
        // "data" must be an object, otherwise getJSONObject throws JSONException.
        return JsonHelper.toObject(response.getJSONObject("data"), AccountLoginInfo.class);
    }

    @Override
    protected String getUrlPath() {
        return "/wst-api/account/login/sms";
    }

    public void setSmsCodeId(int smsCodeId) {
        this.smsCodeId = smsCodeId;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setType(byte type) {
        this.type = type;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }
}
