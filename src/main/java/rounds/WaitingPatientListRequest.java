/*
 * Pages through patients waiting for rounds, filtered by keyword and type. Each element of the
 * reply's "data" array becomes a WaitRoundsPatientInfo. Unlike QueryOrderListRequest, it returns a
 * bare List, so no page totals reach the callback.
 */
package rounds;

import app.http.BaseRequest;
import app.http.RequestCallback;
import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.rounds.WaitRoundsPatientInfo;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：分页获取待查房患者列表
 */
public class WaitingPatientListRequest extends BaseRequest<List<WaitRoundsPatientInfo>> {

    private String keyword;
    private int pageIndex;
    private int pageSize;
    private int type;

    public WaitingPatientListRequest(RequestCallback<List<WaitRoundsPatientInfo>> callback) {
        super(callback);
    }

    @Override
    protected void buildParams(Map<String, Object> params) {
        // keyword stays null until it is set. pageIndex, pageSize and type start at 0 and are sent
        // unchecked, so the caller decides the first page number.
        params.put("keyword", keyword);
        params.put("page_index", pageIndex);
        params.put("page_size", pageSize);
        params.put("type", type);
    }

    /**
     * Each list element has the same type that WaitingPatientRequest returns for a single added
     * patient.
     */
    @Override
    protected List<WaitRoundsPatientInfo> parseResponse(JSONObject response) throws JSONException {
        // "data" must be an array, otherwise getJSONArray throws JSONException.
        return JsonHelper.toList(response.getJSONArray("data"), WaitRoundsPatientInfo.class);
    }

    @Override
    protected int getRequestId() {
        return 100520;
    }

    @Override
    protected String getTag() {
        return getRequestId() + "";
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

    public void setType(int type) {
        this.type = type;
    }
}
