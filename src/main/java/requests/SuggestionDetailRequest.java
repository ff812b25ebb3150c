/*
 * Loads the detail of a treatment opinion for an item: the item id is the only parameter, and the
 * answer's "data" object is read into one DCSuggestionDetailInfo by JsonHelper.toObject. The
 * request id 100608 is also the tag.
 */
package requests;

import app.http.BaseRequest;
import app.http.RequestCallback;
import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCSuggestionDetailInfo;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：获取诊疗意见详情
 */
public class SuggestionDetailRequest extends BaseRequest<DCSuggestionDetailInfo> {

    /**
     * Read when buildParams runs; if setItemId was not called first, 0 is put.
     */
    private int itemId;

    public SuggestionDetailRequest(RequestCallback<DCSuggestionDetailInfo> callback) {
        super(callback);
    }

    @Override
    protected void buildParams(Map<String, Object> params) {
        params.put("item_id", itemId);
    }

    @Override
    protected DCSuggestionDetailInfo parseResponse(JSONObject response) throws JSONException {
        // "data" must be an object, otherwise getJSONObject throws JSONException.
        return JsonHelper.toObject(response.getJSONObject("data"), DCSuggestionDetailInfo.class);
    }

    @Override
    protected int getRequestId() {
        return 100608;
    }

    @Override
    protected String getTag() {
        return getRequestId() + "";
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }
}
