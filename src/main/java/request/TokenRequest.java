/*
 * Requests a token for a phone number from /wst-api/account/sms/token. It sends only the phone
 * from setPhone and maps the response's "data" object to an AccountTokenInfo.
 */
package request;

import app.http.RequestCallback;
import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.account.AccountTokenInfo;
import http.ApiRequest;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：获取发送验证码所需的令牌
 */
public class TokenRequest extends ApiRequest<AccountTokenInfo> {

    private String phone;

    public TokenRequest(RequestCallback<AccountTokenInfo> callback) {
        super(callback);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        // An unset phone goes out as null; nothing here checks its format.
        params.put("phone", phone);
    }

    @Override
    protected void onPutHeaders(Map<String, Object> params) {
    }

    @Override
    protected AccountTokenInfo parseData(JSONObject response) throws JSONException {
        // "data" must be an object, otherwise getJSONObject throws JSONException.
        return JsonHelper.toObject(response.getJSONObject("data"), AccountTokenInfo.class);
    }

    /**
     * CodeRequest's path, /wst-api/account/sms/code, sits beside this one and also takes a token
     * parameter.
     */
    @Override
    protected String getUrlPath() {
        return "/wst-api/account/sms/token";
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
