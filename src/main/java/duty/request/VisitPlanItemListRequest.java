/*
 * Fetches the DCDutyVisitPlantItem entries for one item id and returns them as a list. setItemId
 * supplies the only parameter, and parseResponse maps the "data" array with JsonHelper.toList.
 */
package duty.request;

import app.http.BaseRequest;
import app.http.RequestCallback;
import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCDutyVisitPlantItem;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VisitPlanItemListRequest extends BaseRequest<List<DCDutyVisitPlantItem>> {
    private int itemId;

    /**
     * Instantiates a new Base request.
     *
     * @param callback 请求回调
     */
    public VisitPlanItemListRequest(RequestCallback<List<DCDutyVisitPlantItem>> callback) {
        super(callback);
    }

    @Override
    protected void buildParams(Map<String, Object> params) {
        params.put("item_id", itemId);
    }

    @Override
    protected List<DCDutyVisitPlantItem> parseResponse(JSONObject response) throws JSONException {

        // Unlike optJSONArray in the sibling requests, getJSONArray throws JSONException when
        // "data" is missing or not an array, so parseResponse fails here instead of passing null
        // on.
        JSONArray jsonArray = response.getJSONArray("data");
        return JsonHelper.toList(jsonArray, DCDutyVisitPlantItem.class);
    }

    @Override
    protected int getRequestId() {
        // getTag turns this into "100598".
        return 100598;
    }

    @Override
    protected String getTag() {
        return getRequestId() + "";
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }
}
