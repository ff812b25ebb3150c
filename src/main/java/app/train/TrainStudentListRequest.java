/*
 * Requests one page of students for a pt_id and period_id and parses "data" into TrainStudentItem
 * objects. fillParams sends all five fields. page_index and page_size go out as 0 unless set.
 */
package app.train;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.train.TrainStudentItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.http.TrainRequest;
import app.http.RequestCallback;

import cn.velmeria.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class TrainStudentListRequest extends TrainRequest<List<TrainStudentItem>> {

    private String ptId;
    private String periodId;
    /**
     * Starts at 1, so data_type is sent as 1 unless setDataType changes it.
     */
    private int dataType = 1;
    private int pageIndex;
    private int pageSize;

    public TrainStudentListRequest(RequestCallback<List<TrainStudentItem>> callback) {
        super(callback);
    }

    @Override
    protected void fillParams(Map<String, Object> data) {
        data.put("pt_id", ptId);
        data.put("period_id", periodId);
        data.put("data_type", dataType);
        data.put("page_index", pageIndex);
        data.put("page_size", pageSize);
    }

    @Override
    protected List<TrainStudentItem> parseResponse(JSONObject data) throws JSONException {
        // {"data":""} gives a new empty list. An array goes to JsonHelper.toList, and a missing
        // key makes getString throw a JSONException.
        if (StringUtils.isBlank(data.getString("data"))) {
            return new ArrayList<>(0);
        }
        return JsonHelper.toList(data.getJSONArray("data"), TrainStudentItem.class);
    }

    @Override
    protected int getRequestCode() {
        return 302008;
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
}
