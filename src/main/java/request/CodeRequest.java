/*
 * Asks the account API at /wst-api/account/sms/code to send a code to a phone number. It passes
 * the phone and a token set through setters and maps the response's "data" object to an
 * AccountCodeInfo.
 */
package request;

import app.http.RequestCallback;
import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.account.AccountCodeInfo;
import http.ApiRequest;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：凭令牌向手机号发送验证码
 */
public class CodeRequest extends ApiRequest<AccountCodeInfo> {

    private String phone;
    private String token;

    public CodeRequest(RequestCallback<AccountCodeInfo> callback) {
        super(callback);
    }

    /**
     * Both values go out as set; an unset token is sent as null.
     */
    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("phone", phone);
        params.put("token", token);
    }

    /**
     * Left empty because this request adds no headers of its own.
     */
    @Override
    protected void onPutHeaders(Map<String, Object> params) {
    }

    @Override
    protected AccountCodeInfo parseData(JSONObject response) throws JSONException {
        // "data" must be an object, otherwise getJSONObject throws JSONException.
        return JsonHelper.toObject(response.getJSONObject("data"), AccountCodeInfo.class);
    }

    /**
     * This path sits next to /wst-api/account/sms/token, the path TokenRequest uses.
     */
    @Override
    protected String getUrlPath() {
        return "/wst-api/account/sms/code";
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
