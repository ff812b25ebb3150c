/*
 * Queries an account balance under command 100284. It sends the account number and type that the
 * setters stored and reads the integer balance out of the response.
 */
package payment;

import app.http.BaseRequest2;
import app.http.RequestCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：查询账户余额
 */
public class BalanceRequest extends BaseRequest2<Integer> {

    private String accountNo;
    private int accountType;

    public BalanceRequest(RequestCallback<Integer> callback) {
        super(callback);
    }

    @Override
    protected void fillParams(Map<String, Object> params) {
        params.put("account_no", accountNo);
        params.put("account_type", accountType);
    }

    /**
     * optInt yields 0 when "balance" is absent or not numeric, so a zero result does not prove an
     * empty account; a missing "data" object still throws.
     */
    @Override
    protected Integer parseResponse(JSONObject response) throws JSONException {
        // The number is read from the "balance" field of the "data" object.
        return response.getJSONObject("data").optInt("balance");
    }

    @Override
    protected String getCmdString() {
        return String.valueOf(getCmdId());
    }

    @Override
    protected int getCmdId() {
        return 100284;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }
}
