/*
 * Builds the call that sets a new password against an SMS code. The setters store the code id,
 * phone, code, code type and new password, and onPutParams copies all five into the parameter map
 * under the same keys. The result type is Void and parseData returns null whatever the answer
 * holds, so success carries no value. An unset codeId or type goes in as 0, and an unset string
 * goes in as null.
 */
package login;

import app.http.RequestCallback;
import http.ApiRequest;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：凭短信验证码重设密码
 */
public class ResetPasswordRequest extends ApiRequest<Void> {

    private int codeId;
    private String phone;
    private String code;
    private byte type;
    private String password;

    public ResetPasswordRequest(RequestCallback<Void> callback) {
        super(callback);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("codeId", codeId);
        params.put("phone", phone);
        params.put("code", code);
        // type is autoboxed to a Byte, not an Integer, so the map holds a Byte for this key.
        params.put("type", type);
        params.put("password", password);
    }

    @Override
    protected void onPutHeaders(Map<String, Object> params) {
    }

    @Override
    protected Void parseData(JSONObject response) throws JSONException {
        // The answer carries no data for this call.
        return null;
    }

    @Override
    protected String getUrlPath() {
        return "/wst-api/account/password/reset";
    }

    public void setCodeId(int codeId) {
        this.codeId = codeId;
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

    public void setPassword(String password) {
        this.password = password;
    }
}
