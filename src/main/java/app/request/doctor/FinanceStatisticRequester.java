/*
 * Requests command 100120 with a request type and an account number, and maps the reply into one
 * FinanceStatisticInfo. Both parameters are ints, so an unset field is sent as 0.
 */
package app.request.doctor;

import app.http.BaseRequest2;
import app.http.RequestCallback;
import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.doctor.FinanceStatisticInfo;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FinanceStatisticRequester extends BaseRequest2<FinanceStatisticInfo> {

    public int reqType;
    public int account;

    public FinanceStatisticRequester(RequestCallback<FinanceStatisticInfo> callback) {
        super(callback);
    }

    @Override
    protected void fillParams(Map<String, Object> params) {
        params.put("req_type", reqType);
        params.put("account", account);
    }

    public void setAccount(int account) {
        this.account = account;
    }

    public void setReqType(int reqType) {
        this.reqType = reqType;
    }

    @Override
    protected String getCmdString() {
        return String.valueOf(getCmdId());
    }

    @Override
    protected FinanceStatisticInfo parseResponse(JSONObject data) throws JSONException {
        // Unlike the list requesters, this passes the whole response object to JsonHelper rather
        // than a nested data child. FinanceStatisticInfo is therefore filled from the reply's
        // top-level keys.
        return JsonHelper.toObject(data, FinanceStatisticInfo.class);
    }

    @Override
    protected int getCmdId() {
        return 100120;
    }
}
