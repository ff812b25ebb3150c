/*
 * Fetches a doctor's base info under operation type 100009, sending the token and doctor_id set
 * through the setters, and maps the response's data object to DoctorBaseInfo.
 */
package app.net.doctor;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.doctor.DoctorBaseInfo;

import java.util.Map;

import app.http.BaseRequest2;
import app.http.RequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class DoctorBaseInfoByTokenRequest extends BaseRequest2<DoctorBaseInfo> {

   private int doctorId;
   private String token;
    public DoctorBaseInfoByTokenRequest(RequestCallback<DoctorBaseInfo> callback) {
        super(callback);
    }

    @Override
    protected void putParams(Map<String, Object> params) {
        // Both values are read when the request is sent; an unset token goes in as null and an
        // unset doctorId as 0.
        params.put("token",token);
        params.put("doctor_id", doctorId);
    }

    @Override
    protected DoctorBaseInfo parseData(JSONObject data) throws JSONException {

        // Missing or empty-string data gives an empty DoctorBaseInfo; otherwise data has to be a
        // JSON object or getJSONObject throws.
        if ("".equals(data.optString("data").toString())){
           return new DoctorBaseInfo();
        }else {
            return JsonHelper.toObject(data.getJSONObject("data"), DoctorBaseInfo.class);
        }
    }

    public void setDoctorId(int doctorId) {
        this.doctorId = doctorId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    protected int getOptType() {
        return 100009;
    }

    @Override
    protected String getTaskId() {
        return "100009";
    }


}
