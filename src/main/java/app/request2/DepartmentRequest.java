/*
 * Sends a token and a department id, and maps the response's data object to one DepartmentInfo.
 * The fields are public as well as settable, but either way they must hold their values before
 * putParams reads them.
 */
package app.request2;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.department.DepartmentInfo;

import java.util.Map;

import app.http.BaseRequest2;
import app.http.RequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class DepartmentRequest extends BaseRequest2<DepartmentInfo> {

    public String token;
    public int departmentId;

    public DepartmentRequest(RequestCallback<DepartmentInfo> listener) {
        super(listener);
    }

    @Override
    protected void putParams(Map<String, Object> params) {
        params.put("token",token);
        params.put("department_id",departmentId);
    }

    @Override
    protected DepartmentInfo parseData(JSONObject dataObject) throws JSONException {
        // There is no blank check here, unlike the list requests: a missing or non-object data
        // value makes getJSONObject throw JSONException.
        return JsonHelper.toObject(dataObject.getJSONObject("data"),DepartmentInfo.class);
    }

    public void setDepartmentId(int departmentId) {
        this.departmentId = departmentId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    protected int getType() {
        return 100003;
    }

    @Override
    protected String getPath() {
        // Deriving the path from getType keeps both at 100003.
        return  getType()+"";
    }
}
