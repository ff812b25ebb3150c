/*
 * Sends an authorisation request for a product and an open id. itemId and openId are sent as
 * item_id and open_id. The result type is Void, so nothing from the reply is passed on.
 */
package cn.velmeria.hospital.doctor.core.requests.prescription;

import cn.velmeria.hospital.doctor.core.requests.BaseEpwsApiRequester;
import cn.velmeria.hospital.doctor.core.requests.OnResultCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * Description : 为医生申请商品使用授权
 */
public class PrescripApplyAuthRequester extends BaseEpwsApiRequester<Void> {
    /**
     * 商品id
     */
    private String itemId;
    /**
     * 开处方单号
     */
    private String openId;

    public PrescripApplyAuthRequester(OnResultCallback<Void> onResultListener) {
        super(onResultListener);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("item_id", itemId);
        // Both keys are put even when unset, so a setter that was never called sends null.
        params.put("open_id", openId);
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    @Override
    protected int getOpType() {
        return 301023;
    }

    @Override
    protected String getTaskId() {
        return "301023";
    }

    @Override
    protected Void onDumpData(JSONObject data) throws JSONException {
        // null is the only value a Void result can have, so the reply is never parsed.
        return null;
    }
}
