/*
 * Requests one page of learning entries filtered by pt_id, period_id, data_type, student_id and
 * is_cmt, and parses "data" into TrainDailyItem objects. fillParams sends every field even if its
 * setter was never called. Unset ids go in as null and unset ints as 0, including page_index and
 * page_size.
 */
package app.train;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.train.TrainDailyItem;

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
 * Description : 学员日志列表
 */
public class TrainDailyListRequest extends TrainRequest<List<TrainDailyItem>> {

    private String ptId;
    private String periodId;
    private int dataType;
    private String studentId;
    /**
     * Set through setCmt and sent under the key "is_cmt".
     */
    private int isCmt;
    private int pageIndex;
    private int pageSize;

    public TrainDailyListRequest(RequestCallback<List<TrainDailyItem>> callback) {
        super(callback);
    }

    @Override
    protected void fillParams(Map<String, Object> data) {
        data.put("pt_id", ptId);
        data.put("period_id", periodId);
        data.put("data_type", dataType);
        data.put("student_id", studentId);
        data.put("is_cmt", isCmt);
        data.put("page_index", pageIndex);
        data.put("page_size", pageSize);
    }

    @Override
    protected List<TrainDailyItem> parseResponse(JSONObject data) throws JSONException {
        // {"data":""} gives a new empty list. An array goes to JsonHelper.toList, and a missing
        // "data" key makes getString throw a JSONException.
        if (StringUtils.isBlank(data.getString("data"))) {
            return new ArrayList<>(0);
        }
        return JsonHelper.toList(data.getJSONArray("data"), TrainDailyItem.class);
    }

    @Override
    protected int getRequestCode() {
        return 302005;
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

    public void setCmt(int cmt) {
        this.isCmt = cmt;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

}
