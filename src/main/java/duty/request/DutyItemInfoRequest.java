/*
 * Fetches an ELRItemDutyInfo under request code 100192 through BaseRequest2, sending the item id
 * set by setItemId as item_id and reading the reply's "data" object.
 */
package duty.request;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.enterprise.ELRItemDutyInfo;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.http.BaseRequest2;
import app.http.RequestCallback;

/**
 * 获取用户当前项目信息 接口请求
 */
public class DutyItemInfoRequest extends BaseRequest2<ELRItemDutyInfo> {

    /**
     * Defaults to 0 when setItemId is never called.
     */
    private int itemId;

    public DutyItemInfoRequest(RequestCallback<ELRItemDutyInfo> callback) {
        super(callback);
    }

    @Override
    protected int getCode() {
        return 100192;
    }

    @Override
    protected String getFuncName() {
        // Decimal text of getCode, here "100192".
        return getCode() + "";
    }

    @Override
    protected void fillParams(Map<String, Object> params) {
        params.put("item_id", itemId);
    }

    @Override
    protected ELRItemDutyInfo parseData(JSONObject data) throws JSONException {
        // optJSONObject returns null if "data" is missing or not an object.
        return JsonHelper.toObject(data.optJSONObject("data"), ELRItemDutyInfo.class);
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

}
