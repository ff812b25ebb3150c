/*
 * Fetches the training details for one pt_id and period_id pair and parses the "data" object into
 * TrainDetails. Any id left unset is sent as null.
 */
package app.train;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.train.TrainDetails;

import java.util.Map;

import app.http.TrainRequest;
import app.http.RequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * Description : 培训详情
 */
public class TrainDetailsRequest extends TrainRequest<TrainDetails> {

    private String periodId;
    private String ptId;

    public TrainDetailsRequest(RequestCallback<TrainDetails> callback) {
        super(callback);
    }

    @Override
    protected void fillParams(Map<String, Object> data) {
        data.put("period_id", periodId);
        data.put("pt_id", ptId);
    }

    @Override
    protected TrainDetails parseResponse(JSONObject data) throws JSONException {
        // A "data" value that is not an object makes getJSONObject throw a JSONException.
        return JsonHelper.toObject(data.getJSONObject("data"), TrainDetails.class);
    }

    @Override
    protected int getRequestCode() {
        return 302003;
    }

    public void setPeriodId(String periodId) {
        this.periodId = periodId;
    }

    public void setPtId(String ptId) {
        this.ptId = ptId;
    }
}
