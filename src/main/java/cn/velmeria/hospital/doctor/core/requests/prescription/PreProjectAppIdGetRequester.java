/*
 * Looks up an app id for a product and a channel. The caller sets itemId and channelNo,
 * onPutParams sends them as item_id and channel_no, and the data object of the reply becomes a
 * PreProjectAppIdInfo.
 */
package cn.velmeria.hospital.doctor.core.requests.prescription;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.prescription.PreProjectAppIdInfo;
import cn.velmeria.hospital.doctor.core.requests.BaseEpwsApiRequester;
import cn.velmeria.hospital.doctor.core.requests.OnResultCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * Description : 根据公众号获取当期appid
 */
public class PreProjectAppIdGetRequester extends BaseEpwsApiRequester<PreProjectAppIdInfo> {

    /**
     * 商品id
     */
    private String itemId;
    /**
     * 渠道号
     */
    private String channelNo;

    public PreProjectAppIdGetRequester(OnResultCallback<PreProjectAppIdInfo> onResultListener) {
        super(onResultListener);
    }

    @Override
    protected PreProjectAppIdInfo onDumpData(JSONObject data) throws JSONException {
        return JsonHelper.toObject(data.getJSONObject("data"), PreProjectAppIdInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        // Both values are put even when they were never set, so a skipped setter call sends null
        // under that key.
        params.put("item_id", itemId);
        params.put("channel_no", channelNo);
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setChannelNo(String channelNo) {
        this.channelNo = channelNo;
    }

    @Override
    protected int getOpType() {
        return 301044;
    }

    @Override
    protected String getTaskId() {
        // This is a hard-coded copy of the value in getOpType, so edit both together.
        return "301044";
    }
}
