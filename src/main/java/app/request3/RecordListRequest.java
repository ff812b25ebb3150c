/*
 * Asks for the DRRecordInfo list belonging to a medical id and a record id, sent under code
 * 101010. The list is parsed from the response's data array.
 */
package app.request3;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.dualref.DRRecordInfo;

import java.util.List;
import java.util.Map;

import app.http.BaseRequest;
import app.http.RequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class RecordListRequest extends BaseRequest<List<DRRecordInfo>> {

    private int medicalId;
    private int recordId;

    public void setMedicalId(int medicalId) {
        this.medicalId = medicalId;
    }

    public void setRecordId(int recordId) {
        this.recordId = recordId;
    }

    public RecordListRequest(RequestCallback<List<DRRecordInfo>> callback) {
        super(callback);
    }

    /**
     * Ids that were never set through the setters are sent as 0.
     */
    @Override
    protected void fillParams(Map<String, Object> params) {
        params.put("medical_id", medicalId);
        params.put("record_id", recordId);
    }

    @Override
    protected List<DRRecordInfo> parseResponse(JSONObject response) throws JSONException {
        // getJSONArray throws JSONException when data is missing or not an array, and
        // parseResponse passes it on to its caller.
        return JsonHelper.toList(response.getJSONArray("data"), DRRecordInfo.class);
    }

    @Override
    protected int getType() {
        // Must match getCmdString, which returns the same code as a string.
        return 101010;
    }

    @Override
    protected String getCmdString() {
        return "101010";
    }
}
