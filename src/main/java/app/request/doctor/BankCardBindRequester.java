/*
 * Sends command 100127 with a card number, an account number and a card type that is always 1, and
 * parses no result. The fields are public and also have setters. fillParams reads them when it
 * runs, so an unset card number is sent as null and an unset account as 0.
 */
package app.request.doctor;

import app.http.BaseRequest2;
import app.http.RequestCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BankCardBindRequester extends BaseRequest2<Void> {

    public String cardNum;
    public int account;

    public BankCardBindRequester(RequestCallback<Void> callback) {
        super(callback);
    }

    @Override
    protected void fillParams(Map<String, Object> params) {
        params.put("card_num", cardNum);
        // card_type cannot be configured, so every request from this class sends 1.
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
        return 100127;
    }

}
