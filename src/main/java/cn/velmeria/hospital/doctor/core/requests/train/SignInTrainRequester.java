/*
 * Submits a sign record for a place, together with a location and a clock state. The reply's
 * "data" object is mapped into a TrainSignResult. setSignLocation must be called before
 * onPutParams, because each location param is read through a getter on that object.
 */
package cn.velmeria.hospital.doctor.core.requests.train;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.train.SignLocation;
import cn.velmeria.hospital.doctor.core.entity.train.TrainSignResult;
import cn.velmeria.hospital.doctor.core.requests.BaseTrainRequester;
import cn.velmeria.hospital.doctor.core.requests.OnResultCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 进修：签到签出
 */

public class SignInTrainRequester extends BaseTrainRequester<TrainSignResult> {
    private String placeId;
    /**
     * Must be non-null by the time params are built. Otherwise the first getter call in
     * onPutParams throws NullPointerException.
     */
    private SignLocation signLocation;
    /**
     * Sent as-is under "clock_state". It defaults to 0 when setClockState is not called.
     */
    private int clockState;

    public SignInTrainRequester(OnResultCallback<TrainSignResult> callback) {
        super(callback);
    }

    @Override
    protected TrainSignResult onDumpData(JSONObject data) throws JSONException {
        // getJSONObject throws JSONException if "data" is missing or not an object.
        return JsonHelper.toObject(data.getJSONObject("data"), TrainSignResult.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("place_id", placeId);
        // The six location values are spread into separate keys, from province to latitude,
        // instead of being sent as one object.
        params.put("province", signLocation.getProvince());
        params.put("city", signLocation.getCity());
        params.put("county", signLocation.getCounty());
        params.put("address", signLocation.getAddress());
        params.put("longitude", signLocation.getLongitude());
        params.put("latitude", signLocation.getLatitude());
        params.put("clock_state", clockState);
    }

    public void setPlaceId(String placeId) {
        this.placeId = placeId;
    }

    public void setSignLocation(SignLocation signLocation) {
        this.signLocation = signLocation;
    }

    public void setClockState(int clockState) {
        this.clockState = clockState;
    }

    @Override
    protected int getOpType() {
        return 302011;
    }
}
