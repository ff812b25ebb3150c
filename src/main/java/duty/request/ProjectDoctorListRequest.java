/*
 * Fetches DCProjectDoctorListInfo entries for an item, filtered by type and business values that
 * are set beforehand. The three setters fill fields that buildParams reads, parseResponse maps the
 * "data" array with JsonHelper.toList, and getTag is built from the same number that getRequestId
 * returns.
 */
package duty.request;

import app.http.BaseRequest;
import app.http.RequestCallback;
import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCProjectDoctorListInfo;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProjectDoctorListRequest extends BaseRequest<List<DCProjectDoctorListInfo>> {

    private int itemId;
    private int type;
    private int business;

    /**
     * Instantiates a new Base request.
     *
     * @param callback 请求回调
     */
    public ProjectDoctorListRequest(RequestCallback<List<DCProjectDoctorListInfo>> callback) {
        super(callback);
    }

    @Override
    protected void buildParams(Map<String, Object> params) {
        // Every key is sent on each call, so calling only setItemId(8) gives item_id=8, type=0 and
        // business=0.
        params.put("item_id", itemId);
        params.put("type", type);
        params.put("business", business);
    }

    @Override
    protected List<DCProjectDoctorListInfo> parseResponse(JSONObject response) throws JSONException {
        // optJSONArray hands null to JsonHelper.toList when "data" is missing or not an array.
        JSONArray dataArray = response.optJSONArray("data");
        return JsonHelper.toList(dataArray, DCProjectDoctorListInfo.class);
    }

    @Override
    protected int getRequestId() {
        return 100579;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setBusiness(int business) {
        this.business = business;
    }

    @Override
    protected String getTag() {
        // The decimal text of getRequestId, "100579".
        return getRequestId() + "";
    }
}
