/*
 * Fetches the prescriptions tied to an inquiry under op type 301045. It sends inquiry_id and maps
 * the reply's data array to PrescriptionDetails objects.
 */
package cn.velmeria.hospital.doctor.core.requests.prescription;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.prescription.PrescriptionDetails;
import cn.velmeria.hospital.doctor.core.requests.BaseEpwsApiRequester;
import cn.velmeria.hospital.doctor.core.requests.OnResultCallback;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetInquiryPreRpStateRequester extends BaseEpwsApiRequester<List<PrescriptionDetails>> {

    private String inquiryId;

    public GetInquiryPreRpStateRequester(OnResultCallback<List<PrescriptionDetails>> callback) {
        super(callback);
    }

    @Override
    protected List<PrescriptionDetails> onDumpData(JSONObject data) throws JSONException {
        // Unlike the diagnosis list requester, there is no empty-string check, so data must be a
        // JSON array or getJSONArray throws JSONException.
        return JsonHelper.toList(data.getJSONArray("data"), PrescriptionDetails.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        // inquiryId is null unless setInquiryId ran first.
        params.put("inquiry_id", inquiryId);
    }

    public void setInquiryId(String inquiryId) {
        this.inquiryId = inquiryId;
    }

    @Override
    protected int getOpType() {
        return 301045;
    }

    @Override
    protected String getTaskId() {
        // Yields "301045".
        return String.valueOf(getOpType());
    }
}
