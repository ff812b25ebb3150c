/*
 * Requests the base configuration list for one item: addParams sends item_id, parseResponse maps
 * the reply into an XLBaseConfigList, and getCmdString renders getCmd as decimal text. Call
 * setItemId before the parameters are built, or item_id goes out as 0.
 */
package app.order.request;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.enterprise.XLBaseConfigList;

import java.util.Map;

import app.http.BaseRequest;
import app.http.RequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseConfigRequest extends BaseRequest<XLBaseConfigList> {

    private int itemId = 0;

    public BaseConfigRequest(RequestCallback<XLBaseConfigList> callback) {
        super(callback);
    }

    @Override
    protected void addParams(final Map<String, Object> params) {
        params.put("item_id", itemId);
    }

    @Override
    protected XLBaseConfigList parseResponse(JSONObject response) throws JSONException {
        // getJSONObject throws JSONException when "data" is missing or is not a JSON object.
        return JsonHelper.toObject(response.getJSONObject("data"), XLBaseConfigList.class);
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }
    @Override
    protected String getCmdString() {
        return getCmd() + "";
    }

    @Override
    protected int getCmd() {
        return 101020;
    }
}
