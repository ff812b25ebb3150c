/*
 * Pages through rounds orders. The caller sets the page, page size, keyword, a complete flag and
 * an open id, and buildParams sends all five. The "data" object comes back as a single
 * OrderListInfo rather than a bare list.
 */
package rounds;

import app.http.BaseRequest;
import app.http.RequestCallback;
import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.rounds.OrderListInfo;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：分页查询查房订单
 */
public class QueryOrderListRequest extends BaseRequest<OrderListInfo> {

    private int pageIndex;
    private int pageSize;
    private String keyword;
    private int complete;
    private String openId;

    public QueryOrderListRequest(RequestCallback<OrderListInfo> callback) {
        super(callback);
    }

    @Override
    protected void buildParams(Map<String, Object> params) {
        // No paging rule is enforced here: pageIndex and pageSize both start at 0 and are sent as
        // given, so the caller decides whether the first page is 0 or 1.
        params.put("page_index", pageIndex);
        params.put("page_size", pageSize);
        params.put("keyword", keyword);
        // keyword and openId stay null until they are set, and are still passed to put, so the map
        // is always handed all five keys.
        params.put("complete", complete);
        params.put("open_id", openId);
    }

    @Override
    protected OrderListInfo parseResponse(JSONObject response) throws JSONException {
        // "data" must be an object, otherwise getJSONObject throws JSONException.
        return JsonHelper.toObject(response.getJSONObject("data"), OrderListInfo.class);
    }

    @Override
    protected int getRequestId() {
        return 100512;
    }

    @Override
    protected String getTag() {
        return getRequestId() + "";
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setComplete(int complete) {
        this.complete = complete;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }
}
