/*
 * Builds the setVolume API call, with the volume as a long under _volume and the vocal level as a
 * float under _vocal.
 */
package app.request;

import ppcp.client.ApiRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上报音量
 */
public class VolumeRequest implements ApiRequest {
    private long volume;
    private float vocal;

    public VolumeRequest(long volume, float vocal) {
        this.volume = volume;
        this.vocal = vocal;
    }

    @Override
    public String getParams() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("_volume", volume);
            // The float widens to double, so 0.1f is sent as 0.10000000149011612; NaN or infinity
            // makes put throw, and after the exception is printed the params keep _volume but lack
            // _vocal.
            jsonObject.put("_vocal", vocal);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    @Override
    public String getFuncName() {
        return "setVolume";
    }
}
