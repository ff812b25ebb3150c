/*
 * Changes the status of a rounds entry, naming it by both a medical id and a rounds id. All three
 * ints are sent, and the reply is discarded.
 */
package rounds;

import app.http.BaseRequest;
import app.http.RequestCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：更新查房状态
 */
public class UpdateRoundsStatusRequest extends BaseRequest<Void> {

    private int status;
    private int medicalId;
    private int roundsId;

    public UpdateRoundsStatusRequest(RequestCallback<Void> callback) {
        super(callback);
    }

    @Override
    protected void buildParams(Map<String, Object> params) {
        // No status value is checked or mapped. Each of the three fields starts at 0, so a
        // forgotten setter sends 0 rather than dropping the key.
        params.put("status", status);
        params.put("medical_id", medicalId);
        params.put("rounds_id", roundsId);
    }

    @Override
    protected Void parseResponse(JSONObject response) throws JSONException {
        // The answer carries no data for this call.
        return null;
    }

    @Override
    protected int getRequestId() {
        return 100519;
    }

    @Override
    protected String getTag() {
        return getRequestId() + "";
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setMedicalId(int medicalId) {
        this.medicalId = medicalId;
    }

    public void setRoundsId(int roundsId) {
        this.roundsId = roundsId;
    }
}
