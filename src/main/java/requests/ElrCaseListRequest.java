/*
 * Fetches one page of cases for a case-collection item: item id, page index and page size go into
 * the parameters, and the "data" array of the answer becomes a list of ELRCaseInfo. The request id
 * 100587, turned into a string, is also the tag.
 */
package requests;

import app.http.BaseRequest;
import app.http.RequestCallback;
import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.enterprise.ELRCaseInfo;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：获取病例征集的病例列表
 */
public class ElrCaseListRequest extends BaseRequest<List<ELRCaseInfo>> {

    private int itemId;
    /**
     * The paging values are put exactly as set, with no range check; left unset, both are 0, so a
     * page size of 0 is put unless setPageSize is called.
     */
    private int pageIndex;
    private int pageSize;

    public ElrCaseListRequest(RequestCallback<List<ELRCaseInfo>> callback) {
        super(callback);
    }

    @Override
    protected void buildParams(Map<String, Object> params) {
        params.put("item_id", itemId);
        params.put("page_index", pageIndex);
        params.put("page_size", pageSize);
    }

    @Override
    protected List<ELRCaseInfo> parseResponse(JSONObject response) throws JSONException {
        // "data" must be an array, otherwise getJSONArray throws JSONException.
        return JsonHelper.toList(response.getJSONArray("data"), ELRCaseInfo.class);
    }

    @Override
    protected int getRequestId() {
        return 100587;
    }

    @Override
    protected String getTag() {
        return getRequestId() + "";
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
}
