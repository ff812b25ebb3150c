/*
 * Pages through recommended experts of a department and region under op type 100522. It sends the
 * same four keys as the department-based doctor id request, but it maps the answer's "data"
 * object, not an array, into a RecommendInfo with JsonHelper.
 */
package cn.velmeria.hospital.doctor.core.http.requester.rounds;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.rounds.RecommendInfo;
import cn.velmeria.hospital.doctor.core.http.requester.HttpRequester;
import cn.velmeria.hospital.doctor.core.http.requester.OnResultListener;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 按科室分页获取推荐专家
 */
public class GetRecommendExpertRequester extends HttpRequester<RecommendInfo> {

    public int departmentId;
    public int region;
    /**
     * Sent as set, with no check; an unset page size goes out as 0.
     */
    public int pageSize;
    /**
     * Cursor of the page: 0 for the first, then the symbol of the answer before.
     */
    public int symbol;

    public GetRecommendExpertRequester(OnResultListener<RecommendInfo> callback) {
        super(callback);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("department_id", departmentId);
        params.put("region", region);
        params.put("page_size", pageSize);
        params.put("symbol", symbol);
    }

    @Override
    protected RecommendInfo onDumpData(JSONObject response) throws JSONException {
        // "data" must be an object, otherwise getJSONObject throws JSONException.
        return JsonHelper.toObject(response.getJSONObject("data"), RecommendInfo.class);
    }

    /**
     * Returns "100522" for every instance.
     */
    @Override
    protected String getTaskId() {
        return String.valueOf(getOpType());
    }

    @Override
    protected int getOpType() {
        return 100522;
    }
}
