/*
 * Binds a bank card under command 100285. The caller assigns the card number, card type and SMS
 * code directly to the public fields, and the response's "data" object is mapped to a
 * UserResultInfo.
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
 * 描述：用短信验证码绑定银行卡
 */
public class BankCardBindRequest extends BaseRequest2<UserResultInfo> {

    public String cardNum;
    /**
     * Kept as a byte, so it goes into the parameter map boxed as a Byte rather than an Integer.
     */
    public byte cardType;
    /**
     * The SMS verification code.
     */
    public String vertifyCode;

    public BankCardBindRequest(RequestCallback<UserResultInfo> callback) {
        super(callback);
    }

    /**
     * A field never assigned is sent as null, or as 0 for cardType.
     */
    @Override
    protected void fillParams(Map<String, Object> params) {
        params.put("card_num", cardNum);
        params.put("card_type", cardType);
        params.put("vertify_code", vertifyCode);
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
        return 100285;
    }
}
