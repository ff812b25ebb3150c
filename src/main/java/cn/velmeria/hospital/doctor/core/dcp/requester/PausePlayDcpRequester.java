/*
 * Builds the pausePlay request, whose params hold one boolean under the key isPause. Unlike the
 * other requests, this key has no leading underscore.
 */
package cn.velmeria.hospital.doctor.core.dcp.requester;

import cn.velmeria.hospital.doctor.core.dcp.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class PausePlayDcpRequester implements BaseRequest {

    private boolean isPause;

    public PausePlayDcpRequester(boolean isPause) {
        this.isPause = isPause;
    }

    @Override
    public String params() {
        JSONObject object = new JSONObject();
        try {
            // Serialized as JSON true or false.
            object.put("isPause", isPause);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    @Override
    public String funcName() {
        return "pausePlay";
    }
}
