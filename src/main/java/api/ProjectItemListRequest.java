/*
 * Lists items of a given type for the current user, returning them as PreProjectItem objects.
 */
package api;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.prescription.PreProjectItem;
import cn.velmeria.utils.StringUtils;

import app.http.ApiRequest;
import app.http.RequestCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ProjectItemListRequest extends ApiRequest<List<PreProjectItem>> {
    private int type;

    public ProjectItemListRequest(RequestCallback<List<PreProjectItem>> callback) {
        super(callback);
    }

    @Override
    protected void fillParams(Map<String, Object> params) {
        params.put("type",type);
        // type comes from setType and defaults to 0, while user_id is read from the current user
        // at fill time rather than stored in a field.
        params.put("user_id",getUserInfoManager().getCurrentUserInfo().getUserId());
    }

    @Override
    protected List<PreProjectItem> parseResult(JSONObject jsonRoot) throws JSONException {
        // Same guard as the medicine list: empty data text returns a new empty list, and only
        // non-empty data is parsed as a JSONArray.
        String data=jsonRoot.getString("data");
        if (StringUtils.isEmpty(data)){
            return new ArrayList<>(0);
        }
        return JsonHelper.toList(jsonRoot.getJSONArray("data"),PreProjectItem.class);
    }

    @Override
    protected int getCmd() {
        return 301021;
    }

    @Override
    protected String getApiName() {
        return "301021";
    }

    public void setType(int type) {
        this.type = type;
    }
}
