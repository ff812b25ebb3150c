/*
 * Retrieves statistics for one train period, selected by pt id and period id. The "data" object of
 * the reply is mapped into a TrainStatistics with JsonHelper.toObject.
 */
package cn.velmeria.hospital.doctor.core.requests.train;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.train.TrainStatistics;
import cn.velmeria.hospital.doctor.core.requests.BaseTrainRequester;
import cn.velmeria.hospital.doctor.core.requests.OnResultCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 进修：获取阶段进修统计信息
 */

public class GetTrainStatisticsRequester extends BaseTrainRequester<TrainStatistics> {
    private String ptId;
    private String periodId;

    public GetTrainStatisticsRequester(OnResultCallback<TrainStatistics> onResultListener) {
        super(onResultListener);
    }

    @Override
    protected TrainStatistics onDumpData(JSONObject data) throws JSONException {
        // No blank check is made. getJSONObject throws JSONException when "data" is missing or not
        // an object, so a caller gets an error rather than empty statistics.
        return JsonHelper.toObject(data.getJSONObject("data"), TrainStatistics.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("pt_id", ptId);
        params.put("period_id", periodId);
    }

    public void setPtId(String ptId) {
        this.ptId = ptId;
    }

    public void setPeriodId(String periodId) {
        this.periodId = periodId;
    }

    @Override
    protected int getOpType() {
        return 302004;
    }
}
