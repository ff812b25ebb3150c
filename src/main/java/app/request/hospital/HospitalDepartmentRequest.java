/*
 * Builds request 100165, which sends a hospital id and a department id and turns the reply's data
 * object into a HospitalAndDepartmentInfo; ids left unset go out as 0.
 */
package app.request.hospital;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.rounds.HospitalAndDepartmentInfo;

import java.util.Map;

import app.http.BaseRequest2;
import app.http.RequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class HospitalDepartmentRequest extends BaseRequest2<HospitalAndDepartmentInfo> {
    /**
     * Both the public fields and the setters write these values; fillParams reads whatever they
     * hold when it runs.
     */
    public int departmentId;
    public int hospitalId;

    public HospitalDepartmentRequest(RequestCallback<HospitalAndDepartmentInfo> callback) {
        super(callback);
    }

    @Override
    protected int getRequestId() {
        return 100165;
    }

    @Override
    protected String getRequestIdString() {
        // The string id is the decimal text of getRequestId, "100165".
        return "" + getRequestId();
    }

    @Override
    protected void fillParams(Map<String, Object> params) {
        params.put("hospital_id", hospitalId);
        // departmentId goes out under the key hosdep_id.
        params.put("hosdep_id", departmentId);
    }

    @Override
    protected HospitalAndDepartmentInfo parseResponse(JSONObject response) throws JSONException {
        // A missing or non-object data field throws JSONException to the caller.
        JSONObject jsonObj = response.getJSONObject("data");
        return JsonHelper.toObject(jsonObj, HospitalAndDepartmentInfo.class);
    }

    public void setDepartmentId(int departmentId) {
        this.departmentId = departmentId;
    }

    public void setHospitalId(int hospitalId) {
        this.hospitalId = hospitalId;
    }
}
