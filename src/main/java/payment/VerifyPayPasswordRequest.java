/*
 * Verifies a pay password under command 100288. The password, a byte verify type and a token are
 * set through setters before sending and go out as parameters, and the "data" object of the
 * response becomes a UserResultInfo.
 */
package payment;

import app.http.BaseRequest2;
import app.http.RequestCallback;
import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.common.UserResultInfo;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：校验支付密码
 */
public class VerifyPayPasswordRequest extends BaseRequest2<UserResultInfo> {

    private String payPassword;
    /**
     * A byte, so it lands in the map boxed as a Byte; if the setter is never called, 0 is sent.
     */
    private byte verifyType;
    private String token;

    public VerifyPayPasswordRequest(RequestCallback<UserResultInfo> callback) {
        super(callback);
    }

    /**
     * The password is sent exactly as it was passed to setPayPassword; nothing here transforms it,
     * and an unset password or token goes as null.
     */
    @Override
    protected void fillParams(Map<String, Object> params) {
        params.put("pay_password", payPassword);
        params.put("verify_type", verifyType);
        params.put("token", token);
    }

    @Override
    protected UserResultInfo parseResponse(JSONObject response) throws JSONException {
        // "data" must be an object, otherwise getJSONObject throws JSONException.
        return JsonHelper.toObject(response.getJSONObject("data"), UserResultInfo.class);
    }

    @Override
    protected String getCmdString() {
        return String.valueOf(getCmdId());
    }

    @Override
    protected int getCmdId() {
        return 100288;
    }

    public void setPayPassword(String payPassword) {
        this.payPassword = payPassword;
    }

    public void setVerifyType(byte verifyType) {
        this.verifyType = verifyType;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
