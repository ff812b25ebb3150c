/*
 * Fetches a list of DCCureTimeInfo entries for an item, a doctor and a type. The three setters
 * fill fields that buildParams copies into the parameter map, and parseResponse maps the reply's
 * "data" array to typed objects with JsonHelper.toList.
 */
package duty.request;

import app.http.BaseRequest;
import app.http.RequestCallback;
import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCCureTimeInfo;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：查询项目可用治疗时间列表
 */

public class CureTimeListRequest extends BaseRequest<List<DCCureTimeInfo>> {
    private int itemId;
    private int doctorId;
    private int type;

    public CureTimeListRequest(RequestCallback<List<DCCureTimeInfo>> callback) {
        super(callback);
    }

    @Override
    protected void buildParams(Map<String, Object> params) {
        params.put("item_id", itemId);
        params.put("doctor_id", doctorId);
        params.put("type", type);
    }

    @Override
    protected List<DCCureTimeInfo> parseResponse(JSONObject response) throws JSONException {
        // optJSONArray returns null rather than throwing when "data" is missing or not an array.
        JSONArray data = response.optJSONArray("data");
        return JsonHelper.toList(data, DCCureTimeInfo.class);
    }

    @Override
    protected String getTag() {
        // Yields "100630", the request id as text.
        return getRequestId() + "";
    }

    @Override
    protected int getRequestId() {
        return 100630;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public void setDoctorId(int doctorId) {
        this.doctorId = doctorId;
    }

    public void setType(int type) {
        this.type = type;
    }
}
