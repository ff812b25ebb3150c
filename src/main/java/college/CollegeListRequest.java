/*
 * Requests one page of CollegeItemInfo records from a fixed API path. Callers set the item state,
 * page index and page size before the request is sent. BaseApiRequest collects these as body
 * parameters, and the reply's data.records array becomes the result list.
 */
package college;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.college.CollegeItemInfo;

import java.util.List;
import java.util.Map;

import app.http.BaseApiRequest;
import app.http.RequestCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CollegeListRequest extends BaseApiRequest<List<CollegeItemInfo>> {

    /**
     * All three default to 0, and 0 is what gets sent when no setter is called.
     */
    private int itemState;
    private int pageIndex;
    private int pageSize;

    public CollegeListRequest(RequestCallback<List<CollegeItemInfo>> callback) {
        super(callback);
    }

    @Override
    protected void putQueryParams(Map<String, Object> params) {
    }

    @Override
    protected void putBodyParams(Map<String, Object> params) {
        params.put("itemState", itemState);
        params.put("pageIndex",pageIndex);
        params.put("pageSize",pageSize);
    }

    @Override
    protected List<CollegeItemInfo> parseResult(JSONObject object) throws JSONException {
        // Unlike the BaseRequest2 list requests, nothing checks for a blank value here: a missing
        // data object or records array throws JSONException.
        JSONArray array = object.getJSONObject("data").getJSONArray("records");
        return JsonHelper.toList(array,CollegeItemInfo.class);
    }

    public void setItemState(int itemState) {
        this.itemState = itemState;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    @Override
    protected String getPath() {
        return "/cs-api/etp/item/college/list";
    }
}
