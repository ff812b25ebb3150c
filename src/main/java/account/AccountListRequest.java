/*
 * Requests one page of AccountListInfo entries for an account, filtered by state. The setters
 * store account, state, page index and page size; putParams sends them under account, state,
 * pageindex and pagesize; parseData maps the data array to a list. Any field left unset is sent as
 * 0.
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

public class AccountListRequest extends BaseRequest2<List<AccountListInfo>> {

    private int account;

    private int pageSize;

    private int pageIndex;

    private int state;

    public AccountListRequest(RequestCallback<List<AccountListInfo>> callback){
       super(callback);
    }

    @Override
    protected void putParams(Map<String, Object> params) {
        params.put("account", account);
        params.put("state", state);
        params.put("pageindex", pageIndex);
        params.put("pagesize", pageSize);
    }

    @Override
    protected List<AccountListInfo> parseData(JSONObject data) throws JSONException {
        // A blank data value returns an empty list sized 0 rather than going on to getJSONArray.
        if(StringUtils.isBlank(data.getString("data"))){
            return new ArrayList<>(0);
        }
        return JsonHelper.toList(data.getJSONArray("data"), AccountListInfo.class);
    }

    public void setAccount(int account) {
        this.account = account;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setState(int state) {
        this.state = state;
    }

    @Override
    protected String getCacheKey() {
        // Returns "100291" for every instance, so the key ignores account, state and paging.
        return getRequestType() + "";
    }

    @Override
    protected int getRequestType() {
        return 100291;
    }
}
