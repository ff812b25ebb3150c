package college;

import app.http.BaseRequest2;
import app.http.RequestCallback;
import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.college.GuideDataInfo;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：分页获取指南文献
 */
public class GuideDataRequest extends BaseRequest2<List<GuideDataInfo>> {

    /**
     * The data source fills these in the order of EducationApi.listGuideData: pageSize carries the
     * department id (0 for all), key the disease name, traceNo the year, pageIndex the status, pattern
     * the page and platform the page size.
     */
    public int pageSize;
    public String key;
    public String traceNo;
    public int pageIndex;
    public int pattern;
    public int platform;

    public GuideDataRequest(RequestCallback<List<GuideDataInfo>> callback) {
        super(callback);
    }

    @Override
    protected void fillParams(Map<String, Object> params) {
        params.put("department_id", pageSize);
        params.put("disease_name", key);
        params.put("mat_year", traceNo);
        params.put("status", pageIndex);
        params.put("page_index", pattern);
        params.put("page_size", platform);
    }

    @Override
    protected List<GuideDataInfo> parseResponse(JSONObject response) throws JSONException {
        // "data" must be an array, otherwise getJSONArray throws JSONException.
        return JsonHelper.toList(response.getJSONArray("data"), GuideDataInfo.class);
    }

    @Override
    protected String getCmdString() {
        return String.valueOf(getCmdId());
    }

    @Override
    protected int getCmdId() {
        return 100261;
    }
}
