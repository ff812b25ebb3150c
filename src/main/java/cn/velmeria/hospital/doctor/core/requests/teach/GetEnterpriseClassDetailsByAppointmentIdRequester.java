/*
 * Fetches one teaching class detail by appointment id. The caller sets the id, onPutParams sends
 * it as appointment_id, and onDumpData maps the data object of the response to a TeachClassDetail
 * for the callback. Call setAppointmentId before onPutParams reads the field, or the int default
 * of 0 is sent.
 */
package cn.velmeria.hospital.doctor.core.requests.teach;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.teach.TeachClassDetail;
import cn.velmeria.hospital.doctor.core.requests.BaseClientApiRequester;
import cn.velmeria.hospital.doctor.core.requests.OnResultCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：根据预约id获取教学课详情
 */
public class GetEnterpriseClassDetailsByAppointmentIdRequester extends BaseClientApiRequester<TeachClassDetail> {

    private int appointmentId;

    public GetEnterpriseClassDetailsByAppointmentIdRequester(OnResultCallback<TeachClassDetail> onResultListener) {
        super(onResultListener);
    }

    @Override
    protected TeachClassDetail onDumpData(JSONObject data) throws JSONException {
        // Unlike the list requesters, this one has no blank check. A missing data entry, or one
        // that is not a JSON object, surfaces as a JSONException from getJSONObject.
        return JsonHelper.toObject(data.getJSONObject("data"), TeachClassDetail.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("appointment_id", appointmentId);
    }

    public void setAppointmentId(int appointmentId) {
        this.appointmentId = appointmentId;
    }

    @Override
    protected int getOpType() {
        return 100299;
    }

    @Override
    protected String getTaskId() {
        // The op type code, written as a string, serves as the task id.
        return getOpType() + "";
    }

}
