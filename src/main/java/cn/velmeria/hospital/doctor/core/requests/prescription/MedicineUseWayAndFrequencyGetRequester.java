/*
 * Gets the usage and dosing frequency for one product. setItemId supplies the id that is sent as
 * item_id, and the data object of the reply is mapped to a single UseWayAndFrequency for the
 * callback.
 */
package cn.velmeria.hospital.doctor.core.requests.prescription;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.prescription.UseWayAndFrequency;
import cn.velmeria.hospital.doctor.core.requests.BaseEpwsApiRequester;
import cn.velmeria.hospital.doctor.core.requests.OnResultCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * Description : 获取当前药品用法用量信息
 */
public class MedicineUseWayAndFrequencyGetRequester extends BaseEpwsApiRequester<UseWayAndFrequency> {
    /**
     * 商品ID
     */
    private String itemId;

    public MedicineUseWayAndFrequencyGetRequester(OnResultCallback<UseWayAndFrequency> onResultListener) {
        super(onResultListener);
    }

    @Override
    protected UseWayAndFrequency onDumpData(JSONObject data) throws JSONException {
        // getJSONObject throws JSONException when data is missing or is not an object, so an empty
        // result fails to parse instead of yielding null.
        return JsonHelper.toObject(data.getJSONObject("data"), UseWayAndFrequency.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("item_id", itemId);
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    @Override
    protected int getOpType() {
        return 301049;
    }

    @Override
    protected String getTaskId() {
        // These are the same digits as getOpType, so keep the two in step.
        return "301049";
    }
}
