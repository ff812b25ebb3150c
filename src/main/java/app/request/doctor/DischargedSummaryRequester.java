/*
 * Fetches, through command 100575, a list of DischargedSummaryInfo for one medical record id.
 * setMedicalId must be called before fillParams reads the field, or medical_id is sent as null.
 * parseResponse maps the reply's data array to the list.
 */
package app.request.doctor;

import app.http.BaseRequest;
import app.http.RequestCallback;
import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.consult.DischargedSummaryInfo;
import cn.velmeria.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DischargedSummaryRequester extends BaseRequest<List<DischargedSummaryInfo>> {
    private String medicalId;

    public DischargedSummaryRequester(RequestCallback<List<DischargedSummaryInfo>> callback) {
        super(callback);
    }

    @Override
    protected void fillParams(Map<String, Object> params) {
        params.put("medical_id", medicalId);
    }

    @Override
    protected List<DischargedSummaryInfo> parseResponse(JSONObject data) throws JSONException {
        // Blank data short-circuits to an empty list, so getJSONArray is never reached in that
        // case.
        if (StringUtils.isBlank(data.getString("data")))
            return new ArrayList<>(0);
        return JsonHelper.toList(data.getJSONArray("data"), DischargedSummaryInfo.class);
    }

    public void setMedicalId(String medicalId) {
        this.medicalId = medicalId;
    }

    @Override
    protected int getCmdId() {
        return 100575;
    }

    @Override
    protected String getCmdString() {
        // Returns the literal "123", not the value from getCmdId, so editing getCmdId leaves this
        // string unchanged.
        return "123";
    }
}
