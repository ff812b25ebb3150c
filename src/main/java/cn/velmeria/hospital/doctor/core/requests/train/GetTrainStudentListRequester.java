/*
 * Fetches one page of train students for a pt and period and maps the "data" array of the reply
 * into TrainStudentItem objects. The fields are filled through the setters before onPutParams
 * copies them. A blank reply gives an empty list.
 */
package cn.velmeria.hospital.doctor.core.requests.train;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.train.TrainStudentItem;
import cn.velmeria.hospital.doctor.core.requests.BaseTrainRequester;
import cn.velmeria.hospital.doctor.core.requests.OnResultCallback;
import cn.velmeria.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取进修学生列表
 */

public class GetTrainStudentListRequester extends BaseTrainRequester<List<TrainStudentItem>> {
    private String ptId;
    private String periodId;
    /**
     * Starts at 1, so a request that never calls setDataType sends data_type 1. In
     * GetTrainDailyListRequester the same key defaults to 0.
     */
    private int dataType = 1;
    private int pageIndex;
    private int pageSize;

    public GetTrainStudentListRequester(OnResultCallback<List<TrainStudentItem>> onResultListener) {
        super(onResultListener);
    }

    @Override
    protected List<TrainStudentItem> onDumpData(JSONObject data) throws JSONException {
        // A blank "data" value returns a new empty list, so callers need not handle null. A
        // missing key still throws JSONException.
        if (StringUtils.isBlank(data.getString("data"))) {
            return new ArrayList<>(0);
        }
        return JsonHelper.toList(data.getJSONArray("data"), TrainStudentItem.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("pt_id", ptId);
        params.put("period_id", periodId);
        params.put("data_type", dataType);
        // pageIndex and pageSize default to 0 when their setters are skipped, and both are sent as
        // ints.
        params.put("page_index", pageIndex);
        params.put("page_size", pageSize);
    }

    public void setPtId(String ptId) {
        this.ptId = ptId;
    }

    public void setPeriodId(String periodId) {
        this.periodId = periodId;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    @Override
    protected int getOpType() {
        return 302008;
    }
}
