/*
 * Builds the releaseSeat API call for a seat in a room; getParams sends the seat type as _seatType
 * and the room id as _roomID, so new SeatReleaseRequest(1, 15) gives {"_seatType":1,"_roomID":15}.
 */
package app.request;

import ppcp.client.ApiRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 座位释放
 */
public class SeatReleaseRequest implements ApiRequest {
    private int seatType;
    private int roomId;

    public SeatReleaseRequest(int seatType, int roomId) {
        this.seatType = seatType;
        this.roomId = roomId;
    }

    @Override
    public String getParams() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("_seatType", seatType);
            jsonObject.put("_roomID", roomId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    @Override
    public String getFuncName() {
        return "releaseSeat";
    }
}
