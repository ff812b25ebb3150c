/*
 * Sends one profile change under command 100117. doctor_id and update_type always go out together
 * with both int_value and string_value. The caller sets whichever value the update needs, and the
 * other is still sent as 0 or null. parseResponse always returns null, so the Void callback
 * receives no data.
 */
package doctor;

import app.http.BaseRequest2;
import app.http.RequestCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：修改医生资料的一项
 */
public class ProfileUpdateRequester extends BaseRequest2<Void> {

    private int doctorId;
    private int updateType;
    /**
     * Defaults to 0 and is sent even when only stringValue was set.
     */
    private int intValue;
    private String stringValue;

    public ProfileUpdateRequester(RequestCallback<Void> callback) {
        super(callback);
    }

    @Override
    protected void fillParams(Map<String, Object> params) {
        params.put("doctor_id", doctorId);
        params.put("update_type", updateType);
        params.put("int_value", intValue);
        params.put("string_value", stringValue);
    }

    @Override
    protected Void parseResponse(JSONObject response) throws JSONException {
        // The answer carries no data for this call.
        return null;
    }

    @Override
    protected String getCmdString() {
        return String.valueOf(getCmdId());
    }

    @Override
    protected int getCmdId() {
        return 100117;
    }

    public void setDoctorId(int doctorId) {
        this.doctorId = doctorId;
    }

    public void setUpdateType(int updateType) {
        this.updateType = updateType;
    }

    public void setIntValue(int intValue) {
        this.intValue = intValue;
    }

    public void setStringValue(String stringValue) {
        this.stringValue = stringValue;
    }
}
