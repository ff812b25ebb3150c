/*
 * Pages through the order list (message 101001). The caller sets the item, the state filter, the
 * page index and the page size, and fillParams sends all four. The response's "data" array becomes
 * a list of DROrderListInfo.
 */
package app.request3;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.dualref.DROrderListInfo;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.http.BaseRequest;
import app.http.RequestCallback;

public class OrderListRequest extends BaseRequest<List<DROrderListInfo>> {

    private int itemId;
    private int state;
    private int pageIndex;
    private int pageSize;

    public OrderListRequest(RequestCallback<List<DROrderListInfo>> requestCallback) {
        super(requestCallback);
    }

    @Override
    protected void fillParams(Map<String, Object> params) {
        params.put("item_id", itemId);
        // All four fields are ints that default to 0, so a request built without setPageSize asks
        // for page_size 0; set each one before the params are filled.
        params.put("state", state);
        params.put("page_index", pageIndex);
        params.put("page_size", pageSize);
    }

    @Override
    protected List<DROrderListInfo> parseResponse(JSONObject response) throws JSONException {
        // A missing or non-array data field throws JSONException rather than yielding an empty
        // list.
        return JsonHelper.toList(response.getJSONArray("data"), DROrderListInfo.class);
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setState(int state) {
        this.state = state;
    }

    @Override
    protected int getMsgType() {
        // Keep equal to the "101001" code string.
        return 101001;
    }

    @Override
    protected String getMsgCode() {
        return "101001";
    }
}
