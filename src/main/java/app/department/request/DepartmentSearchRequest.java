/*
 * Sends a paged department search: callers set the name, page index and page size through setters,
 * putParams copies them along with a fixed token into the request parameters, and parseData turns
 * the response's data array into DepartmentInfo objects, returning an empty list when data is
 * blank. Request code and service id are both 100175.
 */
package app.department.request;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.department.DepartmentInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.http.RequestCallback;
import app.http.BaseRequest2;

import cn.velmeria.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class DepartmentSearchRequest extends BaseRequest2<List<DepartmentInfo>> {
    /**
     * Stays null, and pageIndex and pageSize stay 0, until the setters run; putParams sends
     * whatever these fields hold at that moment, so the setters must be called before the
     * parameters are built.
     */
    private String departmentName;
    private int pageIndex;
    private int pageSize;

    public DepartmentSearchRequest(RequestCallback<List<DepartmentInfo>> callback) {
        super(callback);

    }

    @Override
    protected void putParams(Map<String, Object> params) {
        params.put("token", 111);
        params.put("department_name", departmentName);
        params.put("page_index", pageIndex);
        params.put("page_size", pageSize);

    }

    @Override
    protected List<DepartmentInfo> parseData(JSONObject response) throws JSONException {
        final String dataStr = response.getString("data");
        if (StringUtils.isBlank(dataStr)) {
            return new ArrayList<>(0);
        }
        return JsonHelper.toList(response.getJSONArray("data"), DepartmentInfo.class);
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }


    @Override
    protected int getRequestCode() {
        return 100175;
    }

    @Override
    protected String getServiceId() {
        return "100175";
    }
}
