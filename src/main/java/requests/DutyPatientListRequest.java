/*
 * Asks for the duty patients of an item, narrowed by a duty state, a shift state and a search
 * keyword. The setters store the values, buildParams copies all four into the parameter map, and
 * parseResponse maps the "data" array onto DCDutyPatientItemInfo items; the id 100586 doubles as
 * the tag.
 */
package requests;

import app.http.BaseRequest;
import app.http.RequestCallback;
import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCDutyPatientItemInfo;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：获取项目的值班患者列表
 */
public class DutyPatientListRequest extends BaseRequest<List<DCDutyPatientItemInfo>> {

    private int itemId;
    private int dutyState;
    private int shiftState;
    /**
     * Unlike the int filters, keyword starts as null: if setKeyword is never called, buildParams
     * passes null under "keyword".
     */
    private String keyword;

    public DutyPatientListRequest(RequestCallback<List<DCDutyPatientItemInfo>> callback) {
        super(callback);
    }

    @Override
    protected void buildParams(Map<String, Object> params) {
        params.put("item_id", itemId);
        params.put("duty_state", dutyState);
        params.put("shift_state", shiftState);
        params.put("keyword", keyword);
    }

    @Override
    protected List<DCDutyPatientItemInfo> parseResponse(JSONObject response) throws JSONException {
        // "data" must be an array, otherwise getJSONArray throws JSONException.
        return JsonHelper.toList(response.getJSONArray("data"), DCDutyPatientItemInfo.class);
    }

    @Override
    protected int getRequestId() {
        return 100586;
    }

    @Override
    protected String getTag() {
        // Gives "100586", the request id written as a decimal string.
        return getRequestId() + "";
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public void setDutyState(int dutyState) {
        this.dutyState = dutyState;
    }

    public void setShiftState(int shiftState) {
        this.shiftState = shiftState;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
