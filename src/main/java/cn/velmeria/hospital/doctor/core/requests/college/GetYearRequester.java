/*
 * Fetches the year list as a List of YearInfo with no request parameters. Op type 100265 is
 * returned both as the operation and, as its decimal string such as "100265", as the task id.
 */
package cn.velmeria.hospital.doctor.core.requests.college;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.college.YearInfo;
import cn.velmeria.hospital.doctor.core.requests.BaseClientApiRequester;
import cn.velmeria.hospital.doctor.core.requests.OnResultCallback;
import cn.velmeria.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetYearRequester extends BaseClientApiRequester<List<YearInfo>> {
    public GetYearRequester(OnResultCallback<List<YearInfo>> onResultListener) {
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
        return 100265;
    }

    @Override
    protected List<YearInfo> onDumpData(JSONObject body) throws JSONException {
        // Blank data gives an empty list. Non-blank data must be a JSON array, or getJSONArray
        // throws JSONException to the caller.
        if (StringUtils.isBlank(body.getString("data"))) return new ArrayList<>(0);
        return JsonHelper.toList(body.getJSONArray("data"), YearInfo.class);
    }
}
