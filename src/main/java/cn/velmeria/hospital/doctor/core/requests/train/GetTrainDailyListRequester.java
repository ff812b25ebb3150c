/*
 * Fetches one page of train daily entries and turns the "data" array of the reply into
 * TrainDailyItem objects. Callers set the filter fields and paging through the setters before
 * onPutParams runs. onDumpData then builds the list or returns an empty one. String fields default
 * to null and int fields default to 0, and those defaults are what get sent when a setter is
 * skipped.
 */
package cn.velmeria.hospital.doctor.core.requests.train;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.train.TrainDailyItem;
import cn.velmeria.hospital.doctor.core.requests.BaseTrainRequester;
import cn.velmeria.hospital.doctor.core.requests.OnResultCallback;
import cn.velmeria.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 日志：获取日志列表
 */

public class GetTrainDailyListRequester extends BaseTrainRequester<List<TrainDailyItem>> {

    private String ptId;
    private String periodId;
    /**
     * An int, so when setDataType is never called it is sent as 0, not left out.
     */
    private int dataType;
    private String studentId;
    /**
     * Also defaults to 0 when unset. It goes out as "is_cmt" alongside the other filters.
     */
    private int isCmt;
    private int pageIndex;
    private int pageSize;

    public GetTrainDailyListRequester(OnResultCallback<List<TrainDailyItem>> onResultListener) {
        super(onResultListener);
    }

    @Override
    protected List<TrainDailyItem> onDumpData(JSONObject data) throws JSONException {
        // getString throws JSONException if "data" is missing. When StringUtils.isBlank reports
        // the value blank, a new empty list is returned rather than null, so callers can iterate
        // without a null check.
        if (StringUtils.isBlank(data.getString("data"))) {
            return new ArrayList<>(0);
        }
        // This point is reached only for a non-blank value. getJSONArray still throws
        // JSONException if "data" is not an array.
        return JsonHelper.toList(data.getJSONArray("data"), TrainDailyItem.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("pt_id", ptId);
        params.put("period_id", periodId);
        params.put("data_type", dataType);
        params.put("student_id", studentId);
        params.put("is_cmt", isCmt);
        // pageIndex and pageSize both default to 0. A caller that wants page 2 of 20 items must
        // call setPageIndex(2) and setPageSize(20) before the request builds its params.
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

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public void setIsCmt(int isCmt) {
        this.isCmt = isCmt;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    @Override
    protected int getOpType() {
        return 302005;
    }
}
