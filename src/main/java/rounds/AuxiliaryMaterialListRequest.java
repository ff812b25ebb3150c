/*
 * Lists the supporting materials of an order: setOrderId fills the one parameter, buildParams puts
 * it as "order_id", and parseResponse maps the answer's "data" array onto AuxiliaryMaterialInfo
 * items. The request id 100503, written as a string, is also the tag.
 */
package rounds;

import app.http.BaseRequest;
import app.http.RequestCallback;
import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.consult.AuxiliaryMaterialInfo;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：获取订单的辅助资料列表
 */
public class AuxiliaryMaterialListRequest extends BaseRequest<List<AuxiliaryMaterialInfo>> {

    /**
     * Left at 0 when setOrderId is not called before buildParams reads it.
     */
    private int orderId;

    public AuxiliaryMaterialListRequest(RequestCallback<List<AuxiliaryMaterialInfo>> callback) {
        super(callback);
    }

    @Override
    protected void buildParams(Map<String, Object> params) {
        params.put("order_id", orderId);
    }

    @Override
    protected List<AuxiliaryMaterialInfo> parseResponse(JSONObject response) throws JSONException {
        // "data" must be an array, otherwise getJSONArray throws JSONException.
        return JsonHelper.toList(response.getJSONArray("data"), AuxiliaryMaterialInfo.class);
    }

    @Override
    protected int getRequestId() {
        return 100503;
    }

    @Override
    protected String getTag() {
        return getRequestId() + "";
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }
}
