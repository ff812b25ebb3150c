/*
 * Fetches the list of departments under op type 100106 with no parameters at all, so a fresh
 * instance needs nothing set before use. JsonHelper.toList maps the answer's "data" array, element
 * by element, into DepartmentListInfo objects.
 */
package cn.velmeria.hospital.doctor.core.http.requester.department;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.doctor.DepartmentListInfo;
import cn.velmeria.hospital.doctor.core.http.requester.HttpRequester;
import cn.velmeria.hospital.doctor.core.http.requester.OnResultListener;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取科室列表
 */
public class DepartmentListRequester extends HttpRequester<List<DepartmentListInfo>> {

    public DepartmentListRequester(OnResultListener<List<DepartmentListInfo>> callback) {
        super(callback);
    }

    /**
     * This request sends no parameters.
     */
    @Override
    protected void onPutParams(Map<String, Object> params) {
    }

    @Override
    protected List<DepartmentListInfo> onDumpData(JSONObject response) throws JSONException {
        // "data" must be an array, otherwise getJSONArray throws JSONException.
        return JsonHelper.toList(response.getJSONArray("data"), DepartmentListInfo.class);
    }

    /**
     * The task id is "100106", fixed for the class because it is only the op type as text.
     */
    @Override
    protected String getTaskId() {
        return String.valueOf(getOpType());
    }

    @Override
    protected int getOpType() {
        return 100106;
    }
}
