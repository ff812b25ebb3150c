/*
 * Searches, through command 100574, for records that match a patient name and a hospitalization
 * id, and returns a list of HospitalInfo. Both search terms are private and set through setters.
 * fillParams sends them as patient_name and hospitaliza_id, with null for any left unset.
 * parseResponse reads the reply's data array.
 */
package app.request.doctor;

import app.http.BaseRequest;
import app.http.RequestCallback;
import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.doctor.HospitalInfo;
import cn.velmeria.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HospitalSearchRequester extends BaseRequest<List<HospitalInfo>> {


    private String patientName;
    private String hospitalizaId;

    public HospitalSearchRequester(RequestCallback<List<HospitalInfo>> callback) {
        super(callback);
    }

    @Override
    protected void fillParams(Map<String, Object> params) {
        params.put("patient_name", patientName);
        params.put("hospitaliza_id", hospitalizaId);
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public void setHospitalizaId(String hospitalizaId) {
        this.hospitalizaId = hospitalizaId;
    }

    @Override
    protected List<HospitalInfo> parseResponse(JSONObject data) throws JSONException {
        // A blank data string gives an empty list of capacity 0. A missing data key makes
        // getString throw JSONException.
        if (StringUtils.isBlank(data.getString("data")))
            return new ArrayList<>(0);
        return JsonHelper.toList(data.getJSONArray("data"), HospitalInfo.class);
    }

    @Override
    protected int getCmdId() {
        return 100574;
    }

    @Override
    protected String getCmdString() {
        // A fixed literal "123", independent of getCmdId.
        return "123";
    }
}
