/*
 * Fetches AccountListInfo entries for one serial id. putParams sends the id stored by setSerialId
 * as serial_id, and parseData turns the response's data array into a list. setSerialId must be
 * called before parameters are built, or serial_id goes out as null.
 */
package account;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.account.consultation.AccountListInfo;
import cn.velmeria.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.http.BaseRequest2;
import app.http.RequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountDetailRequest extends BaseRequest2<List<AccountListInfo>> {

    private String serialId;

    public AccountDetailRequest(RequestCallback<List<AccountListInfo>> callback){
       super(callback);
    }

    @Override
    protected void putParams(Map<String, Object> params) {
        params.put("serial_id", serialId);
    }

    @Override
    protected List<AccountListInfo> parseData(JSONObject data) throws JSONException {
        // getString throws JSONException when the data key is missing; a blank value returns an
        // empty list instead of reaching getJSONArray.
        if(StringUtils.isBlank(data.getString("data"))){
            return new ArrayList<>(0);
        }

        return JsonHelper.toList(data.getJSONArray("data"), AccountListInfo.class);
    }

    public void setSerialId(String serialId) {
        this.serialId = serialId;
    }

    @Override
    protected String getCacheKey() {
        // The key is only the request type as text, "100294", and does not include serialId.
        return getRequestType() + "";
    }

    @Override
    protected int getRequestType() {
        return 100294;
    }
}
