/*
 * Loads a single train daily entry. The pt, period and learn ids go out as params, and the "data"
 * object of the reply is mapped into a TrainDaily. Ids left unset are sent as null.
 */
package cn.velmeria.hospital.doctor.core.requests.train;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.train.TrainDaily;
import cn.velmeria.hospital.doctor.core.requests.BaseTrainRequester;
import cn.velmeria.hospital.doctor.core.requests.OnResultCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 日志：获取单条日志内容
 */

public class GetTrainDailyRequester extends BaseTrainRequester<TrainDaily> {

    private String ptId;
    private String periodId;
    private String learnId;

    public GetTrainDailyRequester(OnResultCallback<TrainDaily> onResultListener) {
        super(onResultListener);
    }

    @Override
    protected TrainDaily onDumpData(JSONObject data) throws JSONException {
        // There is no blank check here, unlike the list requesters. getJSONObject throws
        // JSONException when "data" is missing or is not an object, so such a reply fails instead
        // of yielding an empty TrainDaily.
        return JsonHelper.toObject(data.getJSONObject("data"), TrainDaily.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("pt_id", ptId);
        params.put("period_id", periodId);
        params.put("learn_id", learnId);
    }

    public void setPtId(String ptId) {
        this.ptId = ptId;
    }

    public void setPeriodId(String periodId) {
        this.periodId = periodId;
    }

    public void setLearnId(String learnId) {
        this.learnId = learnId;
    }

    @Override
    protected int getOpType() {
        return 302006;
    }
}
