/*
 * Requests RoomBannerInfo for one room id. It extends BaseClientApiRequester rather than
 * BaseEpwsApiRequester. This class supplies only room_id, the operation number pair and the
 * mapping of the nested "data" object through JsonHelper.
 */
package cn.velmeria.hospital.doctor.core.requests.room;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.room.RoomBannerInfo;
import cn.velmeria.hospital.doctor.core.requests.BaseClientApiRequester;
import cn.velmeria.hospital.doctor.core.requests.OnResultCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetRoomBannerInfoRequester extends BaseClientApiRequester<RoomBannerInfo> {

    /**
     * Defaults to 0 when setRoomId is not called before the map is filled.
     */
    private int roomId;

    public GetRoomBannerInfoRequester(OnResultCallback<RoomBannerInfo> onResultListener) {
        super(onResultListener);
    }

    @Override
    protected RoomBannerInfo onDumpData(JSONObject data) throws JSONException {
        return JsonHelper.toObject(data.getJSONObject("data"), RoomBannerInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("room_id", roomId);
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    @Override
    protected int getOpType() {
        return 100242;
    }

    @Override
    protected String getTaskId() {
        return "100242";
    }
}
