/*
 * Builds the pauseMic request, sending one flag that tells whether audio capture should pause.
 */
package cn.velmeria.hospital.doctor.core.dcp.requester.room;

import cn.velmeria.hospital.doctor.core.dcp.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 暂停声音采集
 */
public class PauseMicDcpRequester implements BaseRequest {
    private boolean isPause;

    public PauseMicDcpRequester(boolean isPause) {
        this.isPause = isPause;
    }

    @Override
    public String params() {
        JSONObject object = new JSONObject();
        try {
            // This key has no leading underscore, unlike _roomID and similar keys used elsewhere
            // in this package, and the flag is written as a JSON boolean, e.g. {"isPause":true}.
            object.put("isPause", isPause);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    @Override
    public String funcName() {
        return "pauseMic";
    }
}
