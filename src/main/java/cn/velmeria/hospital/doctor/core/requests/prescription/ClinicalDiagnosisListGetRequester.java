/*
 * Requests a clinical diagnosis list under op type 301024 and turns the reply into a list of
 * ClinicalDiagnosisItem. The caller sets disease, item id and open id before the request goes out.
 * onPutParams sends them as disease, item_id and open_id, and onDumpData maps the reply's data
 * field to the list.
 */
package cn.velmeria.hospital.doctor.core.requests.prescription;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.prescription.ClinicalDiagnosisItem;
import cn.velmeria.hospital.doctor.core.requests.BaseEpwsApiRequester;
import cn.velmeria.hospital.doctor.core.requests.OnResultCallback;
import cn.velmeria.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * cn.velmeria.hospital.doctor.core.requests.prescription
 * 获取临床诊断列表
 */
public class ClinicalDiagnosisListGetRequester extends BaseEpwsApiRequester<List<ClinicalDiagnosisItem>> {

    /**
     * Unset fields stay null and go into the map as null values.
     */
    private String openId;
    private String disease;
    private String itemId;

    public ClinicalDiagnosisListGetRequester(OnResultCallback<List<ClinicalDiagnosisItem>> onResultListener) {
        super(onResultListener);
    }

    @Override
    protected List<ClinicalDiagnosisItem> onDumpData(JSONObject data) throws JSONException {
        // An empty data value, read as a string, returns an empty list instead of reaching
        // getJSONArray, which would throw JSONException for a value that is not an array.
        if (StringUtils.isEmpty(data.getString("data"))) {
            return new ArrayList<>(0);
        }
        // Non-empty data must be a JSON array; JsonHelper maps its elements to
        // ClinicalDiagnosisItem objects.
        return JsonHelper.toList(data.getJSONArray("data"), ClinicalDiagnosisItem.class);
    }


    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("disease", disease);
        params.put("item_id", itemId);
        params.put("open_id", openId);
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setDisease(String disease) {
        this.disease = disease;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    @Override
    protected int getOpType() {
        return 301024;
    }

    @Override
    protected String getTaskId() {
        // Yields "301024".
        return String.valueOf(getOpType());
    }
}
