/*
 * Fetches how many consultations of a given type a doctor has, for the constructor's callback. The
 * doctor id and type are copied into the parameters, and the count is taken from the answer's
 * "data" object.
 */
package consult;

import app.http.BaseRequest2;
import app.http.RequestCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：获取会诊数量
 */
public class ConsultCountRequest extends BaseRequest2<Integer> {

    private int doctorId;
    private int type;

    public ConsultCountRequest(RequestCallback<Integer> callback) {
        super(callback);
    }

    @Override
    protected void fillParams(Map<String, Object> params) {
        params.put("doctor_id", doctorId);
        params.put("type", type);
    }

    @Override
    protected Integer parseResponse(JSONObject response) throws JSONException {
        // The number is read from the "count" field of the "data" object.
        return response.getJSONObject("data").optInt("count");
    }

    @Override
    protected String getCmdString() {
        // The command string is the decimal text of getCmdId, so the two always agree.
        return String.valueOf(getCmdId());
    }

    @Override
    protected int getCmdId() {
        return 100142;
    }

    public void setDoctorId(int doctorId) {
        this.doctorId = doctorId;
    }

    public void setType(int type) {
        this.type = type;
    }
}
