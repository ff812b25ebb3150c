/*
 * Requests a room's presentation info for one user through BaseRequest's task-id and
 * operation-type hooks, and maps the response's data object to a RoomPptInfo.
 */
package app.room.request;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.room.RoomPptInfo;

import java.util.Map;

import app.http.RequestCallback;
import app.http.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class RoomPptRequest extends BaseRequest<RoomPptInfo> {

    private int roomId;
    private int userId;

    public RoomPptRequest(RequestCallback<RoomPptInfo> callback) {
        super(callback);
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    @Override
    protected String getTaskId() {
        return "100623";
    }

    @Override
    protected int getOptType() {
        return 100623;
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("room_id", roomId);
        params.put("user_id", userId);
        params.put("play_status", 1);
    }

    @Override
    protected RoomPptInfo parseData(JSONObject response) throws JSONException {
        // getJSONObject throws JSONException when data is missing or is not an object.
        JSONObject data = response.getJSONObject("data");
        return JsonHelper.toObject(data, RoomPptInfo.class);
    }
}
