/*
 * Cancels a consultation, sending its id and a reason. The answer's contents are ignored, and the
 * parsed result is always null. Both values must be set before the parameters are filled.
 */
package consult;

import app.http.BaseRequest2;
import app.http.RequestCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：取消会诊
 */
public class CancelConsultRequest extends BaseRequest2<Void> {

    private int consultId;
    private String reason;

    public CancelConsultRequest(RequestCallback<Void> callback) {
        super(callback);
    }

    @Override
    protected void fillParams(Map<String, Object> params) {
        params.put("consult_id", consultId);
        // The reason is put even when unset, so the map then holds a null value under "reason".
        params.put("reason", reason);
    }

    @Override
    protected Void parseResponse(JSONObject response) throws JSONException {
        // The answer carries no data for this call.
        return null;
    }

    @Override
    protected String getCmdString() {
        // The command string is the decimal text of getCmdId, so the two always agree.
        return String.valueOf(getCmdId());
    }

    @Override
    protected int getCmdId() {
        return 100135;
    }

    public void setConsultId(int consultId) {
        this.consultId = consultId;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
