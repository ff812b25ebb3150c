/*
 * Lists the medical records linked to an order: the order id is the only parameter, and the
 * answer's "data" array is mapped onto RoundsAssociatedMedicalInfo items by JsonHelper.toList. The
 * request id 100502 also serves as the tag.
 */
package rounds;

import app.http.BaseRequest;
import app.http.RequestCallback;
import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.rounds.RoundsAssociatedMedicalInfo;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：获取订单关联的病历列表
 */
public class AssociatedMedicalListRequest extends BaseRequest<List<RoundsAssociatedMedicalInfo>> {

    /**
     * Set through setOrderId before the request is built; otherwise buildParams puts 0 as
     * "order_id".
     */
    private int orderId;

    public AssociatedMedicalListRequest(RequestCallback<List<RoundsAssociatedMedicalInfo>> callback) {
        super(callback);
    }

    @Override
    protected void buildParams(Map<String, Object> params) {
        params.put("order_id", orderId);
    }

    @Override
    protected List<RoundsAssociatedMedicalInfo> parseResponse(JSONObject response) throws JSONException {
        // "data" must be an array, otherwise getJSONArray throws JSONException.
        return JsonHelper.toList(response.getJSONArray("data"), RoundsAssociatedMedicalInfo.class);
    }

    @Override
    protected int getRequestId() {
        return 100502;
    }

    @Override
    protected String getTag() {
        // Gives the tag "100502".
        return getRequestId() + "";
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }
}
