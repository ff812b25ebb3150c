/*
 * Sends one doctor id under command 100139 and turns the response's "data" object into a
 * ScheduleOrImageInfo with JsonHelper.
 */
package consult;

import app.http.BaseRequest2;
import app.http.RequestCallback;
import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.consult.remote.ScheduleOrImageInfo;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：获取医生的排班信息
 */
public class ScheduleRequest extends BaseRequest2<ScheduleOrImageInfo> {

    /**
     * setDoctorId must be called before the parameters are filled, or 0 is sent as doctor_id.
     */
    private int doctorId;

    public ScheduleRequest(RequestCallback<ScheduleOrImageInfo> callback) {
        super(callback);
    }

    @Override
    protected void fillParams(Map<String, Object> params) {
        params.put("doctor_id", doctorId);
    }

    @Override
    protected ScheduleOrImageInfo parseResponse(JSONObject response) throws JSONException {
        // "data" must be an object, otherwise getJSONObject throws JSONException.
        return JsonHelper.toObject(response.getJSONObject("data"), ScheduleOrImageInfo.class);
    }

    @Override
    protected String getCmdString() {
        // Returns the decimal text of getCmdId, here "100139", so changing the id in getCmdId
        // updates both.
        return String.valueOf(getCmdId());
    }

    @Override
    protected int getCmdId() {
        return 100139;
    }

    public void setDoctorId(int doctorId) {
        this.doctorId = doctorId;
    }
}
