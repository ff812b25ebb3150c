/*
 * Builds the parameters of a pausePlay call for ApiRequest from one flag set at construction.
 */
package dcp;

import ppcp.client.ApiRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class PausePlayRequest implements ApiRequest {
    private boolean isPause;

    public PausePlayRequest(boolean isPause) {
        this.isPause = isPause;
    }

    @Override
    public String getParams() {
        JSONObject jsonObject = new JSONObject();
        try {
            // The key is isPause with no underscore prefix, unlike the other requests, and the
            // flag is written as JSON true or false.
            jsonObject.put("isPause", isPause);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    @Override
    public String getFuncName() {
        return "pausePlay";
    }
}
