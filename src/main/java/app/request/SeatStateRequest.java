/*
 * Builds the setSeatState API call that reports the seat state; getParams sends only the seat type
 * as _seatType, so new SeatStateRequest(3) gives {"_seatType":3}.
 */
package app.request;

import ppcp.client.ApiRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上报坐席（通话）状态
 */
public class SeatStateRequest implements ApiRequest {
    private int seatType;

    public SeatStateRequest(int seatType) {
        this.seatType = seatType;
    }

    @Override
    public String getParams() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("_seatType", seatType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    @Override
    public String getFuncName() {
        return "setSeatState";
    }
}
