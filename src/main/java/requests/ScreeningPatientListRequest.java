/*
 * Fetches one page of screening patients for an item and a doctor. Setters fill the four int
 * fields, buildParams puts them under "item_id", "doctor_id", "page_index" and "page_size", and
 * parseResponse maps the answer's "data" array onto DCDutyScreeningPatientItemInfo items; the id
 * 100606 is also the tag.
 */
package requests;

import app.http.BaseRequest;
import app.http.RequestCallback;
import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCDutyScreeningPatientItemInfo;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：分页获取筛查患者列表
 */
public class ScreeningPatientListRequest extends BaseRequest<List<DCDutyScreeningPatientItemInfo>> {

    private int itemId;
    private int doctorId;
    /**
     * The page fields keep their last value between builds, so loading another page needs a new
     * setPageIndex call; unset, index and size are both 0.
     */
    private int pageIndex;
    private int pageSize;

    public ScreeningPatientListRequest(RequestCallback<List<DCDutyScreeningPatientItemInfo>> callback) {
        super(callback);
    }

    @Override
    protected void buildParams(Map<String, Object> params) {
        params.put("item_id", itemId);
        params.put("doctor_id", doctorId);
        params.put("page_index", pageIndex);
        params.put("page_size", pageSize);
    }

    @Override
    protected List<DCDutyScreeningPatientItemInfo> parseResponse(JSONObject response) throws JSONException {
        // "data" must be an array, otherwise getJSONArray throws JSONException.
        return JsonHelper.toList(response.getJSONArray("data"), DCDutyScreeningPatientItemInfo.class);
    }

    @Override
    protected int getRequestId() {
        return 100606;
    }

    @Override
    protected String getTag() {
        // Yields "100606".
        return getRequestId() + "";
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public void setDoctorId(int doctorId) {
        this.doctorId = doctorId;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
