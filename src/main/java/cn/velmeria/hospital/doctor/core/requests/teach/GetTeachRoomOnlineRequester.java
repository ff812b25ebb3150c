/*
 * Asks, through the BaseApiUrlRequester base, for the online users of a teaching room for one
 * appointment. onPutParams sends appointment_id, and the data array comes back as TeachOnlineItem
 * objects. Like the rounds configuration requester, it extends BaseApiUrlRequester rather than
 * BaseClientApiRequester, which the other teaching requesters use.
 */
package cn.velmeria.hospital.doctor.core.requests.teach;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.teach.TeachOnlineItem;
import cn.velmeria.hospital.doctor.core.requests.BaseApiUrlRequester;
import cn.velmeria.hospital.doctor.core.requests.OnResultCallback;
import cn.velmeria.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 教学课 - 获取房间在线的用户
 */
public class GetTeachRoomOnlineRequester extends BaseApiUrlRequester<List<TeachOnlineItem>> {
    private int appointmentId;

    public GetTeachRoomOnlineRequester(OnResultCallback<List<TeachOnlineItem>> onResultListener) {
        super(onResultListener);
    }

    @Override
    protected List<TeachOnlineItem> onDumpData(JSONObject data) throws JSONException {
        // A blank data value becomes an empty list, so the callback gets a list rather than an
        // array read. An absent data key still throws JSONException from getString.
        if (StringUtils.isBlank(data.getString("data"))) {
            return new ArrayList<>(0);
        } else {
            return JsonHelper.toList(data.getJSONArray("data"),TeachOnlineItem.class);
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
        // The op type code, also turned into the task id string by getTaskId.
        return 100610;
    }

    @Override
    protected String getTaskId() {
        return getOpType() + "";
    }
}
