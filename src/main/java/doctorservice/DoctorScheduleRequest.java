/*
 * Asks for one doctor's schedule on one day. Doctor id, year, month and day are stored through the
 * setters and put into the parameter map as integers. The answer's "data" object is turned into a
 * DoctorScheduleListInfo by JsonHelper. The command id is 100105 and getCmdString sends it as
 * decimal text. Any value left unset goes out as 0, the int default.
 */
package doctorservice;

import app.http.BaseRequest2;
import app.http.RequestCallback;
import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.consult.remote.DoctorScheduleListInfo;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：获取医生某天的排班
 * Same endpoint as the old-layer DoctorScheduleRequester.
 */
public class DoctorScheduleRequest extends BaseRequest2<DoctorScheduleListInfo> {

    private int doctorId;
    private int year;
    private int month;
    private int day;

    public DoctorScheduleRequest(RequestCallback<DoctorScheduleListInfo> callback) {
        super(callback);
    }

    @Override
    protected void fillParams(Map<String, Object> params) {
        params.put("doctor_id", doctorId);
        params.put("year", year);
        params.put("month", month);
        params.put("day", day);
    }

    @Override
    protected DoctorScheduleListInfo parseResponse(JSONObject response) throws JSONException {
        // "data" must be an object, otherwise getJSONObject throws JSONException.
        return JsonHelper.toObject(response.getJSONObject("data"), DoctorScheduleListInfo.class);
    }

    @Override
    protected String getCmdString() {
        // Built from getCmdId, so the id and its string cannot drift apart.
        return String.valueOf(getCmdId());
    }

    @Override
    protected int getCmdId() {
        return 100105;
    }

    public void setDoctorId(int doctorId) {
        this.doctorId = doctorId;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public void setDay(int day) {
        this.day = day;
    }
}
