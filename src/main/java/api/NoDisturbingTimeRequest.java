package api;

import app.http.RequestCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置免打扰时间
 */
public class NoDisturbingTimeRequest extends ApiRequest<String> {

    private String beginTime;
    private String endTime;

    public NoDisturbingTimeRequest(RequestCallback<String> callback) {
        super(callback);
    }

    /**
     * 设置免打扰时间并发送请求
     *
     * @param beginTime 开始时间
     * @param endTime   结束时间
     */
    public void updateNoDisturbingTime(String beginTime, String endTime) {
        this.beginTime = beginTime;
        this.endTime = endTime;
        execute();
    }

    @Override
    protected void putParams(Map<String, Object> params) {
        params.put("begin_time", beginTime);
        params.put("end_time", endTime);
        params.put("doc_uid", getDoctorUid());
    }

    @Override
    protected String parseObject(JSONObject response) throws JSONException {
        // The answer body is not read; a successful call hands the callback an empty string.
        return "";
    }

    @Override
    public String getUrl() {
        return "doctor/set_disturb";
    }
}
