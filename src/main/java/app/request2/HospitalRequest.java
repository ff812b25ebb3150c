/*
 * Sends a token and a hospital id, and maps the response's data object to a HospitalInfo, falling
 * back to an empty one when data is absent or empty. Both fields are read in putParams, so set
 * them first, or they go out as null and 0.
 */
package app.request2;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.doctor.HospitalInfo;

import java.util.Map;

import app.http.BaseRequest2;
import app.http.RequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class HospitalRequest extends BaseRequest2<HospitalInfo> {

    private String token;

    private int hospitalId;

    public HospitalRequest(RequestCallback<HospitalInfo> listener) {
        super(listener);
    }

    @Override
    protected void putParams(Map<String, Object> params) {

        params.put("token",token);
        params.put("hospital_id",hospitalId);

    }

    @Override
    protected HospitalInfo parseData(JSONObject dataObject) throws JSONException {
        // optString yields an empty string for a missing key, so both a missing and an empty data
        // value give a fresh HospitalInfo rather than an exception; any other non-object value
        // still throws in getJSONObject.
        if ("".equals(dataObject.optString("data").toString())){
            return new HospitalInfo();
        }else {
            return JsonHelper.toObject(dataObject.getJSONObject("data"),HospitalInfo.class);
        }
    }

    public void setHospitalId(int hospitalId) {
        this.hospitalId = hospitalId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    protected int getType() {
        return 100001;
    }

    @Override
    protected String getPath() {
        // The path is the type code as a string, 100001.
        return  getType()+"";
    }
}
