/*
 * Fetches a doctor's service authority list by overriding BaseRequest2 hooks: fillParams sends the
 * doctor id under command 100104, and parseResult turns the response's data field into a list of
 * ServiceAuthorityInfo.
 */
package doctorservice;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.doctor.ServiceAuthorityInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.http.BaseRequest2;
import app.http.RequestCallback;

import cn.velmeria.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ServiceAuthorityRequest extends BaseRequest2<List<ServiceAuthorityInfo>> {

    /**
     * This stays 0 until setDoctorId is called, and fillParams sends whatever value it holds at
     * that point.
     */
    private int doctorId;

    public ServiceAuthorityRequest(RequestCallback<List<ServiceAuthorityInfo>> callback) {
        super(callback);
    }

    @Override
    protected void fillParams(Map<String, Object> params) {
        params.put("doctor_id", doctorId);
    }

    @Override
    protected List<ServiceAuthorityInfo> parseResult(JSONObject jsonObject) throws JSONException {
        // A blank data string gives an empty list without parsing; getString throws JSONException
        // if data is absent.
        if (StringUtils.isBlank(jsonObject.getString("data"))) return new ArrayList<>(0);
        return JsonHelper.toList(jsonObject.getJSONArray("data"), ServiceAuthorityInfo.class);
    }

    public void setDoctorId(int doctorId) {
        this.doctorId = doctorId;
    }

    @Override
    protected int getCommand() {
        return 100104;
    }

    @Override
    protected String getTag() {
        // The tag is the command number as text, so 100104 becomes "100104".
        return "" + getCommand();
    }
}
