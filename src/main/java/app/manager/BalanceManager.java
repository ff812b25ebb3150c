/*
 * Keeps the latest balance and its state from the signalling answer.
 */
package app.manager;

import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.hospital.doctor.core.manager.BaseManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 余额
 * <p>
 * Keeps the balance the signalling server reports (event onInquireBalanceNew, data
 * {@code _state} and {@code _balance}).
 */
public class BalanceManager extends BaseManager {

    private static final String TAG = "BalanceManager";

    private int balanceState;
    private double balance;

    /**
     * Both writes happen under this manager's lock. A nonzero requestId or null data logs and
     * keeps the previous values, as does malformed JSON.
     */
    public synchronized void onInquireBalance(int requestId, String data) {
        if (requestId != 0 || data == null) {
            Logger.logE(TAG, "onInquireBalance:" + requestId);
            return;
        }
        try {
            JSONObject json = new JSONObject(data);
            balanceState = json.optInt("_state");
            // optDouble gives NaN when _balance is missing or not a number; optInt gives 0 for a
            // missing _state.
            balance = json.optDouble("_balance");
            Logger.I(TAG, "balance state:" + balanceState + ", balance:" + balance);
        } catch (JSONException e) {
            Logger.logE(TAG, "onInquireBalance: " + e.getMessage());
        }
    }
}
