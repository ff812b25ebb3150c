/*
 * Sends an act type, an order id and a medical id under op type 100521; the answer is ignored and
 * the result is null.
 */
package cn.velmeria.hospital.doctor.core.http.requester.rounds;

import cn.velmeria.hospital.doctor.core.http.requester.HttpRequester;
import cn.velmeria.hospital.doctor.core.http.requester.OnResultListener;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关联或取消关联病历
 */
public class CorrelationVisitRequester extends HttpRequester<Void> {

    /**
     * All three ints are sent as set; unset ones go out as 0, the act type included.
     */
    public int actType;
    public int orderId;
    public int medicalId;

    public CorrelationVisitRequester(OnResultListener<Void> callback) {
        super(callback);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("act_type", actType);
        params.put("order_id", orderId);
        params.put("medical_id", medicalId);
    }

    @Override
    protected Void onDumpData(JSONObject response) throws JSONException {
        // The answer carries no data for this call.
        return null;
    }

    /**
     * Returns "100521" for every instance.
     */
    @Override
    protected String getTaskId() {
        return String.valueOf(getOpType());
    }

    @Override
    protected int getOpType() {
        return 100521;
    }
}
