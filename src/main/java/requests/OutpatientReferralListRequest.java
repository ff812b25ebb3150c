/*
 * Fetches a page of outpatient referrals for an item within a date range. The setters fill item
 * id, page index and the two dates, buildParams copies them into the parameter map, and
 * parseResponse maps the "data" array onto OutpatientReferralInfo items; the id 100591 is also
 * used as the tag.
 */
package requests;

import app.http.BaseRequest;
import app.http.RequestCallback;
import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.OutpatientReferralInfo;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：获取门诊转诊列表
 */
public class OutpatientReferralListRequest extends BaseRequest<List<OutpatientReferralInfo>> {

    private int itemId;
    /**
     * No page size is put, only the page index.
     */
    private int pageIndex;
    /**
     * Both dates are plain ints passed through with no conversion; unset, each is 0.
     */
    private int startDate;
    private int endDate;

    public OutpatientReferralListRequest(RequestCallback<List<OutpatientReferralInfo>> callback) {
        super(callback);
    }

    @Override
    protected void buildParams(Map<String, Object> params) {
        params.put("item_id", itemId);
        params.put("page_index", pageIndex);
        params.put("start_date", startDate);
        params.put("end_date", endDate);
    }

    @Override
    protected List<OutpatientReferralInfo> parseResponse(JSONObject response) throws JSONException {
        // "data" must be an array, otherwise getJSONArray throws JSONException.
        return JsonHelper.toList(response.getJSONArray("data"), OutpatientReferralInfo.class);
    }

    @Override
    protected int getRequestId() {
        return 100591;
    }

    @Override
    protected String getTag() {
        return getRequestId() + "";
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setStartDate(int startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(int endDate) {
        this.endDate = endDate;
    }
}
