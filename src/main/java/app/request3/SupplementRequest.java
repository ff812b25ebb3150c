/*
 * Sends one supplement entry, made of item, medical and record ids, a sub type, a custom name,
 * content and a material list, under code 101007. It parses the response's data object into a
 * DRSupplementResultInfo.
 */
package app.request3;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.dualref.DRSupplementResultInfo;

import java.util.Map;

import app.http.BaseRequest;
import app.http.RequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class SupplementRequest extends BaseRequest<DRSupplementResultInfo> {

    private int itemId;
    private int medicalId;
    private int recordId;
    private int subType;
    private String customName;
    private String content;
    /**
     * Sent as a ready-made string; this class neither builds nor checks its contents.
     */
    private String materialList;

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public void setMedicalId(int medicalId) {
        this.medicalId = medicalId;
    }

    public void setRecordId(int recordId) {
        this.recordId = recordId;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public void setCustomName(String customName) {
        this.customName = customName;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setMaterialList(String materialList) {
        this.materialList = materialList;
    }

    public SupplementRequest(RequestCallback<DRSupplementResultInfo> callback) {
        super(callback);
    }

    /**
     * Every field is always put into the map, so ints never set go as 0 and strings never set go
     * as null values.
     */
    @Override
    protected void fillParams(Map<String, Object> params) {
        params.put("item_id", itemId);
        params.put("medical_id", medicalId);
        params.put("record_id", recordId);
        params.put("sub_type", subType);
        params.put("custom_name", customName);
        params.put("content", content);
        params.put("material_list", materialList);
    }

    @Override
    protected DRSupplementResultInfo parseResponse(JSONObject response) throws JSONException {
        // getJSONObject throws JSONException when data is missing or not an object, and that
        // exception reaches the caller.
        return JsonHelper.toObject(response.getJSONObject("data"), DRSupplementResultInfo.class);
    }

    @Override
    protected int getType() {
        // Keep equal to getCmdString; both carry the same code, one as int and one as string.
        return 101007;
    }

    @Override
    protected String getCmdString() {
        return "101007";
    }
}
