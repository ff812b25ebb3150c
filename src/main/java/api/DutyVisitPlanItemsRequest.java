/*
 * Fetches DCDutyVisitPlantItem entries for an item id and an open id, both set through the setters
 * before sending. parseResponse converts the "data" array into items.
 */
package api;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCDutyVisitPlantItem;
import cn.velmeria.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.http.ApiRequest;
import app.http.RequestCallback;

public class DutyVisitPlanItemsRequest extends ApiRequest<List<DCDutyVisitPlantItem>>{

    /**
     * Either id is sent as null if its setter was not called.
     */
    private String itemId;
    private String openId;

    public DutyVisitPlanItemsRequest(RequestCallback<List<DCDutyVisitPlantItem>> callback) {
        super(callback);
    }

    @Override
    protected void fillParams(Map<String, Object> map) {
        map.put("item_id",itemId);
        map.put("open_id",openId);
    }

    @Override
    protected List<DCDutyVisitPlantItem> parseResponse(JSONObject response) throws JSONException {
        // An empty "data" value returns an empty list without reading any array.
        if(StringUtils.isEmpty(response.getString("data"))){
            return new ArrayList<>(0);
        }
        return JsonHelper.toList(response.getJSONArray("data"),DCDutyVisitPlantItem.class);
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    /**
     * Keep this in step with the string form returned below.
     */
    @Override
    protected int getProtocolId() {
        return 301034;
    }

    @Override
    protected String getProtocolIdString() {
        return "301034";
    }
}
