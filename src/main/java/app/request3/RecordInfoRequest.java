/*
 * Fetches one record by medical_id and record_id (message 101014) and maps the response's "data"
 * object to a DRRecordListInfo.
 */
package app.request3;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.dualref.DRRecordListInfo;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.http.BaseRequest;
import app.http.RequestCallback;

public class RecordInfoRequest extends BaseRequest<DRRecordListInfo> {

    private int medicalId;
    private int recordId;

    public RecordInfoRequest(RequestCallback<DRRecordListInfo> requestCallback) {
        super(requestCallback);
    }

    @Override
    protected void fillParams(Map<String, Object> params) {
        params.put("medical_id", medicalId);
        // Both ids are sent; either one left unset goes out as 0.
        params.put("record_id", recordId);
    }

    @Override
    protected DRRecordListInfo parseResponse(JSONObject response) throws JSONException {
        // Expects data to be a single object; a missing value or an array throws JSONException.
        return JsonHelper.toObject(response.getJSONObject("data"), DRRecordListInfo.class);
    }

    public void setMedicalId(int medicalId) {
        this.medicalId = medicalId;
    }

    public void setRecordId(int recordId) {
        this.recordId = recordId;
    }

    @Override
    protected int getMsgType() {
        // Keep equal to the "101014" code string.
        return 101014;
    }

    @Override
    protected String getMsgCode() {
        return "101014";
    }
}
