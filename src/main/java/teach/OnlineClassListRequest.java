/*
 * Fetches the people online in a teaching room for one appointment. It extends BaseRequest, so its
 * hooks are buildParams, getRequestId and getTag rather than those of BaseRequest2. id goes out as
 * appointment_id, and the reply's data array becomes a TeachOnlineItem list.
 */
package teach;

import app.http.BaseRequest;
import app.http.RequestCallback;
import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.teach.TeachOnlineItem;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：获取教学房间在线人员列表
 */
public class OnlineClassListRequest extends BaseRequest<List<TeachOnlineItem>> {

    private int id;

    public OnlineClassListRequest(RequestCallback<List<TeachOnlineItem>> callback) {
        super(callback);
    }

    @Override
    protected void buildParams(Map<String, Object> params) {
        params.put("appointment_id", id);
    }

    @Override
    protected List<TeachOnlineItem> parseResponse(JSONObject response) throws JSONException {
        // "data" must be an array, otherwise getJSONArray throws JSONException.
        return JsonHelper.toList(response.getJSONArray("data"), TeachOnlineItem.class);
    }

    @Override
    protected int getRequestId() {
        return 100610;
    }

    @Override
    protected String getTag() {
        // The tag is the request id as text, "100610", built by string concatenation.
        return getRequestId() + "";
    }

    public void setId(int id) {
        this.id = id;
    }
}
