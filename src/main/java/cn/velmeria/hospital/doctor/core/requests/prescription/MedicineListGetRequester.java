/*
 * Looks up medicines by keyword, product id and open id, which the caller sends as drug, item_id
 * and open_id. The data field of the reply becomes a list of PreMedicineItem, or an empty list
 * when that field holds no text.
 */
package cn.velmeria.hospital.doctor.core.requests.prescription;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.prescription.PreMedicineItem;
import cn.velmeria.hospital.doctor.core.requests.BaseEpwsApiRequester;
import cn.velmeria.hospital.doctor.core.requests.OnResultCallback;
import cn.velmeria.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * 获取药品列表接口
 */
public class MedicineListGetRequester extends BaseEpwsApiRequester<List<PreMedicineItem>> {
    /**
     * 关键词
     */
    private String drug;
    /**
     * 商品ID
     */
    private String itemId;
    /**
     * 开具处方单ID
     */
    private String openId;

    public MedicineListGetRequester(OnResultCallback<List<PreMedicineItem>> onResultListener) {
        super(onResultListener);
    }

    @Override
    protected List<PreMedicineItem> onDumpData(JSONObject data) throws JSONException {
        // data is read as text first, so an empty value is caught before getJSONArray would throw
        // on it. getString itself still throws if the data key is missing.
        if (StringUtils.isEmpty(data.getString("data"))){
            // The capacity is zero because nothing is added to this list. Callers get a non-null
            // list on both paths.
            return new ArrayList<>(0);
        }else {
            return JsonHelper.toList(data.getJSONArray("data"), PreMedicineItem.class);
        }
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("drug",drug);
        params.put("item_id",itemId);
        params.put("open_id",openId);
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setDrug(String drug) {
        this.drug = drug;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    @Override
    protected int getOpType() {
        return 301025;
    }

    @Override
    protected String getTaskId() {
        // This matches getOpType only because the literal was copied by hand.
        return "301025";
    }
}
