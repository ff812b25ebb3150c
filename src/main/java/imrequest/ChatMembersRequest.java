package imrequest;

import app.http.BaseRequest;
import app.http.RequestCallback;
import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.im.MemberListInfo;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：获取沟通组成员列表
 * The group is found by the appointment id or by the order id, whichever the caller set.
 */
public class ChatMembersRequest extends BaseRequest<List<MemberListInfo>> {

    public int appointmentId;
    public int orderId;

    public ChatMembersRequest(RequestCallback<List<MemberListInfo>> callback) {
        super(callback);
    }

    @Override
    protected void buildParams(Map<String, Object> params) {
        params.put("appointment_id", appointmentId);
        params.put("order_id", orderId);
    }

    @Override
    protected List<MemberListInfo> parseResponse(JSONObject response) throws JSONException {
        // "data" must be an array, otherwise getJSONArray throws JSONException.
        return JsonHelper.toList(response.getJSONArray("data"), MemberListInfo.class);
    }

    @Override
    protected int getRequestId() {
        return 100612;
    }

    @Override
    protected String getTag() {
        return getRequestId() + "";
    }
}
