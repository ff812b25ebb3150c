/*
 * Fetches one page of orders: the four setters fill the page, size, item and completion fields,
 * and addParams sends all of them on every call. parseResponse turns the "data" array into
 * YHBYOrderInfo objects. Fields that are never set go out as page_index 0, page_size 10, item_id 0
 * and complete 0.
 */
package app.order.request;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.enterprise.YHBYOrderInfo;
import cn.velmeria.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.http.BaseRequest2;
import app.http.RequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderListRequest extends BaseRequest2<List<YHBYOrderInfo>> {

    private int pageIndex,pageSize=10;
    private int itemId=0,complete;

    public OrderListRequest(RequestCallback<List<YHBYOrderInfo>> callback) {
        super(callback);
    }

    @Override
    protected void addParams(final Map<String, Object> params) {
        params.put("page_index",pageIndex);
        params.put("page_size",pageSize);
        params.put("item_id",itemId);
        params.put("complete",complete);
    }

    @Override
    protected List<YHBYOrderInfo> parseResponse(JSONObject response) throws JSONException {
        // A blank "data" value, such as "data": "", yields a new empty list and skips
        // getJSONArray, which would throw JSONException on a value that is not an array.
        if(StringUtils.isBlank(response.getString("data"))){
            return new ArrayList<>(0);
        }
       return JsonHelper.toList(response.getJSONArray("data"),YHBYOrderInfo.class);
    }

    public void setComplete(int complete) {
        this.complete = complete;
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

    @Override
    protected String getCmdString() {
        return getCmd()+"";
    }

    @Override
    protected int getCmd() {
        return 100193;
    }
}
