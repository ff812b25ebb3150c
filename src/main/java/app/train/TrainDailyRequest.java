/*
 * Fetches the details of one learning entry identified by pt_id, period_id and learn_id, and
 * parses the "data" object into a TrainDaily. Any id left unset is sent as null.
 */
package app.train;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.train.TrainDaily;

import java.util.Map;

import app.http.TrainRequest;
import app.http.RequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * Description : 学员日志明细
 */
public class TrainDailyRequest extends TrainRequest<TrainDaily> {

    private String ptId;
    private String periodId;
    private String learnId;

    public TrainDailyRequest(RequestCallback<TrainDaily> callback) {
        super(callback);
    }

    @Override
    protected void fillParams(Map<String, Object> data) {
        data.put("pt_id", ptId);
        data.put("period_id", periodId);
        data.put("learn_id", learnId);
    }

    @Override
    protected TrainDaily parseResponse(JSONObject data) throws JSONException {
        // The "data" value has to be a JSON object; an array, a string or a missing key makes
        // getJSONObject throw a JSONException.
        return JsonHelper.toObject(data.getJSONObject("data"), TrainDaily.class);
    }

    @Override
    protected int getRequestCode() {
        return 302006;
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
}
