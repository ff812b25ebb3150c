/*
 * Sends a sign-in for a place together with the device location and a clock state, and parses the
 * "data" object into a TrainSignResult. setLocation has to be called before the parameters are
 * filled. fillParams reads six values from the SignLocation and flattens them into separate keys
 * beside place_id and clock_state.
 */
package app.train;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.train.SignLocation;
import cn.velmeria.hospital.doctor.core.entity.train.TrainSignResult;

import java.util.Map;

import app.http.TrainRequest;
import app.http.RequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * Description : 签到
 */
public class SignRequest extends TrainRequest<TrainSignResult> {

    private String placeId;
    private SignLocation location;
    /**
     * Sent as "clock_state". It is an int, so leaving it unset sends 0.
     */
    private int clockState;

    public SignRequest(RequestCallback<TrainSignResult> callback) {
        super(callback);
    }

    /**
     * A null location throws NullPointerException here on the first getter call.
     */
    @Override
    protected void fillParams(Map<String, Object> data) {
        data.put("place_id", placeId);
        data.put("province", location.getProvince());
        data.put("city", location.getCity());
        data.put("county", location.getCounty());
        data.put("address", location.getAddress());
        data.put("longitude", location.getLongitude());
        data.put("latitude", location.getLatitude());
        data.put("clock_state", clockState);
    }

    @Override
    protected TrainSignResult parseResponse(JSONObject data) throws JSONException {
        return JsonHelper.toObject(data.getJSONObject("data"), TrainSignResult.class);
    }

    @Override
    protected int getRequestCode() {
        return 302011;
    }

    public void setPlaceId(String placeId) {
        this.placeId = placeId;
    }

    public void setLocation(SignLocation location) {
        this.location = location;
    }

    public void setClockState(int clockState) {
        this.clockState = clockState;
    }
}
