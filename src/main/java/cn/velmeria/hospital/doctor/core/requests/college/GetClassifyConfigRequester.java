/*
 * Fetches the classify config list as a List of ClassConfigInfo. No request parameters are added,
 * and the op type 100258 doubles as the task id. The response body's data field is turned into the
 * list.
 */
package cn.velmeria.hospital.doctor.core.requests.college;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.college.ClassConfigInfo;
import cn.velmeria.hospital.doctor.core.requests.BaseClientApiRequester;
import cn.velmeria.hospital.doctor.core.requests.OnResultCallback;
import cn.velmeria.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetClassifyConfigRequester extends BaseClientApiRequester<List<ClassConfigInfo>> {
    public GetClassifyConfigRequester(OnResultCallback<List<ClassConfigInfo>> onResultListener) {
        super(onResultListener);
    }

    @Override
    protected String getTaskId() {
        return getOpType() + "";
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
    }

    @Override
    protected int getOpType() {
        return 100258;
    }

    @Override
    protected List<ClassConfigInfo> onDumpData(JSONObject body) throws JSONException {
        // A missing data key makes getString throw JSONException. A blank value yields an empty
        // list rather than null, so callers can iterate without a null check.
        if (StringUtils.isBlank(body.getString("data"))) return new ArrayList<>(0);
        return JsonHelper.toList(body.getJSONArray("data"), ClassConfigInfo.class);
    }
}
