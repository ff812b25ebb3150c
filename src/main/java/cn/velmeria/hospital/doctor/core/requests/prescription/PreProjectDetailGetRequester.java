/*
 * Loads prescription project details for a product and an open id. The two setters feed
 * onPutParams, and the data object of the reply is mapped to PreProjectDetail.
 */
package cn.velmeria.hospital.doctor.core.requests.prescription;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.prescription.PreProjectDetail;
import cn.velmeria.hospital.doctor.core.requests.BaseEpwsApiRequester;
import cn.velmeria.hospital.doctor.core.requests.OnResultCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * 获取处方项目信息
 */
public class PreProjectDetailGetRequester extends BaseEpwsApiRequester<PreProjectDetail> {

    /**
     * 商品id
     */
    private String appId;
    /**
     * 开单单号
     */
    private String openId;

    public PreProjectDetailGetRequester(OnResultCallback<PreProjectDetail> onResultListener) {
        super(onResultListener);
    }

    @Override
    protected PreProjectDetail onDumpData(JSONObject data) throws JSONException {
        // getJSONObject throws JSONException when data is absent or is not an object.
        return JsonHelper.toObject(data.getJSONObject("data"), PreProjectDetail.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        // The value given to setAppId goes out under the item_id key. This request sends no app_id
        // key.
        params.put("item_id",appId);
        params.put("open_id",openId);
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    @Override
    protected int getOpType() {
        return 301022;
    }

    @Override
    protected String getTaskId() {
        // This matches getOpType only because the literal was copied by hand.
        return "301022";
    }
}
