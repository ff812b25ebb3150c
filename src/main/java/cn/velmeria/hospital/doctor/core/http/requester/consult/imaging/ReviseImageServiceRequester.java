/*
 * Changes an existing imaging service under op type 100157. It sends the same doctor, admission
 * limit and grade price fields as the add request, plus the service's scheduing_id. The reply's
 * data.scheduing_id comes back as an Integer.
 */
package cn.velmeria.hospital.doctor.core.http.requester.consult.imaging;

import cn.velmeria.hospital.doctor.core.http.requester.HttpRequester;
import cn.velmeria.hospital.doctor.core.http.requester.OnResultListener;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改影像服务
 */
public class ReviseImageServiceRequester extends HttpRequester<Integer> {

    public int scheduingId;
    public int doctorId;
    /**
     * 接诊人数，0为不限
     */
    public int admissionNum;
    public int gradePriceId;

    public ReviseImageServiceRequester(OnResultListener<Integer> callback) {
        super(callback);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("scheduing_id", scheduingId);
        params.put("doctor_id", doctorId);
        params.put("admission_num", admissionNum);
        params.put("grade_price_id", gradePriceId);
    }

    @Override
    protected Integer onDumpData(JSONObject response) throws JSONException {
        // A missing "data" object gives 0.
        JSONObject data = response.optJSONObject("data");
        // optJSONObject and optInt do not throw, so this request never takes the code -1
        // parse-failure path. Absent values give 0, and {"data":{"scheduing_id":9}} gives 9.
        return data == null ? 0 : data.optInt("scheduing_id");
    }

    @Override
    protected String getTaskId() {
        return String.valueOf(getOpType());
    }

    @Override
    protected int getOpType() {
        return 100157;
    }
}
