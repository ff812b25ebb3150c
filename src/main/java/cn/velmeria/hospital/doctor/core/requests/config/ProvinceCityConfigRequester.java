/*
 * Fetches province and city configuration as a List of ProvinceCityInfo for op type 100013, which
 * also serves as the task id string. The public token field is the only request parameter, and the
 * response's data array becomes the list.
 */
package cn.velmeria.hospital.doctor.core.requests.config;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.common.ProvinceCityInfo;
import cn.velmeria.hospital.doctor.core.requests.BaseClientApiRequester;
import cn.velmeria.hospital.doctor.core.requests.OnResultCallback;
import cn.velmeria.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ProvinceCityConfigRequester extends BaseClientApiRequester<List<ProvinceCityInfo>> {
    /**
     * Must be set before the params are built; onPutParams puts it under the key token unchanged,
     * null included.
     */
    public String token;

    public ProvinceCityConfigRequester(OnResultCallback<List<ProvinceCityInfo>> onResultListener) {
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
        return 100013;
    }

    @Override
    protected List<ProvinceCityInfo> onDumpData(JSONObject body) throws JSONException {
        if (StringUtils.isBlank(body.getString("data"))) return new ArrayList<>(0);
        return JsonHelper.toList(body.getJSONArray("data"), ProvinceCityInfo.class);
    }
}
