/*
 * Requests one page of training items for a pt_id and parses "data" into TrainItem objects.
 * page_index and page_size are ints, so they go out as 0 unless their setters are called first.
 */
package app.train;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.train.TrainItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.http.TrainRequest;
import app.http.RequestCallback;

import cn.velmeria.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * Description : 培训计划列表
 */
public class TrainItemListRequest extends TrainRequest<List<TrainItem>> {

    private String ptId;
    private int pageIndex;
    private int pageSize;

    public TrainItemListRequest(RequestCallback<List<TrainItem>> callback) {
        super(callback);
    }

    @Override
    protected void fillParams(Map<String, Object> data) {
        data.put("pt_id", ptId);
        data.put("page_index", pageIndex);
        data.put("page_size", pageSize);
    }

    @Override
    protected List<TrainItem> parseResponse(JSONObject data) throws JSONException {
        // {"data":""} gives a new empty list instead of an error. An array is mapped element by
        // element through JsonHelper.toList.
        if (StringUtils.isBlank(data.getString("data"))) {
            return new ArrayList<>(0);
        }
        return JsonHelper.toList(data.getJSONArray("data"), TrainItem.class);
    }

    @Override
    protected int getRequestCode() {
        return 302002;
    }

    public void setPtId(String ptId) {
        this.ptId = ptId;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
