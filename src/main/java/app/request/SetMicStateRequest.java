/*
 * Builds the pauseMic API call that reports the microphone state; its single key, isPause, is the
 * negation of the constructor flag, so new SetMicStateRequest(true) sends {"isPause":false}.
 */
package app.request;

import ppcp.client.ApiRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传麦克风状态
 */
public class SetMicStateRequest implements ApiRequest {
    private boolean isOn;

    public SetMicStateRequest(boolean isOn) {
        this.isOn = isOn;
    }

    @Override
    public String getParams() {
        JSONObject jsonObject = new JSONObject();
        try {
            // The SDK takes the paused state, the opposite of isOn.
            jsonObject.put("isPause", !isOn);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    @Override
    public String getFuncName() {
        return "pauseMic";
    }
}
