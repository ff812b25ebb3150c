/*
 * Requests command 100101 for the bank cards of one account and turns the reply's data array into
 * a list of BankCardInfo. The account is the only parameter, and fillParams reads it from the
 * public field when it runs, so it is 0 if never set.
 */
package app.request.doctor;

import app.http.BaseRequest2;
import app.http.RequestCallback;
import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.user.BankCardInfo;
import cn.velmeria.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BankCardListRequester extends BaseRequest2<List<BankCardInfo>> {

    public int account;

    public BankCardListRequester(RequestCallback<List<BankCardInfo>> callback) {
        super(callback);
    }

    @Override
    protected void fillParams(Map<String, Object> params) {
        params.put("account", account);
    }

    public void setAccount(int account) {
        this.account = account;
    }

    @Override
    protected String getCmdString() {
        return String.valueOf(getCmdId());
    }

    @Override
    protected int getCmdId() {
        return 100101;
    }

    @Override
    protected List<BankCardInfo> parseResponse(JSONObject data) throws JSONException {
        // A blank data value returns an empty list of capacity 0 before getJSONArray is reached. A
        // missing data key makes getString throw JSONException.
        if(StringUtils.isBlank(data.getString("data")))
            return new ArrayList<>(0);
        return JsonHelper.toList(data.getJSONArray("data"), BankCardInfo.class);
    }
}
