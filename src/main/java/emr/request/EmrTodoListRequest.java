/*
 * Fetches one page of to-do entries: page_index and page_size go into the parameters, and the data
 * array is mapped into EMRTodoInfo objects. Both numbers stay 0 unless setPageIndex and
 * setPageSize are called first.
 */
package emr.request;

import app.http.BaseRequest;
import app.http.RequestCallback;
import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.emr.EMRTodoInfo;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取病历待办信息
 * 
 */

public class EmrTodoListRequest extends BaseRequest<List<EMRTodoInfo>> {
    private int pageIndex;
    private int pageSize;
    
    public EmrTodoListRequest(RequestCallback<List<EMRTodoInfo>> callback) {
        super(callback);
    }

    @Override
    protected void putParams(Map<String, Object> params) {
        params.put("page_index", pageIndex);
        params.put("page_size", pageSize);
    }

    @Override
    protected List<EMRTodoInfo> parseResponse(JSONObject response) throws JSONException {
        // A missing or non-array data entry makes getJSONArray throw JSONException.
        return JsonHelper.toList(response.getJSONArray("data"), EMRTodoInfo.class);
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    @Override
    protected String getCacheKey() {
        // Every page yields the same key, "102026", because no paging value enters it.
        return getCode() + "";
    }

    @Override
    protected int getCode() {
        return 102026;
    }
}
