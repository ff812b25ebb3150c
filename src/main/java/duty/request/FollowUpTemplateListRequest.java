/*
 * Requests the follow-up templates for one item and returns them as a list of
 * DCFollowUpTemplateInfo. The item id set through setItemId is the only parameter, and
 * JsonHelper.toList maps the reply's "data" array.
 */
package duty.request;

import app.http.BaseRequest;
import app.http.RequestCallback;
import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCFollowUpTemplateInfo;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FollowUpTemplateListRequest extends BaseRequest<List<DCFollowUpTemplateInfo>> {

    private int itemId;

    public FollowUpTemplateListRequest(RequestCallback<List<DCFollowUpTemplateInfo>> callback) {
        super(callback);
    }

    @Override
    protected void buildParams(Map<String, Object> params) {
        // itemId stays 0 if setItemId was never called, and 0 is then sent.
        params.put("item_id", itemId);
    }

    @Override
    protected List<DCFollowUpTemplateInfo> parseResponse(JSONObject response) throws JSONException {
        // optJSONArray gives null instead of an exception when "data" is absent or not an array.
        JSONArray dataArr = response.optJSONArray("data");
        return JsonHelper.toList(dataArr, DCFollowUpTemplateInfo.class);
    }

    @Override
    protected int getRequestId() {
        return 100632;
    }

    @Override
    protected String getTag() {
        return getRequestId() + "";
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }
}
