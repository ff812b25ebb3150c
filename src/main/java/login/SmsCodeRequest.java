/*
 * Asks for an SMS code to be sent. The setters store the phone and the code's type, and
 * onPutParams puts both into the parameter map. parseData returns the answer's data.smsCodeId as
 * an Integer. No headers are added.
 */
package login;

import app.http.RequestCallback;
import http.ApiRequest;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：发送短信验证码，返回验证码id
 */
public class SmsCodeRequest extends ApiRequest<Integer> {

    private String phone;
    /**
     * Use of the code, as the caller names it.
     */
    private byte type;

    public SmsCodeRequest(RequestCallback<Integer> callback) {
        super(callback);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("phone", phone);
        params.put("type", type);
    }

    @Override
    protected void onPutHeaders(Map<String, Object> params) {
    }

    @Override
    protected Integer parseData(JSONObject response) throws JSONException {
        // "data" must be an object; its smsCodeId names the code sent.
        return response.getJSONObject("data").optInt("smsCodeId");
    }

    @Override
    protected String getUrlPath() {
        return "/wst-api/account/sms/send";
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setType(byte type) {
        this.type = type;
    }
}
