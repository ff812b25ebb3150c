/*
 * Requests a list of PreProjectItem, filtered by a type set through setType and by a user id. The
 * user id is not a field. onPutParams reads it from getUserInfoManager each time the map is
 * filled, so it follows whichever user getCurrentUserInfo returns at that moment.
 */
package cn.velmeria.hospital.doctor.core.requests.prescription;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.prescription.PreProjectItem;
import cn.velmeria.hospital.doctor.core.requests.BaseEpwsApiRequester;
import cn.velmeria.hospital.doctor.core.requests.OnResultCallback;
import cn.velmeria.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PrescriptionListGetRequester extends BaseEpwsApiRequester<List<PreProjectItem>> {

    /**
     * Stays 0 if setType is never called before the map is filled.
     */
    private int type;

    public PrescriptionListGetRequester(OnResultCallback<List<PreProjectItem>> onResultListener) {
        super(onResultListener);
    }

    @Override
    protected List<PreProjectItem> onDumpData(JSONObject data) throws JSONException {
        // A "data" value whose string form StringUtils.isEmpty accepts yields an empty list
        // instead of a parse. Any other value must be a JSON array, or getJSONArray throws
        // JSONException.
        if (StringUtils.isEmpty(data.getString("data"))) {
            return new ArrayList<>(0);
        }
        return JsonHelper.toList(data.getJSONArray("data"), PreProjectItem.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("type", type);
        params.put("user_id", getUserInfoManager().getCurrentUserInfo().getUserId());
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    protected int getOpType() {
        return 301021;
    }

    @Override
    protected String getTaskId() {
        return "301021";
    }
}
