/*
 * Loads the detail of one referral by item id: buildParams puts the id as "item_id", and
 * parseResponse reads the "data" object into a single DCReferralDetailInfo through
 * JsonHelper.toObject. The tag is the request id 100592 as a string.
 */
package requests;

import app.http.BaseRequest;
import app.http.RequestCallback;
import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCReferralDetailInfo;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：获取转诊详情
 */
public class ReferralDetailRequest extends BaseRequest<DCReferralDetailInfo> {

    /**
     * This is the only parameter; if setItemId is never called, 0 is put.
     */
    private int itemId;

    public ReferralDetailRequest(RequestCallback<DCReferralDetailInfo> callback) {
        super(callback);
    }

    @Override
    protected void buildParams(Map<String, Object> params) {
        params.put("item_id", itemId);
    }

    @Override
    protected DCReferralDetailInfo parseResponse(JSONObject response) throws JSONException {
        // "data" must be an object, otherwise getJSONObject throws JSONException.
        return JsonHelper.toObject(response.getJSONObject("data"), DCReferralDetailInfo.class);
    }

    @Override
    protected int getRequestId() {
        return 100592;
    }

    @Override
    protected String getTag() {
        return getRequestId() + "";
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }
}
