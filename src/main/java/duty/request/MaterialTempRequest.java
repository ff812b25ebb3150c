/*
 * Fetches an ELRMaterialTempInfo through BaseRequest2 under request code 100189, sending the item
 * id given to setItemId as item_id and decoding the reply's "data" object.
 */
package duty.request;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.enterprise.ELRMaterialTempInfo;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.http.BaseRequest2;
import app.http.RequestCallback;

/**
 * （新）获取用户当前项目模板 接口请求
 */
public class MaterialTempRequest extends BaseRequest2<ELRMaterialTempInfo> {

    /**
     * Zero until setItemId is called; fillParams sends whatever value it holds.
     */
    private int itemId;

    public MaterialTempRequest(RequestCallback<ELRMaterialTempInfo> callback) {
        super(callback);
    }

    @Override
    protected int getCode() {
        return 100189;
    }

    @Override
    protected String getFuncName() {
        return getCode() + "";
    }

    @Override
    protected void fillParams(Map<String, Object> params) {
        params.put("item_id", itemId);
    }

    @Override
    protected ELRMaterialTempInfo parseData(JSONObject data) throws JSONException {
        // optJSONObject gives null when "data" is absent or not an object.
        return JsonHelper.toObject(data.optJSONObject("data"), ELRMaterialTempInfo.class);
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

}
