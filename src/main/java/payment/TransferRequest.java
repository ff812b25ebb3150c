/*
 * Transfers an amount to a receiver under command 100287. It sends five public fields that the
 * caller fills directly and maps the response's "data" object to a UserResultInfo.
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
 * 描述：转账
 */
public class TransferRequest extends BaseRequest2<UserResultInfo> {

    public String accountNo;
    /**
     * Sent as is, with no unit conversion or range check in this class; zero or negative values go
     * through unchanged.
     */
    public int amount;
    public int accountType;
    /**
     * MD5 of the pay password.
     */
    public String encryptedPayPassword;
    public String receiverId;

    public TransferRequest(RequestCallback<UserResultInfo> callback) {
        super(callback);
    }

    @Override
    protected void fillParams(Map<String, Object> params) {
        params.put("account_no", accountNo);
        params.put("amount", amount);
        params.put("account_type", accountType);
        // Whatever the caller stored is sent as is under "pay_password"; no hashing happens in
        // this class.
        params.put("pay_password", encryptedPayPassword);
        params.put("receiver_id", receiverId);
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
        return 100287;
    }
}
