/*
 * Sends command 100269 with a type code and an IP address string, and expects no result back.
 */
package app.request.doctor;

import app.http.BaseRequest2;
import app.http.RequestCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginLogRequester extends BaseRequest2<Void> {

    public int type;
    public String ipAddress;

    public LoginLogRequester(RequestCallback<Void> callback) {
        super(callback);
    }

    @Override
    protected void fillParams(Map<String, Object> params) {
        // If the public fields are not assigned before fillParams runs, type defaults to 0 and
        // ipAddress to null.
        params.put("type", type);
        params.put("ip_address", ipAddress);
    }

    @Override
    protected String getCmdString() {
        return String.valueOf(getCmdId());
    }

    @Override
    protected Void parseResponse(JSONObject data) throws JSONException {
        return null;
    }

    @Override
    protected int getCmdId() {
        return 100269;
    }
}
