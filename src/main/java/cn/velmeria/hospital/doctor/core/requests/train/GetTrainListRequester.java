/*
 * Fetches one page of train records filtered by ptId and converts the "data" array of the reply
 * into TrainItem objects. The setters fill the filter and paging fields that onPutParams later
 * copies into the map.
 */
package cn.velmeria.hospital.doctor.core.requests.train;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.train.TrainItem;
import cn.velmeria.hospital.doctor.core.requests.BaseTrainRequester;
import cn.velmeria.hospital.doctor.core.requests.OnResultCallback;
import cn.velmeria.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取当前进修记录列表
 */

public class GetTrainListRequester extends BaseTrainRequester<List<TrainItem>> {

    private String ptId;//进修类型
    private int pageIndex;
    /**
     * Like pageIndex, this defaults to 0 until setPageSize is called.
     */
    private int pageSize;

    public GetTrainListRequester(OnResultCallback<List<TrainItem>> onResultListener) {
        super(onResultListener);
    }

    @Override
    protected List<TrainItem> onDumpData(JSONObject data) throws JSONException {
        // getString throws if the key is missing. A blank value gives a fresh empty list, so an
        // empty result page never comes back as null.
        if (StringUtils.isBlank(data.getString("data"))) {
            return new ArrayList<>(0);
        }
        return JsonHelper.toList(data.getJSONArray("data"), TrainItem.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("pt_id", ptId);
        // Paging values are sent as ints. An unset index or size goes out as 0.
        params.put("page_index", pageIndex);
        params.put("page_size", pageSize);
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

    @Override
    protected int getOpType() {
        return 302002;
    }
}
