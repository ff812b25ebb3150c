/*
 * Fetches area grade entries as a List of AreaGradeInfo for op type 100005. The caller sets the
 * public token field before the request is built, onPutParams copies it into the parameters, and
 * the response's data array is mapped to the list.
 */
package cn.velmeria.hospital.doctor.core.requests.config;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.doctor.AreaGradeInfo;
import cn.velmeria.hospital.doctor.core.requests.BaseClientApiRequester;
import cn.velmeria.hospital.doctor.core.requests.OnResultCallback;
import cn.velmeria.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AreaGradeRequester extends BaseClientApiRequester<List<AreaGradeInfo>> {
    /**
     * Only onPutParams reads this, so it must be assigned before the params are built; a null
     * token is put into the map as it is.
     */
    public String token;

    public AreaGradeRequester(OnResultCallback<List<AreaGradeInfo>> onResultListener) {
        super(onResultListener);
    }

    @Override
    protected String getTaskId() {
        return getOpType() + "";
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("token", token);
    }

    @Override
    protected int getOpType() {
        return 100005;
    }

    @Override
    protected List<AreaGradeInfo> onDumpData(JSONObject body) throws JSONException {
        if (StringUtils.isBlank(body.getString("data"))) return new ArrayList<>(0);
        return JsonHelper.toList(body.getJSONArray("data"), AreaGradeInfo.class);
    }
}
