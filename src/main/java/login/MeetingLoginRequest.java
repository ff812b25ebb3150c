/*
 * Builds the meeting-code login call. The setters store phone, userId, code and token, and
 * onPutParams copies them into the parameter map under the same keys. parseData then turns the
 * answer's "data" object into an AccountLoginInfo through JsonHelper. The fields are read only
 * when onPutParams runs, so the setters must be called first; an unset field goes in as null, or
 * as 0 for userId. No headers are added.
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
 * 描述：以会议验证码登录
 */
public class MeetingLoginRequest extends ApiRequest<AccountLoginInfo> {

    private String phone;
    private int userId;
    private String code;
    private String token;

    public MeetingLoginRequest(RequestCallback<AccountLoginInfo> callback) {
        super(callback);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("phone", phone);
        // userId is autoboxed to an Integer, because the map holds Objects.
        params.put("userId", userId);
        params.put("code", code);
        params.put("token", token);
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
        return "/wst-api/account/login/meeting";
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
