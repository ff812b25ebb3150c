/*
 * Fetches a room's switch links for one appointment. fillParams sends id as appointment_id, and
 * parseResponse maps the reply's data array to SwitchLinkItem objects. setId must run before
 * sending, or 0 is sent.
 */
package teach;

import app.http.BaseRequest2;
import app.http.RequestCallback;
import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.teach.SwitchLinkItem;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：获取教学房间的切换链接列表
 */
public class SwitchLinkListRequest extends BaseRequest2<List<SwitchLinkItem>> {

    private int id;

    public SwitchLinkListRequest(RequestCallback<List<SwitchLinkItem>> callback) {
        super(callback);
    }

    @Override
    protected void fillParams(Map<String, Object> params) {
        params.put("appointment_id", id);
    }

    @Override
    protected List<SwitchLinkItem> parseResponse(JSONObject response) throws JSONException {
        // "data" must be an array, otherwise getJSONArray throws JSONException.
        return JsonHelper.toList(response.getJSONArray("data"), SwitchLinkItem.class);
    }

    @Override
    protected String getCmdString() {
        // Decimal text of the command id, "100296".
        return String.valueOf(getCmdId());
    }

    @Override
    protected int getCmdId() {
        return 100296;
    }

    public void setId(int id) {
        this.id = id;
    }
}
