/*
 * Requests the department list with request code 100106 and no extra parameters, and parses the
 * response's data array into DepartmentListInfo objects, returning an empty list when data is
 * blank.
 */
package app.department.request;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.doctor.DepartmentListInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.http.RequestCallback;
import app.http.BaseRequest2;

import cn.velmeria.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class DepartmentListRequest extends BaseRequest2<List<DepartmentListInfo>> {
    public DepartmentListRequest(RequestCallback<List<DepartmentListInfo>> callback) {
        super(callback);
    }

    @Override
    protected List<DepartmentListInfo> parseData(JSONObject response) throws JSONException {
        final String dataStr = response.getString("data");
        // When the data text is blank, an empty list is returned without calling getJSONArray,
        // which would throw on a value that is not an array.
        if (StringUtils.isBlank(dataStr)) {
            return new ArrayList<>(0);
        }
        return JsonHelper.toList(response.getJSONArray("data"), DepartmentListInfo.class);
    }

    @Override
    protected int getRequestCode() {
        return 100106;
    }

    @Override
    protected String getServiceId() {
        // Derived from getRequestCode, so the service id is "100106" and follows the request code
        // whenever that changes.
        return String.valueOf(getRequestCode());
    }
    @Override
    protected void putParams(Map<String, Object> params) {

    }
}
