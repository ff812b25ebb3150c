/*
 * Requests one page of AccountFlowInfo records for an account. The three setters fill account,
 * page index and page size, putParams sends them as account, pageindex and pagesize, and parseData
 * maps the response's data array to a list. Fields that are never set go out as 0, because they
 * are primitive ints.
 */
package account;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.account.consultation.AccountFlowInfo;
import cn.velmeria.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.http.BaseRequest2;
import app.http.RequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountFlowRequest extends BaseRequest2<List<AccountFlowInfo>> {

    private int account;

    private int pageIndex;

    private int pageSize;

    public AccountFlowRequest(RequestCallback<List<AccountFlowInfo>> callback){
       super(callback);
    }

    @Override
    protected void putParams(Map<String, Object> params) {
        params.put("account", account);
        params.put("pageindex", pageIndex);
        params.put("pagesize", pageSize);
    }

    @Override
    protected List<AccountFlowInfo> parseData(JSONObject data) throws JSONException {
        // A blank data value gives an empty list, while a missing data key makes getString throw
        // JSONException.
        if(StringUtils.isBlank(data.getString("data"))){
            return new ArrayList<>(0);
        }

        return JsonHelper.toList(data.getJSONArray("data"),AccountFlowInfo.class);
    }

    public void setAccount(int account) {
        this.account = account;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    @Override
    protected String getCacheKey() {
        // Every instance returns the key "100290", whatever account or page it asks for.
        return getRequestType() + "";
    }

    @Override
    protected int getRequestType() {
        return 100290;
    }

}
