/*
 * Loads the details of one rounds medical record by its numeric id. It shares
 * RoundsMedicalDetailsInfo with RoundsMedicalDetailsRequest, which looks a record up by a time
 * window instead.
 */
package rounds;

import app.http.BaseRequest;
import app.http.RequestCallback;
import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.rounds.RoundsMedicalDetailsInfo;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：按病历id获取查房病历详情
 */
public class MedicalDetailsByIdRequest extends BaseRequest<RoundsMedicalDetailsInfo> {

    private int medicalId;

    public MedicalDetailsByIdRequest(RequestCallback<RoundsMedicalDetailsInfo> callback) {
        super(callback);
    }

    @Override
    protected void buildParams(Map<String, Object> params) {
        // medicalId is 0 if setMedicalId was never called, and that 0 is sent as is; nothing here
        // checks that the id is valid.
        params.put("medical_id", medicalId);
    }

    @Override
    protected RoundsMedicalDetailsInfo parseResponse(JSONObject response) throws JSONException {
        // "data" must be an object, otherwise getJSONObject throws JSONException.
        return JsonHelper.toObject(response.getJSONObject("data"), RoundsMedicalDetailsInfo.class);
    }

    @Override
    protected int getRequestId() {
        return 100510;
    }

    @Override
    protected String getTag() {
        return getRequestId() + "";
    }

    public void setMedicalId(int medicalId) {
        this.medicalId = medicalId;
    }
}
