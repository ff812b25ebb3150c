/*
 * Builds a request for department item entries: it supplies a fixed token parameter, request code
 * 100168 and service id "1001" to BaseRequest2, and turns the response's data array into
 * DepartmentItemInfo objects, with a blank data field giving an empty list.
 */
package app.department.request;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.department.DepartmentItemInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.http.RequestCallback;
import app.http.BaseRequest2;

import cn.velmeria.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class DepartmentItemsRequest extends BaseRequest2<List<DepartmentItemInfo>> {


    public DepartmentItemsRequest(RequestCallback<List<DepartmentItemInfo>> callback) {
        super(callback);
    }


    @Override
    protected void putParams(Map<String, Object> params) {
        params.put("token", 111);
    }


    @Override
    protected List<DepartmentItemInfo> parseData(JSONObject response) throws JSONException {
        // getString throws JSONException when the response has no data key, so a missing field
        // fails the parse instead of producing an empty list.
        final String dataStr = response.getString("data");
        if (StringUtils.isBlank(dataStr)) {
            return new ArrayList<>(0);
        }
        // getJSONArray throws JSONException if data is present but is not an array.
        return JsonHelper.toList(response.getJSONArray("data"), DepartmentItemInfo.class);
    }

    @Override
    protected int getRequestCode() {
        return 100168;
    }

    @Override
    protected String getServiceId() {
        // Unlike the other department requests here, the service id "1001" is not the request code
        // written as text.
        return "1001";
    }
}
