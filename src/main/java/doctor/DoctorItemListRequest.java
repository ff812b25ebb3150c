/*
 * Requests one page of a doctor's items under command 100116, sending doctor_id, page_index and
 * page_size. It decodes the response's "data" array into a list of DoctorItemInfo. All three
 * values are ints, so any setter left uncalled sends 0. A page size of 0 is passed through
 * unchecked.
 */
package doctor;

import app.http.BaseRequest2;
import app.http.RequestCallback;
import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.doctor.DoctorItemInfo;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：分页获取医生的服务项目
 */
public class DoctorItemListRequest extends BaseRequest2<List<DoctorItemInfo>> {

    private int doctorId;
    /**
     * The paging fields have no start value of their own, so the first page's index is whatever
     * the caller sets, and 0 by default.
     */
    private int pageIndex;
    private int pageSize;

    public DoctorItemListRequest(RequestCallback<List<DoctorItemInfo>> callback) {
        super(callback);
    }

    @Override
    protected void fillParams(Map<String, Object> params) {
        params.put("doctor_id", doctorId);
        params.put("page_index", pageIndex);
        params.put("page_size", pageSize);
    }

    @Override
    protected List<DoctorItemInfo> parseResponse(JSONObject response) throws JSONException {
        // "data" must be an array, otherwise getJSONArray throws JSONException.
        return JsonHelper.toList(response.getJSONArray("data"), DoctorItemInfo.class);
    }

    @Override
    protected String getCmdString() {
        return String.valueOf(getCmdId());
    }

    @Override
    protected int getCmdId() {
        return 100116;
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
