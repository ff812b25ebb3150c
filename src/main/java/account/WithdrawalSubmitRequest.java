/*
 * Collects a withdrawal submission through its setters and hands it to BaseRequest2 as named
 * params under command 100301. The answer body is not read, so a successful call gives the
 * callback null. Fields never set still go out, carrying their Java defaults.
 */
package account;

import app.http.BaseRequest2;
import app.http.RequestCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：提交提现申请
 */
public class WithdrawalSubmitRequest extends BaseRequest2<Void> {

    /**
     * Unset fields keep their defaults: 0 for the numbers and null for payPassword and remark.
     */
    private String payPassword;
    private float amount;
    private int bankCardId;
    private int withdrawType;
    private int account;
    private String remark;

    public WithdrawalSubmitRequest(RequestCallback<Void> callback) {
        super(callback);
    }

    @Override
    protected void fillParams(Map<String, Object> params) {
        // All six keys are written on every call, whichever setters were used.
        params.put("pay_password", payPassword);
        params.put("amount", amount);
        params.put("bank_card_id", bankCardId);
        params.put("withdraw_type", withdrawType);
        params.put("account", account);
        params.put("remark", remark);
    }

    @Override
    protected Void parseResponse(JSONObject response) throws JSONException {
        // The answer carries no data for this call.
        return null;
    }

    @Override
    protected String getCmdString() {
        // The command string is the id written as decimal text, "100301".
        return String.valueOf(getCmdId());
    }

    @Override
    protected int getCmdId() {
        return 100301;
    }

    public void setPayPassword(String payPassword) {
        this.payPassword = payPassword;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public void setBankCardId(int bankCardId) {
        this.bankCardId = bankCardId;
    }

    public void setWithdrawType(int withdrawType) {
        this.withdrawType = withdrawType;
    }

    public void setAccount(int account) {
        this.account = account;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
