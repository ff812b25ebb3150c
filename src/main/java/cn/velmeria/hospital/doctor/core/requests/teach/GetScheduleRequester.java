/*
 * Retrieves DoctorScheduleInfo entries for an appointment. The id set by setAppointmentId is sent
 * as appointment_id, and the data array of the response is mapped to DoctorScheduleInfo objects
 * for the callback. A blank data value gives an empty list instead of an array read.
 */
package cn.velmeria.hospital.doctor.core.requests.teach;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.teach.DoctorScheduleInfo;
import cn.velmeria.hospital.doctor.core.requests.BaseClientApiRequester;
import cn.velmeria.hospital.doctor.core.requests.OnResultCallback;
import cn.velmeria.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：获取专家日程
 */
public class GetScheduleRequester extends BaseClientApiRequester<List<DoctorScheduleInfo>> {

    private int appointmentId;

    public GetScheduleRequester(OnResultCallback<List<DoctorScheduleInfo>> onResultListener) {
        super(onResultListener);
    }

    @Override
    protected List<DoctorScheduleInfo> onDumpData(JSONObject data) throws JSONException {
        if (StringUtils.isBlank(data.getString("data"))) {
            // Capacity 0 keeps the empty result small, and it is still a mutable ArrayList.
            return new ArrayList<>(0);
        } else {
            return JsonHelper.toList(data.getJSONArray("data"),DoctorScheduleInfo.class);
        }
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
        // The op type code for this request, which getTaskId also reuses as the task id.
        return 100277;
    }

    @Override
    protected String getTaskId() {
        return getOpType() + "";
    }
}
