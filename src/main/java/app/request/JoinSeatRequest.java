/*
 * Builds the joinSeat API call that applies for a seat; getParams sends the seat number alone as
 * _seat, so new JoinSeatRequest(1) gives {"_seat":1}.
 */
package app.request;

import ppcp.client.ApiRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 申请加入坐席
 */
public class JoinSeatRequest implements ApiRequest {
    private int seat;

    public JoinSeatRequest(int seat) {
        this.seat = seat;
    }

    @Override
    public String getParams() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("_seat", seat);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    @Override
    public String getFuncName() {
        return "joinSeat";
    }
}
