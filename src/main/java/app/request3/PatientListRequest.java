/*
 * Searches an item's patients page by page (message 101005). item_id, keyword, page_index and
 * page_size go out as parameters, and the "data" array comes back as DRPatientInfo entries.
 */
package app.request3;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.dualref.DRPatientInfo;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.http.BaseRequest;
import app.http.RequestCallback;

public class PatientListRequest extends BaseRequest<List<DRPatientInfo>> {

    private int itemId;
    private String keyword;
    private int pageIndex;
    private int pageSize;

    public PatientListRequest(RequestCallback<List<DRPatientInfo>> requestCallback) {
        super(requestCallback);
    }

    @Override
    protected void fillParams(Map<String, Object> params) {
        params.put("item_id", itemId);
        // keyword is the one String parameter and is null unless setKeyword ran; that null is what
        // goes into params under keyword.
        params.put("keyword", keyword);
        params.put("page_index", pageIndex);
        // The paging ints default to 0 when their setters are skipped.
        params.put("page_size", pageSize);
    }

    @Override
    protected List<DRPatientInfo> parseResponse(JSONObject response) throws JSONException {
        // getJSONArray throws JSONException if data is missing or not an array.
        return JsonHelper.toList(response.getJSONArray("data"), DRPatientInfo.class);
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    @Override
    protected int getMsgType() {
        // Paired with "101005"; change both together.
        return 101005;
    }

    @Override
    protected String getMsgCode() {
        return "101005";
    }
}
