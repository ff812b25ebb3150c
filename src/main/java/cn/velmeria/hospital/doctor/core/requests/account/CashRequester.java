/*
 * Builds a withdrawal request. Setters fill six fields, and onPutParams copies them into the
 * parameter map under snake_case keys. The response body is never read, so the Void callback
 * receives only the result. The task id is the op type as a string, "100293". Set every field
 * before sending, because fields left unset go into the map as 0, 0.0 or null.
 */
package cn.velmeria.hospital.doctor.core.requests.account;

import cn.velmeria.hospital.doctor.core.requests.BaseClientApiRequester;
import cn.velmeria.hospital.doctor.core.requests.OnResultCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提现接口
 */
public class CashRequester extends BaseClientApiRequester<Void> {

    private float opValue;

    private String bankNo;

    private int payType;

    private int settlementType;

    private int account;

    private String incomeIds;

    public CashRequester(OnResultCallback<Void> onResultListener) {
        super(onResultListener);
    }

    @Override
    protected String getTaskId() {
        // Deriving the id from getOpType keeps the two in step: op type 100293 gives task id
        // "100293".
        return String.valueOf(getOpType());
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        // Every key is put whether or not its setter was called, so an unset bankNo or incomeIds
        // enters the map as null.
        params.put("op_value" , opValue);
        params.put("bank_no" , bankNo);
        params.put("pay_type" , payType);
        params.put("settlement_type" , settlementType);
        params.put("account" , account);
        params.put("income_ids" , incomeIds);
    }

    public void setOpValue(float opValue) {
        this.opValue = opValue;
    }

    public void setBankNo(String bankNo) {
        this.bankNo = bankNo;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void setSettlementType(int settlementType) {
        this.settlementType = settlementType;
    }

    public void setAccount(int account) {
        this.account = account;
    }

    public void setIncomeIds(String incomeIds) {
        this.incomeIds = incomeIds;
    }

    @Override
    protected int getOpType() {
        return 100293;
    }

    @Override
    protected Void onDumpData(JSONObject jsonObject) throws JSONException {
        // Returns null without looking at jsonObject, so callers learn success or failure only
        // from the result.
        return null;
    }

}
