/*
 * Fetches the list of DCDutyPatientDiseaseItemInfo entries tied to one medical id. setMedicalId
 * supplies the only parameter, buildParams sends it as medical_id, and parseResponse maps the
 * reply's "data" array with JsonHelper.toList.
 */
package duty.request;

import app.http.BaseRequest;
import app.http.RequestCallback;
import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCDutyPatientDiseaseItemInfo;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PatientDiseaseItemListRequest extends BaseRequest<List<DCDutyPatientDiseaseItemInfo>> {

    private int medicalId;


    /**
     * Instantiates a new Base request.
     *
     * @param callback 请求回调
     */
    public PatientDiseaseItemListRequest(RequestCallback<List<DCDutyPatientDiseaseItemInfo>> callback) {
        // The callback is handed to BaseRequest unchanged, and this class keeps no reference of
        // its own.
        super(callback);
    }

    @Override
    protected void buildParams(Map<String, Object> params) {
        params.put("medical_id", medicalId);
    }

    @Override
    protected List<DCDutyPatientDiseaseItemInfo> parseResponse(JSONObject response) throws JSONException {
        // A missing or non-array "data" yields null here instead of a JSONException.
        JSONArray jsonArray = response.optJSONArray("data");
        return JsonHelper.toList(jsonArray, DCDutyPatientDiseaseItemInfo.class);
    }

    @Override
    protected int getRequestId() {
        // getTag below reuses this value and gives "100594".
        return 100594;
    }

    @Override
    protected String getTag() {
        return getRequestId() + "";
    }


    public void setMedicalId(int medicalId) {
        this.medicalId = medicalId;
    }
}
