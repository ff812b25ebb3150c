/*
 * Requests RoomPptInfo for a room and a user through BaseApiUrlRequester. Unlike the requesters
 * that read the current user's id themselves, this one takes userId from a setter, so the caller
 * chooses which user is sent.
 */
package cn.velmeria.hospital.doctor.core.requests.room;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.room.RoomPptInfo;
import cn.velmeria.hospital.doctor.core.requests.BaseApiUrlRequester;
import cn.velmeria.hospital.doctor.core.requests.OnResultCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetRoomPptInfoRequester extends BaseApiUrlRequester<RoomPptInfo> {

    private int roomId;
    /**
     * An int id that stays 0 if setUserId is never called.
     */
    private int userId;

    public GetRoomPptInfoRequester(OnResultCallback<RoomPptInfo> onResultListener) {
        super(onResultListener);
    }

    @Override
    protected RoomPptInfo onDumpData(JSONObject data) throws JSONException {
        return JsonHelper.toObject(data.getJSONObject("data"), RoomPptInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("room_id", roomId);
        params.put("user_id", userId);
        // play_status is fixed at 1 for every request, and no setter changes it.
        params.put("play_status", 1);
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    @Override
    protected int getOpType() {
        return 100623;
    }

    @Override
    protected String getTaskId() {
        return "100623";
    }
}
