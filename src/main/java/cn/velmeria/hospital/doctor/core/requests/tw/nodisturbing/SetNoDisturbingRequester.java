/*
 * Sends a doctor's do-not-disturb time window to the "doctor/set_disturb" endpoint.
 * setNoDisturbingTime stores the begin and end times in fields and then calls doPost. onPutParams
 * copies those fields, plus doc_uid from getUid(), into the request parameters. onDumpData hands
 * the callback an empty string whatever the response body holds.
 */
package cn.velmeria.hospital.doctor.core.requests.tw.nodisturbing;

import cn.velmeria.hospital.doctor.core.requests.OnResultCallback;
import cn.velmeria.hospital.doctor.core.requests.tw.BaseInquiryRequester;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置免打扰请求
 */

public class SetNoDisturbingRequester extends BaseInquiryRequester<String> {
    private String beginTime;
    private String endTime;

    public SetNoDisturbingRequester(OnResultCallback<String> onHttpResponseListener) {
        super(onHttpResponseListener);
    }

    /**
     * 设置免打扰
     *
     * @param beginTime 开始时间
     * @param endTime   结束时间
     */
    public void setNoDisturbingTime(String beginTime, String endTime) {
        // Both times are stored before doPost because onPutParams reads these fields, so it sees
        // this call's values rather than an earlier call's.
        this.beginTime = beginTime;
        this.endTime = endTime;
        doPost();
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("begin_time", beginTime);
        params.put("end_time", endTime);
        params.put("doc_uid", getUid());
    }

    @Override
    protected String onDumpData(JSONObject jsonObject) throws JSONException {
        return "";
    }

    @Override
    public String requestMethod() {
        return "doctor/set_disturb";
    }
}
