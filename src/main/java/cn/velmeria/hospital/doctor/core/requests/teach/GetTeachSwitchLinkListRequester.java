/*
 * Requests the list of SwitchLinkItem entries for an appointment. setAppointmentId stores the id,
 * onPutParams sends it as appointment_id, and onDumpData maps the data array of the response into
 * SwitchLinkItem objects.
 */
package cn.velmeria.hospital.doctor.core.requests.teach;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.teach.SwitchLinkItem;
import cn.velmeria.hospital.doctor.core.requests.BaseClientApiRequester;
import cn.velmeria.hospital.doctor.core.requests.OnResultCallback;
import cn.velmeria.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 教学课 - 获取切换的角色列表
 */
public class GetTeachSwitchLinkListRequester extends BaseClientApiRequester<List<SwitchLinkItem>> {
    /**
     * This is an int field, so it stays 0 until setAppointmentId runs, and that 0 is what gets
     * sent.
     */
    private int appointmentId;

    public GetTeachSwitchLinkListRequester(OnResultCallback<List<SwitchLinkItem>> onResultListener) {
        super(onResultListener);
    }

    @Override
    protected List<SwitchLinkItem> onDumpData(JSONObject data) throws JSONException {
        // A blank data value returns an empty list. An absent data key makes getString throw
        // JSONException before this check is reached.
        if (StringUtils.isBlank(data.getString("data"))) {
            return new ArrayList<>(0);
        } else {
            return JsonHelper.toList(data.getJSONArray("data"),SwitchLinkItem.class);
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
        return 0;
    }

    @Override
    protected String getTaskId() {
        return null;
    }
}
