/*
 * Fetches the records related to one appointment. It turns the answer's "data" array into
 * AppointmentItemForRelateInfo items for the constructor's callback. The appointment id must be
 * set before the parameters are filled, or 0 is sent.
 */
package consult;

import app.http.BaseRequest2;
import app.http.RequestCallback;
import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.consult.record.AppointmentItemForRelateInfo;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：获取预约的关联记录列表
 */
public class AppointmentRelateListRequest extends BaseRequest2<List<AppointmentItemForRelateInfo>> {

    private int appointmentId;

    public AppointmentRelateListRequest(RequestCallback<List<AppointmentItemForRelateInfo>> callback) {
        super(callback);
    }

    @Override
    protected void fillParams(Map<String, Object> params) {
        params.put("appointment_id", appointmentId);
    }

    @Override
    protected List<AppointmentItemForRelateInfo> parseResponse(JSONObject response) throws JSONException {
        // "data" must be an array, otherwise getJSONArray throws JSONException.
        return JsonHelper.toList(response.getJSONArray("data"), AppointmentItemForRelateInfo.class);
    }

    @Override
    protected String getCmdString() {
        // The command string is the decimal text of getCmdId, so the two always agree.
        return String.valueOf(getCmdId());
    }

    @Override
    protected int getCmdId() {
        return 100133;
    }

    public void setAppointmentId(int appointmentId) {
        this.appointmentId = appointmentId;
    }
}
