/*
 * Builds the phone-and-password login call. The setters store the phone, the password digest and
 * the device id, and onPutParams copies all three into the parameter map under the same keys.
 * parseData maps the answer's "data" object to an AccountLoginInfo, as the meeting and SMS logins
 * do. The fields are read when onPutParams runs, so the setters must be called before that; an
 * unset field goes in as null. No headers are added.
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
 * 描述：账号密码登录
 */
public class PasswordLoginRequest extends ApiRequest<AccountLoginInfo> {

    private String phone;
    /**
     * MD5 hex digest of the password.
     */
    private String password;
    /**
     * Id of this device.
     */
    private String devId;

    public PasswordLoginRequest(RequestCallback<AccountLoginInfo> callback) {
        super(callback);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("phone", phone);
        params.put("password", password);
        params.put("devId", devId);
    }

    @Override
    protected void onPutHeaders(Map<String, Object> params) {
    }

    @Override
    protected AccountLoginInfo parseData(JSONObject response) throws JSONException {
        // getJSONObject throws JSONException when "data" is missing or is not an object, so such
        // an answer gives no AccountLoginInfo at all.
        return JsonHelper.toObject(response.getJSONObject("data"), AccountLoginInfo.class);
    }

    @Override
    protected String getUrlPath() {
        return "/wst-api/account/login/password";
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }
}
