/*
 * Fetches learning statistics for one pt_id and period_id pair and parses the "data" object into
 * TrainStatistics. Any id left unset is sent as null.
 */
package app.train;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.train.TrainStatistics;

import java.util.Map;

import app.http.TrainRequest;
import app.http.RequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * Description : 培训学习统计
 */
public class TrainStatisticsRequest extends TrainRequest<TrainStatistics> {

    private String ptId;
    private String periodId;

    public TrainStatisticsRequest(RequestCallback<TrainStatistics> callback) {
        super(callback);
    }

    @Override
    protected void fillParams(Map<String, Object> data) {
        data.put("pt_id", ptId);
        data.put("period_id", periodId);
    }

    @Override
    protected TrainStatistics parseResponse(JSONObject data) throws JSONException {
        // A "data" value that is not an object makes getJSONObject throw a JSONException.
        return JsonHelper.toObject(data.getJSONObject("data"), TrainStatistics.class);
    }

    @Override
    protected int getRequestCode() {
        return 302004;
    }

    public void setPtId(String ptId) {
        this.ptId = ptId;
    }

    public void setPeriodId(String periodId) {
        this.periodId = periodId;
    }
}
