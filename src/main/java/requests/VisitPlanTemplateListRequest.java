/*
 * Lists the follow-up plan templates of an item: setItemId fills the single parameter, buildParams
 * puts it as "item_id", and parseResponse maps the "data" array onto DCDutyVisitPlantTempItem
 * items. The id 100609, as a string, doubles as the tag.
 */
package requests;

import app.http.BaseRequest;
import app.http.RequestCallback;
import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCDutyVisitPlantTempItem;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：获取随访计划模板列表
 */
public class VisitPlanTemplateListRequest extends BaseRequest<List<DCDutyVisitPlantTempItem>> {

    /**
     * Defaults to 0 when setItemId is never called, and 0 is then what buildParams puts.
     */
    private int itemId;

    public VisitPlanTemplateListRequest(RequestCallback<List<DCDutyVisitPlantTempItem>> callback) {
        super(callback);
    }

    @Override
    protected void buildParams(Map<String, Object> params) {
        params.put("item_id", itemId);
    }

    @Override
    protected List<DCDutyVisitPlantTempItem> parseResponse(JSONObject response) throws JSONException {
        // "data" must be an array, otherwise getJSONArray throws JSONException.
        return JsonHelper.toList(response.getJSONArray("data"), DCDutyVisitPlantTempItem.class);
    }

    @Override
    protected int getRequestId() {
        return 100609;
    }

    @Override
    protected String getTag() {
        return getRequestId() + "";
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }
}
