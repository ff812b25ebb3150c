/*
 * Creates a rounds order from public fields that the caller fills in directly, since there are no
 * setters. buildParams copies all ten fields into the map under snake_case keys. JsonHelper then
 * maps the reply's "data" object into the OrderInfo that is handed to the callback.
 */
package rounds;

import app.http.BaseRequest;
import app.http.RequestCallback;
import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.rounds.OrderInfo;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：创建查房订单
 */
public class CreateRoundsOrderRequest extends BaseRequest<OrderInfo> {

    public int doctorId;
    public String lectureTopics;
    public String lengthTime;
    /**
     * 1 when slides are wanted, 0 otherwise.
     */
    public int needPPT;
    public int type;
    public String remarks;
    /**
     * intentionTimes, medicalInfos and departmentIds go into the map as JSONArray objects, not as
     * already-encoded strings.
     */
    public JSONArray intentionTimes;
    public String appeal;
    /**
     * Medical ids of the records the order is about.
     */
    public JSONArray medicalInfos;
    /**
     * Left null when no department was chosen.
     */
    public JSONArray departmentIds;

    public CreateRoundsOrderRequest(RequestCallback<OrderInfo> callback) {
        super(callback);
    }

    @Override
    protected void buildParams(Map<String, Object> params) {
        params.put("doctor_id", doctorId);
        params.put("lecture_topics", lectureTopics);
        params.put("length_time", lengthTime);
        // needPPT is sent as the int 1 or 0, not as a boolean.
        params.put("need_ppt", needPPT);
        params.put("type", type);
        params.put("remarks", remarks);
        params.put("intention_times", intentionTimes);
        params.put("appeal", appeal);
        params.put("medical_infos", medicalInfos);
        // A null departmentIds is still passed to put under department_ids; the key is not skipped
        // when no department was chosen.
        params.put("department_ids", departmentIds);
    }

    @Override
    protected OrderInfo parseResponse(JSONObject response) throws JSONException {
        // "data" must be an object, otherwise getJSONObject throws JSONException.
        return JsonHelper.toObject(response.getJSONObject("data"), OrderInfo.class);
    }

    @Override
    protected int getRequestId() {
        return 100507;
    }

    @Override
    protected String getTag() {
        return getRequestId() + "";
    }
}
