/*
 * Loads the medical records of one patient: the public patientId is put as "patient_id", and the
 * "data" array of the answer is mapped onto DCMedicalInfo items. The tag is the request id 100588
 * as a string.
 */
package requests;

import app.http.BaseRequest;
import app.http.RequestCallback;
import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCMedicalInfo;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：获取患者的病历列表
 */
public class MedicalInfoListRequest extends BaseRequest<List<DCMedicalInfo>> {

    /**
     * Public and without a setter, so callers assign it directly before the request is built; left
     * alone it is 0.
     */
    public int patientId;

    public MedicalInfoListRequest(RequestCallback<List<DCMedicalInfo>> callback) {
        super(callback);
    }

    @Override
    protected void buildParams(Map<String, Object> params) {
        params.put("patient_id", patientId);
    }

    @Override
    protected List<DCMedicalInfo> parseResponse(JSONObject response) throws JSONException {
        // "data" must be an array, otherwise getJSONArray throws JSONException.
        return JsonHelper.toList(response.getJSONArray("data"), DCMedicalInfo.class);
    }

    @Override
    protected int getRequestId() {
        return 100588;
    }

    @Override
    protected String getTag() {
        return getRequestId() + "";
    }
}
