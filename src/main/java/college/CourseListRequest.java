/*
 * Requests one page of the college course list. The five public fields are sent as snake_case
 * parameters, and the response's "data" array is parsed into CourseListInfo items. Command id
 * 100259 also serves, as text, as the command string.
 */
package college;

import app.http.BaseRequest2;
import app.http.RequestCallback;
import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.college.CourseListInfo;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：分页获取学院课程列表
 */
public class CourseListRequest extends BaseRequest2<List<CourseListInfo>> {

    /**
     * Each int field defaults to 0 and is read unchanged by fillParams, so set them before the
     * request is sent.
     */
    public int traceNo;
    public int listType;
    public int platform;
    public int pageIndex;
    public int pageSize;

    public CourseListRequest(RequestCallback<List<CourseListInfo>> callback) {
        super(callback);
    }

    @Override
    protected void fillParams(Map<String, Object> params) {
        params.put("trace_no", traceNo);
        params.put("list_type", listType);
        params.put("platform", platform);
        params.put("page_index", pageIndex);
        params.put("page_size", pageSize);
    }

    @Override
    protected List<CourseListInfo> parseResponse(JSONObject response) throws JSONException {
        // "data" must be an array, otherwise getJSONArray throws JSONException.
        return JsonHelper.toList(response.getJSONArray("data"), CourseListInfo.class);
    }

    @Override
    protected String getCmdString() {
        // Built from getCmdId, so changing the id changes both, e.g. "100259".
        return String.valueOf(getCmdId());
    }

    @Override
    protected int getCmdId() {
        return 100259;
    }
}
