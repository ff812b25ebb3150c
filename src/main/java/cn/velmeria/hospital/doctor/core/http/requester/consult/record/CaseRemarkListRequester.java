/*
 * Lists the case remarks of one appointment under op type 100178. onPutParams sends
 * appointment_id, and onDumpData turns the "data" array into a list of CaseRemarkInfo through
 * JsonHelper.toList.
 */
package cn.velmeria.hospital.doctor.core.http.requester.consult.record;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.consult.CaseRemarkInfo;
import cn.velmeria.hospital.doctor.core.http.requester.HttpRequester;
import cn.velmeria.hospital.doctor.core.http.requester.OnResultListener;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取病例备注列表
 */
public class CaseRemarkListRequester extends HttpRequester<List<CaseRemarkInfo>> {

    /**
     * Stays 0 when not set, and 0 is sent without a check.
     */
    public int appointmentId;

    public CaseRemarkListRequester(OnResultListener<List<CaseRemarkInfo>> callback) {
        super(callback);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("appointment_id", appointmentId);
    }

    @Override
    protected List<CaseRemarkInfo> onDumpData(JSONObject response) throws JSONException {
        // "data" must be an array, otherwise getJSONArray throws JSONException.
        return JsonHelper.toList(response.getJSONArray("data"), CaseRemarkInfo.class);
    }

    @Override
    protected String getTaskId() {
        // The task id is the op type as text, "100178", and is the same for every instance of this
        // class.
        return String.valueOf(getOpType());
    }

    @Override
    protected int getOpType() {
        return 100178;
    }
}
