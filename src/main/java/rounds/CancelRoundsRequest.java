/*
 * Cancels one rounds entry, naming it by its rounds number. The reply is ignored, so the callback
 * always receives a null Void.
 */
package rounds;

import app.http.BaseRequest;
import app.http.RequestCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：取消查房
 */
public class CancelRoundsRequest extends BaseRequest<Void> {

    private String roundsNo;

    public CancelRoundsRequest(RequestCallback<Void> callback) {
        super(callback);
    }

    @Override
    protected void buildParams(Map<String, Object> params) {
        // roundsNo stays null until setRoundsNo is called, and that null is what is passed to put
        // here.
        params.put("rounds_no", roundsNo);
    }

    @Override
    protected Void parseResponse(JSONObject response) throws JSONException {
        // The answer carries no data for this call.
        return null;
    }

    @Override
    protected int getRequestId() {
        return 100505;
    }

    @Override
    protected String getTag() {
        return getRequestId() + "";
    }

    public void setRoundsNo(String roundsNo) {
        this.roundsNo = roundsNo;
    }
}
