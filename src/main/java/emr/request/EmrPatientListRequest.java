/*
 * Asks for one page of patient records by sending page_index, page_size and patient_name, and maps
 * the response's data array, element by element, into EMRPatientInfo objects. All three fields
 * keep their defaults (0, 0 and null) unless their setters run before the parameters are read.
 */
package emr.request;

import app.http.BaseRequest;
import app.http.RequestCallback;
import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.emr.EMRPatientInfo;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分页获取患者信息列表
 *
 */

public class EmrPatientListRequest extends BaseRequest<List<EMRPatientInfo>> {
    private int pageIndex;
    private int pageSize;
    private String patientName;

    public EmrPatientListRequest(RequestCallback<List<EMRPatientInfo>> callback) {
        super(callback);
    }

    @Override
    protected void putParams(Map<String, Object> params) {
        params.put("page_index", pageIndex);
        params.put("page_size", pageSize);
        // patientName is put even when it is still null, so the key is never left out of the map.
        params.put("patient_name", patientName);
    }

    @Override
    protected List<EMRPatientInfo> parseResponse(JSONObject response) throws JSONException {
        // getJSONArray throws JSONException if data is missing or is not an array.
        return JsonHelper.toList(response.getJSONArray("data"), EMRPatientInfo.class);
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    @Override
    protected String getCacheKey() {
        // The key holds only the code, so page 1 and page 2, or two different names, all share
        // "102002".
        return getCode() + "";
    }

    @Override
    protected int getCode() {
        return 102002;
    }
}
