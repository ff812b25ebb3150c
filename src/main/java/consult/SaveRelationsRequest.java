/*
 * Sends an appointment id and a caller-built string of related ids under command 100144, and
 * passes back the response's "data" value as text. The ids string is forwarded unchanged, so any
 * splitting is left to the other end. If relationIds was never set, it is handed to the map as
 * null.
 */
package consult;

import app.http.BaseRequest2;
import app.http.RequestCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：保存预约的关联记录
 */
public class SaveRelationsRequest extends BaseRequest2<String> {

    /**
     * Remains 0 if setAppointmentId is never called.
     */
    private int appointmentId;
    /**
     * Ids of the related records, joined by the caller.
     */
    private String relationIds;

    public SaveRelationsRequest(RequestCallback<String> callback) {
        super(callback);
    }

    @Override
    protected void fillParams(Map<String, Object> params) {
        params.put("appointment_id", appointmentId);
        params.put("relation_ids", relationIds);
    }

    @Override
    protected String parseResponse(JSONObject response) throws JSONException {
        // The answer text is the "data" value; a missing "data" gives "".
        return response.optString("data");
    }

    @Override
    protected String getCmdString() {
        return String.valueOf(getCmdId());
    }

    @Override
    protected int getCmdId() {
        return 100144;
    }

    public void setAppointmentId(int appointmentId) {
        this.appointmentId = appointmentId;
    }

    public void setRelationIds(String relationIds) {
        this.relationIds = relationIds;
    }
}
