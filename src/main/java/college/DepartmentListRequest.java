/*
 * Fetches DepartmentInfo entries filtered by ownType, which is sent as own_type, and returns them
 * as a list; the fixed request type doubles as the request tag.
 */
package college;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.college.DepartmentInfo;
import cn.velmeria.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.http.BaseRequest2;
import app.http.RequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class DepartmentListRequest extends BaseRequest2<List<DepartmentInfo>> {

    /**
     * Public and unset by default, so 0 is sent unless a caller assigns it first.
     */
    public int ownType;

    public DepartmentListRequest(RequestCallback<List<DepartmentInfo>> callback) {
        super(callback);
    }

    @Override
    protected void putParams(Map<String, Object> params) {
        params.put("own_type",ownType);
    }

    @Override
    protected List<DepartmentInfo> parseData(JSONObject data) throws JSONException {
        // A blank data value gives callers an empty list, not a parse error; a missing data key
        // still throws.
        if (StringUtils.isBlank(data.getString("data"))) {
            return new ArrayList<>(0);
        }
        return JsonHelper.toList(data.getJSONArray("data"),DepartmentInfo.class);
    }

    @Override
    protected String getRequestTag() {
        return getRequestType() + "";
    }

    @Override
    protected int getRequestType() {
        return 100212;
    }
}
