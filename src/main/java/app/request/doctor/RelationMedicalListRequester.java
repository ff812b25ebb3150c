/*
 * Pages through the medical records related to one material through command 100282. It sends
 * material_id, pageindex and pagesize from public int fields and returns a list of
 * RelationMedicalInfo built from the reply's data array.
 */
package app.request.doctor;

import app.http.BaseRequest2;
import app.http.RequestCallback;
import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.user.RelationMedicalInfo;
import cn.velmeria.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * app获取已关联的病历接口
 */

public class RelationMedicalListRequester extends BaseRequest2<List<RelationMedicalInfo>> {

    public int materialId;
    public int pageIndex;
    public int pageSize;

    public RelationMedicalListRequester(RequestCallback<List<RelationMedicalInfo>> callback) {
        super(callback);
    }

    @Override
    protected void fillParams(Map<String, Object> params) {
        // All three values default to 0 when unset, and none is validated before it goes into the
        // map.
        params.put("material_id", materialId);
        params.put("pageindex", pageIndex);
        params.put("pagesize", pageSize);
    }

    @Override
    protected String getCmdString() {
        return String.valueOf(getCmdId());
    }

    @Override
    protected List<RelationMedicalInfo> parseResponse(JSONObject data) throws JSONException {
        // Blank data returns an empty list with capacity 0. A missing data key makes getString
        // throw JSONException.
        if (StringUtils.isBlank(data.getString("data"))) {
            return new ArrayList<>(0);
        }
        return JsonHelper.toList(data.getJSONArray("data"), RelationMedicalInfo.class);
    }

    @Override
    protected int getCmdId() {
        return 100282;
    }
}
