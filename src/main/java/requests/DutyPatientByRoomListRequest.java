/*
 * Asks for the duty patients of one room, filtered by doctor, room and two state values. Callers
 * set the four int fields through the setters, buildParams copies them into the parameter map
 * under snake_case keys, and parseResponse turns the answer's "data" array into
 * DCDutyPatientItemInfo items.
 */
package requests;

import app.http.BaseRequest;
import app.http.RequestCallback;
import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCDutyPatientItemInfo;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：按诊室获取值班患者列表
 */
public class DutyPatientByRoomListRequest extends BaseRequest<List<DCDutyPatientItemInfo>> {

    /**
     * Each filter is read only when buildParams runs, so the setters must be called before that; a
     * field never set is put as 0.
     */
    private int doctorId;
    private int roomId;
    private int state;
    private int dutyState;

    public DutyPatientByRoomListRequest(RequestCallback<List<DCDutyPatientItemInfo>> callback) {
        super(callback);
    }

    @Override
    protected void buildParams(Map<String, Object> params) {
        params.put("doctor_id", doctorId);
        params.put("room_id", roomId);
        params.put("state", state);
        params.put("duty_state", dutyState);
    }

    @Override
    protected List<DCDutyPatientItemInfo> parseResponse(JSONObject response) throws JSONException {
        // "data" must be an array, otherwise getJSONArray throws JSONException.
        return JsonHelper.toList(response.getJSONArray("data"), DCDutyPatientItemInfo.class);
    }

    @Override
    protected int getRequestId() {
        return 100585;
    }

    @Override
    protected String getTag() {
        // The request id is reused as the tag: 100585 + "" gives the string "100585".
        return getRequestId() + "";
    }

    public void setDoctorId(int doctorId) {
        this.doctorId = doctorId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setDutyState(int dutyState) {
        this.dutyState = dutyState;
    }
}
