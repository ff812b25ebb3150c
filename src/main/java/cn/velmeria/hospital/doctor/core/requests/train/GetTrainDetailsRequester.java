/*
 * Requests the details of one train period, keyed by period id and pt id. The "data" object of the
 * reply is mapped into a TrainDetails through JsonHelper.toObject. Both ids should be set before
 * the params are built, or they go out as null.
 */
package cn.velmeria.hospital.doctor.core.requests.train;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.train.TrainDetails;
import cn.velmeria.hospital.doctor.core.requests.BaseTrainRequester;
import cn.velmeria.hospital.doctor.core.requests.OnResultCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取阶段进修详情
 */

public class GetTrainDetailsRequester extends BaseTrainRequester<TrainDetails> {
    private String periodId;
    private String ptId;

    public GetTrainDetailsRequester(OnResultCallback<TrainDetails> onResultListener) {
        super(onResultListener);
    }

    @Override
    protected TrainDetails onDumpData(JSONObject data) throws JSONException {
        // getJSONObject throws JSONException if "data" is absent or not a JSON object, so that
        // failure reaches the caller as an exception, not a null result.
        return JsonHelper.toObject(data.getJSONObject("data"), TrainDetails.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("period_id", periodId);
        params.put("pt_id", ptId);
    }

    public void setPeriodId(String periodId) {
        this.periodId = periodId;
    }

    public void setPtId(String ptId) {
        this.ptId = ptId;
    }

    @Override
    protected int getOpType() {
        return 302003;
    }
}
