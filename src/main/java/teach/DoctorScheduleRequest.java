/*
 * Fetches the doctor schedule entries of one appointment. fillParams sends start as
 * appointment_id, and parseResponse maps the reply's data array to a list of DoctorScheduleInfo.
 * setStart must run before sending, or appointment_id goes out as 0.
 */
package teach;

import app.http.BaseRequest2;
import app.http.RequestCallback;
import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.teach.DoctorScheduleInfo;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：获取教学预约的医生日程
 */
public class DoctorScheduleRequest extends BaseRequest2<List<DoctorScheduleInfo>> {

    /**
     * The appointment id whose schedule is read.
     */
    private int start;

    public DoctorScheduleRequest(RequestCallback<List<DoctorScheduleInfo>> callback) {
        super(callback);
    }

    @Override
    protected void fillParams(Map<String, Object> params) {
        params.put("appointment_id", start);
    }

    @Override
    protected List<DoctorScheduleInfo> parseResponse(JSONObject response) throws JSONException {
        // "data" must be an array, otherwise getJSONArray throws JSONException.
        return JsonHelper.toList(response.getJSONArray("data"), DoctorScheduleInfo.class);
    }

    @Override
    protected String getCmdString() {
        // Returns "100277", the command id in decimal.
        return String.valueOf(getCmdId());
    }

    @Override
    protected int getCmdId() {
        return 100277;
    }

    public void setStart(int start) {
        this.start = start;
    }
}
