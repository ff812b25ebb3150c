/*
 * Loads return-visit information for an item: the item id is the sole parameter, and the "data"
 * object of the answer is read into one DCReturnVisitInfo through JsonHelper.toObject. The request
 * id 100595 also serves as the tag, as "100595".
 */
package requests;

import app.http.BaseRequest;
import app.http.RequestCallback;
import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCReturnVisitInfo;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：获取复诊信息
 */
public class ReturnVisitRequest extends BaseRequest<DCReturnVisitInfo> {

    /**
     * Read by buildParams at build time, so set it first; unset it stays 0.
     */
    private int itemId;

    public ReturnVisitRequest(RequestCallback<DCReturnVisitInfo> callback) {
        super(callback);
    }

    @Override
    protected void buildParams(Map<String, Object> params) {
        params.put("item_id", itemId);
    }

    @Override
    protected DCReturnVisitInfo parseResponse(JSONObject response) throws JSONException {
        // "data" must be an object, otherwise getJSONObject throws JSONException.
        return JsonHelper.toObject(response.getJSONObject("data"), DCReturnVisitInfo.class);
    }

    @Override
    protected int getRequestId() {
        return 100595;
    }

    @Override
    protected String getTag() {
        return getRequestId() + "";
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }
}
