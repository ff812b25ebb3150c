/*
 * Sends command 100156 with the same three parameters as the card-binding request and returns no
 * result. The parameters are the card number, the account and a card type fixed at 1.
 */
package app.request.doctor;

import app.http.BaseRequest2;
import app.http.RequestCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BankCardVerifyRequester extends BaseRequest2<Void> {

    public String cardNum;
    public int account;

    public BankCardVerifyRequester(RequestCallback<Void> callback) {
        super(callback);
    }

    @Override
    protected void fillParams(Map<String, Object> params) {
        // An unset cardNum is put in as null, and account is 0 if it was never assigned before
        // fillParams runs.
        params.put("card_num", cardNum);
        params.put("card_type", 1);
        params.put("account", account);
    }

    public void setAccount(int account) {
        this.account = account;
    }

    public void setCardNum(String cardNum) {
        this.cardNum = cardNum;
    }

    @Override
    protected String getCmdString() {
        return String.valueOf(getCmdId());
    }

    @Override
    protected Void parseResponse(JSONObject data) throws JSONException {
        return null;
    }

    @Override
    protected int getCmdId() {
        return 100156;
    }

}
