/*
 * Holds an appointment id and writes it as appointment_id into the request parameters when
 * onPutParams is called. It builds on BaseClientApiRequester with a callback typed for a list of
 * RoomInteractiveMsgItem.
 */
package cn.velmeria.hospital.doctor.core.requests.teach;

import cn.velmeria.hospital.doctor.core.entity.room.RoomInteractiveMsgItem;
import cn.velmeria.hospital.doctor.core.requests.BaseClientApiRequester;
import cn.velmeria.hospital.doctor.core.requests.OnResultCallback;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 教学课 - 获取预约详情中的栏目互动
 */
public class GetTeachInteractiveMsgRequester extends BaseClientApiRequester<List<RoomInteractiveMsgItem>> {

    /**
     * This field is 0 until setAppointmentId is called. onPutParams sends whatever value the field
     * holds when it runs.
     */
    private int appointmentId;

    public GetTeachInteractiveMsgRequester(OnResultCallback<List<RoomInteractiveMsgItem>> onResultListener) {
        super(onResultListener);
    }

    @Override
    protected List<RoomInteractiveMsgItem> onDumpData(JSONObject data) throws JSONException {
        return null;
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
        return 0;
    }

    @Override
    protected String getTaskId() {
        return null;
    }
}
