/*
 * Loads one CashListInfo object for the account set through setAccount. The account goes out as
 * the account parameter, and JsonHelper maps the response's data object.
 */
package account;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.account.consultation.CashListInfo;

import java.util.Map;

import app.http.BaseRequest2;
import app.http.RequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提现金额列表获取
 */
public class CashListRequest extends BaseRequest2<CashListInfo> {

    private int account;

    public CashListRequest(RequestCallback<CashListInfo> callback){
       super(callback);
    }

    @Override
    protected void putParams(Map<String, Object> params) {
        params.put("account", account);
    }

    @Override
    protected CashListInfo parseData(JSONObject data) throws JSONException {
        // There is no blank check here, unlike the list requests: a missing or non-object data
        // value makes getJSONObject throw JSONException.
        return JsonHelper.toObject(data.getJSONObject("data"), CashListInfo.class);
    }

    public void setAccount(int account) {
        this.account = account;
    }

    @Override
    protected String getCacheKey() {
        // The key is the request type as text, "100292", whatever the account.
        return getRequestType() + "";
    }

    @Override
    protected int getRequestType() {
        return 100292;
    }
}
