/*
 * Fetches the assessment of a consultation for a given doctor. It parses the answer's "data"
 * object into an AssessInfo for the constructor's callback. Both ids are copied into the
 * parameters by fillParams, and any id left unset is sent as 0.
 */
package consult;

import app.http.BaseRequest2;
import app.http.RequestCallback;
import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.consult.AssessInfo;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：获取会诊评价
 */
public class AssessRequest extends BaseRequest2<AssessInfo> {

    private int doctorId;
    private int consultId;

    public AssessRequest(RequestCallback<AssessInfo> callback) {
        super(callback);
    }

    @Override
    protected void fillParams(Map<String, Object> params) {
        params.put("doctor_id", doctorId);
        params.put("consult_id", consultId);
    }

    @Override
    protected AssessInfo parseResponse(JSONObject response) throws JSONException {
        // "data" must be an object, otherwise getJSONObject throws JSONException.
        return JsonHelper.toObject(response.getJSONObject("data"), AssessInfo.class);
    }

    @Override
    protected String getCmdString() {
        // The command string is the decimal text of getCmdId, so the two always agree.
        return String.valueOf(getCmdId());
    }

    @Override
    protected int getCmdId() {
        return 100146;
    }

    public void setDoctorId(int doctorId) {
        this.doctorId = doctorId;
    }

    public void setConsultId(int consultId) {
        this.consultId = consultId;
    }
}
