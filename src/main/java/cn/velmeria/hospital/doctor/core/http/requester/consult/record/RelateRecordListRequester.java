/*
 * Lists the records related to one appointment under op type 100180. onPutParams sends
 * appointment_id, and onDumpData turns the "data" array into a list of RelateRecordInfo through
 * JsonHelper.toList. Any code other than 0 or 102, or a "data" that is not an array, reaches the
 * listener with null data.
 */
package cn.velmeria.hospital.doctor.core.http.requester.consult.record;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.consult.record.RelateRecordInfo;
import cn.velmeria.hospital.doctor.core.http.requester.HttpRequester;
import cn.velmeria.hospital.doctor.core.http.requester.OnResultListener;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取预约的关联病历列表
 */
public class RelateRecordListRequester extends HttpRequester<List<RelateRecordInfo>> {

    /**
     * Stays 0 when not set, and 0 is sent without a check.
     */
    public int appointmentId;

    public RelateRecordListRequester(OnResultListener<List<RelateRecordInfo>> callback) {
        super(callback);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("appointment_id", appointmentId);
    }

    @Override
    protected List<RelateRecordInfo> onDumpData(JSONObject response) throws JSONException {
        // "data" must be an array, otherwise getJSONArray throws JSONException.
        return JsonHelper.toList(response.getJSONArray("data"), RelateRecordInfo.class);
    }

    @Override
    protected String getTaskId() {
        return String.valueOf(getOpType());
    }

    @Override
    protected int getOpType() {
        return 100180;
    }
}
