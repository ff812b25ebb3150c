/*
 * Fetches the details of one rounds order under op type 100511 and maps the answer's "data" object
 * into an OrderDetailsInfo with JsonHelper.
 */
package cn.velmeria.hospital.doctor.core.http.requester.rounds;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.rounds.OrderDetailsInfo;
import cn.velmeria.hospital.doctor.core.http.requester.HttpRequester;
import cn.velmeria.hospital.doctor.core.http.requester.OnResultListener;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取查房订单详情
 */
public class OrderDetailsRequester extends HttpRequester<OrderDetailsInfo> {

    /**
     * The only parameter, sent under "order_id"; unset, it is 0.
     */
    public int orderId;

    public OrderDetailsRequester(OnResultListener<OrderDetailsInfo> callback) {
        super(callback);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("order_id", orderId);
    }

    @Override
    protected OrderDetailsInfo onDumpData(JSONObject response) throws JSONException {
        // "data" must be an object, otherwise getJSONObject throws JSONException.
        return JsonHelper.toObject(response.getJSONObject("data"), OrderDetailsInfo.class);
    }

    /**
     * The task id is "100511", the op type as text, shared by every instance.
     */
    @Override
    protected String getTaskId() {
        return String.valueOf(getOpType());
    }

    @Override
    protected int getOpType() {
        return 100511;
    }
}
