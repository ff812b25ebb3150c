/*
 * Fetches the patients of a room, with a launch type and an order type as further parameters.
 * Setters fill the three int fields, buildParams puts them under "room_id", "launch_type" and
 * "order_type", and the answer's "data" array becomes a list of DCDutyRoomPatientItem; the id
 * 100597 is also the tag.
 */
package requests;

import app.http.BaseRequest;
import app.http.RequestCallback;
import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCDutyRoomPatientItem;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：获取诊室患者列表
 */
public class RoomPatientListRequest extends BaseRequest<List<DCDutyRoomPatientItem>> {

    private int roomId;
    /**
     * Both type values are passed through as given; no range is checked here, and an unset one is
     * put as 0.
     */
    private int launchType;
    private int orderType;

    public RoomPatientListRequest(RequestCallback<List<DCDutyRoomPatientItem>> callback) {
        super(callback);
    }

    @Override
    protected void buildParams(Map<String, Object> params) {
        params.put("room_id", roomId);
        params.put("launch_type", launchType);
        params.put("order_type", orderType);
    }

    @Override
    protected List<DCDutyRoomPatientItem> parseResponse(JSONObject response) throws JSONException {
        // "data" must be an array, otherwise getJSONArray throws JSONException.
        return JsonHelper.toList(response.getJSONArray("data"), DCDutyRoomPatientItem.class);
    }

    @Override
    protected int getRequestId() {
        return 100597;
    }

    @Override
    protected String getTag() {
        return getRequestId() + "";
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public void setLaunchType(int launchType) {
        this.launchType = launchType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }
}
